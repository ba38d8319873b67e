/*
 * Holds app-wide settings in static fields: Handler message codes, mutable state flags and the URL
 * path fragments joined to a server base. getUsbUrl returns DefaultUrl, filling it with a fixed
 * default while it is null, and url_Path and the many path methods prepend that base to a
 * fragment, so they follow whatever DefaultUrl holds at call time. GetnewUrl writes DefaultUrl,
 * and list sizes depend on Common.SERVICETYPE.
 */
package com.lanronor.vod.utils;

import android.content.Context;

import java.io.File;

public class Constant {

    public static int downType = -1;

    public static String menuCatepath = "";

    public  static int VIDEORESULT = 0;
    
    /**
     * A fixed path in the app's private data directory; getPicPath creates its last directory on
     * demand.
     */
    public static  String PicPath = "/data/data/com.lanronor.vod/pic/";//apk图片下载存储目录

	public static  String ONLINE_UPLOAD_CHAR="shengbo_"; //上报特殊字符

	public static String Playmode_0 = "0";

	public static String Playmode_1 = "1";

	public static String filePath = "/android_asset/vodconfig.html";
	
	/**
	 * Read by areaPath, which appends it to the region query.
	 */
	public static int Type = 0;//其他栏目的分类
	
	public static boolean  paixu=true;
	
	public static boolean isMovie = true;//电影电视

	public static boolean isStart =true;
	
	/**
	 * Codes for Handler message what values; start and finish codes pair by name, not by a fixed
	 * offset, e.g. DOWN_START_SITELIST 100 pairs with 200 but DOWN_START_TIME 219 with 220.
	 */
	public static final int SHOW_PROGRESSBAR=108;
	public static final int DOWN_START_SITELIST=100;
	public static final int DOWN_START_MENU=101;
	public static final int DOWN_START_MENUCATE=102;
	public static final int DOWN_START_CATE=103;
	public static final int DOWN_START_MENUCATEONE=104;
	public static final int DOWN_START_MENUCATELOG=105;	
	public static final int DOWN_START_HOME=109;
	public static final int DOWN_START_VODXML=110;
	public static final int DOWN_START_VODTYPE=111;
	public static final int DOWN_START_GETURL=112;
	
	public static final int DOWN_FINISH_SITELIST=200;
	public static final int DOWN_FINISH_MENU=201;
	public static final int DOWN_FINISH_MENUCATE=202;
	public static final int DOWN_FINISH_CATE=203;
	public static final int DOWN_FINISH_MENUCATEONE=204;
	public static final int DOWN_FINISH_SEARCH=205;
	public static final int DOWN_FINISH_MENUCATELOG=206;
	public static final int FINISHDOWNCATE=207;
	
	//推荐信息采集
	public static final int DOWN_START_Recommed=208;
	public static final int DOWN_FINISH_Recommed=209;
	
	public static final int DOWN_START_SEARCHING=210;
	public static final int DOWN_FINISH_SEARCHING=211;
	public static final int DOWN_FINISH_NULL=212;	
	public static final int LOADCATEXML=214;
	public static final int DOWN_FINISH_SEARCHINGFIRST=215;	
	public static final int DOWNIMAGE=216;	
	public static final int DOWN_START_PalyUrl=217;
	public static final int LOADCATEXMLOTHER=218;
	
	public static final int DOWN_START_TIME=219;
	
	public static final int DOWN_FINISH_TIME=220;
	public static final int DOWN_START_QRYTPYE=308;
	public static final int DOWN_FINISH_QRYTPYE=309;
	
	public static final int DOWN_START_SPECIALCLASS=310;
	public static final int DOWN_FINISH_SPECIALCLASS=311;
	
	public static final int DOWN_START_SPECIALINFO=312;
	public static final int DOWN_FINISH_SPECIALINFO=313;
	
	public static final int DOWN_FINISH_PLAYLIST=314;
	
	public static final int DOWN_START_RESINTRO=315;
	public static final int DOWN_FINISH_RESINTRO=316;
	
	public static final int DOWN_START_NODEINTRO=317;
	public static final int DOWN_FINISH_NODEINTRO=318;
	
	public static final int DOWN_START_CLASSMENU=319;
	public static final int DOWN_FINISH_CLASSMENU=320;
	
	public static final int DOWN_START_PLAYINFO=321;
	public static final int DOWN_FINISH_PLAYINFO=322;
	
	public static final int NUM_KEY_PAGES_TURN=1103;
	
	public static final int VODOK=1031;
	public static final int VODTYPEOK=1032; 
	
	/**
	 * VODGETURL is the timeout GetnewUrl posts after 10 s, and VODGETURLOK the success it posts
	 * after storing DefaultUrl.
	 */
	public static final int VODGETURL=1033;
	public static final int VODGETURLOK=1034;
	public static final int STARTTHREAD=1035;
	
	public static final int XML_ERROR_ALBUM_NULL=1024;
	
