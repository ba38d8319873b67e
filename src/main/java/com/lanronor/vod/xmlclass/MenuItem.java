/*
 * Holds a menu entry's name, link and category list, which starts empty.
 */
package com.lanronor.vod.xmlclass;

import com.lanronor.vod.utils.Log;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class MenuItem implements Serializable{

	private static final long serialVersionUID = 1L;

	public MenuItem(){
		name="";
		link="";
		menucateList = new ArrayList<MenuCateItem>();
	}

	public String name;
	public String link;
	public List<MenuCateItem> menucateList;
	
	/**
	 * A non-empty list first clears the current list, so a list object shared with an earlier call
	 * gets emptied; an empty list simply replaces it; a null list throws.
	 */
	public void AddMenuCateList(List<MenuCateItem> list) {
		Log.e("MenuItem", "AddMenuCateList");
		if (list.size() > 0) {
			ClearMenuCateList();
		}
		this.menucateList = list;
	}
	
	public void ClearMenuCateList(){
		menucateList.clear();
	}
}
