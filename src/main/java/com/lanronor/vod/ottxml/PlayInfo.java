/*
 * Holds one title's play details as plain strings, plus an ordered list of PlayLink entries that
 * callers walk by index from 0 to getItemCount() minus one.
 */
package com.lanronor.vod.ottxml;

import java.util.ArrayList;

/**
 * A title's play details with a PlayLink per episode, as XMLTest reads them. No parser builds it:
 * OTTXMLHandler.GetPlayInfo returns null, and the play documents are read as ChannelPlayItems.
 */
public class PlayInfo {
	/**
	 * Read only through getItem and getItemCount; getItem hands out the entries in list order.
	 */
	private ArrayList<PlayLink> itemlist = new ArrayList<PlayLink>();
	private String image;
	private String year;
	private String des;
	private String director;
	private String actor;
	private String area;
	private String text;
	private String time;
	private String name;
	private String title;
	private String hdtype;
	private String hdname;

	/**
	 * Throws IndexOutOfBoundsException when location is negative or not below getItemCount().
	 */
	public PlayLink getItem(int location) {
		return itemlist.get(location);
	}

	public int getItemCount() {
		return itemlist.size();
	}

	public String getImage() {
		return image;
	}

	public String getYear() {
		return year;
	}

	public String getDes() {
		return des;
	}

	public String getDirector() {
		return director;
	}

	public String getActor() {
		return actor;
	}

	public String getArea() {
		return area;
	}

	public String getText() {
		return text;
	}

	public String getTime() {
		return time;
	}

	public String getName() {
		return name;
	}

	public String getTitle() {
		return title;
	}

	public String getHdtype() {
		return hdtype;
	}

	public String getHdname() {
		return hdname;
	}
}
