/*
 * Holds the full details of one video, fetched by id and parsed from JSON. These include scalar
 * fields, a playlist of ProgramSiteInfo per site with name/url entries, and a new_top list of
 * ProgramVideo. Keys are read in a fixed order. A JSONException stops parsing, so later fields
 * keep their defaults and the partly filled object is returned. printf writes a subset of the
 * fields to the error log.
 */
package com.lanronor.vod.vst.xml;

import android.util.Log;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VideoInfo implements Serializable
{
	
	public int videoId = 0;
	/**
	 * Defaults to 1 until "type" is parsed.
	 */
	public int videoType = 1;
	public String title = "";
	public String banben = "";
	public String img = "";
	public String year = "";
	public String area = "";
	public int update = 0;
	public int dur = 0;
	public String language = "";
	public String cate = "";
	public String director = "";
	public String actor = "";
	public String info = "";
	public int doubanid = 0;
	/**
	 * Parsed as a double here, while ProgramVideo keeps mark as a string.
	 */
	public double mark = 0.0;
	public int setnumber = 0;
	public int playcount = 0;
	public List<ProgramSiteInfo> playlist = new ArrayList<ProgramSiteInfo>();
	public List<ProgramVideo> new_top = new ArrayList<ProgramVideo>();
	
	public static VideoInfo parseJsonVideoInfo(String strResult)
	{
		VideoInfo videoinfo = new VideoInfo();
		
		try
		{
			JSONObject jsonObj = new JSONObject(strResult);
			
			videoinfo.videoId = jsonObj.getInt("id");
			videoinfo.videoType = jsonObj.getInt("type");
			videoinfo.title = jsonObj.getString("title");
			videoinfo.banben = jsonObj.getString("banben");
			videoinfo.img = jsonObj.getString("img");
			videoinfo.year = jsonObj.getString("year");
			videoinfo.area = jsonObj.getString("area");
			// If "update" is missing, the fields from here on keep their defaults while the
			// earlier ones are already set.
			videoinfo.update = jsonObj.getInt("update");
			videoinfo.dur = jsonObj.getInt("dur");
			videoinfo.language = jsonObj.getString("language");
			videoinfo.cate = jsonObj.getString("cate");
			videoinfo.director = jsonObj.getString("director");
			videoinfo.actor = jsonObj.getString("actor");
			videoinfo.info = jsonObj.getString("info");
			videoinfo.doubanid = jsonObj.getInt("doubanid");
			videoinfo.mark = jsonObj.getDouble("mark");
			videoinfo.setnumber = jsonObj.getInt("setnumber");
			videoinfo.playcount = jsonObj.getInt("playcount");
			
			JSONArray  jsonplayArray = jsonObj.getJSONArray("playlist");  
			
			for (int i = 0; i < jsonplayArray.length(); i++)
			{
				JSONObject jsonObject = (JSONObject) jsonplayArray.opt(i);
				
				// One ProgramSiteInfo per playlist element: its "site" name, then each "list"
				// entry's name and url in order.
				ProgramSiteInfo siteinfo = new ProgramSiteInfo();
				siteinfo.setSite(jsonObject.getString("site"));
				
				JSONArray  urlArray = jsonObject.getJSONArray("list");
				for (int j = 0; j < urlArray.length(); j++)
				{
					JSONObject jUrl = (JSONObject) urlArray.opt(j);
					siteinfo.addVideo(jUrl.getString("name"), jUrl.getString("url"));
				}
				videoinfo.playlist.add(siteinfo);
			}
			
			jsonplayArray = jsonObj.getJSONArray("new_top");  
			for (int i = 0; i < jsonplayArray.length(); i++)
			{
				JSONObject jsonObject = (JSONObject) jsonplayArray.opt(i);
				
				// Unlike in ProgramList, link is not built for these entries, so it stays empty.
				ProgramVideo programVideo = new ProgramVideo();
				programVideo.videoId = jsonObject.getInt("id");
				programVideo.cation = jsonObject.getInt("cation");
				programVideo.idesc = jsonObject.getString("idesc");
				programVideo.title = jsonObject.getString("title");
				programVideo.qxd = jsonObject.getString("qxd");
				programVideo.img = jsonObject.getString("img");
				programVideo.mark = jsonObject.getString("mark");
				programVideo.banben = jsonObject.getString("banben");
				videoinfo.new_top.add(programVideo);
			}
		} catch (JSONException e) {
			System.out.println("Json parse error");
			e.printStackTrace();
		}
		
		return videoinfo;
	}
	
	public static void printf(VideoInfo videoInfo) 
	{
		
		// Every line is written at error level under the tag "VideoInfo".
		Log.e("VideoInfo", "=====videoId===" + videoInfo.videoId);
		Log.e("VideoInfo", "=====videoType===" + videoInfo.videoType);
		Log.e("VideoInfo", "=====title===" + videoInfo.title);
		Log.e("VideoInfo", "=====banben===" + videoInfo.banben);
		Log.e("VideoInfo", "=====update===" + videoInfo.update);
		Log.e("VideoInfo", "=====cate===" + videoInfo.cate);
		Log.e("VideoInfo", "=====director===" + videoInfo.director);
		Log.e("VideoInfo", "=====actor===" + videoInfo.actor);
		
		for (int i = 0; i < videoInfo.playlist.size(); i++) 
		{
			ProgramSiteInfo siteinfo = videoInfo.playlist.get(i);
			Log.e("VideoInfo", "=====site===" + siteinfo.site);
			for (int j = 0; j < siteinfo.siteList.size(); j++) {
				Map<String, String> map = siteinfo.siteList.get(j);
			}
		}
		
		for (int i = 0; i < videoInfo.new_top.size(); i++) 
		{
			ProgramVideo programVideo = videoInfo.new_top.get(i);
			
			Log.e("VideoInfo", "=====getVideoId===" + programVideo.videoId);
			Log.e("VideoInfo", "=====getBanben===" + programVideo.banben);
		}
		
		return;
	}
	
	public static VideoInfo getVideoInfo(int videoID) {
		// The same query that ProgramList stores in ProgramVideo.link, so that link can be used to
		// fetch the same details.
		String url = "http://cdn.91vst.com/vst_cn/?data=info&id=" + videoID;
		return parseJsonVideoInfo(VstConstants.connServerForResult(url));
	}
}
