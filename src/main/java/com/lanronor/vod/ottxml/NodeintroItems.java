/*
 * Holds the list title and the stated episode count as text, plus an ordered list of episodes.
 * getItemCount counts the episodes actually added, which need not equal allcnt.
 */
package com.lanronor.vod.ottxml;

import java.util.ArrayList;

/**
 * One episode list (channel > title, allcnt) with a NodeintroLinks per episode. allcnt is the
 * count the server states, kept as text; callers copy that many episodes.
 */
public class NodeintroItems {
	private int itemcount = 0;
	private ArrayList<NodeintroLinks> itemlist = new ArrayList<NodeintroLinks>();
	private String title;
	private String allcnt;

	/**
	 * Returns the count after adding, so the first call returns 1.
	 */
	public int addItem(NodeintroLinks item) {
		itemlist.add(item);
		itemcount++;
		return itemcount;
	}

	/**
	 * Zero-based: after two addItem calls, getItem(1) is the second episode and getItem(2) throws.
	 */
	public NodeintroLinks getItem(int location) {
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

	public String getAllcnt() {
		return allcnt;
	}

	public void setAllcnt(String allcnt) {
		this.allcnt = allcnt;
	}
}
