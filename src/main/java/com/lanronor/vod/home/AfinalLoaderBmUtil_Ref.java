/*
 * Lazily builds one shared FinalBitmapRef loader and hands image URLs to it. setImageBm must store
 * a Context before Instance() runs, because the constructor reads mContext to create the loader
 * and its cache directory.
 */
package com.lanronor.vod.home;

import android.content.Context;
import android.widget.ImageView;

import net.tsz.afinal.FinalBitmapRef;

public class AfinalLoaderBmUtil_Ref {	
	private static AfinalLoaderBmUtil_Ref mAfinal=null;
	public FinalBitmapRef finalBitmap ;
	private static Context mContext;
	public AfinalLoaderBmUtil_Ref(){
		finalBitmap=FinalBitmapRef.create(mContext);
		finalBitmap.configBitmapLoadThreadSize(3);
		//缓存地址
    	finalBitmap.configDiskCachePath(mContext.getFilesDir().toString());
		// 1024 * 1024 * 10 = 10,485,760 bytes of disk cache.
		finalBitmap.configDiskCacheSize(1024 * 1024 * 10);
    	finalBitmap.configRecycleImmediately(true);
	}
	/**
	 * 绑定图片
	 */
	public static void setImageBm(ImageView img,ImageView bg, String url,Context con,int id) {
		mContext=con;
		Instance();
		// An id of 1 keeps whatever placeholders were set before; any other id becomes both the
		// loading and the failure image.
		if(id!=1){
			mAfinal.finalBitmap.configLoadingImage(id);
			mAfinal.finalBitmap.configLoadfailImage(id);
		}
		mAfinal.finalBitmap.display(img,bg, url);
		
	}

	public static AfinalLoaderBmUtil_Ref Instance(){
		if(mAfinal==null){
			mAfinal=new AfinalLoaderBmUtil_Ref();
		}
		return mAfinal;
	}


	
}
