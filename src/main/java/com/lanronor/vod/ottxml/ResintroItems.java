/*
 * Holds one title's details as strings set one by one, plus its play sources in the order they are
 * added, which callers read back by index once filling is done. The count and the list change only
 * in addItem, so getItemCount always equals the list size.
 */
package com.lanronor.vod.ottxml;

import java.util.ArrayList;

/**
 * A title's details from one mediaDisplay element, with a ResintroLinks per play source. Every value
 * is kept as the text sent.
 */
public class ResintroItems {
	/**
	 * Kept next to itemlist instead of read from it; both grow together in addItem, their only
	 * writer.
	 */
	private int itemcount = 0;
	private ArrayList<ResintroLinks> itemlist = new ArrayList<ResintroLinks>();

	private String title;
	private String intr;
	private String year;
	private String director;
	private String scores;
	private String actor;
	private String area;
	private String time;
	private String type;
	private String name;
	/**
	 * The address of the episode list (nodeintro).
	 */
	private String nilink;
	private String pic;
	private String vodtype;
	/**
	 * Counts are kept as the sent text, not numbers, so callers that need a number must parse them
	 * and handle text that is not one.
	 */
	private String allcnt;
	private String rescount;

	/**
	 * Returns the count after adding, so the first call returns 1.
	 */
	public int addItem(ResintroLinks item) {
		// Appending keeps sources in the order added, so index 0 is the first source.
		itemlist.add(item);
		itemcount++;
		return itemcount;
	}

	/**
	 * Valid locations run from 0 to getItemCount() minus one; others throw
	 * IndexOutOfBoundsException.
	 */
	public ResintroLinks getItem(int location) {
		return itemlist.get(location);
	}

	public int getItemCount() {
		return itemcount;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getIntr() {
		return intr;
	}

	public void setIntr(String intr) {
		this.intr = intr;
	}

	public String getYear() {
		return year;
	}

	public void setYear(String year) {
		this.year = year;
	}

	public String getDirector() {
		return director;
	}

	public void setDirector(String director) {
		this.director = director;
	}

	public String getScores() {
		return scores;
	}

	public void setScores(String scores) {
		this.scores = scores;
	}

	public String getActor() {
		return actor;
	}

	public void setActor(String actor) {
		this.actor = actor;
	}

	public String getArea() {
		return area;
	}

	public void setArea(String area) {
		this.area = area;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getNilink() {
		return nilink;
	}

	public void setNilink(String nilink) {
		this.nilink = nilink;
	}

	public String getPic() {
		return pic;
	}

	public void setPic(String pic) {
		this.pic = pic;
	}

	public String getVodtype() {
		return vodtype;
	}

	public void setVodtype(String vodtype) {
		this.vodtype = vodtype;
	}

	public String getAllcnt() {
		return allcnt;
	}

	public void setAllcnt(String allcnt) {
		this.allcnt = allcnt;
	}

	public String getRescount() {
		return rescount;
	}

	public void setRescount(String rescount) {
		this.rescount = rescount;
	}
}
