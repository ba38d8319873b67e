/*
 * Stand-in for the vendor's server-address lookup library, com.ott.dispatch_url.DataInfo (not
 * served): one entry of the server table, the URL of one server type.
 */
package com.ott.dispatch_url;

public class DataInfo {

	private final String dataUrl;

	public DataInfo(String dataUrl) {
		this.dataUrl = dataUrl;
	}

	public String getDataUrl() {
		return dataUrl;
	}
}
