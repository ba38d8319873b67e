/*
 * SAX handler that turns a film catalog document into CatalogInfo lists and groups them in a
 * static map. Element starts create objects and set currentstate. Element ends store the buffered
 * text and append finished items to the current channel's itemlist. When a channel closes, its
 * list is filed under "year" or "area" in turn. When filmclasslist closes, the map is rebuilt to
 * hold only the current list under "item". The channel counter is reset at each document start,
 * and the map is read through getAllFilmTypeMap.
 */
package com.lanronor.vod.ottxml;

import java.util.ArrayList;
import java.util.HashMap;

import org.xml.sax.Attributes;
import org.xml.sax.ContentHandler;
import org.xml.sax.Locator;
import org.xml.sax.SAXException;

public class CatalogXmlHandler implements ContentHandler{

	/**
	 * The entry being filled; it is replaced at each item or filmcalss start.
	 */
	CatalogInfo _CatalogInfo;

	StringBuffer sb = new StringBuffer();
	final int AD_ITEM_TITLE = 1;
	final int AD_ITEM_LINK = 2;
	final int AD_ITEM_CATALOG_TITLE = 3;
	final int AD_ITEM_IMAGE = 4;
	/**
	 * currentstate selects the target field for the next end tag. parentstate is 1 from a channel
	 * start until the first title closes. itemstate is 2 only inside an item.
	 */
	int currentstate = 0;
	int parentstate = 0;
	int itemstate = 0;
	private int itemcount = 0;
    private ArrayList<CatalogInfo> itemlist = new ArrayList<CatalogInfo>();
	/**
	 * Static, so the map is shared by all instances and carries over from one parse to the next;
	 * mapsCount starts again at each document.
	 */
	static HashMap<String, ArrayList<CatalogInfo>> filmTypeMap = new HashMap<String, ArrayList<CatalogInfo>>();
	public static int mapsCount = 0;
	/**
	 * The channel's own title; it stays set until the next channel title and is stamped on every
	 * item that closes in between.
	 */
	String _catalogTitle;
    
    public int addItem(CatalogInfo item){
        itemlist.add(item);
        itemcount++;
        return itemcount;
    }

    public CatalogInfo getItem(int location){
        return itemlist.get(location);
    }

    public ArrayList<CatalogInfo> getAllItems(){
        return itemlist;
    }

    public int getItemCount(){
    	return itemcount;
    }
    
    public HashMap<String, ArrayList<CatalogInfo>> getAllFilmTypeMap(){
        return filmTypeMap;
    }

	@Override
	public void characters(char[] ch, int start, int length)
			throws SAXException {
		sb.append(ch, start, length);
	}

	@Override
	public void endDocument() throws SAXException {
	}

	@Override
	public void endElement(String uri, String localName, String qName)
			throws SAXException {
		// As in the other handlers, text ending in a newline or tab counts as layout whitespace
		// and is dropped.
		String theString = new String(sb);
		if (!theString.endsWith("\n") && !theString.endsWith("\t")) {
	        switch(currentstate){

	        	case AD_ITEM_TITLE:
	                _CatalogInfo.setTitle(theString);
	                // An item title fills both the title and the type name, and a link fills both
	                // the link and the type link, so either pair of getters can be used.
	                _CatalogInfo.setTypeName(theString);
	                currentstate = 0;
	        		break;
	        	case AD_ITEM_LINK:
	        		_CatalogInfo.setLink(theString);
					_CatalogInfo.setTypeLink(theString);
	                currentstate = 0;
	        		break;
	        	case AD_ITEM_CATALOG_TITLE:
                    _catalogTitle=theString;
					currentstate = 0;
	        		break;
	        	case AD_ITEM_IMAGE:
	        		_CatalogInfo.setImage(theString);
	        		currentstate = 0;
	        		break;
	        }
		}
		// Clearing first removes the "year" and "area" entries put in earlier in this parse, so
		// after this element only "item" remains.
		if(localName.equals("filmclasslist")){
			filmTypeMap.clear();
			// Every key holds the itemlist of its own channel; a channel start begins a new one.
			filmTypeMap.put("item", itemlist);
		}
		// The item is added to the current channel's list only when it closes, after its title,
		// link and image are set.
		if (localName.equals("item")) {
			_CatalogInfo.setCatalog_title(_catalogTitle);
			addItem(_CatalogInfo);
			itemstate = 0;
		}else if (localName.equals("title")) {

			// Resetting here means that only the first title after a channel start becomes the
			// catalog title.
			parentstate = 0;
			
		} else if (localName.equals("channel")) {
			// channels alternate: first is "year", second is "area"
			if(mapsCount == 0){
				filmTypeMap.put("year", itemlist);
				mapsCount++;
			}else if(mapsCount == 1){
				filmTypeMap.put("area", itemlist);
				// Going back to 0 makes a third channel overwrite "year": for channels A, B and C,
				// "year" ends with C's list and "area" with B's.
				mapsCount = 0;
			}
		}
		
	}

	@Override
	public void endPrefixMapping(String prefix) throws SAXException {
	}

	@Override
	public void ignorableWhitespace(char[] ch, int start, int length)
			throws SAXException {
	}

	@Override
	public void processingInstruction(String target, String data)
			throws SAXException {
	}

	@Override
	public void setDocumentLocator(Locator locator) {
	}

	@Override
	public void skippedEntity(String name) throws SAXException {
	}

	@Override
	public void startDocument() throws SAXException {
		// Each document starts on the "year" slot, even if the previous parse stopped after an odd
		// number of channels.
		mapsCount = 0;
	}

	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes atts) throws SAXException {
		sb.delete(0, sb.length());
		// A filmcalss entry takes its values from attributes and is appended to the current list
		// at its start tag; its end tag does nothing.
		if (localName.equals("filmcalss")) {
			_CatalogInfo = new CatalogInfo();
			for (int i = 0; i < atts.getLength(); i++) {

				if (atts.getQName(i).equals("filmclassname")) {
					_CatalogInfo.setTypeName(atts.getValue(i));
				}else if(atts.getQName(i).equals("contenturl")){
					_CatalogInfo.setTypeLink(atts.getValue(i));
				}
			}
			addItem(_CatalogInfo);
		} else if (localName.equals("channel")) {
			parentstate = 1;
			// A fresh list object leaves the lists already stored in the map untouched.
			itemlist = new ArrayList<CatalogInfo>();
			itemcount = 0;
		} else if (localName.equals("item")) {
			_CatalogInfo = new CatalogInfo();
			itemstate = 2;
		} else if (localName.equals("title")) {
			if(parentstate == 1){
                currentstate = AD_ITEM_CATALOG_TITLE;
			}else{
                currentstate = AD_ITEM_TITLE;	
			}
		} else if (localName.equals("link")) {
			currentstate = AD_ITEM_LINK;
		}else if (localName.equals("image")) {
			// Image text counts only inside an item; images elsewhere set no state and are not
			// stored.
			if(itemstate == 2){
				currentstate = AD_ITEM_IMAGE;	
			}
		}

	}

	@Override
	public void startPrefixMapping(String prefix, String uri)
			throws SAXException {
	}

}
