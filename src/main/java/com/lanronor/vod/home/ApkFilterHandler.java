/*
 * SAX handler that turns App elements into three maps of package names. Every App's packageName
 * and type attributes go into a package-to-type map, and types "2" and "3" are also indexed by
 * their index attribute in separate maps. startDocument creates the maps, so the getters return
 * null until a parse has begun and fresh maps after each parse.
 */
package com.lanronor.vod.home;

import java.util.HashMap;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class ApkFilterHandler extends DefaultHandler
{
	/**
	 * packageName -> type for every App element; a repeated packageName keeps the last type seen.
	 */
	private HashMap<String, String> mApkmap;
	/**
	 * index -> packageName for type "2" (and for type "3" in the next map); a duplicate index
	 * overwrites the earlier entry.
	 */
	private HashMap<String, String> mBaseAPK;
	private HashMap<String, String> mGameApk;

	private String APP = "App";
	private String TYPE = "type";
	private String PKG = "packageName";
	private String INDEX = "index";

	public HashMap<String, String> getApkMap()
	{
		return mApkmap;
	}

	public HashMap<String, String> getBaseApkMap()
	{
		return mBaseAPK;
	}
	
	public HashMap<String, String> getGameApkMap()
	{
		return mGameApk;
	}

	/**
	 * 在开始读XML文档的时候会触发该事件
	 */
	@Override
	public void startDocument() throws SAXException
	{
		super.startDocument();
		mApkmap = new HashMap<String, String>();
		mBaseAPK = new HashMap<String, String>();
		mGameApk =  new HashMap<String, String>();
	}
	
	/**
	 * Text content is ignored; everything is read from attributes.
	 */
	@Override
	public void characters(char[] ch, int start, int length) throws SAXException
	{
		
	}
	
	@Override
	public void endDocument() throws SAXException
	{
		super.endDocument();
	}
	
	@Override
	public void endElement(String uri, String localName, String qName) throws SAXException
	{
		super.endElement(uri, localName, qName);
	}
	
	/**
	 * 有元素开始的时候
	 */
	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException
	{
		super.startElement(uri, localName, qName, attributes);
		if (localName != null)
		{
			if (APP.equals(localName))
			{
				String packageName = attributes.getValue(PKG);
				String type = attributes.getValue(TYPE);
				// Example: <App packageName="a.b" type="3" index="0"/> adds "0"->"a.b" to mGameApk
				// and "a.b"->"3" to mApkmap.
				if (type.equals("2"))
				{
					String index = attributes.getValue(INDEX);
					mBaseAPK.put(index, packageName);
				}
				if (type.equals("3"))
				{
					String index = attributes.getValue(INDEX);
					mGameApk.put(index, packageName);
				}
				mApkmap.put(packageName, type);
			}
		}
	}
	
	@Override
	public void startPrefixMapping(String prefix, String uri) throws SAXException
	{
		super.startPrefixMapping(prefix, uri);
	}
	
	
	

}
