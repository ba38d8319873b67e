/*
 * Holds the parsed menu as a list of MenuItem, which stays null until a caller assigns it.
 */
package com.lanronor.vod.xmlclass;

import java.io.Serializable;
import java.util.List;

public class MenuXMLItemList implements Serializable{

	private static final long serialVersionUID = 1L;

	public MenuXMLItemList(){

	}

	public List<MenuItem> list;
}
