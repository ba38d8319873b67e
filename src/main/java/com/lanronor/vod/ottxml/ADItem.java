/*
 * A plain holder in which each setter stores the string as given and each getter returns it. There
 * are no checks, so a null or non-numeric width, height, size or duration reaches whatever code
 * converts it.
 */
package com.lanronor.vod.ottxml;

/**
 * One ad of an ad channel: item@id,typename,width,height,size > title, link, duration. Every value
 * is kept as the text sent; ad/XmlUtils turns them into numbers.
 */
public class ADItem {
	private String id;
	private String typename;
	/**
	 * Kept as the attribute text, for example "1280"; nothing here checks that it is numeric.
	 */
	private String width;
	private String height;
	private String size;
	private String title;
	/**
	 * The address of the ad file.
	 */
	private String link;
	/**
	 * Display time in seconds.
	 */
	private String duration;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTypename() {
		return typename;
	}

	public void setTypename(String typename) {
		this.typename = typename;
	}

	public String getWidth() {
		return width;
	}

	public void setWidth(String width) {
		this.width = width;
	}

	public String getHeight() {
		return height;
	}

	public void setHeight(String height) {
		this.height = height;
	}

	public String getSize() {
		return size;
	}

	public void setSize(String size) {
		this.size = size;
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

	public String getDuration() {
		return duration;
	}

	public void setDuration(String duration) {
		this.duration = duration;
	}
}
