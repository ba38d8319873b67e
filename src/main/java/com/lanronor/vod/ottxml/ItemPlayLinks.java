/*
 * Keeps the episode's num, title and descrip behind setters only, and its Addrlist entries in a
 * list whose count addItem tracks beside it. getItem uses zero-based positions below getItemCount.
 */
package com.lanronor.vod.ottxml;

import java.util.ArrayList;

/**
 * One episode of a play document (item@num > title, descrip) with an Addrlist per quality.
 */
public class ItemPlayLinks {
	private int itemcount = 0;
	/**
	 * Starts empty, so getItem throws IndexOutOfBoundsException until an entry is added.
	 */
	private ArrayList<Addrlist> itemlist = new ArrayList<Addrlist>();
	private String itemNum;
	private String title;
	private String descrip;

	/**
	 * Returns the count after adding, so the first call returns 1.
	 */
	public int addItem(Addrlist item) {
		itemlist.add(item);
		itemcount++;
		return itemcount;
	}

	public Addrlist getItem(int location) {
		return itemlist.get(location);
	}

	public int getItemCount() {
		return itemcount;
	}

	public void setItemNum(String itemNum) {
		this.itemNum = itemNum;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setDescrip(String descrip) {
		this.descrip = descrip;
	}
}
