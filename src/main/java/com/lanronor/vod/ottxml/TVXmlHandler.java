/*
 * SAX handler for a channel-listing XML document whose behaviour depends on the type passed to the
 * constructor. HanderTypeTV turns every channel element into a TVInfo tagged with the classname of
 * its enclosing class element. HanderTypeTVClass builds only a TVClassInfo list from class
 * elements, and HanderTypeTVForClass keeps only channels whose enclosing classname equals value.
 * All data comes from attributes read in startElement; endElement appends finished objects, each
 * tvlink to the current channel and each channel to tvitemlist.
 */
package com.lanronor.vod.ottxml;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.ContentHandler;
import org.xml.sax.Locator;
import org.xml.sax.SAXException;

public class TVXmlHandler implements ContentHandler{

	StringBuffer sb = new StringBuffer();
	private int tvitemcount = 0;
	private int tvclassitemcount = 0;
	
	private ArrayList<TVInfo> tvitemlist;
	private ArrayList<TVClassInfo> tvclassitemlist;
	
	final int AD_ITEM_CHANNEL = 1;
 	final int AD_ITEM_LINK = 2;
	
 	//items
 	int channelstate=0,linkstate=0;
 	/**
 	 * _TVInfo and _TVLink are the channel and link under construction; channelstate 1 and
 	 * linkstate 2 mark that their start tags were accepted, so endElement only appends objects
 	 * whose start was processed.
 	 */
 	TVInfo _TVInfo;
 	TVLink _TVLink;
 	TVClassInfo _TVClassInfo;
 	
 	int type;
 	
 	/**
 	 * _classname is the classname of the class element opened most recently and stays set until
 	 * the next one; value is the class filter used in HanderTypeTVForClass.
 	 */
 	String _classname= "",value=" ";

		
	public TVXmlHandler(int type,String value){
		this.type = type;
		this.value = value;
		tvitemlist = new ArrayList<TVInfo>();
		tvclassitemlist = new ArrayList<TVClassInfo>();
	}
	
	public int getTvitemcount() {
		return tvitemcount;
	}

	public ArrayList<TVInfo> getTvitemlist() {
		return tvitemlist;
	}

	public int addTVItem(TVInfo item) {
		tvitemlist.add(item);
		tvitemcount++;
		return tvitemcount;
	}
	
	public TVInfo getTVItem(int location) {
		return tvitemlist.get(location);
	}
	

	public int getTvclassitemcount() {
		return tvclassitemcount;
	}

	public ArrayList<TVClassInfo> getTvClassitemlist() {
		return tvclassitemlist;
	}

	public int addTVClassItem(TVClassInfo item) {
		tvclassitemlist.add(item);
		tvclassitemcount++;
		return tvclassitemcount;
	}
	
	public TVClassInfo getTVClassItem(int location) {
		return tvclassitemlist.get(location);
	}

	@Override
	public void characters(char[] ch, int start, int length)throws SAXException {

		sb.append(ch, start, length);//将读取的字符数组追加到sb中
	}

	@Override
	public void endDocument() throws SAXException {
	}

	@Override
	public void endElement(String uri, String localName, String qName)throws SAXException {

		String theString =  new String(sb);
		// In class-list mode this appends the TVClassInfo created at the matching start tag.
		if (localName.equals("class")) {// class
			addTVClassItem(_TVClassInfo);
		}
		else if (localName.equals("channel") && channelstate == 1) {// channel
			_TVInfo.setClassname(_classname);
			addTVItem(_TVInfo);
			channelstate = 0;
		}
		else if(localName.equals("tvlink") && linkstate == 2) {
			// The link joins the channel opened most recently, so tvlink elements are expected
			// inside their channel, which is itself appended at its own end tag.
			_TVInfo.addItem(_TVLink);
			linkstate = 0;
		}
        return;
	}

	@Override
	public void endPrefixMapping(String prefix) throws SAXException {

	}

	@Override
	public void ignorableWhitespace(char[] ch, int start, int length)throws SAXException {

	}

