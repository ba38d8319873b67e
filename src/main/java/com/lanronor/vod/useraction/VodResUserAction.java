/*
 * Collects timestamps and resource details for three kinds of viewing record and broadcasts each
 * as an Intent with action "user_action". Callers mark the start and end of a record with
 * setUserStartTime and setUserEndTime, passing position 7, 13 or 15, and fill the other fields
 * with setters. The matching send method then checks that its fields are set and that a context
 * exists, and broadcasts them with that position as an extra. Fields keep their values after
 * sending, so a second send repeats the same data.
 */
package com.lanronor.vod.useraction;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import java.text.SimpleDateFormat;
import java.util.Date;

public class VodResUserAction {
	
	/**
	 * Every field starts as an empty string, which the send methods read as not yet set; a setter
	 * given null would make the later isEmpty check throw NullPointerException.
	 */
	private String enterVodStartTime = "";
	private String quitVodEndTime = "";	
	private String vodTypeInfo = "";
	private String vodTypeInfoStartTime = "";
	private String quitVodTypeInfoEndTime = "";
	private String resID = "";
	private String resName = "";
	private String useLink = "";
	private String vodStartTime = "";
	private String vodEndTime = "";
	private Context context = null;
	
	public VodResUserAction(Context mContext){
		context = mContext;
	}

	
	public Context getContext() {
		return context;
	}
	public void setContext(Context context) {
		this.context = context;
	}
	public  String getResId() {
		return resID;
	}
	public void setResId(String tempId) {
		this.resID = tempId;
	}
	public String getResName() {
		return resName;
	}
	public void setResName(String tempName) {
		this.resName = tempName;
	}
	public String getUseLink() {
		return useLink;
	}
	public void setLink(String tempLink) {
		this.useLink = tempLink;
	}
	public void setVodTypeInfo(String tempVodTypeInfo)
	{
		vodTypeInfo = tempVodTypeInfo;
	}
	public  String getVodStartTime() {
		return vodStartTime;
	}
	public void setVodStartTime(String tempVodstartTime) {
		this.vodStartTime = tempVodstartTime;
	}
	public  String getVodEndTime() {
		return vodEndTime;
	}
	public void setEndTime(String tempVodEndTime) {
		this.vodEndTime = tempVodEndTime;
	}
	/**
	 * The position picks which record is stamped: 7 feeds sendUserWatchVodAction, 13 feeds
	 * sendUserWatchVodTypeAction, 15 feeds sendUserVodResAction; any other value changes nothing.
	 */
	public void setUserStartTime(int typePos) {
		switch(typePos)
		{
		case 7:
			enterVodStartTime = getNowTime();
			break;
		case 13:
			vodTypeInfoStartTime = getNowTime();
			break;		
		case 15:
			vodStartTime = getNowTime();
			break;
		default:
			break;
		}
	}
	/**
	 * Uses the same positions as setUserStartTime; calling it again overwrites the earlier end
	 * time, so the last call wins.
	 */
	public void setUserEndTime(int typePos) {
		
		switch(typePos)
		{
		case 7:
			quitVodEndTime = getNowTime();
			break;
		case 13:
			quitVodTypeInfoEndTime = getNowTime();
			break;
		case 15:
			vodEndTime = getNowTime();
			break;
		default:
			break;			
		}		
	}
	public String getNowTime()
	{
		// A new formatter per call, using the device's default time zone and locale, yields a
		// 19-character value in the form yyyy-MM-dd HH:mm:ss.
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date curDate = new Date(System.currentTimeMillis());
		return formatter.format(curDate).toString();
	}
	
