/*
 * Cycles the up/down key setting between two choices, saves it through VideoPlayXml, shows it in a
 * label and logs the choice as an analytics event.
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

public class VideoPlayUpDown {
    AlbumInfo m_playlist = null;
    Activity mActivity = null;
    Handler mHandler = null;
    private TextView Set_keyupdown = null;
    private int n_keyupdown = 0;

    public VideoPlayUpDown(Activity activity, AlbumInfo mplaylist, Handler handler, TextView ch_info, int keyupdown) {
        mActivity = activity;
        m_playlist = mplaylist;
        mHandler = handler;
        Set_keyupdown = ch_info;
        n_keyupdown = keyupdown;
    }

    /**
     * flag -1 steps back and 1 steps forward, wrapping over the two entries; other flags keep the
     * value but still save, relabel and log it. From index 1, flag 1 gives 0, and the label shows
     * the first item followed by "1/2". Returns the new index.
     */
    public int Indexupdown(int flag) {

        final List<String> listItem = new ArrayList<String>();
        listItem.add(mActivity.getResources().getString(R.string.video_keyset1));
        listItem.add(mActivity.getResources().getString(R.string.video_keyset0));

        switch (flag) {
            case -1:
                if (n_keyupdown > 0) {
                    n_keyupdown--;
                } else {
                    n_keyupdown = listItem.size() - 1;
                }
                break;
            case 1:
                if (n_keyupdown + 1 < listItem.size()) {
                    n_keyupdown++;
                } else {
                    n_keyupdown = 0;
                }
                break;
            default:
                break;
        }
        VideoPlayXml updownkey = new VideoPlayXml(mActivity);
        updownkey.saveUpdownKey(n_keyupdown);
        Set_keyupdown.setText(listItem.get(n_keyupdown) + " " + (n_keyupdown + 1) + "/" + listItem.size());
        Map<String, String> setting = new HashMap<String, String>();
        setting.put(mActivity.getResources().getString(R.string.video_keysetupdown), listItem.get(n_keyupdown));
        MobclickAgent.onEvent(mActivity.getApplicationContext(), "yh_vod_setting", setting);
        return n_keyupdown;
    }
}
