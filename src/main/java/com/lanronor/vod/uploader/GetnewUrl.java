/*
 * Fetches a server base URL in the background and reports the outcome to a caller's Handler.
 * OpennewThread stores the context and handler in static fields, logs an analytics event,
 * schedules a timeout message, then starts a thread that asks DataInfoUtility for data; the static
 * callback reads the entry under key 6 and, if it holds a URL, stores it in Constant.DefaultUrl
 * and posts VODGETURLOK.
 */
package com.lanronor.vod.uploader;

import android.content.Context;
import android.os.Handler;

import com.ott.dispatch_url.DataInfo;
import com.ott.dispatch_url.DataInfoUtility;
import com.ott.dispatch_url.pub.HandlerCallback;
import com.lanronor.vod.utils.Constant;
import com.lanronor.vod.utils.Log;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

public class GetnewUrl {

	protected static final String TAG = "GetnewUrl";
	private static Context mContext = null;
	private static Handler mHandler = null;
	
	
	/**
	 * Delay in milliseconds before VODGETURL is delivered; 10000 ms is 10 seconds.
	 */
	private static int Sec_time = 10000;
	/**
	 * 打开一条线程
	 * */
	public static void OpennewThread(Context context,Handler mhandler){
		mContext = context;
		mHandler = mhandler;
		Map<String, String> hashMap = new HashMap<String, String>();
		hashMap.put("type", "getdata");
		MobclickAgent.onEvent(mContext, "yh_vod_getdata", hashMap);//getdata 获取streamer固定地址
		// Posted before the fetch starts and not removed here, so the handler receives VODGETURL
		// after 10 s even when VODGETURLOK came first.
		mHandler.sendEmptyMessageDelayed(Constant.VODGETURL, Sec_time);//10s之后超时
         new Thread(){  
             @Override  
             public void run() {  
                 DataInfoUtility.getInstance().startToGetData(getHttpUploaderCallback,mContext);  
             }  
         }.start(); 
		
	}
	/**
	 * getdata 接口获取streamer返回
	 */
	static HandlerCallback getHttpUploaderCallback = new HandlerCallback(){  	
			
			@Override  
			public void onGetDataSuccess(Map<Integer, DataInfo> dataInfoMap) { 					
				super.onGetDataSuccess(dataInfoMap);
				
				DataInfo systemFeaturesServerDataInfo = dataInfoMap.get(6);    				
				if(systemFeaturesServerDataInfo!=null) {  					
					String systemFeaturesServer = systemFeaturesServerDataInfo.getDataUrl();
					Log.i(TAG, "systemFeaturesServer:" + systemFeaturesServer);
					// A null, empty or whitespace-only URL leaves DefaultUrl unchanged and posts
					// nothing, so only the timeout message arrives.
					if(systemFeaturesServer!=null&&!systemFeaturesServer.trim().isEmpty()){	
						if(mHandler != null){
							Constant.DefaultUrl = systemFeaturesServer;
							mHandler.sendEmptyMessage(Constant.VODGETURLOK);
						}
					}					
				}else {  					
					Log.e("systemFeaturesServer is null or is empty !!!","");    			
				}
				
			} 
	};
}
