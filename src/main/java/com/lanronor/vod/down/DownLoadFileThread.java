/*
 * Fetches catalog, search, recommendation, album and playback data over HTTP and hands the parsed
 * results to the UI as Bundles. A caller first picks a request kind with one of the Set… methods,
 * which store downType and the link, page or album it needs, then calls start(); start() builds
 * the URL in getPath() and downXml() issues an asynchronous GET through RestClient.get2. The
 * success callback first checks the body for a server error, then branches on downType and
 * Common.SERVICETYPE (1 parses with OTTXMLHandler, 2 with the vst.xml parsers) to fill
 * ProgramList, AlbumInfo and similar objects. Results leave through the SendMessageToHandle…
 * helpers, some to the Handler given to the constructor and some to downloadCallback, all filling
 * this instance's single reused Bundle. link, isSearch, FilterLink, source and cleanSearch are
 * static, so every instance reads and overwrites the same values.
 */
package com.lanronor.vod.down;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.lanronor.vod.ottxml.CatalogInfo;
import com.lanronor.vod.ottxml.FilmInfo;
import com.lanronor.vod.ottxml.OTTXMLHandler;
import com.lanronor.vod.ottxml.SpecialClassInfo;
import com.lanronor.vod.ottxml.TimeInfo;
import com.lanronor.vod.ottxml.XmlHandlerType;
import com.lanronor.vod.qm.RestClient;
import com.lanronor.vod.utils.Common;
import com.lanronor.vod.utils.Constant;
import com.lanronor.vod.utils.DownloadCallback;
import com.lanronor.vod.utils.Log;
import com.lanronor.vod.view.VideoAlbumTask;
import com.lanronor.vod.vst.xml.MenuList;
import com.lanronor.vod.vst.xml.PlayAddrList;
import com.lanronor.vod.vst.xml.ProgramList;
import com.lanronor.vod.vst.xml.ProgramSiteInfo;
import com.lanronor.vod.vst.xml.ProgramVideo;
import com.lanronor.vod.vst.xml.VideoInfo;
import com.lanronor.vod.vst.xml.VstConstants;
import com.lanronor.vod.xmlclass.AlbumInfo;
import com.lanronor.vod.xmlclass.mediaDisplayInfo;
import com.lanronor.vod.xmlclass.mediaDisplayLink;
import com.lanronor.vod.xmlclass.nodeintroInfo;
import com.lanronor.vod.xmlclass.nodeintroLink;
import com.lanronor.vod.xmlclass.playxmlInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * One instance holds one request configuration at a time; calling a second setter before start()
 * replaces the downType chosen by the first.
 */
public class DownLoadFileThread {

	private static final String TAG = "DownLoadFileThread";
	/**
	 * Receives error and no-film notices, the service type 2 recommendation result and the
	 * play-address list; the other results go through downloadCallback.
	 */
	Handler m_handler;
	String savepath = null;
	/**
	 * Reused for every outgoing message, so keys put by an earlier send (for example err_String or
	 * cate) remain present in later ones unless overwritten.
	 */
	Bundle mBundle = new Bundle();
	/**
	 * Starts at 1; appended as &page= in list URLs, copied into ProgramList.punpage and echoed
	 * back under catepage.
	 */
	private int catepage = 1;
	/**
	 * Put into cate bundles and reset to 0 right after; this class only ever writes 0 to the field
	 * itself.
	 */
	int refreshlistview = 0;
	String url = null;
	String posterlink = null;
	/**
	 * Set by SetDownSiteXML and SetSpecalinfo; the special-info branch consumes it, so only the
	 * first successful page reports DOWN_FINISH_SPECIALINFO and later pages report
	 * DOWN_FINISH_CATE.
	 */
	private boolean isFirst = false;
	/**
	 * Reset to an empty string at the start of each download, then filled with either "errorId
	 * errorInfo" from the response or the failure Throwable's text.
	 */
	private String err_String = null;
	/**
	 * Must be set through setDownloadCallBack before start() for request kinds whose results are
	 * delivered through it: lists, time, menu, album and play-info results.
	 */
	public DownloadCallback downloadCallback;
	/**
	 * Only echoed back under searchString; getPath does not use it.
	 */
	private String searchString = null;//搜索字符串
	/**
	 * Shared by the RESINTRO, PLAYINFO and NODEINTRO branches: resintro fills MediaDisplay, play
	 * info fills Playxml, and nodeintro rebuilds Nodeintro from MediaDisplay.medialist.
	 */
	private AlbumInfo album = new AlbumInfo();
	/**
	 * Stays -1 until a setter runs; getPath then falls to its final branch and uses link.
	 */
	private int downType = -1;
	/**
	 * Static, so a link set through one instance is what another instance's getPath reads; several
	 * setters write it.
	 */
	public static String  link = null;
	/**
	 * Static; for service type 1 site lists it selects FilterLink over Constant.urlPath.
	 */
	public static boolean isSearch = false;
	/**
	 * Static base URL for filtered lists; getPath appends cntperpage and page to it.
	 */
	public static String FilterLink = null;
	/**
	 * Static; echoed back as source in error and play-info bundles.
	 */
	public static int source = -1;
	public static Boolean cleanSearch = false;
	/**
	 * Kept across downloads, unlike the per-request home_handler, so catalog data parsed for menu
	 * and class-menu requests stays on this object; those branches send no message.
	 */
	OTTXMLHandler filmclass_handler = new OTTXMLHandler();
	/**
	 * The Handler is required, because error paths and some results call it directly.
	 */
	public DownLoadFileThread(Handler m_handler) {
		super();
		this.m_handler = m_handler;
	}
	/**
	 * For service type 1 start() performs no request for this kind; service type 2 fetches a fixed
	 * menu URL.
	 */
	public void SetMenuXML(){
		downType = Constant.DOWN_START_MENUCATELOG;
	}
	
