/*
 * Builds the catalogue address from Constant.getUsbUrl() and a fixed path, then hands back the
 * open response body and leaves reading and closing it to the caller.
 */
package com.lanronor.vod.ad;

import android.content.Context;

import com.lanronor.vod.utils.Constant;
import com.lanronor.vod.utils.Log;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Fetches the ad catalogue, an RSS document (rss@adver > channel@typeid,typename,ver > item), from
 * the VOD server like the other XML the app reads.
 */
public class CommonUtils {
	public static final String TAG = "CommonUtils";

	/**
	 * Path of the ad catalogue below the server base.
	 */
	public static final String AD_INFO_PATH = "adinfo/";

	/**
	 * Opens a new request on every call, because each reader closes the stream it is given. Returns
	 * null when the server cannot be reached or does not answer 200.
	 */
	public InputStream getAdInfoStream(Context context) {
		String path = Constant.getUsbUrl() + AD_INFO_PATH;
		Log.i(TAG, "ad info path=" + path);
		try {
			HttpURLConnection connection = (HttpURLConnection) new URL(path).openConnection();
			// Connecting and reading are each capped at 30 seconds, so one call can block for
			// about a minute.
			connection.setConnectTimeout(30000);
			connection.setReadTimeout(30000);
			if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
				return connection.getInputStream();
			}
			// The response code is already known at this point, and because no stream goes back to
			// the caller, the connection is closed.
			Log.e(TAG, "ad info response code=" + connection.getResponseCode());
			connection.disconnect();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;
	}
}
