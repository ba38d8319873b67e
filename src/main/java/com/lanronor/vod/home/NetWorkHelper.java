/*
 * Reports connectivity by asking the system ConnectivityManager. One method asks whether the
 * active network is connected; the other asks whether the Wi-Fi network is connected or
 * connecting.
 */
package com.lanronor.vod.home;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * State of the box's network connections.
 */
public class NetWorkHelper {

	/**
	 * True when some network is connected.
	 */
	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager connectivity = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Without a connectivity service the box counts as offline instead of failing.
		if (connectivity == null) {
			return false;
		}
		// getActiveNetworkInfo gives null when there is no default network, so that case also
		// yields false.
		NetworkInfo info = connectivity.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	/**
	 * True when the Wi-Fi connection is up or coming up.
	 */
	public static boolean isWifiDataEnable(Context context) throws Exception {
		ConnectivityManager connectivity = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		return connectivity.getNetworkInfo(ConnectivityManager.TYPE_WIFI)
				.isConnectedOrConnecting();
	}
}
