/*
 * Gathers fixed string keys in one place so code can refer to them by constant instead of
 * repeating literals. The class has no state and no methods, and each constant is a compile-time
 * string that the compiler inlines wherever it is used. Most keys are package-private and visible
 * only inside com.lanronor.vod.home, while the last five are public for callers in other packages.
 */
package com.lanronor.vod.home;

public class XmlTarg {

	static final String TARG_VOD = "vod";
	static final String TARG_ID = "id";
	static final String TARG_NAME = "name";
	static final String TARG_VER = "ver";

	/**
	 * Some values differ from their constant names; for example, TARG_FILMCLASS holds filmcalss.
	 * The value, not the name, is the string any lookup receives, so keep values exactly as
	 * written.
	 */
	static final String TARG_CLASS = "class";
	static final String TARG_CLASSID = "classid";
	static final String TARG_CLASSNAME = "classname";
	static final String TARG_TYPEID = "typeid";
	static final String TARG_TYPENAME = "typename";
	static final String TARG_ADTYPENAME = "ad_typename";
	static final String TARG_FILMCLASSNAME = "filmclassname";
	static final String TARG_AUTHDATA = "authdata";
	static final String TARG_ADTYPEID = "ad_typeid";
	static final String TARG_FILMCLASS = "filmcalss";
	static final String TARG_ADID = "ad_id";
	static final String TARG_TITLE = "title";

	/**
	 * TARG_DATA holds the string date, not data.
	 */
	static final String TARG_VODNAME = "vodname";
	static final String TARG_YEAR = "year";
	static final String TARG_IMAGE = "image";
	static final String TARG_AUTHNO = "authno";
	static final String TARG_DURATION = "duration";
	static final String TARG_DIRECTOR = "director";
	static final String TARG_VODTYPE = "vodtype";
	static final String TARG_HDTYPE = "hdtype";
	static final String TARG_HDTYPENAME = "hdtypename";
	static final String TARG_SOURCE = "source";
	static final String TARG_ACTOR = "actor";
	static final String TARG_AREA = "area";
	static final String TARG_INTRO = "intro";
	static final String TARG_RECORDCOUNT = "recordcount";
	static final String TARG_FILMCLASSLIST = "filmclasslist";
	static final String TARG_VIDEOLIST = "videolist";
	static final String TARG_CONTENTURL = "contenturl";
	static final String TARG_DATA = "date";
	static final String TARG_LASTTIME = "lasttime";
	static final String TARG_CHANNELLIST = "channel_list";
	static final String TARG_CHANNEL = "channel";

	static final String TARG_TIME = "time";
	static final String TARG_DATETIME = "datetime";

	/**
	 * startTime and endTime are mixed case, and Java string comparison is case-sensitive, so only
	 * that exact spelling matches.
	 */
	static final String TARG_PROGAM = "program";
	static final String TARG_PAGEINDEX = "pageindex";
	static final String TARG_PAGEINFO = "pageinfo";
	static final String TARG_RESCOUNT = "rescount";
	static final String TARG_ITEM = "item";
	static final String TARG_STARTIME = "startTime";
	static final String TARG_ENDTIME = "endTime";

	static final String TARG_CID = "Cid";
	static final String TARG_QID = "Qid";
	static final String TARG_SRCNAME = "srcname";
	static final String TARG_TVNO = "tvno";
	static final String TARG_WIDTH = "width";
	static final String TARG_HEIGHT = "height";
	static final String TARG_WIDTHPC = "widthPC";
	static final String TARG_HEIGHTPC = "heightPC";
	static final String TARG_OFFSETX = "offsetXPC";
	static final String TARG_OFFSETY = "offsetYPC";

	/**
	 * These display keys are camelCase strings such as backgroundDisplay, unlike the lowercase
	 * keys above.
	 */
	static final String TARG_TVLINK = "tvlink";
	static final String TARG_BACKGROUNDDIAPLAY = "backgroundDisplay";
	static final String TARG_MEDIADISPLAY = "mediaDisplay";
	static final String TARG_BACKGROUNDCOLOR = "backgroundColor";
	static final String TARG_FORETGROUNDCOLOR = "foregroundColor";
	static final String TARG_FONTSIZE = "fontSize";
	static final String TARG_TEXT = "text";
	static final String TARG_EPG = "epg";

	static final String TARG_SIZE = "size";
	static final String TARG_ENKEY = "enkey";

	/**
	 * These keys are public, so classes outside this package can read them as well.
	 */
	public static final String TARG_VIDEO = "video";
	public static final String TARG_VIDEONAME = "videoname";
	public static final String TARG_PIC = "pic";
	public static final String TARG_LINK = "link";
	
	public static final String TARG_PAGECOUNT="pagecount";

}
