/*
 * Builds a two-level list during a SAX parse: each vod element becomes a VodtypeType filled from
 * its attributes, and each filmcalss inside it adds a VodtypeInfo to that VodtypeType. The shared
 * _VodtypeType and vodstate tie together the start of a vod, its children and its end, where the
 * finished VodtypeType is appended. getAllItems is therefore complete only after parsing ends.
 */
package com.lanronor.vod.ottxml;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.ContentHandler;
import org.xml.sax.Locator;
import org.xml.sax.SAXException;

/**
 * SAX handler for the VOD types: one VodtypeType per vod element (vod@vodname,vodtype), holding a
 * VodtypeInfo for every filmcalss element inside it (filmcalss@filmclassname,contenturl). All data
 * comes from attributes.
 */
public class VodtypeXmlHandler implements ContentHandler{

	private int itemcount = 0;

	private ArrayList<VodtypeType> itemlist;

	/**
	 * 1 between a vod start and its end. A filmcalss outside any vod element is ignored.
	 */
	int vodstate = 0;

	/**
	 * The vod being filled; it is replaced at each vod start and appended to the list at its end.
	 */
	VodtypeType _VodtypeType;

	public VodtypeXmlHandler(){
		itemlist = new ArrayList<VodtypeType>();
	}

	public int addItem(VodtypeType item) {
		itemlist.add(item);
		itemcount++;
		return itemcount;
	}

	public ArrayList<VodtypeType> getAllItems(){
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
	public void endElement(String uri, String localName, String qName) throws SAXException {
		// Because it is appended at the end, a vod appears in the list only with all its filmcalss
		// entries: for <vod vodname="A"><filmcalss/><filmcalss/></vod> the list gets one entry
		// holding two.
		if (localName.equals("vod") && vodstate == 1) {
			addItem(_VodtypeType);
			vodstate = 0;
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
		if (localName.equals("vod")) {
			_VodtypeType = new VodtypeType();
			// Attributes are matched by qualified name; a missing one leaves that field null.
			for (int i = 0; i < atts.getLength(); i++) {
				if (atts.getQName(i).equals("vodname")) {
					_VodtypeType.setVodname(atts.getValue(i));
				}else if(atts.getQName(i).equals("vodtype")){
					_VodtypeType.setVodtype(atts.getValue(i));
				}
			}
			vodstate = 1;
		}
		else if (localName.equals("filmcalss") && vodstate == 1) {
			VodtypeInfo _VodtypeInfo = new VodtypeInfo();
			for (int i = 0; i < atts.getLength(); i++) {
				if (atts.getQName(i).equals("filmclassname")) {
					_VodtypeInfo.setClassname(atts.getValue(i));
				}else if(atts.getQName(i).equals("contenturl")){
					_VodtypeInfo.setUrl(atts.getValue(i));
				}
			}
			_VodtypeType.addItem(_VodtypeInfo);
		}
	}

	@Override
	public void startPrefixMapping(String prefix, String uri) throws SAXException {}
}
