/*
 * Creates and upgrades the zhuiju_db table of poster items. A static clean empties any table by
 * dropping it and recreating it with the same columns.
 */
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
	 * @param tableName
	 */
	public static void clean(SQLiteDatabase db,String tableName) {
		// clean rebuilds the table under the given name with the same columns as onCreate, so the
		// two column lists must be changed together. All rows are lost.
		db.execSQL("DROP TABLE IF EXISTS "+tableName);
		db.execSQL("create table "+ tableName +"(_id integer primary key autoincrement," +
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
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Upgrading drops every stored row and recreates an empty zhuiju_db.
		db.execSQL("DROP TABLE IF EXISTS zhuiju_db");
		onCreate(db);
	}
}
