/*
 * Draws a seek bar that, once a secondary progress value has been set, paints a 6-pixel-high green
 * band across its vertical middle whenever playback progress runs ahead of that value. The band
 * runs from the secondary-progress position to the progress position minus thumbWidth plus check.
 * setProgress keeps check in line with progress, and onDraw reads it together with max, thumbWidth
 * and the stored secondary value.
 */
package com.lanronor.vod.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.SeekBar;

import com.lanronor.vod.R;
import com.lanronor.vod.utils.Common;

public class MySeekBar extends SeekBar {

	private Paint paint;// 画笔
	private float check;// 游标宽度内按播放时间折算的偏移
	private int thumbWidth;// 游标的宽度
	public boolean haveSecPro = false;// 是否有第二进度条
	private int max;// 进度条的最大值
	private int secondaryProgress = 0;// 第二进度条的值
	private float step = -1;// 每秒对应的像素长度

	public MySeekBar(Context context) {
		super(context);
	}

	public MySeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	public MySeekBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint = new Paint();
		paint.setColor(Color.GREEN);
		// Only this two-argument constructor sets up paint, thumbWidth and max, and max is read
		// only once, here.
		thumbWidth = getResources().getDrawable(R.drawable.thumb)
				.getIntrinsicWidth();
		max = getMax();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		try {
			super.onDraw(canvas);
			if (haveSecPro) {
				int y1 = this.getHeight() / 2;
				// 游标底部的中心点,即游标滑动到哪里了
				float progressStart = 1.0f * this.getProgress() / max
						* this.getWidth();
				// 当进度超过第二进度时
				if (this.getProgress() > secondaryProgress) {
					float progressEnd = 1.0f * secondaryProgress / max
							* this.getWidth();
					canvas.drawRect(
							progressEnd,
							y1 - 3,
							progressStart - thumbWidth + check,
							y1 + 3,
							paint);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void setProgress(int progress) {
		try {
			super.setProgress(progress);
			if (step == -1) {
				step = 1.0f * thumbWidth / (1.0f * Common.getDuration() / 1000);
			}
			float nowTime = 1.0f * progress / max * Common.getDuration()/1000;
			// step is fixed at the first call, so check works out to thumbWidth*progress/max: with
			// thumbWidth 20, max 100 and progress 50, check is 10, and it moves from 0 up to the
			// full thumb width.
			check = step * nowTime;
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	public void setSecondaryProgress(int secondaryProgress) {
		try {
			super.setSecondaryProgress(secondaryProgress);
			haveSecPro = true;
			this.secondaryProgress = secondaryProgress;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
