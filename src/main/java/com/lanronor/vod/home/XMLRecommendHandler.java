/*
 * Parses the recommendation XML in one SAX pass into a DataContent. Items are sorted into five
 * lists by the no attribute of the channel they sit in, and the text of a paomadeng element is
 * kept as its URL. startDocument creates the DataContent, startElement opens channel lists and new
 * items and copies their attributes, and characters gathers text. endElement stores that text into
 * the current item and files the item when it ends. getChannels attaches the five lists to the
 * DataContent, so read it after the parse returns.
 */
package com.lanronor.vod.home;

import android.util.Log;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class XMLRecommendHandler extends DefaultHandler {
	
	private static final String CHANNEL = "channel";
	private static final String ITEM = "item";
	private static final String TITLE = "title";
	private static final String IMAGE = "image";
	private static final String LINK = "link";
	private static final String PAOMADENG = "paomadeng";
	private static final String RSS = "rss ";
	private static final String BKIMAGE = "bkimage";	
	private static final String ITEMTYPE = "itemtype";	
	private static final String INTENTPARAM = "intentparam";		

	/**
	 * There is one list per channel number, created anew when a channel start tag with that number
	 * appears. A repeated number therefore drops the earlier items, and a number that never
	 * appears leaves its list null.
	 */
	private ArrayList<LatestRecommend> hotdata;
	private ArrayList<LatestRecommend> categorydata;
	private ArrayList<LatestRecommend> littlewnd;
	private ArrayList<LatestRecommend> tvlistdata;
	private ArrayList<LatestRecommend> downurldata;
 
	/**
	 * Hands the five lists to the DataContent that startDocument made; a list whose channel never
	 * appeared is passed as null.
	 */
	public DataContent getChannels() {
		datacontent.setHotdata(hotdata);
		datacontent.setCategorydata(categorydata);
		datacontent.setlittlewnddata(littlewnd);
		datacontent.settvlistdatadata(tvlistdata);
		datacontent.setdownurldata(downurldata);
		return datacontent;

	}

	/**
	 * Holds the no attribute of the latest channel start tag, and endElement compares it to choose
	 * the list for an ending item. Before any channel it is empty, so such items join no list.
	 */
	private String mChannelflag = "";
	/**
	 * The item being built between an item's start and end tags; image and link start tags also
	 * write into it.
	 */
	LatestRecommend mRecommend = null;

	private int flag = 0;
	/**
	 * Cleared at every start tag, so at an end tag it holds the text since the latest start tag;
	 * endElement rebuilds valueString from it.
	 */
	private StringBuilder sb = new StringBuilder();
	private String valueString;
	private DataContent datacontent;
	private String ittypeflag;
	
	/**
	 * 在开始读XML文档的时候会触发该事件
	 */
	@Override
	public void startDocument() throws SAXException {
		super.startDocument();
		// A new DataContent per document, so a paomadeng URL from an earlier parse is not carried
		// over.
		datacontent=new DataContent();
	}

	@Override
	public void characters(char[] ch, int start, int length)
			throws SAXException {

		super.characters(ch, start, length);
		// SAX may split one text node over several calls, so the pieces are appended; until
		// endElement, valueString holds only the last piece.
		sb.append(ch, start, length);
		valueString = new String(ch, start, length);

		
	}

	/**
	 * 有元素开始的时候
	 */
	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		// Clearing here discards whitespace left between the previous end tag and this start tag.
		sb.setLength(0);
		super.startElement(uri, localName, qName, attributes);
		if (localName != null) {
			if (CHANNEL.equals(localName)) {
				// Example: channel no="3" creates a new categorydata list, and items that end
				// before the next channel go there.
				mChannelflag = attributes.getValue("no");
				if(mChannelflag.equals("1")){
					hotdata = new ArrayList<LatestRecommend>();
				}else if(mChannelflag.equals("3")){
					
					categorydata = new ArrayList<LatestRecommend>();
				}else if(mChannelflag.equals("100")){
					
					littlewnd = new ArrayList<LatestRecommend>();
				}else if(mChannelflag.equals("101")){
					
					tvlistdata = new ArrayList<LatestRecommend>();
				}else if(mChannelflag.equals("102")){
					
					downurldata = new ArrayList<LatestRecommend>();
				}
			}
			if (ITEM.equals(localName)) {
				// Each item records its no, ver and itemtype attributes; getValue gives null for
				// an attribute that is absent.
				mRecommend = new LatestRecommend();
				mRecommend.setNumber(attributes.getValue("no"));
				mRecommend.setVersion(attributes.getValue("ver"));
				try{
				mRecommend.setItemtype(attributes.getValue("itemtype"));
				}catch (NullPointerException npe) {
					mRecommend.setItemtype(null);
					
				}
			}
			// 图片
			if (localName.equals("image")) {
				// These attributes go on the item opened by the enclosing item element.
				mRecommend.setImagetype(attributes.getValue("type"));
				mRecommend.setImageverson(attributes.getValue("ver"));
			}
			// link
			if (localName.equals("link")) {
				mRecommend.setLinkver(attributes.getValue("ver"));
				try{
				mRecommend.setIntentparam(attributes.getValue("intentparam"));
				}catch (NullPointerException npe) {
					mRecommend.setIntentparam(null);
					
				}
			}
		}

	}

	private String TAG="XMLRecommendHandler";
	/**
	 * 元素结束事件处理
	 */
	@Override
	public void endElement(String uri, String localName, String qName)
			throws SAXException {

		valueString = sb.toString();
		Log.e("test", "" + valueString);

		// paomadeng is taken at any depth, whether or not an item is open.
		if (PAOMADENG.equals(localName)) {
			datacontent.setPaomadengUrl(valueString);
		}
		// 子节点元素的结束处理
		if (mRecommend != null) {
			if (TITLE.equals(localName)) {
				mRecommend.setTitle(valueString);
			}

			if (IMAGE.equals(localName)) {
				mRecommend.setImageurl(valueString);
			}
			if (LINK.equals(localName)) {
				mRecommend.setLinkurl(valueString);
			}
			if (BKIMAGE.equals(localName)) {
				mRecommend.setBkimage(valueString);
			}
		}

		// An ending item joins the list for the current channel number and mRecommend is cleared.
		// Under any other number the item is never filed, and the next item replaces it.
		if (ITEM.equals(localName)&&mChannelflag.equals("1")) {
			hotdata.add(mRecommend);
			mRecommend = null;
		}
		if (ITEM.equals(localName)&&mChannelflag.equals("3")) {
			categorydata.add(mRecommend);
			mRecommend = null;
		}
		
		if (ITEM.equals(localName)&&mChannelflag.equals("100")) {
			littlewnd.add(mRecommend);
			mRecommend = null;
		}
		  
		if (ITEM.equals(localName)&&mChannelflag.equals("101")) {
			tvlistdata.add(mRecommend);
			mRecommend = null;
		}
		if (ITEM.equals(localName)&&mChannelflag.equals("102")) {
			Log.e(TAG,"mRecommend.getTitle()------------"+mRecommend.getTitle());
			Log.e(TAG,"mRecommend.getLinkurl()------------"+mRecommend.getLinkurl());
			downurldata.add(mRecommend);
			mRecommend = null;
		}

		if (RSS.equals(localName)) {

		}

	}
}
