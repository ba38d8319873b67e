/*
 * Holds one channel play address and its source name as two strings, each null until its setter
 * runs.
 */
package com.lanronor.vod.ottxml;

/**
 * One play address of a channel from tvlink@source,link.
 */
public class TVLink {
	private String source;
	private String link;

	public String getSource() {
		return source;
	}

	public void setSource(String source) {
		this.source = source;
	}

	public String getLink() {
		return link;
	}

	public void setLink(String link) {
		this.link = link;
	}
}
