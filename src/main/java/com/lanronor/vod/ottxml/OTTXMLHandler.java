/*
 * Parses OTT server XML into typed result lists, choosing one SAX content handler per document
 * kind from an integer type code. start parses an XML string already in memory, while startXml and
 * startMenu fetch a URL with HTTP GET and parse the response body. Each call builds a fresh
 * handler, stores it in the field for its kind and returns 1 on success or 0 otherwise. The Get
 * methods then read from those stored handlers, so the matching parse must run first, and a later
 * parse of the same kind replaces earlier results. An optional Android Handler receives a delayed
 * NET_NO_RESPOND message as a network timeout.
 */
package com.lanronor.vod.ottxml;

import android.os.Handler;

import com.lanronor.vod.home.FilmXmlHandler;
import com.lanronor.vod.utils.Constant;
import com.lanronor.vod.utils.Log;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;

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

public class OTTXMLHandler
{

    /**
     * Each handler field holds the handler from the most recent parse of its kind and stays null
     * until that kind has been parsed at least once on this instance; the Get methods dereference
     * these fields directly.
     */
    ADXmlHandler ad_handler;
    EPGXmlHandler epg_handler;
    FilmXmlHandler film_handler;
    CatalogXmlHandler catalog_handler;
    FilmClassXmlHandler filmclass_handler;
    TimeXmlHandler time_handler;
    PlayXmlHandler play_handler;
    ErrorXmlHandler error_handler;
    PlayNewXmlHandler playnew_handler;
    NodeintroXmlHandler nodeintro_handler;
    ResintroXmlHandler resintro_handler;
    GeturlXmlHandler geturl_handler;
    VodXmlHandler vod_handler;
    VodtypeXmlHandler vodtype_handler;
    SpecialclassXmlHandler specialclass_handler;
    ClassmenuXmlHandler classmenu_handler;
    TVXmlHandler tv_handler;

    /**
     * Body stream of the latest HTTP response, shared by startXml and startMenu and overwritten on
     * every fetch.
     */
    InputStream inStream = null;

    private String TAG = "OTTXMLHandler";
    /**
     * Target for the NET_NO_RESPOND timeout message; while null, the network methods skip all
     * timeout messaging.
     */
    private Handler mHandler = null;

    /**
     * Set this before calling startXml or startMenu if the timeout message should be posted;
     * passing null turns the messaging off.
     */
    public void setHandler(Handler p_handler)
    {
        mHandler = p_handler;
    }

