/*
 * Parses server XML responses into the app's display objects and derives playback settings from
 * them. ErrorXML, resintroXML, nodeintroXML and playXML each run a new OTTXMLHandler over the
 * given path with a matching handler type, and copy values out only when startXml returns 1. The
 * three content parsers always return a new object, which is left empty or partly filled when
 * parsing fails, because their exceptions are swallowed. GetType and Geturl then read an AlbumInfo
 * built from such results, writing global flags in Constant and building per-episode URLs
 * according to Common.SERVICETYPE.
 */
package com.lanronor.vod.view;

import com.lanronor.vod.ottxml.Addrlist;
import com.lanronor.vod.ottxml.ChannelPlayItems;
import com.lanronor.vod.ottxml.ItemPlayLinks;
import com.lanronor.vod.ottxml.NodeintroItems;
import com.lanronor.vod.ottxml.NodeintroLinks;
import com.lanronor.vod.ottxml.OTTXMLHandler;
import com.lanronor.vod.ottxml.ResintroItems;
import com.lanronor.vod.ottxml.ResintroLinks;
import com.lanronor.vod.ottxml.XmlHandlerType;
import com.lanronor.vod.utils.Common;
import com.lanronor.vod.utils.Constant;
import com.lanronor.vod.utils.Log;
import com.lanronor.vod.xmlclass.AlbumInfo;
import com.lanronor.vod.xmlclass.mediaDisplayInfo;
import com.lanronor.vod.xmlclass.mediaDisplayLink;
import com.lanronor.vod.xmlclass.nodeintroInfo;
import com.lanronor.vod.xmlclass.nodeintroLink;
import com.lanronor.vod.xmlclass.playxmlInfo;
import com.lanronor.vod.xmlclass.playxmlLink;

import java.util.ArrayList;

public class VideoAlbumTask {

    private static final String TAG = "VideoAlbumTask";

    /**
     * Returns the error id and the error text joined by a space, such as "500 timeout" for id
     * "500" and text "timeout". It returns null when startXml does not return 1, when either part
     * is empty, or when any exception is raised.
     */
    public static String ErrorXML(String pathurl) {
        OTTXMLHandler play_handler = new OTTXMLHandler();
        String err_String = null;
        try {
            Log.e("", "ErrorXML=====pathurl===" + pathurl);
            int ret;
            ret = play_handler.startXml(pathurl, XmlHandlerType.HanderTypeError);
            if (ret == 1) {//返回错误XML
                String errorInfo = play_handler.GetErrorInfo();
                String errorId = play_handler.GetErrorId();
                if (errorInfo.isEmpty() || errorId.isEmpty()) {
                } else {
                    //提示错误信息
                    Log.e(TAG, "error:" + errorId + "  " + errorInfo);
                    err_String = errorId + " " + errorInfo;
                }
            }
        } catch (Exception e) {

        }

        return err_String;

    }

    public static mediaDisplayInfo resintroXML(String pathurl) {
        mediaDisplayInfo _mediaDisplayInfo = new mediaDisplayInfo();
        OTTXMLHandler Resintro_handler = new OTTXMLHandler();
        int ret;
        try {
            ret = Resintro_handler.startXml(pathurl, XmlHandlerType.HanderTypeResintro);
            if (ret == 1) {
                // Each item overwrites the same scalar fields, so the last item's values win,
                // while the links of all items accumulate in medialist in order.
                ArrayList<ResintroItems> list = Resintro_handler
                        .GetResintroItems();
                for (int x = 0; x < list.size(); x++) {
                    ResintroItems Resintro = list.get(x);
                    _mediaDisplayInfo.intro = Resintro.getIntr();
                    _mediaDisplayInfo.year = Resintro.getYear();
                    _mediaDisplayInfo.director = Resintro.getDirector();
                    _mediaDisplayInfo.scores = Resintro.getScores();
                    _mediaDisplayInfo.actor = Resintro.getActor();
                    _mediaDisplayInfo.area = Resintro.getArea();
                    _mediaDisplayInfo.time = Resintro.getTime();
                    _mediaDisplayInfo.type = Resintro.getType();
                    _mediaDisplayInfo.srcname = Resintro.getName();
                    _mediaDisplayInfo.ni_link = Resintro.getNilink();
                    _mediaDisplayInfo.title = Resintro.getTitle();
                    _mediaDisplayInfo.vodtype = Resintro.getVodtype();
                    _mediaDisplayInfo.pic = Resintro.getPic();
                    _mediaDisplayInfo.allcnt = Resintro.getAllcnt();
                    _mediaDisplayInfo.rescount = Resintro.getRescount();
                    // Each ResintroLinks entry becomes a new mediaDisplayLink carrying its netid,
                    // title and link.
                    for (int i = 0; i < Resintro.getItemCount(); i++) {
                        mediaDisplayLink medialink = new mediaDisplayLink();
                        ResintroLinks links = Resintro.getItem(i);
                        medialink.netid = links.getNetid();
                        medialink.title = links.getTitle();
                        medialink.link = links.getLink();
                        _mediaDisplayInfo.medialist.add(medialink);
                    }
                }
            }


            Log.i(TAG, "--------------------------resintroXML");
        } catch (Exception e) {
        }


        return _mediaDisplayInfo;
    }


