/*
 * Serializable record of one poster's fields, filled through its public fields and setters or
 * copied from a GridPosterItem or from another PosterItem.
 */
package com.lanronor.vod.xmlclass;

import java.io.Serializable;

public class PosterItem implements Serializable {
	private static final long serialVersionUID = 1L;
	public int status = 0;
	public int func;
	public int ord;
	public String site = "0";//海报站点
	public String siteName = "";//网站名字
	public String name;
	public String link;
	public String imglink;
	public String recseries = "0";
	public String rectm = "0";
	public String rectlink ="0";
	public String hdtype;//是否高清  hd
	public String playTime;//片场起始时间
	public String historyTime;
	public String hd;
	public String allcnt;
	public String curcnt;
	public String playtime;
	public String isnew;
	public boolean isUpdatePg = false;//是否需要更新节目单
	public PosterItem() {
	}
	
	/**
	 * 使用GridPosterItem构造出PosterItem
	 * @param gpi：GridPosterItem
	 */
	public PosterItem(GridPosterItem gpi){
		// Copies 14 fields from gpi. site, siteName, rectlink, hdtype, playTime and historyTime
		// keep their defaults; the lowercase playtime field is the one that gets filled.
		this.status = gpi.status;
		this.func = gpi.func;
		this.ord = gpi.ord;
		this.name = gpi.name;
		this.link = gpi.link;
		this.imglink = gpi.imglink;
		this.recseries = gpi.recseries;
		this.rectm = gpi.rectm;
		this.hd = gpi.hd;
		this.allcnt = gpi.allcnt;
		this.curcnt = gpi.curcnt;
		this.playtime = gpi.playtime;
		this.isnew = gpi.isnew;
		this.isUpdatePg = gpi.isUpdatePg;
	}

	 public PosterItem(PosterItem pi)
	    {
	        // Copies only status, func, ord, name, link, imglink, recseries and rectm. Every other
	        // field keeps its declared default, e.g. allcnt stays null, site stays "0" and
	        // isUpdatePg stays false.
	        this.status = pi.status;
	        this.func = pi.func;
	        this.ord = pi.ord;
	        this.name = pi.name;
	        this.link = pi.link;
	        this.imglink = pi.imglink;
	        this.recseries = pi.recseries;
	        this.rectm = pi.rectm;
	    }
	
	public int getFunc() {
		return func;
	}
	public String getName() {
		return name;
	}
	public int getOrd() {
		return ord;
	}
	public int getStatus() {
		return status;
	}
	public void setFunc(int func) {
		this.func = func;
	}
	public void setImageLink(String imglink){
		this.imglink = imglink;
	}
	public void setName(String name) {
		this.name = name;
	}
	public void setOrd(int ord) {
		this.ord = ord;
	}
	public void setStatus(int status) {
		this.status = status;
	}
	
	
}
