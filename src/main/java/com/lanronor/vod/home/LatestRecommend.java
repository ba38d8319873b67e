/*
 * Serializable value object for one recommendation or download entry; callers set every field
 * through the setters and nothing is computed here.
 */
package com.lanronor.vod.home;

import java.io.Serializable;

public class LatestRecommend implements Serializable {
	private static final long serialVersionUID = 1L;

	private String number;
	private String version;
	private String title;
	private String imagetype;
	private String imageverson;
	private String imageurl;
	private String linkver;
	private String linkurl;
	/**
	 * type is the only int field; every other field, numbers and versions included, is kept as
	 * text exactly as supplied.
	 */
	private int type;
	private String bkimage;
	/**
	 * DataContent.setdownurldata compares this value against four package names to decide which
	 * download URL this entry's linkurl replaces.
	 */
	private String intentparam;
	/**
	 * itemtype is a separate text field and is not derived from the int type above.
	 */
	private String itemtype;

	public int getType() {
		return type;
	}
	
	public String getItemtype() {
		return itemtype;
	}

	public void setItemtype(String itemtype) {
		this.itemtype = itemtype;
	}
	
	public String getIntentparam() {
		return intentparam;
	}

	public void setIntentparam(String intentparam) {
		this.intentparam = intentparam;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getNumber() {
		return number;
	}

	public void setNumber(String number) {
		this.number = number;
	}

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getImagetype() {
		return imagetype;
	}

	public void setImagetype(String imagetype) {
		this.imagetype = imagetype;
	}

	public String getImageverson() {
		return imageverson;
	}

	public void setImageverson(String imageverson) {
		this.imageverson = imageverson;
	}

	public String getImageurl() {
		return imageurl;
	}

	public void setImageurl(String imageurl) {
		this.imageurl = imageurl;
	}

	public String getLinkver() {
		return linkver;
	}

	public void setLinkver(String linkver) {
		this.linkver = linkver;
	}

	public String getLinkurl() {
		return linkurl;
	}

	public void setLinkurl(String linkurl) {
		this.linkurl = linkurl;
	}
	
	public String getBkimage() {
		return bkimage;
	}

	public void setBkimage(String bkimage) {
		this.bkimage = bkimage;
	}

}