    public static nodeintroInfo nodeintroXML(String pathurl) {

        OTTXMLHandler Nodeintro_handler = new OTTXMLHandler();
        nodeintroInfo _nodeintroInfo = new nodeintroInfo();
        int ret;
        try {
            ret = Nodeintro_handler.startXml(pathurl, XmlHandlerType.HanderTypeNodeintro);
            if (ret == 1) {
                ArrayList<NodeintroItems> list = Nodeintro_handler
                        .GetNodeintroItems();

                // As in resintroXML, title and cnt end up taken from the last item, while nodelist
                // gathers the entries of every item.
                for (int x = 0; x < list.size(); x++) {
                    NodeintroItems Nodeintro = list.get(x);

                    _nodeintroInfo.title = Nodeintro.getTitle();
                    _nodeintroInfo.cnt = Nodeintro.getAllcnt();

                    for (int i = 0; i < Nodeintro.getItemCount(); i++) {
                        nodeintroLink nodelink = new nodeintroLink();

                        NodeintroLinks links = Nodeintro.getItem(i);
                        nodelink.num = links.getItemNum();
                        nodelink.isnew = links.getIsnew();
                        nodelink.title = links.getTitle();
                        nodelink.intro = links.getIntro();
                        _nodeintroInfo.nodelist.add(nodelink);

                    }
                }
            }

            Log.i(TAG, "-----------------------------nodeintroInfo");
        } catch (Exception e) {
        }


        return _nodeintroInfo;
    }


    public static playxmlInfo playXML(String pathurl) {
        playxmlInfo _playxmlInfo = new playxmlInfo();
        OTTXMLHandler Playxml_handler = new OTTXMLHandler();
        int ret;
        try {
            ret = Playxml_handler.startXml(pathurl, XmlHandlerType.HanderTypePlayNew);
            if (ret == 1) {
                // The scalar fields below come from the last channel item in the list.
                ArrayList<ChannelPlayItems> list = Playxml_handler.GetChannelPlayNewItems();
                for (int x = 0; x < list.size(); x++) {
                    ChannelPlayItems playItems = list.get(x);
                    _playxmlInfo.allcnt = playItems.getAllcnt();
                    _playxmlInfo.rescount = playItems.getRescount();
                    _playxmlInfo.num = playItems.getNum();
                    _playxmlInfo.time = playItems.getTime();
                    _playxmlInfo.starttime = playItems.getStarttime();
                    _playxmlInfo.endtime = playItems.getEndtime();
                    _playxmlInfo.forcetime = playItems.getForcetime();
                    _playxmlInfo.title = playItems.getTitle();
                    _playxmlInfo.isnew = playItems.getIsnew();
                    _playxmlInfo.weburl = playItems.getWeburl();
                    _playxmlInfo.playmode = playItems.getPlaymode();
                    _playxmlInfo.addmode = playItems.getAddmode();
                    _playxmlInfo.useragent = playItems.getUseragent();
                    for (int i = 0; i < playItems.getItemCount(); i++) {
                        ItemPlayLinks links = playItems.getItem(i);
                        // Each Addrlist becomes one playxmlLink, flattened across all items and
                        // link groups into listinfo. Its linktime and link lists are filled
                        // together, so index k in one matches index k in the other.
                        for (int j = 0; j < links.getItemCount(); j++) {
                            playxmlLink _playxmlLink = new playxmlLink();
                            Addrlist _Addrlist = links.getItem(j);
                            _playxmlLink.hdtype = _Addrlist.getHdType();
                            _playxmlLink.hdtypename = _Addrlist.getTypeName();
                            for (int k = 0; k < _Addrlist.getItemCount(); k++) {
                                _playxmlLink.linktime.add(_Addrlist.getItemLinkTime(k));
                                _playxmlLink.link.add(_Addrlist.getItem(k));
                            }
                            _playxmlInfo.listinfo.add(_playxmlLink);
                        }
                    }
                }
            }
            Log.i(TAG, "---------------------------playXML");
        } catch (Exception e) {
        }

        return _playxmlInfo;
    }


