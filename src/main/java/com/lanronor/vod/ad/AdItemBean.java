/*
 * Carries the two values only the ad sync needs on top of those from AdItemUiInterface; its
 * accessors store and return them with no checks.
 */
package com.lanronor.vod.ad;

/**
 * One ad_item row as the ad catalogue sync handles it: the fields that AdItemUiInterface shows,
 * plus the address of the ad file and whether its download has finished (1) or not (0).
 */
public class AdItemBean extends AdItemUiInterface {

	private String adLink;

	/**
	 * Any int is kept as it is set.
	 */
	private int downloadFinish;

	public String getAdLink() {
		return adLink;
	}

	public void setAdLink(String adLink) {
		this.adLink = adLink;
	}

	public int getDownloadFinish() {
		return downloadFinish;
	}

	public void setDownloadFinish(int downloadFinish) {
		this.downloadFinish = downloadFinish;
	}
}
