/*
 * Holds one named entry and its content URL, set and read through plain getters and setters with
 * no checks.
 */
package com.lanronor.vod.ottxml;

public class VodtypeInfo {
	private String filmclassname;
	private String contenturl;
	
	public String getClassname(){
		return this.filmclassname;
	}
	
	public void setClassname(String classname)
	{
		this.filmclassname= classname;
	}
	
	public String getUrl(){
		return this.contenturl;
	}
	
	public void setUrl(String url)
	{
		this.contenturl= url;
	}
}
