/*
 * Stand-in for the vendor's server-address lookup library, com.ott.dispatch_url.DataInfoUtility
 * (not served). The vendor's dispatch service can't be reached from here; the server table comes
 * from the system property "dispatch.table", TYPE=URL[,TYPE=URL...], e.g.
 * 6=http://vod-server.example/,5=http://vod-server.example/ . Unset or empty gives an empty table.
 */
package com.ott.dispatch_url;

import android.content.Context;

import com.ott.dispatch_url.pub.HandlerCallback;

import java.util.HashMap;
import java.util.Map;

public class DataInfoUtility {

	public static final String TABLE_PROPERTY = "dispatch.table";

	private static DataInfoUtility instance;

	public static synchronized DataInfoUtility getInstance() {
		if (instance == null) {
			instance = new DataInfoUtility();
		}
		return instance;
	}

	/** Hands the server table to callback.onGetDataSuccess, on the calling thread. */
	public void startToGetData(HandlerCallback callback, Context context) {
		callback.onGetDataSuccess(readTable());
	}

	/** The server table as the setting gives it now. */
	static Map<Integer, DataInfo> readTable() {
		Map<Integer, DataInfo> table = new HashMap<Integer, DataInfo>();
		String setting = System.getProperty(TABLE_PROPERTY);
		if (setting == null) {
			return table;
		}
		for (String entry : setting.split(",")) {
			int eq = entry.indexOf('=');
			if (eq <= 0) {
				continue;
			}
			int type = Integer.parseInt(entry.substring(0, eq).trim());
			table.put(type, new DataInfo(entry.substring(eq + 1).trim()));
		}
		return table;
	}
}
