package com.lanronor.vod.qm;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.PersistentCookieStore;
import com.loopj.android.http.RequestParams;
import com.lanronor.vod.utils.Log;

import java.util.LinkedList;

/**
 * All requests share one static client, so a cookie store set here applies to every later request.
 */
public class RestClient {

	public static final String BASE_URL = "http://api.sportsfeed.example/index.php?";
	public static final String TestBaseUrl = "http://api.testfeed.example/index.php?";

	private static AsyncHttpClient client = new AsyncHttpClient();

	/**
	 * The client hands replies to the main thread through a Handler that holds the response handler only
	 * weakly, so a handler nothing else holds could be collected before its reply arrives. The latest 64,
	 * more than are ever in flight at once, are held here.
	 */
	private static final LinkedList<AsyncHttpResponseHandler> pending = new LinkedList<AsyncHttpResponseHandler>();

	private static synchronized AsyncHttpResponseHandler hold(AsyncHttpResponseHandler responseHandler) {
		pending.addLast(responseHandler);
		if (pending.size() > 64) {
			pending.removeFirst();
		}
		return responseHandler;
	}

	public static void get(String url, RequestParams params,
			AsyncHttpResponseHandler responseHandler) {
		client.get(getAbsoluteUrl(url), params, hold(responseHandler));
	}

	/**
	 * Takes the URL unchanged, without BASE_URL.
	 */
	public static void get2(String url, RequestParams params,
			AsyncHttpResponseHandler responseHandler) {
		client.get(url, params, hold(responseHandler));
	}

	/**
	 * Plain concatenation. BASE_URL already ends with "?", so relativeUrl should be query text
	 * such as "a=1", not a path.
	 */
	private static String getAbsoluteUrl(String relativeUrl) {
		Log.e("LM", "URL=" + BASE_URL + relativeUrl);
		return BASE_URL + relativeUrl;
	}

	public static void post(String url, RequestParams params,
			AsyncHttpResponseHandler responseHandler) {
		client.post(getAbsoluteUrl(url), params, hold(responseHandler));
	}

	public static void post2(String url, RequestParams params,
			AsyncHttpResponseHandler responseHandler) {
		client.post(url, params, hold(responseHandler));
	}

	public static void setCookieStore(PersistentCookieStore cookieStore) {
		client.setCookieStore(cookieStore);// 设置保存cookie信息，可以在任意请求之前调用
	}



}
