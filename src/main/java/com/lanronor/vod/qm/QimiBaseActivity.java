/*
 * Base Activity that builds shared helpers and loads the loading-message strings in onCreate, then
 * drops them in onDestroy. Each instance registers a receiver for a close broadcast that finishes
 * it, so one broadcast closes every open subclass. Subclasses must call super.onCreate before
 * touching resources, utils, paresJson or the other helpers, since these are null until then and
 * are nulled again in onDestroy.
 */
package com.lanronor.vod.qm;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.widget.AbsListView;

import com.lanronor.vod.R;
import com.lanronor.vod.utils.Log;

public class QimiBaseActivity extends Activity {
	private final static String TAG = "BaseActivity";
	protected int newCount = 0;

	protected Resources resources;// 资源
	protected Bitmap backGroundBitmap;

	protected Utils utils;
	protected BroadcastReceiverUtil broadcastReceiverUtil;
	protected HttpStatusUtils httpStatusUtils;
	protected ParesJson paresJson;
	protected DensityUtil densityUtil;
	private CloseBroadcastReceiver closeBroadcastReceiver;
	private String loadingStr;
	private String loadingErrorStr;
	private String loadingNoDataStr;
	private String videoLoadingStr;



	/**
	 * The loading strings are null until onCreate has run.
	 */
	public String getLoadingErrorStr() {
		return loadingErrorStr == null ? null : loadingErrorStr;
	}

	public String getLoadingNoDataStr() {
		return loadingNoDataStr == null ? null : loadingNoDataStr;
	}

	public String getLoadingStr() {
		return loadingStr == null ? null : loadingStr;
	}

	public String getVideoLoadingStr() {
		return videoLoadingStr;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Log.e("LM", " base ACTIVITY =========== onCreate");
		super.onCreate(savedInstanceState);

		resources = getResources();
		loadingStr = resources.getString(R.string.loading);
		loadingErrorStr = resources.getString(R.string.loading_error);
		loadingNoDataStr = resources.getString(R.string.loading_no_data);
		videoLoadingStr = resources.getString(R.string.video_loading);

		httpStatusUtils = new HttpStatusUtils();
		paresJson = new ParesJson();
		utils = new Utils();
		densityUtil = new DensityUtil();
		// Decoded once per activity and recycled in onDestroy, so subclasses must not draw it
		// after that.
		backGroundBitmap = utils.readBitMap(getBaseContext(),
				R.drawable.background);
		broadcastReceiverUtil = new BroadcastReceiverUtil();
		closeBroadcastReceiver = new CloseBroadcastReceiver();
		// Registered on the base context; onDestroy unregisters with the same context and receiver
		// object, which must match for unregistering to succeed.
		broadcastReceiverUtil.registerReceiver(getBaseContext(),
				closeBroadcastReceiver, "com.yueti.sporttv.close");// 注册接收关闭消息广播
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (backGroundBitmap != null) {
			backGroundBitmap.recycle();
			backGroundBitmap = null;
		}
		// Runs after super.onDestroy. onDestroy assumes onCreate completed, since
		// broadcastReceiverUtil is dereferenced without a null check.
		broadcastReceiverUtil.unRegisteBroadcastReceiver(getBaseContext(),
				closeBroadcastReceiver);
		httpStatusUtils = null;
		paresJson = null;
		utils = null;
		densityUtil = null;
		broadcastReceiverUtil = null;
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
	}

	public void onScrollStateChanged(AbsListView view, int scrollState) {

	}

	@Override
	protected void onStart() {
		super.onStart();

	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	/**
	 * Finishes the activity on any intent it receives, without reading the intent's contents.
	 */
	private class CloseBroadcastReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			finish();
		}
	}

}
