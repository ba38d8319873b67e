/*
 * Two strings, name and link, each null until its setter runs; the accessors do nothing else.
 */
package com.lanronor.vod.ottxml;

/**
 * One film class from filmcalss@filmclassname,contenturl: its name and the address of its film list.
 */
public class FilmClassInfo {
	private String name;
	private String link;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getLink() {
		return link;
	}

	public void setLink(String link) {
		this.link = link;
	}
}
