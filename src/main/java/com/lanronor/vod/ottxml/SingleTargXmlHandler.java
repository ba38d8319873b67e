/*
 * Collects the text of each element with one chosen name while a SAX parser walks a document;
 * after parsing, getitemlist holds the texts in the order the elements closed and getitemcount
 * holds their number. A shared buffer gathers characters and is emptied at every element start,
 * and a one-bit state marks that a wanted element is open.
 */
package com.lanronor.vod.ottxml;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.ContentHandler;
import org.xml.sax.Locator;
import org.xml.sax.SAXException;

/**
 * SAX handler that collects the text of every element whose name equals the tag given to the
 * constructor, in document order, wherever it appears.
 */
public class SingleTargXmlHandler implements ContentHandler{

	/**
	 * Emptied at each element start, so a wanted element with children keeps only the text after
	 * its last child start: for <a>x<b>y</b>z</a> with tag a, the entry is yz.
	 */
	StringBuffer sb = new StringBuffer();

	private int itemcount = 0;

	private ArrayList<String> itemlist;

	/**
	 * The element name to collect.
	 */
	String value;

	/**
	 * 1 from a start of the wanted element until its end.
	 */
	int currentstate = 0;

	public SingleTargXmlHandler(String value){
		this.value = value;
		itemlist = new ArrayList<String>();
	}

	public ArrayList<String> getitemlist() {
		return itemlist;
	}

	public int getitemcount() {
		return itemcount;
	}

	@Override
	public void characters(char[] ch, int start, int length) throws SAXException {
		sb.append(ch, start, length);
	}

	@Override
	public void endDocument() throws SAXException {}

	@Override
	public void endElement(String uri, String localName, String qName) throws SAXException {
		// Matching is on localName, which SAX fills in only when the parser does namespace
		// processing, so the parser must be namespace aware.
		if (localName.equals(value) && currentstate == 1) {
			itemlist.add(new String(sb));
			itemcount++;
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

		if (localName.equals(value)) {
			currentstate = 1;
		}
	}

	@Override
	public void startPrefixMapping(String prefix, String uri) throws SAXException {}
}
