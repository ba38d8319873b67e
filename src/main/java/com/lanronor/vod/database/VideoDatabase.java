/*
 * Wraps the favorites_db, zhuiju_db, playrec_db and replayrec_db databases in static helpers that
 * take a Context. Each method opens its own helper and reads rows as PosterItem lists through
 * DBOperate or DBPlayOperate. It then either reports whether a poster is stored, copying its
 * series fields back into the poster, or inserts, deletes or trims rows. Trimming removes at most
 * one head row per call once a table holds more than 50 rows, or clears today's history once it
 * holds more than 12. Every call opens a new writable handle instead of sharing one.
 */
package com.lanronor.vod.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.lanronor.vod.utils.Constant;
import com.lanronor.vod.utils.Log;
import com.lanronor.vod.xmlclass.PosterItem;

import java.util.ArrayList;
import java.util.List;

public class VideoDatabase {
	/**
	 * 判断是否存在favorites表中
	 * @param con
	 * @param poster
	 * @return
	 */
	public static int GetFavoirtes(Context con,PosterItem poster){
		// Returns 1 when some row has the same name and link as poster, and 0 otherwise. The loop
		// does not stop at a match, so with two matching rows the series fields come from the
		// later one.
		int iRet = 0;
		FavDBHelper favoritesDbHelper = new FavDBHelper(con, "favorites_db", null, 1);
		SQLiteDatabase database = favoritesDbHelper.getWritableDatabase();
		List<PosterItem> listLists = new ArrayList<PosterItem>();
		listLists = DBOperate.query(database,"favorites_db");
		if(listLists.size() == 0){
			return 0;
		}
		for(int i=0;i<listLists.size();i++){
			PosterItem posterItem = listLists.get(i);
			String name = posterItem.name;
			String url  = posterItem.link;
			// This check runs on the first pass, before any match can set iRet, so a null poster
			// always yields 0.
			if(poster == null){
				return iRet;
			}
			if(name.equals(poster.name) && url.equals(poster.link)){
				poster.recseries = posterItem.recseries;
				poster.rectm     = posterItem.rectm;
				poster.rectlink  = posterItem.rectlink;
				iRet = 1;
			}
		}
		return iRet;
	}

	/**
	 * 判断是否存在zhuiju表中
	 * @param con
	 * @param poster
	 * @return
	 */
	public static int GetZhuiJuFavoirtes(Context con,PosterItem poster){
		// Same lookup as GetFavoirtes, but against zhuiju_db.
		int iRet = 0;
		ZhuiJuDBHelper dbHelper = new ZhuiJuDBHelper(con, "zhuiju_db", null, 1);
		SQLiteDatabase database = dbHelper.getWritableDatabase();
		List<PosterItem> listLists = new ArrayList<PosterItem>();
		listLists = DBOperate.query(database,"zhuiju_db");
		if(listLists.size() == 0){
			return 0;
		}
		for(int i=0;i<listLists.size();i++){
			PosterItem posterItem = listLists.get(i);
			String name = posterItem.name;
			String url  = posterItem.link;
			if(poster == null){
				return iRet;
			}
			if(name.equals(poster.name) && url.equals(poster.link)){
				poster.recseries = posterItem.recseries;
				poster.rectm     = posterItem.rectm;
				poster.rectlink  = posterItem.rectlink;
				iRet = 1;
			}
		}
		
		return iRet;
	}
	
	/**
	 * 判断是否存在playrec表中（当天记录）
	 * @param con
	 * @param poster
	 * @param pic_link
	 * @param todayDateString
	 * @return
	 */
	public static int GetPlayRec(Context con,PosterItem poster,String pic_link,String todayDateString){
		int iRet = 0;
		PlayRecDBHelper dbHelper = new PlayRecDBHelper(con, "playrec_db", null, 1);
		SQLiteDatabase database = dbHelper.getWritableDatabase();
		List<PosterItem> posterlist = new ArrayList<PosterItem>();
		// Only rows for todayDateString are compared, and the first match returns 1 at once.
		posterlist = DBOperate.queryTodayHistory(database,"playrec_db",todayDateString);
		if(posterlist == null || posterlist.size() == 0){
			return 0;
		}
		for(int i=0;i<posterlist.size();i++){
			PosterItem item = posterlist.get(i);
			String name = item.name;
			String url  = item.link;
			String url1 = poster.link;
			if(poster != null){
				// Missing poster fields are filled in before comparing: name from
				// Constant.ProgName and imglink from pic_link. This changes poster even when no
				// row matches.
				if(poster.name == null){
					if(Constant.ProgName != null){
						poster.name = Constant.ProgName;
					}
				}
				if(poster.imglink == null){
					if(pic_link != null){
						poster.imglink = pic_link;
					}
				}
			}
			if(name.equals(poster.name) && url.equals(url1)){				
				poster.recseries = item.recseries;
				poster.rectm     = item.rectm;
				poster.rectlink  = item.rectlink;
				return 1;
			}
		}
		return iRet;
	}
	
