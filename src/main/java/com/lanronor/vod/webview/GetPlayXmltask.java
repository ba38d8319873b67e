/*
 * Fetches, off the UI thread, the play XML for one episode of an album and stores it in the
 * album's Playxml field, trying the chosen source first and then each other source in turn until
 * one has play links or a web page. It re-arms a 120-second NETTIMEOUT message on the shared
 * Handler and posts codes to that Handler: 1007 when it switches source, 1004 when nothing was
 * found or an exception occurred, and 1006 half a second after finishing. onPostExecute then shows
 * the WebView and loads the page when a web URL came back.
 */
package com.lanronor.vod.webview;

import android.os.AsyncTask;
import android.os.Handler;
import android.view.View;
import android.webkit.WebView;

import com.lanronor.vod.utils.Common;
import com.lanronor.vod.utils.Constant;
import com.lanronor.vod.utils.Log;
import com.lanronor.vod.view.VideoAlbumTask;
import com.lanronor.vod.xmlclass.AlbumInfo;
import com.lanronor.vod.xmlclass.playxmlInfo;

public class GetPlayXmltask extends AsyncTask<String, String, AlbumInfo> {
	
	private String TAG = GetPlayXmltask.class.getSimpleName();
	private int Page = 0;
	private boolean isPlayxml = true;
	private Handler mHandler = null;
	private AlbumInfo m_playlist = null;
	private String currentUrl = null;
	private int m_currentIndex = 0;
	private int currentSource = 0;
	private WebView webview = null;
	
	public GetPlayXmltask(AlbumInfo playlist,String url,int currentIndex,int source,WebView webView,Handler handler) {
		mHandler=handler;
		m_playlist=playlist;
		currentUrl=url;
		m_currentIndex=currentIndex;
		currentSource=source;
		webview = webView;
	}
	
	@Override
	protected AlbumInfo doInBackground(String... params) {
		AlbumInfo albumInfo=m_playlist;
		try {
			Log.e("", "currentUrl=============BBBBBBBBB=========="+currentUrl);

			String pathurl=currentUrl;
	    	// Drops any pending timeout first so only one NETTIMEOUT is queued, counting from this
	    	// request.
	    	if (mHandler.hasMessages(Constant.NETTIMEOUT)) {
	    		mHandler.removeMessages(Constant.NETTIMEOUT);
			}
	    	mHandler.sendEmptyMessageDelayed(Constant.NETTIMEOUT, 120000L);
	    	
	    	Log.e("", "pathurl=========fff=========="+pathurl);
	    	playxmlInfo _playxmlInfo=new playxmlInfo();
	    		pathurl=VideoAlbumTask.Geturl(m_playlist,pathurl,m_currentIndex,currentSource);
			Log.e("", "GetAlbumTask pathurl=====AAAAA========"+pathurl);
			if(isPlayxml)
			{
				if(Common.SERVICETYPE == 1) {
					_playxmlInfo=VideoAlbumTask.playXML(pathurl);
				}
				if(isEmpty(_playxmlInfo))
				{
					// try the other sources in turn until one yields a play list or a web page
					int num=m_playlist.MediaDisplay.medialist.size();
					int tmp_source = currentSource;
					// With three sources and currentSource 1 it tries 2, then wraps to 0, then
					// meets 1 and stops, so each other source is tried once.
					for(int cnt=0;cnt<num;cnt++)
					{
						tmp_source++;
						if(tmp_source >= num) {
							tmp_source = 0;
						}
						Log.i(TAG,"_playxmlInfo tmp_source ="+tmp_source);
						if(tmp_source == currentSource) {
							break;
						} else {
							String pathurl1=m_playlist.MediaDisplay.medialist.get(tmp_source).link;
							pathurl1 = VideoAlbumTask.Geturl(m_playlist,pathurl1,m_currentIndex,tmp_source);
							if(isPlayxml) {
								if(Common.SERVICETYPE == 1) {
									_playxmlInfo = VideoAlbumTask.playXML(pathurl1);
								}
							} else {
								break;
							}
							if(isEmpty(_playxmlInfo)) {
							
							} else {
								// Keeping the working index makes GetType below use the source
								// that answered.
								currentSource = tmp_source;
								mHandler.sendEmptyMessage(1007);
								Log.e(TAG,"_playxmlInfo currposition =" + currentSource);
								break;
							}
			            }
					}
				}
				
				Log.e("", "GetAlbumTask pathurl====BBBBB========="+currentUrl);
	
				if(isEmpty(_playxmlInfo))
				{
					Log.e(TAG, "=0=0=0=0=0=0=0=0=0=0=0=0=0");
					// 1004 means no source gave entries or a page, yet the album is still returned.
					mHandler.sendEmptyMessage(1004);
				}	 
	        }
	        // albumInfo is m_playlist itself, so the caller's album is changed in place, even when
	        // the result is empty.
	        albumInfo.Playxml=_playxmlInfo;
	        VideoAlbumTask.GetType(albumInfo,currentSource);
	        if(isPlayxml)
	        {
	        	mHandler.sendEmptyMessageDelayed(1006, 500L);
	        }
	        Log.e("", "currentUrl=============CCCCCCCCCCC=========="+currentUrl);
			return albumInfo;
		} catch (Exception e) {
			
			// The return in the first pass leaves the method, so the body runs once and the task
			// yields null.
			while(true)
			{
				Log.e(TAG, "error!!error!!error!!error!!error!!error!!error!!");
				mHandler.sendEmptyMessage(1004);
				e.printStackTrace();
				try {
					return null;
				} catch (Exception e1) {
					e=e1;
				}
			}
		}
	}
	/**
	 * A play XML counts when it has play links or a web page.
	 */
	public static boolean isEmpty(playxmlInfo info) {
		// Example: no list entries but a non-empty weburl gives false.
		return (info.listinfo==null||info.listinfo.size()<=0)
				&& (info.weburl==null||info.weburl.length()<=0);
	}

	@Override
	protected void onPostExecute(AlbumInfo albumInfo) {
		// Null comes only from the exception path in doInBackground.
		if (albumInfo == null) {
			return;
		}
		String weburl=albumInfo.Playxml.weburl;
		
		if (weburl!=null && weburl.length()>0) {
			webview.setVisibility(View.VISIBLE);
			webview.loadUrl(weburl);
			return;
		}
	}
}
