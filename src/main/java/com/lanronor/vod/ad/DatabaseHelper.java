/*
 * Defines the SQLite schema for the ad store: one table for the ad version string, one for
 * classifications keyed by typeid with a ver counter, and one for ad items linked to a
 * classification through refid. On first open the helper creates all three tables. On any schema
 * version change it drops them and rebuilds them empty.
 */
package com.lanronor.vod.ad;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class DatabaseHelper extends SQLiteOpenHelper{
	
	private static final String DB_NAME="ad.db";
	/**
	 * Raising this value makes the framework call onUpgrade on the next open, which empties all
	 * three tables.
	 */
	public static final int DB_VERSION=1;
	public static final String TAG="DatabaseHelper";
	
	//table names 
	public static final String AD_CLASSIFICATION_TABLE="ad_classification";
	public static final String AD_ITEM_TABLE="ad_item";
	public static final String AD_CONSTANTS_TABLE="ad_constants";
	
	//generate tables sql statement
	public static final String CREATE_AD_CONSTANTS_TABLE_SQL=
			"create table if not exists ad_constants(ad_version varchar(20) primary key unique)";
	public static final String CREATE_AD_CLASSIFICATION_TABLE_SQL=
			"create table if not exists ad_classification(typeid integer primary key,typename varchar(60),ver integer )";
	/**
	 * download_finish holds 0 until DownloadThread has written the whole file, then 1. Column
	 * order here must match buildParamValues, because inserts give no column list.
	 */
	public static final String CREATE_AD_ITEM_TABLE_SQL=
			"create table if not exists ad_item(id integer primary key,typename varchar(60), width integer,height integer,size integer,title varchar(200),link varchar(200),duration integer,refid integer,played_times integer,download_finish integer)";
	public DatabaseHelper(Context context) {
		super(context, DB_NAME, null, DB_VERSION );
		Log.i(TAG, "DatabaseHelper constructor");
	}
	@Override
	public void onCreate(SQLiteDatabase db) {
		Log.i(TAG, "create table begin================");
		db.execSQL(CREATE_AD_CONSTANTS_TABLE_SQL);
		db.execSQL(CREATE_AD_CLASSIFICATION_TABLE_SQL);
		db.execSQL(CREATE_AD_ITEM_TABLE_SQL);
		Log.i(TAG, "create table finish================");
	}
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		db.execSQL("DROP table if exists "+AD_CONSTANTS_TABLE);
		db.execSQL("DROP table if exists "+AD_CLASSIFICATION_TABLE);
		db.execSQL("DROP table if exists "+AD_ITEM_TABLE);
		// Recreates the tables right after dropping them; existing rows are not migrated.
		onCreate(db);
	}

}
