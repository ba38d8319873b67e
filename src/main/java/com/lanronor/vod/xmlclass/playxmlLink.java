/*
 * Serializable record of an hdtype code and name plus two string lists, linktime and link, that
 * both start empty.
 */
package com.lanronor.vod.xmlclass;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class playxmlLink implements Serializable{

	public String hdtype = "";
	public String hdtypename = "";
	public List<String> linktime = new ArrayList<String>();
	public List<String> link = new ArrayList<String>();
}
