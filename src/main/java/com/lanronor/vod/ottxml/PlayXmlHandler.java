/*
 * Builds a list of ChannelPlayItems from a SAX parse of a channel document that carries both a
 * descriptive header and playable items. startElement empties the text buffer and picks a
 * currentstate code, characters gathers text, and endElement stores the text either in a handler
 * field, on the current channel, or on the current item. parentstate tells header tags from item
 * tags, so the same title or link element lands in different places. Closing tags of addr, item
 * and channel attach each object to its parent, and channels go into the result list, so elements
 * must nest channel, item, addr, link.
 */
package com.lanronor.vod.ottxml;

import com.lanronor.vod.utils.Log;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.ContentHandler;
import org.xml.sax.Locator;
import org.xml.sax.SAXException;

public class PlayXmlHandler implements ContentHandler{
	
	private final static String TAG = "PlayXmlHandler";
	
	ChannelPlayItems _ChannelPlayItems;
	ItemPlayLinks _ItemPlayLinks;
	Addrlist _Addrlist;
	
	/**
	 * Holds the text of the current element only; it is emptied at every startElement.
	 */
	StringBuffer sb = new StringBuffer();	
	
	private ArrayList<ChannelPlayItems> channelPlayItems;

	
	/**
	 * Header values gathered while a channel is open and copied onto it at its closing tag.
	 */
	private String image;
	private String text;
	private String des;
	private String year;
	private String director;
	private String actor;
	private String area;
	private String time;
	private String name;
	
	
	/**
	 * Codes for currentstate; 0 means no value element is pending.
	 */
	final int AD_ITEM_IMAGE = 1;
	final int AD_ITEM_TEXT = 2;
	final int AD_ITEM_DES = 3;
	final int AD_ITEM_YEAR = 4;
	final int AD_ITEM_TITLE = 5;
	final int AD_ITEM_LINK = 6;
	final int AD_ITEM_DIRECTOR = 7;
	final int AD_ITEM_ACTOR = 8;
	final int AD_ITEM_AREA = 9;
	final int AD_ITEM_TIME = 10;
	final int AD_ITEM_CHANNELTITLE = 11;
	final int AD_ITEM_RESCOUNT = 12;
	final int AD_ITEM_SRCNAME = 13;
	final int AD_ITEM_DESCRIP = 14;
	final int AD_ITEM_ALLCNT = 15;
	int currentstate = 0;
	/**
	 * Equals 1 inside a channel, image or mediaDisplay header and decides whether title and link
	 * belong to the channel or to an item. It returns to 0 at the closing tag of image, title or
	 * mediaDisplay, but not at channel.
	 */
	int parentstate = 0;
	
	private String Str_error=null;
	private String Str_id=null;
	
	private int itemcount = 0;

	
	
	public PlayXmlHandler() {
		channelPlayItems = new ArrayList<ChannelPlayItems>();
	}
	
	public int addItem(ChannelPlayItems videoitems){
		channelPlayItems.add(videoitems);
		itemcount++;
		return itemcount;
	}
	
