/*
 * Data holder for one video entry, filled by the ProgramList and VideoInfo parsers; fields a
 * parser does not set keep these defaults.
 */
package com.lanronor.vod.vst.xml;

import java.io.Serializable;

public class ProgramVideo implements Serializable{
    
	public int videoId = 0;
	public int cation = 0;
	public String idesc = "";
	public String title = "";
	public String qxd = "1";
	public String img = "";
	public String mark = "0.0";
	public String banben = "";
	public String allcnt = "0";
	
	public String link = "";
	public String playtime = "0";
	public String isNew = "0";
}
