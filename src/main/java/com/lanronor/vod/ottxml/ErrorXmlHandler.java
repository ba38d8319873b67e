/*
 * Every callback except startElement is empty, so text, end tags and nesting are ignored and only
 * the attributes of error start tags are read. The id and description are set independently, so an
 * error element with only an id leaves the description null.
 */
package com.lanronor.vod.ottxml;

import org.xml.sax.Attributes;
import org.xml.sax.ContentHandler;
import org.xml.sax.Locator;
import org.xml.sax.SAXException;

/**
 * SAX handler that only looks for an error element (error@id,description) in any reply. Both values
 * stay null when the reply has none, which is how callers tell a normal reply from a server error.
 */
public class ErrorXmlHandler implements ContentHandler{

	private String Str_error = null;
	private String Str_id = null;

	public String getErrorinfo(){
		return Str_error;
	}

	public String getErrorid(){
		return Str_id;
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
		// Matched by local name alone, so an error element is found at any depth in the document.
		if(localName.equals("error")){
			// A later error element overwrites the values of an earlier one.
			for (int i = 0; i < atts.getLength(); ++i) {
				// Attributes are matched by qualified name, so a prefixed name such as x:id would
				// not match.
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
