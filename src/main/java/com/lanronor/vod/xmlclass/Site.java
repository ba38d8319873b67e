/*
 * Serializable holder for a site name and its list of Media_addr_interface entries.
 */
package com.lanronor.vod.xmlclass;

import java.io.Serializable;
import java.util.ArrayList;

public class Site implements Serializable {

	private static final long serialVersionUID = 1L;
	private ArrayList<Media_addr_interface> mediaAddrList = 
			   new ArrayList<Media_addr_interface>();
	private String siteName;
		
	public ArrayList<Media_addr_interface> getMediaAddrList() {
		return mediaAddrList;
	}
	
	public String getSiteName() {
		return siteName;
	}
	
	/**
	 * Each call appends the given entry to the list instead of replacing it, and getMediaAddrList
	 * returns that same live list.
	 */
	public void setMediaAddrList(Media_addr_interface mediaAddrList) {
		this.mediaAddrList.add(mediaAddrList);
	}

	public void setSiteName(String siteName) {
		this.siteName = siteName;
	}
}
