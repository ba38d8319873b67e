/*
 * Cycles the video aspect mode and resizes the video view to match. greenSet moves the mode among
 * 0, 1 and 2, shows a short-lived dialog naming it, saves it through VideoPlayXml, applies it with
 * setVideoScale and posts MENU_UPDATE_SCALE. setVideoScale starts from the full VIDEO_WIDTH by
 * VIDEO_HEIGHT box. For modes other than 2, it then narrows one side according to the media's own
 * proportions.
 */
package com.lanronor.vod.uimanager;

import android.app.Activity;
import android.os.Handler;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanronor.vod.R;
import com.lanronor.vod.activity.InfoDialog;
import com.lanronor.vod.utils.Constant;
import com.lanronor.vod.utils.Log;
import com.lanronor.vod.view.HimediaVideoView;
import com.lanronor.vod.view.VideoScale;

import java.util.Timer;
import java.util.TimerTask;

public class VideoPlayScale {
	Activity mActivity = null;
	Handler mHandler = null;
	private TextView player_menu_sclar_tv = null;
	private int videoScale = 1;
	private HimediaVideoView videoView = null;

	/**
	 * These are static, so constructing any instance replaces the box size used by all instances.
	 */
	static int VIDEO_WIDTH = 0;
	static int VIDEO_HEIGHT = 0;
	private Timer ForInfo;
	private InfoDialog InfoDialog;

	private static final int MAX_WHILE_TIMES = 100;// upper bound for polling the video size, so the loop cannot spin forever
	private static final String TAG = "VideoPlayScale";
	/**
	 * Counts polling rounds in setVideoScale. It is not reset there, so the MAX_WHILE_TIMES rounds
	 * are shared across all calls on this instance.
	 */
	public int breakWhileTag = 0;
	/**
	 * Height-to-width ratios of 16:9 and 4:3 video, used to classify the media.
	 */
	public static final float scale_9_16 = 0.5625f;
	public static final float scale_3_4 = 0.75f;

	public VideoPlayScale(Activity activity, Handler handler,
			TextView player_sclar, int Scale, HimediaVideoView video_View,
			int WIDTH, int HEIGHT) {
		mActivity = activity;
		mHandler = handler;
		player_menu_sclar_tv = player_sclar;
		videoScale = Scale;
		videoView = video_View;

		VIDEO_WIDTH = WIDTH;
		VIDEO_HEIGHT = HEIGHT;
	}

	/**
	 * 'left' cycles 0 to 2 to 1 to 0. Any other value, including null, cycles 0 to 1 to 2 to 0.
	 * The dialog names 16:9 for mode 0, 4:3 for mode 1 and full screen for mode 2. A mode outside
	 * 0..2 is left as is but still saved and applied. Returns the new mode.
	 */
	public int greenSet(String turn) {
		if (turn != null && "left".equals(turn)) {
			switch (videoScale) {
			case 0:
				videoScale = 2;
				showInfoDialog(mActivity
						.getString(R.string.iptv_alive_setvideoproportionfull_screen));
				break;

			case 1:
				videoScale = 0;
				showInfoDialog(mActivity
						.getString(R.string.iptv_alive_setvideoproportion16_9));
				break;

			case 2:
				videoScale = 1;
				showInfoDialog(mActivity
						.getString(R.string.iptv_alive_setvideoproportion4_3));
				break;

			}
		}else{
			switch (videoScale) {
			case 0:
				videoScale = 1;
				showInfoDialog(mActivity
						.getString(R.string.iptv_alive_setvideoproportion4_3));
				break;

			case 1:
				videoScale = 2;
				showInfoDialog(mActivity
						.getString(R.string.iptv_alive_setvideoproportionfull_screen));
				break;

			case 2:
				videoScale = 0;
				showInfoDialog(mActivity
						.getString(R.string.iptv_alive_setvideoproportion16_9)
						);
				break;

			}
		}
		
		saveVideoScale(videoScale);
		setVideoScale(videoScale);

		mHandler.sendEmptyMessage(Constant.MENU_UPDATE_SCALE);
		return videoScale;
	}

