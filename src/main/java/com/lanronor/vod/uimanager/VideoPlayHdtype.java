/*
 * Steps the shared definition index Constant.Hdtype forward or back through an album's definition
 * types, wrapping at both ends. It then shows the chosen type in an on-screen text and queues
 * handler messages.
 */
package com.lanronor.vod.uimanager;

import android.app.Activity;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import com.lanronor.vod.R;
import com.lanronor.vod.utils.Common;
import com.lanronor.vod.utils.Constant;
import com.lanronor.vod.view.VideoData;
import com.lanronor.vod.xmlclass.AlbumInfo;

public class VideoPlayHdtype {
	AlbumInfo m_playlist = null;
	Activity mActivity = null;
	Handler mHandler = null;
	private TextView chinfo = null;
	private int hdnum = 0;

	public VideoPlayHdtype(Activity activity, AlbumInfo mplaylist,
			Handler handler,TextView ch_info) {
		mActivity = activity;
		m_playlist = mplaylist;
		mHandler = handler;
		chinfo = ch_info;
	}

	/**
	 * type -1 steps back, 1 steps forward, and any other value keeps the index. Returns the number
	 * of definition types, or 0 when the album has no Playxml. Example with 3 types: index 2 with
	 * type 1 wraps to 0, and index 0 with type -1 wraps to 2.
	 */
	public int yellowDisp(int type) {
		int i = 0;
		if(m_playlist.Playxml != null){
			hdnum = VideoData.Gettotalhdtype(m_playlist);
			// An index left over from an album with more types is reset to 0, so it stays within
			// 0..hdnum-1.
			if (hdnum <= Constant.Hdtype) {
				Constant.Hdtype = 0;
			}
			// With one type or none there is nothing to switch, so no text is shown and no
			// messages are sent.
			if (hdnum > 1) {
				switch (type) {
				case -1:
					if (Constant.Hdtype > 0) {
						Constant.Hdtype -= 1;
					} else {
						Constant.Hdtype = hdnum - 1;
					}
					break;
				case 1:
					if (Constant.Hdtype < hdnum - 1) {
						Constant.Hdtype += 1;
					} else {
						Constant.Hdtype = 0;
					}
					break;
				}

				chinfo.setText(mActivity.getResources().getString(R.string.waiting_4) + VideoData.Gethdtypetitle(m_playlist,Constant.Hdtype)+mActivity.getResources().getString(R.string.waiting_5));
				chinfo.setVisibility(View.VISIBLE);
				// The display update goes out at once. Messages 11 and 1007 follow after 2
				// seconds, and CLOSEPROG after 10 seconds.
				mHandler.sendEmptyMessage(Constant.MENU_UPDATE_DISP);
				mHandler.sendEmptyMessageDelayed(11, 2000);
				mHandler.sendEmptyMessageDelayed(1007, 2000);
				mHandler.sendEmptyMessageDelayed(Common.CLOSEPROG, 10000);
			}
			i = hdnum;
		}
		return i;
	}

}
