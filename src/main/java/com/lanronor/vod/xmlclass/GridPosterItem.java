/*
 * Holds one poster cell of a grid: status, function code, order, name, link, image link and
 * recommendation fields, plus display strings, an optional image-loading task and an update flag.
 * Two copy constructors take the first nine fields from another GridPosterItem or from a
 * PosterItem; every other field keeps its default in the copy.
 */
package com.lanronor.vod.xmlclass;

import android.graphics.Bitmap;
import android.os.AsyncTask;

import java.io.Serializable;

public class GridPosterItem implements Serializable{

	private static final long serialVersionUID = 1L;
	public int status;
	public int func;
	public int ord;
	public String name;
	public String link;
	/**
	 * Unlike the other strings, the image link starts as an empty string rather than null.
	 */
	public String imglink="";
	public String recseries;
	public String rectm;
	public String rectlink;
	public String allcnt;
	public String curcnt;
	public String isnew;
	public String scores;
	public String playtime;//播放时间
	public String hd;
	public AsyncTask<String, String, Bitmap> task;
	public boolean isUpdatePg=false;
	public GridPosterItem(){
		status=0;
	}
	
	/**
	 * Copies string references for the nine fields only, so allcnt through hd stay null, task
	 * stays null and isUpdatePg stays false.
	 */
	public GridPosterItem(GridPosterItem copy){
		this.status=copy.status;
		this.func=copy.func;
		this.ord=copy.ord;
		this.name=copy.name;
		this.link=copy.link;
		this.imglink=copy.imglink;
		this.recseries=copy.recseries;
		this.rectm=copy.rectm;
		this.rectlink=copy.rectlink;
	}
	
	public GridPosterItem(PosterItem posterItem){
		this.status=posterItem.status;
		this.func=posterItem.func;
		this.ord=posterItem.ord;
		this.name=posterItem.name;
		this.link=posterItem.link;
		this.imglink=posterItem.imglink;
		this.recseries=posterItem.recseries;
		this.rectm=posterItem.rectm;
		this.rectlink=posterItem.rectlink;
	}

	public void setOrd(int ord) {
		this.ord = ord;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setImageLink(String link) {
		this.imglink = link;
	}
	
	public void setStatus(int status) {
		this.status = status;
	}
	
	public void setFunc(int func) {
		this.func = func;
	}
	
	public int getStatus() {
		return status;
	}
	
	public String getName() {
		return name;
	}
	
	public int getFunc() {
		return func;
	}
	
	public int getOrd() {
		return ord;
	}
}
