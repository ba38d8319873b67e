/*
 * Reads and writes images by key under the app's private files folder, so they last across
 * restarts until cleared. The key is used as the file name exactly as given, so it must be a valid
 * name.
 */
package com.lanronor.vod.bitmapfactory;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.lanronor.vod.utils.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Images kept as PNG files in the app's files/ImageCache folder, one file per key (BitmapUtil
 * uses the MD5 of the image URL). The home screen empties the same folder when its menu changes.
 */
public class BitmapDiskCache {

	private static final String TAG = "BitmapDiskCache";
	private static final String CACHE_DIR = "ImageCache";

	public BitmapDiskCache(Context context) {
		getCacheDir(context).mkdirs();
	}

	private File getCacheDir(Context context) {
		return new File(context.getFilesDir(), CACHE_DIR);
	}

	/**
	 * The image stored under key, or null when there is none or it cannot be decoded.
	 */
	public Bitmap getBitmap(String key, Context context) {
		File file = new File(getCacheDir(context), key);
		if (!file.exists()) {
			return null;
		}
		// This also returns null when the file exists but cannot be decoded, such as a truncated
		// file.
		return BitmapFactory.decodeFile(file.getAbsolutePath());
	}

	public void saveBmpToCache(Bitmap bitmap, String key, Context context) {
		File dir = getCacheDir(context);
		// The folder is made again in case it was removed after construction, since opening the
		// file would fail without it.
		dir.mkdirs();
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(new File(dir, key));
			// PNG ignores the quality value, and a file already stored under this key is
			// overwritten.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		} catch (IOException e) {
			Log.e(TAG, "saveBmpToCache " + key + ": " + e);
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Deletes every cached image.
	 */
	public void clearOutBitmap(Context context) {
		File[] files = getCacheDir(context).listFiles();
		if (files == null) {
			return;
		}
		for (File file : files) {
			file.delete();
		}
	}
}
