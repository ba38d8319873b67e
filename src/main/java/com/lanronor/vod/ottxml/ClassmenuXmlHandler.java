/*
 * SAX handler that collects the class menu entries of a document's channel into a list of
 * ClassmenuInfo. Starting a channel empties the list and resets the title. Each item start creates
 * an entry from its type and focus attributes. Title and link text are stored when their elements
 * close, and the entry is appended when the item ends. getChannelTitle and the item getters are
 * read after parsing.
 */
package com.lanronor.vod.ottxml;

import com.lanronor.vod.utils.Log;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.ContentHandler;
import org.xml.sax.Locator;
import org.xml.sax.SAXException;

public class ClassmenuXmlHandler implements ContentHandler {

	/**
	 * Stays null until the first item starts, so titles before any item go only to channel_title.
	 */
	ClassmenuInfo _classmenuInfo = null;

	StringBuffer sb = new StringBuffer();
	final int AD_ITEM_TITLE = 1;
	final int AD_ITEM_LINK = 2;
	final int AD_ITEM_TYPE = 3;
	final int AD_ITEM_FOUCE = 4;
	int currentstate = 0;
	int parentstate = 0;
	int itemstate = 0;
	private int itemcount = 0;
	/**
	 * Filled by the first title that closes after a channel start. If the channel has no title of
	 * its own, the first item's title fills it.
	 */
	private String channel_title = null;
    private ArrayList<ClassmenuInfo> itemlist = new ArrayList<ClassmenuInfo>();
    
    public int addItem(ClassmenuInfo item){
        itemlist.add(item);
        itemcount++;
        return itemcount;
    }

    public ClassmenuInfo getItem(int location){
        return itemlist.get(location);
    }

    public ArrayList<ClassmenuInfo> getAllItems(){
        return itemlist;
    }

    public int getItemCount(){
        return itemcount;
    }

	public String getChannelTitle() {
		return channel_title;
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
		String theString = new String(sb);
		// Text ending in a newline or tab is skipped as layout whitespace.
		if (!theString.endsWith("\n") && !theString.endsWith("\t")) {
	        switch(currentstate){

	        	case AD_ITEM_TITLE:
	        		Log.e("_classmenuInfo AD_ITEM_TITLE", theString);
	        		// the first title seen belongs to the channel
	        		if(channel_title == null){
	        			channel_title = theString;
	        		}
	        		// For a channel titled "Movies" with an item titled "Action": the first title
	        		// sets channel_title to "Movies" and has no entry to fill, and the second sets
	        		// the entry's title to "Action".
	        		if(_classmenuInfo!=null){
	        			_classmenuInfo.setTitle(theString);
	        		}
	                currentstate = 0;
	        		break;
	        	case AD_ITEM_LINK:
	        		Log.e("_classmenuInfo AD_ITEM_LINK", theString);
	        		// Only reachable while inside an item (itemstate 2), so an entry exists here.
	        		_classmenuInfo.setLink(theString);
	                currentstate = 0;
	        		break;
	        	case AD_ITEM_FOUCE:
	        		break;
	        }
		}
		// Ending the item turns off link capture until the next item starts.
		if(localName.equals("item")){
			addItem(_classmenuInfo);
			itemstate = 0;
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
		
	}

	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes atts) throws SAXException {
		sb.delete(0, sb.length());
		if (localName.equals("channel")) {
			parentstate = 1;
			// Only the last channel's items are kept.
			itemlist.clear();
			// The same list object is cleared rather than replaced, so a list obtained earlier
			// from getAllItems is emptied as well.
			itemcount = 0;
			channel_title = null;
		} else if (localName.equals("item")) {
			_classmenuInfo = new ClassmenuInfo();
			for(int i = 0; i < atts.getLength(); i++){
				// Only the type and focus attributes are read; they are stored as their raw
				// strings.
				if (atts.getQName(i).equals("type")) {
					Log.e("_classmenuInfo TARG_TYPE", atts.getValue(i));
					 _classmenuInfo.setType(atts.getValue(i));
				}else if (atts.getQName(i).equals("focus")) {
					Log.e("_classmenuInfo TARG_FOCUS", atts.getValue(i));
					_classmenuInfo.setFocus(atts.getValue(i));
				}
			}
			itemstate = 2;
		} else if (localName.equals("title")) {
            // Every title is captured, and the end handler decides whether it belongs to the
            // channel, the current entry, or both.
            currentstate = AD_ITEM_TITLE;
		} else if (localName.equals("link")) {
			// A link directly under the channel belongs to no item.
			if(itemstate == 2){
				currentstate = AD_ITEM_LINK;
			}
		}	
	}

	@Override
	public void startPrefixMapping(String prefix, String uri)
			throws SAXException {
		
	}

}
