/*
 * Turns an ad-platform XML feed into ad entries grouped by slot. parseAdInfoForVersion reads only
 * the adver attribute of the rss element with a pull parser. parseAdInfo runs a full SAX parse
 * through ADXmlHandler and stores the feed version for getAdInfoVersionStr. It then filters slots
 * by the device's system.oui.code property and builds one AdClassificationBean per accepted slot,
 * keyed by slot id. Both methods close the given stream before returning.
 */
package com.lanronor.vod.ad;

import android.os.SystemProperties;
import android.util.Log;
import android.util.SparseArray;

import com.lanronor.vod.ottxml.ADInfo;
import com.lanronor.vod.ottxml.ADItem;
import com.lanronor.vod.ottxml.ADRssInfo;
import com.lanronor.vod.ottxml.ADXmlHandler;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * 解析广告平台的 xml 信息
 * 
 * */
public class XmlUtils {
	
	/**
	 * 日志打印的Tag标志
	 * 
	 * */
	public static final String TAG = "XmlUtils";
	
	static DocumentBuilderFactory documentBuilderFactory;
	
    /**
     * android 的Xml pull
     * 
     * */
	static XmlPullParserFactory xmlPullParserFactory;
	
	/**
	 * Empty until a parseAdInfo call on this instance gets past the SAX parse; after that it holds
	 * the version the handler read.
	 */
	private String adInfoVersionStr = "";
	
	/**
	 * Meaningful only after parseAdInfo has run on this instance.
	 */
	public String getAdInfoVersionStr() {
		return adInfoVersionStr;
	}
	
