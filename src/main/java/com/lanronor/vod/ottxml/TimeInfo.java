/*
 * Carries one server time as a single unparsed string, which can be written and read back through
 * Java serialization.
 */
package com.lanronor.vod.ottxml;

import java.io.Serializable;

/**
 * The server's date and time as sent, "yyyy-MM-dd HH:mm:ss". Serializable because the list travels
 * in a Bundle.
 */
public class TimeInfo implements Serializable {
	private static final long serialVersionUID = 1L;

	private String time;

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}
}
