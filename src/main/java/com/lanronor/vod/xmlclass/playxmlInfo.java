/*
 * Serializable holder for one play entry: descriptive strings that start empty, plus a list of
 * playxmlLink entries.
 */
package com.lanronor.vod.xmlclass;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class playxmlInfo implements Serializable{

	public String allcnt = "";
	public String rescount = "";
	public String num = "";
	public String time = "";
	public String title = "";
	public String isnew = "";
	public String weburl= "";
	/**
	 * Unlike the other strings, starttime, endtime and forcetime have no initializer and start as
	 * null.
	 */
	public String starttime;
	public String endtime;
	public String forcetime;
	public String playmode = "";
	public String addmode = "";
	public String useragent = "";
	public List<playxmlLink> listinfo = new ArrayList<playxmlLink>();

}
