/*
 * A plain holder of four strings with getters and setters. Each stays null until set, and nothing
 * here checks or converts num or isnew.
 */
package com.lanronor.vod.ottxml;

/**
 * One episode of an episode list (item@num > isnew, title, intro). num is the page of the episode's
 * play document.
 */
public class NodeintroLinks {
	/**
	 * Kept as text, for example "3"; whatever uses it as a page number has to convert it.
	 */
	private String itemNum;
	private String isnew;
	private String title;
	private String intro;

	public String getItemNum() {
		return itemNum;
	}

	public void setItemNum(String itemNum) {
		this.itemNum = itemNum;
	}

	public String getIsnew() {
		return isnew;
	}

	public void setIsnew(String isnew) {
		this.isnew = isnew;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getIntro() {
		return intro;
	}

	public void setIntro(String intro) {
		this.intro = intro;
	}
}
