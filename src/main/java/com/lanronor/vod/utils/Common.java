/*
 * Static helpers for a video-on-demand TV app: they turn category codes and names into titles and
 * into the shared Constant.Type and VstConstants.filmtype, build filter query strings from the
 * checked rows of several ListViews, fill poster grid items from a ProgramList page, download
 * images and files, and start category activities. Shared static state links the steps. The
 * getAreaLink and getSport*Link methods append catalog links to static lists, which
 * splitJointString and splitJointSport later index by checked row minus one. Both rebuild
 * filter_condition_Str, starting from the label that getRankLink left in typeString. SERVICETYPE
 * (1 or 2) picks between two URL parameter styles throughout, and the instance part only holds the
 * playback mode and seek step.
 */
package com.lanronor.vod.utils;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.lanronor.vod.R;
import com.lanronor.vod.activity.BaiduCloudActivity;
import com.lanronor.vod.activity.JLiveSiteActivity;
import com.lanronor.vod.activity.SearchActivity;
import com.lanronor.vod.activity.SpecialClassList;
import com.lanronor.vod.activity.SportsActivity;
import com.lanronor.vod.activity.SystemSet;
import com.lanronor.vod.effect.Reflect3DImage;
import com.lanronor.vod.home.DataContent;
import com.lanronor.vod.ottxml.CatalogInfo;
import com.lanronor.vod.ottxml.ClassmenuInfo;
import com.lanronor.vod.qm.Downapk;
import com.lanronor.vod.qm.FootBallLeagueActivity;
import com.lanronor.vod.vst.xml.ProgramList;
import com.lanronor.vod.vst.xml.VIDEOTYPE;
import com.lanronor.vod.vst.xml.VstConstants;
import com.lanronor.vod.xmlclass.GridPosterItem;
import com.lanronor.vod.xmlclass.SimpleString;
import com.lanronor.vod.xmlclass.playxmlLink;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;

public class Common {
	private static final String TAG = "Common";
	private boolean isPositive = false;
	public int limitHour = 0, limitMinute = 0;
	private int mode = 0;
	/**
	 * Seek step in seconds; getStep turns it into milliseconds.
	 */
	public int step = 10;

	public static final int LEFT_KEY = 0;
	public static final int RIGHT_KEY = 1;
	public static final int CHECKBOOTTIME = 1009;
	public static final int CLOSEPROG = 1010;
	public static final int SHOWDIALOG = 1011;
	public static final int SEEKTO_STARTTIME = 1012;
	public static final int SEEKTO_ENDTIME = 1013;
	public static final int SEEKTO_CHECKTIME = 1014;
	public static final int PLAYPATH = 1015;
	public static final int PLAY_START = 1016;
	public static final int Webrul_vst = 1017;
	public static final int Nowurl = 1018;//点播当前集
	public static final int Nexturl = 1019;//点播下一集
	public static final int Nextchannel = 1020;//直播下一频道
	public static final int UPDOWN_GRID = 2002;
	public static final int SETTITLE = 2004;
	public static final int SETPAGE = 2005;
	public static final int TITLEPAGE = 2006;
	/**
	 * Selects the parameter style: 1 uses IDs cut out of catalog links, 2 uses plain values such
	 * as "&area=all". Any other value makes most branches below add nothing.
	 */
	public static int SERVICETYPE = 1;
	public static int WEBURLTYPE = 3;
	private static int duration = 0;
	public static boolean isScanDialogShow = false;// 是否开启了扫描对话框
	/**
	 * Breadcrumb text rebuilt by each splitJoint call, with every chosen label prefixed by "->",
	 * for example "->Hot->Europe->HD".
	 */
	public static String filter_condition_Str = "";
	/**
	 * Label of the rank row chosen in getRankLink, used as the first breadcrumb step. It stays
	 * empty for SERVICETYPE 2 and for rows other than 1 and 2.
	 */
	public static String typeString = "";
	/**
	 * Link lists filled by the get*Link methods, in catalog order. Nothing in this class clears
	 * them. The splitJoint lookups at "checked row minus one" only line up when each list holds
	 * exactly one link per row after the leading "all" row.
	 */
	public static ArrayList<String> areaLinkArrayList = new ArrayList<String>();
	public static ArrayList<String> typeLinkArrayList = new ArrayList<String>();
	public static ArrayList<String> tempArrayList = new ArrayList<String>();
	public static ArrayList<String> teamLinkArrayList = new ArrayList<String>();
	public static ArrayList<String> timeLinkArrayList = new ArrayList<String>();
	public static String err_String = null;
	public static int START_TIME = 0;
	public static int END_TIME = 0;
	public static int BOOT_TIME = 60;
	public static int isloadDefault = 0;

	/**
	 * When set, its linktime entries from index 1 on become extra menu rows in setVodClassData for
	 * SERVICETYPE 2.
	 */
	public static playxmlLink VodClass = null;

	public static boolean isCloseSubForever = false;
	public static boolean isResume = false;
	public static boolean isLastMediaFile = false;
	public static boolean isLoadSuccess = false;
	public static boolean haveShowNoFileToast = false;
	public static boolean isShowLoadingToast = true;
	public static int sortCount = -1;
	/**
	 * Parameter prefixes used twice: as split markers in GetsportID and again to rebuild the query
	 * parameter in splitJointSport.
	 */
	private static String sportitem = "itemid=";
	private static String sportplayer = "playerid=";
	private static String sportteacher = "teacherid=";
	private static String sportteam = "teamid=";
	

	/**
	 * The arguments are not stored; the fields keep their initial values, mode 0 and a 10-second
	 * step.
	 */
	public Common(Context context, Activity activity, int model) {

	}

	public static int getDuration() {
		return duration;
	}

	/**
	 * Splits milliseconds into hours, minutes and seconds and pads each field to two digits. For
	 * example, 3725000 ms gives 3725 s, then 62 min and 1 h, which formats as "01:02:05". Hours
	 * never wrap, so 100 hours prints as "100".
	 */
	public static String getTimeFormatValue(long time) {
		Object[] str = new Object[3];
		str[0] = time / 1000 / 60 / 60;
		str[1] = time / 1000 / 60 % 60;
		str[2] = time / 1000 % 60;
		return MessageFormat.format("{0,number,00}:{1,number,00}:{2,number,00}", str);
	}

	public static boolean isLoadSuccess() {
		return isLoadSuccess;
	}

	public static void setDuration(int duration) {
		Common.duration = duration;
	}

	public static void setLoadSuccess(boolean isLoadSuccess) {
		Common.isLoadSuccess = isLoadSuccess;
	}

	public int getMode() {
		return mode;
	}

	// 获取步进(单位:毫秒)
	public int getStep() {
		// With the default step of 10 this returns 10000.
		return step * 1000;
	}

	public boolean isPositive() {
		return isPositive;
	}

	public void setMode(int mode) {
		this.mode = mode;
	}

