/*
 * Holds one play option of a video item: an m3u list, an hd type code and name, and lists of link
 * times and link numbers, all started empty.
 */
package com.lanronor.vod.xmlclass;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class AlbumPlayInfo implements Serializable{

	public AlbumPlayInfo(){
		m3u=new ArrayList<String>();
		hdtype="";
		hdtypename="";
		linktime=new ArrayList<String>();
		linkno=new ArrayList<String>();
	}
	public List<String> m3u;
	public String hdtype;
	public String hdtypename;
	public List<String> linktime;
	public List<String> linkno;
}
