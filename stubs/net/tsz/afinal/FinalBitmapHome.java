/*
 * Stand-in for net.tsz.afinal.FinalBitmapHome, the home screen's copy of afinal's FinalBitmap
 * (afinal is not served from any registry). It is FinalBitmap under the name the home screen uses.
 */
package net.tsz.afinal;

import android.content.Context;

public class FinalBitmapHome extends FinalBitmap {

	protected FinalBitmapHome(Context context) {
		super(context);
	}

	public static FinalBitmapHome create(Context ctx) {
		return new FinalBitmapHome(ctx);
	}
}
