/*
 * Holds one special topic's title, poster image and link as strings, each null until its setter
 * runs; callers fill it field by field.
 */
package com.lanronor.vod.ottxml;

/**
 * One special topic: its title, poster image and list link.
 */
public class SpecialClassInfo {
	private String title;
	private String image;
	private String link;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public String getLink() {
		return link;
	}

	public void setLink(String link) {
		this.link = link;
	}
}