	public void setVideoScale(int scale) {
		Log.i(TAG, "==========paramValue=" + scale);
		VideoScale.SetTag(videoView);
		ViewGroup.LayoutParams surfaceLayoutParams = videoView
				.getLayoutParams();
		// The box is reset before any aspect check, so mode 2, or an early return for an unknown
		// media size, leaves the video filling the whole box.
		surfaceLayoutParams.width = VIDEO_WIDTH;
		surfaceLayoutParams.height = VIDEO_HEIGHT;
		Log.i(TAG, "surfaceLayoutParams.width----" + surfaceLayoutParams.width);
		Log.i(TAG, "surfaceLayoutParams.height----"
				+ surfaceLayoutParams.height);
		videoView.setLayoutParams(surfaceLayoutParams);

		if (videoView != null) {
			if (scale == 2) {
				Log.i(TAG, "=========== set to full screen");
			} else {
				if (videoView.mMediaPlayer != null) {
					int mediaHeight = videoView.mMediaPlayer.getVideoHeight();
					int mediaWidth = videoView.mMediaPlayer.getVideoWidth();
					Log.i(TAG, "mediaHeight----" + mediaHeight);
					Log.i(TAG, "mediaWidth----" + mediaWidth);

					// The player can report 0 until the stream size is known, so the size is read
					// again, up to MAX_WHILE_TIMES times in total, with no wait between reads.
					while (mediaHeight == 0 || mediaWidth == 0) {
						if (breakWhileTag < MAX_WHILE_TIMES) {
							Log.i(TAG,
									"==============while get media height,breakWhileTag:"
											+ breakWhileTag);
							mediaHeight = videoView.mMediaPlayer
									.getVideoHeight();
							mediaWidth = videoView.mMediaPlayer.getVideoWidth();
							breakWhileTag++;
						} else {
							break;
						}
					}

					if (mediaHeight == 0 || mediaWidth == 0) {
						return;
					}

					int type = 0;

					// The nearer ratio wins. 1920x1080 gives 0.5625, exactly 16:9, so type stays
					// 0. 640x480 gives 0.75, so type becomes 1.
					float percent = (float) mediaHeight / mediaWidth;
					float abs_9_16 = Math.abs(percent - scale_9_16);
					float abs_3_4 = Math.abs(percent - scale_3_4);

					if (abs_3_4 < abs_9_16) {
						type = 1;
					}

					Log.i("", "===========percent:" + percent
							+ "=======abs_9_16:" + abs_9_16
							+ "=======abs_3_4:" + abs_3_4 + "=====type:"
							+ type);

					switch (type) {
					case 0:
						surfaceLayoutParams.width = VIDEO_WIDTH;
						// This reads the field videoScale, not scale.
						if (videoScale == 1) {
							// Wide media in mode 1 gets the fixed 560 height with full width;
							// other modes use the full height.
							surfaceLayoutParams.height = 560;
						} else {
							surfaceLayoutParams.height = VIDEO_HEIGHT;
						}
						break;
					case 1:
						surfaceLayoutParams.height = VIDEO_HEIGHT;
						if (videoScale == 0) {
							// 4:3 media in mode 0 keeps the full height and takes a 4:3 width,
							// e.g. a height of 720 gives a width of 960. Other modes use the full
							// width.
							surfaceLayoutParams.width = VIDEO_HEIGHT * 4 / 3;
						} else {
							surfaceLayoutParams.width = VIDEO_WIDTH;
						}
						break;
					}

					videoView.setLayoutParams(surfaceLayoutParams);
				}
			}
		}
	}

	/**
	 * A dialog that is still showing has its text replaced instead of stacking another. Each call
	 * restarts the timer, so the dialog closes one second after the last change.
	 */
	private void showInfoDialog(String string) {
		if (InfoDialog == null) {
			InfoDialog = new InfoDialog(mActivity, string);
			InfoDialog.show();
		} else {

			if (InfoDialog.isShowing()) {

				InfoDialog.setText(string);
			} else {
				InfoDialog = new InfoDialog(mActivity, string);
				InfoDialog.show();
			}
		}

		if (ForInfo != null) {
			// Cancelling drops the earlier pending dismissal, which would otherwise close the
			// dialog early after a quick second press.
			ForInfo.cancel();
		}
		ForInfo = new Timer();
		TimerForInfo();
	}

	private void TimerForInfo() {
		ForInfo.schedule(new TimerTask() {

			@Override
			public void run() {
				if (InfoDialog.isShowing()) {
					InfoDialog.dismiss();
				}
			}
		}, 1000);
	}

	private void saveVideoScale(int scale) {
		new VideoPlayXml(mActivity).saveVideoScale(scale);
	}

}
