/*
 * Mutable holder for one version record (code, name, package file name and release notes), plus
 * static server base and version-file names that UpdateAppBBS joins into request URLs.
 */
package com.lanronor.vod.upgrate;

public class VersionInfo {
	public static String Back_UpdateServer="http://updates.example/";
	public static final String UPDATE_VERJSON = "v719vod.json";
	
	/**
	 * -1 and empty strings mark a record the server has not filled.
	 */
	private int verCode = -1;
	private String verName = "";
	private String pkgName="";
	private String UpdateInfo="";
	
	private String url ="";
	
	public void setVerCode(int i) {
		this.verCode = i;
	}
	
	public void setVerName(String s) {
		this.verName = s;
	}
	
	public void setURL (String s){
		this.url =s;
	}
	
	public int getVerCode() {
		return verCode;
	}
	
	public String getVerName() {
		return verName;
	}
	
	public String getURL() {
		return url;
	}
	public String getPkgName() {
		return pkgName;
	}
	public void setPkgName(String s) {
		this.pkgName = s;
	}
	public String getUpdateInfo() {
		return UpdateInfo;
	}
	public void setUpdateInfo(String s) {
		this.UpdateInfo = s;
	}
}
