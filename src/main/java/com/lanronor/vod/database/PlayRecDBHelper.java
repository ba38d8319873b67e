/*
 * Creates and upgrades the play-record table playrec_db, which holds poster item fields plus
 * playDate and historyTime columns. A static clean removes rows that match a given historyTime.
 */
package com.lanronor.vod.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * SQLiteOpenHelper是一个抽象类需要其子类来实现该类 主要是onCreate方法和onUpgrade方法
 * 
 */
public class PlayRecDBHelper extends SQLiteOpenHelper {
	// 日志标记
	private static final String TAG = "TestSQLite";
	// 版本号
	public static final int VERSION = 1;

	/**
	 * 
	 * @param context
	 *            Activity的上下文环境，Activity包含这个类
	 * @param name
	 *            要使用的数据库的名字
	 * @param factory
	 *            一个可选的游标生成器。通常是null
	 *            当Query被调用时，一个SQLiteCursor 将被创建。这个参数通常被指定为null
	 * @param version
	 *            表结构的版本号
	 */
	public PlayRecDBHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
		super(context, name, factory, version);
	}

	/**
	 * 删除表中指定日期的记录
	 * 
	 * @param db
	 * @param tableName
	 * @param historyTime
	 */
	public static void clean(SQLiteDatabase db,String tableName, String historyTime) {
		// historyTime is bound as a parameter, while tableName is joined into the SQL text. Rows
		// with any other historyTime are left in place.
		db.execSQL("delete from "+ tableName+" where historyTime=?", new Object[]{historyTime}); 
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		          // The table is always named playrec_db, whatever database name the constructor
		          // received. Every column is text, including counts and times.
		          db.execSQL("create table playrec_db(_id integer primary key autoincrement,"
								+ "name text," 
								+ "site text, "
								+ "pic text, "
								+ "url text, "
								+ "imglink text, "
								+ "recseries text, "
								+ "rectm text, "
								+ "rectlink text, "
								+ "playDate text ,"
								+ "historyTime text, "
								+ "hd text, "
								+ "allcnt text, "
								+ "curcnt text, " 
								+ "playtime text)");
	}

	/**
	 * 当数据库更新时此方法会被调用
	 * 
	 * @param db
	 *            代表数据库
	 * @param oldVersion
	 *            数据库的旧版本
	 * @param newVersion
	 *            数据库的新版本
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Upgrading drops all play records and recreates an empty table.
		db.execSQL("DROP TABLE IF EXISTS playrec_db");
		onCreate(db);
	}
}
