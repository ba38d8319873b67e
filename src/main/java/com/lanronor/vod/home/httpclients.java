/*
 * Wraps Apache HttpClient for three requests that block the calling thread: form POST, GET as
 * text, and GET decoded into a Bitmap. The two text calls share getText, which checks the status
 * and reads the body. Every public method catches its own exceptions, logs them and returns null,
 * so callers only need a null test. A new DefaultHttpClient is made per call, so calls share no
 * connection state.
 */
package com.lanronor.vod.home;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.lanronor.vod.utils.Log;

import java.io.InputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

/**
 * Blocking HTTP fetches of the server's text replies and of images. Each returns null when the
 * request fails or the reply is not 200.
 */
public class httpclients {

	private static final String TAG = "httpclients";

	/**
	 * POSTs to the part of url before its last "?" and sends the part after it as the form
	 * body; the caller appends "?" when it has no form fields, so the whole URL, query and
	 * all, is the address.
	 */
	public static String getNetworkData(String url) {
		int split = url.lastIndexOf('?');
		String address = split < 0 ? url : url.substring(0, split);
		String params = split < 0 ? "" : url.substring(split + 1);
		try {
			HttpPost post = new HttpPost(address);
			// The params go out unchanged as UTF-8 text, so they must already be URL-encoded.
			StringEntity body = new StringEntity(params, "UTF-8");
			body.setContentType("application/x-www-form-urlencoded");
			post.setEntity(body);
			return getText(post);
		} catch (Exception e) {
			Log.e(TAG, "getNetworkData " + url + ": " + e);
			return null;
		}
	}

	/**
	 * GETs url and returns the reply body as text (UTF-8 unless the reply names a charset).
	 */
	public static String getNetworkDataGet(String url) {
		try {
			return getText(new HttpGet(url));
		} catch (Exception e) {
			Log.e(TAG, "getNetworkDataGet " + url + ": " + e);
			return null;
		}
	}

	/**
	 * GETs url and decodes the reply as an image.
	 */
	public static Bitmap loadImageFromInternet(String url) {
		try {
			HttpClient client = new DefaultHttpClient();
			HttpResponse response = client.execute(new HttpGet(url));
			// A status other than 200 is logged and gives null without reading the body.
			if (response.getStatusLine().getStatusCode() != HttpStatus.SC_OK) {
				Log.e(TAG, "loadImageFromInternet " + url + ": "
						+ response.getStatusLine().getStatusCode());
				return null;
			}
			HttpEntity entity = response.getEntity();
			InputStream in = entity.getContent();
			try {
				// decodeStream also gives null when the bytes do not decode to an image, which
				// callers see the same way as a failed request.
				return BitmapFactory.decodeStream(in);
			} finally {
				// Closed in finally, so the stream is released even when decoding throws.
				in.close();
			}
		} catch (Exception e) {
			Log.e(TAG, "loadImageFromInternet " + url + ": " + e);
			return null;
		}
	}

	/**
	 * Exceptions propagate from here to the public caller, which turns them into null.
	 */
	private static String getText(HttpUriRequest request) throws Exception {
		HttpClient client = new DefaultHttpClient();
		HttpResponse response = client.execute(request);
		if (response.getStatusLine().getStatusCode() != HttpStatus.SC_OK) {
			Log.e(TAG, request.getURI() + ": " + response.getStatusLine().getStatusCode());
			return null;
		}
		return EntityUtils.toString(response.getEntity(), "UTF-8");
	}
}
