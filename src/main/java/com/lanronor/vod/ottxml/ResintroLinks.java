/*
 * Holds one play source of a title as three strings set after construction; each stays null until
 * its setter runs.
 */
package com.lanronor.vod.ottxml;

/**
 * One play source of a title (item@netid > title, link): the link is the base of its play pages.
 */
public class ResintroLinks {
	private String netid;
	private String title;
	private String link;

	public String getNetid() {
		return netid;
	}

	public void setNetid(String netid) {
		this.netid = netid;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getLink() {
		return link;
	}

	public void setLink(String link) {
		this.link = link;
	}
}
