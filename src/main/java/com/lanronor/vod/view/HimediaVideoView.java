/*
 * Wraps one MediaPlayer at a time behind VideoView-like calls. setVideoPath opens and prepares a
 * new player, and start and seekTo either act at once or are stored and run in onPrepared. The
 * surface callback attaches or detaches the display as the surface comes and goes, independent of
 * the player's life. release ends the current player and clears mPrepared, which every query
 * checks.
 */
package com.lanronor.vod.view;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Parcel;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

/**
 * The player's video view: a SurfaceView that plays one address at a time in an
 * android.media.MediaPlayer. Its size is the layout params it is given (VideoScale,
 * VideoPlayScale); it does not fit itself to the video.
 */
public class HimediaVideoView extends SurfaceView {

	public MediaPlayer mMediaPlayer = null;
	private SurfaceHolder mSurfaceHolder = null;
	private String mPath = null;
	/**
	 * True only between onPrepared and the next release; every player call is gated on it.
	 */
	private boolean mPrepared = false;
	// start and seekTo asked for before the player is prepared are done once it is
	private boolean mStartWhenPrepared = false;
	/**
	 * 0 means no pending seek, so seekTo(0) before preparing drops any stored seek and the player
	 * begins at its own start.
	 */
	private int mSeekWhenPrepared = 0;
	/**
	 * Kept here and called from mPreparedListener after the pending seek and start; it is never
	 * set on the player itself.
	 */
	private MediaPlayer.OnPreparedListener mOnPreparedListener = null;
	private MediaPlayer.OnCompletionListener mOnCompletionListener = null;
	private MediaPlayer.OnErrorListener mOnErrorListener = null;

	public HimediaVideoView(Context context) {
		super(context);
		init();
	}

	public HimediaVideoView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public HimediaVideoView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		getHolder().addCallback(mSHCallback);
	}

	/**
	 * The player is opened at once; the picture joins it when the surface exists.
	 */
	public void setVideoPath(String path) {
		mPath = path;
		mStartWhenPrepared = false;
		mSeekWhenPrepared = 0;
		openVideo();
	}

	private void openVideo() {
		// Only one player lives at a time; the old one is reset and released first.
		release();
		try {
			mMediaPlayer = new MediaPlayer();
			mMediaPlayer.setOnPreparedListener(mPreparedListener);
			mMediaPlayer.setOnCompletionListener(mOnCompletionListener);
			mMediaPlayer.setOnErrorListener(mOnErrorListener);
			mMediaPlayer.setDataSource(mPath);
			// The holder is null if the surface does not exist yet; surfaceCreated attaches it
			// later.
			mMediaPlayer.setDisplay(mSurfaceHolder);
			mMediaPlayer.prepareAsync();
		} catch (Exception e) {
			e.printStackTrace();
			if (mOnErrorListener != null) {
				mOnErrorListener.onError(mMediaPlayer, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
			}
		}
	}

	public void start() {
		if (mMediaPlayer != null && mPrepared) {
			mMediaPlayer.start();
		} else {
			mStartWhenPrepared = true;
		}
	}

	public void pause() {
		if (isPlaying()) {
			mMediaPlayer.pause();
		}
		// Clearing the flag makes a pause before preparation cancel a start queued for it.
		mStartWhenPrepared = false;
	}

	public void seekTo(int msec) {
		if (mMediaPlayer != null && mPrepared) {
			mMediaPlayer.seekTo(msec);
		} else {
			mSeekWhenPrepared = msec;
		}
	}

	/**
	 * -1 until the player is prepared.
	 */
	public int getDuration() {
		if (mMediaPlayer != null && mPrepared) {
			return mMediaPlayer.getDuration();
		}
		return -1;
	}

	public int getCurrentPosition() {
		if (mMediaPlayer != null && mPrepared) {
			return mMediaPlayer.getCurrentPosition();
		}
		return 0;
	}

	public boolean isPlaying() {
		return mMediaPlayer != null && mPrepared && mMediaPlayer.isPlaying();
	}

	public void stopPlayback() {
		release();
		mStartWhenPrepared = false;
	}

	private void release() {
		if (mMediaPlayer != null) {
			mMediaPlayer.reset();
			mMediaPlayer.release();
			mMediaPlayer = null;
		}
		mPrepared = false;
	}

	/**
	 * Hands a vendor request (e.g. VideoScale's display mode) to the player.
	 */
	public void invoke(Parcel request, Parcel reply) {
		// Uses the player without a null check, so call it only between setVideoPath and
		// stopPlayback.
		mMediaPlayer.invoke(request, reply);
	}

	public void setOnPreparedListener(MediaPlayer.OnPreparedListener l) {
		mOnPreparedListener = l;
	}

	public void setOnCompletionListener(MediaPlayer.OnCompletionListener l) {
		mOnCompletionListener = l;
		// Completion and error listeners also go straight onto the live player, so a change takes
		// effect without reopening.
		if (mMediaPlayer != null) {
			mMediaPlayer.setOnCompletionListener(l);
		}
	}

	public void setOnErrorListener(MediaPlayer.OnErrorListener l) {
		mOnErrorListener = l;
		if (mMediaPlayer != null) {
			mMediaPlayer.setOnErrorListener(l);
		}
	}

	private MediaPlayer.OnPreparedListener mPreparedListener = new MediaPlayer.OnPreparedListener() {
		@Override
		public void onPrepared(MediaPlayer mp) {
			mPrepared = true;
			// The seek runs before the start so playback begins at the stored position:
			// seekTo(30000) and then start() before preparing plays from 30 s.
			if (mSeekWhenPrepared != 0) {
				mp.seekTo(mSeekWhenPrepared);
				mSeekWhenPrepared = 0;
			}
			if (mStartWhenPrepared) {
				mStartWhenPrepared = false;
				mp.start();
			}
			if (mOnPreparedListener != null) {
				mOnPreparedListener.onPrepared(mp);
			}
		}
	};

	private SurfaceHolder.Callback mSHCallback = new SurfaceHolder.Callback() {
		@Override
		public void surfaceCreated(SurfaceHolder holder) {
			mSurfaceHolder = holder;
			if (mMediaPlayer != null) {
				mMediaPlayer.setDisplay(holder);
			}
		}

		@Override
		public void surfaceChanged(SurfaceHolder holder, int format, int w, int h) {
		}

		@Override
		public void surfaceDestroyed(SurfaceHolder holder) {
			mSurfaceHolder = null;
			if (mMediaPlayer != null) {
				// Detaching keeps the player from drawing to a dead surface; the player keeps its
				// state and is not paused here.
				mMediaPlayer.setDisplay(null);
			}
		}
	};
}
