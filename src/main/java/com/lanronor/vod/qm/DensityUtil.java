/*
 * Scales the margins of a layout params object by the display density, in place.
 */
package com.lanronor.vod.qm;

import android.content.Context;
import android.view.ViewGroup;

/**
 * Converts layout values given in design pixels (density 1) to the pixels of the screen.
 */
public class DensityUtil {

	private int dip2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before the cast rounds positive values to the nearest pixel: 7 at density 1.5
		// gives 10.5 + 0.5 = 11.
		return (int) (dpValue * scale + 0.5f);
	}

	/**
	 * Scales the four margins of params by the screen density and returns the same object, so it
	 * keeps the type its parent layout expects.
	 */
	public ViewGroup.MarginLayoutParams getMagins(Context context,
			ViewGroup.MarginLayoutParams params) {
		// Scales the values the params hold now, so a second call on the same params multiplies
		// them again.
		params.setMargins(dip2px(context, params.leftMargin),
				dip2px(context, params.topMargin),
				dip2px(context, params.rightMargin),
				dip2px(context, params.bottomMargin));
		return params;
	}
}
