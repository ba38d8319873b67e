/*
 * Stand-in for the vendor's server-address lookup library, com.ott.dispatch_url.DomainUtils (not
 * served): the URL of the chosen server type, looked up in DataInfoUtility's table (the
 * "dispatch.table" setting) and kept until clearUrl().
 */
package com.ott.dispatch_url;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class DomainUtils {

	private static final Map<Integer, String> urls = new HashMap<Integer, String>();
	private static Integer serverType;

	public static synchronized void setServerType(int type) {
		serverType = type;
	}

	/** The URL of the type last set by setServerType; null if none is set or the table lacks it. */
	public static synchronized String getRequestUrl(Context context) {
		if (serverType == null) {
			return null;
		}
		String url = urls.get(serverType);
		if (url == null) {
			DataInfo info = DataInfoUtility.readTable().get(serverType);
			if (info != null) {
				url = info.getDataUrl();
				urls.put(serverType, url);
			}
		}
		return url;
	}

	/** Forgets the kept URL of the chosen type, so the next getRequestUrl looks it up again. */
	public static synchronized void clearUrl() {
		if (serverType != null) {
			urls.remove(serverType);
		}
	}
}
