/*
 * Each entry point creates a fresh SAX parser, runs one handler over the input and returns what
 * that handler collected. Strings are turned into bytes with the platform default charset before
 * parsing. Apart from the first readXml, which declares its exceptions, failures are logged and
 * the method returns null.
 */
package com.lanronor.vod.home;

import android.util.Log;

import com.lanronor.vod.ottxml.FilmInfo;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

/**
 * xml：1、读取电影推荐位的XML ;
 *      2、读取不同栏目的XML
 */
public class ReadXMLUtils {
    /**
     * Background image from the last successful film-list parse; overwritten by each
     * readXml(String), null when that document has no image element, and unchanged when the parse
     * throws.
     */
    public static String image = null;
    public static DataContent readXml( String xmldata,int requestid) throws Exception {
        DataContent channels=null;
        SAXParserFactory spf = SAXParserFactory.newInstance();
        SAXParser sp = spf.newSAXParser();
        // Only requestid 1 is handled; any other value parses nothing and returns null.
        if(requestid == 1){
            XMLRecommendHandler xmlRecommendHandler=new XMLRecommendHandler();
            sp.parse(new ByteArrayInputStream(xmldata.getBytes()), xmlRecommendHandler);
            channels=xmlRecommendHandler.getChannels();
        }

        return channels;

    }
    
 public static ArrayList<FilmInfo> readXml( String xmldata) {
     ArrayList<FilmInfo> items=null;
        try {
        SAXParserFactory spf = SAXParserFactory.newInstance();
        SAXParser sp = spf.newSAXParser();    
        FilmXmlHandler handler = new FilmXmlHandler();
        sp.parse(new ByteArrayInputStream(xmldata.getBytes()), handler);
        image = handler.getimage();
        Log.e("", "handler.getimage()------------" + handler.getimage());
        Log.e("", "handler.getPagecount()------------" + handler.getPagecount());
        items=handler.getAllItems();
        }catch (Exception e) {
            Log.i("test", "two recomend is error:" + e);
        }
        return items;
    
}

 public static HashMap<String, String> readXml( InputStream is,int type) {
     HashMap<String, String> items=null;
        try {
        SAXParserFactory spf = SAXParserFactory.newInstance();
        SAXParser sp = spf.newSAXParser();    
        ApkFilterHandler handler = new ApkFilterHandler();
        sp.parse(is, handler);
        // type picks one of the three maps filled in the same pass: 1 package-to-type, 2 and 3 the
        // indexed maps; any other type returns null even after a successful parse.
        if(type == 1){
            items=handler.getApkMap();
            
        }else if(type ==2)
        {
            items=handler.getBaseApkMap();
        }
        else if(type ==3)
        {
            items=handler.getGameApkMap();
        }
       
        
        }catch (Exception e) {
            Log.i("test", "two recomend is error:" + e);
        }
        return items;
    
}
 
 public static List<String> readUrlXml(String xml){
     List<String> items=null;
     try {
     SAXParserFactory spf = SAXParserFactory.newInstance();
     SAXParser sp = spf.newSAXParser();    
     URLXmlHandler handler = new URLXmlHandler();
     sp.parse(new ByteArrayInputStream(xml.getBytes()), handler);
     // One entry per data element, holding its url attribute, or null where that attribute is
     // absent.
     items=handler.getUrlList();
     
     }catch (Exception e) {
         Log.i("test", "two recomend is error:" + e);
     }
     return items;
 }
 
}