	/**
	 * Also arms isFirst, which only the special-info branch reads.
	 */
	public void SetDownSiteXML(Context context){
		downType = Constant.DOWN_START_SITELIST;
		isFirst = true;
	}
	public void SetDownRecommed(Context context ){
		downType = Constant.DOWN_START_Recommed;
	}
	public void SetDownQrytype(Context context){
		downType = Constant.DOWN_START_QRYTPYE;
	}
	public void SetDownClassmenu (Context context){
		downType = Constant.DOWN_START_CLASSMENU;
	}
	/**
	 * Only sets the static link, so pair it with SetDownRecommed, which sets the kind; for service
	 * type 1 link is the resid value, for type 2 it is the whole URL.
	 */
	public void SetDownRecommedXML(String urlString){
		link = urlString;
	}
	/**
	 * For service type 1 the request URL is link (set by SetDownSearchXML), defaulting to "1" when
	 * null; the search string is only echoed back.
	 */
	public void SetDownSearch(Context context,int page ,String SearchString){
		downType = Constant.DOWN_START_SEARCHING;
		catepage = page;
		this.searchString = SearchString;
	}
	public void SetDownSearchXML(String urlString){
		link = urlString;
	}
	/**
	 * getPath has no branch for this kind, so the request goes to link as given.
	 */
	public void SetSpecalclass(Context context,String urlString){
		downType = Constant.DOWN_START_SPECIALCLASS;
		link = urlString;
	}
	/**
	 * Updates search string and page without changing downType.
	 */
	public void SetsearchString(Context context, int page,
			String searchString) {
		this.searchString = searchString;
		catepage = page;
	}
	public void SetSpecalinfo(Context context,String urlString){
		downType = Constant.DOWN_START_SPECIALINFO;
		link = urlString;
		isFirst = true;
	}
	/**
	 * isSearch only affects service type 1 URLs; both service type 2 branches build the same path.
	 */
	public void SetDownMenuXml(Boolean isSearch,String urlString) {
		downType = Constant.DOWN_START_SITELIST;
		FilterLink = urlString;
		DownLoadFileThread.isSearch = isSearch;
	}
	public void setCleanSearch(Boolean cleanBoolean){
		cleanSearch = cleanBoolean;
	}
	/**
	 * Only service type 2 parses and sends the result of this request.
	 */
	public void SetDownPlayUrl(Context context,String path){
		downType = Constant.DOWN_START_PalyUrl;
		link = path;
	}
	public void SetDownresintro(Context context,String path){
		downType = Constant.DOWN_START_RESINTRO;
		link = path;
	}
	/**
	 * The album passed in must already have MediaDisplay with its medialist filled, because the
	 * nodeintro branch builds one episode list per medialist entry.
	 */
	public void SetDownnodeintro (Context context,String path,AlbumInfo _album){
		downType = Constant.DOWN_START_NODEINTRO;
		link = path;
		album = _album;
	}
	/**
	 * sor is stored in the static source and returned with the play-info result.
	 */
	public void SetPlayinfo(Context context, String path,int sor) {
		downType = Constant.DOWN_START_PLAYINFO;
		link = path;
		source = sor;
	} 
	public void SetTimeinfo(Context context, String path) {
		downType = Constant.DOWN_START_TIME;
		link = path;
	}
	/**
	 * Builds the request URL from downType and Common.SERVICETYPE. Example: a service type 1 site
	 * list with isSearch true, FilterLink F and page 2 gives F&cntperpage=N&page=2, where N is
	 * Constant.getListNum(). Kinds with no branch fall back to link, and branched kinds with no
	 * matching service type leave the empty string.
	 */
	private String getPath(){
		String path = "";
		if(downType == Constant.DOWN_START_SITELIST){//获取分类列表
			if(Common.SERVICETYPE == 1){//拼接分类列表路径
				if(isSearch){
					path = FilterLink + "&cntperpage="+Constant.getListNum()+"&page="+catepage;
				}else{ 
					path = Constant.urlPath + "&page=" + catepage;
				}
				Log.e(TAG, "getPath-----"+path);
			}else if(Common.SERVICETYPE == 2){//拼接地址路径
				if(isSearch){
					path = Constant.urlPath + "&page=" + catepage;
				}else{
					path = Constant.urlPath + "&page=" + catepage;
				}
			}
		}else if(downType == Constant.DOWN_START_MENUCATELOG){//获取首页菜单数据
			// Service type 1 leaves the path empty; start() skips the request for this case
			// anyway.
			if(Common.SERVICETYPE == 1){
			}else if(Common.SERVICETYPE == 2){
				path = "http://cdn.91vst.com/list?data=item&tid="+VstConstants.filmtype.ordinal();
			}
		}else if(downType == Constant.DOWN_START_QRYTPYE){//查询分类内容
			if(Common.SERVICETYPE == 1){
				path = Constant.qrytpye()+"&vodtype="+Constant.Type;
			}else if(Common.SERVICETYPE == 2){
				if(isSearch){
					path = Constant.urlPath + "&page=" + catepage;
				}else{
					path = Constant.urlPath + "&page=" + catepage;
				}
			}
		}else if(downType == Constant.DOWN_START_Recommed){//播放页面的推荐列表
			if(Common.SERVICETYPE == 1){
				// Defaulting link to "1" writes it back into the static field, so later requests
				// on any instance see "1" instead of null.
				if(link == null){
					link = "1";
				}
				path = Constant.Recommed()+"&resid="+link;
			}else if(Common.SERVICETYPE == 2){
				path = link;
			}
		}else if(downType == Constant.DOWN_START_SEARCHING){//查询搜索内容
			if(Common.SERVICETYPE == 1){
				if(link == null){
					link = "1";
				}
				path = link;
			}else if(Common.SERVICETYPE == 2){
			}
		}else if(downType == Constant.DOWN_START_PalyUrl){//视频清晰度和数据源查询
			path = link;
		}else{
			path = link;
		}
		return path;
	}
	/**
	 * A new OTTXMLHandler per request keeps one response's parse state out of the next. The
	 * callback runs later, so downType and the other fields are read when the response arrives,
	 * not when the request was sent.
	 */
	private void downXml(String path){
		final OTTXMLHandler home_handler = new OTTXMLHandler();
		home_handler.setHandler(m_handler);
		err_String = "";
		Log.e("", "Constant downXml path========="+path);
		RestClient.get2(path, null, new AsyncHttpResponseHandler(){
			public void onSuccess(String response) {
				
				// The error check runs on every response first; a response counts as an error only
				// when this parse returns 1 and both the error id and error text are non-empty,
				// otherwise handling continues with the kind-specific branch.
				int errorCheck = home_handler.start(response, XmlHandlerType.HanderTypeError);
				if(errorCheck == 1){// 解析返回状态代码
					String errorInfo = home_handler.GetErrorInfo(); //获取错误信息
					String errorId = home_handler.GetErrorId(); //获取错误代码
					if(errorInfo != null && !errorInfo.isEmpty()){
						if(errorId != null && !errorId.isEmpty()){
							Log.e(TAG, "error:"+errorId+"  "+errorInfo);
							err_String = errorId + " " + errorInfo;
							SendMessageToHandle(Constant.XML_ERRORINFO);
							return ;							
						}	
					}					
				}
				int value ;
				if(downType == Constant.DOWN_START_SITELIST){//获取分类列表
					if(Common.SERVICETYPE == 1){
						// The film parse must return 1 before the list is built; otherwise nothing
						// is sent for this kind.
						value = home_handler.start(response, XmlHandlerType.HanderTypeFilm);
						ProgramList cateXMLItem = new ProgramList();
						if(value == 1){
							downloadProgramList(home_handler,cateXMLItem,isSearch,response);
						}
					}else if(Common.SERVICETYPE == 2){
						// Service type 2 sends the list only when it reports more than zero
						// videos; an empty result sends nothing.
						ProgramList videoInfo = ProgramList.parseJsonProgramList(response);
						ProgramList cateXMLItem = new ProgramList();
						downloadVstProgramList(cateXMLItem,videoInfo);
						if(videoInfo.videoCount > 0){
							SendMessageToHandle_cate(Constant.DOWN_FINISH_CATE, cateXMLItem);
						}
					}
				}else if(downType == Constant.DOWN_START_TIME){//播放更新时间
					value = home_handler.start(response, XmlHandlerType.HanderTypeTime);
					ArrayList<TimeInfo> timeInfos=home_handler.GetTimeInfo();
					// Sends whatever GetTimeInfo returns, under Timeinfo.
					SendMessageToHandle_time(Constant.DOWN_FINISH_TIME, timeInfos);
				}else if(downType == Constant.DOWN_START_MENUCATELOG){//获取首页菜单
					Log.e("", "downType == Constant===DOWN_START_MENUCATELOG");
					if(Common.SERVICETYPE == 1){
								filmclass_handler.start(response, XmlHandlerType.HanderTypeCatalog);
						Log.e("", "downType == Constant===filmclass_handler=="+filmclass_handler.GetAllCatalogType());
					}else if(Common.SERVICETYPE == 2){
						MenuList menuList = MenuList.getPlayList(response);
						HashMap<String, ArrayList<CatalogInfo>> allCatalogType = new HashMap<String, ArrayList<CatalogInfo>>();
						// The three lists are stored in menuCatelog under the keys item, area and
						// year.
						allCatalogType.put("item", menuList.classList);
						allCatalogType.put("area", menuList.areaList);
						allCatalogType.put("year", menuList.yearList);
						if(allCatalogType != null){
							SendMessageToHandle_menuCatalog(Constant.DOWN_FINISH_MENUCATELOG, allCatalogType);
						}
					}
				}else if(downType == Constant.DOWN_START_QRYTPYE){//查询分类内容
					if(Common.SERVICETYPE == 1){
						value = home_handler.start(response, XmlHandlerType.HanderTypeFilm);
						ProgramList cateXMLItem = new ProgramList();
						if(value == 1){
							downloadQRYTPYE(home_handler,cateXMLItem,response);
						}
					}else if(Common.SERVICETYPE == 2){
						ProgramList videoInfo = ProgramList.parseJsonProgramList(response);
						ProgramList cateXMLItem = new ProgramList();
						downloadVstProgramList(cateXMLItem,videoInfo);
						if(videoInfo.videoCount > 0){
							SendMessageToHandle_cate(Constant.DOWN_FINISH_CATE, cateXMLItem);
						}
					}
				}else if(downType == Constant.DOWN_START_Recommed){//播放页面的推荐视频
					if(Common.SERVICETYPE == 1){
						value = home_handler.start(response, XmlHandlerType.HanderTypeFilm);
						ProgramList cateXMLItem = new ProgramList();
						if(value == 1){
							downloadRecommed(home_handler,cateXMLItem,response);
						}else{
							// A failed parse still sends DOWN_FINISH_Recommed, with an empty
							// ProgramList.
							SendMessageToHandle_cate(Constant.DOWN_FINISH_Recommed, cateXMLItem);
						}
					}else if(Common.SERVICETYPE == 2){
						// Converts the detail response into an AlbumInfo: display fields come from
						// VideoInfo, and each playlist site becomes both a mediaDisplayLink and a
						// nodeintroInfo episode list.
						VideoInfo videoInfo = VideoInfo.parseJsonVideoInfo(response);
						AlbumInfo localAlbumInfo = new AlbumInfo();
						mediaDisplayInfo MediaDisplayInfo = new mediaDisplayInfo();
						MediaDisplayInfo.actor = videoInfo.actor;
						MediaDisplayInfo.area = videoInfo.area;
						MediaDisplayInfo.director = videoInfo.director;
						MediaDisplayInfo.intro = videoInfo.info;
						MediaDisplayInfo.banben = videoInfo.banben;
						MediaDisplayInfo.pic = videoInfo.img;
						MediaDisplayInfo.title = videoInfo.title;
						MediaDisplayInfo.srcname = videoInfo.title;
						MediaDisplayInfo.type = videoInfo.cate;
						MediaDisplayInfo.vodtype = Integer.toString(videoInfo.videoType);
						MediaDisplayInfo.year = videoInfo.year;
						MediaDisplayInfo.scores = Double.toString(videoInfo.mark);
						MediaDisplayInfo.setnumber = videoInfo.setnumber;
						MediaDisplayInfo.allcnt = videoInfo.setnumber+"";
						int i;
						//每个播放网站一个链接
						for (i =0; i < videoInfo.playlist.size(); i ++){
							ProgramSiteInfo programSiteInfo = videoInfo.playlist.get(i);
							mediaDisplayLink displayLink = new mediaDisplayLink();
							displayLink.title = programSiteInfo.site;
							// Every site's display link gets the same fixed prefix with nothing
							// appended; the per-episode URLs are built in the loop below.
							displayLink.link = "http://play.91vst.com/?open=json&url=";
							MediaDisplayInfo.medialist.add(displayLink);
						}
						
						localAlbumInfo.MediaDisplay = MediaDisplayInfo;
						for (i = 0; i < videoInfo.playlist.size(); i++){
							ProgramSiteInfo programSiteInfo = videoInfo.playlist.get(i);
							nodeintroInfo NodeintroInfo = new nodeintroInfo();
							NodeintroInfo.title = programSiteInfo.site;//播放网站名
							NodeintroInfo.cnt = Integer.toString(programSiteInfo.siteList.size());//集数
							// allcnt and rescount are overwritten for each site, so they end with
							// the last site's episode count; sites with 20 and 18 episodes leave
							// both at "18".
							MediaDisplayInfo.allcnt = Integer.toString(programSiteInfo.siteList.size());
							MediaDisplayInfo.rescount = MediaDisplayInfo.allcnt;
							for (int j =0 ; j < programSiteInfo.siteList.size(); j++){
								Map<String, String> map = programSiteInfo.siteList.get(j);
								nodeintroLink node = new nodeintroLink();
								node.num = map.get("name");
								node.title = node.num;
								node.isnew = "0";
								node.intro = videoInfo.title;
								// Each episode's pageUrl is the same prefix followed by that
								// episode's url entry from the site map.
								node.pageUrl = "http://play.91vst.com/?open=json&url=" + map.get("url");
								NodeintroInfo.nodelist.add(node);
							}
							localAlbumInfo.Nodeintro.add(NodeintroInfo);
						}
						// new_top becomes a single-page list: maxpage "1", punpage 1, and
						// videoCount and zurpage equal to its size.
						ProgramList cateXMLItem = new ProgramList();
						cateXMLItem.maxpage = "1";
						cateXMLItem.punpage = 1;
						cateXMLItem.videoCount = videoInfo.new_top.size();
						cateXMLItem.zurpage = videoInfo.new_top.size();
						for (i = 0; i < videoInfo.new_top.size(); i++){
							ProgramVideo programVideo = videoInfo.new_top.get(i);
							cateXMLItem.programs.add(programVideo);
						}
						// This overload goes to m_handler, not downloadCallback, and carries both
						// cate and recommed.
						SendMessageToHandle_cate(Constant.DOWN_FINISH_Recommed, localAlbumInfo, cateXMLItem);
					}
				}else if(downType == Constant.DOWN_START_SPECIALCLASS){
					// Declares its own local OTTXMLHandler, shadowing the outer one, and parses
					// the response with the special-class type.
					OTTXMLHandler home_handler = new OTTXMLHandler();
					value = home_handler.start(response, XmlHandlerType.HanderTypeSpecialClass);
					ProgramList cateXMLItem = new ProgramList();
					if(value == 1){
						if(home_handler.GetspecialNumCount() != null && home_handler.GetspecialNumCount().length()!= 0){
							// Integer.parseInt throws NumberFormatException if the count is not
							// numeric.
							cateXMLItem.videoCount = Integer.parseInt(home_handler.GetspecialNumCount());
						}else{
							cateXMLItem.videoCount = 0;
						}
						if(home_handler.GetSpecialClassPageCount() != null && home_handler.GetSpecialClassPageCount().length() != 0){
							cateXMLItem.maxpage = home_handler.GetSpecialClassPageCount();//解析页数
						}else{
							cateXMLItem.maxpage = "0";
						}
						// zurpage copies the total count here, and maxpage is taken as the server
						// gives it rather than computed.
						cateXMLItem.zurpage = cateXMLItem.videoCount;
						cateXMLItem.punpage = catepage;//当前页数
						ArrayList<SpecialClassInfo> filminfolist = home_handler.GetSpecialClassInfo();
						if(filminfolist != null) //存在
						{
							// The loop bound is GetSpecialClassCount, so that count must not
							// exceed filminfolist's size or get throws IndexOutOfBoundsException.
							for (int m = 0; m < home_handler.GetSpecialClassCount(); m++) {
								ProgramVideo programVideo = new ProgramVideo();
								SpecialClassInfo _FilmInfo = filminfolist.get(m);
								programVideo.img = _FilmInfo.getImage();//影片图片
								programVideo.link = _FilmInfo.getLink();//影片链接
								programVideo.title = _FilmInfo.getTitle();//影片名称
								programVideo.qxd = "";//影片清晰度
								programVideo.banben = "";//当前版本
								programVideo.playtime = "";
								programVideo.mark = "";//评分
								cateXMLItem.programs.add(programVideo);
							}
						}
					}
					// Sent even when the parse fails, with an empty list.
					SendMessageToHandle_cate(Constant.DOWN_FINISH_SPECIALCLASS, cateXMLItem);
				}else if(downType == Constant.DOWN_START_SPECIALINFO){
						value = home_handler.start(response, XmlHandlerType.HanderTypeFilm);
						ProgramList cateXMLItem = new ProgramList();
						if(value == 1){
							if(home_handler.GetFilmNumCount() != null && home_handler.GetFilmNumCount().length()!= 0){
								cateXMLItem.videoCount = Integer.parseInt(home_handler.GetFilmNumCount());
							}else{
								cateXMLItem.videoCount = 0;
							}
							if(home_handler.GetFilmPageCount() != null && home_handler.GetFilmPageCount().length() != 0){
								cateXMLItem.maxpage = home_handler.GetFilmPageCount();
							}else{
								cateXMLItem.maxpage = "0";
							}
							cateXMLItem.zurpage = cateXMLItem.videoCount;
							cateXMLItem.punpage = catepage;
							ArrayList<FilmInfo> filminfolist = home_handler.GetFilmInfo();
							if(filminfolist != null)
							{
								// A zero film count sends NOT_FILTER_ANYFILM to m_handler instead
								// of a list.
								if(home_handler.GetFilmCount() != 0){
									for (int m = 0; m < home_handler.GetFilmCount(); m++) {
										ProgramVideo programVideo = new ProgramVideo();
										FilmInfo _FilmInfo = filminfolist.get(m);
										programVideo.img=_FilmInfo.getPic();// 影片图片
										programVideo.link = _FilmInfo.getLink();
										programVideo.title=_FilmInfo.getName();// 片名
										programVideo.qxd = _FilmInfo.getHdTypeStr();
										programVideo.allcnt = _FilmInfo.getAllCntStr();
										programVideo.banben = _FilmInfo.getCurCntStr();
										programVideo.playtime = _FilmInfo.getPlayTimeStr();
										programVideo.mark = _FilmInfo.getScores();
										cateXMLItem.programs.add(programVideo);
									}
									if(isFirst){
										isFirst = false;
										SendMessageToHandle_cate(Constant.DOWN_FINISH_SPECIALINFO, cateXMLItem);
									}else{
										SendMessageToHandle_cate(Constant.DOWN_FINISH_CATE, cateXMLItem);
									}
								}else{
									SendMessageToHandle(Constant.NOT_FILTER_ANYFILM);
								}
							}
							
						}else{
							// When a NET_NO_RESPOND message is already queued only a log line is
							// written; otherwise NOT_FILTER_ANYFILM is posted after 3000 ms.
							if(m_handler.hasMessages(Constant.NET_NO_RESPOND)){
								Log.i(TAG, "网络没有响应,网络连接失败");
							}else{
								m_handler.sendEmptyMessageDelayed(Constant.NOT_FILTER_ANYFILM, 3000);
								Log.i(TAG, "请求服务器数据失败");
							}
						}
				}else if(downType == Constant.DOWN_START_SEARCHING){
						if(Common.SERVICETYPE == 1){
							value = home_handler.start(response, XmlHandlerType.HanderTypeFilm);
							ProgramList cateXMLItem = new ProgramList();
							if(value == 1){
								downloadSearch(home_handler,cateXMLItem,response);
							}else{
								// A failed parse reports DOWN_FINISH_NULL with a null list.
								SendMessageToHandle_cate(Constant.DOWN_FINISH_NULL, null);
							}
						}else if(Common.SERVICETYPE == 2){
							Log.e("", "search ==== DOWN_FINISH_SEARCHING");
							ProgramList videoInfo = ProgramList.parseJsonProgramList(response);
							ProgramList cateXMLItem = new ProgramList();
							downloadVstProgramList(cateXMLItem,videoInfo);
							if(videoInfo.videoCount > 0){
								SendMessageToHandle_cate(Constant.DOWN_FINISH_SEARCHING, cateXMLItem);
							}
						}
					}else if(downType == Constant.DOWN_START_PalyUrl){//视频清晰度和数据源查询
						if(Common.SERVICETYPE == 1){
							
						}else if(Common.SERVICETYPE == 2){
							PlayAddrList playAddrList = PlayAddrList.getPlayList(response);
							SendMessageToHandle_playAddrList(Constant.DOWN_FINISH_PLAYLIST,playAddrList);
						}
					}
				else if (downType == Constant.DOWN_START_RESINTRO) {
					album.MediaDisplay = VideoAlbumTask.resintroXML(response);
					SendMessageToHandle_albumInfo(Constant.DOWN_FINISH_RESINTRO, album);
				}
				else if (downType == Constant.DOWN_START_PLAYINFO) {
					album.Playxml = VideoAlbumTask.playXML(response);
					SendMessageToHandle_playxmlInfo(Constant.DOWN_FINISH_PLAYINFO, album.Playxml);
				}
				else if (downType == Constant.DOWN_START_NODEINTRO) {
					nodeintroInfo NodeintroInfo = VideoAlbumTask.nodeintroXML(response);
					// cnt must be a decimal number or parseInt throws; it also sets how many
					// nodelist entries are copied, so it must not exceed nodelist's size.
					int length = Integer.parseInt(NodeintroInfo.cnt);
					// Clearing first means repeated nodeintro downloads replace the album's
					// episode lists rather than append to them.
					album.Nodeintro.clear();
					// Builds one copy of the parsed episode list per medialist entry, so each play
					// source has its own page URLs; 2 sources and cnt "3" give 2 lists of 3 links.
					for (int i = 0; i < album.MediaDisplay.medialist.size(); i++) {
						nodeintroInfo Nodeintro = new nodeintroInfo();
						Nodeintro.cnt = NodeintroInfo.cnt;
						Nodeintro.title = NodeintroInfo.title;
						for (int j = 0; j < length; j++) {
							nodeintroLink nodeLink = new nodeintroLink();
							nodeLink.intro = NodeintroInfo.nodelist.get(j).intro;
							nodeLink.isnew = NodeintroInfo.nodelist.get(j).isnew;
							nodeLink.num = NodeintroInfo.nodelist.get(j).num;
							nodeLink.title = NodeintroInfo.nodelist.get(j).title;
							if(Common.SERVICETYPE == 2){
								// For service type 2 each episode URL is the source link plus
								// cntperpage=1 and the episode title as page; link L and title "5"
								// give L&cntperpage=1&page=5.
								nodeLink.pageUrl = album.MediaDisplay.medialist.get(i).link + "&cntperpage=1&page=" + nodeLink.title;
							}else if(Common.SERVICETYPE == 1){
								nodeLink.pageUrl = album.MediaDisplay.medialist.get(i).link;
							}
							Nodeintro.nodelist.add(nodeLink);
						}
						album.Nodeintro.add(Nodeintro);
					}
					SendMessageToHandle_albumInfo(Constant.DOWN_FINISH_NODEINTRO, album);
				}else if(downType == Constant.DOWN_START_CLASSMENU && Common.SERVICETYPE == 1){
					filmclass_handler.start(response, XmlHandlerType.HanderTypeClassmenu);
					Log.e("", "downType == Constant===filmclass_handler=="+filmclass_handler.GetAllCatalogType());
				}
				
			}
			// Network failures report XML_ERRORINFO to m_handler, with the Throwable's text as
			// err_String.
			public void onFailure(Throwable error) {
				Log.e("", "downXml path=======onFailure="+error.toString());
				err_String = error.toString();
				SendMessageToHandle(Constant.XML_ERRORINFO);
			}
			public void onFinish() {
				Log.e("", "Constant downXml onFinish=========");
			};
			
		});
	}
	
