package com.lanronor.vod.xmlclass;

/**
 * name and link start as "", never null.
 */
public class MenuCateItem {

	public MenuCateItem(){
		name="";
		link="";
	}

	public String name;
	public String link;
}
