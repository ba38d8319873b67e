/*
 * Toggles the key sound setting between two states and stores the new choice. It shows the choice
 * as label, position and total in the given text view, and reports it as an analytics event.
 */
package com.lanronor.vod.uimanager;

import android.app.Activity;
import android.os.Handler;
import android.widget.TextView;

import com.lanronor.vod.R;
import com.lanronor.vod.xmlclass.AlbumInfo;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class VideoPlayKeySound {
	AlbumInfo m_playlist = null;
	Activity mActivity = null;
	Handler mHandler = null;
	private TextView Set_keysound = null;

	/**
	 * Index into the two-entry list: 0 is the systemset_open string, 1 is the systemset_close
	 * string.
	 */
	private int n_keysound = 0;

	public VideoPlayKeySound(Activity activity, AlbumInfo mplaylist,
			Handler handler, TextView ch_info, int keySound) {
		mActivity = activity;
		m_playlist = mplaylist;
		mHandler = handler;
		Set_keysound = ch_info;
		n_keysound = keySound;
	}

	/**
	 * type -1 moves back and 1 moves forward, wrapping at either end. Any other value keeps the
	 * index but still saves and displays it. Example: index 1 with type 1 wraps to 0 and shows the
	 * open label followed by 1/2. Returns the new index.
	 */
	public int Indexkeysound(int type) {
		List<String> listItem = new ArrayList<String>();
		listItem.add(mActivity.getResources().getString(
				R.string.systemset_open));
		listItem.add(mActivity.getResources().getString(
				R.string.systemset_close));
		
		switch (type) {
		case -1:
			if (n_keysound <= 0) {
				n_keysound = listItem.size() - 1;
			} else {
				n_keysound = n_keysound - 1;
			}
			break;
		case 1:
			if (n_keysound + 1 >= listItem.size()) {
				n_keysound = 0;
			} else {
				n_keysound = n_keysound + 1;
			}
			break;
		}
		VideoPlayXml keysound = new VideoPlayXml(mActivity);
		keysound.saveKeySound(n_keysound);

		Set_keysound.setText(listItem.get(n_keysound) + " " + (n_keysound + 1)
				+ "/" + listItem.size());
		// The event key is the localized video_keysound string and the value is the chosen label,
		// so both depend on the device language.
		Map<String,String> setting=new HashMap<String, String>();
		setting.put(mActivity.getResources().getString(R.string.video_keysound),listItem.get(n_keysound));
		MobclickAgent.onEvent(mActivity, "yh_vod_setting", setting);
		return n_keysound;
	}

}
