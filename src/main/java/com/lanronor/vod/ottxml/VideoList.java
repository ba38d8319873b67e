/*
 * Reads a local file into a list of Video entries. The file is either XML, where each Video start
 * tag supplies name and videoUrl attributes, or text lines split at commas. Both readers return a
 * new list and never null. An exception is printed and ends the reading, and the entries gathered
 * so far are still returned. The text reader first asks codeString for a charset, judged from the
 * file's first two bytes, and decodes the whole file with it.
 */
package com.lanronor.vod.ottxml;

import android.util.Xml;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;

public class VideoList implements Serializable {

	/**
	 * Tag and attribute names are matched with equals, so case and spelling must agree exactly
	 * with the file.
	 */
	private static final String VIDEOLIST = "VideoList";
	private static final String VIDEO = "Video";
	private static final String NAME = "name";
	private static final String VIDEOURL = "videoUrl";

	/*
	 * 获得xml数据
	 */
	public static List<Video> getVideoList(String url) {
		List<Video> videolist = new ArrayList<Video>();
		Video video = null;
		XmlPullParser parser = Xml.newPullParser();
		InputStream xml = null;
		try {
			// The argument is opened as a file path, not fetched over a network; a missing file
			// throws here, is caught below and yields an empty list.
			xml = new FileInputStream(url);
			parser.setInput(xml, "utf-8");
			int eventType = parser.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {
				case XmlPullParser.START_TAG:
					// Any Video start tag counts, whatever its depth; other tags, end tags and
					// text are passed over.
					if (!parser.getName().equals(VIDEOLIST)
							&& parser.getName().equals(VIDEO)) {
						video = new Video();
						for (int i = 0; i < parser.getAttributeCount(); i++) {
							if (parser.getAttributeName(i).equals(NAME)) {
								video.name = parser.getAttributeValue(i);
							} else if (parser.getAttributeName(i).equals(
									VIDEOURL)) {
								video.url = parser.getAttributeValue(i);
							}
						}
						// Entries whose videoUrl is empty are left out, e.g. <Video name="A"
						// videoUrl=""/> adds nothing.
						if(!video.url.equals(""))
						{
							videolist.add(video);
						}
					}
					break;
			
				}
				
				eventType = parser.next();
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Closing in finally releases the stream whether parsing finished or threw.
			if (xml != null) {
				try {
					xml.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		
		return videolist;
	}
	
	public static List<Video> getVideoListFile(String url) {
		List<Video> videolist = new ArrayList<Video>();
		
		File file = new File(url);
		
		BufferedReader reader = null;
		String line = null;
		String coding = "";
		
		try {
			// The charset is settled before the reader is built, because InputStreamReader decodes
			// every line with it.
			coding = codeString(url);
		} catch (Exception e1) {
			e1.printStackTrace();
		}
	
		try {
			FileInputStream fInputStream = new FileInputStream(file);
			InputStreamReader inReader = new InputStreamReader(fInputStream,coding);
			reader = new BufferedReader(inReader);
			// 一次读入一行，直到读入null为文件结束
			while ((line = reader.readLine()) != null)
			{
				if (line != null && line.length() > 0)
				{
					// Only the first two comma-separated fields are used, and quotes are stripped
					// from each: "Film A", "a.mp4",x gives name Film A and url a.mp4, while a line
					// with a single field is skipped.
					String[] videoInfo = line.split(",");
                    if(videoInfo.length >= 2)
                    {
                    	Video video = new Video();
                    	video.name = videoInfo[0].trim().replace("\"","");
                    	video.url = videoInfo[1].trim().replace("\"","");
                    	if (video.url!=null && video.url.length()>0)
                    	{
                    	    videolist.add(video);
                    	}
                    }
					
				}
			}
			reader.close();
		} catch (IOException e) {
			e.printStackTrace();
		} 
		catch (Exception e) 
		{
			e.printStackTrace();
		}
		finally 
		{
			if (reader != null) 
			{
				try 
				{
					reader.close();
				} catch (IOException e1){}
			}
		}
		
		return videolist;
	}
	
	// Detects the text encoding from the file's byte order mark, falling back to GBK
	@SuppressWarnings("resource")
	public static String codeString(String fileName) throws Exception
	{
		BufferedInputStream bin = new BufferedInputStream(
				new FileInputStream(fileName));
		// The first two bytes form one 16-bit value, e.g. EF BB gives 0xefbb and picks UTF-8; in
		// an empty file both reads return -1, so p is (-1 << 8) + -1 = -257 and the default GBK
		// applies.
		int p = (bin.read() << 8) + bin.read();
		bin.close();
		String code = null;
		switch (p) {
			case 0xefbb:
					code = "UTF-8";
					break;
			case 0xfffe:
					code = "Unicode";
					break;
			case 0xfeff:
					code = "UTF-16BE";
					break;
			default:
					code = "GBK";
					break;
		}
		return code;
	}
}