    /**
     * Returns 1 when the string parses fully, and 0 when the type code is unknown or parsing
     * throws, for example on malformed XML or a null string. Results are read afterwards through
     * the Get methods for that kind.
     */
    public int start(String xmlStr, int xmlType)
    {
        ByteArrayInputStream tInputStringStream = null;
        boolean parsed = false;
        try
        {
            // The string is encoded with the platform default charset so SAX can read it as a byte
            // stream.
            tInputStringStream = new ByteArrayInputStream(xmlStr.getBytes());
            SAXParserFactory sf = SAXParserFactory.newInstance();
            SAXParser sp = sf.newSAXParser(); // 创建SAXParser对象
            XMLReader xmlreader = sp.getXMLReader();

            // The new handler replaces any earlier one of the same kind before parsing starts, so
            // old results are gone even if this parse then fails.
            switch (xmlType)
            {
            case XmlHandlerType.HanderTypeAD:
                ad_handler = new ADXmlHandler();
                xmlreader.setContentHandler(ad_handler);
                break;
            case XmlHandlerType.HanderTypeEPG:
                epg_handler = new EPGXmlHandler();
                xmlreader.setContentHandler(epg_handler);
                break;
            case XmlHandlerType.HanderTypeFilm:
                film_handler = new FilmXmlHandler();
                xmlreader.setContentHandler(film_handler);
                break;

            case XmlHandlerType.HanderTypeCatalog:
                catalog_handler = new CatalogXmlHandler();
                xmlreader.setContentHandler(catalog_handler);
                break;
            case XmlHandlerType.HanderTypePlay:
                play_handler = new PlayXmlHandler();
                xmlreader.setContentHandler(play_handler);
                break;
            case XmlHandlerType.HanderTypeTime:
                time_handler = new TimeXmlHandler();
                xmlreader.setContentHandler(time_handler);
                break;

            case XmlHandlerType.HanderTypeVodClass:
                filmclass_handler = new FilmClassXmlHandler();
                xmlreader.setContentHandler(filmclass_handler);
                break;
            case XmlHandlerType.HanderTypeError:
                error_handler = new ErrorXmlHandler();
                xmlreader.setContentHandler(error_handler);
                break;
            case XmlHandlerType.HanderTypeNodeintro:
                nodeintro_handler = new NodeintroXmlHandler();
                xmlreader.setContentHandler(nodeintro_handler);
                break;
            case XmlHandlerType.HanderTypeResintro:
                resintro_handler = new ResintroXmlHandler();
                xmlreader.setContentHandler(resintro_handler);
                break;
            case XmlHandlerType.HanderTypePlayNew:
                playnew_handler = new PlayNewXmlHandler();
                xmlreader.setContentHandler(playnew_handler);
                break;
            case XmlHandlerType.HanderTypeGeturl:
                geturl_handler = new GeturlXmlHandler();
                xmlreader.setContentHandler(geturl_handler);
                break;
            case XmlHandlerType.HanderTypeVod:
                vod_handler = new VodXmlHandler();
                xmlreader.setContentHandler(vod_handler);
                break;
            case XmlHandlerType.HanderTypeVodType:
                vodtype_handler = new VodtypeXmlHandler();
                xmlreader.setContentHandler(vodtype_handler);
                break;
            case XmlHandlerType.HanderTypeSpecialClass:
                specialclass_handler = new SpecialclassXmlHandler();
                xmlreader.setContentHandler(specialclass_handler);
                break;
            case XmlHandlerType.HanderTypeClassmenu:
                classmenu_handler = new ClassmenuXmlHandler();
                xmlreader.setContentHandler(classmenu_handler);
                break;
            // An unrecognised code returns 0 before any parsing; the finally block still runs.
            default:
            {
                Log.i(TAG, "UnKnow XMLType!!");
                return 0;
            }

            }

            InputSource is = new InputSource(tInputStringStream);
            // parse pushes element callbacks into the chosen handler, which fills its lists as the
            // document is read; any SAX or I/O error jumps to the catch.
            xmlreader.parse(is);
            return 1;
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        finally
        {
            // Runs on every exit path, including the early return for an unknown type.
            if (tInputStringStream != null)
            {
                try
                {
                    tInputStringStream.close();
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
        }

        // Reached only after an exception, because success returns from inside the try; parsed is
        // still false, so the result is 0.
        return parsed ? 1:0;
    }

    /**
     * Downloads xmlUrl and parses the body, returning 1 only after parse completes. Its switch has
     * no SpecialClass case, so that type code falls to the default and returns 0 here.
     */
    public int startXml(String xmlUrl, int xmlType)
    {
        boolean parsed = false;
        // A new client per call; its connection manager is shut down in finally so every exit path
        // releases it.
        HttpClient httpclient = new DefaultHttpClient();
        Log.i(TAG, "startXml path========" + xmlUrl);
        HttpGet httpget = new HttpGet(xmlUrl);
        try
        {
            // Clears any pending NET_NO_RESPOND and schedules a new one in 5000 ms, so only the
            // latest request's timer is live. It is cancelled once a body stream is obtained; if
            // execute throws or the status is not 200, it stays scheduled and fires.
            if (mHandler != null)
            {
                mHandler.removeMessages(Constant.NET_NO_RESPOND);
                mHandler.sendEmptyMessageDelayed(Constant.NET_NO_RESPOND, 5000);
            }
            HttpResponse response = httpclient.execute(httpget);
            StatusLine status = response.getStatusLine();

            // Any status other than 200, such as 404 or 500, returns 0 with the timeout message
            // still pending.
            if (status.getStatusCode() != HttpStatus.SC_OK)
            {
                Log.e(TAG, "status.getStatusCode()-------------" + status.getStatusCode());
                return 0;
            }
            HttpEntity entity = response.getEntity();
            inStream = entity.getContent();

            // Obtaining the body stream counts as a response, so the timeout is cancelled before
            // parsing, however long parsing then takes.
            if (inStream != null)
            {
                if (mHandler != null)
                    mHandler.removeMessages(Constant.NET_NO_RESPOND);
            }
            else
            {
                Log.i(TAG, "Input File Not Find!!");
                return 0;
            }
            SAXParserFactory sf = SAXParserFactory.newInstance();

            SAXParser sp = sf.newSAXParser(); // 创建SAXParser对象

            XMLReader xmlreader = sp.getXMLReader();

            // Same type-to-handler mapping as in start, minus SpecialClass.
            switch (xmlType)
            {
            case XmlHandlerType.HanderTypeAD:
                ad_handler = new ADXmlHandler();
                xmlreader.setContentHandler(ad_handler);
                break;
            case XmlHandlerType.HanderTypeEPG:
                epg_handler = new EPGXmlHandler();
                xmlreader.setContentHandler(epg_handler);
                break;
            case XmlHandlerType.HanderTypeFilm:
                film_handler = new FilmXmlHandler();
                xmlreader.setContentHandler(film_handler);
                break;

            case XmlHandlerType.HanderTypeCatalog:
                catalog_handler = new CatalogXmlHandler();
                xmlreader.setContentHandler(catalog_handler);
                break;
            case XmlHandlerType.HanderTypePlay:
                play_handler = new PlayXmlHandler();
                xmlreader.setContentHandler(play_handler);
                break;
            case XmlHandlerType.HanderTypeTime:
                time_handler = new TimeXmlHandler();
                xmlreader.setContentHandler(time_handler);
                break;

            case XmlHandlerType.HanderTypeVodClass:
                filmclass_handler = new FilmClassXmlHandler();
                xmlreader.setContentHandler(filmclass_handler);
                break;
            case XmlHandlerType.HanderTypeError:
                error_handler = new ErrorXmlHandler();
                xmlreader.setContentHandler(error_handler);
                break;
            case XmlHandlerType.HanderTypeNodeintro:
                nodeintro_handler = new NodeintroXmlHandler();
                xmlreader.setContentHandler(nodeintro_handler);
                break;
            case XmlHandlerType.HanderTypeResintro:
                resintro_handler = new ResintroXmlHandler();
                xmlreader.setContentHandler(resintro_handler);
                break;
            case XmlHandlerType.HanderTypePlayNew:
                playnew_handler = new PlayNewXmlHandler();
                xmlreader.setContentHandler(playnew_handler);
                break;
            case XmlHandlerType.HanderTypeGeturl:
                geturl_handler = new GeturlXmlHandler();
                xmlreader.setContentHandler(geturl_handler);
                break;
            case XmlHandlerType.HanderTypeVod:
                vod_handler = new VodXmlHandler();
                xmlreader.setContentHandler(vod_handler);
                break;
            case XmlHandlerType.HanderTypeVodType:
                vodtype_handler = new VodtypeXmlHandler();
                xmlreader.setContentHandler(vodtype_handler);
                break;
            case XmlHandlerType.HanderTypeClassmenu:
                classmenu_handler = new ClassmenuXmlHandler();
                xmlreader.setContentHandler(classmenu_handler);
                break;
            default:
            {
                Log.i(TAG, "UnKnow XMLType!!");
                return 0;
            }

            }

            // Parses straight from the network stream, so handler callbacks run while the body is
            // still being read.
            InputSource is = new InputSource(inStream);
            xmlreader.parse(is);
            // Set only after parse returns normally; an exception leaves it false and the method
            // returns 0.
            parsed = true;
            Log.i(TAG, "resue = 1;");
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        finally
        {
            // Also runs for the early returns on bad status, missing stream or unknown type.
            httpclient.getConnectionManager().shutdown();
        }

        return parsed ? 1 : 0;
    }

    /**
     * Same flow as startXml, but with a 10000 ms timeout and a SpecialClass case; a non-200 status
     * returns 0 without logging.
     */
    public int startMenu(String xmlPath, int xmlType)
    {
        boolean parsed = false;
        Log.e(TAG, "startMenu path========" + xmlPath);
        HttpClient httpclient = new DefaultHttpClient();
        HttpGet httpget = new HttpGet(xmlPath);
        ByteArrayInputStream tInputStringStream = null;
        try
        {
            if (mHandler != null)
            {
                mHandler.removeMessages(Constant.NET_NO_RESPOND);
                // Twice the 5000 ms used in startXml before NET_NO_RESPOND fires.
                mHandler.sendEmptyMessageDelayed(Constant.NET_NO_RESPOND, 10000);
            }
            HttpResponse response = httpclient.execute(httpget);
            StatusLine status = response.getStatusLine();

            if (status.getStatusCode() != HttpStatus.SC_OK)
            {
                return 0;
            }
            HttpEntity entity = response.getEntity();
            inStream = entity.getContent();

            if (inStream != null)
            {
                if (mHandler != null)
                    mHandler.removeMessages(Constant.NET_NO_RESPOND);
            }
            else
            {
                Log.i(TAG, "Input File Not Find!!");
                return 0;
            }
            tInputStringStream = new ByteArrayInputStream(xmlPath.getBytes());
            SAXParserFactory sf = SAXParserFactory.newInstance();

            SAXParser sp = sf.newSAXParser(); // 创建SAXParser对象

            XMLReader xmlreader = sp.getXMLReader();

            switch (xmlType)
            {
            case XmlHandlerType.HanderTypeAD:
                ad_handler = new ADXmlHandler();
                xmlreader.setContentHandler(ad_handler);
                break;
            case XmlHandlerType.HanderTypeEPG:
                epg_handler = new EPGXmlHandler();
                xmlreader.setContentHandler(epg_handler);
                break;
            case XmlHandlerType.HanderTypeFilm:
                film_handler = new FilmXmlHandler();
                xmlreader.setContentHandler(film_handler);
                break;

            case XmlHandlerType.HanderTypeCatalog:
                catalog_handler = new CatalogXmlHandler();
                xmlreader.setContentHandler(catalog_handler);
                break;
            case XmlHandlerType.HanderTypePlay:
                play_handler = new PlayXmlHandler();
                xmlreader.setContentHandler(play_handler);
                break;
            case XmlHandlerType.HanderTypeTime:
                time_handler = new TimeXmlHandler();
                xmlreader.setContentHandler(time_handler);
                break;

            case XmlHandlerType.HanderTypeVodClass:
                filmclass_handler = new FilmClassXmlHandler();
                xmlreader.setContentHandler(filmclass_handler);
                break;
            case XmlHandlerType.HanderTypeError:
                error_handler = new ErrorXmlHandler();
                xmlreader.setContentHandler(error_handler);
                break;
            case XmlHandlerType.HanderTypeNodeintro:
                nodeintro_handler = new NodeintroXmlHandler();
                xmlreader.setContentHandler(nodeintro_handler);
                break;
            case XmlHandlerType.HanderTypeResintro:
                resintro_handler = new ResintroXmlHandler();
                xmlreader.setContentHandler(resintro_handler);
                break;
            case XmlHandlerType.HanderTypePlayNew:
                playnew_handler = new PlayNewXmlHandler();
                xmlreader.setContentHandler(playnew_handler);
                break;
            case XmlHandlerType.HanderTypeGeturl:
                geturl_handler = new GeturlXmlHandler();
                xmlreader.setContentHandler(geturl_handler);
                break;
            case XmlHandlerType.HanderTypeVod:
                vod_handler = new VodXmlHandler();
                xmlreader.setContentHandler(vod_handler);
                break;
            case XmlHandlerType.HanderTypeVodType:
                vodtype_handler = new VodtypeXmlHandler();
                xmlreader.setContentHandler(vodtype_handler);
                break;
            case XmlHandlerType.HanderTypeSpecialClass:
                specialclass_handler = new SpecialclassXmlHandler();
                xmlreader.setContentHandler(specialclass_handler);
                break;
            case XmlHandlerType.HanderTypeClassmenu:
                classmenu_handler = new ClassmenuXmlHandler();
                xmlreader.setContentHandler(classmenu_handler);
                break;
            default:
            {
                Log.i(TAG, "UnKnow XMLType!!");
                return 0;
            }

            }

            // Handler callbacks run while the HTTP body is read.
            InputSource is = new InputSource(inStream);
            xmlreader.parse(is);
            parsed = true;
            // Returns 1 on success; the finally block still shuts the client down first.
            return 1;
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        finally {
            httpclient.getConnectionManager().shutdown();
            if(tInputStringStream != null) {
                try {
                    tInputStringStream.close();
                }catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        // Reached only after an exception, so this yields 0.
        return parsed ? 1 : 0;
    }

    /*
     * 从XML中解析出来的各种数据列表，通过这些接口，可以取出对应的数据
     */
    public ArrayList<ADInfo> GetADInfo()
    {
        // Returns whatever list the AD handler holds; throws NullPointerException if no AD parse
        // has run on this instance, and the same holds for every getter below with its own kind.
        return ad_handler.getAllItems();
    }

    public int GetADCount()
    {
        return ad_handler.getItemCount();
    }

    public ArrayList<CatalogInfo> GetCatalogInfo()
    {
        return catalog_handler.getAllItems();
    }

    public int GetCatalogCount()
    {
        return catalog_handler.getItemCount();
    }
    
    /**
     * Catalog entries grouped under string keys, as built by the catalog handler during parsing.
     */
    public HashMap<String,ArrayList<CatalogInfo>>  GetAllCatalogType(){
        return catalog_handler.getAllFilmTypeMap();
    }
    public ArrayList<EPGInfo> GetEPGInfo()
    {
        return epg_handler.getAllItems();
    }

    public int GetEPGCount()
    {
        return epg_handler.getItemCount();
    }

    public ArrayList<FilmInfo> GetFilmInfo()
    {
        return film_handler.getAllItems();
    }

    public int GetFilmCount()
    {
        return film_handler.getItemCount();
    }
    /**
     * Returned as the String the handler holds; no numeric conversion happens here.
     */
    public String GetFilmNumCount()
    {
        return film_handler.getNumcount();
    }

    public ArrayList<SpecialClassInfo> GetSpecialClassInfo()
    {
        return specialclass_handler.getAllItems();
    }

    public int GetSpecialClassCount()
    {
        return specialclass_handler.getItemCount();
    }
    public String GetspecialNumCount()
    {
        return specialclass_handler.getNumcount();
    }
    /**
     * Page count for the special-class listing, again as a String.
     */
    public String GetSpecialClassPageCount()
    {
        return specialclass_handler.getPagecount();
    }
    public ArrayList<ClassmenuInfo> GetClassmenuInfo()
    {
        return classmenu_handler.getAllItems();
    }
    /**
     * Title captured by the classmenu parse, alongside its item list.
     */
    public String GetClassmenutitle()
    {
        return classmenu_handler.getChannelTitle();
    }
    public int GetClassmenuCount()
    {
        return classmenu_handler.getItemCount();
    }
    /**
     * Filled by a Film parse, like GetFilmNumCount.
     */
    public String GetFilmPageCount()
    {
        return film_handler.getPagecount();
    }


    public ArrayList<TVInfo> GetTVInfo()
    {
        return null;
    }

    public int GetTVCount()
    {
        return 0;
    }

    public ArrayList<FilmClassInfo> GetFilmClassInfo()
    {
        return filmclass_handler.getAllItems();
    }

    public int GetFilmClassCount()
    {
        return filmclass_handler.getItemCount();
    }

    public ArrayList<TimeInfo> GetTimeInfo()
    {
        return time_handler.getAllItems();
    }

    public int GetTimeCount()
    {
        return time_handler.getItemCount();
    }

    public ArrayList<PlayInfo> GetPlayInfo()
    {
        return null;
    }

    public int GetPlayCount()
    {
        return play_handler.getItemCount();
    }

    public ArrayList<ChannelPlayItems> GetChannelPlayItems()
    {
        return play_handler.getAllItems();
    }
    /**
     * These two read the error fields of a Play parse; GetErrorInfo and GetErrorId below read the
     * Error parse instead, so letter case decides which handler is consulted.
     */
    public String GeterrorInfo()
    {
        return play_handler.getErrorinfo();
    }
    public String GeterrorId()
    {
        return play_handler.getErrorid();
    }

    /**
     * Needs an Error parse; a Play parse does not fill error_handler.
     */
    public String GetErrorInfo()
    {
        return error_handler.getErrorinfo();
    }

    public String GetErrorId()
    {
        return error_handler.getErrorid();
    }

    public int GetPlayNewCount()
    {
        return playnew_handler.getItemCount();
    }

    public ArrayList<ChannelPlayItems> GetChannelPlayNewItems()
    {
        return playnew_handler.getAllItems();
    }
    /**
     * Error fields of a PlayNew parse, kept apart from the Play ones.
     */
    public String GeterrorInfo_playnew()
    {
        return playnew_handler.getErrorinfo();
    }
    public String GeterrorId_playnew()
    {
        return playnew_handler.getErrorid();
    }

    //nodeintro
    public int GetNodeintroCount()
    {
        return nodeintro_handler.getItemCount();
    }

    public ArrayList<NodeintroItems> GetNodeintroItems()
    {
        return nodeintro_handler.getAllItems();
    }
    /**
     * Error fields captured by a Nodeintro parse.
     */
    public String GeterrorInfo_nodeintro()
    {
        return nodeintro_handler.getErrorinfo();
    }
    public String GeterrorId_nodeintro()
    {
        return nodeintro_handler.getErrorid();
    }
    //Resintro
    public int GetResintrooCount()
    {
        return resintro_handler.getItemCount();
    }

    public ArrayList<ResintroItems> GetResintroItems()
    {
        return resintro_handler.getAllItems();
    }
    /**
     * Error fields captured by a Resintro parse.
     */
    public String GeterrorInfo_resintro()
    {
        return resintro_handler.getErrorinfo();
    }
    public String GeterrorId_resintro()
    {
        return resintro_handler.getErrorid();
    }
    /**
     * Only the item count is exposed for the Geturl parse.
     */
    public int GetUrlCount()
    {
        return geturl_handler.getItemCount();
    }

    /**
     * Returns the URL of the item at index 1 when at least two items were parsed; with 1 item the
     * result is null, and with 3 items it is the second one. Index 0 is never returned here.
     */
    public String GetVodUrl(){
        String url=null;
        if(vod_handler.getItemCount() >=2){
           url =vod_handler.getItem(1).getUrl();
        }
        return url;
    }


    public int GetVodCount(){
        return vod_handler.getItemCount();
    }
    /**
     * Collects every parsed VOD item's URL in parse order; with zero items it returns an empty
     * list, not null.
     */
    public ArrayList<String> getLink() {
        ArrayList<String> links = new ArrayList<String>();
        int count = vod_handler.getItemCount();
        for (int i = 0; i < count; i++) {
            links.add(vod_handler.getItem(i).getUrl());
        }
        return links;
    }


    public int GetVodTypeCount()
    {
        return vodtype_handler.getItemCount();
    }

    /**
     * Requires a VodType parse first.
     */
    public ArrayList<VodtypeType> GetVodtypeInfo()
    {
        return vodtype_handler.getAllItems();
    }
}
