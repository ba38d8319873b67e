/*
 * Opens an HttpURLConnection for a stored URL string with 20-second connect and read timeouts, and
 * keeps the last opened connection so closeHttpConnection can disconnect it.
 */
package com.lanronor.vod.upgrate;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class HttpConnectionManager {
	private HttpURLConnection httpConnection;
	// http 地址
	private String httpUrlString;

	public HttpConnectionManager(String httpUrlStr) {
		this.httpUrlString = httpUrlStr;
	}

	public HttpURLConnection getHttpConnection() {
		if (!"".equals(httpUrlString) && httpUrlString != null) {
			URL httpUrl = null;
			try {
				httpUrl = new URL(httpUrlString);
				httpConnection = (HttpURLConnection) httpUrl.openConnection();
				httpConnection.setConnectTimeout(20000);//设置连接主机超时（单位：毫秒)
				httpConnection.setReadTimeout(20000);//设置从主机读取数据超时（单位：毫秒) 
			} catch (MalformedURLException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		// A null or empty URL, or one that fails to open, leaves the field unset, so the first
		// call can return null and callers must check before use.
		return httpConnection;
	}
	
	public void closeHttpConnection(){
		if(null!=httpConnection){
			httpConnection.disconnect();
		}
	}
}
