package com.lanronor.vod.home;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class FilmXmlHandler extends DefaultHandler {
	private static final String TAG = "FilmXmlHandler";

	StringBuffer sb = new StringBuffer();

	final int AD_ITEM_NAME = 1;
	final int AD_ITEM_LINK = 2;
	final int AD_ITEM_PIC = 3;
	final int AD_ITEM_PAGECOUNT = 4;
    final int AD_ITEM_RESCOUNT = 5;
    final int AD_ITEM_IMAGE = 6;

	int currentstate = 0;
	private int itemcount = 0;
	private String pagecount;
	private String image;
	private ArrayList<FilmInfo> itemlist = new ArrayList<FilmInfo>();

	FilmInfo _FilmInfo;

	public int addItem(FilmInfo _FilmInfo) {
		itemlist.add(_FilmInfo);
		itemcount++;
		return itemcount;
	}

 

	public FilmInfo getItem(int location) {
		return itemlist.get(location);

	}

	public ArrayList<FilmInfo> getAllItems() {
		return itemlist;
	}

	public int getItemCount() {
		return itemcount;
	}
	
	
	public String getPagecount() {
		return pagecount;
	}

	public void setPagecount(String pagecount) {
		this.pagecount = pagecount;
	}
	public String getimage() {
		return image;
	}

	public void setimage(String image) {
		this.image = image;
	}


	@Override
	public void characters(char[] ch, int start, int length)
			throws SAXException {
		sb.append(ch, start, length);

	}

	@Override
	public void endDocument() throws SAXException {
		super.endDocument();
	}

	@Override
	public void endElement(String uri, String localName, String qName)
			throws SAXException {
		String theString = new String(sb);
		if (!theString.endsWith("\n") && !theString.endsWith("\t")) {
			switch (currentstate) {

			case AD_ITEM_NAME:
				_FilmInfo.setName(theString);
				currentstate = 0;
				break;
			case AD_ITEM_LINK:
				_FilmInfo.setLink(theString);
				currentstate = 0;
				break;
			case AD_ITEM_PIC:
				_FilmInfo.setPic(theString);
				currentstate = 0;
				break;


			case AD_ITEM_PAGECOUNT:
				this.setPagecount(theString);
				currentstate = 0;
				break;
            case AD_ITEM_IMAGE:
                this.setimage(theString);
                currentstate = 0;
                break;
			}
		}
		if (localName.equals("video")) {
			addItem(_FilmInfo);
		}
	}

	@Override
	public void startDocument() throws SAXException {
		super.startDocument();
	}

	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes atts) throws SAXException {
		sb.delete(0, sb.length());

		if (localName.equals("image")) {
			currentstate = AD_ITEM_IMAGE;
		}else if (localName.equals("video")) {
			_FilmInfo = new FilmInfo();
		} else if (localName.equals("link")) {
			currentstate = AD_ITEM_LINK;

		} else if (localName.equals("videoname")) {
			currentstate = AD_ITEM_NAME;

		} else if (localName.equals("pic")) {
			currentstate = AD_ITEM_PIC;

		}else if (localName.equals("pagecount")) {
			currentstate = AD_ITEM_PAGECOUNT;
		}
	}

}