	/**
	 * Needs both position-7 times; sends them as extras "1" (start) and "2" (end), and returns
	 * true only when the broadcast was sent.
	 */
	public boolean sendUserWatchVodAction() {
		boolean actionFlag = false;
		if(enterVodStartTime.isEmpty())
		{
			android.util.Log.e("sendUserWatchVodAction", "error,vodStartTime is null!");
			return actionFlag;
		}
		else if(quitVodEndTime.isEmpty())
		{
			android.util.Log.e("sendUserWatchVodAction", "error,vodEndTime is null!");
			return actionFlag;
		}	
		else if(context == null)
		{
			android.util.Log.e("sendUserWatchVodAction", "error,context is null!");
			return actionFlag;
		}
		else //all is ok,send the message to ottliveserver
		{
			Intent ottLiveIntent = new Intent();
			ottLiveIntent.setAction("user_action");
			ottLiveIntent.putExtra("position",7);
			ottLiveIntent.putExtra("1", enterVodStartTime);
			ottLiveIntent.putExtra("2",quitVodEndTime);		
			context.sendBroadcast(ottLiveIntent);
			actionFlag = true;
			return actionFlag;
		}
			
	}
	
	/**
	 * Needs vodTypeInfo, which only setVodTypeInfo fills, plus both position-13 times; extras "1"
	 * to "3" carry type, start and end.
	 */
	public boolean sendUserWatchVodTypeAction()
	{
		boolean actionFlag = false;
		if(vodTypeInfo.isEmpty())
		{
			android.util.Log.e("sendUserWatchVodAction", "error,vodTypeInfo is null!");
			return actionFlag;
		}
		else if(vodTypeInfoStartTime.isEmpty())
		{
			android.util.Log.e("sendUserWatchVodAction", "error,vodStartTime is null!");
			return actionFlag;
		}
		else if(quitVodTypeInfoEndTime.isEmpty())
		{
			android.util.Log.e("sendUserWatchVodAction", "error,vodEndTime is null!");
			return actionFlag;
		}
		else if(context == null)
		{
			android.util.Log.e("sendUserWatchVodAction", "error,context is null!");
			return actionFlag;
		}
		else  //all is ok,send the message to ottliveserver
		{
			Intent ottLiveIntent = new Intent();
			ottLiveIntent.setAction("user_action");
			ottLiveIntent.putExtra("position",13);
			ottLiveIntent.putExtra("1", vodTypeInfo);
			ottLiveIntent.putExtra("2",vodTypeInfoStartTime);
			ottLiveIntent.putExtra("3",quitVodTypeInfoEndTime);	
			context.sendBroadcast(ottLiveIntent);
			actionFlag = true;
			return actionFlag;
		}		
	}
	
	/**
	 * Start and end can come from setVodStartTime and setEndTime or from position 15; extras "1"
	 * to "5" carry id, name, link, start and end. Checks run in order, so only the first missing
	 * field is logged.
	 */
	public boolean  sendUserVodResAction() {					
		boolean actionFlag = false;
		 if(resID.isEmpty())
		{
			android.util.Log.e("sendUserVodAction", "error,resID is null!");
			return actionFlag;
		}
		else if(resName.isEmpty())
		{
			android.util.Log.e("sendUserVodAction", "error,resName is null!");
			return actionFlag;
		}
		// an empty link is only reported, the action is still sent
		if(useLink.isEmpty())
		{
			android.util.Log.e("sendUserVodAction", "error,useLink is null.");
		}
		if(vodStartTime.isEmpty())
		{
			android.util.Log.e("sendUserVodAction", "error,vodStartTime is null!");
			return actionFlag;
		}
		else if(vodEndTime.isEmpty())
		{
			android.util.Log.e("sendUserVodAction", "error,vodEndTime is null!");
			return actionFlag;
		}
		else if(context == null)
		{
			android.util.Log.e("sendUserVodAction", "error,context is null!");
			return actionFlag;
		}
		else  //all is ok,send the message to ottliveserver
		{
			Intent ottLiveIntent = new Intent();
			ottLiveIntent.setAction("user_action");
			ottLiveIntent.putExtra("position",15);
			ottLiveIntent.putExtra("1",resID);
			ottLiveIntent.putExtra("2",resName);
			ottLiveIntent.putExtra("3",useLink);		
			ottLiveIntent.putExtra("4", vodStartTime);
			ottLiveIntent.putExtra("5",vodEndTime);
			context.sendBroadcast(ottLiveIntent);
			actionFlag = true;
			return actionFlag;
		}
	}
}
