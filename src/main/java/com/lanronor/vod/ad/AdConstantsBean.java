/*
 * Holds one ad version string behind a getter and setter.
 */
package com.lanronor.vod.ad;

public class AdConstantsBean {
	
	private String adVersion;
	
	public String getAdVersion() {
		return adVersion;
	}
	
	public void setAdVersion(String adVersion) {
		this.adVersion = adVersion;
	}
	
}
