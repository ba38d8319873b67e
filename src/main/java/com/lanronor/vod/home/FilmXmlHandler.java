/*
 * Builds the film list with a small state machine: startElement clears the text buffer and, for a
 * known tag, sets currentstate; characters appends text; endElement writes the buffered text into
 * the current FilmInfo or into a document-wide field and resets the state. A video start creates
 * the FilmInfo that the following item tags fill, and the video end appends it to itemlist.
 */
package com.lanronor.vod.home;

import com.lanronor.vod.ottxml.FilmInfo;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * SAX handler for a film list (filmlist/, ufilmlist/, tuijian/, search and topic lists, and the
 * second-level recommendations): one FilmInfo per video element. rescount (all films of the query),
 * pagecount and the background image are single values for the whole document.
 */
public class FilmXmlHandler extends DefaultHandler {
	private static final String TAG = "FilmXmlHandler";

	/**
	 * Collects the character data of the element being read; characters may arrive in several
	 * chunks, so it is emptied only at each element start.
	 */
	StringBuffer sb = new StringBuffer();

	/**
	 * State codes for currentstate; 0 means no field is pending, so the text of unlisted elements
	 * is dropped.
	 */
	final int AD_ITEM_NAME = 1;
	final int AD_ITEM_LINK = 2;
	final int AD_ITEM_PIC = 3;
	final int AD_ITEM_PAGECOUNT = 4;
    final int AD_ITEM_RESCOUNT = 5;
    final int AD_ITEM_IMAGE = 6;
	final int AD_ITEM_HD = 7;
	final int AD_ITEM_ALLCNT = 8;
	final int AD_ITEM_CURCNT = 9;
	final int AD_ITEM_PLAYTIME = 10;
	final int AD_ITEM_ISNEW = 11;
	final int AD_ITEM_SCORES = 12;

	int currentstate = 0;
	/**
	 * Incremented alongside each add in addItem, so it matches itemlist.size() unless a caller
	 * changes the list returned by getAllItems.
	 */
	private int itemcount = 0;
	private String pagecount;
	private String numcount;
	private String image;
	private ArrayList<FilmInfo> itemlist = new ArrayList<FilmInfo>();

	FilmInfo filmInfo;

	public int addItem(FilmInfo filmInfo) {
		itemlist.add(filmInfo);
		itemcount++;
		return itemcount;
	}

 

	public FilmInfo getItem(int location) {
		return itemlist.get(location);

	}

	public ArrayList<FilmInfo> getAllItems() {
		return itemlist;
	}

	public int getItemCount() {
		return itemcount;
	}
	
	
	public String getPagecount() {
		return pagecount;
	}

	public void setPagecount(String pagecount) {
		this.pagecount = pagecount;
	}
	public String getNumcount() {
		return numcount;
	}

	public void setNumcount(String numcount) {
		this.numcount = numcount;
	}
	public String getimage() {
		return image;
	}

	public void setimage(String image) {
		this.image = image;
	}


	@Override
	public void characters(char[] ch, int start, int length)
			throws SAXException {
		sb.append(ch, start, length);

	}

	@Override
	public void endDocument() throws SAXException {
		super.endDocument();
	}

	@Override
	public void endElement(String uri, String localName, String qName)
			throws SAXException {
		// Text ending in a newline or tab is treated as whitespace between elements and skipped,
		// leaving currentstate as it was. Example: at </video> the buffer holds only the
		// indentation after its last child, since it was cleared at that child's start.
		String theString = new String(sb);
		if (!theString.endsWith("\n") && !theString.endsWith("\t")) {
			// Each case resets currentstate to 0 so a later closing tag, such as </video>, does
			// not write its text into the same field again.
			switch (currentstate) {

			case AD_ITEM_NAME:
				filmInfo.setName(theString);
				currentstate = 0;
				break;
			case AD_ITEM_LINK:
				filmInfo.setLink(theString);
				currentstate = 0;
				break;
			case AD_ITEM_PIC:
				filmInfo.setPic(theString);
				currentstate = 0;
				break;


			case AD_ITEM_PAGECOUNT:
				this.setPagecount(theString);
				currentstate = 0;
				break;
            case AD_ITEM_IMAGE:
                this.setimage(theString);
                currentstate = 0;
                break;
			case AD_ITEM_RESCOUNT:
				this.setNumcount(theString);
				currentstate = 0;
				break;
			case AD_ITEM_HD:
				filmInfo.setHdTypeStr(theString);
				currentstate = 0;
				break;
			case AD_ITEM_ALLCNT:
				filmInfo.setAllCntStr(theString);
				currentstate = 0;
				break;
			case AD_ITEM_CURCNT:
				filmInfo.setCurCntStr(theString);
				currentstate = 0;
				break;
			case AD_ITEM_PLAYTIME:
				filmInfo.setPlayTimeStr(theString);
				currentstate = 0;
				break;
			case AD_ITEM_ISNEW:
				filmInfo.setIsNewStr(theString);
				currentstate = 0;
				break;
			case AD_ITEM_SCORES:
				filmInfo.setScores(theString);
				currentstate = 0;
				break;
			}
		}
		// The FilmInfo is added when its video element closes, after all its child fields were
		// set; the field switch above runs first.
		if (localName.equals("video")) {
			addItem(filmInfo);
		}
	}

	@Override
	public void startDocument() throws SAXException {
		super.startDocument();
	}

	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes atts) throws SAXException {
		// Clearing here rather than in endElement means the text of a leaf element covers only its
		// own content.
		sb.delete(0, sb.length());

		if (localName.equals("image")) {
			currentstate = AD_ITEM_IMAGE;
		}else if (localName.equals("video")) {
			filmInfo = new FilmInfo();
		} else if (localName.equals("link")) {
			currentstate = AD_ITEM_LINK;

		} else if (localName.equals("videoname")) {
			currentstate = AD_ITEM_NAME;

		} else if (localName.equals("pic")) {
			currentstate = AD_ITEM_PIC;

		}else if (localName.equals("pagecount")) {
			currentstate = AD_ITEM_PAGECOUNT;
		}else if (localName.equals("rescount")) {
			currentstate = AD_ITEM_RESCOUNT;
		}else if (localName.equals("hd")) {
			currentstate = AD_ITEM_HD;
		}else if (localName.equals("allcnt")) {
			currentstate = AD_ITEM_ALLCNT;
		}else if (localName.equals("curcnt")) {
			currentstate = AD_ITEM_CURCNT;
		}else if (localName.equals("playtime")) {
			currentstate = AD_ITEM_PLAYTIME;
		}else if (localName.equals("isnew")) {
			currentstate = AD_ITEM_ISNEW;
		}else if (localName.equals("scores")) {
			currentstate = AD_ITEM_SCORES;
		}
	}

}
