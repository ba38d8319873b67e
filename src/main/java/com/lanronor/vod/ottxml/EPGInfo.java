/*
 * A plain holder of four strings with getters and setters. Nothing is parsed or checked, so
 * ordering or comparing programmes by time is left to the caller.
 */
package com.lanronor.vod.ottxml;

/**
 * One programme of a channel's EPG: its date, start and end time and title, all as sent.
 */
public class EPGInfo {
	private String data;
	private String startime;
	private String endtime;
	private String title;

	/**
	 * The programme's date.
	 */
	public String getData() {
		return data;
	}

	public void setData(String data) {
		this.data = data;
	}

	public String getStartime() {
		return startime;
	}

	public void setStartime(String startime) {
		this.startime = startime;
	}

	public String getEndtime() {
		return endtime;
	}

	public void setEndtime(String endtime) {
		this.endtime = endtime;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}
}
