/*
 * Shows a centered, focusable popup with details of the current album: name, year, a rate line,
 * director, actors, category, area and introduction. The layout and PopupWindow are created on the
 * first showProgramInfo call and reused on later ones. Because of that reuse, text views not
 * written in a call keep what they showed before. The back key closes the popup.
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
import com.lanronor.vod.utils.Common;
import com.lanronor.vod.utils.Constant;
import com.lanronor.vod.view.IntroData;
import com.lanronor.vod.xmlclass.AlbumInfo;

public class VideoPlayIntro {
	private PopupWindow ProgramInfo;
	private View ProgramInfoview = null;
	AlbumInfo m_playlist = null;
	Activity mActivity = null;

	public VideoPlayIntro(Activity activity, AlbumInfo mplaylist) {
		mActivity = activity;
		m_playlist = mplaylist;
	}

	public void showProgramInfo() {
		// Inflating only once lets repeated calls refill the same view instead of building a new
		// one each time.
		if (ProgramInfoview == null) {
			ProgramInfoview = mActivity.getLayoutInflater().inflate(
					R.layout.video_programinfo, null);
		}
		if (ProgramInfo == null) {
			// The true argument makes the popup focusable, which lets its view receive the key
			// events handled below.
			ProgramInfo = new PopupWindow(ProgramInfoview,
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, true);
		}

		TextView video_name = (TextView) ProgramInfoview
				.findViewById(R.id.video_name);
		TextView video_year = (TextView) ProgramInfoview
				.findViewById(R.id.video_year);
		TextView video_rate = (TextView) ProgramInfoview
				.findViewById(R.id.video_rate);
		TextView video_director = (TextView) ProgramInfoview
				.findViewById(R.id.video_director);
		TextView video_update = (TextView) ProgramInfoview
				.findViewById(R.id.video_update);
		TextView video_actors = (TextView) ProgramInfoview
				.findViewById(R.id.video_actors);
		TextView video_playTimes = (TextView) ProgramInfoview
				.findViewById(R.id.video_playTimes);
		TextView video_introduce = (TextView) ProgramInfoview
				.findViewById(R.id.video_introduce);
		ProgramInfoview.setFocusableInTouchMode(true);

		ProgramInfo.showAtLocation(ProgramInfoview, Gravity.CENTER, 0, 0);
		// Each call installs a new listener in place of the previous one. Returning false leaves
		// the key unconsumed, so after the popup is dismissed the back press can still reach other
		// handlers.
		ProgramInfoview.setOnKeyListener(new View.OnKeyListener() {

			@Override
			public boolean onKey(View v, int keyCode,
					KeyEvent event) {
				if (event.getAction() == KeyEvent.ACTION_DOWN) {
					switch (keyCode) {
					case KeyEvent.KEYCODE_BACK:
						ProgramInfo.dismiss();
						break;
					}
				}

				return false;
			}

		});

		// The name comes from the global Constant.ProgName rather than from the album object.
		video_name.setText(Constant.ProgName);
		video_year.setText(IntroData.albumyear(m_playlist));

		// The rate line shows the album time for service type 1 and the banben field for type 2.
		// For any other service type it is left untouched.
		if (Common.SERVICETYPE == 1) {
			video_rate.setText(IntroData.albumtime(m_playlist));
		} else if (Common.SERVICETYPE == 2) {
			video_rate.setText(m_playlist.banben);
		}
		// Each labelled field is written only when its getter returns non-null, with the localized
		// label as a prefix. The getter is called a second time to build the text.
		if (IntroData.albumfilmdrector(m_playlist) != null) {
			video_director.setText(mActivity.getResources()
					.getString(R.string.filmdrector).toString()
					+ IntroData.albumfilmdrector(m_playlist));
		}
		if (IntroData.albumfilmactor(m_playlist) != null) {
			video_actors.setText(mActivity.getResources()
					.getString(R.string.filmactor).toString()
					+ IntroData.albumfilmactor(m_playlist));
		}
		if (IntroData.albumstype(m_playlist) != null) {
			video_update.setText(mActivity.getResources()
					.getString(R.string.catelog).toString()
					+ IntroData.albumstype(m_playlist));
		}
		if (IntroData.albumarea(m_playlist) != null) {
			video_playTimes.setText(mActivity.getResources()
					.getString(R.string.area).toString()
					+ IntroData.albumarea(m_playlist));
		}
		video_introduce.setText(IntroData.albumintro(m_playlist));
	}

}