	/**
	 * 如果追剧收藏头部数据超过设定记录数，就删除头部数据
	 * 
	 */
	public static int DelZhuiJuHeadData(Context con){
		ZhuiJuDBHelper dbHelper = new ZhuiJuDBHelper(con, "zhuiju_db", null, 1);
		SQLiteDatabase database = dbHelper.getWritableDatabase();
		List<PosterItem> posterlist = new ArrayList<PosterItem>();
		posterlist = DBOperate.query(database,"zhuiju_db");
		// With 51 rows one head row is deleted, leaving 50. With 55 rows a single call still
		// removes only one, so the table shrinks by one per call.
		if(posterlist.size() > 50){
			ZhuiJuDBHelper delDbHelper = new ZhuiJuDBHelper(con, "zhuiju_db", null, 1);
			SQLiteDatabase heaDatabase = delDbHelper.getWritableDatabase();
			DBOperate.delete_headdata(heaDatabase,"zhuiju_db");
		}
		// Always returns 0, whether or not a row was deleted.
		return 0;
	}
	
	/**
	 * 如果收藏头部数过超过设定记录数，就删除头部数据
	 * 
	 */
	public static int DelFavoritesHeadData(Context con){
		FavDBHelper favoritesDbHelper = new FavDBHelper(con, "favorites_db", null, 1);
		SQLiteDatabase database = favoritesDbHelper.getWritableDatabase();
		List<PosterItem> posterlist = new ArrayList<PosterItem>();
		posterlist = DBOperate.query(database,"favorites_db");
		if(posterlist.size() > 50){
			FavDBHelper delDbHelper = new FavDBHelper(con, "favorites_db", null, 1);
			SQLiteDatabase heaDatabase = delDbHelper.getWritableDatabase();
			DBOperate.delete_headdata(heaDatabase,"favorites_db");
		}
		return 0;
	}
	
	/**
	 * 如果最近播放头部数过超过设定记录数，就删除头部数据
	 * 
	 */
	public static int DelPlayRecHeadData(Context con){
		RePlayRecDBHelper dbHelper = new RePlayRecDBHelper(con, "replayrec_db", null, 1);
		SQLiteDatabase database = dbHelper.getWritableDatabase();
		ArrayList<PosterItem> posterlist = new ArrayList<PosterItem>();
		// This trim goes through DBPlayOperate rather than DBOperate.
		posterlist = (ArrayList<PosterItem>) DBPlayOperate.query(database,"replayrec_db");
		if(posterlist.size() > 50){
			RePlayRecDBHelper delDbHelper = new RePlayRecDBHelper(con, "replayrec_db", null, 1);
			SQLiteDatabase heaDatabase = delDbHelper.getWritableDatabase();
			DBPlayOperate.delete_headdata(heaDatabase,"replayrec_db");
		}
		return 0;
	}
	
	/**
	 * 个人中心记录插入数据库
	 * 
	 */
	public static void InsertRecToDataBase(Context con,PosterItem poster){
		RePlayRecDBHelper mdHelper = new RePlayRecDBHelper(con, "replayrec_db", null, 1);
		// The delete runs before the insert so it cannot remove the row just added. The trim runs
		// last so the new row counts toward the 50-row limit.
		DBPlayOperate.delete(mdHelper.getWritableDatabase(), "replayrec_db",poster);
		DBPlayOperate.insert(mdHelper.getWritableDatabase(), "replayrec_db",poster);
		// 调用删除头部数据
		DelPlayRecHeadData(con);
	}
	
	/**
	 * 如果播放数据记录头部数据超过设定数，就删除头部数据
	 * 
	 */
	public static int DelPlayHistoryHeadData(Context con){
		PlayRecDBHelper dbHelper = new PlayRecDBHelper(con, "playrec_db", null, 1);
		SQLiteDatabase database = dbHelper.getWritableDatabase();
		List<PosterItem> posterlist = new ArrayList<PosterItem>();
		posterlist = DBOperate.query(database,"playrec_db");//查询播放历史（全部）
		Log.i("getAllFavoriteItem","playrec_db.size = "+posterlist.size());
		if(posterlist.size() > 50){
			PlayRecDBHelper delDbHelper = new PlayRecDBHelper(con, "playrec_db", null, 1);
			SQLiteDatabase heaDatabase = delDbHelper.getWritableDatabase();
			DBOperate.delete_headdata(heaDatabase,"playrec_db");
		}
		return 0;
	}
	
