/*
 * A mutable record of title, link, type and focus strings, all null until set. type has a setter
 * only, so it can be stored but not read back here.
 */
package com.lanronor.vod.ottxml;

import java.io.Serializable;

/**
 * One entry of a class menu (item@type,focus > title, link). Serializable because the sport menus
 * travel in a Bundle.
 */
public class ClassmenuInfo implements Serializable {
	/**
	 * Fixed serial version for the Bundle transfer; keep it stable while the fields stay
	 * compatible.
	 */
	private static final long serialVersionUID = 1L;

	private String title;
	private String link;
	private String type;
	/**
	 * "1" marks the entry that gets the focus first.
	 */
	private String focus;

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

	public void setType(String type) {
		this.type = type;
	}

	public String getFocus() {
		return focus;
	}

	public void setFocus(String focus) {
		this.focus = focus;
	}
}
