/*
 * Forces landscape orientation in onCreate and calls DomainUtils.clearUrl before teardown in
 * onDestroy, so subclasses must call super to keep both. uploadHandler recognizes DO_UPLOAD
 * messages but takes no action on them.
 */
package com.lanronor.vod.activity;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.ott.dispatch_url.DomainUtils;
import com.lanronor.vod.utils.Log;

/**
 * activity的基类 
 */
public class BaseActivity extends Activity {

	public static final int DO_UPLOAD = 1;
	private Handler uploadHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case DO_UPLOAD:
				break;
			}
		}
	};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//强制为横屏 
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		Log.i("","=====BaseActivity onResume");
	}
	
	@Override
	protected void onPause() {
		super.onPause();
	}
	
	@Override
	protected void onDestroy() {
		DomainUtils.clearUrl();
		super.onDestroy();
	}
	
	
}
