/*
 * Holds one menu category's name and link, both empty strings on construction.
 */
package com.lanronor.vod.xmlclass;

import java.io.Serializable;

public class MenuCateItem implements Serializable{

	private static final long serialVersionUID = 1L;

	public MenuCateItem(){
		name="";
		link="";
	}

	public String name;
	public String link;
}
