/*
 * Builds the programme list while parsing. startElement creates an EPGInfo at each program start
 * tag, and sets currentstate for a date, startTime, endTime or title child. characters gathers
 * text into sb, and endElement stores sb into the field that currentstate names and adds the
 * EPGInfo when program ends. The list is made in the constructor and only grows, so one handler
 * serves one document, and getAllItems returns that same list.
 */
package com.lanronor.vod.ottxml;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.ContentHandler;
import org.xml.sax.Locator;
import org.xml.sax.SAXException;

/**
 * SAX handler for a channel's EPG: one EPGInfo per program element, from its date, startTime,
 * endTime and title children.
 */
public class EPGXmlHandler implements ContentHandler{

	/**
	 * Cleared at every start tag, so at an end tag it holds the text since the latest start tag.
	 */
	StringBuffer sb = new StringBuffer();

	private int itemcount = 0;

	/**
	 * 0 means no field is waiting; a child's start tag sets it, and it goes back to 0 once that
	 * child's text is stored.
	 */
	int currentstate = 0;

	final int AD_ITEM_DATE = 1;
	final int AD_ITEM_STARTTIME = 2;
	final int AD_ITEM_ENDTIME = 3;
	final int AD_ITEM_TITLE = 4;

	private ArrayList<EPGInfo> itemlist;

	EPGInfo _EPGInfo;

	public EPGXmlHandler(){
		itemlist = new ArrayList<EPGInfo>();
	}

	/**
	 * Returns the count after adding, so the first call returns 1.
	 */
	public int addItem(EPGInfo item) {
		itemlist.add(item);
		itemcount++;
		return itemcount;
	}

	public ArrayList<EPGInfo> getAllItems(){
		return itemlist;
	}

	public int getItemCount() {
		return itemcount;
	}

	@Override
	public void characters(char[] ch, int start, int length) throws SAXException {
		// Text may arrive over several calls, so it is appended instead of replaced.
		sb.append(ch, start, length);
	}

	@Override
	public void endDocument() throws SAXException {}

	@Override
	public void endElement(String uri, String localName, String qName) throws SAXException {
		String theString = new String(sb);

		// Text ending in a newline or tab is skipped as whitespace between tags, and currentstate
		// stays set.
		if(theString.endsWith("\n") || theString.endsWith("\t")){}
		else
		switch(currentstate)
		{
			case AD_ITEM_DATE:
				_EPGInfo.setData(theString);
				currentstate = 0;
				break;
			case AD_ITEM_STARTTIME:
				_EPGInfo.setStartime(theString);
				currentstate = 0;
				break;
			case AD_ITEM_ENDTIME:
				_EPGInfo.setEndtime(theString);
				currentstate = 0;
				break;
			case AD_ITEM_TITLE:
				_EPGInfo.setTitle(theString);
				currentstate = 0;
				break;
		}

		// A program is added at its end tag even when a child's text was skipped, and that field
		// is then left null.
		if (localName.equals("program")) {
			addItem(_EPGInfo);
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

		if (localName.equals("program")) {
			_EPGInfo = new EPGInfo();
		}
		else if(localName.equals("date")){
			currentstate = AD_ITEM_DATE;
		}
		else if(localName.equals("startTime")){
			currentstate = AD_ITEM_STARTTIME;
		}
		else if(localName.equals("endTime")){
			currentstate = AD_ITEM_ENDTIME;
		}
		else if(localName.equals("title")){
			currentstate = AD_ITEM_TITLE;
		}
	}

	@Override
	public void startPrefixMapping(String prefix, String uri) throws SAXException {}
}
