/*
 * Runs on its own thread to inject input through Instrumentation: when started it either taps the
 * centre of the given view or sends one key press, with the tap taking priority when both flags
 * are set.
 */
package com.lanronor.vod.ad;

import android.app.Instrumentation;
import android.os.SystemClock;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

/**
 * view 的模拟点击
 * 
 * 
 */
public class MotionADClick extends Thread {

	private View mView;
	private boolean isClick = false;
	private boolean isKey = false;
	private int keyCode = 0;
	public MotionADClick(View view, boolean isClick, boolean isKey, int keyCode){
		this.mView = view;
		this.isClick = isClick;
		this.isKey = isKey;
		this.keyCode = keyCode;
	}
	
	@Override
	public void run() {
		try {
			if(isClick){
				Log.d("WY", "enter to motion click         run to click");
				int[] location = new int[2];
				mView.getLocationOnScreen(location);
				int x = location[0];
				int y = location[1];
				// Example: a view at screen position (100, 200) that is 80 by 40 pixels gets
				// tapped at (140, 220).
				int center_x = x + mView.getWidth()/2;
				int center_y = y + mView.getHeight()/2;
				Instrumentation inst = new  Instrumentation();
				// Down and up use the same point, so the pair reads as a tap rather than a drag.
				inst.sendPointerSync(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, center_x, center_y, 0));
				inst.sendPointerSync(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, center_x, center_y, 0));
			}else if(isKey){
				Instrumentation inst =  new  Instrumentation(); 
				inst.sendKeyDownUpSync(keyCode);
			}
		} catch (Exception e) {
			Log.d("WY", e.toString());
		}
		super.run();
	}
}
