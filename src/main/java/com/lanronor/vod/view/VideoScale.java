/*
 * Switches the display aspect between 16:9 and 4:3 and resizes a single static HimediaVideoView
 * registered through SetTag, which must be called before the other methods. HisiScale picks an
 * aspect code and hands it to hisiliconSetDisplay, which sends it to the player through invoke.
 * OtherScale instead sizes the view's layout params from the media's proportions.
 */
package com.lanronor.vod.view;

import android.os.Parcel;
import android.os.SystemProperties;
import android.view.ViewGroup;

import com.lanronor.vod.utils.Log;

public class VideoScale {
	public void VideoScale(){}
	private static final String TAG = "VideoScale";
	/**
	 * Shared by every static method. OtherScale does nothing while it is null, and
	 * hisiliconSetDisplay's resulting exception is caught.
	 */
	private static HimediaVideoView videoView = null;
	public static void SetTag(HimediaVideoView video_View){
		videoView = video_View;
	}
	
	/**
	 * Height-over-width ratios that OtherScale compares the media against.
	 */
	public static final float scale_9_16 = (float) 9 / 16;//0.5625
	public static final float scale_3_4 = (float) 3 / 4;// 0.75
	
    /**
     * 更改显示尺寸
     * */
	public static void HisiScale(int scale) {
		
		// Scales 0 and 1 pass straight through. Scale 2 follows the persisted ratio property,
		// which defaults to "1": a stored 0 selects code 1 and anything else code 0. A non-numeric
		// value leaves the display unchanged.
		String systemSet = SystemProperties.get("persist.sys.video.ratio", "1");
		Log.i(TAG, "====systemSet:"+systemSet);
		switch (scale) {
			case 0:
				hisiliconSetDisplay(0);
				break;
			case 1:
				hisiliconSetDisplay(1);
				break;
			case 2:
				try {
					if (Integer.parseInt(systemSet) == 0) {
						hisiliconSetDisplay(1);
					} else {
						hisiliconSetDisplay(0);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			default:
				break;

			} 
	}  
	
	public static void OtherScale(int scale,int mediaHeight,int mediaWidth,int VIDEO_WIDTH,int VIDEO_HEIGHT){
		if(videoView != null){
			ViewGroup.LayoutParams surfaceLayoutParams = videoView.getLayoutParams();
			surfaceLayoutParams.width = VIDEO_WIDTH;
			surfaceLayoutParams.height = VIDEO_HEIGHT;
			videoView.setLayoutParams(surfaceLayoutParams);
			Log.i(TAG,"===========mediaHeight:"+mediaHeight+"=========mediaWidth="+mediaWidth);
			// The closer ratio wins, so 1280x720 gives 0.5625 and stays 16:9 (type 0), while
			// 640x480 gives 0.75 and becomes 4:3. A zero width gives an infinite or NaN ratio,
			// which falls to type 0.
			float percent = (float) mediaHeight / mediaWidth;
			float abs_9_16 = Math.abs(percent - scale_9_16);
			float abs_3_4 = Math.abs(percent - scale_3_4);
			int type = 0;
			if (abs_3_4 < abs_9_16) /* 1代表按照4:3显示；0代表按照16:9显示 */
			{
				type = 1;
			} else {
				type = 0;
			}
			Log.i(TAG,"===========percent:"+percent+"=======abs_9_16:"+abs_9_16+"=======abs_3_4:"+abs_3_4+"=====type:"+type);
			switch (type) {
			case 0:
				surfaceLayoutParams.width = VIDEO_WIDTH;
				if(scale==1){
					// For 16:9 content, scale 1 fixes the height at 560 pixels; other scales fill
					// VIDEO_HEIGHT.
					surfaceLayoutParams.height = 560;
				}else{
					surfaceLayoutParams.height =  VIDEO_HEIGHT;
				}
				Log.i(TAG,"==========16:9============width="+surfaceLayoutParams.width+"=======height:"+surfaceLayoutParams.height);
				break;
	
			case 1:
				surfaceLayoutParams.height = VIDEO_HEIGHT;
				if(scale==0){
					// For 4:3 content, scale 0 keeps full height and sets the width to height
					// times 4/3, so 720 gives 960.
					surfaceLayoutParams.width = VIDEO_HEIGHT *4/3;
				}else{
					surfaceLayoutParams.width = VIDEO_WIDTH;
				}
				Log.i(TAG,"==========4:3============width="+surfaceLayoutParams.width+"=======height:"+surfaceLayoutParams.height);
				break;
	
			}
			videoView.setLayoutParams(surfaceLayoutParams);
		}
	}
	
	/**
	 * Hisilicon display change: 0 for 16:9, 1 for 4:3
	 * 
	 * @param screenTag
	 */
	public static void hisiliconSetDisplay(int screenTag) {

		try {
			Parcel parcel_request = Parcel.obtain();
			// The request carries an interface token, the int 2, then screenTag. After invoke, the
			// tag is also saved in persist.sys.video.cvrs.
			parcel_request.writeInterfaceToken("android.media.IMediaPlayer");
			parcel_request.writeInt(2);
			parcel_request.writeInt(screenTag);
			Parcel parcel_reply = Parcel.obtain();
			videoView.invoke(parcel_request, parcel_reply);
			SystemProperties.set("persist.sys.video.cvrs",
					Integer.toString(screenTag));
			parcel_request.recycle();
			parcel_reply.recycle();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
}
