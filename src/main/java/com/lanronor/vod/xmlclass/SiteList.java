/*
 * Serializable container for a list of SiteItem entries plus version and upgrade strings; items
 * are appended one at a time and the whole can be reset.
 */
package com.lanronor.vod.xmlclass;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SiteList implements Serializable{
	
	private static final long serialVersionUID = 1L;
	public List<SiteItem> itemlist = new ArrayList<SiteItem>();
	public String upgrade = "";
	public String upgradeinfo = "";
	public String version = "";
	public void SiteListAdd(SiteItem item){
		this.itemlist.add(item);
	}
	/**
	 * Sets the three strings to null, not back to their initial empty strings, so readers must
	 * null-check after this call.
	 */
	public void setEmpty(){
		this.version=null;
		this.upgrade=null;
		this.upgradeinfo=null;
		this.itemlist.clear();
	}
}
