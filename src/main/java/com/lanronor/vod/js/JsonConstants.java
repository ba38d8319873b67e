/*
 * Reads a key from a JSON object as a string, returning null when the key is missing, is JSON
 * null, or cannot be read.
 */
package com.lanronor.vod.js;

import org.json.JSONObject;

public class JsonConstants {
	private static final String TAG = "JsonConstants";
	
	//校验属性
	public static String CheckJson(JSONObject jobject,String key){
		String result = null;
		try {
			if(!jobject.isNull(key)){
				result = jobject.getString(key);
			}			
		} catch (Exception e) {
		}
		return result;
	}
	
}
