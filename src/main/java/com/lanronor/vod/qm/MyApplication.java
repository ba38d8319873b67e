/*
 * A helper for image loading and toasts rather than an Android Application subclass.
 * initImageLoader configures the global ImageLoader singleton that other classes use through
 * ImageLoader.getInstance(), so it must run before they display images. getInstance builds a new
 * object on each call, so there is no shared instance and no state shared across calls. showToast
 * inflates a custom layout and shows the given text at the bottom center.
 */
package com.lanronor.vod.qm;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.lanronor.vod.R;

public class MyApplication {

    private TextView info;

    private Toast mToast;

    /**
     * Returns a fresh object on every call, so info and mToast never carry over between callers.
     */
    public static MyApplication getInstance() {
        return new MyApplication();
    }

    public static void initImageLoader(Context context) {

        // Three loader threads and a 20 MiB LRU memory cache (20*1024*1024 = 20,971,520 bytes).
        // The disc cache is capped at 50 MiB and 100 files. Only one decoded size per image URI is
        // kept in memory.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
                context)
                .threadPoolSize(3)
                .memoryCache(new LruMemoryCache(20 * 1024 * 1024))
                .memoryCacheSize(20 * 1024 * 1024)
                .discCacheSize(50 * 1024 * 1024).discCacheFileCount(100)
                .denyCacheImageMultipleSizesInMemory().build();

        ImageLoader.getInstance().init(config);

    }

    /**
     * Same settings as the adapter's options, but with the app icon as the loading, empty-URI and
     * failure image.
     */
    public DisplayImageOptions getDisplayImageOptions() {

        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showStubImage(R.drawable.icon)
                .showImageForEmptyUri(R.drawable.icon)
                .showImageOnFail(R.drawable.icon).cacheInMemory(true)
                .cacheOnDisc(true).bitmapConfig(Bitmap.Config.RGB_565)
                .imageScaleType(ImageScaleType.EXACTLY_STRETCHED).build();
        return options;
    }

    public void showToast(Context context, String content) {
        // A new Toast on each call; earlier toasts are not cancelled, so repeated calls queue up
        // and each stays for the long duration.
        mToast = new Toast(context);
        LayoutInflater inflater;
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.qm_toast_layout, null);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // A bottom margin of 80 pixels is set on the inflated layout's params before the view is
        // attached to the toast.
        params.bottomMargin = 80;
        layout.setLayoutParams(params);
        mToast.setView(layout);
        info = (TextView) layout.findViewById(R.id.info);
        info.setText(content);
        // Anchored to the bottom center with zero offsets.
        mToast.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM, 0, 0);
        mToast.setDuration(Toast.LENGTH_LONG);
        mToast.show();
    }

}
