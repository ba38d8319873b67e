/*
 * Wraps one SharedPreferences file for reading and writing single settings by key.
 */
package com.lanronor.vod.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's stored settings, kept in the private preferences file "configuration": e.g. the last
 * good home menu XML under "oldxmlstring", the image URL suffix "rzvalue", the flag "isup".
 */
public class ConfiguRation {

	private static final String FILE_NAME = "configuration";

	private SharedPreferences sharedPreferences;

	public ConfiguRation(Context context) {
		sharedPreferences = context.getSharedPreferences(FILE_NAME,
				Context.MODE_PRIVATE);
	}

	public String getShardString(String key, String defValue) {
		return sharedPreferences.getString(key, defValue);
	}

	/**
	 * Reads an int entry; getInt throws ClassCastException if the key holds a string, such as one
	 * written by shardString.
	 */
	public int getShardString(String key, int defValue) {
		return sharedPreferences.getInt(key, defValue);
	}

	public void shardString(String key, String value) {
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putString(key, value);
		// commit writes synchronously, so the value is stored when the call returns; its success
		// flag is not checked.
		editor.commit();
	}
}
