/*
 * Turns a play-list JSON string into a Serializable list with one Addrlist per element of the
 * result array. Being Serializable lets WebClient put the list in a Bundle for the player's
 * Handler.
 */
package com.lanronor.vod.js;

import android.util.Log;

import com.lanronor.vod.ottxml.Addrlist;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class JsonData implements Serializable {
	private static final long serialVersionUID = 1L;
	private static final String TAG = "JsonData";
	public List<Addrlist> itemslist;

	public JsonData() {
		itemslist = new ArrayList<Addrlist>();
	}

	/**
	 * Expects {result:[{hdname, addr:[{link}]}]}. Any exception stops parsing but keeps the
	 * entries already added, so if the second entry lacks addr, only the first is returned.
	 */
	public static JsonData getPlayList(String strResult) {
		JsonData playAddrList = new JsonData();
		try {
			JSONObject jsonObjects = new JSONObject(strResult);
			JSONArray jsonArrayresult = jsonObjects.getJSONArray("result");
			for(int i=0;i<jsonArrayresult.length();i++){
				 Addrlist itemlist=new Addrlist();
				 JSONObject jsonObject = (JSONObject) jsonArrayresult.opt(i);
				String hdname = JsonConstants.CheckJson(jsonObject, "hdname");
				itemlist.setTypeName(hdname);
				JSONArray jsonArrayaddr=jsonObject.getJSONArray("addr");
				for(int j=0;j<jsonArrayaddr.length();j++){
					JSONObject jsonObjectaddr = (JSONObject) jsonArrayaddr.opt(j);
					String link = JsonConstants.CheckJson(jsonObjectaddr, "link");
					itemlist.addItem(link);
				}
				playAddrList.itemslist.add(itemlist);
			}

		} catch (Exception e) {
            Log.e(TAG, "e------"+e.getMessage());
		}
		return playAddrList;
	}
}
