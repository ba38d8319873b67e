/*
 * Holds one channel class's name and id as strings, both null until set; the id stays text even
 * when it looks numeric.
 */
package com.lanronor.vod.ottxml;

/**
 * One TV channel class from class@classname,classid.
 */
public class TVClassInfo {
	private String classname;
	private String classid;

	public String getClassname() {
		return classname;
	}

	public void setClassname(String classname) {
		this.classname = classname;
	}

	public String getClassid() {
		return classid;
	}

	public void setClassid(String classid) {
		this.classid = classid;
	}
}
