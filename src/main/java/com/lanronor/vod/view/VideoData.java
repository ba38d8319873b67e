/*
 * Static helpers read fields of an AlbumInfo playlist (channel counts, sources, definition lists,
 * and per-link URLs and durations). Instance methods store playback settings in the "video_play"
 * SharedPreferences file and fill menu, dialog and button views. Most playlist lookups catch every
 * exception, print it and return 0 or an empty string, so callers see missing data as those
 * defaults rather than as errors. The link and definition helpers index listinfo by the shared
 * static Constant.Hdtype, so it must hold the chosen definition before they are called. Times come
 * in three forms: milliseconds, link durations that GetLinkUrltime multiplies by 1000, and packed
 * minute-second integers such as 1230 for 12:30.
 */
package com.lanronor.vod.view;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanronor.vod.R;
import com.lanronor.vod.activity.InfoDialog;
import com.lanronor.vod.utils.Common;
import com.lanronor.vod.utils.Constant;
import com.lanronor.vod.utils.Log;
import com.lanronor.vod.xmlclass.AlbumInfo;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public  class VideoData {

	/**
	 * Converts milliseconds to zero-padded hours:minutes:seconds and drops leftover milliseconds.
	 * For example, 3725999 becomes 3725 seconds and prints as 01:02:05. Hours are not wrapped, so
	 * a hundred hours or more prints with three digits.
	 */
	public static String getTimeFormatValue(long m_segmentLength) {
		
		long segmentLength = m_segmentLength / 1000;
		
		Object[] objs = new Object[3];
		objs[0] = segmentLength / 60 / 60;
		objs[1] = (segmentLength / 60) % 60;
		objs[2] = segmentLength % 60;
		
		return MessageFormat.format("{0,number,00}:{1,number,00}:{2,number,00}", objs);
	}
	
	/**
	 * ================函数说明：获取影片数据中指定节点的channel数
	 * @param 参数列表 ： 影片数据 ， 节点值
	 * @return 返回值 : 返回channel的数
	 */
	public static int GetChannelnum(AlbumInfo m_playlist,int source){
		// Uses the node's cnt when it parses to a positive number, otherwise the album-wide
		// rescount when that parses to zero or more, otherwise 0. A null Nodeintro falls through
		// to rescount. If reading the node throws (source out of range, or a non-numeric cnt), the
		// catch skips the rescount fallback and 0 is returned.
		int Channelnum = 0;
		try{
			if(m_playlist.Nodeintro != null && m_playlist.Nodeintro.get(source).cnt!= null && Integer.parseInt(m_playlist.Nodeintro.get(source).cnt) > 0){
				Channelnum = Integer.parseInt(m_playlist.Nodeintro.get(source).cnt);
			}else if(m_playlist.MediaDisplay.rescount != null && Integer.parseInt(m_playlist.MediaDisplay.rescount) >= 0){
				Channelnum = Integer.parseInt(m_playlist.MediaDisplay.rescount);
			}
		}catch(Exception e){
			e.printStackTrace();
		}
		return Channelnum;
	}
	
	/**
	 * ================函数说明： 获取全部影片的播放总时间。
	 * @param @param playListInfo
	 * @return int
	 */
	public static int Gettotaltime(AlbumInfo m_playlist) { // 返回的影片的总时间
		int linktotaltime = 0;
		// Sums only when Common.SERVICETYPE is 1; any other type returns 0. It needs a non-empty
		// link list for the Constant.Hdtype definition, then adds every linktime entry parsed as
		// an integer. An unparseable entry stops the loop, and the partial sum so far is returned.
		if(Common.SERVICETYPE == 1){
			try{
				if (m_playlist.Playxml != null) {
						if (m_playlist.Playxml.listinfo.get(Constant.Hdtype).link.size() > 0) {
							for (int i = 0; i < m_playlist.Playxml.listinfo.get(Constant.Hdtype).linktime.size(); i++) {
								linktotaltime += Integer.parseInt(m_playlist.Playxml.listinfo.get(Constant.Hdtype).linktime.get(i));
					}
				}
			}
		}catch(Exception e){
			e.printStackTrace();
		}
		}
		return linktotaltime;
	}
	
	/**
	 * ================函数说明：   Gettotalsource  获取媒体资源的总数量。
	 * @param @param playListInfo
	 * @return int
	 */
	public static int Gettotalsource(AlbumInfo m_playlist)
	{
	    // A missing MediaDisplay or medialist throws inside the try and yields 0.
	    int sourcetotal = 0;
	    try{
	        sourcetotal=m_playlist.MediaDisplay.medialist.size();
	     }catch(Exception e){
	         e.printStackTrace();
	    }
	    return sourcetotal;
	}
	
	/**
	 * ================函数说明：  Getsourcetitle  获取指定子菜单的子菜单标题。
	 * @param @param playListInfo
	 * @return String
	 */
	public static String Getsourcetitle(AlbumInfo m_playlist,int currentSource)
	{
	    // An out-of-range currentSource or a missing MediaDisplay yields an empty string. A null
	    // title in the data is passed through as null, which setMenuSource tests for.
	    String title = "";
	    try{
	    	title = m_playlist.MediaDisplay.medialist.get(currentSource).title;
	     }catch(Exception e){
	         e.printStackTrace();
	    }
	    return title;
	}
	
	/**
	 * ================函数说明：  Gettotalhdtype  获取影片资源中高清类型的个数。
	 * @param @param playListinfo
	 * @return int
	 */
	public static int Gettotalhdtype(AlbumInfo m_playlist) {// get the total hdtypes
	    // Counts every definition entry in Playxml.listinfo; a null Playxml gives 0.
	    int hdtypetotal = 0;
	    try{
	        if (m_playlist.Playxml != null) {
	            hdtypetotal = m_playlist.Playxml.listinfo.size();
	        }
	     }catch(Exception e){
	         e.printStackTrace();
	    }
	    return hdtypetotal;
	}
	
	/**
	 * ================函数说明： Gethdtypetitle  获取指定影片资源的高清类型。
	 * @param @param playListinfo
	 * @return String
	 */
	public static String Gethdtypetitle(AlbumInfo m_playlist,int Hdtype) {// get one
	    // An out-of-range index gives "", but a null hdtypename is passed through as null, which
	    // is the case setMenuDisp and GetDisp check for.
	    String hdtypename = "";
	    try{
	    	 hdtypename = m_playlist.Playxml.listinfo.get(Hdtype).hdtypename;
	     }catch(Exception e){
	         e.printStackTrace();
	    }
	    return hdtypename;
	}
	
	/**
	 * ================函数说明： TotalLinktime  获取指定影片linklist中linktime的个数。
	 * @param @param playListinfo
	 * @return int
	 */
	public static int GettotalLinktime(AlbumInfo m_playlist) {
	    // Counts linktime entries of the current Constant.Hdtype definition, 0 when any level is
	    // missing, and logs the count on every call.
	    int linktimetotal = 0;
	    try{
	    	linktimetotal = m_playlist.Playxml.listinfo.get(Constant.Hdtype).linktime.size();
	     }catch(Exception e){
	         e.printStackTrace();
	    }
	    Log.e("","GettotalLinktime==========="+linktimetotal);
	    return linktimetotal;
	}
	
	/**
	 * ================函数说明： GetLinktime  获取指定影片资源linklist中指定linktime的时间信息。
	 * @param @param playListinfo
	 * @return String
	 */
	public static String GetLinktime(AlbumInfo m_playlist,int num) {
	    // num is a zero-based index into the current definition's linktime list; out of range
	    // gives "".
	    String linktime = "";
	    try{
	        
	    	linktime = m_playlist.Playxml.listinfo.get(Constant.Hdtype).linktime.get(num);
	     }catch(Exception e){
	         e.printStackTrace();
	    }
	    return linktime;
	}
	
	/**
	 * ================函数说明： TotalLink  获取指定影片资源linklist的个数。
	 * @param @param playListinfo
	 * @return int
	 */
	public static int GettotalLink(AlbumInfo m_playlist) {
	    int linktotal = 0;
	    try{
	    	linktotal = m_playlist.Playxml.listinfo.get(Constant.Hdtype).link.size();
	     }catch(Exception e){
	         e.printStackTrace();
	    }
	    return linktotal;
	}
	/**
	 * ================函数说明：GetMutilLink 获取指定影片linklist中链接地址。
	 * @param @param playListinfo
	 * @return String
	 */
	public static String GetMutilLink(AlbumInfo m_playlist,int linkPosition) {
	    // linkPosition is zero-based into the link list whose size GettotalLink reports; out of
	    // range gives "".
	    String link = "";
	    try{
	    	link = m_playlist.Playxml.listinfo.get(Constant.Hdtype).link.get(linkPosition);
	     }catch(Exception e){
	         e.printStackTrace();
	    }
	    return link;
	}
	
	/**
	 * ================函数说明：  getnodelist  获取影片资源菜单数量。
	 * @param：m_currentIndex: 当前节目数 --/ source: 当前菜单位置
	 * @return string
	 */
	public static String Getnodelist(AlbumInfo m_playlist,int m_currentIndex,int source){
	    	// Builds a label of the form "position /total" for the 1-based m_currentIndex.
	    	int Channelnum;
	    	String MenuSector;
	    	// When Constant.Type is 4, the position counts down from the channel count, using the
	    	// same cnt-then-rescount rule as GetChannelnum. For example, with cnt 20 and index 3
	    	// the label is "18 /" followed by the nodelist size.
	    	if(Constant.Type == 4){
	    		Channelnum = 0;
	    		try{
	    			if(m_playlist.Nodeintro.get(source).cnt!= null && Integer.parseInt(m_playlist.Nodeintro.get(source).cnt) > 0){
	    				Channelnum = Integer.parseInt(m_playlist.Nodeintro.get(source).cnt);
					}else if(m_playlist.MediaDisplay.rescount != null && Integer.parseInt(m_playlist.MediaDisplay.rescount) >= 0){
						Channelnum = Integer.parseInt(m_playlist.MediaDisplay.rescount);
					}
	    		}catch(Exception e){
	    			e.printStackTrace();
	    		}
				// If the index is past the count, the raw index is shown instead. The nodelist
				// reads here are outside the try, so a missing node throws to the caller.
				if(Channelnum >= m_currentIndex){
					MenuSector = Integer.toString(Channelnum - m_currentIndex+1)+ " /" + Integer.toString(m_playlist.Nodeintro.get(source).nodelist.size());
				}else {
					MenuSector = Integer.toString(m_currentIndex)+ " /" + Integer.toString(m_playlist.Nodeintro.get(source).nodelist.size());
				}
	    	}else{
	    		// In other modes the node title at index-1 is used when the list is long enough.
	    		// For example, index 5 with three nodes falls back to "5 /" followed by the raw
	    		// cnt string.
	    		if(m_playlist.Nodeintro.get(source).nodelist.size()>m_currentIndex-1){
					MenuSector = m_playlist.Nodeintro.get(source).nodelist.get(m_currentIndex-1).title+ " /" + Integer.toString(m_playlist.Nodeintro.get(source).nodelist.size());
				}else{
					MenuSector = Integer.toString(m_currentIndex)+ " /" + m_playlist.Nodeintro.get(source).cnt;
				}
	    	}
	    	Log.e("","MenuSector---"+MenuSector);
	    	return MenuSector;
	}
	
	/**
	 * ================函数说明：  getnodeIndex 获取是否有节点名称
	 * @param：m_currentIndex: 当前节目数 
	 * @return string
	 */
	public static String GetnodeIndex(AlbumInfo m_playlist,int m_currentIndex,int source){
			// Returns the title of node m_currentIndex-1 when it exists, otherwise the index as
			// text, so index 2 in a one-node list gives "2". An index of 0 reads position -1,
			// throws, and gives "".
			String Index = "";
	    	try{
					if(m_playlist.Nodeintro.get(source).nodelist.size()>m_currentIndex-1){
						Index = m_playlist.Nodeintro.get(source).nodelist.get(m_currentIndex-1).title;
					}else{
						Index = Integer.toString(m_currentIndex);
					}
	    	}catch(Exception e){
	    		e.printStackTrace();
	    	}
	    	return Index;
	}
	
	/**
	 * ================函数说明：  GetWebUrltime 获取时间数组中当前的时间
	 * @param：Weburltime: 时间数组 --/ index: 当前需要获取的位置
	 * @return int
	 */
	public static int GetWebUrltime(List<String> Weburltime,int index)
	{
		// Falls back to the first element when index is past the end, and returns 0 for an empty
		// list or unparseable text. For example, ["30","45"] with index 5 gives 30.
		int totleltime = 0;
		if(Weburltime.size() > index){
			try{
				totleltime = Integer.parseInt(Weburltime.get(index));
			}catch(Exception e){
				e.printStackTrace();
			}
		}else if(Weburltime.size() >0){
			try{
				totleltime = Integer.parseInt(Weburltime.get(0));
			}catch(Exception e){
				e.printStackTrace();
			}
		}
		return totleltime;
	}
	/**
	 * ================函数说明：  GetLinkUrltime 获取影片的时间数组中当前的时间。
	 * @param：num: 当前需要获取的位置
	 * @return int
	 */
	public static int GetLinkUrltime(AlbumInfo m_playlist,int num)
	{
		// Converts the num-th linktime of the current definition to milliseconds, so "90" gives
		// 90000. Returns 0 when num is past the end or the entry does not parse; GettotalLinktime
		// runs twice here and logs twice.
		int totleltime = 0;
		if(GettotalLinktime(m_playlist)>0&&GettotalLinktime(m_playlist)>num){
			try{
				totleltime = Integer.parseInt(GetLinktime(m_playlist,num))*1000;
			}catch(Exception e){
				e.printStackTrace();
			}
		}
		return totleltime;
	}
	
	/**
	 * 函数说明： GetTime 将开始时间和结束时间标准化
	 * @param：m_time为播放时用的时间转换 将000000（分钟秒）转化为以毫秒为单位的数字
	 * @return int
	 */
	public static int GetTime(int time)
	{
		// Decodes a packed minutes-and-seconds integer into milliseconds. For example, 1230 is 12
		// minutes 30 seconds, which is 750 seconds or 750000 ms. The last two digits are not
		// limited to 59, so 199 gives 60+99 = 159 seconds; zero or negative results clamp to 0.
		int timenum = time;
		int sec = timenum%100;//根据最后两位数字算秒
		timenum = timenum/100;
		timenum = timenum*60+sec;//将timenum去掉最后两位数，剩下的就是分钟，分钟单位转化为秒
		timenum = timenum*1000;//将秒转化为毫秒单位
		if (timenum <= 0){
			timenum = 0;
		}
		return timenum;
	}
	
	/**
	 * 函数说明： GettotalTime 将开始时间和结束时间标准化
	 * @param：st为播放时用的时间转换 将000000（分钟秒）转化为以毫秒为单位的数字
	 * @return int
	 */
	public static int GettotalTime(int st) {
		// Same decoding as GetTime; for example, 500 gives 5 minutes, 300000 ms.
		int _starttime = st;
		int sec = _starttime%100;//根据最后两位数字算秒
		_starttime = _starttime/100;
		_starttime = _starttime*60+sec;//将timenum去掉最后两位数，剩下的就是分钟，分钟单位转化为秒
		_starttime = _starttime*1000;//将秒转化为毫秒单位
		if (_starttime <= 0){
			_starttime = 0;
		}
		return _starttime;
	}
	
	/**
	 * ===函数说明：GetIndex 按方向（-1向上，1向下）循环移动当前序号
	 * @param 参数列表 :
	 * @return 返回值 :
	 */
	public static int GetIndex(int type,int m_currentIndex,int m_totleIndex) {
		// Moves a 1-based index with wrap-around. Type -1 from 1 jumps to m_totleIndex (or to 1
		// when the total is 0 or less), and type 1 at the total returns to 1, so 5 of 5 gives 1.
		// Any other type leaves the index unchanged.
		switch (type) {
		case -1:// 向上移动
			if (m_currentIndex > 1) {
				m_currentIndex--;
			} else if (m_totleIndex > 0) {
				m_currentIndex = m_totleIndex;
			} else {
				m_currentIndex = 1;
			}
			break;
		case 1:// 向下移动
			if (m_currentIndex < m_totleIndex) {
				m_currentIndex++;
			} else {
				m_currentIndex = 1;
			}
			break;
			}
		Log.e("","m_currentIndex---"+m_currentIndex);
		return m_currentIndex;
		}
	
	/**
	 * 数据缓冲显示UI设置
	 * 
	 * @param @param mLoadingbar
	 *            进度条 mLoadingbarbg 圈圈 v
	 * @return void
	 */
	public static void  Open_waiting(ImageView mLoadingbar,ImageView 
			mLoadingbarbg, ImageView mimage_start_loading ,FrameLayout mcontr_loadingbar){
		// Only shows the four loading views; this method never hides them.
		mLoadingbar.setVisibility(View.VISIBLE);
		mLoadingbarbg.setVisibility(View.VISIBLE);
		mimage_start_loading.setVisibility(View.VISIBLE);
		mcontr_loadingbar.setVisibility(View.VISIBLE);
	}
	
	 //保存数据
	 public void saveData(Context mContext,String DocumentName, String Name, int value)
	  {
	   // Writes one int into the named private preferences file; commit() writes synchronously
	   // before returning.
	   SharedPreferences setdata = mContext.getSharedPreferences
	(DocumentName, Context.MODE_PRIVATE);
	   SharedPreferences.Editor data = setdata.edit();
	   data.putInt(Name, value);
	   data.commit();
	  }
	  //获取数据
	 public int getData(Context mContext,String DocumentName, String Name) {
	      SharedPreferences readdata = mContext.getSharedPreferences
	(DocumentName, Context.MODE_PRIVATE);
	      // A key that was never saved reads as 0.
	      return readdata.getInt(Name, 0);
	  }
	 //清除数据
	 public void clearData(Context mContext,String DocumentName, String Name) {
	      SharedPreferences preferences = mContext.getSharedPreferences
	(DocumentName, Context.MODE_PRIVATE);
	      SharedPreferences.Editor data = preferences.edit();
	      // Clearing stores 0 instead of removing the key, so a cleared value reads back the same
	      // as one never saved.
	      data.putInt(Name, 0);
	      data.commit();
	  }
	 //保存播放的画面比例
	 public void saveVideoScale(Context mContext,int value)
	  {
	   // Every settings wrapper below shares the "video_play" file, each under its own key.
	   saveData(mContext,"video_play", "video_scale", value);
	  }
	 //保存开始时间
	 public void saveStarttime(Context mContext,int value)
	  {
	   // setSelectTime reads the start and end values back as packed minutes and seconds, such as
	   // 1230 for 12:30.
	   saveData(mContext,"video_play", "starttime", value);
	  }
	 //清除开始时间
	 public void clearStarttime(Context mContext)
	  {
		 clearData(mContext,"video_play", "starttime");
	  }
	 //获取开始时间
	 public int getStarttime(Context mContext)
	 {
		 return getData(mContext,"video_play", "starttime");
	 }
	 //保存结束时间
	 public void saveEndtime(Context mContext,int value)
	  {
		 saveData(mContext,"video_play", "endtime", value);
	  }
	 //清除结束时间
	 public void clearEndtime(Context mContext)
	  {
		 clearData(mContext,"video_play", "endtime");
	  }
	//获取结束时间
	 public int getEndtime(Context mContext)
	 {
		 return getData(mContext,"video_play", "endtime");
	 }
		 //保存遥控器响应方式
	 public void saveUpdownKey(Context mContext,int value)
	  {
		 saveData(mContext,"video_play", "UpdownKey", value);
	  }
		 //获取遥控器响应方式
	 public int getUpdownKey(Context mContext)
	 {
		 return getData(mContext,"video_play", "UpdownKey");
	 }
	 //保存是否响应导航声音
	 public void saveKeySound(Context mContext,int value)
	  {
		 saveData(mContext,"video_play", "KeySound", value);
	  }
	 //获取是否响应导航声音
	 public int getKeySound(Context mContext)
	 {
		 return getData(mContext,"video_play", "KeySound");
	 }
	 /**
	     * 弹框显示信息
	     * Infoget--设置的文字
	     * */
	    public void showInfoDialog(Activity context,String Infoget,InfoDialog infoDialog,Timer ForInfo)
	    {
	            // Reuses the dialog only while it is showing, by replacing its text; a null or
	            // closed dialog is replaced by a new one. Either way the close timer is restarted
	            // afterwards.
	            if(infoDialog==null)
	            {
	                    infoDialog = new InfoDialog(context,Infoget);
	                    infoDialog.show();
	            }
	            else if (infoDialog.isShowing())
	            infoDialog.setText(Infoget);
	            else
	            {
	                    infoDialog = new InfoDialog(context,Infoget);
	                    infoDialog.show();
	            }
	            TimerForInfo(ForInfo,infoDialog);
	    }
		/**
		 * 1秒之后关闭提示框
		 * 
		 * @param
		 * @return void
		 */
		private void TimerForInfo(Timer ForInfo,final InfoDialog infoDialog){
			// Cancels the Timer passed in, if any, then starts a new one whose single task fires
			// after 1000 ms on the timer thread and dismisses the dialog only if it is still
			// showing.
			if(ForInfo!=null)ForInfo.cancel();
			 ForInfo = new Timer();
			 final Timer timer = ForInfo;
			 ForInfo.schedule(new TimerTask() {
				@Override
				public void run() {
					if (infoDialog.isShowing()) {
						infoDialog.dismiss();
					}
					// The timer is held nowhere else, so its thread ends here.
					timer.cancel();
				}
			}, 1000);
		}
		
	    /**
	     * 加水印显示节点名称或者节点第几集
	     * mBoolean 为true时才生成列表
	     * mlist 需要水印的文件名集合 playListInfo当前的影片信息 currentSource当前的资源类型
	     * */
	    public List<String> countStrArr(List<Map<String, String>> mlist,boolean mBoolean ,AlbumInfo m_playlist, int currentSource)
	    {
	    	// Only the size of mlist is used. For each position 1..size, a label (node title or
	    	// number) comes from GetnodeIndex. When mBoolean is false the list comes back empty.
	    	int mListint = mlist.size();
	    	List<String> NotesNum = new ArrayList<String>();
	        StringBuilder countBuilder = new StringBuilder();  
	        for(int i=1;i<mListint+1;i++)
	        {
	        	if(mBoolean){
	        		if(i<=mListint){
	        			String nodeint = GetnodeIndex(m_playlist,i,currentSource);
	        			countBuilder.append(nodeint); 
	        			NotesNum.add(countBuilder.toString());
	        			countBuilder = new StringBuilder();
	        		}else{
	        			break;
	        		}	
	        	}
	        }
	        return NotesNum;
	    }
	    
	    /**
	     * 设置显示画面比例
	     * 
	     * @param @param context,menuview,videoScale,player_menu_sclar_tv
	     * @return void
	     */
	    public void setMenuSclar(Context context,View menuview,int videoScale,TextView player_menu_sclar_tv){
	    	// Does nothing without a menu view. Index 0 picks video_scale169, 1 picks
	    	// video_scale43 and any other value picks video_scaleall. The label adds a 1-based
	    	// position out of three, so videoScale 1 shows the video_scale43 string followed by "
	    	// 2/3".
	    	if(menuview!=null ){
	    		int remoteResId = 0;
				switch (videoScale) {
	    		case 0:
			    	remoteResId = R.string.video_scale169;
	    			break;
				case 1:
			    	remoteResId = R.string.video_scale43;
	    			break;
				default:
			    	remoteResId = R.string.video_scaleall;
					break;
				}
	    		try{
					player_menu_sclar_tv.setText(context.getResources().getString(remoteResId)+" "+Integer.toString(videoScale+1)+"/"+"3");
	    		}catch(Exception e) {
	    			e.printStackTrace();
	    		}
	    	}
	    }
	    
	/**
	 * 底部播放条播放按钮状态处理
	 * 
	 * @param @param videoView,play_bottom_play_pause
	 * @return void
	 */
	public void bottomShow(HimediaVideoView videoView,ImageView play_bottom_play_pause) { // 底部显示用的播放和暂停图标变化
		// Shows the play icon while the view is not playing and the pause icon while it is.
		if (!videoView.isPlaying()) {
			play_bottom_play_pause.setImageResource(R.drawable.osd_play_selector);
		} else {
			play_bottom_play_pause.setImageResource(R.drawable.osd_pause_selector);
		}
	}
	
	 /**
	 * 将地址中的play替换为playup
	 * 已含playup或不含play的地址返回空串
	 * @param @param path
	 * @return String
	 */
	public String getReplace(String path)
	{
		// Replaces every occurrence of "play", not just the first, so "/play/x" becomes
		// "/playup/x". Paths already containing "playup" or lacking "play" give "", so an empty
		// result means nothing was replaced.
		String replaced ="";
		int indexPlayup = path.indexOf("playup");
		int indexPlay = path.indexOf("play");
		if(indexPlayup==-1&&indexPlay!=-1){
			replaced = path.replace("play", "playup");
		}
		return replaced;
	}
	 
		 /**
		 * 将地址中的playup替换为play
		 * 不含playup的地址返回空串
		 * @param @param path
		 * @return String
		 */
		public String getReplaceup(String path)
		{
			// Turns every "playup" into "play", so getReplace followed by this on "/play/x"
			// returns "/play/x". An empty result means no "playup" was found.
			String replaced ="";
			int indexPlayup = path.indexOf("playup");
			if(indexPlayup!=-1){
				replaced = path.replace("playup", "play");
			}
			return replaced;
		}
	    
	/**
	 * 根据资源类型设置显示内容
	 * 
	 * @param @param context,player_menu_disp,player_menu_disp_tv
	 * @return void
	 */
	public void setMenuDisp(Context context,View menuview,AlbumInfo m_playlist,int currentSource,TextView player_menu_disp_tv){
		try{
				// Needs a menu view and a Playxml. The label is the name of definition
				// Constant.Hdtype plus its 1-based position out of Gettotalhdtype, so Hdtype 1 of
				// 3 gives "name 2/3". The unknown string appears only for a null stored name,
				// since a failed lookup returns "".
				if(menuview!=null && m_playlist.Playxml!=null)
				{
					if(Gethdtypetitle(m_playlist, Constant.Hdtype) == null){
						player_menu_disp_tv.setText(context.getResources().getString(R.string.video_unkown));
					}else{
						player_menu_disp_tv.setText(Gethdtypetitle(m_playlist, Constant.Hdtype)+" "+ Integer.toString(Constant.Hdtype+1) + "/"+Integer.toString(Gettotalhdtype(m_playlist)));
					}
				}
		}catch(Exception e) {
			e.printStackTrace();
		}
	}
	//选取清晰度--标清高清超清进行选择
	public int GetDisp(int playdisp,AlbumInfo m_playlist){
		int type = -1;
		// Names are tested in the order 标清, 高清, 超清, and the first one contained wins. The result
		// is -1 when none match or the name is null.
		String hdtypename =Gethdtypetitle(m_playlist, playdisp);
		Log.i("","hdtypename---------"+hdtypename);
		if(hdtypename==null){
			return type;
		}
		if(hdtypename.contains("标清")){
			type = 0 ;
		}else if(hdtypename.contains("高清")){
			type = 1 ;
		}else if(hdtypename.contains("超清")){
			type = 2;
		}
		return type;
	}
	
	/**
	 * 根据资源类型设置资源信息
	 * 
	 * @param @param context,player_menu_source,player_menu_source_tv
	 * @return void
	 */
	public void setMenuSource(Context context,View menuview,AlbumInfo m_playlist, int currentSource,TextView player_menu_source_tv){
		if (menuview != null) {// 平台视频的菜单显示
			try{
				// Shows the source title with currentSource+1 out of the medialist size, so source
				// 0 of 2 gives "title 1/2". The unknown string is used only for a null title.
				if(Getsourcetitle(m_playlist, currentSource) == null){
					player_menu_source_tv.setText(context.getResources().getString(
							R.string.video_unkown));
				}else{
					player_menu_source_tv.setText(Getsourcetitle(m_playlist, currentSource) + " "
							+ Integer.toString(currentSource + 1) + "/" + Integer.toString(Gettotalsource(m_playlist)));
				}
			}catch(Exception e) {
				e.printStackTrace();
			}
		}
	}
	
/**
 * 显示保存的开始时间和结束时间。
 * @param @param context,video_startime,video_endtime
 * @return void
 */
public void setSelectTime(Context context,TextView video_startime,TextView video_endtime){
	// Both values are read as packed minutes and seconds: a stored 1230 shows as 12分30秒, and an
	// unset value shows 0分0秒. Each block has its own empty catch, so a failure on the start time
	// still lets the end time be shown.
	int time = 0;
	try{
		time = getStarttime(context);
	int sec = time%100;//根据最后两位数字算秒
	int min = time/100;
	video_startime.setText(Integer.toString(min) + "分"+Integer.toString(sec)+"秒");
	}catch(Exception e){}
	try{
		time = getEndtime(context);
		int sec = time%100;//根据最后两位数字算秒
		int min = time/100;
		video_endtime.setText(Integer.toString(min) + "分"+Integer.toString(sec)+"秒");
	}catch(Exception e){}
	}
	
	
}
