/*
 * A GridView subclass whose constructors, drawing and spacing setters all pass straight to
 * GridView, so it behaves like a plain GridView.
 */
package com.lanronor.vod.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.GridView;

public class MainGridView extends GridView  {
	
	public MainGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public MainGridView(Context context) {
		super(context);
		init(context);
	}

	public MainGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	/**
	 * Called by every constructor; it has no body, so no setup happens here.
	 */
	private void init(Context context) {
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
	}
	
	@Override
	public void setHorizontalSpacing(int horizontalSpacing) {
		super.setHorizontalSpacing(horizontalSpacing);
	}
	
	@Override
	public void setVerticalSpacing(int verticalSpacing) {
		super.setVerticalSpacing(verticalSpacing);
	}


}
