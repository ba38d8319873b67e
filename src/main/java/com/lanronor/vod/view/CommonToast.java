/*
 * Sets the text and a short duration, then shows the toast inside the constructor, so creating an
 * instance is the whole call.
 */
package com.lanronor.vod.view;

import android.content.Context;
import android.widget.Toast;

/**
 * A short toast in the app's own look (layout ott_toast) that shows as soon as it is built.
 */
public class CommonToast extends FilterFilmFailToast {

	public CommonToast(Context context, String text) {
		super(context);
		setText(text);
		setDuration(Toast.LENGTH_SHORT);
		show();
	}
}
