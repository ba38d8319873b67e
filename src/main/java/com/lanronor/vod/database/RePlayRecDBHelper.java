/*
 * Creates and upgrades the replayrec_db table of recently played items. Its schema is narrower
 * than playrec_db, keeping only the item and series fields.
 */
package com.lanronor.vod.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class RePlayRecDBHelper extends SQLiteOpenHelper {
	// 日志标记
	private static final String TAG = "TestSQLite";
	// 版本号
	public static final int VERSION = 1;
	
	public RePlayRecDBHelper(Context context,String name,SQLiteDatabase.CursorFactory factory,int version){
		super(context, name, factory, version);
	}
	public static void clean(SQLiteDatabase db,String tableName, String historyTime) {
		db.execSQL("delete from "+ tableName+" where historyTime=?", new Object[]{historyTime}); 
	}

	@Override
	public void onCreate(SQLiteDatabase db) {	
		// The table name is fixed as replayrec_db, whatever name the constructor was given. There
		// are no date or count columns.
		db.execSQL("create table replayrec_db(_id integer primary key autoincrement,"
							+ "name text," 
							+ "site text, "
							+ "pic text, "
							+ "url text, "
							+ "imglink text, "
							+ "recseries text, "
							+ "rectm text, "
							+ "rectlink text)");
	}
		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			// Upgrading discards every row.
			db.execSQL("DROP TABLE IF EXISTS replayrec_db");
			onCreate(db);
		}
	}
