package com.lanronor.vod.js;

import android.util.Log;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class JsonData implements Serializable {
	private static final long serialVersionUID = 1L;
	private static final String TAG = "JsonData";
	public List<AddrList> itemslist;

	public JsonData() {
		itemslist = new ArrayList<AddrList>();
	}

	public static JsonData getPlayList(String strResult) {
		JsonData playAddrList = new JsonData();
		try {
			JSONObject jsonObjects = new JSONObject(strResult);
			JSONArray jsonArrayresult = jsonObjects.getJSONArray("result");
			for(int i=0;i<jsonArrayresult.length();i++){
				 AddrList itemlist=new AddrList();
				 JSONObject jsonObject = (JSONObject) jsonArrayresult.opt(i);
				String hdname = JsonConstants.CheckJson(jsonObject, "hdname");
				itemlist.setHdname(hdname);
				JSONArray jsonArrayaddr=jsonObject.getJSONArray("addr");
				for(int j=0;j<jsonArrayaddr.length();j++){
					JSONObject jsonObjectaddr = (JSONObject) jsonArrayaddr.opt(j);
					String link = JsonConstants.CheckJson(jsonObjectaddr, "link");
					itemlist.addlist.add(link);
				}
				playAddrList.itemslist.add(itemlist);
			}

		} catch (Exception e) {
            Log.e(TAG, "e------"+e.getMessage());
		}
		return playAddrList;
	}
}
