/*
 * Turns a time document into TimeInfo objects during a SAX parse. A time start makes a new
 * TimeInfo, a datetime start arms a state, and the end of that datetime stores the gathered text.
 * The end of each time appends the current TimeInfo, and getAllItems and getItemCount expose the
 * list after parsing.
 */
package com.lanronor.vod.ottxml;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.ContentHandler;
import org.xml.sax.Locator;
import org.xml.sax.SAXException;

/**
 * SAX handler for the server time: one TimeInfo per time element, holding the text of its datetime
 * child ("yyyy-MM-dd HH:mm:ss").
 */
public class TimeXmlHandler implements ContentHandler{

	StringBuffer sb = new StringBuffer();

	private int itemcount = 0;

	/**
	 * 0 when no text is awaited; AD_ITEM_DATETIME from a datetime start until its text is stored.
	 */
	int currentstate = 0;

	final int AD_ITEM_DATETIME = 1;

	private ArrayList<TimeInfo> itemlist;

	TimeInfo _TimeInfo;

	public TimeXmlHandler(){
		itemlist = new ArrayList<TimeInfo>();
	}

	public int addItem(TimeInfo item) {
		itemlist.add(item);
		itemcount++;
		return itemcount;
	}

	public ArrayList<TimeInfo> getAllItems(){
		return itemlist;
	}

	public int getItemCount() {
		return itemcount;
	}

	@Override
	public void characters(char[] ch, int start, int length) throws SAXException {
		sb.append(ch, start, length);
	}

	@Override
	public void endDocument() throws SAXException {}

	@Override
	public void endElement(String uri, String localName, String qName) throws SAXException {
		// The buffer holds everything since the last element start: for
		// <time><datetime>T</datetime></time> it holds T at both ends, but the state is already 0
		// at the time end, so only the datetime end stores it.
		String theString = new String(sb);

		// Text ending in a newline or tab is skipped as whitespace between tags, and currentstate
		// stays set.
		if(theString.endsWith("\n") || theString.endsWith("\t")){}
		else
		switch(currentstate)
		{
			case AD_ITEM_DATETIME:
				_TimeInfo.setTime(theString);
				currentstate = 0;
				break;
		}

		// A time element without a datetime child is still added, with its time left null.
		if (localName.equals("time")) {
			addItem(_TimeInfo);
		}
	}

	@Override
	public void endPrefixMapping(String prefix) throws SAXException {}

	@Override
	public void ignorableWhitespace(char[] ch, int start, int length) throws SAXException {}

	@Override
	public void processingInstruction(String target, String data) throws SAXException {}

	@Override
	public void setDocumentLocator(Locator locator) {}

	@Override
	public void skippedEntity(String name) throws SAXException {}

	@Override
	public void startDocument() throws SAXException {}

	@Override
	public void startElement(String uri, String localName, String qName, Attributes atts) throws SAXException {
		sb.delete(0, sb.length());

		if (localName.equals("time")) {
			_TimeInfo = new TimeInfo();
		}
		else if(localName.equals("datetime")){
			currentstate = AD_ITEM_DATETIME;
		}
	}

	@Override
	public void startPrefixMapping(String prefix, String uri) throws SAXException {}
}