	public static final int XML_ERROR_EXCEPTION_CODE=1025;
	public static final int XML_ERROR_SEARCHRESULT_NULL=1026;
	public static final int XML_ERROR_SITELIST_NULL=1027;
	public static final int NETTIMEOUT=1028;
	public static final int NET_DISCONNECT=1029;
	public static final int HOMEOK=1030;
	
	public static final int NOT_FILTER_ANYFILM=300;
	
	public static final int NET_NO_RESPOND = 404;	//无反应
	
	public static final int MENU_UPDATE_SCALE = 401;	//更新显示比例
	public static final int MENU_UPDATE_SOURCE = 402;	//更新视频来源
	public static final int MENU_UPDATE_DISP = 404;		//更新显示	
	
	 public static final String Urlinfo = "urlinfo";
	 public static final String Url0 = "url0";
	 public static final String Url1 = "url1";
	
	 public static final int XML_ERRORINFO=1036;
	 
	 /**
	  * Base URL for every path builder; null until GetnewUrl stores a server URL or getUsbUrl
	  * writes its default.
	  */
	 public static String DefaultUrl = null;
	
	 private static Context mContext = null;
	 
	 public static void setContext(Context tempContext) {
		mContext = tempContext;
	 }
	 
	/**
	 * Fixed counts that, unlike getListNum, do not depend on SERVICETYPE.
	 */
	public static int getSpecialPosterNum() {
		return 120;
	}
	public static int getSpecialListNum() {
		return 60;
	}
	public static int getSearchNum() {
		return 80;
	}	
	 
	/**
	 * Page size by service type: SERVICETYPE 1 gives 120, 2 gives 30, any other value 12.
	 */
	public static int getListNum()
	{
		if(Common.SERVICETYPE == 1)
		{
			return 120;
		}
		else if(Common.SERVICETYPE == 2)
		{
			return 30;
		}
		return 12;
	}
	
	/**
	 * Returns 2 only for SERVICETYPE 2; type 1 and all other values give 1.
	 */
	public static int getTempPage()
	{
		if(Common.SERVICETYPE == 1)
		{
			return 1;
		}
		else if(Common.SERVICETYPE == 2)
		{
			return 2;
		}
		return 1;
	}
	/**
	 * Stays at 12 unless assigned; getListNum does not update it.
	 */
	public static int List_Num = 12;//海报墙最多个数
	
	public static int Hdtype = 0;//视频标示0高清，1标清
	
	public static long timeOpen = 0;//开机时间
    
    public static String getPicPath() {
    	// mkdir creates only the final directory, and the path is returned whether or not creation
    	// succeeded.
    	File tempFile = new File(PicPath);
    	if (!tempFile.exists()){
    		tempFile.mkdir();
    	}
		return PicPath;
	}

	public static String ProgName = null;//标示名称
    public static int ProgNum = 0;//单集专辑
    
    public static String getUsbUrl()
	{
	 	// The default is written back into DefaultUrl, so later calls skip this branch until
	 	// GetnewUrl replaces the value.
	 	if(DefaultUrl == null)
	 	{
	 		DefaultUrl = "http://vod-server.example/";
	 	}
		String serverPath ="" + DefaultUrl;
		android.util.Log.i("",serverPath+"");
		return serverPath;
	}

    /**
     * Copied during class initialization, when DefaultUrl is still null, so VodUrl and VodType
     * start null and do not follow later changes to DefaultUrl.
     */
    public static String VodUrl = Constant.DefaultUrl;
    public static String VodType = Constant.VodUrl;

     
     public static String filmlist0 = "filmlist/";
  	
  	/**
  	 * Plain concatenation with no separator, so fragments are written without a leading slash and
  	 * the base must end in one, as the default does.
  	 */
  	public static String url_Path(String path)
  	{
  		return getUsbUrl()+ path;
  	}
    public static String urlPathall(){
      	
    	return getUsbUrl() + filmlist0;
    }
    
    /**
     * 获取视频列表路径
     * */
  	public static String filmlist = "filmlist/?cntperpage="+getListNum();
	
	public  static String year = "catalog/?dim=year";//年份
	public static String area = "classregion/?vodtype=";
	public static String tuijian = "tuijian/?cntperpage=7&page=1";
	public static String qrytype = "ufilmlist/?qrytype=1&cntperpage=7&page=1";
	public  static String type = "vod_class/?vodtype=";//种类
	/**
	 * sector and all_list begin with "&", so they only fit after a fragment that already contains
	 * a "?" query.
	 */
	public static String sector = "&cntperpage=1&page=";//页数
	public static String newst = "ufilmlist/?qrytype=3";
	public static String good = "ufilmlist/?qrytype=2";
	public static String Hotst = "ufilmlist/?qrytype=1";
	public static String Resintro = "resintro/?id=";
	public static String Geturl = "geturl/";
	public static String specialclass = "special_class/";
	public static String actor = "actor/?wd1=";
	public static String actorName = "actor/?wd=";
	public static String director = "director/?wd1=";
	public static String directorName = "director/?wd=";
	public static String tjactor = "tjactor/";
	public static String tjdirector = "tjdirector/";
	public static String classmenu = "classmenu/";
	public static String all_list = "&cntperpage=1000&page=1";
	
