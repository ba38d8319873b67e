/*
 * SAX handler that builds an ADRssInfo tree from an rss > channel > item document. startElement
 * creates the object for each element and reads its attributes, characters gathers the element
 * text, and endElement stores that text in the field chosen by currentstate. On close, each item
 * is added to its channel and each channel to the list. The shared "current" fields require that
 * order: an item's content needs an open channel, and a channel needs rss. The result is read
 * through getADRssInfo after parsing.
 */
package com.lanronor.vod.ottxml;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.ContentHandler;
import org.xml.sax.Locator;
import org.xml.sax.SAXException;

public class ADXmlHandler implements ContentHandler {
	private static final String TAG = "ADXmlHandler";
	/**
	 * Current objects being filled; each is replaced when its element starts, so they always point
	 * at the innermost open rss, channel and item.
	 */
	ADInfo _ADInfo;
	ADItem _ADItem;
	ADRssInfo _AdRssInfo;
    /**
     * Created only when rss starts; addItem, getItem and getItemCount throw NullPointerException
     * before that.
     */
    private ArrayList<ADInfo> itemlist;

	/**
	 * Holds only the text since the most recent start tag, because startElement empties it.
	 */
	StringBuffer sb = new StringBuffer();
	final int AD_ITEM_TITLE = 1;
	final int AD_INFO_TITLE = 2;
	final int AD_ITEM_LINK = 3;
	final int AD_ITEM_DURATION = 4;
	/**
	 * currentstate picks the field that receives text at the next end tag (0 means none).
	 * parentstate is 1 from a channel's start until its first title closes or an item starts.
	 */
	int currentstate = 0;
	int parentstate = 0;
    
	
    public int addItem(ADInfo item){
        itemlist.add(item);
        return itemlist.size();
    }

    public ADInfo getItem(int location){
        return itemlist.get(location);
    }

    public ArrayList<ADInfo> getAllItems(){
        return itemlist;
    }

    public int getItemCount(){
        return itemlist.size();
    }
    
    public ADRssInfo getADRssInfo(){
    	return _AdRssInfo;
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
		// Text ending in a newline or tab is treated as layout whitespace and stored nowhere. For
		// "<link>u</link>" the buffer holds "u" at the end tag, so the link is set. For a closing
		// item tag after "\n", the buffer is "u\n" and is skipped.
		String theString = new String(sb);
		if (!theString.endsWith("\n") && !theString.endsWith("\t")) {
	        switch(currentstate){

	        	case AD_ITEM_TITLE:
	                _ADItem.setTitle(theString);
	                currentstate = 0;
	        		break;
	        	case AD_INFO_TITLE:
	        		_ADInfo.setTitle(theString);
	                currentstate = 0;
	        		break;

	        	case AD_ITEM_LINK:
	                _ADItem.setLink(theString);
	                currentstate = 0;
	        		break;
	        		
	        	case AD_ITEM_DURATION:
	                _ADItem.setDuration(theString);
	                currentstate = 0;
	        		break;
	        }
		}
		
		// Objects are linked into their parent only when the element closes, so a channel joins
		// the list with all of its items already added.
		if (localName.equals("channel")){
			addItem(_ADInfo);
		}else if (localName.equals("title")) {
			parentstate = 0;
		} else if (localName.equals("item")) {
			_ADInfo.addItem(_ADItem);
		} else if (localName.equals("rss")) {
			// The rss info gets this same list object rather than a copy, so later calls to
			// addItem also show up there.
			_AdRssInfo.setAdInfos(itemlist);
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
		// An errorinfo element is matched here only so it takes none of the other branches;
		// nothing is recorded for it.
		if (localName.equals("errorinfo")){
		}else if (localName.equals("rss")) {
			_AdRssInfo = new ADRssInfo();
			itemlist = new ArrayList<ADInfo>();
			// Attributes are matched by qualified name; unknown names are ignored, and a repeated
			// name keeps the last value.
			for (int i = 0; i < atts.getLength(); i++) {
				if (atts.getQName(i).equals("adver")) {
					_AdRssInfo.setAdver(atts.getValue(i));
				}
			}
		} else if (localName.equals("channel")) {
			_ADInfo = new ADInfo();
			for (int i = 0; i < atts.getLength(); i++) {
				if (atts.getQName(i).equals("typeid")) {
					_ADInfo.setTypeid(atts.getValue(i));
				} else if (atts.getQName(i).equals("typename")) {
					_ADInfo.setTypename(atts.getValue(i));
				} else if (atts.getQName(i).equals("ver")) {
					_ADInfo.setVer(atts.getValue(i));
				}
			}
			parentstate = 1;
		}else if (localName.equals("item")) {
			_ADItem = new ADItem();
			// Entering an item ends the channel-title window, so every later title in this channel
			// goes to items.
			parentstate = 0;
			for (int i = 0; i < atts.getLength(); i++) {
				if (atts.getQName(i).equals("typename")) {
					_ADItem.setTypename(atts.getValue(i));
				}
				if (atts.getQName(i).equals("width")) {
					_ADItem.setWidth(atts.getValue(i));
				}
				if (atts.getQName(i).equals("height")) {
					_ADItem.setHeight(atts.getValue(i));
				}
				if (atts.getQName(i).equals("size")) {
					_ADItem.setSize(atts.getValue(i));
				}
				if (atts.getQName(i).equals("id")) {
					_ADItem.setId(atts.getValue(i));
				}
			}
		}else if (localName.equals("title")) {
			// A title before the channel's first item names the channel; one inside an item names the item.
			currentstate = parentstate == 1 ? AD_INFO_TITLE : AD_ITEM_TITLE;
		}else if (localName.equals("link")) {
			// Link and duration text is always written to the current ADItem, whatever element
			// encloses it.
			currentstate = AD_ITEM_LINK;
		}else if (localName.equals("duration")) {
			currentstate = AD_ITEM_DURATION;
		}

	}

	@Override
	public void startPrefixMapping(String prefix, String uri)
			throws SAXException {		
	}

}
