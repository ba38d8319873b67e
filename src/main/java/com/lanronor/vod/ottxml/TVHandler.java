/*
 * Fetches an XML document over HTTP and parses it with a SAX handler chosen by type, keeping that
 * handler so the Get methods can read its results afterwards. start returns 1 when the response is
 * 200 with a body that parses. It returns 0 for any other status, a missing body, an unknown type
 * or an exception. The Get methods read the handler created by the latest start call of the
 * matching type, so start must run first.
 */
package com.lanronor.vod.ottxml;

import com.lanronor.vod.utils.Log;

import java.io.InputStream;
import java.util.ArrayList;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.StatusLine;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

public class TVHandler{
	InputStream inStream = null;
	TVXmlHandler tv_handler;
	SingleTargXmlHandler single_handler;
	/**
	 * type picks the handler: the three TV types use TVXmlHandler with value as its class filter,
	 * and HanderTypeSingleTarg uses SingleTargXmlHandler with value.
	 */
	public int start(String  urlPath,int type,String value) {//传送的数据为URL
		HttpClient httpclient = new DefaultHttpClient(); 
		try {
            HttpGet get = new HttpGet(urlPath); 

            HttpResponse response = httpclient.execute(get); 

            StatusLine status = response.getStatusLine(); 
            int status_code = status.getStatusCode(); 
            int result = 1;
            if (status_code != HttpStatus.SC_OK) { 
            	Log.i("\u0368\u05aa", "Server Not Data Response!"); 
                result = 0;
            } 
            else{

                HttpEntity entity = response.getEntity(); 
                inStream = entity.getContent();
                if(inStream != null)
                {
                	SAXParserFactory factory = SAXParserFactory.newInstance();
                    SAXParser parser = factory.newSAXParser();
                    XMLReader xmlreader = parser.getXMLReader();
                    // do not resolve external entities from the downloaded document
                    try {
                        xmlreader.setFeature("http://xml.org/sax/features/external-general-entities", false);
                        xmlreader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
                    } catch (Exception fe) {
                        // parser does not support these features
                    }
                    switch(type)
                    {
                    	case XmlHandlerType.HanderTypeTV: case XmlHandlerType.HanderTypeTVClass: case XmlHandlerType.HanderTypeTVForClass:
                    		tv_handler = new TVXmlHandler(type,value);
                            xmlreader.setContentHandler(tv_handler);
                    		break;
                    	case XmlHandlerType.HanderTypeSingleTarg:
                    		single_handler = new SingleTargXmlHandler(value);
                            xmlreader.setContentHandler(single_handler);
                    		break;
                    	default:
                    		// The finally block still shuts down the client before this 0 is
                    		// returned.
                    		return 0;
                    }
                    
                    InputSource is = new InputSource(inStream);
                    // Parsing runs synchronously; a parse error throws to the catch below and
                    // start returns 0.
                    xmlreader.parse(is);
                    result = 1;
                }
                else
                {
                	Log.i("", "InStream in Empty!");
                	result = 0;
                }
            }
            return result;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Runs on every exit path, including the early returns, releasing the client's
			// connections.
			httpclient.getConnectionManager().shutdown();
		}
		// Reached only when the try block threw.
		try {
			return 0;
		} catch (Exception e) {
			e.printStackTrace();
			return 0;
		}
	}
	
	/**
	 * Valid only after start ran with one of the TV types; before that tv_handler is null.
	 */
	public ArrayList<TVInfo> GetTVInfo(){
		return tv_handler.getTvitemlist();
	}
	public int GetTVCount(){
		return tv_handler.getTvitemcount();
	}
	
	public ArrayList<TVClassInfo> GetTVClassInfo(){
		return tv_handler.getTvClassitemlist();
	}
	public int GetTVClassCount(){
		return tv_handler.getTvclassitemcount();
	}
	
	
	/**
	 * Valid only after start ran with HanderTypeSingleTarg.
	 */
	public ArrayList<String> GetSingleTargInfo(){
		return single_handler.getitemlist();
	}
	public int GetSingleTargCount(){
		return single_handler.getitemcount();
	}
}