	/**
	 * Requires a prior setter call. Service type 1 menu-catalog requests issue no download at all.
	 */
	public void start() {
		if(Common.SERVICETYPE == 1 && downType== Constant.DOWN_START_MENUCATELOG){
			
		}else{
			String path = getPath();
			Log.e("", "path============"+path);
			downXml(path);
		}
	}
	/**
	 * Goes directly to m_handler, carrying catepage, err_String and source along with any keys
	 * left in mBundle by earlier sends.
	 */
	private void SendMessageToHandle(int what) {

		Message message = new Message();
		message.what = what;
		mBundle.putInt("catepage", catepage);
		mBundle.putString("err_String", err_String);
		mBundle.putInt("source", source);
		message.setData(mBundle);

		m_handler.sendMessage(message);

	}
	/**
	 * Configures a site-list request for FilterLink and page but leaves isSearch as is; for
	 * service type 1 FilterLink is used only when isSearch is true.
	 */
	public void DownSpecCateRankXMLToCurrData(String filterLink, int rank, int page)
	{
		downType = Constant.DOWN_START_SITELIST;
		FilterLink = filterLink;
		Log.e("", "DownSpecCateRankXMLToCurrData=====FilterLink=="+FilterLink);
		Log.e("", "DownSpecCateRankXMLToCurrData=====paramInt2=="+page+"===catepage=="+catepage);
		this.catepage = page;
	}
	public void setDownloadCallBack(DownloadCallback downloadCallback){
		this.downloadCallback = downloadCallback;
	}
	/**
	 * Delivered through downloadCallback with the shared bundle; refreshlistview is put before it
	 * is reset, so the value sent is the one held before this call.
	 */
	private void SendMessageToHandle_cate(int what,ProgramList cateXMLItem) {
		Message message = new Message();
		message.what = what;
		mBundle.putInt("catepage", catepage);
		mBundle.putString("searchString", searchString);
		mBundle.putSerializable("cate", cateXMLItem);
		mBundle.putInt("refreshlistview", Integer.valueOf(refreshlistview));
		
		refreshlistview=0;
		message.setData(mBundle);
		downloadCallback.sendDownloadNotice(what, mBundle);

	}
	private void SendMessageToHandle_time(int what,ArrayList<TimeInfo> timeinfo) {
		Message message = new Message();
		message.what = what;
		mBundle.putSerializable("Timeinfo", timeinfo);
		message.setData(mBundle);
		downloadCallback.sendDownloadNotice(what, mBundle);
	}
	
