/*
 * Holds one video entry of an album source: identifier, name, number and description strings, a
 * count, and a list of play options, all empty or zero when built.
 */
package com.lanronor.vod.xmlclass;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class AlbumVideoItem implements Serializable{

	private static final long serialVersionUID = 1L;
	public AlbumVideoItem(){
		vt = "";
		vid = "";
		playInfos = new ArrayList<AlbumPlayInfo>();
		descripList = "";
		ListName = "";
		ListNum = "";
		count=0;
	}
	public String vt;
	public String vid;
	public String descripList;
	public String ListName;
	public String ListNum;
	public int count;
	public List<AlbumPlayInfo>  playInfos;
}
