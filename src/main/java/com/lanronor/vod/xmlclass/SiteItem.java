/*
 * Serializable record of ten public string fields describing one site entry, each starting as an
 * empty string rather than null.
 */
package com.lanronor.vod.xmlclass;

import java.io.Serializable;

public class SiteItem implements Serializable{
	public String enable="";
	public String engname="";
	public String fullurl="";
	public String name="";
	public String order="";
	public String pagesize="";
	public String pic="";
	public String recommend="";
	public String type="";
	public String url="";
}
