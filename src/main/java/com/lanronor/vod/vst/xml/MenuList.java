/*
 * Parses a JSON menu response into three CatalogInfo lists: entries of "item" go to classList,
 * "area" to areaList and "year" to yearList. Each entry's "link" and "name" fill both link/title
 * and typeLink/typeName, with the catalog title fixed as "type" and an empty image. The arrays are
 * read in that order, and a JSONException stops parsing, so the lists already filled are kept. For
 * example, if "area" is missing, classList is full while areaList and yearList stay empty. The
 * method never returns null.
 */
package com.lanronor.vod.vst.xml;

import com.lanronor.vod.ottxml.CatalogInfo;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MenuList {
	
	public ArrayList<CatalogInfo> classList = new ArrayList<CatalogInfo>();
	public ArrayList<CatalogInfo> areaList = new ArrayList<CatalogInfo>();
	public ArrayList<CatalogInfo> yearList = new ArrayList<CatalogInfo>();
	
	public static MenuList getPlayList(String strResult)
	{
		MenuList menuList = new MenuList();

		try {
			JSONObject jsonObj = new JSONObject(strResult);
			
			// A missing "item" key throws here, leaving all three lists empty.
			JSONArray  jsonArray = jsonObj.getJSONArray("item");  

			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject jsonObject = (JSONObject) jsonArray.opt(i);

				CatalogInfo catalogInfo = new CatalogInfo();
				catalogInfo.setCatalog_title("type");
				catalogInfo.setImage("");
				catalogInfo.setLink(jsonObject.getString("link"));
				catalogInfo.setTitle(jsonObject.getString("name"));
				// The type fields copy the values just set, so link equals typeLink and title
				// equals typeName.
				catalogInfo.setTypeLink(catalogInfo.getLink());
				catalogInfo.setTypeName(catalogInfo.getTitle());
				menuList.classList.add(catalogInfo);
			}
			
			jsonArray = jsonObj.getJSONArray("area");  

			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject jsonObject = (JSONObject) jsonArray.opt(i);

				CatalogInfo catalogInfo = new CatalogInfo();
				catalogInfo.setCatalog_title("type");
				catalogInfo.setImage("");
				catalogInfo.setLink(jsonObject.getString("link"));
				catalogInfo.setTitle(jsonObject.getString("name"));
				catalogInfo.setTypeLink(catalogInfo.getLink());
				catalogInfo.setTypeName(catalogInfo.getTitle());
				menuList.areaList.add(catalogInfo);
			}
			
			jsonArray = jsonObj.getJSONArray("year");  

			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject jsonObject = (JSONObject) jsonArray.opt(i);

				CatalogInfo catalogInfo = new CatalogInfo();
				catalogInfo.setCatalog_title("type");
				catalogInfo.setImage("");
				catalogInfo.setLink(jsonObject.getString("link"));
				catalogInfo.setTitle(jsonObject.getString("name"));
				catalogInfo.setTypeLink(catalogInfo.getLink());
				catalogInfo.setTypeName(catalogInfo.getTitle());
				menuList.yearList.add(catalogInfo);
			}

		} catch (JSONException e) {
			// The error is only printed, and the partly filled menuList is still returned below.
			System.out.println("Json parse error");
			e.printStackTrace();
		}

		return menuList;
	}

}