    /**
     * Sets the global Constant.Type, Constant.isMovie and Constant.paixu from an album's display
     * data and from the node list of the given source. A parse failure or missing data is caught
     * and logged, and whatever was assigned before it stays in place.
     */
    public static void GetType(AlbumInfo album, int source) {
        try {

            if (album.MediaDisplay.vodtype != null) {
                // A non-numeric vodtype throws here, and the catch then skips every later setting,
                // including isMovie and paixu.
                Constant.Type = Integer.parseInt(album.MediaDisplay.vodtype);
            }
            Log.e("", "GetType Constant.Type==========" + Constant.Type);
            // isMovie is true when allcnt parses to 1 or less, for example "1", and false for "2"
            // or more. A null allcnt keeps the previous value.
            if (album.MediaDisplay.allcnt != null) {
                if (Integer.parseInt(album.MediaDisplay.allcnt) > 1) {
                    Constant.isMovie = false;
                } else {
                    Constant.isMovie = true;
                }
            }
            Log.e("", "GetType localAlbumInfo.Constant.isMovie======" + Constant.isMovie);
            // paixu defaults to true and turns false only when the list has more than two entries
            // and the first num is greater than the second, for example nums 12, 11, 10. A list of
            // exactly two entries always keeps true.
            Constant.paixu = true;
            Log.e("", "GetType localAlbumInfo.source======" + source);
            Log.e("", "GetType localAlbumInfo.Nodeintro======" + album.Nodeintro);
            Log.e("", "GetType localAlbumInfo.Nodeintro======" + album.Nodeintro.size());
            if (album.Nodeintro.get(source).nodelist.size() > 2) {
                if (Integer.parseInt(album.Nodeintro.get(source).nodelist.get(0).num) > Integer.parseInt(album.Nodeintro.get(source).nodelist.get(1).num)) {
                    Constant.paixu = false;
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Builds the address of episode m_currentIndex, counted from 1, for the given source. When
     * that index lies within the node list, type 1 appends Constant.sector and the episode's num
     * as an integer, type 2 takes the node's pageUrl, and any other service type returns pathurl
     * unchanged.
     */
    public static String Geturl(AlbumInfo m_playlist, String pathurl, int m_currentIndex, int source) {
        // The test size > m_currentIndex - 1 admits indexes up to the list size, so with three
        // nodes, index 3 reads nodelist.get(2).
        if (m_playlist != null && m_playlist.Nodeintro.get(source).nodelist.size() > m_currentIndex - 1) {
            try {
                if (Common.SERVICETYPE == 1) {
                    Log.e("", "Geturl pathurl========Geturl==============" + pathurl + "===Constant.sector===" + Constant.sector);
                    // Parsing num drops leading zeros, so "05" appends 5. A num that is not
                    // numeric throws, is caught, and leaves pathurl as it was passed in.
                    pathurl = pathurl + Constant.sector + Integer.parseInt(m_playlist.Nodeintro.get(source).nodelist.get(m_currentIndex - 1).num);
                } else if (Common.SERVICETYPE == 2) {
                    pathurl = m_playlist.Nodeintro.get(source).nodelist.get(m_currentIndex - 1).pageUrl;
                }
                Log.e("", "Geturl pathurl======================" + pathurl);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // When the index is past the node list, type 1 appends the raw index. Type 2 falls
            // back to the first node's page URL when one exists, and keeps pathurl without a
            // playlist.
            if (Common.SERVICETYPE == 1) {
                pathurl = pathurl + Constant.sector + m_currentIndex;
            } else if (Common.SERVICETYPE == 2) {
                if (m_playlist != null && m_playlist.Nodeintro.get(source).nodelist.size() > 0) {
                    pathurl = m_playlist.Nodeintro.get(source).nodelist.get(0).pageUrl;
                }

            }
        }
        return pathurl;
    }

}
