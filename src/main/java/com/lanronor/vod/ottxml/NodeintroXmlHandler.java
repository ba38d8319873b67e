/*
 * A start tag picks the target: channel and item create objects, text elements set currentstate,
 * and error copies its attributes. characters appends text to sb. An end tag stores sb into the
 * field that currentstate names, then files an ending item into the current channel and an ending
 * channel into the result list. A channel is listed only at its own end tag, so list order follows
 * the order in which channels close. Nothing is reset between parses, so one handler serves one
 * document.
 */
package com.lanronor.vod.ottxml;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.ContentHandler;
import org.xml.sax.Locator;
import org.xml.sax.SAXException;

/**
 * SAX handler for an episode list: one NodeintroItems per channel element (channel > title, allcnt),
 * each holding a NodeintroLinks for every nested item element (item@num > isnew, title, intro).
 * It also keeps the attributes of an error element.
 */
public class NodeintroXmlHandler implements ContentHandler{

	/**
	 * Cleared at every start tag, so at an end tag it holds the text since the most recent start tag.
	 */
	StringBuffer sb = new StringBuffer();

	/**
	 * Created in the constructor and returned as is by getAllItems, so callers see the handler's
	 * own list.
	 */
	private ArrayList<NodeintroItems> nodeintroItems;

	private int itemcount = 0;

	final int AD_ITEM_CHANNELTITLE = 1;
	final int AD_ITEM_ALLCNT = 2;
	final int AD_ITEM_TITLE = 3;
	final int AD_ITEM_ISNEW = 4;
	final int AD_ITEM_INTRO = 5;

	/**
	 * Names the field that receives the buffered text at the next end tag, and is reset to 0 after
	 * storing.
	 */
	int currentstate = 0;

	/**
	 * 1 between an item start and its end. It decides whether a title is the episode's title or the
	 * list's.
	 */
	int itemstate = 0;

	/**
	 * The channel and the episode being built; each is replaced by a new object at its next start
	 * tag, and end tags file the current one.
	 */
	NodeintroItems _NodeintroItems;
	NodeintroLinks _NodeintroLinks;

	private String Str_error = null;
	private String Str_id = null;

	public NodeintroXmlHandler(){
		nodeintroItems = new ArrayList<NodeintroItems>();
	}

	/**
	 * Returns the count after adding, for example 1 for the first item.
	 */
	public int addItem(NodeintroItems item) {
		nodeintroItems.add(item);
		itemcount++;
		return itemcount;
	}

	public ArrayList<NodeintroItems> getAllItems(){
		return nodeintroItems;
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
		sb.append(ch, start, length);
	}

	@Override
	public void endDocument() throws SAXException {}

	@Override
	public void endElement(String uri, String localName, String qName) throws SAXException {
		String theString = new String(sb);

		// Text ending in a newline or tab is taken as whitespace between tags and skipped, as in the
		// other handlers, so a value must not end that way.
		if(theString.endsWith("\n") || theString.endsWith("\t")){}
		else
		switch(currentstate)
		{
			case AD_ITEM_CHANNELTITLE:
				_NodeintroItems.setTitle(theString);
				currentstate = 0;
				break;
			case AD_ITEM_ALLCNT:
				_NodeintroItems.setAllcnt(theString);
				currentstate = 0;
				break;
			case AD_ITEM_TITLE:
				_NodeintroLinks.setTitle(theString);
				currentstate = 0;
				break;
			case AD_ITEM_ISNEW:
				_NodeintroLinks.setIsnew(theString);
				currentstate = 0;
				break;
			case AD_ITEM_INTRO:
				_NodeintroLinks.setIntro(theString);
				currentstate = 0;
				break;
		}

		// Example: <channel><title>A</title><item num="1"><title>B</title></item></channel> gives
		// one NodeintroItems titled A, holding one NodeintroLinks with num 1 and title B.
		if (localName.equals("channel")) {
			addItem(_NodeintroItems);
		}
		else if(localName.equals("item")){
			_NodeintroItems.addItem(_NodeintroLinks);
			// Resetting here makes a title that follows this item, still inside the channel, count
			// as the list title again.
			itemstate = 0;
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

		if (localName.equals("channel")) {
			_NodeintroItems = new NodeintroItems();
		}
		else if(localName.equals("item")){
			_NodeintroLinks = new NodeintroLinks();
			// Only num is read, and other item attributes are ignored; without num, itemNum stays
			// null.
			for (int i = 0; i < atts.getLength(); ++i) {
				if (atts.getQName(i).equals("num"))
				{
					_NodeintroLinks.setItemNum(atts.getValue(i));
				}
			}
			itemstate = 1;
		}
		else if(localName.equals("title")){
			if(itemstate == 1){
				currentstate = AD_ITEM_TITLE;
			}
			else{
				currentstate = AD_ITEM_CHANNELTITLE;
			}
		}
		else if(localName.equals("allcnt")){
			currentstate = AD_ITEM_ALLCNT;
		}
		else if(localName.equals("isnew")){
			currentstate = AD_ITEM_ISNEW;
		}
		else if(localName.equals("intro")){
			currentstate = AD_ITEM_INTRO;
		}
		else if(localName.equals("error")){
			// An error element is read wherever it appears, so one handler yields both the lists
			// and any server error.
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
	}

	@Override
	public void startPrefixMapping(String prefix, String uri) throws SAXException {}

}
