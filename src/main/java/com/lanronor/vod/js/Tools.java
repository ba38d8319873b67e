/*
 * Provides two static helpers, used by the script bridge and WebClient, that write a string to a
 * file and fetch a URL's body as text. Both swallow failures, so callers learn of them only
 * through a null body or a missing file.
 */
package com.lanronor.vod.js;

import android.util.Log;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

public class Tools{
	private static final String TAG="Tools";
	/**
	 * 将内容直接写到文件。
	 * 
	 * @param filePath 要写入的文件路径
	 * @param json 要写入的内容
	 */
	public static boolean writeString2File(String filePath, String json) {
		FileWriter fw = null;
		File file = new File(filePath);
		if (json != null) {
			try {
				if (!file.exists()) file.createNewFile();
				fw = new FileWriter(file);
				BufferedWriter out = new BufferedWriter(fw);
				out.write(json, 0, json.length());
				out.flush();
				out.close();
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				if (fw != null) {
					try {
						fw.close();
					} catch (IOException e) {
					}
				}
			}
		}
		return true;
	}
	
	/**
	 * Returns the body only on status 200, decoded as UTF-8 unless the response declares a
	 * charset; it returns null otherwise or on any exception.
	 */
	public static String getHttpContent(String url){
		String str=null;
		try {
			Log.e(TAG, "url================"+url);
			DefaultHttpClient client = new DefaultHttpClient();
			HttpGet request = new HttpGet(url);
			HttpResponse response = client.execute(request);
			if(response.getStatusLine().getStatusCode() == HttpStatus.SC_OK){
				str = EntityUtils.toString(response.getEntity(), "utf-8");
			}
		}catch (Exception e) {
		}
		return str;
	}
}
