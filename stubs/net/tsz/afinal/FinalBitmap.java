/*
 * Stand-in for afinal's net.tsz.afinal.FinalBitmap (afinal is not served from any registry): each
 * instance keeps its loading/fail images and hands display(...) on to universal-image-loader's
 * shared ImageLoader, which the first display configures (threads, disk cache folder and size)
 * from its FinalBitmap if nothing has configured it yet. An ImageView gets the image; any other
 * View gets it as its background.
 */
package net.tsz.afinal;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.cache.disc.DiskCache;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.cache.disc.impl.ext.LruDiskCache;
import com.nostra13.universalimageloader.cache.disc.naming.HashCodeFileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.imageaware.ImageAware;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;
import com.nostra13.universalimageloader.core.imageaware.ViewAware;

import java.io.File;
import java.io.IOException;

public class FinalBitmap {

	protected final Context mContext;
	private int threadSize = ImageLoaderConfiguration.Builder.DEFAULT_THREAD_POOL_SIZE;
	private String diskCachePath;
	private int diskCacheSize;
	private int loadingImage;
	private int loadfailImage;
	/** afinal recycled evicted bitmaps at once; universal-image-loader leaves that to the GC. */
	private boolean recycleImmediately;

	protected FinalBitmap(Context context) {
		mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
	}

	public static FinalBitmap create(Context ctx) {
		return new FinalBitmap(ctx);
	}

	public FinalBitmap configLoadingImage(int resId) {
		loadingImage = resId;
		return this;
	}

	public FinalBitmap configLoadfailImage(int resId) {
		loadfailImage = resId;
		return this;
	}

	public FinalBitmap configBitmapLoadThreadSize(int size) {
		if (size >= 1) {
			threadSize = size;
		}
		return this;
	}

	public FinalBitmap configDiskCachePath(String path) {
		diskCachePath = path;
		return this;
	}

	public FinalBitmap configDiskCacheSize(int size) {
		diskCacheSize = size;
		return this;
	}

	public FinalBitmap configRecycleImmediately(boolean recycleImmediately) {
		this.recycleImmediately = recycleImmediately;
		return this;
	}

	/** Shows the image at uri in view: as its image for an ImageView, else as its background. */
	public void display(View view, String uri) {
		if (TextUtils.isEmpty(uri) || view == null) {
			return;
		}
		ImageAware aware = view instanceof ImageView ? new ImageViewAware((ImageView) view)
				: new BackgroundAware(view);
		loader().displayImage(uri, aware, options());
	}

	public void clearMemoryCache() {
		ImageLoader loader = ImageLoader.getInstance();
		if (loader.isInited()) {
			loader.clearMemoryCache();
		}
	}

	public void clearDiskCache() {
		ImageLoader loader = ImageLoader.getInstance();
		if (loader.isInited()) {
			loader.clearDiskCache();
		}
	}

	/** Clears the disk cache and shuts the loader down; the next display sets it up again. */
	public void clearDiskCacheAndClose() {
		ImageLoader loader = ImageLoader.getInstance();
		if (loader.isInited()) {
			loader.clearDiskCache();
			loader.destroy();
		}
	}

	/** The shared ImageLoader, configured from this instance if it was not yet. */
	protected ImageLoader loader() {
		ImageLoader loader = ImageLoader.getInstance();
		synchronized (ImageLoader.class) {
			if (!loader.isInited()) {
				ImageLoaderConfiguration.Builder builder = new ImageLoaderConfiguration.Builder(mContext)
						.threadPoolSize(threadSize);
				if (diskCachePath != null) {
					builder.diskCache(diskCache(new File(diskCachePath)));
				} else if (diskCacheSize > 0) {
					builder.diskCacheSize(diskCacheSize);
				}
				loader.init(builder.build());
			}
		}
		return loader;
	}

	private DiskCache diskCache(File dir) {
		dir.mkdirs();
		if (diskCacheSize > 0) {
			try {
				return new LruDiskCache(dir, new HashCodeFileNameGenerator(), diskCacheSize);
			} catch (IOException e) {
				// falls back to a cache without a size cap
			}
		}
		return new UnlimitedDiskCache(dir);
	}

	protected DisplayImageOptions options() {
		return new DisplayImageOptions.Builder()
				.showImageOnLoading(loadingImage)
				.showImageOnFail(loadfailImage)
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.build();
	}

	/** Puts the image into a view's background. */
	private static class BackgroundAware extends ViewAware {

		BackgroundAware(View view) {
			super(view);
		}

		@Override
		protected void setImageDrawableInto(Drawable drawable, View view) {
			view.setBackground(drawable);
		}

		@Override
		protected void setImageBitmapInto(Bitmap bitmap, View view) {
			view.setBackground(new BitmapDrawable(view.getResources(), bitmap));
		}
	}
}
