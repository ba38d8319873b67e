/*
 * Shows the download rate in a TextView by sampling the device's total received kilobytes over 300
 * ms, then waiting 2200 ms before the next sample, on a static Handler. Start_Traffic sets the
 * target view and restarts sampling, and Stop_Traffic cancels it.
 */
package com.lanronor.vod.view;

import android.net.TrafficStats;
import android.os.Handler;
import android.widget.TextView;

public class Traffic_Stats {
	
	static Handler handler=new Handler();
	static long kbPerSecond=0;
	public static TextView rateView=null;
	//获得网速的
	static Runnable sampler = new Runnable() {
		
		@Override
		public void run() {
			long rxBefore= TrafficStats.getTotalRxBytes()/1024;
			try {
				// The sleep blocks the handler's thread for the whole sampling window.
				Thread.sleep(300);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			long rxAfter=TrafficStats.getTotalRxBytes()/1024;
			// Kilobytes received during the 300 ms window, scaled to one second.
			kbPerSecond=(rxAfter-rxBefore)*1000/300;
			rateView.setText(" "+kbPerSecond+"KB/S");
			
			 handler.postDelayed(this, 2200);
		}
	};
	
	public static void Start_Traffic(TextView textView){
		
		rateView=textView;
		
		handler.removeCallbacks(sampler);
		handler.postDelayed(sampler, 0);
		
	}
	public static void Stop_Traffic(){
		
		handler.removeCallbacks(sampler);
	}

}
