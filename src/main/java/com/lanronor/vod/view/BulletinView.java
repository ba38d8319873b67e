/*
 * Keeps a marquee TextView's selected state under its own control, so scrolling follows explicit
 * calls only.
 */
package com.lanronor.vod.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A one-line caption that scrolls its text (marquee) from startScroll until stopScroll, whether
 * or not it has focus. Posters show it over their short title while they are selected.
 */
public class BulletinView extends TextView {

	private boolean scrolling = false;

	public BulletinView(Context context) {
		super(context);
		init();
	}

	public BulletinView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public BulletinView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		setSingleLine(true);
		setEllipsize(TextUtils.TruncateAt.MARQUEE);
		// -1 repeats the marquee without end; the single line and the MARQUEE ellipsize are both
		// needed for it to run at all.
		setMarqueeRepeatLimit(-1);
	}

	public void startScroll() {
		scrolling = true;
		// The flag is set first, and the override below reads it whenever anything else sets the
		// selection.
		super.setSelected(true);
	}

	public void stopScroll() {
		scrolling = false;
		super.setSelected(false);
	}

	/**
	 * The marquee runs while the view is selected, so the selection that a list or grid hands
	 * down to its items is ignored: only startScroll and stopScroll change it.
	 */
	@Override
	public void setSelected(boolean selected) {
		super.setSelected(scrolling);
	}
}
