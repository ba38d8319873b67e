/*
 * Loads images into views through one shared FinalBitmap instance, created on first use with a 10
 * MB disk cache under the app's files directory and eight loader threads. Each static setImageBm
 * stores the caller's context before building the instance if needed.
 */
package com.lanronor.vod.utils;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import net.tsz.afinal.FinalBitmap;

public class AfinalLoaderBmUtil {
	
	private  static Context mContext;
	private static  AfinalLoaderBmUtil mAfinal = null;
	public  FinalBitmap finalBitmap;
	
	
	
	/**
	 * Reads the static mContext, so it must be set first; only the context present at first
	 * creation is used for the cache.
	 */
	public  AfinalLoaderBmUtil(){	
		
		finalBitmap  = FinalBitmap.create(mContext);		
		
		finalBitmap.clearMemoryCache();
		finalBitmap.configBitmapLoadThreadSize(8);
		
	    finalBitmap.configDiskCachePath(mContext.getFilesDir().getAbsolutePath() + "/"
                + "ImageCache");
	    finalBitmap.configDiskCacheSize(1024 * 1024 * 10); // 缓存 10M
	    finalBitmap.configRecycleImmediately(true);
	}
	
	/**
	 * 去加载图片,常用改变imageview 的背景图片
	 * @view 将要加载的view
	 * @ loaclurl  地址
	 * @context  context
	 * @ loadBackId  是否带有默认图片,只有 loadBackId 不等于1 的时候才使用 默认图片
	 * */
	public static void setImageBm(View view,String loaclurl,Context context,int loadBackId){	
		mContext = context;
		Instance();
		// The loading and failure images are set on the shared instance and stay in effect for
		// later calls, including those of the ImageView overload.
		if(loadBackId != 1){
			mAfinal.finalBitmap.configLoadingImage(loadBackId);
			mAfinal.finalBitmap.configLoadfailImage(loadBackId);
		}
		mAfinal.finalBitmap.display(view, loaclurl);
		
	}
	
	/**
	 * 去加载图片,常用改变imageview 的图片
	 * @ loadimageview
	 * @ loaclurl
	 * @ context
	 * */
	public static void setImageBm(ImageView loadimageview,String loaclurl,Activity context){
		
		mContext = context;
		Instance();
		mAfinal.finalBitmap.display(loadimageview, loaclurl);	
		
	}
	
	public static  AfinalLoaderBmUtil Instance(){
		if(mAfinal == null){
			mAfinal = new AfinalLoaderBmUtil();
		}
		return mAfinal;
	}
	
}
