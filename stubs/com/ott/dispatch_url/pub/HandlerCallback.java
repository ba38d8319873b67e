/*
 * Stand-in for the vendor's server-address lookup library, com.ott.dispatch_url.pub.HandlerCallback
 * (not served): the receiver of DataInfoUtility.startToGetData's server table. A class, as callers
 * extend it and call super.
 */
package com.ott.dispatch_url.pub;

import com.ott.dispatch_url.DataInfo;

import java.util.Map;

public class HandlerCallback {

	/** The server table, by server type. */
	public void onGetDataSuccess(Map<Integer, DataInfo> dataInfoMap) {
	}
}
