/*
 * Plain data holder grouping a list of AdItemBean entries under a classification id, a name and an
 * int ver. Each field is reached through a getter and setter that store and return values as
 * given, with no validation.
 */
package com.lanronor.vod.ad;

import java.util.List;

public class AdClassificationBean {
	
	private int adClassificationId;
	private String adClassificationName;
	private int ver;
	/**
	 * The same list reference is stored and returned, so changes a caller makes through
	 * getAdItemBeans are visible to every holder of this bean.
	 */
	private List<AdItemBean> adItemBeans;
	
	public int getAdClassificationId() {
		return adClassificationId;
	}
	public void setAdClassificationId(int adClassificationId) {
		this.adClassificationId = adClassificationId;
	}
	public String getAdClassificationName() {
		return adClassificationName;
	}
	public void setAdClassificationName(String adClassificationName) {
		this.adClassificationName = adClassificationName;
	}
	public int getVer() {
		return ver;
	}
	public void setVer(int ver) {
		this.ver = ver;
	}
	public List<AdItemBean> getAdItemBeans() {
		return adItemBeans;
	}
	public void setAdItemBeans(List<AdItemBean> adItemBeans) {
		this.adItemBeans = adItemBeans;
	}
	
}
