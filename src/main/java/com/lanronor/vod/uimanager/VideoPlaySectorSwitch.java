/*
 * Handles episode selection during playback: it steps the current episode with a direction code,
 * fills a grid with one cell per episode, and reacts to clicks and the back key in that grid. The
 * episode index is 1-based and kept in m_currentIndex, which IndexDisp, the grid's initial
 * selection and the click listener all share. currentSource picks which entry of the album's
 * Nodeintro list supplies the episodes. Both the stepping path and the click path rewrite the
 * sector label and post messages to the caller's handler, ending with Common.CLOSEPROG ten seconds
 * later.
 */
package com.lanronor.vod.uimanager;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanronor.vod.R;
import com.lanronor.vod.utils.Common;
import com.lanronor.vod.utils.Log;
import com.lanronor.vod.view.VideoData;
import com.lanronor.vod.xmlclass.AlbumInfo;
import com.lanronor.vod.xmlclass.DetailsKeyGridAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class VideoPlaySectorSwitch {
    AlbumInfo m_playlist = null;
    Activity mActivity = null;
    Handler mHandler = null;
    /**
     * Being 1-based, index 1 maps to grid position 0 and to node 0 of the current source.
     */
    private int m_currentIndex = 0;  //当前
    private int m_totleIndex = 0;  //总集数
    private int currentSource = 0;
    private TextView player_menu_sector_tv = null;
    private GridView details_key_gridview = null;
    private View menuview = null;
    private LinearLayout VideoIntro = null;

    public VideoPlaySectorSwitch(Activity activity, AlbumInfo mplaylist, Handler handler,
                                 int currentIndex, int totleIndex, int current_Source, TextView player_sector, GridView detailsgridview, View menu_view, LinearLayout Video_Intro) {
        mActivity = activity;
        m_playlist = mplaylist;
        mHandler = handler;
        m_currentIndex = currentIndex;
        m_totleIndex = totleIndex;
        currentSource = current_Source;
        player_menu_sector_tv = player_sector;
        details_key_gridview = detailsgridview;
        menuview = menu_view;
        VideoIntro = Video_Intro;

    }

    /**
     * Stores the index that VideoData.GetIndex computes from the direction code and the current
     * and total counts, shows that episode's label from VideoData.Getnodelist, and returns the new
     * index. A failure while building the label is only printed, so the index still changes and
     * both handler messages are still posted: message 10 after two seconds and Common.CLOSEPROG
     * after ten.
     */
    public int IndexDisp(int typestartupdownnext) {
        m_currentIndex = VideoData.GetIndex(typestartupdownnext, m_currentIndex, m_totleIndex);
        try {
            if (player_menu_sector_tv != null)
                player_menu_sector_tv.setText(VideoData.Getnodelist(m_playlist, m_currentIndex, currentSource));
        } catch (Exception e) {
            e.printStackTrace();
        }
        mHandler.sendEmptyMessageDelayed(10, 2000);
        mHandler.sendEmptyMessageDelayed(Common.CLOSEPROG, 10000);
        return m_currentIndex;
    }


    /**
     * Rebuilds the episode grid. The cell count comes from the current source's node list, or,
     * when that list is absent or empty, from MediaDisplay.rescount parsed as a number; with
     * neither, the grid gets no cells. Any exception, such as currentSource falling outside
     * Nodeintro, is printed and stops the setup at that step.
     */
    public void ShowTVSeriesListWidget() {
        // 电视剧选集列表
        try {
            List<Map<String, String>> jujilist = new ArrayList<Map<String, String>>();
            int count = 0;
            if (m_playlist.Nodeintro != null && m_playlist.Nodeintro.get(currentSource).nodelist != null)
                count = m_playlist.Nodeintro.get(currentSource).nodelist.size();

            if (count > 0) {
                for (int i = 0; i < m_playlist.Nodeintro.get(currentSource).nodelist.size(); ++i) {
                    Map<String, String> map = new HashMap<String, String>();
                    if (i < m_playlist.Nodeintro.get(currentSource).nodelist.size()) {
                        map.put("Juji_name", m_playlist.Nodeintro.get(currentSource).nodelist.get(i).title);
                    } else {
                        try {
                            map.put("Juji_name", Integer.toString(i + 1)); // 数字
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    jujilist.add(map);
                }
            } else if (m_playlist.MediaDisplay.rescount != null) { // 电影播放列表
                try {
                    // A rescount that is not a number throws on the first loop test and is caught
                    // here, which leaves the list empty; for "12" the list gets twelve entries.
                    for (int i = 0; i < Integer.parseInt(m_playlist.MediaDisplay.rescount); ++i) {
                        Map<String, String> map = new HashMap<String, String>();
                        map.put("Juji_name", Integer.toString(i + 1)); // 数字
                        jujilist.add(map);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // Only the list's size reaches the grid: countStrArr makes one label per entry from
            // VideoData.GetnodeIndex, so the Juji_name values above are not what the cells show.
            details_key_gridview.setAdapter(new DetailsKeyGridAdapter(mActivity
                    .getApplicationContext(), countStrArr(jujilist, true)));

            Log.e("", "ShowTVSeriesListWidget m_currentIndex-1========" + (m_currentIndex - 1));
            // Grid positions are 0-based while the index is 1-based, so episode 3 selects position
            // 2.
            details_key_gridview.setSelection(m_currentIndex - 1);
            details_key_gridview.setOnKeyListener(new View.OnKeyListener() {

                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    // Returns false for every key so the grid still handles the key itself. When
                    // BACK is pressed, it first points the sector item's focus-down at the menu
                    // list and hides the intro panel.
                    switch (event.getAction()) {
                        case KeyEvent.ACTION_DOWN:
                            switch (keyCode) {
                                case KeyEvent.KEYCODE_BACK:
                                    View sectorItem = menuview.findViewById(R.id.player_menu_sector);
                                    sectorItem.setNextFocusDownId(R.id.player_menu_list);
                                    VideoIntro.setVisibility(View.GONE);
                                    VideoIntro.clearFocus();
                                    break;
                                default:
                                    break;
                            }
                    }
                    return false;
                }
            });
            details_key_gridview
                    .setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view,
                                                int position, long id) {
                            // Position 0 becomes episode 1. When the stored index already exceeds
                            // the total, it is clamped to the total instead of taking the clicked
                            // position.
                            if (m_currentIndex > m_totleIndex)
                                m_currentIndex = m_totleIndex;
                            else
                                m_currentIndex = position + 1;

                            // The label is "title /size" when the node exists, otherwise "index
                            // /size". For index 3 of 10 nodes the suffix is " /10". Without a node
                            // list (cells from rescount) it is "index /cells".
                            if (m_playlist.Nodeintro == null || m_playlist.Nodeintro.get(currentSource).nodelist == null) {
                                player_menu_sector_tv.setText(Integer.toString(m_currentIndex) + " /" + Integer.toString(parent.getCount()));
                            } else if (m_playlist.Nodeintro.get(currentSource).nodelist.size() > m_currentIndex - 1) {
                                player_menu_sector_tv.setText(m_playlist.Nodeintro.get(currentSource).nodelist
                                        .get(m_currentIndex - 1).title
                                        + " /" + Integer.toString(m_playlist.Nodeintro.get(currentSource).nodelist.size()));
                            } else {
                                player_menu_sector_tv.setText(Integer.toString(m_currentIndex)
                                        + " /" + Integer.toString(m_playlist.Nodeintro.get(currentSource).nodelist.size()));
                            }
                            VideoIntro.setVisibility(View.GONE);

                            // Matches the BACK path: with the intro panel hidden, focus-down from
                            // the sector item goes to the menu list again.
                            View sectorItem = menuview.findViewById(R.id.player_menu_sector);
                            sectorItem.setNextFocusDownId(R.id.player_menu_list);

                            // Message 10 carries flag 1 and the chosen 1-based index in its bundle
                            // and is sent at once; Common.CLOSEPROG follows ten seconds later.
                            Message message = new Message();
                            Bundle mBundle = new Bundle();
                            message.what = 10;
                            mBundle.putInt("flag", 1);
                            mBundle.putInt("Index", m_currentIndex);
                            message.setData(mBundle);
                            mHandler.sendMessage(message); // 发送消息
                            mHandler.sendEmptyMessageDelayed(Common.CLOSEPROG, 10000);
                        }
                    });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds labels for indices 1 to the list size by asking VideoData.GetnodeIndex about each
     * index of the current source; with isPlayer false the result is empty. A three-entry list
     * yields the labels for indices 1, 2 and 3.
     */
    private List<String> countStrArr(List<Map<String, String>> list,
                                     boolean isPlayer) {
        int count = list.size();
        List<String> labels = new ArrayList<String>();
        StringBuilder sBuilder = new StringBuilder();
        for (int i = 1; i < count + 1; i++) {
            if (isPlayer) {
                if (i > count) {
                    break;
                }
                String nodeIndex = VideoData.GetnodeIndex(m_playlist, i, currentSource);
                sBuilder.append(nodeIndex);
                labels.add(sBuilder.toString());
                sBuilder = new StringBuilder();
            }
        }
        return labels;
    }

}
