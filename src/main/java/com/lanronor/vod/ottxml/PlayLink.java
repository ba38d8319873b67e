/*
 * Ordered list of link strings with a title and a separately kept running count.
 */
package com.lanronor.vod.ottxml;

import java.util.ArrayList;

public class PlayLink {
	private int itemcount = 0;
	private ArrayList<String> itemlist = new ArrayList<String>();
    String title;
	/**
	 * Returns the new count, e.g. 1 after the first add.
	 */
	public int addItem(String item) {
		itemlist.add(item);
		return ++itemcount;
	}

	public String getItem(int location) {
		return itemlist.get(location);
	}

	public ArrayList<String> getAllItems() {
		return itemlist;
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
}
