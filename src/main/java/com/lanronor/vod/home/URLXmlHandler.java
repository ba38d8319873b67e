/*
 * SAX handler that collects the url attribute of every data element, in document order, into a
 * list.
 */
package com.lanronor.vod.home;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class URLXmlHandler extends DefaultHandler {

    List<String> UrlList;
    private String E_DATA = "data";
    private String E_URL = "url";

    public List<String> getUrlList() {
        return UrlList;
    }

    /**
     * 在开始读XML文档的时候会触发该事件
     */
    @Override
    public void startDocument() throws SAXException {
        super.startDocument();
        // The list is created here, so getUrlList returns null before parsing and a fresh list for
        // each parse.
        UrlList = new ArrayList<String>();
    }
    

    /**
     * 有元素开始的时候
     */
    @Override
    public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
        super.startElement(uri, localName, qName, attributes);
        // Matches on localName only; duplicates are kept, and a data element without url adds
        // null.
        if (localName.equals(E_DATA)) {
            String url = attributes.getValue(E_URL);
            Log.e("test", "url:"+url);
            UrlList.add(url);
        }
    }


}
