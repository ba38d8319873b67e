/*
 * Draws the picture and its fading reflection onto one tall bitmap. It then redraws that bitmap
 * through a four-point perspective matrix onto a second bitmap of the same size.
 */
package com.lanronor.vod.effect;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;

/**
 * The poster of a detail page: the picture with a fading mirror image under it, turned a little
 * away from the viewer as if it stood in space.
 */
public class Reflect3DImage {

	/** Empty rows between the picture and its reflection. */
	private static final int REFLECTION_GAP = 4;
	/** How much the right edge shrinks at top and at bottom, as a share of the height. */
	private static final float SKEW_RATIO = 0.04F;

	/**
	 * Returns a new bitmap: the picture, then the mirror of its lowest reflectionHeight rows
	 * (at most the whole picture) fading out downwards, the whole in perspective with its right
	 * edge shorter than its left. A null bitmap gives null.
	 */
	public static Bitmap skewImage(Bitmap bitmap, int reflectionHeight) {
		if (bitmap == null) {
			return null;
		}
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		if (reflectionHeight > height) {
			reflectionHeight = height;
		}
		// For a 200-row picture and a reflectionHeight of 60, the total is 200 + 4 + 60 = 264
		// rows.
		int totalHeight = height + REFLECTION_GAP + reflectionHeight;

		Bitmap reflected = Bitmap.createBitmap(width, totalHeight, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(reflected);
		canvas.drawBitmap(bitmap, 0, 0, null);
		if (reflectionHeight > 0) {
			Matrix flip = new Matrix();
			flip.preScale(1, -1);
			// The flip matrix turns the copied bottom rows upside down, so the row nearest the
			// picture's lower edge comes first.
			Bitmap mirror = Bitmap.createBitmap(bitmap, 0, height - reflectionHeight,
					width, reflectionHeight, flip, false);
			int top = height + REFLECTION_GAP;
			canvas.drawBitmap(mirror, 0, top, null);
			Paint paint = new Paint();
			paint.setShader(new LinearGradient(0, top, 0, totalHeight, 0x70FFFFFF,
					0x00FFFFFF, Shader.TileMode.CLAMP));
			// DST_IN keeps the reflection's pixels and multiplies their alpha by the gradient's,
			// which runs from 0x70 at the top to fully clear at the bottom. The white colour
			// itself is not painted.
			paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
			canvas.drawRect(0, top, width, totalHeight, paint);
		}

		// With 264 rows, shrink is 10.56, so the right edge runs from 10.56 to 253.44 while the
		// left edge keeps its full height.
		float shrink = totalHeight * SKEW_RATIO;
		float[] src = { 0, 0, width, 0, width, totalHeight, 0, totalHeight };
		float[] dst = { 0, 0, width, shrink, width, totalHeight - shrink, 0, totalHeight };
		Matrix skew = new Matrix();
		skew.setPolyToPoly(src, 0, dst, 0, 4);
		Bitmap result = Bitmap.createBitmap(width, totalHeight, Bitmap.Config.ARGB_8888);
		Canvas skewCanvas = new Canvas(result);
		skewCanvas.drawBitmap(reflected, skew, new Paint(Paint.ANTI_ALIAS_FLAG
				| Paint.FILTER_BITMAP_FLAG));
		// Only the intermediate bitmap is freed, and the caller's picture stays usable.
		reflected.recycle();
		return result;
	}
}
