/*
 * Switches the playback source of an album and announces the switch. yellowSet moves the stored
 * source index one step with wraparound and returns it. UpdateUI then uses that stored index for
 * its waiting text, so it should follow yellowSet, and it posts its messages to the caller's
 * handler.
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

public class VideoPlaySourceSwitch {
    AlbumInfo m_playlist = null;
    Activity mActivity = null;
    Handler mHandler = null;
    private int currentSource = 0;
    private TextView chinfo = null;

    public VideoPlaySourceSwitch(Activity activity, AlbumInfo mplaylist,
                                 Handler handler, int current_Source, TextView ch_info) {
        mActivity = activity;
        m_playlist = mplaylist;
        mHandler = handler;
        currentSource = current_Source;
        chinfo = ch_info;
    }

    /**
     * -1 moves back and 1 moves forward, wrapping at both ends; any other code, or an album with
     * fewer than two sources, leaves the index unchanged. With 3 sources, -1 from 0 gives 2 and 1
     * from 2 gives 0.
     */
    public int yellowSet(int typestartupdownnext) {
        if (VideoData.Gettotalsource(m_playlist) > 1) {
            switch (typestartupdownnext) {
                case -1:
                    if (currentSource > 0) {
                        currentSource = currentSource - 1;
                    } else {
                        currentSource = VideoData.Gettotalsource(m_playlist) - 1;
                    }
                    break;
                case 1:
                    if (currentSource < VideoData.Gettotalsource(m_playlist) - 1) {
                        currentSource = currentSource + 1;
                    } else {
                        currentSource = 0;
                    }
                    break;
                default:
                    break;
            }
        }
        return currentSource;
    }

    /**
     * Resets Constant.Hdtype to 0, sends MENU_UPDATE_SOURCE at once and shows the waiting text
     * with the chosen source's title. It then posts messages 12 and 1007 after two seconds and
     * Common.CLOSEPROG after ten.
     */
    public void UpdateUI() {
        Constant.Hdtype = 0;
        mHandler.sendEmptyMessage(Constant.MENU_UPDATE_SOURCE);
        chinfo.setText(mActivity.getResources().getString(R.string.waiting_4) + String.valueOf(VideoData.Getsourcetitle(m_playlist, currentSource)) + mActivity.getResources().getString(R.string.waiting_5));
        chinfo.setVisibility(View.VISIBLE);
        mHandler.sendEmptyMessageDelayed(12, 2000);
        mHandler.sendEmptyMessageDelayed(1007, 2000);
        mHandler.sendEmptyMessageDelayed(Common.CLOSEPROG, 10000);
    }

}
