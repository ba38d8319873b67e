/*
 * Static front for network checks and HTTP fetches, delegating to NetWorkHelper and httpclients.
 */
package com.lanronor.vod.home;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;

/**
 * 封装的http请求方式
 */
public class HttpUtils {
	/**
	 * 检查网络是否可用
	 */
	public static boolean isNetworkAvailable(Context context) {
		return NetWorkHelper.isNetworkAvailable(context);
	}
	
	/**
	 * 判断WiFi数据是否可用，出错时返回false
	 * @param context
	 * @return
	 */
	public static boolean isWifiDataEnable(Context context) {
		// Starts false so any exception from the helper reports Wi-Fi as unavailable.
		boolean netType = false;
		try {
			netType = NetWorkHelper.isWifiDataEnable(context);
		} catch (Exception e) {
			Log.e("httpUtils.isWifiDataEnable()", e.getMessage());
			e.printStackTrace();
		}

		return netType;
	}
	
	public static String getNetInfo(String url){
		// Appends "?" before fetching, so "list" is requested as "list?"; getNetInfoGet passes the
		// URL unchanged.
		return httpclients.getNetworkData(url+"?");
	    
	}
	
	public static String getNetInfoGet(String url){
		return httpclients.getNetworkDataGet(url);
	    
	}
	
	//获取网络图片
	public static Bitmap getNetBitmap(String url){
		return httpclients.loadImageFromInternet(url);
	}
	
	
}
