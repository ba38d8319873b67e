/*
 * Builds today's date in the GMT+8 zone as a Chinese display string. Its parts are kept in static
 * fields shared by every instance, so todayStringToLong reads whatever the last StringData call
 * left there.
 */
package com.lanronor.vod.utils;

import java.util.Calendar;
import java.util.TimeZone;

public class TodayDate {
	private static String mYear;
	private static String mMonth;
	private static String mDay;
	private static String mWay;
	public static String todayString;
	public static String todayDateString;
	public String StringData() {
		final Calendar c = Calendar.getInstance();
		c.setTimeZone(TimeZone.getTimeZone("GMT+8:00"));
		mYear = String.valueOf(c.get(Calendar.YEAR)); 
		// Calendar months start at 0, so one is added.
		mMonth = String.valueOf(c.get(Calendar.MONTH) + 1); 
		mDay = String.valueOf(c.get(Calendar.DAY_OF_MONTH));
		mWay = String.valueOf(c.get(Calendar.DAY_OF_WEEK));
		// DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday.
		if ("1".equals(mWay)) {
			mWay = "天";
		} else if ("2".equals(mWay)) {
			mWay = "一";
		} else if ("3".equals(mWay)) {
			mWay = "二";
		} else if ("4".equals(mWay)) {
			mWay = "三";
		} else if ("5".equals(mWay)) {
			mWay = "四";
		} else if ("6".equals(mWay)) {
			mWay = "五";
		} else if ("7".equals(mWay)) {
			mWay = "六";
		}
		todayDateString = mYear + "年" + mMonth + "月" + mDay + "日" + "   星期" + mWay;		
		return todayDateString;
	}
	public void todayStringToLong(){
		// Parts are joined without zero padding, so month 3 day 5 end in "35". Before any
		// StringData call the fields are null.
		todayString = mYear + mMonth + mDay ;
	}
}
