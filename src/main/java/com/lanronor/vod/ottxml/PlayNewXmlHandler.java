/*
 * Builds a list of ChannelPlayItems from a SAX parse of a play-list XML document. startElement
 * empties the text buffer and records in currentstate which value element is open, characters
 * gathers its text, and endElement stores that text by currentstate. The closing tags of addrlist,
 * item and channel attach each finished object to its parent, and channels go into the result
 * list. Elements must nest channel, item, addrlist, link, because each start tag creates the
 * object its children's closing tags use. An error element's id and description are kept for
 * getErrorid and getErrorinfo.
 */
package com.lanronor.vod.ottxml;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.ContentHandler;
import org.xml.sax.Locator;
import org.xml.sax.SAXException;

public class PlayNewXmlHandler implements ContentHandler{
	
	private final static String TAG = "PlayXmlHandler";
	
	ChannelPlayItems _ChannelPlayItems;
	ItemPlayLinks _ItemPlayLinks;
	Addrlist _Addrlist;
	
	/**
	 * Holds the text of the current element only. It is emptied at every startElement, so at a
	 * parent's closing tag it holds the text after its last child's start tag.
	 */
	StringBuffer sb = new StringBuffer();	
	
	private ArrayList<ChannelPlayItems> channelPlayItems;

	
	private String title;
	private String rescount;
	private String allcnt;
	private String isnew;
	private String weburl;
	private String playmode;
	private String addmode;
	private String useragent;
	
	/**
	 * Codes for currentstate, set in startElement and consumed once in endElement; 0 means no
	 * value element is pending.
	 */
	final int AD_ITEM_TITLE = 1;
	final int AD_ITEM_LINK = 2;
	final int AD_ITEM_RESCOUNT = 3;
	final int AD_ITEM_ALLCNT = 4;
	final int AD_ITEM_ISNEW = 5;
	final int AD_ITEM_WEBURL = 6;
	final int AD_ITEM_PLAYMODE = 7;
	final int AD_ITEM_ADDMODE = 8;
	final int AD_ITEM_USERAGENT = 9;
	int currentstate = 0;
	int parentstate = 0;
	
	private String Str_error=null;
	private String Str_id=null;
	
	private int itemcount = 0;

	
	
	public PlayNewXmlHandler() {
		channelPlayItems = new ArrayList<ChannelPlayItems>();
	}
	
	/**
	 * Appends a finished channel and returns the new count, which matches the list size while
	 * channels are added only here.
	 */
	public int addItem(ChannelPlayItems videoitems){
		channelPlayItems.add(videoitems);
		itemcount++;
		return itemcount;
	}
	
	public ChannelPlayItems getItem(int location){
		return channelPlayItems.get(location);
	}
	
	/**
	 * Returns the handler's own list, so later changes made through it show in getItem as well.
	 */
	public ArrayList<ChannelPlayItems> getAllItems(){
		return channelPlayItems;
	}
	
	public int getItemCount(){
		return itemcount;
	}
	
	public  String getErrorinfo(){
		return Str_error;
	}
	
	public  String getErrorid(){
		return Str_id;
	}
	@Override
	public void characters(char[] ch, int start, int length)
			throws SAXException {
		// SAX may deliver one element's text in several chunks, so chunks are appended rather than
		// assigned.
		sb.append(ch, start, length);
	}


	@Override
	public void endDocument() throws SAXException {
		
	}

