/*
 * Hosts an invisible, transparent WebView over the activity's decor view and loads a configuration
 * page into it. The page is downloaded once per successful attempt, with the bundled asset as the
 * fallback. initWebView must be called before runJs because loading uses the view it creates. Page
 * script reaches native code through the myyh bridge, and its play lists return through the static
 * handler set by SetvideoView, which all instances share.
 */
package com.lanronor.vod.js;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.ott.dispatch_url.DomainUtils;
import com.lanronor.vod.utils.Common;
import com.lanronor.vod.utils.Constant;

import java.io.File;

public class WebClient {
	private WebView mWebView;
	Activity mActivity = null;
	private String filePath = null;
	private int jsUpdate = 0;
	/**
	 * Static so that JavaScriptInterface can reach it without an instance; SetvideoViewPlay drops
	 * messages while it is null.
	 */
	private static Handler playHandler = null;
	private static String url = null;
	static final int CHANNEL_LOADED = 4;
	private static final int FADE_OUT = 0;
	public WebClient(Activity activity) {
		mActivity = activity;
	}

	@SuppressLint({ "SetJavaScriptEnabled", "JavascriptInterface" })
	public void initWebView() {

		if (mWebView == null) {
			mWebView = new WebView(mActivity);
			((FrameLayout) mActivity.getWindow().getDecorView())
					.addView(mWebView);
			mWebView.getSettings().setDefaultTextEncodingName("utf-8");
			mWebView.getSettings().setJavaScriptEnabled(true);

			mWebView.setWebChromeClient(new YuHeWebClient());
			mWebView.setBackgroundColor(Color.TRANSPARENT);
			mWebView.setVisibility(View.INVISIBLE);
			mWebView.addJavascriptInterface(new JavaScriptInterface(mActivity.getCacheDir()), "myyh");
		}
	}

	public void runJs() {
		filePath=Constant.filePath;
		// jsUpdate is 0 before any attempt, 1 while a download runs, 2 after a failure and 100
		// after success. States 0 and 2 start a download, so a failure is retried on the next
		// call, while states 1 and 100 load at once.
		if(jsUpdate!=100&&jsUpdate!=1){
			jsUpdate=1;
			new Thread(new Runnable() {
				@Override
				public void run() {
					try {
						String dstFilePaht=mActivity.getCacheDir().getAbsolutePath()+"/vod_config.html";
						Log.e("", "dstFilePaht========="+dstFilePaht);
						String tmpFilePath=dstFilePaht+".tmp";
						DomainUtils.setServerType(6);
						String str=Tools.getHttpContent(DomainUtils.getRequestUrl(mActivity.getApplicationContext())+"/script/vodconfig.html");
						if(str==null){
							//若下载失败则直接用本地资源
							filePath="/android_asset/vodconfig.html";
							jsUpdate=2;
						}else{
							Log.e("", "111tmpFilePath========="+tmpFilePath);
							Tools.writeString2File(tmpFilePath,str);
							Log.e("", "222tmpFilePath========="+tmpFilePath);
							File file=new File(dstFilePaht);
							if(file.exists()){
								file.delete();
							}
							Log.e("", "file========="+file);
							File tmpFile=new File(tmpFilePath);
							tmpFile.renameTo(file);
							filePath=dstFilePaht;
							Log.e("", "filePath========="+filePath);
							Constant.filePath=filePath;
							jsUpdate=100;// 保证只下载一次
						}
						
					} catch (Exception e) {
						//若下载失败则直接用本地资源
						filePath="/android_asset/vodconfig.html";
						jsUpdate=2;
					}
					// 下载完（或失败）再加载，新脚本这次就用上
					loadJs();
				}
			}).start();
			return;
		}
		// When a download is already running, this loads the path Constant.filePath held, without
		// waiting for the download.
		loadJs();
	}

	private void loadJs() {
		Log.e("", "filePath----------"+filePath);
		// Only downloaded paths are checked on disk; any path containing android_asset is loaded
		// without a check.
		if(filePath.indexOf("android_asset")==-1){
			// 若不存在则用assets资源
			File file=new File(filePath);
			if(!file.exists()){
				filePath="/android_asset/vodconfig.html";
			}
		}
		// loadUrl must run on the UI thread, and loadJs is also called from the download thread.
		mActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Log.e("", "runOnUiThread----------"+filePath);
				mWebView.loadUrl("file://" + filePath);
			}
		});

	}
	public void SetvideoView(Handler mHandle) {
		playHandler=mHandle ; 
		
	}
	public static void SetvideoUrl(String url2) {
		url=url2;
	}
	public static String GetvideoUrl() {
		return url;
	}
	
	/**
	 * Wraps the list in a PLAY_START message, and does nothing if no handler has been set or the
	 * list is null.
	 */
	public static void SetvideoViewPlay(JsonData playadd) {
		Bundle mBundle;
		if (playHandler!=null&&playadd!=null){
			Message message = new Message();
			message.what = Common.PLAY_START;
			mBundle = new Bundle();
			mBundle.putSerializable("playadd", playadd);
			message.setData(mBundle);
			playHandler.sendMessage(message);
		}
	}
}