	//体育路径相关
	public static String sportitem = "sportitem/";//项目获取路径
	public static String sportplayer = "sportplayer/";//球员获取路径
	public static String sportteacher = "sportteacher/";//主持人获取路径
	public static String sportteam = "sportteam/";//球队获取路径
	public static String sportmatch = "sportmatch/";//赛事路径
	public static String sportcloumn = "sportcolumn/?cntperpage=100";//赛事栏目路径
	/**
	 * Fixed at class initialization from getListNum, like filmlist.
	 */
	public static String sportlist = "sportlist/?cntperpage="+getListNum();//体育视频列表
	
    public static String qrytpye(){
      	
    	return url_Path(qrytype);
    }
    
    public static String Hotstpath(){
      	
    	return url_Path(Hotst);
    }
    
    public static String yearPath(){
      	
    	return url_Path(year);
    }
    
    /**
     * Appends the current Type, e.g. Type 3 gives the base plus "classregion/?vodtype=3".
     */
    public static String areaPath(){
    	
    	return url_Path(area)+Type;
    }
    
    public static String specialclassPath(){
    	
    	return url_Path(specialclass);
    }
    
    /**
     * 获取演员路径
     * */
    public static String actorPath(){
    	
    	return url_Path(actor);
    }
    /**
     * 模糊像查询演员,半成品
     * */
    public static String actorNamePath(){
    	
    	return url_Path(actorName);
    }
    /**
     * 获取导演路径
     * */
    public static String directorPath(){
    	
    	return url_Path(director);
    }
    /**
     * 模糊像查询导演,半成品
     * */
    public static String directorNamePath(){
    	
    	return url_Path(directorName);
    }
    //演员推荐
    public static String actortjPath(){
      	
    	return url_Path(tjactor);
    }
    //导演推荐
    public static String directortjPath(){
      	
    	return url_Path(tjdirector);
    }   
    /**
     * 专辑根目录获取
     * */
    public static String classmenuPath(){
    	
    	return url_Path(classmenu);
    }    	
    /***
     * 体育关键字搜索:项目;不传参数则返回所有项目列表;
     * 示例:sportitem/?wd=项目名
     * */
    public static String sportitemPath(){
    	
    	return url_Path(sportitem);
    }    
    /***
     * 体育关键字搜索:球员;不传参数则返回所有项目列表;
     * 示例:sportplayer/?wd=球员名
     * */
    public static String sportplayerPath(){
    	
    	return url_Path(sportplayer);
    }    
    /***
     * 体育关键字搜索:老师;不传参数则返回所有项目列表;
     * 示例:sportteacher/?wd=老师名
     * */
    public static String sportteacherPath(){
    	
    	return url_Path(sportteacher);
    }    
    /***
     * 体育关键字搜索:球队;不传参数则返回所有项目列表;
     * 示例:sportteam/?wd=球队名
     * */
    public static String sportteamPath(){
    	
    	return url_Path(sportteam);
    }    
    /***
     * 体育关键字搜索:比赛;不传参数则返回所有项目列表;
     * 示例:sportmatch/?wd=比赛名
     * */
    public static String sportmatchPath(){
    	
    	return url_Path(sportmatch);
    }    
           
    /***
     * 获取体育首页栏目:图片跳转到体育体育视频列表页面;
     * 示例:sportcolumn/?cntperpage=100
     * */
    public static String sportcloumnPath(){
    	
    	return url_Path(sportcloumn);
    }    
    /***
     * 体育视频列表:
     * 示例:sportlist/?cntperpage=5&page=1&mini_id=这个可传递多个值
     * */
    public static String sportlistPath(){
    	
    	return url_Path(sportlist);
    }     
    /**
     * Ends with "vodtype=" and adds no value, unlike areaPath.
     */
    public static String typePath0(){
      	
  		return getUsbUrl()+ type;
    }    	
    
    public static String Recommed(){
      	
    	return url_Path(tuijian);
    }    
    
    public static String urlPath0(){
      	
    	return url_Path(filmlist);
    }
    
    /**
     * Returns the same string as urlPath0, since both join the base and filmlist.
     */
    public static String urlPath0_noAuth()
    {
   		return getUsbUrl()+ filmlist;

    }
    
    public static boolean issector = true;//判断是点"下一页,上一页"翻页还是"选集"翻页
    
    public  static String urlspecial = "http://";//专辑
    public static String specialinfo = "http://";//专辑信息
    public static String urlPath= "http://";
    public static String typePath = "http://";
    
    public static String searchurl = "http://";//搜索
    
    public static String Sporturl = "http://";//体育视频列
    
    public static String authKey = null;
    
}
