/*
 * Stand-in for the third-party banner-ad service that filled home tile 7 (ad_layout_0). That
 * service can't be had here, so this puts a plain text view in the slot. ISSHOWBAIDUAD stays true,
 * as the service is on; with it false the slot stays empty.
 */
package com.lanronor.vod.ad;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

public class BaiDuAD {

	public static boolean ISSHOWBAIDUAD = true;

	private Activity activity;

	public BaiDuAD(Activity activity) {
		this.activity = activity;
	}

	/**
	 * Fills the ad slot. The home screen calls this on every data refresh, so the slot is emptied
	 * first and holds one banner at a time.
	 */
	public void addBurnerView1(Activity activity, LinearLayout layout) {
		layout.removeAllViews();
		TextView banner = new TextView(activity);
		banner.setText("广告");
		banner.setTextColor(Color.WHITE);
		banner.setGravity(Gravity.CENTER);
		layout.addView(banner, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT));
	}
}
