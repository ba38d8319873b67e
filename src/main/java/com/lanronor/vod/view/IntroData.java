/*
 * Static helpers that turn an AlbumInfo's MediaDisplay fields into display strings for an album
 * intro, and build episode labels and ten-per-group button ranges from its Nodeintro node lists.
 * Most field getters return null when the field is missing or empty. They catch any exception,
 * such as a null album, print it and return null. Episode labels depend on Constant.Type: when it
 * is 4 they count down from the channel count given by VideoData.GetChannelnum, otherwise they use
 * node titles and fall back to the 1-based position.
 */
package com.lanronor.vod.view;

import android.content.Context;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;

import com.lanronor.vod.R;
import com.lanronor.vod.utils.Common;
import com.lanronor.vod.utils.Constant;
import com.lanronor.vod.vst.xml.ProgramList;
import com.lanronor.vod.vst.xml.ProgramVideo;
import com.lanronor.vod.xmlclass.AlbumInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class IntroData  {
	
	/**
	 * Unlike the other getters, an empty intro string is returned as is.
	 */
	public static String albumintro(AlbumInfo mAlbumInfoXml) {
		String introValue = null;
		try {
			if (mAlbumInfoXml.MediaDisplay.intro != null) {
                introValue = mAlbumInfoXml.MediaDisplay.intro;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return introValue;
	}
	// 专辑名
	public static String albumsrcname(AlbumInfo mAlbumInfoXml) {
	String srcname = null;
						try {
							if(mAlbumInfoXml.MediaDisplay.srcname!= null){
								// Also records the name in the shared Constant.ProgName as a side
								// effect.
								Constant.ProgName = mAlbumInfoXml.MediaDisplay.srcname;
								srcname = mAlbumInfoXml.MediaDisplay.srcname;
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
	return srcname;
	}
	// 导演
	public static String albumfilmdrector(AlbumInfo mAlbumInfoXml) {
		String drector = null;
		try {
			if(mAlbumInfoXml.MediaDisplay.director != null && mAlbumInfoXml.MediaDisplay.director.length() > 0){
				drector = mAlbumInfoXml.MediaDisplay.director;
			}
		}catch (Exception e) {
			e.printStackTrace();
		}
		return drector;
	}

	// 演员
	public static String albumfilmactor(AlbumInfo mAlbumInfoXml) {
		String actor = null;
		try {
			if(mAlbumInfoXml.MediaDisplay.actor != null && mAlbumInfoXml.MediaDisplay.actor.length() > 0){
				actor = mAlbumInfoXml.MediaDisplay.actor;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return actor;
	}
	// actor
		public static String[] albumActor(AlbumInfo mAlbumInfoXml) {
			String actor_str = albumfilmactor(mAlbumInfoXml);
			String[] actor_array = new String[] {};
			if (actor_str != null) {
				actor_array = actor_str.split(",");
			}
			return actor_array;
		}
		// diector
		public static String[] albumDiector(AlbumInfo mAlbumInfoXml) {
			String diecor_str = albumfilmdrector(mAlbumInfoXml);
			String[] diector_array = new String[] {};
			if (diecor_str != null) {
				diector_array = diecor_str.split(",");
			}
			return diector_array;
		}

		
	// album年份
		public static String albumyear(AlbumInfo mAlbumInfoXml) {
			String year = null;
			try {
				// A year of "0" is treated as missing.
				if (mAlbumInfoXml.MediaDisplay.year != null && mAlbumInfoXml.MediaDisplay.year.length() > 0
						&&(!mAlbumInfoXml.MediaDisplay.year.equals("0"))) {
					 year = mAlbumInfoXml.MediaDisplay.year;
				} 
			} catch (Exception e) {
				e.printStackTrace();
			}
			return year;
		}
	// 专辑评分

	public static String albumscores(AlbumInfo mAlbumInfoXml) {
		String scores_Value = null;
		 try {
			if (mAlbumInfoXml.MediaDisplay.scores != null && mAlbumInfoXml.MediaDisplay.scores.trim().length() > 0&&(!mAlbumInfoXml.MediaDisplay.scores.equals("0"))) {
				    String num_scor = mAlbumInfoXml.MediaDisplay.scores;
					if(num_scor!=null && !num_scor.trim().equals("")){
					// With SERVICETYPE 1 the value is divided by ten, so "85" becomes "8.5";
					// otherwise "85" comes back as "85.0". A non-numeric score throws inside the
					// try and yields null.
					double num_scor2 = Double.parseDouble(num_scor);
					if(Common.SERVICETYPE == 1){
						num_scor2 = num_scor2 /10;
					}
					num_scor = Double.toString(num_scor2);
					scores_Value = num_scor;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return scores_Value;
	}
	// album场次
	public static String albumtime(AlbumInfo mAlbumInfoXml) {
	String timeStr = null;
	try {
		
		// Type 4 never gets a length text.
		if (Constant.Type != 4) {
			int newnum = 0;
			int num1 = 0;
			int totletime = 0;
			if(mAlbumInfoXml.MediaDisplay.allcnt!=null)
			 num1 = Integer.parseInt(mAlbumInfoXml.MediaDisplay.allcnt);
			if(mAlbumInfoXml.MediaDisplay.rescount!=null)
			 newnum = Integer.parseInt(mAlbumInfoXml.MediaDisplay.rescount);
			if (mAlbumInfoXml.MediaDisplay.time != null && mAlbumInfoXml.MediaDisplay.time.length()> 0) {
				String str = mAlbumInfoXml.MediaDisplay.time;
				if (str != null) {
					int time = Integer.parseInt(str);
					totletime = time / 60;
				}
			}
			// allcnt 40 with rescount 40 gives "共40集全", and with rescount 12 gives "更新至12集/共40集".
			// A rescount above allcnt gives null. With allcnt 0 or 1 the time is shown instead, so
			// time 5400 gives "90分钟", and a time under 60 gives null.
			if(num1 > 1){
				if(num1 ==  newnum ){
					int count = newnum;
					timeStr = "共" + Integer.toString(count) + "集全";
				}else if(num1 > newnum ){
					int count = newnum;
					timeStr = "更新至" + Integer.toString(count) + "集/" + "共" + Integer.toString(num1) + "集";
				}
			} else {
				if (totletime > 0) {
					timeStr = Integer.toString(totletime) + "分钟";
				}
			} 
		} 
	} catch (Exception e) {
		e.printStackTrace();
	}
	return timeStr;
	}
	// 类型
	public static String albumstype(AlbumInfo mAlbumInfoXml) {
		String type = null;
		try {
			if(mAlbumInfoXml.MediaDisplay.type != null && mAlbumInfoXml.MediaDisplay.type.length()> 0){
				type = mAlbumInfoXml.MediaDisplay.type;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return type;
	}
	public static String albumarea(AlbumInfo mAlbumInfoXml) {
		String area = null;
		try {
			if(mAlbumInfoXml.MediaDisplay.area != null && mAlbumInfoXml.MediaDisplay.area.length() > 0){
				area = mAlbumInfoXml.MediaDisplay.area;
			}
			} catch (Exception e) {
				e.printStackTrace();
			}
		return area;
	}
	
public static String albumvoid(AlbumInfo mAlbumInfoXml) {
			String vod = null;
			try {
				// Returns the string "NULL" only when srcname, intro, scores and year are all null
				// or empty; otherwise it returns null.
				if(((mAlbumInfoXml.MediaDisplay.srcname==null)||("".equals(mAlbumInfoXml.MediaDisplay.srcname)))
				&&((mAlbumInfoXml.MediaDisplay.intro==null)||("".equals(mAlbumInfoXml.MediaDisplay.intro)))
				&&((mAlbumInfoXml.MediaDisplay.scores==null)||("".equals(mAlbumInfoXml.MediaDisplay.scores)))
				&&((mAlbumInfoXml.MediaDisplay.year==null)||("".equals(mAlbumInfoXml.MediaDisplay.year)))){
					vod = "NULL";
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return vod;
		}
		public static void animationenex(final Context context,final LinearLayout introViewLinearLayout,boolean introFlage){
			// Plays exit_up on the layout, then enter_down once that ends. Fill-after is off, so
			// the layout is drawn in its own place after each.
			if(introFlage){
				AnimationSet animationTrans;
				animationTrans = (AnimationSet) AnimationUtils.loadAnimation(context,R.anim.exit_up);
				introViewLinearLayout.setAnimation(animationTrans);
				animationTrans.setFillAfter(false);
				animationTrans.start();
				animationTrans.setAnimationListener(new Animation.AnimationListener() {
					// 动画结束的时候触发动画回调
					public void onAnimationEnd(Animation animation) {
						Animation animationTransUP = AnimationUtils.loadAnimation(context, R.anim.enter_down);
						introViewLinearLayout.setAnimation(animationTransUP);
						animationTransUP.start();
						animationTransUP.setFillAfter(false);
					}
					public void onAnimationRepeat(Animation animation) {
					}
					public void onAnimationStart(Animation animation) {
					}
				});
				
			}
		}
		/**
		 * Returns the text after "id=" in the first &-separated piece that splits on "id=" into
		 * exactly two parts, so "type=1&id=42" gives "42". No such piece gives null.
		 */
		public static String GetLinkID(String PageString){
			String resid = null;
			String[] StrArray = PageString.split("&");
			for(int i=0;i<StrArray.length;i++){
			String[] StrId = StrArray[i].split("id=");
				for(int j=0;j<StrId.length;j++){
					if(StrId.length == 2){
						resid = StrId[StrId.length-1];
						return resid;
					}
				}
			}
			return resid;
		}
		public static void Clearcate(ProgramList cate,int len){
			int i=0;
			// i is decremented and then incremented back, so it stays 0. Each pass removes the
			// current first entry, dropping the first len programs.
			while (len > 0) {
				cate.programs.remove(i);
				i--;
				len--;
				i++;
			}
		}
		/**
		 * Returns a new ProgramList with the same paging fields and the same ProgramVideo objects
		 * in the same order, not copies of them.
		 */
		public static ProgramList Setcate(ProgramList catetemp){
			ProgramList cate= new ProgramList ();
			cate.videoCount = catetemp.videoCount;
			cate.maxpage = catetemp.maxpage;
			cate.punpage = catetemp.punpage;
			cate.zurpage = catetemp.zurpage;
			int p=0,len = catetemp.programs.size();
			while (p<len) {
				ProgramVideo progranvideo = catetemp.programs.get(p);
				cate.programs.add(progranvideo);
				p++;
			}
			return cate;
		}
public static String getEnd(String one) {
			
			// Joins the last two /-separated segments; if the last has no dot, "false" is
			// appended. So "a/b/c.mp4" gives "bc.mp4" and "a/b/c" gives "bcfalse". Fewer than two
			// segments gives null.
			String[] split = one.split("/");
			
			if(split.length>1)
			{
				boolean contains = split[split.length-1].contains(".");
				if(contains==false)
				{
					return split[split.length-2]+split[split.length-1]+contains;
				}
				else
				{
					return split[split.length-2]+split[split.length-1];
				}
			}
			
			return null;
}
/**
 * Builds one map per episode under the key "Juji_name": node titles when node list num has
 * entries, otherwise the numbers 1 to rescount. On any exception, such as num out of range, the
 * list built so far is returned.
 */
public static List<Map<String, String>> Getjuji(AlbumInfo album,int num){
	List<Map<String, String>> list = new ArrayList<Map<String, String>>();
	try {
		int count = 0;
		if(album.Nodeintro.get(num).nodelist.size() >0){
			list = new ArrayList<Map<String, String>>();
			count = album.Nodeintro.get(num).nodelist.size();
			for (int i = 0; i < count; i++) {
				Map<String, String> map = new HashMap<String, String>();
				if (i < album.Nodeintro.get(num).nodelist.size()) {
					map.put("Juji_name",album.Nodeintro.get(num).nodelist.get(i).title);
				} else {
					map.put("Juji_name", Integer.toString(i + 1));
				}
				list.add(map);
			}
		} else {
			if (album.MediaDisplay.rescount != null) {
				count = Integer.parseInt(album.MediaDisplay.rescount);
				list = new ArrayList<Map<String, String>>();
				for (int i = 0; i < count; i++) {
					Map<String, String> map = new HashMap<String, String>();
					map.put("Juji_name", Integer.toString(i + 1));
					list.add(map);
				}
			}
		}
	} catch (Exception e) {
		e.printStackTrace();
	}
	return list;
}
/**
 * i is 1-based. The result is true only when node i exists and its isnew parses to 1; a
 * non-numeric value yields false.
 */
public static boolean getisnew(AlbumInfo album,int i,int num){
	boolean isnew =false;
	try {
		if (album.Nodeintro.get(num).nodelist.size() > 0&&album.Nodeintro.get(num).nodelist.size() > (i-1)) {
			if(Integer.parseInt(album.Nodeintro.get(num).nodelist.get(i-1).isnew)==1
					){
				isnew = true;
			}
		}
	} catch (Exception e) {
		e.printStackTrace();
	}
	return isnew;
}
public static String getbuttontxt(AlbumInfo album,int i,int num){
	// Stays "" if an exception is thrown first, for example when num is beyond Nodeintro.
	String label ="";
	try {
		int count=0;
		// With a channel count of 20, i 1 gives "20" and i 5 gives "16"; an i past the count falls
		// back to i itself.
		if(Constant.Type == 4){
			count = VideoData.GetChannelnum(album,num);
			if (count >= i) {
				label = Integer.toString(count - (i - 1));
			} else {
				label = Integer.toString(i);
			}	
		}else if (album.Nodeintro.get(num).nodelist.size() > i-1) {
			label = album.Nodeintro.get(num).nodelist.get(i-1).title;
		}else{
			label = Integer.toString(i);
		}
		
	} catch (Exception e) {
		e.printStackTrace();
	}
	return label;
}
/**
 * With buttontype false the loop adds nothing and the list is empty.
 */
public static List<String> countStrArr(AlbumInfo album,List<Map<String, String>> info,boolean buttontype,int num) {//buttontype 为 true 时每十集分一组
	 int count = info.size();
	 List<String> strArr = new ArrayList<String>();
	   StringBuilder sb = new StringBuilder();
	   try {
		   int resnum = VideoData.GetChannelnum(album,num);
	   for ( int i = 1; i < count + 1; i++) {//1,2,3...
		   if (buttontype) {
			   if( i > count){
				   return strArr;
			   }
			   // Index appends to sb in place, so a group start leaves "1-" there and the tenth
			   // item completes "1-10". For 23 items with plain numbering this yields "1-10",
			   // "11-20" and "21-23"; a final group of one, as with 21 items, yields just "21".
			   if (i % 10 == 1) {//1,11,21..
				   if(i==count){
					   sb = Index(album, sb, i,resnum,num);
					   strArr.add(sb.toString());
					   
				   } else {
					   sb = Index(album, sb, i,resnum,num);
					   sb.append('-');
				   }
			   } else if (i % 10 == 0) {//10,20,30
				   strArr.add(Index(album, sb, i,resnum,num).toString());
				   sb = new StringBuilder();
			   } else if(i==count) {
				   sb = Index(album, sb, i,resnum,num);
				   strArr.add(sb.toString());
			   }
		   }
		}
	  } catch (Exception e) {
		  e.printStackTrace();
	}
	 return strArr;
	}
/**
 * Appends the label for 1-based position i to sb and returns the same builder. For Type 4 with i
 * within resnum the label is resnum - i + 1; otherwise it is node title i or the number i.
 */
public static StringBuilder Index(AlbumInfo album,StringBuilder sb,int i,int resnum,int num){
	
	if(Constant.Type == 4){
		if (resnum >= i) {
			sb.append(resnum - i + 1);
		} else {
			sb.append(i);
		}	
	}else{
	if (album.Nodeintro.get(num).nodelist.size() >= i) {
		sb.append(album.Nodeintro.get(num).nodelist.get(i - 1).title);
	} else {
		sb.append(i);
	}
	}
	return sb;
}
}
