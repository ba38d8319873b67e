/*
 * Builds a flat list of VodtypeInfo during a SAX parse, taken entirely from element attributes.
 * Each filmcalss start, at any depth, becomes one entry as soon as it opens. Text and element ends
 * are ignored, so the list is complete when parsing returns and is read by index with getItem.
 */
package com.lanronor.vod.ottxml;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.ContentHandler;
import org.xml.sax.Locator;
import org.xml.sax.SAXException;

/**
 * SAX handler for a flat class list: one VodtypeInfo per filmcalss element, from its filmclassname
 * and contenturl attributes, in document order.
 */
public class VodXmlHandler implements ContentHandler{

	/**
	 * Changed only by addItem, together with the list, so it always equals the list size.
	 */
	private int itemcount = 0;

	private ArrayList<VodtypeInfo> itemlist;

	public VodXmlHandler(){
		itemlist = new ArrayList<VodtypeInfo>();
	}

	public int addItem(VodtypeInfo item) {
		itemlist.add(item);
		itemcount++;
		return itemcount;
	}

	/**
	 * Valid locations run from 0 to getItemCount() minus one.
	 */
	public VodtypeInfo getItem(int location) {
		return itemlist.get(location);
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
			VodtypeInfo _VodtypeInfo = new VodtypeInfo();
			// Attributes are matched by qualified name; a missing one leaves that field null, and
			// unknown ones are skipped.
			for (int i = 0; i < atts.getLength(); i++) {
				if (atts.getQName(i).equals("filmclassname")) {
					_VodtypeInfo.setClassname(atts.getValue(i));
				}else if(atts.getQName(i).equals("contenturl")){
					_VodtypeInfo.setUrl(atts.getValue(i));
				}
			}
			addItem(_VodtypeInfo);
		}
	}

	@Override
	public void startPrefixMapping(String prefix, String uri) throws SAXException {}
}
