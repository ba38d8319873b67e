/*
 * Carries one match video's fields as strings, filled through setters while the feed is read; all
 * start as null, so a field the feed leaves out stays null.
 */
package com.lanronor.vod.qm;

import java.io.Serializable;

/**
 * One video of a match, as the sports feed sends it (ParesJson.getMatchVList). Serializable so the
 * list can travel to the player in an intent extra ("videoList"). Every field is a String.
 */
public class Video_Data implements Serializable {

	/**
	 * Fixed so the serialized form does not depend on a computed id; a stream written under
	 * another value fails to read with InvalidClassException.
	 */
	private static final long serialVersionUID = 1L;

	public String getId() {
		return id;
	}

	public String getThumb_img() {
		return thumb_img;
	}

	public String getTitle() {
		return title;
	}

	/**
	 * Null until setVideo_url has run, so callers must check it before use.
	 */
	public String getVideo_url() {
		return video_url;
	}

	public void setComment_count(String comment_count) {
		this.comment_count = comment_count;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setLike_count(String like_count) {
		this.like_count = like_count;
	}

	public void setOpen_way(String open_way) {
		this.open_way = open_way;
	}

	public void setThumb_img(String thumb_img) {
		this.thumb_img = thumb_img;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setVideo_ios(String video_ios) {
		this.video_ios = video_ios;
	}

	public void setVideo_url(String video_url) {
		this.video_url = video_url;
	}

	private String comment_count = null;

	private String id = null;

	private String like_count = null;

	private String open_way = null;

	private String thumb_img = null;

	private String title = null;

	private String video_ios = null;

	private String video_url = null;
}
