/*
 * Root of a parsed ad document: the adver attribute plus the channel list that ADXmlHandler hands
 * over when the rss element closes.
 */
package com.lanronor.vod.ottxml;

import java.util.ArrayList;

/**
 * 总节点
 */

public class ADRssInfo {

	private ArrayList<ADInfo> adInfos;
	private String adver;

	public String getAdver() {
		return adver;
	}

	public void setAdver(String adver) {
		this.adver = adver;
	}

	public ArrayList<ADInfo> getAdInfos() {
		return adInfos;
	}

	public void setAdInfos(ArrayList<ADInfo> adInfos) {
		this.adInfos = adInfos;
	}

}
