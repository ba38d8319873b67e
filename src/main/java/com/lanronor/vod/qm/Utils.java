/*
 * Holds stateless helpers, so one instance can be shared or a new one made per call.
 */
package com.lanronor.vod.qm;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.lanronor.vod.R;
import com.lanronor.vod.utils.Common;

import java.io.IOException;
import java.io.InputStream;

/**
 * Small helpers of the football screens: a frugal decode of a drawable, the two team logos of a
 * match and the time text of the player.
 */
public class Utils {

	/**
	 * Decodes a bitmap drawable straight from its raw resource in RGB_565, half the memory of
	 * ARGB_8888. Gives null when the resource is not a bitmap.
	 */
	public Bitmap readBitMap(Context context, int resId) {
		BitmapFactory.Options opt = new BitmapFactory.Options();
		opt.inPreferredConfig = Bitmap.Config.RGB_565;
		// The raw stream is decoded directly, so none of the density scaling of decodeResource
		// applies, and the finally block closes it even when decoding throws.
		InputStream is = context.getResources().openRawResource(resId);
		try {
			return BitmapFactory.decodeStream(is, null, opt);
		} finally {
			try {
				is.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Loads the home team's logo into home and the away team's into away, with the default logo
	 * while loading, for an empty URL and on failure (as the match list does).
	 */
	public void setLogoImage(ImageLoader imageLoader, MatchData matchData,
			ImageView home, ImageView away) {
		// The options are built on every call; caching in memory and on disc lets later calls for
		// the same logo URL skip the network, and EXACTLY_STRETCHED scales each decoded logo to
		// its view's target size.
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.default_logo)
				.showImageForEmptyUri(R.drawable.default_logo)
				.showImageOnFail(R.drawable.default_logo).cacheInMemory(true)
				.cacheOnDisc(true).bitmapConfig(Bitmap.Config.RGB_565)
				.imageScaleType(ImageScaleType.EXACTLY_STRETCHED).build();
		// Both logos share the same options; loading runs asynchronously, so each view shows the
		// default logo until its own load finishes.
		imageLoader.displayImage(matchData.getHome_logo(), home, options);
		imageLoader.displayImage(matchData.getAway_logo(), away, options);
	}

	/**
	 * Milliseconds as "HH:MM:SS", the same text as Common.getTimeFormatValue.
	 */
	public String generateTime(int time) {
		// Adds nothing to Common's conversion; a format change made there changes both.
		return Common.getTimeFormatValue(time);
	}
}