	private void SendMessageToHandle_cate(int what,AlbumInfo albumInfo,ProgramList cateXMLItem) {
		Message message = new Message();
		message.what = what;
		mBundle.putInt("catepage", catepage);
		mBundle.putString("searchString", searchString);
		mBundle.putSerializable("cate", cateXMLItem);
		mBundle.putSerializable("recommed", albumInfo);
		mBundle.putInt("refreshlistview", Integer.valueOf(refreshlistview));
		refreshlistview=0;
		message.setData(mBundle);
		m_handler.sendMessage(message);

	}
	
	/**
	 * Puts 1 under refreshlistview directly, without changing the refreshlistview field.
	 */
	private void SendMessageToHandle_menuCatalog(int what, HashMap<String, ArrayList<CatalogInfo>> allCatalogType) {
		Log.e("SendMessageToHandle_menuCatalog", "SendMessageToHandle_menuCatalog");
		Message message = new Message();
		message.what = what;
		mBundle.putSerializable("menuCatelog", allCatalogType);
		mBundle.putSerializable("refreshlistview",  1);
		message.setData(mBundle);
		Log.e("", "downloadCallback===="+downloadCallback + "===mBundle==="+mBundle);
		downloadCallback.sendDownloadNotice(what, mBundle);
	}
	/**
	 * maxpage is the ceiling of videoCount / Constant.List_Num, with "1" for zero videos; with
	 * List_Num 10, 25 videos give 25/10+1 = 3 and 30 give 3. The list is sent only when
	 * GetFilmInfo is non-null, even if it is empty.
	 */
	private void downloadProgramList (OTTXMLHandler home_handler,ProgramList cateXMLItem,boolean isSearch,String path){
		if(home_handler.GetFilmNumCount() != null && home_handler.GetFilmNumCount().length()!= 0){
			cateXMLItem.videoCount = Integer.parseInt(home_handler.GetFilmNumCount());//查看影片个数
		}
		else
			cateXMLItem.videoCount = 0;
		if(cateXMLItem.videoCount>0&&(cateXMLItem.videoCount%Constant.List_Num!=0))
			cateXMLItem.maxpage=(cateXMLItem.videoCount/Constant.List_Num+1)+"";
		else if(cateXMLItem.videoCount>0&&(cateXMLItem.videoCount%Constant.List_Num==0))
			cateXMLItem.maxpage=(cateXMLItem.videoCount/Constant.List_Num)+"";
		else
			cateXMLItem.maxpage = "1";
		
		cateXMLItem.zurpage = cateXMLItem.videoCount;
		cateXMLItem.punpage = catepage;
		ArrayList<FilmInfo> filminfolist = home_handler.GetFilmInfo();
		if(filminfolist != null)
		{
			int filmCount = home_handler.GetFilmCount();
			if(filmCount!=0){
				// The loop bound is GetFilmCount, so that count must not exceed filminfolist's
				// size.
				for (int m = 0; m < home_handler.GetFilmCount(); m++) {
					
					ProgramVideo programVideo = new ProgramVideo();
					FilmInfo _FilmInfo = filminfolist.get(m);
					programVideo.img=_FilmInfo.getPic();// 影片图片
					programVideo.link = _FilmInfo.getLink();
					programVideo.title=_FilmInfo.getName();// 片名
					programVideo.qxd = _FilmInfo.getHdTypeStr();
					programVideo.allcnt = _FilmInfo.getAllCntStr();
					programVideo.banben = _FilmInfo.getCurCntStr();
					programVideo.playtime = _FilmInfo.getPlayTimeStr();
					programVideo.mark = _FilmInfo.getScores();
					
					cateXMLItem.programs.add(programVideo);
				}
			}	
			
			
			SendMessageToHandle_cate(Constant.DOWN_FINISH_CATE, cateXMLItem);
		}
	}
	
