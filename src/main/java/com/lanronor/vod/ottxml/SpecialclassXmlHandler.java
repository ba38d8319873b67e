/*
 * Builds a list of SpecialClassInfo entries from a SAX stream, one per item element, using the
 * title, image and link texts read inside it. startElement clears the text buffer, creates a new
 * entry at each item start and records which field the next text belongs to. endElement stores
 * that text and, at an item end, fills the entry and appends it. The pagecount and rescount texts
 * are kept on the handler itself rather than on any entry.
 */
package com.lanronor.vod.ottxml;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.ContentHandler;
import org.xml.sax.Locator;
import org.xml.sax.SAXException;

public class SpecialclassXmlHandler implements ContentHandler{
	
	private static final String TAG = "VodXmlHandler";
	StringBuffer sb = new StringBuffer();
	private int itemcount = 0;
	
	/**
	 * currentstate holds the AD_ITEM code of the leaf element whose text is pending, or 0 after
	 * that text is stored.
	 */
	int currentstate=0,parentstate=0;
	
	final int AD_ITEM_TITLE = 1;
	final int AD_ITEM_IMAGE = 2;
	final int AD_ITEM_LINK = 3;
	final int AD_ITEM_PAGECOUNT = 4;
	final int AD_ITEM_RESCOUNT = 5;
	
    private ArrayList<SpecialClassInfo> itemlist;
    
    private String title;
    private String image;
    private String link;
    /**
     * Filled from the rescount element's text and returned by getNumcount.
     */
    private String numcount;
    private String pagecount;
    
    SpecialClassInfo _SpecialClassInfo;
	
	public SpecialclassXmlHandler(){
		itemlist = new ArrayList<SpecialClassInfo>();	
	};
	
	public int addItem(SpecialClassInfo item) {
		itemlist.add(item);
		itemcount++;
		return itemcount;
	}

	public SpecialClassInfo getItem(int location) {
		return itemlist.get(location);
	}
	
	public ArrayList<SpecialClassInfo> getAllItems(){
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

	public String getNumcount() {
		return numcount;
	}

	public void setNumcount(String numcount) {
		this.numcount = numcount;
	}

	@Override
	public void characters(char[] ch, int start, int length)throws SAXException {
		sb.append(ch, start, length);//将读取的字符数组追加到sb中
	}

	@Override
	public void endDocument() throws SAXException {

	}

	@Override
	public void endElement(String uri, String localName, String qName)throws SAXException {
		String theString =  new String(sb);
		
		// Text ending in a newline or tab, typically indentation between tags, is skipped, and
		// currentstate keeps its value.
		if(theString.endsWith("\n") || theString.endsWith("\t")){}
		else
		switch(currentstate)
		{
			case AD_ITEM_TITLE:			
				title = theString;
				currentstate=0;
				break;
			case AD_ITEM_IMAGE:
				image = theString;
				currentstate=0;
				break;
			case AD_ITEM_LINK:
				link = theString;
				currentstate=0;
				break;
			case AD_ITEM_PAGECOUNT:
				setPagecount(theString);
				currentstate=0;
				break;
			case AD_ITEM_RESCOUNT:
				setNumcount(theString);
				currentstate=0;
				break;			
		}
		
		// title, image and link are not reset per item, so an item lacking one of them gets the
		// value read for an earlier item.
		if (localName.equals("item")) {// item
			_SpecialClassInfo.setTitle(title);
			_SpecialClassInfo.setImage(image);
			_SpecialClassInfo.setLink(link);
			addItem(_SpecialClassInfo);
		}

		
        return;
	}

	@Override
	public void endPrefixMapping(String prefix) throws SAXException {

	}

	@Override
	public void ignorableWhitespace(char[] ch, int start, int length)throws SAXException {

	}

	@Override
	public void processingInstruction(String target, String data)throws SAXException {

	}

	@Override
	public void setDocumentLocator(Locator locator) {

	}

	@Override
	public void skippedEntity(String name) throws SAXException {

	}

	@Override
	public void startDocument() throws SAXException {

	}

	@Override
	public void startElement(String uri, String localName, String qName,Attributes atts) throws SAXException {
		sb.delete(0,sb.length());
		
		// This check stands apart from the chain below, which has no item case, so an item start
		// only creates the entry.
		if (localName.equals("item")) {// item
			_SpecialClassInfo = new SpecialClassInfo();
		}
		
		if(localName.equals("title")){
			currentstate = AD_ITEM_TITLE;
		}
		else if(localName.equals("image")){
			currentstate = AD_ITEM_IMAGE;
		}
		else if(localName.equals("link")){
			currentstate = AD_ITEM_LINK;
		}
		else if(localName.equals("rescount")){
			currentstate = AD_ITEM_RESCOUNT;
		}
		else if(localName.equals("pagecount")){
			currentstate = AD_ITEM_PAGECOUNT;
		}
		return;
	}

	@Override
	public void startPrefixMapping(String prefix, String uri)throws SAXException {

	}
}