	public static void DelPlayHistoryHeadDataForToday(Context con,String todayDateString){
		PlayRecDBHelper dbHelper = new PlayRecDBHelper(con, "playrec_db", null, 1);
		SQLiteDatabase database = dbHelper.getWritableDatabase();
		List<PosterItem> posterlist = new ArrayList<PosterItem>();
		posterlist = DBOperate.queryTodayHistory(database,"playrec_db",todayDateString);//查询播放历史（当天）
		if(posterlist != null){
			Log.i("DelPlayHistoryHeadDataForToday","posterlist.size() = "+posterlist.size());
			// Unlike the other trims, this limit is 12 and covers only rows for the given day,
			// which DeleteTodayHistory then handles.
			if(posterlist.size() > 12){
				PlayRecDBHelper delDbHelper = new PlayRecDBHelper(con, "playrec_db", null, 1);
				SQLiteDatabase heaDatabase = delDbHelper.getWritableDatabase();
				DBOperate.DeleteTodayHistory(heaDatabase,"playrec_db",todayDateString);
			}
		}		
	}	
	
	
	public static void DelreplayrecHeadDataForURL(Context con,PosterItem poster,String URL){
		RePlayRecDBHelper dbHelper = new RePlayRecDBHelper(con, "replayrec_db", null, 1);
		SQLiteDatabase database = dbHelper.getWritableDatabase();
		List<PosterItem> posterlist = new ArrayList<PosterItem>();
		posterlist = DBOperate.query(database,"replayrec_db");//查询最近播放记录
		if(posterlist != null){
			for(int i = 0;i < posterlist.size();i++){
				PosterItem item = posterlist.get(i);		
				// The row found only decides whether a delete runs. What gets deleted is matched
				// from the poster argument, and the delete runs once for each row whose link
				// equals URL.
				if(item.link.equals(URL)){
					RePlayRecDBHelper recDBHelper = new RePlayRecDBHelper(con, "replayrec_db", null, 1);
					SQLiteDatabase database1 = recDBHelper.getWritableDatabase();
					DBOperate.delete(database1,"replayrec_db",poster);
				}
			}
		}		
	}
	
	public static void DelPlayHistoryHeadDataForURL(Context con,PosterItem poster,String URL){
		PlayRecDBHelper dbHelper = new PlayRecDBHelper(con, "playrec_db", null, 1);
		SQLiteDatabase database = dbHelper.getWritableDatabase();
		List<PosterItem> posterlist = new ArrayList<PosterItem>();
		posterlist = DBOperate.query(database,"playrec_db");//查询播放历史
		if(posterlist != null){
			for(int i = 0;i < posterlist.size();i++){
				PosterItem item = posterlist.get(i);
						
				// Same pattern as DelreplayrecHeadDataForURL, against playrec_db.
				if(item.link.equals(URL)){
					PlayRecDBHelper recDBHelper = new PlayRecDBHelper(con, "playrec_db", null, 1);
					SQLiteDatabase database1 = recDBHelper.getWritableDatabase();
					DBOperate.delete(database1,"playrec_db",poster);
				}
			}
		}	
	}
	
	/**
	 * 向数据库的追剧行插入数据
	 * @param item
	 */
	public static void insertZhuiju(Context con,PosterItem item){
		ZhuiJuDBHelper mdHelper = new ZhuiJuDBHelper(con, "zhuiju_db", null, 1);
		// No trim happens here. Callers who want the 50-row limit call DelZhuiJuHeadData
		// separately.
		DBOperate.insert(mdHelper.getWritableDatabase(), "zhuiju_db", item);
	}
	
	/**
	 * 数据库删除追剧行的数据
	 * @param item
	 */
	public static void delZhuiju(Context con,PosterItem item){
		ZhuiJuDBHelper mdHelper = new ZhuiJuDBHelper(con, "zhuiju_db", null, 1);
		DBOperate.delete(mdHelper.getWritableDatabase(), "zhuiju_db", item);
	}
	
	/**
	 * 向数据库的收藏表插入数据
	 * @param item
	 */
	public static void insertFav(Context con,PosterItem item){
		FavDBHelper mdHelper = new FavDBHelper(con, "favorites_db", null, 1);
		// As with insertZhuiju, no trim follows the insert.
		DBOperate.insert(mdHelper.getWritableDatabase(), "favorites_db", item);
	}
	
	/**
	 * 数据库收藏表删除匹配数据
	 * @param item
	 */
	public static void delFav(Context con,PosterItem item){
		FavDBHelper mdHelper = new FavDBHelper(con, "favorites_db", null, 1);
		DBOperate.delete(mdHelper.getWritableDatabase(), "favorites_db", item);
	}
}
