/*
 * Builds a PlayAddrList from a server response, either a JSON string or an XML stream, and picks
 * the format by type in the last method. Each PlayAddr holds numbered url entries. Both parsers
 * always return a non-null object. On a parse error they return whatever was collected up to that
 * point, with suc left at 0 if it was never read.
 */
package com.lanronor.vod.vst.xml;

import android.util.Xml;

import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;

public class PlayAddrList implements Serializable {
	
	public int suc = 0;
	public String msg = "";
	public List<PlayAddr> playlist = new ArrayList<PlayAddr>();
	
	public static PlayAddrList getPlayList(String strResult)
	{
		PlayAddrList playList = new PlayAddrList();

		try {
			JSONObject jsonObj = new JSONObject(strResult);
			
			// suc and msg are read before the array, so a missing "suc" or "msg" leaves playlist
			// empty.
			playList.suc = jsonObj.getInt("suc");
			playList.msg = jsonObj.getString("msg");

			JSONArray  jsonArray = jsonObj.getJSONArray("playlinkmap");  

			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject jsonObject = (JSONObject) jsonArray.opt(i);

				PlayAddr playAddr = new PlayAddr();
				playAddr.qxd = jsonObject.getInt("qxd");
				playAddr.name = jsonObject.getString("name");
				
				JSONArray urlArray = jsonObject.getJSONArray("urllist");

				for (int j = 0; j < urlArray.length(); j++)
				{
					JSONObject jUrl = (JSONObject) urlArray.opt(j);
					// The JSON key "link" is stored under the map key "addr".
					playAddr.addPlayAddr(jUrl.getString("idx"), jUrl.getString("dur"), jUrl.getString("link"));
				}
				playList.playlist.add(playAddr);
			}

		} catch (JSONException e) {
			System.out.println("Json parse error");
			e.printStackTrace();
		}

		return playList;
	}

	public static PlayAddrList getPlayList(InputStream is) {
		PlayAddrList playList = new PlayAddrList();
		// A null stream gives an empty list with suc 0.
		if (is == null) {
			try {
				if (is != null)
					is.close();
			} catch (IOException e1) {
				e1.printStackTrace();
			}
			return playList;
		}
		PlayAddr playAddr = null;

		try {
			XmlPullParser parser = Xml.newPullParser(); // //由android.util.Xml创建一个XmlPullParser实例
			parser.setInput(is, "UTF-8"); // //设置输入流 并指明编码方式
			int eventType = parser.getEventType();
			// Numbers the url entries of the current play from 1; it is reset at each play tag, so
			// a play with three urls gets idx "1", "2" and "3".
			int urlnumb = 1;
			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {
				case XmlPullParser.START_TAG:
					if (parser.getName().trim().equals("root")) {

					} else if (parser.getName().trim().equals("ret")) {
						String numb = parser.nextText();
						if (numb != null && numb.trim().length() > 0) {
							// A non-numeric value throws NumberFormatException, which the outer
							// catch turns into an early end of parsing.
							playList.suc = Integer.parseInt(numb);
						} else {
							playList.suc = 0;
						}
					} else if (parser.getName().trim().equals("play")) {
						playAddr = new PlayAddr();
						urlnumb = 1;
						for (int i=0;i<parser.getAttributeCount();i++) {
							if (parser.getAttributeName(i).trim().equals("name")) {
								playAddr.name = parser.getAttributeValue(i);
							} else if (parser.getAttributeName(i).trim().equals("q")) {
								String qxd = parser.getAttributeValue(i);
								if (qxd != null && qxd.trim().length() > 0) {
									playAddr.qxd = Integer.parseInt(qxd);
								} else {
									// An empty q attribute gives qxd 1, while a missing q
									// attribute leaves the default of 0.
									playAddr.qxd = 1;
								}
							}
						}
					} else if (parser.getName().trim().equals("url")) {
						if (parser.getAttributeCount() > 0) {
							// The first attribute is taken as dur whatever its name, and nextText
							// reads the element's text as the address.
							playAddr.addPlayAddr("" + urlnumb++, parser.getAttributeValue(0), parser.nextText());
						}
					}
					break;
				case XmlPullParser.END_TAG:
					// A play is added only when its end tag is reached, so a play cut off by a
					// parse error is dropped.
					if (parser.getName().trim().equals("play")) {
						if (playAddr != null) {
							playList.playlist.add(playAddr);
						}
					}
					break;
				default:
					break;
				}
				eventType = parser.next(); // //下一个元素
			}
		} catch (Exception e) {

		} finally {
			// Any exception from the parser, caught above with no action, ends the loop, and the
			// stream is still closed here.
			try {
				if (is != null)
					is.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return playList;
	}

	/**
	 * type 1 fetches and parses JSON; any other value fetches and parses XML.
	 */
	public static PlayAddrList getPlayList(int type, String url) {
		PlayAddrList playlist = null;
		if (type == 1) {
			String result = VstConstants.connServerForResult("http://play.91vst.com/?open=json&url=" + url);
			playlist = getPlayList(result);
		} else {
			InputStream is = VstConstants.connServerForInputStream("http://play.91vst.com/?open=xml&url=" + url);
			playlist = getPlayList(is);
		}
		return playlist;
	}
}
