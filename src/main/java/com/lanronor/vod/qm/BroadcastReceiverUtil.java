/*
 * Wraps the Context calls for registering, unregistering and sending broadcasts keyed by a single
 * action string; it holds no state, so one instance can serve any Context.
 */
package com.lanronor.vod.qm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.lanronor.vod.utils.Log;

public class BroadcastReceiverUtil {

	public void unRegisteBroadcastReceiver(Context mContext,
			BroadcastReceiver receiver) {
		// A null receiver is skipped, but a receiver never registered with this Context still
		// makes unregisterReceiver throw IllegalArgumentException.
		if (receiver != null) {
			mContext.unregisterReceiver(receiver);
		}
	}

	/**
	 * 广播注册
	 * 
	 * @param receiver
	 * @param action
	 */
	public void registerReceiver(Context mContext,
			BroadcastReceiver receiver, String action) {
		IntentFilter intentFilter = new IntentFilter();
		Log.e("LM", " base ACTIVITY =========== registerReceiver =" + action);
		intentFilter.addAction(action);
		mContext.registerReceiver(receiver, intentFilter);
	}

	/**
	 * 发送广播
	 */
	public void sendBroadcast(Context mContext, String action) {
		Log.e("LM", " base ACTIVITY =========== sendBroadcast =" + action);
		// The intent carries only the action, with no extras or target, so every receiver
		// registered for that action gets it.
		Intent intent = new Intent();
		intent.setAction(action);
		mContext.sendBroadcast(intent);
	}

}
