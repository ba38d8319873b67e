/*
 * Plain holder for one film's display data: name, link, picture, HD type, total and current
 * counts, play time, a new-flag and scores. Every value is kept as an unparsed String.
 */
package com.lanronor.vod.ottxml;

/**
 * 影片信息
 */
public class FilmInfo {

	/**
	 * The fields are public, so code can set them directly as well as through the setters.
	 */
	public String name;
	public String link;
	public String pic;
	/**
	 * Read and written by getHdTypeStr and setHdTypeStr; the counts, play time and flag likewise
	 * use "Str" accessors and hold text, not numbers.
	 */
	public String hd;
	public String allCnt;
	public String curCnt;
	public String playtime;
	public String isNew;//是否最新
	public String scores;
	
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getLink() {
		return link;
	}
	public void setLink(String link) {
		this.link = link;
	}
	public String getPic() {
		return pic;
	}
	public void setPic(String pic) {
		this.pic = pic;
	}
	public String getHdTypeStr() {
		return hd;
	}
	public void setHdTypeStr(String tempHd) {
		this.hd = tempHd;
	}
	public String getAllCntStr() {
		return allCnt;
	}
	public void setAllCntStr(String tempAllCnt) {
		this.allCnt = tempAllCnt;
	}
	public String getCurCntStr() {
		return curCnt;
	}
	public void setCurCntStr(String tempCurCnt) {
		this.curCnt = tempCurCnt;
	}
	public String getPlayTimeStr() {
		return playtime;
	}
	public void setPlayTimeStr(String tempPlayTime) {
		this.playtime = tempPlayTime;
	}
	public String getIsNewStr() {
		return isNew;
	}
	public void setIsNewStr(String tempIsNew) {
		this.isNew = tempIsNew;
	}
	public String getScores() {
		return scores;
	}
	public void setScores(String scores) {
		this.scores = scores;
	}
	
	
}
