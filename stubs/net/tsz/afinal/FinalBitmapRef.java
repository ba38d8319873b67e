/*
 * Stand-in for net.tsz.afinal.FinalBitmapRef, a copy of afinal's FinalBitmap (afinal is not served
 * from any registry) that also shows a reflection: display(img, bg, url) puts the image into img
 * and its mirrored, fading lower part into bg. Loading goes through FinalBitmap's
 * universal-image-loader.
 */
package net.tsz.afinal;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

public class FinalBitmapRef extends FinalBitmap {

	protected FinalBitmapRef(Context context) {
		super(context);
	}

	public static FinalBitmapRef create(Context ctx) {
		return new FinalBitmapRef(ctx);
	}

	/** Shows the image at uri in img and its reflection in bg. */
	public void display(ImageView img, final ImageView bg, String uri) {
		if (TextUtils.isEmpty(uri) || img == null) {
			return;
		}
		loader().displayImage(uri, new ImageViewAware(img), options(), new SimpleImageLoadingListener() {
			@Override
			public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
				if (bg != null && loadedImage != null) {
					bg.setImageBitmap(reflection(loadedImage));
				}
			}
		});
	}

	/** The lower third of the image, upside down, fading out downwards. */
	private static Bitmap reflection(Bitmap src) {
		int width = src.getWidth();
		int height = src.getHeight() / 3;
		if (width <= 0 || height <= 0) {
			return null;
		}
		Matrix matrix = new Matrix();
		matrix.preScale(1, -1);
		Bitmap ref = Bitmap.createBitmap(src, 0, src.getHeight() - height, width, height, matrix, false);
		Bitmap out = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(out);
		canvas.drawBitmap(ref, 0, 0, null);
		Paint paint = new Paint();
		paint.setShader(new LinearGradient(0, 0, 0, height, 0x70ffffff, 0x00ffffff, Shader.TileMode.CLAMP));
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
		canvas.drawRect(0, 0, width, height, paint);
		return out;
	}
}
