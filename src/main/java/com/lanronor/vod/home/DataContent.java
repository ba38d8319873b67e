/*
 * Holds the parsed home-page lists of LatestRecommend items plus one string value, and tracks four
 * download URLs. The URLs start as static defaults; setdownurldata scans the download list and
 * replaces a default whenever an item's intentparam equals one of the four package names. The
 * static getters therefore return the server's URL only after that setter has run. Because the URL
 * fields are static, a replacement made through one instance is seen through every instance.
 */
package com.lanronor.vod.home;

import java.util.ArrayList;

public class DataContent {

	private ArrayList<LatestRecommend> hotdata;
	private ArrayList<LatestRecommend> categorydata;
	private ArrayList<LatestRecommend> littlewnddata;
	private ArrayList<LatestRecommend> tvlistdata;
	private ArrayList<LatestRecommend> downurldata;
	private String paomadengUrl;
	
	/**
	 * Default download locations, used until setdownurldata finds a matching entry.
	 */
	private static String LIVE_url = "http://203.0.113.10:8888/update/OTT_YuHeLive.apk";
	private static String VOD_url = "http://203.0.113.10:8888/update/v719Vod.apk";
	private static String RADIO_url = "http://203.0.113.10:8888/update/YuHeBroadcast-self-release.apk";
	private static String YUNSTV_url = "http://203.0.113.10:8888/update/yunstv.apk";
	private String LIVE_name = "com.ott.qingsi.live";
	private String VOD_name = "com.lanronor.vod";
	private String RADIO_name = "com.ott.YuHeRadio";
	private String YUNSTV_name = "com.ysb.yunstv";

	public ArrayList<LatestRecommend> getHotdata() {
		return hotdata;
	}

	public void setHotdata(ArrayList<LatestRecommend> hotdata) {

		this.hotdata = hotdata;
	}

	public ArrayList<LatestRecommend> getCategorydata() {
		return categorydata;
	}

	public void setCategorydata(ArrayList<LatestRecommend> categorydata) {
		this.categorydata = categorydata;
	}
	
	public ArrayList<LatestRecommend> getlittlewnddata() {
		return littlewnddata;
	}

	public void setlittlewnddata(ArrayList<LatestRecommend> littlewnddata) {
		this.littlewnddata = littlewnddata;
	}

	public ArrayList<LatestRecommend> getdownurldata() {
		return downurldata;
	}

	public void setdownurldata(ArrayList<LatestRecommend> downurldata) {
	
		this.downurldata = downurldata;
		// A null list is stored and leaves all four URLs unchanged; an item matching none of the
		// names is skipped, and if two items share a name the later one wins.
		for(int i=0;downurldata!=null&&i<downurldata.size();i++){
			LatestRecommend recommend=downurldata.get(i);
			if(LIVE_name.equals(recommend.getIntentparam())){
				this.LIVE_url=recommend.getLinkurl();
			}else if(VOD_name.equals(recommend.getIntentparam())){
				this.VOD_url=recommend.getLinkurl();
			}

			else if(RADIO_name.equals(recommend.getIntentparam())){
				this.RADIO_url=recommend.getLinkurl();
			}else if(YUNSTV_name.equals(recommend.getIntentparam())){
				this.YUNSTV_url=recommend.getLinkurl();
			}
		}
	}

	public ArrayList<LatestRecommend> gettvlistdata() {
		return tvlistdata;
	}

	public void settvlistdatadata(ArrayList<LatestRecommend> tvlistdata) {

		this.tvlistdata = tvlistdata;
	}

	public String getPaomadengUrl() {
		return paomadengUrl;
	}

	public void setPaomadengUrl(String paomadengUrl) {
		this.paomadengUrl = paomadengUrl;
	}

	public static String getLiveUrl() {
		return LIVE_url;
	}

	public static String getVodUrl() {
		return VOD_url;
	}

	public static String getRadioUrl() {
		return RADIO_url;
	}

	public static String getYunstvUrl() {
		return YUNSTV_url;
	}

	
	
	
}
