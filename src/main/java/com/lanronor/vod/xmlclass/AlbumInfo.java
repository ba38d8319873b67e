/*
 * Holds one album's descriptive text fields and its nested source, site, display, play XML and
 * intro data. The constructor sets every string to empty and every nested object to a fresh
 * instance, so readers need no null checks on a new album.
 */
package com.lanronor.vod.xmlclass;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class AlbumInfo implements Serializable{

	/**
	 * 专辑信息
	 */
	private static final long serialVersionUID = 1L;
	public String actor;
	public String area;
	public String catelog;
	public String des;
	public String director;
	public String pic;
	public String title;
	public String total;
	public String time;
	public String year;
	public String banben;//版本
	
	public List<AlbumSourceInfo> Sourcelist = new ArrayList<AlbumSourceInfo>();
	public int count;

	public AlbumInfo(){
		actor="";
		area="";
		catelog="";
		des="";
		director="";
		pic="";
		title="";
		total="";
		time="";
		year="";
		banben="";
		
		count=0;
		Sourcelist.clear();
		site=new ArrayList<Site>();
		MediaDisplay= new mediaDisplayInfo();
		Playxml=new playxmlInfo();
		Nodeintro = new ArrayList<nodeintroInfo>();
	}
	/**
	 * Returns the live site list, not a copy, so changes made by the caller show in this album.
	 */
	public ArrayList<Site> getSites() {
		return site;
	}

	public ArrayList<Site> site;
	public mediaDisplayInfo MediaDisplay;
	public playxmlInfo Playxml;
	public List<nodeintroInfo> Nodeintro;
}
