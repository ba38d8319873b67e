/*
 * Holds a named media address: a name, a URL, a list of m3u entries and a flag telling whether
 * that list is ready, all reached through getters and setters. The list starts empty; setM3u
 * replaces the reference and getM3u returns the live list.
 */
package com.lanronor.vod.xmlclass;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Media_addr_interface implements Serializable{
	private static final long serialVersionUID = 1L;
	private String name;
	private String url;
	private List<String> m3u=new ArrayList<String>();
	/**
	 * False until setM3u_ready is called.
	 */
	private boolean m3u_ready;

	public String getName() {
		return name;
	}
	public String getUrl() {
		return url;
	}
	public void setName(String name) {
		this.name=name;
	}
	public void setUrl(String url) {
		this.url=url;
	}
	public List<String> getM3u() {
		return m3u;
	}
	public void setM3u(List<String> m3u) {
		this.m3u = m3u;
	}
	public boolean isM3u_ready() {
		return m3u_ready;
	}
	public void setM3u_ready(boolean m3u_ready) {
		this.m3u_ready = m3u_ready;
	}
}