	public ChannelPlayItems getItem(int location){
		return channelPlayItems.get(location);
	}
	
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
		sb.append(ch, start, length);
	}


	@Override
	public void endDocument() throws SAXException {
		
	}

	@Override
	public void endElement(String uri, String localName, String qName)
			throws SAXException {
		// For <year>2010</year>, startElement set AD_ITEM_YEAR and characters left "2010", so year
		// becomes "2010" and currentstate goes back to 0. Text ending in a newline or tab is not
		// stored and leaves currentstate set.
		String theString = new String(sb);
	
		// text ending in a newline or tab is formatting between elements, not a value
		if (theString.endsWith("\n")|theString.endsWith("\t")){
			
		}else{
			switch (currentstate) {
			case AD_ITEM_IMAGE:
				image = theString;
				currentstate = 0;
				break;
			case AD_ITEM_TEXT:
				text = theString;
				currentstate = 0;
				break;
			case AD_ITEM_DES:
				des = theString;
				currentstate = 0;
				break;	
			case AD_ITEM_YEAR:
				year = theString;
				currentstate = 0;
				break;	
			case AD_ITEM_TITLE:
				// Item titles and descrip go straight onto the item being built, and channel
				// title, rescount and allcnt straight onto the channel, without waiting for the
				// channel's closing tag.
				_ItemPlayLinks.setTitle(theString);
				currentstate = 0;
				break;	
			case AD_ITEM_LINK:
				// Each play link's text becomes one address in the Addrlist opened by the
				// enclosing addr element.
				_Addrlist.addItem(theString);
				currentstate = 0;
				break;
			case AD_ITEM_DIRECTOR:
				director = theString;
				currentstate = 0;
				break;
			case AD_ITEM_ACTOR:
				actor = theString;
				currentstate = 0;
				break;
			case AD_ITEM_AREA:
				area = theString;
				currentstate = 0;
				break;
			case AD_ITEM_TIME:
				time = theString;
				currentstate = 0;
				break;
			case AD_ITEM_CHANNELTITLE:
				_ChannelPlayItems.setTitle(theString);
				Log.i("end TAG", " channecl title = "+theString);
				currentstate = 0;
				break;
			case AD_ITEM_RESCOUNT:
				_ChannelPlayItems.setRescount(theString);
				currentstate = 0;
				break;
			case AD_ITEM_SRCNAME:
				name = theString;
				currentstate = 0;
				break;
			case AD_ITEM_DESCRIP:
				_ItemPlayLinks.setDescrip(theString);
				currentstate = 0;
				break;
			case AD_ITEM_ALLCNT:
				_ChannelPlayItems.setAllcnt(theString);
				currentstate = 0;
				break;
			}
		}
		// Header values are kept in handler fields and applied only when the channel closes. They
		// are cleared then, so a channel missing an element gets null, not the previous channel's
		// value.
		if (localName.equals("channel")) {
			_ChannelPlayItems.setImage(image);
			_ChannelPlayItems.setActor(actor);
			_ChannelPlayItems.setArea(area);
			_ChannelPlayItems.setDes(des);
			_ChannelPlayItems.setDirector(director);
			_ChannelPlayItems.setText(text);
			_ChannelPlayItems.setTime(time);
			_ChannelPlayItems.setYear(year);
			_ChannelPlayItems.setName(name);
			addItem(_ChannelPlayItems);
			image = text = des = year = director = actor = area = time = name = null;
		}else if (localName.equals("item")){
			_ChannelPlayItems.addItem(_ItemPlayLinks);
		}else if (localName.equals("image")){
			// Leaving a header element makes later title and link tags count as item values. In
			// <channel><title>A</title><item><title>B</title>, channel sets parentstate to 1 so A
			// is the channel title, </title> sets it to 0, and B becomes the item title.
			parentstate = 0;
		}else if (localName.equals("title")){
			parentstate = 0;
			Log.i("TAG", "parentstate = 0; ");
		}else if (localName.equals("mediaDisplay")){
			parentstate = 0;
		}else if (localName.equals("addr")){
			// The Addrlist joins the current item only when addr closes, after all its links have
			// been added.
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
		// Clearing here keeps whitespace between tags out of the next value.
		sb.delete(0, sb.length());
		
		if (localName.equals("mediaDisplay")) {
			parentstate = 1;
		}else if (localName.equals("item")){
			_ItemPlayLinks = new ItemPlayLinks();
			for(int i=0;i<atts.getLength();i++){
				if(atts.getQName(i).equals("num")){
					// Unlike the channel header fields, num is set on the item itself.
					_ItemPlayLinks.setItemNum(atts.getValue(i));
				}
			}
		}else if (localName.equals("image")){
			parentstate = 1;
		}else if (localName.equals("srcname")){
			currentstate = AD_ITEM_SRCNAME;
		}else if (localName.equals("channel")) {
			_ChannelPlayItems = new ChannelPlayItems();
			parentstate = 1;
		}else if (localName.equals("addr")){
			// Each addr starts a fresh Addrlist, so links and their attributes are grouped per
			// addr element.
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
			// a link inside the channel/image header is the poster, otherwise a play address
			if(parentstate == 1){
				currentstate = AD_ITEM_IMAGE;
			}else{
				currentstate = AD_ITEM_LINK;
			}
			// The time and no attributes go to the current Addrlist regardless of parentstate.
			for(int i=0;i<atts.getLength();i++){
				if(atts.getQName(i).equals("time")){
					_Addrlist.addItemLinkTime(atts.getValue(i));
				}					
				if(atts.getQName(i).equals("no")){
					_Addrlist.addItemLinkNo(atts.getValue(i));
				}	
			}
		}else if (localName.equals("title")){
			
			// With parentstate 1 the title belongs to the channel, otherwise to the current item.
			if(parentstate == 1){
				currentstate = AD_ITEM_CHANNELTITLE;
			}else{
				currentstate = AD_ITEM_TITLE;
			}
		}else if (localName.equals("descrip")){
			currentstate = AD_ITEM_DESCRIP;
		}else if (localName.equals("text")){
			currentstate = AD_ITEM_TEXT;
		}else if (localName.equals("intro")){
			// The intro element fills des, and srcname fills name.
			currentstate = AD_ITEM_DES;
		}else if (localName.equals("year")){
			currentstate = AD_ITEM_YEAR;
		}else if (localName.equals("director")){
			currentstate = AD_ITEM_DIRECTOR;
		}else if (localName.equals("actor")){
			currentstate = AD_ITEM_ACTOR;
		}else if (localName.equals("area")){
			currentstate = AD_ITEM_AREA;
		}else if (localName.equals("time")){
			currentstate = AD_ITEM_TIME;
		}else if (localName.equals("rescount")){
			currentstate = AD_ITEM_RESCOUNT;
		}else if (localName.equals("allcnt")){
			currentstate = AD_ITEM_ALLCNT;			
		}else if (localName.equals("error")){
			// Only attributes are read; a later error element overwrites earlier values, and both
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