	public void setPositive(boolean isPositive) {
		this.isPositive = isPositive;
	}

	public void setStep(int step) {
		this.step = step;
	}

	/**
	 * Codes 1 to 4 are kept as they are. Every other value, including negative ones, resets the
	 * mode to 0.
	 */
	public void switchPlayModel(int parm) {
		switch (parm) {
		case 1: {
			mode = 1;
			break;
		}
		case 2:
		{
			mode = 2;
			break;
		}
		case 3:
		{
			mode = 3;
			break;
		}
		case 4:
		{
			mode = 4;
			break;
		}
		default: {
			mode = 0;
			break;
		}
		}
	}

	/*
	 * 获取当前主页的title
	 */
	public static String getTitile(Context context, int type) {
		// Starts from the "Other" title, so a Constant.Type with no case below (for example 7 or
		// 10) still gets a title. The switch reads the global Constant.Type.
		String title = context.getString(R.string.title_Other);
		switch (Constant.Type) {
		case 1:
			title = context.getString(R.string.title_Movie);
			break;
		case 2:
			title = context.getString(R.string.title_Series);
			break;
		case 3:
			title = context.getString(R.string.title_Anime);
			break;
		case 4:
			title = context.getString(R.string.title_Variety);
			break;
		case 20:
			title = context.getString(R.string.title_Documentary);
			break;
		case 22:
			title = context.getString(R.string.title_Wangyi);
			break;
		case 23:
			title = context.getString(R.string.title_MicroFilm);
			break;
		}
		return title;
	}

	/*
	 * 根据当前类型设置菜单标题
	 */
	public static void setTitle(TextView menutitle, Context context) {
		// A null TextView is skipped. A Type code with no case leaves the current text unchanged.
		if (menutitle != null) {
			switch (Constant.Type) {
			case 1:
				menutitle.setText(context.getString(R.string.title_Movie));
				break;
			case 2:
				menutitle.setText(context.getString(R.string.title_Series));
				break;
			case 3:
				menutitle.setText(context.getString(R.string.title_Anime));
				break;
			case 4:
				menutitle.setText(context.getString(R.string.title_Variety));
				break;
			case 7:
				menutitle.setText(context.getString(R.string.title_Children));
				break;
			case 8:
				menutitle.setText(context.getString(R.string.title_Other));
				break;
			case 10:
				menutitle.setText(context.getString(R.string.title_Sports));
				break;
			case 19:
				menutitle.setText(context.getString(R.string.title_Education));
				break;
			case 20:
				menutitle.setText(context.getString(R.string.title_Documentary));
				break;
			case 22:
				menutitle.setText(context.getString(R.string.title_Wangyi));
				break;
			case 23:
				menutitle.setText(context.getString(R.string.title_MicroFilm));
				break;
			default:
				break;
			}
		}
	}

	/**
	 * 根据电影类型设置系统的视频类型
	 * 
	 * @param context
	 * @param filmtype
	 * @param servceType
	 */
	public static void setFilmType(Context context, String filmtype, int servceType) {
		// The first match wins, testing either the exact English key or whether the localized
		// title appears inside the string. Documentary, Children, Education and Other match only
		// on the exact English key. A null or unmatched string leaves both Constant.Type and
		// VstConstants.filmtype as they were.
		if (filmtype != null) {
			if (filmtype.equals("Movie") || filmtype.contains(context.getString(R.string.title_Movie))) {
				Constant.Type = 1;
				VstConstants.filmtype = VIDEOTYPE.MOVIE;
			} else if (filmtype.equals("Series") || filmtype.contains(context.getString(R.string.title_Series))) {
				Constant.Type = 2;
				VstConstants.filmtype = VIDEOTYPE.TV_SERIES;
			} else if (filmtype.equals("Anime") || filmtype.contains(context.getString(R.string.title_Anime))) {
				VstConstants.filmtype = VIDEOTYPE.ANIME;
				Constant.Type = 3;
			} else if (filmtype.equals("Variety") || filmtype.contains(context.getString(R.string.title_Variety))) {
				VstConstants.filmtype = VIDEOTYPE.VARIETYSHOW;
				Constant.Type = 4;
			} else{
				if (filmtype.equals("Wangyi") || filmtype.contains(context.getString(R.string.title_Wangyi))) {
					Constant.Type = 22;
					VstConstants.filmtype = VIDEOTYPE.STUDY;
				} else if (filmtype.equals("MicroFilm") || filmtype.contains(context.getString(R.string.title_MicroFilm))) {
					Constant.Type = 23;
					VstConstants.filmtype = VIDEOTYPE.STUDY;
				} else if (filmtype.equals("Sports") || filmtype.contains(context.getString(R.string.title_Sports))) {
					Constant.Type = 10;
					VstConstants.filmtype = VIDEOTYPE.LIXIAN;
				} else if (filmtype.equals("Documentary")) {
					Constant.Type = 20;
					VstConstants.filmtype = VIDEOTYPE.DOCUMENTARY;
				} else if (filmtype.equals("Children")) {
					Constant.Type = 7;
					VstConstants.filmtype = VIDEOTYPE.LIXIAN;
				} else if (filmtype.equals("Education")) {
					Constant.Type = 19;
					VstConstants.filmtype = VIDEOTYPE.STUDY;
				} else if (filmtype.equals("Other")) {
					Constant.Type = 8;
					VstConstants.filmtype = VIDEOTYPE.LIXIAN;
				}
			}

		}
		// For any service type other than 1, Constant.Type is replaced by the enum position of
		// filmtype, so its numbers no longer follow the codes set above. If nothing matched, this
		// uses the filmtype left over from an earlier call.
		if (servceType != 1) {
			Constant.Type = VstConstants.filmtype.ordinal();
		}
	}

	public static boolean removeallCache() {
		// Works only on the direct entries of the picture cache folder. A missing folder makes
		// listFiles return null, so nothing happens. The method reports true whatever the delete
		// calls return.
		File mCacheFilePath = new File(Constant.getPicPath());
		File[] Allfile = mCacheFilePath.listFiles();
		if (Allfile != null && Allfile.length > 0) {
			int Length = Allfile.length;
			for (int i = 0; i < Length; i++) {
				Allfile[i].delete();

			}
		}
		return true;
	}

	/**
	 * 删除文件
	 * 
	 * @param path
	 * @return
	 */
	public static boolean deleteDir1(String path) {
		// Recursively empties and removes a directory. The result is false when the path does not
		// exist or when any direct file fails to delete, and in either case the directory itself
		// is kept.
		boolean success = false;
		File file = new File(path);
		if (file.exists()) {
			success = true;
			File[] files = file.listFiles();
			if (files != null) {
				int len = files.length;
				for (int i = 0; i < len; i++) {
					if (files[i].isDirectory()) {
						// Clears a subdirectory first, because File.delete cannot remove a
						// directory that still has entries.
						deleteDir1(files[i].getPath());
					} else {
						boolean ret = files[i].delete();
						if (!ret) {
							success = false;
						}
					}
				}
			}
		}
		if (success) {
			file.delete();
		}
		return success;
	}

