/*
 * Only startElement does any work: text and end tags are ignored, and each matching start tag
 * yields one entry. Entries are appended in document order to a list created in the constructor.
 * getAllItems returns that list itself, and getItemCount the number of entries added through
 * addItem.
 */
package com.lanronor.vod.ottxml;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.ContentHandler;
import org.xml.sax.Locator;
import org.xml.sax.SAXException;

/**
 * SAX handler for a film class list: one FilmClassInfo per filmcalss element (the spelling the
 * server uses), taken from its filmclassname and contenturl attributes.
 */
public class FilmClassXmlHandler implements ContentHandler{

	private int itemcount = 0;

	private ArrayList<FilmClassInfo> itemlist;

	public FilmClassXmlHandler(){
		itemlist = new ArrayList<FilmClassInfo>();
	}

	/**
	 * Returns the count after adding, so the first call returns 1.
	 */
	public int addItem(FilmClassInfo item) {
		itemlist.add(item);
		itemcount++;
		return itemcount;
	}

	public ArrayList<FilmClassInfo> getAllItems(){
		return itemlist;
	}

	public int getItemCount() {
		return itemcount;
	}

	@Override
	public void characters(char[] ch, int start, int length) throws SAXException {}

	@Override
	public void endDocument() throws SAXException {}

	@Override
	public void endElement(String uri, String localName, String qName) throws SAXException {}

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
		if (localName.equals("filmcalss")) {
			FilmClassInfo _FilmClassInfo = new FilmClassInfo();
			// Attributes may come in any order. A missing one leaves its field null, and the entry
			// is added even when both are missing.
			for (int i = 0; i < atts.getLength(); i++) {
				if (atts.getQName(i).equals("filmclassname")) {
					_FilmClassInfo.setName(atts.getValue(i));
				}else if(atts.getQName(i).equals("contenturl")){
					_FilmClassInfo.setLink(atts.getValue(i));
				}
			}
			// All its data is in attributes, so the entry is added at its start tag.
			addItem(_FilmClassInfo);
		}
	}

	@Override
	public void startPrefixMapping(String prefix, String uri) throws SAXException {}
}
