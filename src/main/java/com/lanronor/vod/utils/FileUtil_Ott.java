/*
 * Reads one line of build configuration from the app's assets.
 */
package com.lanronor.vod.utils;

import android.content.Context;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * Reads the name of the channel the build was made for (a store key such as "dangbei", or "self"
 * for the app's own release) from the asset file "channel.txt".
 */
public class FileUtil_Ott {

	private static final String CHANNEL_FILE = "channel.txt";

	/**
	 * The first line of the file, trimmed; null when the build carries no such file.
	 */
	public static String readFromFile(Context context) {
		BufferedReader reader = null;
		try {
			reader = new BufferedReader(new InputStreamReader(context.getAssets()
					.open(CHANNEL_FILE), "UTF-8"));
			String line = reader.readLine();
			// An empty file gives an empty string, not null, so null always means the asset could
			// not be opened or read.
			return line == null ? "" : line.trim();
		} catch (IOException e) {
			Log.i("FileUtil_Ott", "no channel file: " + e.getMessage());
			return null;
		} finally {
			// The finally block runs after either return value is computed, and a failed close is
			// only printed.
			if (reader != null) {
				try {
					reader.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}
}