	/**
	 * 编码格式转化 成utf-8格式
	 */
	public static String ChangeUtf8(String tempStr) {
		String utf8_Str = "";
		try {
			// URL form encoding in UTF-8: a space becomes "+" and non-ASCII characters become %XX
			// byte escapes. If the encoding throws, the method returns "".
			utf8_Str = URLEncoder.encode(tempStr, "utf-8");/* 赋予转换后的地址字符 */
			System.out.println(utf8_Str); /* 测试代码：打印出转换后的地址 */
			Log.e("ChangeUtf8", utf8_Str);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return utf8_Str;
	}

	/**
	 * 根据网址截取地区 ID值
	 * 
	 * @param linkString
	 * @return
	 */
	public static String GetLinkID(String linkString) {
		String resid = null;
		try {
			// linkregion
			String[] str = linkString.split("linkregion=");
			if (str.length == 2) {
				resid = str[str.length - 1];
			}
		} catch (Exception e) {
			resid = "0";
		}
		return resid;
	}

	/**
	 * 根据网址截取电视剧种类ID值
	 * 
	 * @param typeString
	 * @return
	 */
	public static String GetTypeID(String typeString) {
		String resid = null;
		try {
			// Same rule as GetLinkID, using "filmtype=": "x?filmtype=9" gives "9", a missing
			// marker gives null, and a null input gives "0".
			String[] str = typeString.split("filmtype=");
			if (str.length == 2) {
				resid = str[str.length - 1];
			}
		} catch (Exception e) {
			resid = "0";
		}
		return resid;
	}

	/***
	 * 根据网址截取竞彩类型的ID值
	 * 
	 * @param Word
	 * @param linkString
	 * @return
	 */
	public static String GetsportID(String linkString, String Word) {
		String resid = null;
		try {
			// Word is used as a regular expression. The prefixes passed from this class, such as
			// "teamid=", contain no regex special characters, so they match literally.
			String[] str = linkString.split(Word);
			if (str.length == 2) {
				resid = str[str.length - 1];
			}
		} catch (Exception e) {
			resid = "0";
		}
		return resid;
	}

	public static void loadNetImg(String imgLink, String filePath) {
		try {
			// Blocking download to filePath. If the first connect or read throws, a fresh
			// connection is opened and tried once more. Any later failure is dropped silently, so
			// the caller cannot tell whether the file was written.
			URL url = new URL(imgLink);
			HttpURLConnection conn;
			InputStream in;
			try {
				conn = (HttpURLConnection) url.openConnection();
				conn.setRequestMethod("GET");
				conn.setConnectTimeout(5000);
				conn.connect();
				in = conn.getInputStream();
			} catch (Exception e) {
				conn = (HttpURLConnection) url.openConnection();
				conn.setRequestMethod("GET");
				conn.setConnectTimeout(5000);
				conn.connect();
				in = conn.getInputStream();
			}

			File file = new File(filePath);
			FileOutputStream fos = new FileOutputStream(file);
			byte[] buffer = new byte[1024];
			int len;
			// Copies the stream in 1024-byte chunks until read returns -1 at the end.
			while ((len = in.read(buffer)) != -1) {
				fos.write(buffer, 0, len);
			}
			fos.close();
			in.close();
			conn.disconnect();
		} catch (Exception e) {
		}
	}

	public static String getRankLink(ListView rankLv) {
		String temString = "";
		typeString = "";
		// Row 0 is the "all" row, row 1 is newest and row 2 is hottest. ListView.INVALID_POSITION
		// (-1), row 0 and higher rows all return "".
		final int rankIndex = rankLv.getCheckedItemPosition();
		Log.e("", "rankIndex=========" + rankIndex);
		// SERVICETYPE 1 returns a full URL, Constant.getUsbUrl() plus the matching suffix, and
		// records the row label in typeString. SERVICETYPE 2 returns only a parameter: row 1 maps
		// to "&top=2" and row 2 to "&top=1".
		if (SERVICETYPE == 1) {
			if (rankIndex > 0 && rankIndex < 3) {

				typeString = (String) rankLv.getAdapter().getItem(rankIndex);
				if (rankIndex == 1) {
					temString = Constant.getUsbUrl() + Constant.newst;
				} else {
					temString = Constant.getUsbUrl() + Constant.Hotst;
				}
			}
		} else if (SERVICETYPE == 2) {
			if (rankIndex > 0 && rankIndex < 3) {
				if (rankIndex == 1) {
					temString = "&top=2";
				} else if (rankIndex == 2) {
					temString = "&top=1";
				}
			} else {
				temString = "";
			}
		}
		return temString;
	}

	/**
	 * Appends each catalog link to the static area list in order, so the link at index k-1 belongs
	 * to list row k, with row 0 being an "all areas" row that has no link here.
	 */
	public static void getAreaLink(ArrayList<CatalogInfo> itemArrayList, Boolean filmType) {
		ArrayList<String> tempArrayList = new ArrayList<String>();
		if (tempArrayList != null) {
			if (itemArrayList != null) {
				for (int i = 0; i < itemArrayList.size(); i++) {
					String tempTitle = itemArrayList.get(i).getTypeName();
					tempArrayList.add(tempTitle);// 分类选项列表，不加全部地区
					areaLinkArrayList.add(itemArrayList.get(i).getLink());// 连接列表，不加全部地区的连接
				}
			}
		}

	}

	/**
	 * 获取体育频道的分类连接
	 * 
	 * @param filmType
	 */
	public static void getSportareaLink(ArrayList<ClassmenuInfo> itemArrayList, Boolean filmType) {

		// Same pairing as getAreaLink for sport categories: each menu entry's link goes to
		// areaLinkArrayList.
		ArrayList<String> tempArrayList = new ArrayList<String>();
		if (tempArrayList != null) {
			if (itemArrayList != null) {
				for (int i = 0; i < itemArrayList.size(); i++) {
					String tempTitle = itemArrayList.get(i).getTitle();
					tempArrayList.add(tempTitle);// 分类选项列表，不加全部地区
					areaLinkArrayList.add(itemArrayList.get(i).getLink());// 连接列表，不加全部地区的连接
				}
			}
		}
	}

	/**
	 * 获取体育频道的 球队列表
	 * 
	 * @param filmType
	 */
	public static void getSportteamLink(ArrayList<ClassmenuInfo> itemArrayList, Boolean filmType) {

		// Team links go to teamLinkArrayList, which splitJointSport reads for the second list.
		ArrayList<String> tempArrayList = new ArrayList<String>();
		if (tempArrayList != null) {
			if (itemArrayList != null) {
				for (int i = 0; i < itemArrayList.size(); i++) {
					String tempTitle = itemArrayList.get(i).getTitle();
					tempArrayList.add(tempTitle);// 分类选项列表，不加全部地区
					teamLinkArrayList.add(itemArrayList.get(i).getLink());// 连接列表，不加全部地区的连接
				}
			}
		}
	}

	/**
	 * 获取体育频道的分类连接
	 * 
	 * @param filmType
	 */
	public static void getSporttypeLink(ArrayList<ClassmenuInfo> itemArrayList, Boolean filmType) {

		// Player or type links go to typeLinkArrayList, which both splitJoint methods read for the
		// third list.
		ArrayList<String> tempArrayList = new ArrayList<String>();
		if (tempArrayList != null) {
			if (itemArrayList != null) {
				for (int i = 0; i < itemArrayList.size(); i++) {
					String tempTitle = itemArrayList.get(i).getTitle();
					tempArrayList.add(tempTitle);// 分类选项列表，不加全部地区
					typeLinkArrayList.add(itemArrayList.get(i).getLink());// 连接列表，不加全部地区的连接
				}
			}
		}

	}

	/**
	 * 获取体育频道的分类连接
	 * 
	 * @param filmType
	 */
	public static void getSporttimeLink(ArrayList<ClassmenuInfo> itemArrayList, Boolean filmType) {

		// Links for the fourth list go to timeLinkArrayList. Only splitJointSport reads them;
		// splitJointString takes the year from the row label instead.
		ArrayList<String> tempArrayList = new ArrayList<String>();
		if (tempArrayList != null) {
			if (itemArrayList != null) {
				for (int i = 0; i < itemArrayList.size(); i++) {
					String tempTitle = itemArrayList.get(i).getTitle();
					tempArrayList.add(tempTitle);// 分类选项列表，不加全部地区
					timeLinkArrayList.add(itemArrayList.get(i).getLink());// 连接列表，不加全部地区的连接
				}
			}
		}

	}

	/**
	 * 拼接字符床
	 * 
	 * @return 字符串
	 * @throws UnsupportedEncodingException
	 */
	public static String splitJointString(ListView areaLv, ListView sharpLv, ListView typeLv, ListView timeLv, ListView sortLv)
			throws UnsupportedEncodingException {
		// Builds the query suffix in a fixed order: area, quality, type, year, sort. Each block is
		// skipped when its ListView's checked row is 0 (all) or -1 (none). The link-list lookups
		// require those lists to have been filled first, otherwise get(row - 1) throws
		// IndexOutOfBoundsException.
		StringBuilder builder = new StringBuilder();
		filter_condition_Str = "";
		Log.e("", "");
		if (!typeString.isEmpty()) {
			filter_condition_Str += "->" + typeString;
		}

		int areaIndex = areaLv.getCheckedItemPosition();// 区域
		String searchString = null;
		if (SERVICETYPE == 1) {
			// SERVICETYPE 1 example: row 2 selects areaLinkArrayList.get(1). If that link ends in
			// "linkregion=7", "&linkregion=7" is appended. A link without the marker yields ID
			// "0".
			if (areaIndex > 0) {
				searchString = areaLinkArrayList.get(areaIndex - 1);
			}
			if (searchString != null && searchString != "") {
				String IdIndex = GetLinkID(searchString);
				if (IdIndex == null || IdIndex == "") {
					IdIndex = "0";
				}
				if (areaIndex > 0) {
					String label = (String) areaLv.getAdapter().getItem(areaIndex);
					filter_condition_Str += "->" + label;
					builder.append("&linkregion=" + IdIndex);
					Log.e("", "splitJointString areaLinkArrayList=====BBB===&linkregion=" + IdIndex);
				}
			}
		} else if (SERVICETYPE == 2) {
			// SERVICETYPE 2 appends the stored link value itself, or "all" when no area is chosen,
			// so "&area=" is always present in this mode.
			if (areaIndex > 0) {
				String label = (String) areaLv.getAdapter().getItem(areaIndex);
				searchString = areaLinkArrayList.get(areaIndex - 1);
				filter_condition_Str += "->" + label;
			} else {
				searchString = "all";
			}
			builder.append("&area=" + searchString);
		}

		int sharpIndex = sharpLv.getCheckedItemPosition();// 画质
		if (sharpIndex > 0) {
			String label = (String) sharpLv.getAdapter().getItem(sharpIndex);
			filter_condition_Str += "->" + label;
			// Row numbers are shifted to the server's quality codes: for SERVICETYPE 1, row 1
			// gives "&hdtype=3"; for SERVICETYPE 2, row 1 gives "&qxd=2".
			if (SERVICETYPE == 1) {
				sharpIndex += 2;
				builder.append("&hdtype=" + (sharpIndex) + "");
			} else if (SERVICETYPE == 2) {
				sharpIndex += 1;
				builder.append("&qxd=" + (sharpIndex) + "");
			}

		}

		int typeIndex = typeLv.getCheckedItemPosition();// 类型
		if (typeIndex > 0) {
			String TypeString = typeLinkArrayList.get(typeIndex - 1);
			Log.e("", "--------Type-------------" + TypeString);
			if (TypeString != null && TypeString != "") {
				String label = (String) typeLv.getAdapter().getItem(typeIndex);
				filter_condition_Str += "->" + label;
				if (SERVICETYPE == 1) {
					String IdIndex = GetTypeID(TypeString);
					if (IdIndex == null || IdIndex == "") {
						IdIndex = "0";
					}
					if (typeIndex > 0) {
						builder.append("&filmtype=" + IdIndex);
					}
				} else {
					builder.append("&area=" + TypeString);
				}
			}
		}

		int timeIndex = timeLv.getCheckedItemPosition();// 年代
		if (timeIndex > 0) {
			String label = (String) timeLv.getAdapter().getItem(timeIndex);
			filter_condition_Str += "->" + label;
			// The row label is used as the value itself, so a row reading "2015" gives
			// "&year=2015".
			builder.append("&year=" + label);

		}

		int sortIndex = sortLv.getCheckedItemPosition();// 排序
		// Rows 1 to 4 map to the parameters below. A higher row still adds its label to the
		// breadcrumb but no parameter. A full SERVICETYPE 1 result might be
		// "&linkregion=7&hdtype=3&yearsort=0".
		if (sortIndex > 0) {
			String label = (String) sortLv.getAdapter().getItem(sortIndex);
			filter_condition_Str += "->" + label;
			if (SERVICETYPE == 1) {
				switch (sortIndex) {
				case 1:// 最新上映
					builder.append("&yearsort=0");
					break;
				case 2:// 最早上映
					builder.append("&yearsort=1");
					break;
				case 3:// 最高评分
					builder.append("&scoresort=0");
					break;
				case 4:// 最低评分
					builder.append("&scoresort=1");
					break;
				}
			} else if (SERVICETYPE == 2) {
				switch (sortIndex) {
				case 1:
					builder.append("&sort=1");
					break;
				case 2:
					builder.append("&sort=2");
					break;
				case 3:
					builder.append("&sort=3");
					break;
				case 4:
					builder.append("&sort=4");
					break;
				}
			}
		}
		return builder.toString();
	}

	/***
	 * 设置竞彩模块的链接
	 * 
	 * @param areaLv
	 * @param sharpLv
	 * @param typeLv
	 * @param timeLv
	 * @param sortLv
	 * @return
	 * @throws UnsupportedEncodingException
	 */
	public static String splitJointSport(ListView areaLv, ListView sharpLv, ListView typeLv, ListView timeLv,
			ListView sortLv) throws UnsupportedEncodingException {
		// The five ListViews are reused for sport filters: category, team, player, coach and sort.
		// Only SERVICETYPE 1 adds query parameters. In other modes the team, player, coach and
		// sort labels still go into the breadcrumb, while the category is skipped entirely.
		StringBuilder builder = new StringBuilder();
		filter_condition_Str = "";
		Log.e("", "");
		if (!typeString.isEmpty()) {
			filter_condition_Str += "->" + typeString;
		}

		int areaIndex = areaLv.getCheckedItemPosition();// 区域
		String searchString = null;
		if (SERVICETYPE == 1) {
			if (areaIndex > 0) {
				searchString = areaLinkArrayList.get(areaIndex - 1);
			}
			if (searchString != null && searchString != "") {
				// The category link is cut at "itemid=", so a link ending in "itemid=12" gives
				// "&itemid=12". A missing marker gives ID "0".
				String IdIndex = GetsportID(searchString, sportitem);
				if (IdIndex == null || IdIndex == "") {
					IdIndex = "0";
				}
				if (areaIndex > 0) {
					String label = (String) areaLv.getAdapter().getItem(areaIndex);
					filter_condition_Str += "->" + label;
					builder.append("&" + sportitem + IdIndex);
					Log.e("", "splitJointString areaLinkArrayList=====BBB===" + sportitem + IdIndex);
				}
			}
		}

		int sharpIndex = sharpLv.getCheckedItemPosition();// 球队
		if (sharpIndex > 0) {
			// Reads teamLinkArrayList at row minus one, so getSportteamLink must have filled it to
			// match this list's rows.
			String sharpString = teamLinkArrayList.get(sharpIndex - 1);
			Log.e("Common", "sharpString--------" + sharpString);
			if (sharpString != null && sharpString != "") {
				String label = (String) sharpLv.getAdapter().getItem(sharpIndex);
				filter_condition_Str += "->" + label;
				if (SERVICETYPE == 1) {
					String IdIndex = GetsportID(sharpString, sportteam);
					if (IdIndex == null || IdIndex == "") {
						IdIndex = "0";
					}
					if (sharpIndex > 0) {
						builder.append("&" + sportteam + IdIndex);
					}
				}
			}
		}

		int typeIndex = typeLv.getCheckedItemPosition();// 赛手
		if (typeIndex > 0) {
			String TypeString = typeLinkArrayList.get(typeIndex - 1);
			Log.e("", "--------Type-------------" + TypeString);
			if (TypeString != null && TypeString != "") {
				String label = (String) typeLv.getAdapter().getItem(typeIndex);
				filter_condition_Str += "->" + label;
				if (SERVICETYPE == 1) {
					String IdIndex = GetsportID(TypeString, sportplayer);
					if (IdIndex == null || IdIndex == "") {
						IdIndex = "0";
					}
					if (typeIndex > 0) {
						builder.append("&" + sportplayer + IdIndex);
					}
				}
			}
		}
		Log.e("", "--------Type-------------" + builder.toString());
		int timeIndex = timeLv.getCheckedItemPosition();// 主教练
		if (timeIndex > 0) {
			// Coach links come from timeLinkArrayList, filled by getSporttimeLink, and are cut at
			// "teacherid=".
			String TimeString = timeLinkArrayList.get(timeIndex - 1);
			Log.e("", "--------Type-------------" + TimeString);
			if (TimeString != null && TimeString != "") {
				String label = (String) timeLv.getAdapter().getItem(timeIndex);
				filter_condition_Str += "->" + label;
				if (SERVICETYPE == 1) {
					String IdIndex = GetsportID(TimeString, sportteacher);
					if (IdIndex == null || IdIndex == "") {
						IdIndex = "0";
					}
					if (timeIndex > 0) {
						builder.append("&" + sportteacher + IdIndex);
					}
				}

			}
		}

		int sortIndex = sortLv.getCheckedItemPosition();// 排序
		if (sortIndex > 0) {
			String label = (String) sortLv.getAdapter().getItem(sortIndex);
			filter_condition_Str += "->" + label;
			if (SERVICETYPE == 1) {
				// Only rows 1 and 2 map to a parameter here. Other rows add only their label to
				// the breadcrumb.
				switch (sortIndex) {
				case 1:// 最新上映
					builder.append("&yearsort=0");
					break;
				case 2:// 最早上映
					builder.append("&yearsort=1");
					break;
				}
			}
		}
		return builder.toString();
	}

	/**
	 * 设置分页的文字
	 */
	public static void setTitlePage(int sumPages, TextView title_txt, int catepage) {
		// Zero pages shows "0/0". Otherwise the text reads "page catepage of sumPages" in Chinese,
		// and catepage is not checked against sumPages.
		if (sumPages == 0) {
			title_txt.setText("0/0");
		} else {
			String str = "当前第" + String.valueOf(catepage) + "页/共" + String.valueOf(sumPages) + "页";
			title_txt.setText(str);
		}
	}

	/**
	 * 把拿到的一页的数据赋值到listmode里面
	 */
	public static void setPosterlistData(List<GridPosterItem> posterlist, ProgramList programList, int pos, int len) {
		// len is an exclusive end index, not a count, so pos 12 and len 24 covers slots 12 to 23.
		for (int i = pos; i < len; i++) {
			// Slot i takes program i-pos, so with pos 12 slot 12 gets program 0. Slots past the
			// end of posterlist are skipped, slots past the page's programs keep their data, and
			// only slot 0 gets status 1.
			if (posterlist.size() > i) {
				if (i == 0) {
					posterlist.get(i).setStatus(1);
				} else {
					posterlist.get(i).setStatus(0);
				}
				posterlist.get(i).setFunc(0);

				posterlist.get(i).setOrd(i);
				// SERVICETYPE 1 copies the program's own link; SERVICETYPE 2 builds a detail link
				// from its videoId. With any other service type the slot keeps its old link.
				if ((i - pos) < programList.programs.size()) {
					if (SERVICETYPE == 1) {
						posterlist.get(i).link = programList.programs.get(i - pos).link;
					} else if (SERVICETYPE == 2) {
						posterlist.get(i).link = "http://cdn.91vst.com/vst_cn/?data=info&id=" + programList.programs.get(i - pos).videoId;
					}
				}
				if ((i - pos) < programList.programs.size()) {
					posterlist.get(i).imglink = programList.programs.get(i - pos).img;
					posterlist.get(i).name = programList.programs.get(i - pos).title;
					posterlist.get(i).hd = programList.programs.get(i - pos).qxd;// hdType
					posterlist.get(i).allcnt = programList.programs.get(i - pos).allcnt;// allcnt
					posterlist.get(i).curcnt = programList.programs.get(i - pos).banben;// banben
					posterlist.get(i).playtime = programList.programs.get(i - pos).playtime;// playtime
					posterlist.get(i).isnew = programList.programs.get(i - pos).isNew;
					posterlist.get(i).scores = programList.programs.get(i - pos).mark;
				}
			}
		}
	}

	public static void setPosterlistDataAtPosition(List<GridPosterItem> posterlist, ProgramList programList, int pos, int len) {

		if (pos >= 6) {
			int offset = pos - 6;
		}
		// Reads program i rather than i - pos, and writes into slot pos + i with set. That slot
		// must already exist, for example from setPosterlistDefaultData. With pos 6 and len 24,
		// programs 6 to 17 go into slots 12 to 23.
		for (int i = pos; i < len - pos; i++) {
			GridPosterItem Item = new GridPosterItem();
			// Status 1 marks the first item. Because i starts at pos, it can only be set here when
			// pos is 0.
			if (i == 0) {
				Item.setStatus(1);
			} else {
				Item.setStatus(0);
			}
			Item.setFunc(0);

			Item.setOrd(i);

			if (i < programList.programs.size()) {
				if (SERVICETYPE == 1) {
					Item.link = programList.programs.get(i).link;
				} else if (SERVICETYPE == 2) {
					Item.link = "http://cdn.91vst.com/vst_cn/?data=info&id=" + programList.programs.get(i).videoId;
				}
			}
			if (i < programList.programs.size()) {
				Item.imglink = programList.programs.get(i).img;
				Item.name = programList.programs.get(i).title;
				Item.hd = programList.programs.get(i).qxd;// hdType
				Item.allcnt = programList.programs.get(i).allcnt;// allcnt
				Item.curcnt = programList.programs.get(i).banben;// banben
				Item.playtime = programList.programs.get(i).playtime;// playtime
				Item.isnew = programList.programs.get(i).isNew;
				Item.scores = programList.programs.get(i).mark;
			}
			posterlist.set(pos + i, Item);
		}
	}


	/**
	 * 初始空白数据为 正在加载
	 */
	public static void setPosterlistDefaultData(Context context, List<GridPosterItem> posterlist, int pos, int len) {
		// Appends len placeholder items showing the "loading" text, numbered pos to pos+len-1.
		// Because add always appends, they land at the end of the list whatever pos is. With pos 0
		// and len 12, items 0 to 11 are added and only item 0 gets status 1.
		for (int i = pos; i < pos + len; i++) {
			GridPosterItem Item = new GridPosterItem();

			if (i == 0) {
				Item.setStatus(1);
			} else {
				Item.setStatus(0);
			}
			Item.setFunc(0);
			Item.setOrd(i);
			// The placeholder link follows the same per-service format as real items, using id 0
			// for SERVICETYPE 2.
			if (Common.SERVICETYPE == 1) {
				Item.link = "";
			} else if (Common.SERVICETYPE == 2) {
				Item.link = "http://cdn.91vst.com/vst_cn/?data=info&id=" + 0;
			}
			Item.imglink = "";

			Item.name = "" + context.getString(R.string.loading);
			Item.hd = "";
			Item.allcnt = "0";
			Item.curcnt = "0";
			Item.playtime = "0";
			Item.isnew = "0";
			Item.scores = "0";

			posterlist.add(Item);
		}
	}

	/**
	 * 初始化第二层菜单列表的数据
	 */
	public static void setVodClassData(List<SimpleString> listItem, ArrayList<ClassmenuInfo> Classmenuinfo) {

		// SERVICETYPE 2 builds five fixed rows (all, search, hot, well-rated, newest) and then
		// adds VodClass.linktime from index 1, skipping index 0. SERVICETYPE 1 uses the menu
		// entries' titles. Any other type adds nothing.
		List<String> liststring = new ArrayList<String>();
		if (SERVICETYPE == 2) {

			liststring.add("全部");
			liststring.add("搜索");
			liststring.add("最近热播");
			liststring.add("最近好评");
			liststring.add("最近上线");
			if (VodClass != null) {
				for (int n = 1; n < VodClass.linktime.size(); n++) {
					liststring.add(VodClass.linktime.get(n));
				}
			}
		} else if (SERVICETYPE == 1) {

			for (int n = 0; n < Classmenuinfo.size(); n++) {
				liststring.add(Classmenuinfo.get(n).getTitle());
			}

		}

		// Rows are appended to listItem without clearing it first. Only the first new row is
		// marked with status 1.
		for (int i = 0; i < liststring.size(); i++) {
			SimpleString Item = new SimpleString();
			Item.str = liststring.get(i).toString();
			if (i == 0) {
				Item.status = 1;
				listItem.add(Item);
			} else {
				Item.status = 0;
				listItem.add(Item);
			}
		}
	}

	/**
	 * 获取分类栏默认选定值
	 */
	public static int GetClassmenuFocusId(ArrayList<ClassmenuInfo> Classmenuinfo) {
		// Returns the index of the first entry whose focus is "1", or 0 when none matches. A null
		// list, or a null focus on an entry checked before the match, throws inside the try, which
		// also gives 0.
		int FocusId=0;
		try {
			String focusString = "1";
			for (int n = 0; n < Classmenuinfo.size(); n++) {
				if (Classmenuinfo.get(n).getFocus().equals(focusString)) {
					FocusId = n;
					break;
				}
			}

		} catch (Exception e) {
			FocusId = 0;
		}
		return FocusId;
	}

	/*
	 * 截取URL中后缀为.jpg .png类型的文件名
	 */
	public static String getEnd(String path) {
		String fileName = "";
		// Builds a cache file name by joining the last two path segments. For example,
		// "img/12/a.jpg" splits into three parts and gives "12a.jpg". A path with two or fewer
		// segments gives "".
		String[] str = path.split("/");
		boolean hasDot = str[str.length - 1].contains(".");
		if (hasDot == false) {
			if (str.length > 2) {
				fileName = str[str.length - 2] + str[str.length - 1] + hasDot;
			}
		} else {
			if (str.length > 2) {
				fileName = str[str.length - 2] + str[str.length - 1];
			}
		}
		return fileName;
	}

	/**
	 * 获取海报的图片的资源
	 */
	public static void getPosterImage(final Context context, String url, String path, final ImageView imageView) {

		// Asynchronous afinal download to path. On success the saved file is decoded, passed
		// through Reflect3DImage.skewImage with 50, and shown; a decode or skew error is swallowed
		// and leaves the old image. On failure the skewed built-in jmedia drawable is shown
		// instead.
		FinalHttp fh = new FinalHttp();
		fh.download(url, // 这里是下载的路径
				path, // 这是保存到本地的细.
				new AjaxCallBack<File>() { // 回调接口

					@Override
					public void onSuccess(File t) {
						// 下载成功的话,会把下载好的文件返回(和上面的回调接口泛型有关)
						super.onSuccess(t);
						try {
							Bitmap pictureBitmap = BitmapFactory.decodeFile(t.getAbsolutePath());
							imageView.setImageBitmap(Reflect3DImage.skewImage(pictureBitmap, 50));
						} catch (Exception e) {
						}
					}

					@Override
					// 下载失败的时候回调
					public void onFailure(Throwable t, int errorNo, String strMsg) {
						super.onFailure(t, errorNo, strMsg);

						imageView.setImageBitmap(Reflect3DImage.skewImage(BitmapFactory.decodeResource(context.getResources(), R.drawable.jmedia), 50));
					};
				});

	}

	public static void getPosterImage1(final Context context, String url, String path, final ImageView imageView) {

		// Same download flow as getPosterImage, but the bitmap is shown without the skew effect,
		// and failure falls back to the plain jmedia drawable.
		FinalHttp fh = new FinalHttp();
		fh.download(url, // 这里是下载的路径
				path, // 这是保存到本地的细.
				new AjaxCallBack<File>() { // 回调接口

					@Override
					public void onSuccess(File t) {
						// 下载成功的话,会把下载好的文件返回(和上面的回调接口泛型有关)
						super.onSuccess(t);
						try {
							Bitmap pictureBitmap = BitmapFactory.decodeFile(t.getAbsolutePath());
							imageView.setImageBitmap(pictureBitmap);
						} catch (Exception e) {
						}
					}

					@Override
					// 下载失败的时候回调
					public void onFailure(Throwable t, int errorNo, String strMsg) {
						super.onFailure(t, errorNo, strMsg);

						imageView.setImageDrawable(context.getResources().getDrawable(R.drawable.jmedia));
					};
				});

	}

	/*
	 * 获取文件
	 */
	public static void getPosterFile(Context context, String url, AjaxCallBack<Object> objCallBack) {
		// Plain GET with a 5-second timeout and a fixed browser user agent. The whole result and
		// any error go to the caller's callback.
		FinalHttp fh = new FinalHttp();
		fh.configTimeout(5000);
		fh.configUserAgent("Mozilla/5.0");
		fh.get(url, objCallBack);

	}

	public static void ToHome(Context context, int count) {
		String targetPackgae = "com.lanronor.vod";
		String tagetClass = "com.lanronor.vod.activity.JLiveSiteActivity";
		String info = Details.MOVIE;
		String vodlinkString = null;
		// count picks the target activity class and the catalog link's vodtype. An unlisted count
		// keeps the defaults: JLiveSiteActivity with MOVIE info and a null link. Only case 0
		// changes Constant.Type, resetting it to 0.
		switch (count) {
		case 0:
			info = Details.SEARCH;
			tagetClass = "com.lanronor.vod.activity.SearchActivity";
			vodlinkString = "http://catalog.example/filmlist/?vodtype=1";
			Constant.Type = 0;
			break;
		case 1:
			info = Details.MOVIE;
			tagetClass = "com.lanronor.vod.activity.JLiveSiteActivity";
			vodlinkString = "http://catalog.example/filmlist/?vodtype=1";
			break;
		case 2:
			info = Details.ANIME;
			tagetClass = "com.lanronor.vod.activity.JLiveSiteActivity";
			vodlinkString = "http://catalog.example/filmlist/?vodtype=3";
			break;
		case 3:
			info = Details.VARIETY;
			tagetClass = "com.lanronor.vod.activity.JLiveSiteActivity";
			vodlinkString = "http://catalog.example/filmlist/?vodtype=4";
			break;
		case 4:
			info = Details.SERIES;
			tagetClass = "com.lanronor.vod.activity.JLiveSiteActivity";
			vodlinkString = "http://catalog.example/filmlist/?vodtype=2";
			break;
		case 5:// 网易视频
			info = Details.Wangyi;
			tagetClass = "com.lanronor.vod.activity.JLiveSiteActivity";
			vodlinkString = "http://catalog.example/filmlist/?vodtype=22";
			break;
		case 6:// 百度云
			info = Details.BAIDUCLOUD;
			tagetClass = "com.lanronor.vod.activity.BaiduCloudActivity";
			vodlinkString = "http://catalog.example/filmlist/?vodtype=1";
			break;
		case 7:// 专题精选
			info = Details.SpecialClass;
			tagetClass = "com.lanronor.vod.activity.SpecialClassList";
			vodlinkString = "http://catalog.example/filmlist/?vodtype=1";
			break;
		case 8:// 其他
			info = Details.OTHER;
			tagetClass = "com.lanronor.vod.activity.JLiveSiteActivity";
			vodlinkString = "http://catalog.example/filmlist/?vodtype=8";
			break;
		default:
			break;
		}
		// The activity is addressed by package and class name. If it cannot be started, the
		// exception text is shown in a short toast.
		ComponentName componentName = new ComponentName(targetPackgae, tagetClass);
		try {
			Intent intent = new Intent();
			intent.putExtra("TV", info);
			intent.putExtra("param", info);
			intent.putExtra("link", vodlinkString);
			// Needed because the context passed in need not be an Activity, and Android requires a
			// new task when starting an activity from a non-Activity context.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.setComponent(componentName);
			context.startActivity(intent);
		} catch (Exception e) {
			Toast.makeText(context, "没有找到耶:" + e, Toast.LENGTH_SHORT).show();
		}
	}

	public static int apkInfo(String absPath, Context context) {
		PackageManager pm = context.getPackageManager();
		// Parses the archive at absPath. The result is its versionCode, or -1 when the file cannot
		// be read as a package. Both source paths are pointed at the archive before the code is
		// read.
		PackageInfo pkgInfo = pm.getPackageArchiveInfo(absPath, PackageManager.GET_ACTIVITIES);
		Log.e("Common", String.format("checkVersion versionCode: %s", pkgInfo));
		int versionCode = -1;
		if (pkgInfo != null) {
			ApplicationInfo appInfo = pkgInfo.applicationInfo;
			appInfo.sourceDir = absPath;
			appInfo.publicSourceDir = absPath;
			Log.e("Common", String.format("checkVersion versionCode: %s", pkgInfo.versionCode));
			versionCode = pkgInfo.versionCode;
		}
		return versionCode;
	}

	public static String gettitle(String str, Context context) {
		// Maps the fixed English keys to localized titles. Any other string, such as "Sports", is
		// returned unchanged, and a null str throws.
		String title = str;
		if (str.equals("Search")) {
			title = context.getString(R.string.search);
		} else if (str.equals("Movie")) {
			title = context.getString(R.string.title_Movie);
		} else if (str.equals("Series")) {
			title = context.getString(R.string.title_Series);
		} else if (str.equals("Variety")) {
			title = context.getString(R.string.title_Variety);
		} else if (str.equals("Anime")) {
			title = context.getString(R.string.title_Anime);
		}else if (str.equals("Wangyi")) {
			title = context.getString(R.string.title_Wangyi);
		}else if (str.equals("MicroFilm")) {
			title = context.getString(R.string.title_MicroFilm);
		}else if (str.equals("BaiduCloud")) {
			title = context.getString(R.string.title_BaiduCloud);
		}
		return title;
	}

	public static void TohomeMenu(Context context, int count) {
		Class<?> cls = null;
		String info = Details.MOVIE;
		String vodlinkString = null;
		String APKpathString = null;
		// Cases 0, 11 and 17 return early. Case 0 starts the live player and case 17 the radio
		// app, each from an external package; case 11 only logs an analytics event. Every other
		// listed case falls through to the shared launch block at the end.
		switch (count) {
		case 0:
			// 直播
			Map<String, String> type = new HashMap<String, String>();
			type.put("menu", "Live");
			MobclickAgent.onEvent(context, "yh_vod_homeui", type);
			String appName = null;
			try {
				// Reads the build channel from the app's metadata. It controls whether a missing
				// external app may be downloaded.
				ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
				appName = appInfo.metaData.getString("UMENG_CHANNEL");
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}
			try {
				ComponentName toActivity = new ComponentName("com.ott.qingsi.live", "com.ott.kplayer.activity.KplayerActivity");
				Intent intent = new Intent();
				intent.setComponent(toActivity);
				intent.putExtra("showBootAd", false);
				intent.putExtra("tvNo", 1);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(intent);
			} catch (Exception e) {
				// Reached when the external live activity cannot be started. The app is downloaded
				// only when the channel is known and is not one of the two excluded names.
				if (appName != null && !appName.equals("huan") && !appName.equals("shafa")) {
					APKpathString = DataContent.getLiveUrl();
					Downapk.update(context, APKpathString, "com.ott.qingsi.live");
				}
			}
			return;
		case 1:
			info = Details.MOVIE;
			cls = JLiveSiteActivity.class;
			Constant.Type = 1;
			// The catalog link carries the Type code just set. Codes do not follow menu order:
			// case 3 sets 4, giving "?vodtype=4", and case 4 sets 3.
			vodlinkString = Constant.urlPathall() + "?vodtype=" + Constant.Type;
			break;
		case 2:
			info = Details.SERIES;
			cls = JLiveSiteActivity.class;
			Constant.Type = 2;
			vodlinkString = Constant.urlPathall() + "?vodtype=" + Constant.Type;
			break;
		case 3:
			info = Details.VARIETY;
			cls = JLiveSiteActivity.class;
			Constant.Type = 4;
			vodlinkString = Constant.urlPathall() + "?vodtype=" + Constant.Type;
			break;
		case 4:
			info = Details.ANIME;
			cls = JLiveSiteActivity.class;
			Constant.Type = 3;
			vodlinkString = Constant.urlPathall() + "?vodtype=" + Constant.Type;
			break;
		case 5:
			info = Details.MICROFILM;
			cls = JLiveSiteActivity.class;
			Constant.Type = 23;
			vodlinkString = Constant.urlPathall() + "?vodtype=" + Constant.Type;
			break;
		case 6:
			info = Details.Wangyi;
			cls = JLiveSiteActivity.class;
			Constant.Type = 22;
			vodlinkString = Constant.urlPathall() + "?vodtype=" + Constant.Type;
			break;

		// 足球
		case 7:
			Map<String, String> matchEvent = new HashMap<String, String>();
			matchEvent.put("menu", "Match");
			MobclickAgent.onEvent(context, "yh_vod_homeui", matchEvent);
			info = "";
			cls = FootBallLeagueActivity.class;
			vodlinkString = Constant.urlPathall() + "?vodtype=" + 1;
			break;
		case 10:
			info = Details.SEARCH;
			cls = SearchActivity.class;
			vodlinkString = Constant.urlPathall() + "?vodtype=" + 1;
			Constant.Type = 0;
			break;

		case 11:
			Map<String, String> appEvent = new HashMap<String, String>();
			appEvent.put("menu", "RecommendApp");
			MobclickAgent.onEvent(context, "yh_vod_homeui", appEvent);
			return;
		// Special class passes its localized title as info and leaves the link null.
		case 12:
			info = context.getResources().getString(R.string.title_Specialclass);
			cls = SpecialClassList.class;
			break;
		case 13:// 体育
			info = Details.SPORTS;
			cls = SportsActivity.class;
			vodlinkString = Constant.urlPathall() + "?vodtype=" + 1;
			break;
		case 14:// 百度云
			info = Details.BAIDUCLOUD;
			cls = BaiduCloudActivity.class;
			vodlinkString = Constant.urlPathall() + "?vodtype=" + 1;
			break;

		case 15:// 设置
			info = "";
			cls = SystemSet.class;
			vodlinkString = Constant.urlPathall() + "?vodtype=" + 1;
			break;
		case 16:
			info = Details.DOCTARY;
			cls = JLiveSiteActivity.class;
			Constant.Type = 20;
			vodlinkString = Constant.urlPathall() + "?vodtype=" + Constant.Type;
			break;
		// 电台
		case 17:
			Map<String, String> radioEvent = new HashMap<String, String>();
			radioEvent.put("menu", "Radio");
			MobclickAgent.onEvent(context, "yh_vod_homeui", radioEvent);

			String appName0 = null;
			try {
				ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
				appName0 = appInfo.metaData.getString("UMENG_CHANNEL");
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}
			try {
				String packageName = "com.ott.YuHeRadio";
				// getLaunchIntentForPackage returns null when the package is not installed.
				// addFlags then throws, which sends control to the catch block and the download.
				Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(intent);
			} catch (Exception e) {
				if (appName0 != null && !appName0.equals("huan") && !appName0.equals("shafa")) {
					APKpathString = DataContent.getRadioUrl();
					Downapk.update(context, APKpathString, "com.ott.YuHeRadio");
				}
			}
			return;

		default:
			break;
		}

		try {
			Map<String, String> type = new HashMap<String, String>();
			// Logs an analytics event with the target class name under "menu" before the launch.
			// info is sent under both "TV" and "param", next to the catalog link.
			type.put("menu", cls.toString());
			MobclickAgent.onEvent(context, "yh_vod_homeui", type);
			Intent intent = new Intent(context, cls);
			intent.putExtra("TV", info);
			intent.putExtra("param", info);
			intent.putExtra("link", vodlinkString);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
		} catch (Exception e) {
			Toast.makeText(context, "没有找到耶:" + e, Toast.LENGTH_SHORT).show();
		}
	}
}
