/*
 * Serializable bag of display fields for one media title. Most are strings that start empty,
 * vodtype starts as "1" and allcnt, rescount and count start as "0", plus a list of
 * mediaDisplayLink entries.
 */
package com.lanronor.vod.xmlclass;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class mediaDisplayInfo implements Serializable {
	
	public String intro = "";//简介:*/
	public String year = "";//上映年份:*/
	public String director = "";//导演:*/
	public String scores = "";//评分:*/
	public String actor = "";//主演:*/
	public String area = "";//地区:*/
	public String time = "";//上映时间:*/
	public String type = "";//类型:*/
	public String vodtype = "1";
	public String srcname = "";
	public String ni_link = "";
	public String pic = "";
	public String allcnt = "0";
	public String rescount = "0";
	public String title = "";
	public String count = "0";
	public String banben = "";
	public int setnumber = 0;
	public List<mediaDisplayLink> medialist = new ArrayList<mediaDisplayLink>();
}
