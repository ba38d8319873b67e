/*
 * Turns an XML response into ResintroItems objects through SAX callbacks. startElement clears the
 * shared text buffer and sets currentstate to the field the coming text belongs to. characters
 * appends text, and endElement stores the buffered text in the matching pending field. At a
 * mediaDisplay end the pending fields are copied onto the current ResintroItems, which is then
 * appended to the list; at an item end a ResintroLinks entry is attached to it. parentstate
 * separates an entry's own title from link titles, and an error element's attributes are kept for
 * getErrorinfo and getErrorid.
 */
package com.lanronor.vod.ottxml;

import com.lanronor.vod.utils.Log;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.ContentHandler;
import org.xml.sax.Locator;
import org.xml.sax.SAXException;

public class ResintroXmlHandler implements ContentHandler{
	
	private final static String TAG = "ResintroXmlHandler";
	 /**
	  * Cleared at every start tag, so at an end tag it holds only the text received since the last
	  * element opened.
	  */
	 StringBuffer sb = new StringBuffer();

 	private ArrayList<ResintroItems> resintroItems;
 	
 	private int itemcount = 0;

 	//items
	final int AD_ITEM_DES = 1;
	final int AD_ITEM_YEAR = 2;
	final int AD_ITEM_TITLE = 3;
	final int AD_ITEM_LINK = 4;
	final int AD_ITEM_DIRECTOR = 5;
	final int AD_ITEM_ACTOR = 6;
	final int AD_ITEM_AREA = 7;
	final int AD_ITEM_TIME = 8;
	final int AD_ITEM_CHANNELTITLE = 9;
	final int AD_ITEM_SRCNAME = 10;
	final int AD_ITEM_SCORES = 11;
	final int AD_ITEM_TYPE = 12;
    final int AD_ITEM_NILINK = 13;	
    final int AD_ITEM_PIC = 14;	
    final int AD_ITEM_VODTYPE = 15;
    final int AD_ITEM_ALLCNT = 16;
    final int AD_ITEM_RESCOUNT = 17;
	

	/**
	 * Holds the AD_ITEM code of the leaf element whose text is pending, or 0; each case in
	 * endElement resets it after storing the text.
	 */
	int currentstate=0;
	
	/**
	 * Is 1 from a mediaDisplay start until a title or image element ends, and 0 otherwise; it
	 * routes the entry's own title to code 9 and link titles to code 3.
	 */
	int parentstate=0;
	
	ResintroItems _ResintroItems;
	
	/**
	 * Pending values holding the last accepted text for each tag; they are overwritten, not
	 * cleared, when a new entry begins.
	 */
	private String intro;//简介
	private String year;//年代
	private String title;//标题
	private String link;
	private String director;//导演
	private String actor;//主演
	private String area;//地区
	private String time;
	private String scores;
	private String type;
	private String name;
	private String ni_link;
	private String pic;
	private String vodtype;
	private String allcnt;
	private String rescount;
	
	ResintroLinks _ResintroLinks;
	
	/**
	 * Stay null unless an error element carries id or description attributes.
	 */
	private String Str_error = null;
	private String Str_id = null;
	
	public ResintroXmlHandler(){
		resintroItems = new ArrayList<ResintroItems>();
	}
	
	public int addItem(ResintroItems item) {
		resintroItems.add(item);
		itemcount++;
		return itemcount;
	}

	public ResintroItems getItem(int location) {
		return resintroItems.get(location);
	}
	
	public ArrayList<ResintroItems> getAllItems(){
		return resintroItems;
	}

	public int getItemCount() {
		return itemcount;
	}
	
	public String getErrorinfo(){
		return Str_error;
	}
	
	public String getErrorid(){
		return Str_id;
	}

	@Override
	public void characters(char[] ch, int start, int length) throws SAXException {
		sb.append(ch, start, length);//将读取的字符数组追加到sb中
	}

	@Override
	public void endDocument() throws SAXException {}

