/*
 * Shows a centered popup describing one episode of the album and lets the left and right keys page
 * through episodes, wrapping between 1 and the total count. The layout and popup are built on
 * first use and reused. showsectorInfo fills the texts for the episode given to the constructor
 * and installs the key handling, and sectorShow refreshes them for the 1-based index num. In sport
 * mode the title comes from videoDataList; otherwise it is the global program name.
 */
package com.lanronor.vod.uimanager;

import android.app.Activity;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lanronor.vod.R;
import com.lanronor.vod.qm.Video_Data;
import com.lanronor.vod.utils.Constant;
import com.lanronor.vod.view.VideoData;
import com.lanronor.vod.xmlclass.AlbumInfo;

import java.util.ArrayList;

public class VideoPlaySectorInfo {
	private PopupWindow SectorInfo;
	private View SectorInfoview = null;
	/**
	 * 1-based episode number the popup opens on; list lookups use m_currentIndex - 1.
	 */
	private int m_currentIndex = 0;
	private int m_totleIndex = 0;
	private int currentSource = 0;
	private ArrayList<Video_Data> videoDataList =   new ArrayList<Video_Data>();
	private boolean Sport_modle = false;
	AlbumInfo m_playlist = null;
	Activity mActivity = null;
	private TextView sector_juji = null;
	private TextView sector_introduce = null;
	private TextView sector_name = null;
	/**
	 * Episode currently shown, 1-based. It starts at m_currentIndex on each showsectorInfo call
	 * and is moved by the key handler.
	 */
	private int num = 0;

	public VideoPlaySectorInfo(Activity activity, AlbumInfo mplaylist,
			int currentIndex,int totleIndex,int current_Source,ArrayList<Video_Data> video_DataList,boolean Sportmodle) {
		mActivity = activity;
		m_playlist = mplaylist;
		m_currentIndex = currentIndex;
		m_totleIndex = totleIndex;
		currentSource = current_Source;
		videoDataList = video_DataList;
		Sport_modle = Sportmodle;
	}

	public void showsectorInfo() {
		if (SectorInfoview == null) {
			SectorInfoview = mActivity.getLayoutInflater().inflate(
					R.layout.video_sectorinfo, null);
		}
		if (SectorInfo == null) {
			SectorInfo = new PopupWindow(SectorInfoview,
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, true);
		}
		num = m_currentIndex;
		sector_name = (TextView) SectorInfoview.findViewById(R.id.sector_name);
		sector_juji = (TextView) SectorInfoview.findViewById(R.id.sector_juji);
		sector_introduce = (TextView) SectorInfoview
				.findViewById(R.id.sector_introduce);
		SectorInfoview.setFocusableInTouchMode(true);

		SectorInfo.showAtLocation(SectorInfoview, Gravity.CENTER, 0, 0);
		
		// The title is taken from videoDataList only in sport mode and when the list has an entry
		// for this episode. Otherwise the program name is shown.
		if (Sport_modle && videoDataList.size()>m_currentIndex-1) {
			sector_name.setText(videoDataList.get(m_currentIndex-1).getTitle());
		}else {
			sector_name.setText(Constant.ProgName);
		}
		
		// A failure in the episode label lookup is printed and skipped, so the rest of the popup
		// still fills in.
		try {
			sector_juji.setText(VideoData.GetnodeIndex(m_playlist, num,
					currentSource));
		} catch (Exception e) {
			e.printStackTrace();
		}
		// When there is no matching entry (or no node list yet), the intro keeps its earlier text.
		if (num >= 1 && m_playlist.Nodeintro != null
				&& m_playlist.Nodeintro.get(currentSource).nodelist.size() > m_currentIndex - 1) {
			sector_introduce.setText(m_playlist.Nodeintro.get(currentSource).nodelist
					.get(m_currentIndex - 1).intro);
		}

		SectorInfoview.setOnKeyListener(new View.OnKeyListener() {

			@Override
			public boolean onKey(View v, int keyCode,
					KeyEvent event) {
				if (event.getAction() == KeyEvent.ACTION_DOWN) {
					switch (keyCode) {
					case KeyEvent.KEYCODE_BACK:
						SectorInfo.dismiss();
						break;
					// Left from episode 1 wraps to the last one, and right from the last wraps to
					// 1. Example with 10 episodes: right on 10 shows 1, and left on 1 shows 10.
					case KeyEvent.KEYCODE_DPAD_LEFT:
						if (num > 1) {
							num = num - 1;
							sectorShow();
						} else if (num == 1) {
							num = m_totleIndex;
							sectorShow();
						}
						break;
					case KeyEvent.KEYCODE_DPAD_RIGHT:
						if (num < m_totleIndex) {
							num = num + 1;
							sectorShow();
						} else if (num == m_totleIndex) {
							num = 1;
							sectorShow();
						}
						break;
					}
				}

				// Returning false leaves the key unconsumed after the popup has handled it.
				return false;
			}

		});
	}

	/**
	 * Unlike the first display, this clears the intro when the node list has no entry for num. It
	 * also leaves the previous title in place when sport mode has no matching entry.
	 */
	protected void sectorShow(){
		sector_juji.setText(VideoData.GetnodeIndex(m_playlist, num, currentSource));
		if (num >= 1) {
			if (m_playlist.Nodeintro != null && m_playlist.Nodeintro.get(currentSource).nodelist.size() > num - 1) {
				sector_introduce.setText(m_playlist.Nodeintro.get(currentSource).nodelist
						.get(num - 1).intro);
			}else {
				sector_introduce.setText("");
			}
			if (Sport_modle && videoDataList.size()>num-1) {
				sector_name.setText(videoDataList.get(num-1).getTitle());
			}
		}
	
	}
}
