package com.lanronor.vod.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class ZhuiJuDBHelper extends SQLiteOpenHelper {
	

	public ZhuiJuDBHelper(Context context,String name,SQLiteDatabase.CursorFactory factory,int version){
		super(context, name, factory, version);
	}
	/**
	 * 清空表
	 * 
	 * @param db
	 * @param sql_name
	 */
	public static void clean(SQLiteDatabase db,String sql_name) {
		String dbName = sql_name;
		db.execSQL("DROP TABLE IF EXISTS "+dbName);
		db.execSQL("create table "+ dbName +"(_id integer primary key autoincrement," +
				"name text,site text, pic text, url text, imglink text, " +
				"recseries text, rectm text, rectlink text, hd text, allcnt " +
				"text, curcnt text, playtime text)");
	}
	
	@Override
	public void onCreate(SQLiteDatabase db) {	
		db.execSQL("create table zhuiju_db(_id integer primary key autoincrement," +
				"name text,site text, pic text, url text, imglink text, " +
				"recseries text, rectm text, rectlink text, hd text, allcnt " +
				"text, curcnt text, playtime text )");
	}
	@Override
	public void onUpgrade(SQLiteDatabase db, int arg1, int arg2) {
		db.execSQL("DROP TABLE IF EXISTS zhuiju_db");
		onCreate(db);
	}
}
