package com.lanronor.vod.view;

import android.net.TrafficStats;
import android.os.Handler;
import android.widget.TextView;

public class Traffic_Stats {
	
	/**
	 * Bound to the looper of the thread that first loads this class. run() and its sleep execute
	 * on that thread.
	 */
	static Handler handlered=new Handler();
	static long cc=0;
	public static TextView getrecive=null;
	//获得网速的
	static Runnable runnableed = new Runnable() {
		
		@Override
		public void run() {
			long aa= TrafficStats.getTotalRxBytes()/1024;
			try {
				Thread.sleep(300);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			long bb=TrafficStats.getTotalRxBytes()/1024;
			// Kilobytes received during the 300 ms window, scaled to one second.
			cc=(bb-aa)*1000/300;
			getrecive.setText(" "+cc+"KB/S");
			
			 handlered.postDelayed(this, 2200);
		}
	};
	
	public static void Start_Traffic(TextView textView){
		
		getrecive=textView;
		
		// Drops any pending run, so repeated starts keep a single loop.
		handlered.removeCallbacks(runnableed);
		handlered.postDelayed(runnableed, 0);
		
	}
	public static void Stop_Traffic(){
		
		handlered.removeCallbacks(runnableed);
	}

}
