/*
 * Loads the URL from the "weburl" extra in a JavaScript-enabled WebView, keeps link navigation
 * inside it, and reports page views and time to MobclickAgent. After starting that load it reads
 * the album, episode index, source and current URL extras and hands them, with the WebView and
 * mHandler, to GetPlayXmltask. Without an album the activity finishes at once.
 */
package com.lanronor.vod.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.lanronor.vod.R;
import com.lanronor.vod.webview.GetPlayXmltask;
import com.lanronor.vod.xmlclass.AlbumInfo;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

/**
 * Shows the page from the "weburl" extra with JavaScript enabled. The player starts it for a web
 * source with the album, series, source and currenturl extras too, and GetPlayXmltask then
 * checks that episode's play XML again and loads its weburl.
 */
public class VideoPlayWebview extends Activity {
	private WebView webview;
	private GetPlayXmltask task = null;
	AlbumInfo m_playlist = null;
	private String  currentUrl = null;	
	private int currentSource = 0;
	private int m_currentIndex = 0;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.webview);
		Map<String, String> map2 = new HashMap<String, String>();
		map2.put("type", "VideoPlayWebview");
		MobclickAgent.onEvent(VideoPlayWebview.this, "yh_vod_hometype", map2);
		String weburl = getIntent().getStringExtra("weburl");
		webview = (WebView) findViewById(R.id.webview);
		webview.getSettings().setJavaScriptEnabled(true);
		webview.loadUrl(weburl);
		webview.setVisibility(View.VISIBLE);
		// Set after loadUrl, so only navigation after the first request goes through
		// MyWebViewClient.
		webview.setWebViewClient(new MyWebViewClient());
		getIntentExtra();
	}

	private void getIntentExtra() {

		// 获取选集信息
		m_playlist = (AlbumInfo) this.getIntent().getSerializableExtra("album");
		// The first page load has already started by the time this check closes the activity.
		if (m_playlist == null) {
			finish();
		} else {
			// 获取当前视频信息
			m_currentIndex = getIntent().getIntExtra("series", 0);
			currentSource = getIntent().getIntExtra("source", 0);
			currentUrl = getIntent().getStringExtra("currenturl");
			task = new GetPlayXmltask(m_playlist, currentUrl, m_currentIndex, currentSource, webview, mHandler);
			task.execute();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean consumed=false;
		// Only when the WebView has history does Back step back, destroy the WebView and finish;
		// without history the default back handling runs.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && webview.canGoBack()) {
			webview.goBack();
			webview.destroy();
			finish();
			return true;
		} else {
			consumed=super.onKeyDown(keyCode, event);
		}

		return consumed;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		MobclickAgent.onPageEnd(this.getClass().getSimpleName());
		MobclickAgent.onPause(this);
		super.onPause();
	}

	@Override
	protected void onResume() {
		MobclickAgent.onPageStart(this.getClass().getSimpleName()); // 统计页面
		MobclickAgent.onResume(this); // 统计时长
		super.onResume();
	}

	/**
	 * Returning true after loading the URL itself keeps followed links inside this WebView instead
	 * of handing them to another app.
	 */
	public class MyWebViewClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			view.loadUrl(url);
			return true;
		}
	}

	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {

			}
		}
	};
}
