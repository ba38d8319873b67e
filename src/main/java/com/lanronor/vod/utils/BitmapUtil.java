package com.lanronor.vod.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.LruCache;

import com.lanronor.vod.bitmapfactory.BitmapDiskCache;
import com.lanronor.vod.home.httpclients;

/**
 *加载图片到内存,sdcard缓存处理
 * */
public class BitmapUtil {
	/**
	 * All caches are static. They are created once, by the first getInstance call, using that
	 * caller's context.
	 */
	private static BitmapUtil instance;
	// 内存缓存总大小
	private static final int MEMORY_CACHE_SIZE = 20 * 1024 * 1024;
	private static LruCache<String, Bitmap> memoryCache;
	private static Context mContext;
	private static BitmapDiskCache mDiskCache;
	
	/**
	 * 只初始化单例，不加载图片
	 * 
	 * @param context
	 * @param imageParam
	 * @param enableCacheBitmap
	 * @return 始终返回 null
	 */
	public static Bitmap loadBitmap(Context context, String imageParam,
			Boolean enableCacheBitmap) {
		 getInstance(context);
		
		return null;
	}

	public static BitmapUtil getInstance(Context context) {
		if (instance == null){
			instance = new BitmapUtil(context);
		}
		return instance;
	}

	/** 创建内存缓存和硬盘缓存
	 * 
	 * @param context
	 * */
	@SuppressLint("NewApi")
	private BitmapUtil(Context context)
	{
		mContext = context;
		 // sizeOf counts each bitmap's bytes, so the limit is 20 MB of pixels.
		 memoryCache = new LruCache<String, Bitmap>(MEMORY_CACHE_SIZE) {
			 @Override
			 protected int sizeOf(String key, Bitmap value) {
				 return value.getByteCount();
			 }
		 };
		
		
		//创建硬盘缓存管理类
		mDiskCache = new  BitmapDiskCache(context);
	}


	
	/**调用这个接口去获取  Bitmap 
	 * @param context activity 的 context
	 * @param imageParam 图片地址
	 * @param enableCacheBitmap 传给 addToCache，目前未使用
	 * @param mReqWidth  未使用
	 * @return 返回  Bitmap 类型
	 * */
	public static Bitmap getBitmap(Context context, String imageParam, boolean enableCacheBitmap,String mReqWidth) {
		
			getInstance(context);
			// This path checks disk, then network, and only writes to disk. It never reads or
			// fills the memory cache that the two-argument overload uses.
			Bitmap localBitmap = instance.getBitmapFromDisk(imageParam);//首先从硬盘中获取数据
			if (localBitmap == null) 
			{
				localBitmap = instance.getBitmapFromNet(imageParam);
				if (localBitmap != null) {
					instance.addToCache(imageParam, localBitmap,enableCacheBitmap,true);//get 完以后去添加一份缓存
				}
			/**
			 * 参数说明：前面的是作为 缓存处理添加到内容的key值
			 * true  是否需要添加硬盘缓存 
			 * */
				
			}
		return localBitmap;
		
	}

	/**
	 * 先从内存缓存读取图片，没有的话从网络加载并放入内存缓存
	 * 
	 * @param context
	 * @param imageParam 图片地址
	 * @return
	 */
	@SuppressLint("NewApi")
	public static Bitmap getBitmap(Context context, String imageParam) {
			
		getInstance(context);
		Bitmap localBitmap = instance.getBitmapFromMemory(imageParam);
		if (localBitmap != null)
			android.util.Log.i("test", "use memory");
		if (localBitmap == null) {//再判断是否内存是否为空
			localBitmap = instance.getBitmapFromNet(imageParam);//去网络加载图片
			if (localBitmap != null) {
				String key = MD5Util.getMD5String(imageParam);
				// Stored under the same MD5 key that getBitmapFromMemory computes, so the lookup
				// and the store must keep using the same key function.
				memoryCache.put(key, localBitmap);
			}
		}
		return localBitmap;
		
	}

	public Bitmap getBitmapFromNet(String imageParam) {
		
		// Requests imageParam + "?" + the stored "rzvalue" (default empty). Cache keys use the
		// bare URL, so a changed rzvalue still hits cached images.
		ConfiguRation configuration = new ConfiguRation(mContext);
			Bitmap localBitmap = httpclients
					.loadImageFromInternet(imageParam
							+ "?"
							+ configuration.getShardString(
									"rzvalue", ""));
		
		return localBitmap;
	}

	
	/**从缓存中获得图片
	 * @param imageParam 图片地址
	 * @return 返回图片
	 * */
	@SuppressLint("NewApi")
	public Bitmap getBitmapFromMemory(String imageParam) {
		String key = MD5Util.getMD5String(imageParam);
		Bitmap localBitmap = null;

		// An OutOfMemoryError is treated as a miss, so the caller falls through to a network load.
		try {
			localBitmap = memoryCache.get(key);
		} catch (OutOfMemoryError localOutOfMemoryError) {
		}
		return localBitmap;
	}

	/**从硬盘获取 Bitmap
	 * @param imageParam   地址url
	 * @return 返回图片
	 * */
	public Bitmap getBitmapFromDisk(String imageParam) {
		String key = MD5Util.getMD5String(imageParam);
		if (mContext == null)
			return null;
		if (mDiskCache == null)
			mDiskCache = new  BitmapDiskCache(mContext);
		return mDiskCache.getBitmap(key,mContext);//从硬盘中去获取图片
	}


	/**添加图片到硬盘上
	 * @param url  入口地址
	 * @param bitmap  需要存储的图片
	 * @param enableCacheBitmap  未使用
	 * @param toDiskCache  是否将图片存入到硬盘
	 * */
	public void addToCache(String url, Bitmap bitmap,boolean enableCacheBitmap, boolean toDiskCache) {
		String key = MD5Util.getMD5String(url);

		 if (toDiskCache){
			mDiskCache.saveBmpToCache(bitmap, key,
					mContext);
		 } 
	}

	public static void clearDiskOut(Context context)
	{
		if(mDiskCache == null)
			mDiskCache = new  BitmapDiskCache(context);
		mDiskCache.clearOutBitmap(context);
		// The next clearDiskOut or disk lookup builds a fresh BitmapDiskCache.
		mDiskCache = null; //清空了以后去设置其为空
	}

}