	@Override
	public void endElement(String uri, String localName, String qName) throws SAXException {
		String theString =  new String(sb);

		
		
		
		// Text ending in a newline or tab, such as indentation between child elements, is not
		// stored, and currentstate keeps its value.
		if(theString.endsWith("\n") || theString.endsWith("\t")){}
		else
		switch(currentstate)
		{
			case AD_ITEM_DES:			
				intro = theString;
				currentstate=0;
				break;
			case AD_ITEM_YEAR:
				year = theString;
				currentstate=0;
				break;
			case AD_ITEM_TITLE:
				title = theString;
				currentstate=0;
				break;
			case AD_ITEM_LINK:
				link = theString;
				currentstate=0;
				break;
			case AD_ITEM_DIRECTOR:
				director = theString;
				currentstate=0;
				break;
            case AD_ITEM_ACTOR:				
            	actor = theString;
				currentstate=0;
				break;
			case AD_ITEM_AREA:				
				area = theString;
				currentstate=0;
				break;
			case AD_ITEM_TIME:				
				time = theString;
				currentstate=0;
				break;
			case AD_ITEM_CHANNELTITLE:	
				// Written straight onto the current entry, so a mediaDisplay start must already
				// have created it.
				_ResintroItems.setTitle(theString);
				currentstate=0;		
				break;
			case AD_ITEM_SRCNAME:	
				name = theString;
				currentstate=0;		
				break;
			case AD_ITEM_SCORES:				
				scores = theString;
				currentstate=0;
				break;
			case AD_ITEM_TYPE:				
				type = theString;
				currentstate=0;
				break;            
            case AD_ITEM_NILINK:				
				ni_link = theString;
				currentstate=0;
				break;
            case AD_ITEM_PIC:				
				pic = theString;
				currentstate=0;
				break;
            case AD_ITEM_VODTYPE:				
				vodtype = theString;
				currentstate=0;
				break;
            case AD_ITEM_ALLCNT:				
				allcnt = theString;
				currentstate=0;
				break;
            case AD_ITEM_RESCOUNT:				
				rescount = theString;
				currentstate=0;
				break;
			
		}
		
		// Copies every pending field onto the entry started at the matching mediaDisplay and
		// appends it to the result list.
		if (localName.equals("mediaDisplay")) {// item
			_ResintroItems.setIntr(intro);
			_ResintroItems.setYear(year);
			_ResintroItems.setDirector(director);
			_ResintroItems.setScores(scores);
			_ResintroItems.setActor(actor);
			_ResintroItems.setArea(area);
			_ResintroItems.setTime(time);
			_ResintroItems.setType(type);
			_ResintroItems.setName(name);
			_ResintroItems.setNilink(ni_link);
			_ResintroItems.setPic(pic);
			_ResintroItems.setVodtype(vodtype);
			_ResintroItems.setAllcnt(allcnt);
			_ResintroItems.setRescount(rescount);
			addItem(_ResintroItems);
		}
		else if(localName.equals("item")){
			// An item end completes one link from the pending link and title texts and adds it to
			// the current entry.
			_ResintroLinks.setLink(link);
			_ResintroLinks.setTitle(title);
			_ResintroItems.addItem(_ResintroLinks);
		}
		else if(localName.equals("image")){
			parentstate=0;
		}
		else if(localName.equals("title")){
			parentstate=0;
			Log.i("TAG", "parentstate = 0; ");
		}
		
        return;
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
		// Discards text from the previous element so that endElement sees only text that arrived
		// after this start tag.
		sb.delete(0,sb.length());
		
		if (localName.equals("mediaDisplay")) {// item
			_ResintroItems = new ResintroItems();
			Log.e(TAG, " TARG_CHANNEL startElement");
			parentstate = 1;
		}
		else if(localName.equals("intro")){
			currentstate = AD_ITEM_DES;
		}
		else if(localName.equals("year")){
			currentstate = AD_ITEM_YEAR;
		}
		else if(localName.equals("director")){
			currentstate = AD_ITEM_DIRECTOR;
		}
		else if(localName.equals("scores")){
			currentstate = AD_ITEM_SCORES;
		}
		else if(localName.equals("actor")){
			currentstate = AD_ITEM_ACTOR;
		}
		else if(localName.equals("area")){
			currentstate = AD_ITEM_AREA;
		}
		else if(localName.equals("time")){
			currentstate = AD_ITEM_TIME;
		}
		else if(localName.equals("type")){
			currentstate = AD_ITEM_TYPE;
		}
		else if(localName.equals("srcname")){
			currentstate = AD_ITEM_SRCNAME;
		}
		else if(localName.equals("ni_link")){
			currentstate = AD_ITEM_NILINK;
		}
		else if(localName.equals("pic")){
			currentstate = AD_ITEM_PIC;
		}
		else if(localName.equals("vodtype")){
			currentstate = AD_ITEM_VODTYPE;
		}
		else if(localName.equals("allcnt")){
			currentstate = AD_ITEM_ALLCNT;
		}
		else if(localName.equals("rescount")){
			currentstate = AD_ITEM_RESCOUNT;
		}
		else if(localName.equals("title")){
			// Example: a mediaDisplay start sets parentstate to 1, so its first title gets code 9
			// and goes to setTitle; that title's end resets parentstate, so a title inside a
			// following item gets code 3 and is stored for the link.
			if(parentstate == 1){
				currentstate = AD_ITEM_CHANNELTITLE;
			}
			else{
				currentstate = AD_ITEM_TITLE;
			}
		}
		else if(localName.equals("item")){
			_ResintroLinks = new ResintroLinks();
            // Only the netid attribute is read from an item start.
            for (int i = 0; i < atts.getLength(); ++i) {
 
                if (atts.getQName(i).equals("netid"))
                {
                	_ResintroLinks.setNetid(atts.getValue(i));
                }
            }
		}
		else if(localName.equals("link")){
            currentstate = AD_ITEM_LINK;
		}
		else if(localName.equals("error")){
			for (int i = 0; i < atts.getLength(); ++i) {
				 
                if (atts.getQName(i).equals("id"))
                {
                	Str_id = atts.getValue(i);
                }
                
                if (atts.getQName(i).equals("description"))
                {
                	Str_error = atts.getValue(i);
                }
            }
		}
		
        return;
	}

	@Override
	public void startPrefixMapping(String prefix, String uri) throws SAXException {}

}