	/**
	 * 从 xml 中解析广告平台的版本
	 * rss/@adver
	 * 
	 * */
	public static String parseAdInfoForVersion(InputStream inputStream){
		// Null input returns null without creating a parser.
		if(inputStream == null){
			return null;
		}
		
		String adverStr = null;
		
		try {
			// The factory is created on first use and then shared by all calls through the static
			// field.
			if(xmlPullParserFactory == null){
				xmlPullParserFactory = XmlPullParserFactory.newInstance();
			}
			
			XmlPullParser localXmlPullParser = xmlPullParserFactory.newPullParser();
				
			localXmlPullParser.setInput(inputStream, "UTF-8");
				
			int eventType = localXmlPullParser.getEventType();
				
			// The label lets the empty-attribute case leave the loop from inside the switch; a
			// plain break would only exit the switch.
			parseLoop:
			while(eventType != XmlPullParser.END_DOCUMENT){
				Log.i(TAG, "eventType="+eventType+" ======getName="+localXmlPullParser.getName());
				
				switch (eventType) {
				case XmlPullParser.START_DOCUMENT:
					
					break;
				case XmlPullParser.START_TAG:
					// Only the first rss start tag matters: its adver value is either returned at
					// once or the loop ends, so no later element is read.
					if("rss".equals(localXmlPullParser.getName())){						
						//获取adver版本
						adverStr = localXmlPullParser.getAttributeValue(null, "adver");
								
						if(adverStr == null || "".equals(adverStr)){
							adverStr = null;
							Log.e(TAG, "adverStr is null or no value");
							break parseLoop;
						}else{
							Log.i(TAG, "local ver="+adverStr);
						}
						
						// Returning here still runs the finally block, so the stream is closed.
						return adverStr;
					}
					
					break;
				case XmlPullParser.END_TAG:
					
					break;
				}
				
				eventType = localXmlPullParser.next();
			}
				
		}catch (XmlPullParserException e) {
			e.printStackTrace();
		}catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}finally{
			try {
				inputStream.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		
		// Reached when the document ends without an rss tag, when adver is missing or empty, or
		// after a parser or I/O exception; adverStr is null in each of these cases.
		Log.e(TAG, "parse error");
		
		return adverStr;
	}
	
	/**
	 * 解析广告平台信息，按广告栏位类型返回各栏位的广告项
	 * 
	 * */
	public SparseArray<AdClassificationBean> parseAdInfo(InputStream inputStream){
		// Null input returns null; other failures return the map built so far, which may be empty
		// or partial.
		if(inputStream == null){
			return null;
		}
		
		// Keyed by slot id after the OUI adjustment; a later slot with the same id replaces an
		// earlier one.
		SparseArray<AdClassificationBean> adClassificationBeans = new SparseArray<AdClassificationBean>();
		
        try {
        	SAXParserFactory factory  =  SAXParserFactory.newInstance();   
        	SAXParser parser = factory.newSAXParser();   
        	XMLReader reader  = parser.getXMLReader();   
        	ADXmlHandler handler = new ADXmlHandler();   
        	reader.setContentHandler(handler);   
        	InputSource source = new InputSource(inputStream);   
        	reader.parse(source);   
        	
        	ADRssInfo oADRssInfo = handler.getADRssInfo();
        	Log.e(TAG, oADRssInfo.getAdver()+","+oADRssInfo.getAdInfos().size());
        	
        	List<ADInfo> channelNodeList = handler.getAllItems();
        	// The version is stored before any slot is filtered, so it is set even when no slot
        	// survives.
        	adInfoVersionStr = oADRssInfo.getAdver();
        	
    		if(channelNodeList != null && channelNodeList.size() > 0){
    			
    			// Device OUI read from a system property; the literal second argument is used when
    			// the property is unset.
    			String ouiStr = SystemProperties.get("system.oui.code", "0x4b56");
    			
    			Log.e(TAG, "channelNodeList.getLength()="+channelNodeList.size());
				
				for(int i=0; i < channelNodeList.size(); i++){
				
					ADInfo adInfo = channelNodeList.get(i);
					String typenameStr = adInfo.getTypename();
					String typeidStr = adInfo.getTypeid();
					String verStr = adInfo.getVer();
					
					// A slot missing typeid, typename or ver is skipped entirely.
					if(typeidStr == null || typenameStr == null || verStr == null){
						Log.e(TAG, "channel tag error,lost some attributes");
						
						continue;
					}
					
					int verInt;
					int channelIdInt;
					
					// A non-numeric ver or typeid skips the slot; for example, typeid "9a" throws
					// NumberFormatException.
					try {
						verInt = Integer.parseInt(verStr);
						channelIdInt = Integer.parseInt(typeidStr);
					} catch (Exception e) {
						Log.e(TAG, "parse typeid or ver to int error ,not correct str,please check");
						e.printStackTrace();
						
						continue;
					}
					
					///0x4b57 的设备只取编号不小于 100 的栏位，并减去 100
					if(ouiStr.equals("0x4b56") && channelIdInt > 100){
						continue;
					}
					
					if(ouiStr.equals("0x4b57") && channelIdInt < 100){
						continue;
					}
					
					if(ouiStr.equals("0x4b57")){
						channelIdInt = channelIdInt - 100;
					}
					
					///只解析 9、10、11、12、13、15 广告栏位信息
					if(channelIdInt != 9 && channelIdInt != 10 && channelIdInt != 11 && channelIdInt != 12 && channelIdInt != 13 && channelIdInt != 15){
						continue;
					}
					
					List<ADItem> channelItemNodeList = adInfo.getAllItems();
					// A slot with no items gets no entry in the result at all.
					if(channelItemNodeList == null || channelItemNodeList.size() <= 0){
						Log.e(TAG, "error: no ad items");
						
						continue;
					}
					
					List<AdItemBean> adItemBeans = new ArrayList<AdItemBean>();
					
					for(int j=0; j < channelItemNodeList.size(); j++){
					
						ADItem aditem = channelItemNodeList.get(j);
						
							String idStr = aditem.getId();
							String typenameStr2 = aditem.getTypename();
							String width = aditem.getWidth();
							String height = aditem.getHeight();
							String sizeStr = aditem.getSize();
							
							String titleStr = aditem.getTitle();
							String linkStr = aditem.getLink();
							String durationStr = aditem.getDuration();
							
							// Each item needs a non-null, non-blank title, link and duration.
							if(titleStr == null || linkStr == null || durationStr == null){
								Log.e(TAG, "channel"+i+"item"+j+"error:no title,link,or duration tag");
								
								continue;
							}
							
							// Only spaces are stripped, so " " counts as blank, but a tab does
							// not.
							if("".equals(titleStr.replace(" ", "")) || "".equals(linkStr.replace(" ", "")) || "".equals(durationStr.replace(" ", ""))){
								Log.e(TAG, "channel"+i+"item"+j+"error:title, linkStr, or durationStr tag value is null");
								
								continue;
							}
							
							if(idStr == null){
								Log.e(TAG, "channel"+i+"item"+j+"error:no id");
								
								continue;
							}
							int idInt;
							int durationInt;
							// A number format failure in id, duration, width, height or size drops
							// just this item; nothing is half-added because the add comes last.
							try {
								idInt = Integer.parseInt(idStr);
								durationInt = Integer.parseInt(durationStr);
							
								AdItemBean adItemBean = new AdItemBean();
								adItemBean.setId(idInt);
								adItemBean.setAdTitle(titleStr);
								adItemBean.setAdLink(linkStr);							
								adItemBean.setAdDuration(durationInt);
								// Optional fields that are absent are left unset on the bean.
								if(typenameStr2 != null){
									adItemBean.setAdType(typenameStr2);
								}
								if(width != null){
									adItemBean.setAdWidth(Integer.parseInt(width));
								}
								if(height != null){
									adItemBean.setAdHeight(Integer.parseInt(height));
								}
								if(sizeStr != null){
									adItemBean.setAdSize(Long.parseLong(sizeStr));
								}
								adItemBean.setRefId(channelIdInt);
								// The play count starts at zero for each freshly parsed item.
								adItemBean.setPlayedTimes(0l);
								
								adItemBeans.add(adItemBean);
							} catch (Exception e) {		
								Log.e(TAG, "item parse error");
								e.printStackTrace();
							}
					}
					
					// The slot is stored even if every item was dropped, leaving it with an empty
					// item list.
					AdClassificationBean adClassificationBean = new AdClassificationBean();
					adClassificationBean.setAdClassificationId(channelIdInt);
					adClassificationBean.setVer(verInt);
					adClassificationBean.setAdClassificationName(typenameStr);
					adClassificationBean.setAdItemBeans(adItemBeans);
					
					adClassificationBeans.put(channelIdInt, adClassificationBean);
					
	        		inputStream.close();
				}
			} else{
				Log.e(TAG, "error:no channel tags");
			}
		} catch (SAXException e) {
			e.printStackTrace();
		} catch (ParserConfigurationException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}finally{
			try {
				inputStream.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
				
		return adClassificationBeans;
	}
}
