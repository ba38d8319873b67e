/*
 * startElement clears sb and sets currentstate for url0 or url1, and characters appends text.
 * endElement adds the buffered text as one address when currentstate is set, then resets it. Only
 * getItemCount is exposed here, giving how many addresses were kept.
 */
package com.lanronor.vod.ottxml;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.ContentHandler;
import org.xml.sax.Locator;
import org.xml.sax.SAXException;

/**
 * SAX handler for the geturl/ reply: urlinfo > url0, url1, each holding one server address as text.
 * The addresses are kept in document order.
 */
public class GeturlXmlHandler implements ContentHandler{

	StringBuffer sb = new StringBuffer();

	/**
	 * Addresses are added in the order their end tags arrive. A url element whose text was skipped
	 * adds nothing, so the count can be lower than the number of url elements.
	 */
	private ArrayList<String> itemlist = new ArrayList<String>();

	final int AD_ITEM_URL = 1;

	int currentstate = 0;

	public int getItemCount() {
		return itemlist.size();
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

		// Text ending in a newline or tab is skipped as whitespace between tags.
		if(theString.endsWith("\n") || theString.endsWith("\t")){}
		else if(currentstate == AD_ITEM_URL){
			// An empty url element gives an empty string, which is still added.
			itemlist.add(theString);
			currentstate = 0;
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

		if (localName.equals("url0") || localName.equals("url1")) {
			currentstate = AD_ITEM_URL;
		}
	}

	@Override
	public void startPrefixMapping(String prefix, String uri) throws SAXException {}
}