	@Override
	public void endElement(String uri, String localName, String qName)
			throws SAXException {
		// For <title>News</title>, startElement set currentstate to AD_ITEM_TITLE and characters
		// left "News", so title becomes "News" and currentstate returns to 0. A value that itself
		// ends in a newline or tab is not stored, and currentstate stays set.
		String theString = new String(sb);
	
		// text ending in a newline or tab is formatting between elements, not a value
		if (theString.endsWith("\n")|theString.endsWith("\t")){
			
		}else{
			switch (currentstate) {
			case AD_ITEM_TITLE:
				title = theString;
				currentstate = 0;
				break;
			case AD_ITEM_LINK:
				// Each link's text becomes one address in the addrlist opened by the enclosing
				// addrlist element.
				_Addrlist.addItem(theString);
				currentstate = 0;
				break;
			case AD_ITEM_RESCOUNT:
				rescount = theString;
				currentstate = 0;
				break;
			case AD_ITEM_ALLCNT:
				allcnt = theString;
				currentstate = 0;
				break;
			case AD_ITEM_ISNEW:
				isnew = theString;
				currentstate = 0;
				break;
			case AD_ITEM_WEBURL:
				weburl = theString;
				currentstate = 0;
				break;
			case AD_ITEM_PLAYMODE:
				playmode = theString;
				currentstate = 0;
				break;
			case AD_ITEM_ADDMODE:
				addmode = theString;
				currentstate = 0;
				break;
			case AD_ITEM_USERAGENT:
				useragent = theString;
				currentstate = 0;
				break;
			}
		}
		// Channel-level values live in handler fields, cleared once the channel is added, so a
		// channel lacking one of these elements gets null.
		if (localName.equals("channel")) {
			_ChannelPlayItems.setRescount(rescount);
			_ChannelPlayItems.setAllcnt(allcnt);
			_ChannelPlayItems.setTitle(title);
			_ChannelPlayItems.setIsnew(isnew);
			_ChannelPlayItems.setWeburl(weburl);
			_ChannelPlayItems.setPlaymode(playmode);
			_ChannelPlayItems.setAddmode(addmode);
			_ChannelPlayItems.setUseragent(useragent);
			addItem(_ChannelPlayItems);
			title = rescount = allcnt = isnew = weburl = playmode = addmode = useragent = null;
		}else if (localName.equals("item")){
			// Attaching happens on closing tags, so an item joins its channel only after all its
			// addrlists have joined the item.
			_ChannelPlayItems.addItem(_ItemPlayLinks);
		}else if (localName.equals("addrlist")){
			_ItemPlayLinks.addItem(_Addrlist);
		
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
		// Clearing here rather than in endElement keeps whitespace between tags out of the next
		// value.
		sb.delete(0, sb.length());
		
		if (localName.equals("channel")) {
			_ChannelPlayItems = new ChannelPlayItems();
			parentstate = 1;
		}else if (localName.equals("rescount")){
			currentstate = AD_ITEM_RESCOUNT;
		}else if (localName.equals("allcnt")){
			currentstate = AD_ITEM_ALLCNT;
		}else if (localName.equals("playmode")){
			currentstate = AD_ITEM_PLAYMODE;
		}else if (localName.equals("addrmode")){
			currentstate = AD_ITEM_ADDMODE;
		}else if (localName.equals("useragent")){
			currentstate = AD_ITEM_USERAGENT;
		}
		else if (localName.equals("item")){
			_ItemPlayLinks = new ItemPlayLinks();
			// Attributes of item are set on the enclosing channel, not the item, so when a channel
			// has several items the last item's values remain.
			for(int i=0;i<atts.getLength();i++){
				if(atts.getQName(i).equals("num")){
					_ChannelPlayItems.setNum(atts.getValue(i));
				}	
				if(atts.getQName(i).equals("time")){
					_ChannelPlayItems.setTime(atts.getValue(i));
				}
				if(atts.getQName(i).equals("starttime")){
					_ChannelPlayItems.setStarttime(atts.getValue(i));
				}
				if(atts.getQName(i).equals("endTime")){
					_ChannelPlayItems.setEndtime(atts.getValue(i));
				}	
				if(atts.getQName(i).equals("forcetime")){
					_ChannelPlayItems.setForcetime(atts.getValue(i));
				}
			}
		}else if (localName.equals("title")){
			currentstate = AD_ITEM_TITLE;
		}else if (localName.equals("isnew")){
			currentstate = AD_ITEM_ISNEW;
		}else if (localName.equals("weburl")){
			currentstate = AD_ITEM_WEBURL;
		}else if (localName.equals("addr")){
			
		}else if (localName.equals("addrlist")){
			_Addrlist = new Addrlist();
			for(int i=0;i<atts.getLength();i++){
				if(atts.getQName(i).equals("hdtypename")){
					_Addrlist.setTypeName(atts.getValue(i));
				}	
				if(atts.getQName(i).equals("hdtype")){
					_Addrlist.setHdType(atts.getValue(i));
				}
			}	
			
		}else if (localName.equals("link")){
			// The link's time attribute is recorded on the addrlist before the link's text arrives
			// in endElement.
			currentstate = AD_ITEM_LINK;
			for(int i=0;i<atts.getLength();i++){
				if(atts.getQName(i).equals("time")){
					_Addrlist.addItemLinkTime(atts.getValue(i));
				}					
			}
		}else if (localName.equals("error")){
			// Only attributes are read. A later error element overwrites earlier values, and both
			// stay null if none appears.
			for(int i=0;i<atts.getLength();i++){
				if(atts.getQName(i).equals("id")){
					Str_id = atts.getValue(i);
				}	
				if(atts.getQName(i).equals("description")){
					Str_error = atts.getValue(i);
				}
			}		
		}
	}


	@Override
	public void startPrefixMapping(String prefix, String uri)
			throws SAXException {
		
	}

}
