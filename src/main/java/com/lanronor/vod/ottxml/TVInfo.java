/*
 * Holds one TV channel's number, EPG value, name and class name together with its TVLink entries,
 * which TVXmlHandler appends through addItem.
 */
package com.lanronor.vod.ottxml;

import java.util.ArrayList;

public class TVInfo{
	/**
	 * Counts addItem calls, so it tracks the list size only while links are added through addItem.
	 */
	private int itemcount = 0;
	private ArrayList<TVLink> itemlist;
	private String tvno;
	private String epg;
	private String name;
	private String classname;
	
	public TVInfo(){
		itemlist = new ArrayList<TVLink>();
	}
	
	public int addItem(TVLink item) {
		itemlist.add(item);
		itemcount++;
		return itemcount;
	}

	public TVLink getItem(int location) {
		return itemlist.get(location);
	}
	
	public ArrayList<TVLink> getAllItems(){
		return itemlist;
	}

	public int getItemCount() {
		return itemcount;
	}

	public String getTvno() {
		return tvno;
	}

	public void setTvno(String tvno) {
		this.tvno = tvno;
	}

	public String getEpg() {
		return epg;
	}

	public void setEpg(String epg) {
		this.epg = epg;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getClassname() {
		return classname;
	}

	public void setClassname(String classname) {
		this.classname = classname;
	}

}
