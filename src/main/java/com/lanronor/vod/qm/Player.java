/*
 * Wraps a MediaPlayer that plays a URL onto a SurfaceView and drives views handed in through
 * setters: a seek bar, time labels, a loading view and a list. The MediaPlayer exists only between
 * surfaceCreated, which builds and wires it, and surfaceDestroyed, which releases and nulls it.
 * For that reason each public control checks for null and does nothing outside that window. For
 * the VideoActivity and LiveActivity flags, a Timer thread fires each second and posts to
 * handleProgress, which updates the bar and labels on the thread that built the Player. onPrepared
 * starts playback, and onCompletion hands playPos to NextPlayInterface to choose the next item.
 */
package com.lanronor.vod.qm;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.PixelFormat;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnBufferingUpdateListener;
import android.media.MediaPlayer.OnCompletionListener;
import android.media.MediaPlayer.OnErrorListener;
import android.media.MediaPlayer.OnPreparedListener;
import android.media.MediaPlayer.OnVideoSizeChangedListener;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.lanronor.vod.utils.Log;

import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;

public class Player implements OnBufferingUpdateListener,
		OnCompletionListener, OnPreparedListener, SurfaceHolder.Callback,
		OnErrorListener, OnVideoSizeChangedListener {
	private int playPos;
	private String videoUrl;
	private Activity mContext;
	private SurfaceHolder mSurfaceHolder;
	public MediaPlayer mMediaPlayer;
	private boolean isVideoPrepared;
	private int mVideoWidth;
	private int mVideoHeight;
	int position;
	int duration;
	private ListView listView;
	private TextView mCurrentTime;
	private TextView mEndTime;
	private RelativeLayout loading;
	private LinearLayout mediaControll;
	private SeekBar skbProgress;
	private String mFlag;
	private NextPlayInterface nextPlayInterface;
	/**
	 * Bound to the looper of the thread that constructs the Player, so view updates from the timer
	 * thread run there. It only writes the views once duration is positive, which keeps a stream
	 * of unknown length from dividing by zero.
	 */
	Handler handleProgress = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (!isMediaPlayerNull()) {
				position = mMediaPlayer.getCurrentPosition();
				duration = mMediaPlayer.getDuration();
				if (duration > 0) {
					// Maps playback time onto the bar's range. Example: max 1000, position 30000
					// ms and duration 120000 ms give 250. The product is computed in long, as max
					// 1000 times a position past 35 minutes overflows an int.
					long pos = (long) skbProgress.getMax() * position / duration;
					skbProgress.setProgress((int) pos);
					if (mEndTime != null) {
						mEndTime.setText(utils.generateTime(duration));
					}
					if (mCurrentTime != null) {
						mCurrentTime.setText(utils.generateTime(position));
					}
				}
			}
		}
	};
	/**
	 * Hides the media control bar whenever any message arrives. mediaControll must have been set
	 * first.
	 */
	private Handler mDismissHandler = new Handler() {
		public void handleMessage(Message msg) {
			mediaControll.setVisibility(View.GONE);
		}
	};

	private Timer mTimer = null;
	private TimerTask mTimerTask = null;

	private Utils utils = null;

	/**
	 * The flag decides behaviour. Only VideoActivity and LiveActivity get the progress timer,
	 * which starts at once with no delay, and only VideoActivity plays videoUrl as soon as the
	 * surface exists. The timer task reads skbProgress, so setSkbProgress should be called before
	 * playback begins.
	 */
	public Player(Activity activity, SurfaceView surfaceView, String flag) {
		this.mContext = activity;
		this.isVideoPrepared = false;
		this.mFlag = flag;

		this.utils = new Utils();

		if (mFlag.equals("VideoActivity") || mFlag.equals("LiveActivity")) {
			// 定时器开启，更新播放进度
			if (mTimer == null) {
				mTimer = new Timer();
			}

			// 播放进度更新任务
			if (mTimerTask == null) {
				mTimerTask = new TimerTask() {

					@Override
					public void run() {
						// Skips the update while the user presses the seek bar, so the timer does
						// not pull the thumb away from where it is being dragged.
						if (mMediaPlayer != null && isVideoPrepared
								&& mMediaPlayer.isPlaying()
								&& !skbProgress.isPressed()) {
							handleProgress.sendEmptyMessage(0);
						}
					}
				};
			}

			// 启动定时任务 0 毫秒后开始执行，每1000毫秒执行一次
			if (mTimer != null && mTimerTask != null) {
				mTimer.schedule(mTimerTask, 0, 1000);
			}
		}

		mSurfaceHolder = surfaceView.getHolder();
		mSurfaceHolder.setFormat(PixelFormat.RGB_888);
		mSurfaceHolder.setKeepScreenOn(true);
		// Removing the callback before adding it keeps this instance registered once on the
		// holder.
		mSurfaceHolder.removeCallback(this);
		mSurfaceHolder.addCallback(this);
		mSurfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		Log.e("LM", "===========new Player=============");
	}

	private boolean isMediaPlayerNull() {
		return (mMediaPlayer == null) ? true : false;
	}

	// 显示播放错误对话框
	private void showErrorDialog() {
		AlertDialog.Builder dialog = new AlertDialog.Builder(mContext);
		dialog.setCancelable(false);
		dialog.setMessage("对不起，此视频不能播放！");
		dialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				listView.setVisibility(View.VISIBLE);
			}
		});
		dialog.create().show();
	}

	public ListView getListView() {
		return listView;
	}

	public RelativeLayout getLoading() {
		return loading;
	}

	public LinearLayout getMediaControll() {
		return mediaControll;
	}

	public NextPlayInterface getNextPlayInterface() {
		return nextPlayInterface;
	}

	public int getPlayPos() {
		return playPos;
	}

	public SeekBar getSkbProgress() {
		return skbProgress;
	}

	public String getVideoUrl() {
		return videoUrl;
	}

	public TextView getmCurrentTime() {
		return mCurrentTime;
	}

	public TextView getmEndTime() {
		return mEndTime;
	}

	public boolean isPlaying() {
		return isMediaPlayerNull() ? false : mMediaPlayer.isPlaying();
	}

	@Override
	public void onBufferingUpdate(MediaPlayer mp, int percent) {
		if (skbProgress != null) {
			// percent is a buffered percentage, 0 to 100, passed through unchanged.
			skbProgress.setSecondaryProgress(percent);
		}
	}

	/**
	 * Shows a toast on every completion, then passes the stored playPos so the listener can choose
	 * the next item. Without a listener, playback just stops.
	 */
	@Override
	public void onCompletion(MediaPlayer mp) {
		MyApplication.getInstance().showToast(mContext, "播放下一个视频");
		if (nextPlayInterface != null) {
			nextPlayInterface.nextPlay(getPlayPos());
		}
	}

	/**
	 * Returning true marks the error as handled, so MediaPlayer does not also call onCompletion.
	 * MEDIA_ERROR_UNKNOWN and unlisted codes show the dialog and reset the player to idle, while
	 * what equal to 2 closes the activity with no dialog.
	 */
	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		switch (what) {
		case MediaPlayer.MEDIA_ERROR_UNKNOWN:
			showErrorDialog();
			mp.reset();
			break;
		case 2:
			mContext.finish();
			break;
		default:
			Log.e("LM", "===========onError default=============");
			showErrorDialog();
			mp.reset();
			break;
		}
		return true;
	}

	@Override
	public void onPrepared(MediaPlayer mp) {
		Log.e("LM", "==================onPrepared==================");
		// Once set, this flag lets the timer task post progress updates.
		isVideoPrepared = true;
		if (loading != null && loading.getVisibility() == View.VISIBLE) {
			loading.setVisibility(View.GONE);
		}
		mMediaPlayer.start();
	}

	@Override
	public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
		mVideoWidth = width;
		mVideoHeight = height;
		Log.e("LM", "==================onVideoSizeChanged==================" + mVideoWidth+":"+mVideoHeight );
	}

	public void pause() {
		if (!isMediaPlayerNull()) {
			mMediaPlayer.pause();
		}
	}

	/**
	 * reset returns the player to idle, which setDataSource requires even if a video is already
	 * loaded. prepareAsync then leads to onPrepared, which starts playback. Before the surface
	 * exists this does nothing, and the URL is not stored in videoUrl. Setup failures go through
	 * onError as an unknown error.
	 */
	public void playUrl(String videoUrl) {
		try {
			if (!isMediaPlayerNull()) {
				Log.e("LM", "==================playUrl=================="+videoUrl);
				mMediaPlayer.reset();
				mMediaPlayer.setDataSource(mContext, Uri.parse(videoUrl));
				mMediaPlayer.prepareAsync();
				Log.e("LM", "==================playUrl=========222=========");
			}
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
			onError(mMediaPlayer, MediaPlayer.MEDIA_ERROR_UNKNOWN, 1);
		} catch (IllegalStateException e) {
			e.printStackTrace();
			onError(mMediaPlayer, MediaPlayer.MEDIA_ERROR_UNKNOWN, 1);
		} catch (IOException e) {
			e.printStackTrace();
			onError(mMediaPlayer, MediaPlayer.MEDIA_ERROR_UNKNOWN, 1);
		}
	}

	/**
	 * Nulling the field turns every later control call into a no-op until surfaceCreated builds a
	 * new player.
	 */
	public void release() {
		if (!isMediaPlayerNull()) {
			mMediaPlayer.release();
			mMediaPlayer = null;
		}
	}

	public void setListView(ListView listView) {
		this.listView = listView;
	}

	public void setLoading(RelativeLayout loading) {
		this.loading = loading;
	}

	public void setMediaControll(LinearLayout mediaControll) {
		this.mediaControll = mediaControll;
	}

	public void setNextPlayInterface(NextPlayInterface nextPlayInterface) {
		this.nextPlayInterface = nextPlayInterface;
	}

	/**
	 * The index given back to NextPlayInterface when the current video ends.
	 */
	public void setPlayPos(int playPos) {
		this.playPos = playPos;
	}

	public void setSkbProgress(SeekBar skbProgress) {
		this.skbProgress = skbProgress;
	}

	/**
	 * For the VideoActivity flag this must be set before the surface is created, because
	 * surfaceCreated plays it straight away.
	 */
	public void setVideoUrl(String videoUrl) {
		this.videoUrl = videoUrl;
	}

	public void setmCurrentTime(TextView mCurrentTime) {
		this.mCurrentTime = mCurrentTime;
	}

	public void setmEndTime(TextView mEndTime) {
		this.mEndTime = mEndTime;
	}

	public void start() {
		if (!isMediaPlayerNull()) {
			mMediaPlayer.start();
		}
	}

	public void stop() {
		if (!isMediaPlayerNull()) {
			mMediaPlayer.stop();
		}
	}

	/**
	 * Cancels and drops the timer for good; nothing in this class schedules it again.
	 */
	public void stopTimerTask() {
		if (mTimerTask != null) {
			mTimerTask.cancel();
			mTimerTask = null;
		}
		if (mTimer != null) {
			mTimer.cancel();
			mTimer = null;
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
		Log.e("LM","======================surfaceChanged=================================");
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		Log.e("LM","======================surfaceCreated=================================");
		// surfaceDestroyed dropped the holder, so a surface created again is taken from here.
		mSurfaceHolder = holder;
		mMediaPlayer = new MediaPlayer();
		mMediaPlayer.setDisplay(mSurfaceHolder);
		mMediaPlayer.setScreenOnWhilePlaying(true);
		mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
		// 监听视频缓冲
		mMediaPlayer.setOnBufferingUpdateListener(this);
		// 准备完成
		mMediaPlayer.setOnPreparedListener(this);
		// 播放结束
		mMediaPlayer.setOnCompletionListener(this);
		// 播放出错
		mMediaPlayer.setOnErrorListener(this);

		// Only VideoActivity starts playback here; other flags wait for an explicit playUrl call.
		if (mFlag.equals("VideoActivity")) {
			playUrl(getVideoUrl());
		}
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		mSurfaceHolder = null;
		Log.e("LM", "======================surfaceDestroyed=================================");
		release();
	}

	/**
	 * Told the position of the video that just finished, so the host can decide what to play next.
	 */
	public interface NextPlayInterface {
		public void nextPlay(int playPos);
	}

}
