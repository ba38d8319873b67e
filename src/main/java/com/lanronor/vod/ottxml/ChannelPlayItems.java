/*
 * Holds a channel's text values in private fields behind setters, and its episodes in an ordered
 * list with a running count. Only addItem changes the list and the count, and it changes both
 * together, so getItemCount always equals the list size. getItem reads by zero-based position.
 * Several details (image, actor, area, des, director, text, year, name) have setters only, so they
 * can be written but not read back through this class.
 */
package com.lanronor.vod.ottxml;

import java.util.ArrayList;

/**
 * One channel of a play document: the title's details and play settings, plus its ItemPlayLinks.
 * PlayXmlHandler fills the details (image to name), PlayNewXmlHandler the play settings (isnew to
 * forcetime). Every value is kept as the text sent.
 */
public class ChannelPlayItems {
	/**
	 * Kept beside itemlist instead of reading its size; addItem is the only place either one
	 * changes.
	 */
	private int itemcount = 0;
	/**
	 * Created empty with the object, so getItemCount is 0 and getItem throws
	 * IndexOutOfBoundsException for any position until an episode is added.
	 */
	private ArrayList<ItemPlayLinks> itemlist = new ArrayList<ItemPlayLinks>();

	private String title;
	/**
	 * rescount and allcnt are counts as the server sends them; neither is tied to getItemCount.
	 */
	private String rescount;
	private String allcnt;
	private String image;
	private String actor;
	private String area;
	private String des;
	private String director;
	private String text;
	private String time;
	private String year;
	private String name;
	private String isnew;
	private String weburl;
	private String playmode;
	private String addmode;
	private String useragent;
	private String num;
	/**
	 * starttime, endtime and forcetime are kept as sent; nothing here parses or compares them.
	 */
	private String starttime;
	private String endtime;
	private String forcetime;

	/**
	 * Returns the count after adding, so the first call returns 1.
	 */
	public int addItem(ItemPlayLinks item) {
		itemlist.add(item);
		itemcount++;
		return itemcount;
	}

	/**
	 * Positions run from 0 to getItemCount() - 1; for example, after three addItem calls,
	 * getItem(2) is the third episode.
	 */
	public ItemPlayLinks getItem(int location) {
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

	public String getRescount() {
		return rescount;
	}

	public void setRescount(String rescount) {
		this.rescount = rescount;
	}

	public String getAllcnt() {
		return allcnt;
	}

	public void setAllcnt(String allcnt) {
		this.allcnt = allcnt;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public void setActor(String actor) {
		this.actor = actor;
	}

	public void setArea(String area) {
		this.area = area;
	}

	public void setDes(String des) {
		this.des = des;
	}

	public void setDirector(String director) {
		this.director = director;
	}

	public void setText(String text) {
		this.text = text;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public void setYear(String year) {
		this.year = year;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getIsnew() {
		return isnew;
	}

	public void setIsnew(String isnew) {
		this.isnew = isnew;
	}

	public String getWeburl() {
		return weburl;
	}

	public void setWeburl(String weburl) {
		this.weburl = weburl;
	}

	public String getPlaymode() {
		return playmode;
	}

	public void setPlaymode(String playmode) {
		this.playmode = playmode;
	}

	public String getAddmode() {
		return addmode;
	}

	public void setAddmode(String addmode) {
		this.addmode = addmode;
	}

	public String getUseragent() {
		return useragent;
	}

	public void setUseragent(String useragent) {
		this.useragent = useragent;
	}

	public String getNum() {
		return num;
	}

	public void setNum(String num) {
		this.num = num;
	}

	public String getStarttime() {
		return starttime;
	}

	public void setStarttime(String starttime) {
		this.starttime = starttime;
	}

	public String getEndtime() {
		return endtime;
	}

	public void setEndtime(String endtime) {
		this.endtime = endtime;
	}

	public String getForcetime() {
		return forcetime;
	}

	public void setForcetime(String forcetime) {
		this.forcetime = forcetime;
	}
}
