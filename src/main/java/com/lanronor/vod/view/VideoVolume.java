/*
 * Maps the device's 0–15 system volume onto thirteen display levels and, on Hisilicon hardware
 * only, clears a mute on the music stream.
 */
package com.lanronor.vod.view;

import android.media.AudioManager;

import com.lanronor.vod.R;
import com.lanronor.vod.utils.MainUtils;

public  class VideoVolume {
	/**
	 * 音量等级及对应的音量图片
	 */
		public static int[] Volume = { 0, 1, 2, 4, 5, 6, 8, 9, 10, 12, 13, 14, 15} ;
		/**
		 * Parallel to Volume, with one drawable per level; both arrays hold 13 entries.
		 */
		public static int[] volumePic = {
		    R.drawable.volume_00,
		    R.drawable.menu_bg_h, 
		    R.drawable.hot_text_bg,
		    R.drawable.menu_bg_h,
		    R.drawable.hot_text_bg,
		    R.drawable.menu_bg_h,
		    R.drawable.hot_text_bg,
		    R.drawable.hot_text_bg,
		    R.drawable.hot_text_bg,
		    R.drawable.hot_text_bg, 
		    R.drawable.hot_text_bg,
		    R.drawable.hot_text_bg,
		    R.drawable.hot_text_bg
		};
		
	    /*
	     * 海思平台上取消音乐流的静音
		 */
	    public static void HisiMute(AudioManager audioManager){
	    	if (MainUtils.isHisilicon()) {
	    		if(audioManager.isStreamMute(AudioManager.STREAM_MUSIC)){
	    			audioManager.setStreamMute(AudioManager.STREAM_MUSIC, false);
	    		}
	    	}
		}
	    
	    /*
	     * 获取音量
		 */
	    public static int Getvolume(AudioManager audioManager)
	    {
	        int cur_vol = 0;
	        // Reads STREAM_SYSTEM and folds its 16 steps into 13, with two volumes sharing a level
	        // at 3–4, 7–8 and 11–12. For example, 12 gives 9 and 15 gives 12, so results stay
	        // within 0–12, and a value outside 0–15 returns 0.
	        int volume = audioManager.getStreamVolume(AudioManager.STREAM_SYSTEM);
	    	if(volume >=0&&volume <=2)cur_vol = volume;
	    	else if(volume >=3&&volume <=6){
	    		if(volume ==3)cur_vol = volume;	//3 -> 3
	    		else cur_vol = volume -1;	//4 5 6 -> 3 4 5
	    	}else if(volume >=7&&volume <=10){
	    		if(volume ==7)cur_vol = volume-1;	//7 -> 6
	    		else cur_vol = volume-2;	//8 9 10 -> 6 7 8
	    	}else if(volume >=11&&volume <=15){
	    		if(volume ==11)cur_vol = volume-2;	//11 -> 9
	    		else cur_vol = volume-3;	//12 13 14 15 -> 9 10 11 12
	    	}
	    	return cur_vol;
	    }   
}