	@Override
	public void processingInstruction(String target, String data)throws SAXException {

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
	public void startElement(String uri, String localName, String qName,Attributes atts) throws SAXException {
		sb.delete(0,sb.length());
		// type was fixed in the constructor; any other value collects nothing.
		switch(type)
		{
			case XmlHandlerType.HanderTypeTV://classname
				if (localName.equals("class")) {// class
		            for (int i = 0; i < atts.getLength(); ++i) {
		 
		                if (atts.getQName(i).equals("classname"))
		                {
		                	_classname = atts.getValue(i);
		                }
		            }
				}
				else if (localName.equals("channel")) {// channel
					_TVInfo = new TVInfo();
		            for (int i = 0; i < atts.getLength(); ++i) {
		 
		                if (atts.getQName(i).equals("tvno"))
		                {
		                	_TVInfo.setTvno(atts.getValue(i));
		                }
		 
		                if (atts.getQName(i).equals("epg"))
		                {
		                	_TVInfo.setEpg(atts.getValue(i));
		                }
		 
		                if (atts.getQName(i).equals("name"))
		                {
		                	_TVInfo.setName(atts.getValue(i));
		                }
		            }
		            // Marks the channel as accepted so that its end tag appends it with the
		            // current _classname.
		            channelstate = 1;
				}
				else if(localName.equals("tvlink")){
					_TVLink = new TVLink();
		            for (int i = 0; i < atts.getLength(); ++i) {
		 
		                if (atts.getQName(i).equals("source"))
		                {
		                	_TVLink.setSource(atts.getValue(i));
		                }
		 
		                if (atts.getQName(i).equals("link"))
		                {
		                	_TVLink.setLink(atts.getValue(i));
		                }
		            }
		            linkstate = 2;
				}
				break;
			case XmlHandlerType.HanderTypeTVClass://classlist
				if (localName.equals("class")) {// class
					// A new TVClassInfo per class element, filled from the classname and classid
					// attributes; channels are ignored in this mode.
					_TVClassInfo = new TVClassInfo();
		            for (int i = 0; i < atts.getLength(); ++i) {
		            	
		                if (atts.getQName(i).equals("classname"))
		                {
		                	_TVClassInfo.setClassname(atts.getValue(i));
		                }
		                if (atts.getQName(i).equals("classid"))
		                {
		                	_TVClassInfo.setClassid(atts.getValue(i));
		                }
		            }
				}
				break;
			case XmlHandlerType.HanderTypeTVForClass://one of
				if (localName.equals("class")) {// class
		            for (int i = 0; i < atts.getLength(); ++i) {
		 
		                if (atts.getQName(i).equals("classname"))
		                {
		                	_classname = atts.getValue(i);
		                }
		            }
				}
				else if(_classname.equals(value))
				{
					// Example with value "news": after a class with classname "sports", no channel
					// or tvlink is created here and their end tags add nothing; after a class with
					// classname "news", its channels and links are collected as in HanderTypeTV.
					if (localName.equals("channel")) {// channel
						_TVInfo = new TVInfo();
			            for (int i = 0; i < atts.getLength(); ++i) {
			 
			                if (atts.getQName(i).equals("tvno"))
			                {
			                	_TVInfo.setTvno(atts.getValue(i));
			                }
			 
			                if (atts.getQName(i).equals("epg"))
			                {
			                	_TVInfo.setEpg(atts.getValue(i));
			                }
			 
			                if (atts.getQName(i).equals("name"))
			                {
			                	_TVInfo.setName(atts.getValue(i));
			                }
			            }
			            channelstate = 1;
					}
					else if(localName.equals("tvlink")){
						_TVLink = new TVLink();
			            for (int i = 0; i < atts.getLength(); ++i) {
			 
			                if (atts.getQName(i).equals("source"))
			                {
			                	_TVLink.setSource(atts.getValue(i));
			                }
			 
			                if (atts.getQName(i).equals("link"))
			                {
			                	_TVLink.setLink(atts.getValue(i));
			                }
			            }
			            linkstate = 2;
					}
				}
				break;
		}
        return;
	}

	@Override
	public void startPrefixMapping(String prefix, String uri)throws SAXException {

	}	
}