	/**
	 * Same paging and copying as downloadProgramList, but reports DOWN_FINISH_QRYTPYE.
	 */
	private void downloadQRYTPYE (OTTXMLHandler home_handler,ProgramList cateXMLItem,String path){
		if(home_handler.GetFilmNumCount() != null && home_handler.GetFilmNumCount().length()!= 0){
			cateXMLItem.videoCount = Integer.parseInt(home_handler.GetFilmNumCount());//查看影片个数
		}
		else
			cateXMLItem.videoCount = 0;
		
		if(cateXMLItem.videoCount>0&&(cateXMLItem.videoCount%Constant.List_Num!=0))
			cateXMLItem.maxpage=(cateXMLItem.videoCount/Constant.List_Num+1)+"";
		else if(cateXMLItem.videoCount>0&&(cateXMLItem.videoCount%Constant.List_Num==0))
			cateXMLItem.maxpage=(cateXMLItem.videoCount/Constant.List_Num)+"";
		else
			cateXMLItem.maxpage = "1";
		cateXMLItem.zurpage = cateXMLItem.videoCount;
		cateXMLItem.punpage = catepage;
		ArrayList<FilmInfo> filminfolist = home_handler.GetFilmInfo();
		if(filminfolist != null)
		{
			int filmCount = home_handler.GetFilmCount();
			if(filmCount!=0){
				for (int m = 0; m < home_handler.GetFilmCount(); m++) {
					
					ProgramVideo programVideo = new ProgramVideo();
					FilmInfo _FilmInfo = filminfolist.get(m);
					programVideo.img=_FilmInfo.getPic();// 影片图片
					programVideo.link = _FilmInfo.getLink();
					programVideo.title=_FilmInfo.getName();// 片名
					programVideo.qxd = _FilmInfo.getHdTypeStr();
					programVideo.allcnt = _FilmInfo.getAllCntStr();
					programVideo.banben = _FilmInfo.getCurCntStr();
					programVideo.playtime = _FilmInfo.getPlayTimeStr();
					programVideo.mark = _FilmInfo.getScores();
					
					cateXMLItem.programs.add(programVideo);
				}
			}	
			
			
			SendMessageToHandle_cate(Constant.DOWN_FINISH_QRYTPYE, cateXMLItem);
		}
	}
	/**
	 * Same as downloadProgramList but reports DOWN_FINISH_Recommed; a null film list sends
	 * nothing, whereas a failed parse in the caller sends an empty list.
	 */
	private void downloadRecommed (OTTXMLHandler home_handler,ProgramList cateXMLItem,String path){
		if(home_handler.GetFilmNumCount() != null && home_handler.GetFilmNumCount().length()!= 0){
			cateXMLItem.videoCount = Integer.parseInt(home_handler.GetFilmNumCount());//查看影片个数
		}
		else
			cateXMLItem.videoCount = 0;
		
		if(cateXMLItem.videoCount>0&&(cateXMLItem.videoCount%Constant.List_Num!=0))
			cateXMLItem.maxpage=(cateXMLItem.videoCount/Constant.List_Num+1)+"";
		else if(cateXMLItem.videoCount>0&&(cateXMLItem.videoCount%Constant.List_Num==0))
			cateXMLItem.maxpage=(cateXMLItem.videoCount/Constant.List_Num)+"";
		else
			cateXMLItem.maxpage = "1";
		cateXMLItem.zurpage = cateXMLItem.videoCount;
		cateXMLItem.punpage = catepage;
		ArrayList<FilmInfo> filminfolist = home_handler.GetFilmInfo();
		if(filminfolist != null)
		{
			int filmCount = home_handler.GetFilmCount();
			if(filmCount!=0){
				for (int m = 0; m < home_handler.GetFilmCount(); m++) {
					
					ProgramVideo programVideo = new ProgramVideo();
					FilmInfo _FilmInfo = filminfolist.get(m);
					programVideo.img=_FilmInfo.getPic();// 影片图片
					programVideo.link = _FilmInfo.getLink();
					programVideo.title=_FilmInfo.getName();// 片名
					programVideo.qxd = _FilmInfo.getHdTypeStr();
					programVideo.allcnt = _FilmInfo.getAllCntStr();
					programVideo.banben = _FilmInfo.getCurCntStr();
					programVideo.playtime = _FilmInfo.getPlayTimeStr();
					programVideo.mark = _FilmInfo.getScores();
					
					cateXMLItem.programs.add(programVideo);
				}
			}	
			
			SendMessageToHandle_cate(Constant.DOWN_FINISH_Recommed, cateXMLItem);
		}
	}
	/**
	 * Starts with the same List_Num paging, then overrides it when a film list exists.
	 */
	private void downloadSearch (OTTXMLHandler home_handler,ProgramList cateXMLItem,String path){
		String filenumCount;
		if(home_handler.GetFilmNumCount() != null && home_handler.GetFilmNumCount().length()!= 0){
			cateXMLItem.videoCount = Integer.parseInt(home_handler.GetFilmNumCount());//查看影片个数
		}
		else
			cateXMLItem.videoCount = 0;
		
		if(cateXMLItem.videoCount>0&&(cateXMLItem.videoCount%Constant.List_Num!=0))
			cateXMLItem.maxpage=(cateXMLItem.videoCount/Constant.List_Num+1)+"";
		else if(cateXMLItem.videoCount>0&&(cateXMLItem.videoCount%Constant.List_Num==0))
			cateXMLItem.maxpage=(cateXMLItem.videoCount/Constant.List_Num)+"";
		else
			cateXMLItem.maxpage = "1";
		
		cateXMLItem.zurpage = cateXMLItem.videoCount;
		cateXMLItem.punpage = catepage;
		ArrayList<FilmInfo> filminfolist = home_handler.GetFilmInfo();
		if(filminfolist != null)
		{
			// zurpage becomes the number of films on this page rather than the total.
			cateXMLItem.zurpage = home_handler.GetFilmCount();
			filenumCount = home_handler.GetFilmNumCount();
			if(filenumCount != null && filenumCount.length()!= 0){
				// 17 films in all give 17/8 = 2 full pages plus 1 for the remainder, so maxpage
				// "3"; 16 give "2".
				int pages = Integer.parseInt(filenumCount)/8;
				
				// 每页8条,不足一页按一页计
				cateXMLItem.maxpage =  Integer.toString(pages + ((Integer.parseInt(filenumCount)%8!=0)?1:0));
			}
			
			for (int m = 0; m < home_handler.GetFilmCount(); m++) {
				
				ProgramVideo programVideo = new ProgramVideo();
				FilmInfo _FilmInfo = filminfolist.get(m);
				programVideo.img=_FilmInfo.getPic();// 影片图片
				programVideo.link = _FilmInfo.getLink();
				programVideo.title=_FilmInfo.getName();// 片名
				programVideo.qxd = _FilmInfo.getHdTypeStr();
				programVideo.allcnt = _FilmInfo.getAllCntStr();
				programVideo.banben = _FilmInfo.getCurCntStr();
				programVideo.playtime = _FilmInfo.getPlayTimeStr();
				programVideo.mark = _FilmInfo.getScores();
				
				cateXMLItem.programs.add(programVideo);
			}
			
			SendMessageToHandle_cate(Constant.DOWN_FINISH_SEARCHING, cateXMLItem);
		}
	
	}
	/**
	 * Copies the already parsed list and derives maxpage with the same List_Num ceiling; the
	 * caller decides whether to send.
	 */
	private void downloadVstProgramList (ProgramList cateXMLItem,ProgramList programList){
		cateXMLItem.videoCount = programList.videoCount;//查看影片个数
		if(cateXMLItem.videoCount>0&&(cateXMLItem.videoCount%Constant.List_Num!=0))
			cateXMLItem.maxpage=(cateXMLItem.videoCount/Constant.List_Num+1)+"";
		else if(cateXMLItem.videoCount>0&&(cateXMLItem.videoCount%Constant.List_Num==0))
			cateXMLItem.maxpage=(cateXMLItem.videoCount/Constant.List_Num)+"";
		else
			cateXMLItem.maxpage = "1";
		cateXMLItem.zurpage = cateXMLItem.videoCount;
		cateXMLItem.punpage = catepage;
		
		for(int i = 0; i < programList.programs.size(); i++)
		{
			ProgramVideo video = programList.programs.get(i);
			cateXMLItem.programs.add(video);
		}
	}
	/**
	 * Play addresses go straight to m_handler under playlist.
	 */
	private void SendMessageToHandle_playAddrList(int what, PlayAddrList playAddrList) {
		Message message = new Message();
		message.what = what;
		mBundle.putSerializable("playlist", playAddrList);
		message.setData(mBundle);
		m_handler.sendMessage(message);
	}
	
	/**
	 * Delivered through downloadCallback under albumInfo; the same AlbumInfo stays in the album
	 * field for later requests on this instance.
	 */
	private void SendMessageToHandle_albumInfo(int value, AlbumInfo albumInfo) {
		Log.e(TAG, "=========SendMessageToHandle_albumInfo========" + value);
		Message message = new Message();
		message.what = value;
		mBundle.putSerializable("albumInfo", albumInfo);
		message.setData(mBundle);
		this.downloadCallback.sendDownloadNotice(value,mBundle);
	}
	/**
	 * Carries the static source alongside the parsed play info under playxmlInfo.
	 */
	private void SendMessageToHandle_playxmlInfo(int value, playxmlInfo playinfo) {
		Log.e(TAG, "=========SendMessageToHandle_playxmlInfo========" + value);
		Message message = new Message();
		message.what = value;
		mBundle.putSerializable("playxmlInfo", playinfo);
		mBundle.putInt("source", source);
		message.setData(mBundle);
		this.downloadCallback.sendDownloadNotice(value,mBundle);
	}
}
