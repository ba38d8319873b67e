package com.lanronor.vod.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * onCreate builds only favorites_db, with the four extra columns hd, allcnt, curcnt and playtime
 * that DBOperate.insert writes for that table.
 */
public class FavDBHelper extends SQLiteOpenHelper {
    public static final int VERSION = 1;

    public FavDBHelper(Context paramContext, String paramString, SQLiteDatabase.CursorFactory paramCursorFactory, int paramInt) {
        super(paramContext, paramString, paramCursorFactory, paramInt);
    }

    /**
     * Drops and recreates a table with the same thirteen columns as favorites_db, losing all of
     * its rows.
     */
    public static void clean(SQLiteDatabase paramSQLiteDatabase, String paramString) {
        paramSQLiteDatabase.execSQL("DROP TABLE IF EXISTS " + paramString);
        paramSQLiteDatabase.execSQL("create table " + paramString + "(_id integer primary key autoincrement,name text,site text, pic text, url text, imglink text, recseries text, rectm text, rectlink text, hd text, allcnt text, curcnt text, playtime text)");
    }

    @Override
    public void onCreate(SQLiteDatabase paramSQLiteDatabase) {
        paramSQLiteDatabase.execSQL("create table favorites_db(_id integer primary key autoincrement,name text,site text, pic text, url text, imglink text, recseries text, rectm text, rectlink text, hd text, allcnt text, curcnt text, playtime text )");
    }

    @Override
    public void onUpgrade(SQLiteDatabase paramSQLiteDatabase, int paramInt1, int paramInt2) {
        paramSQLiteDatabase.execSQL("DROP TABLE IF EXISTS favorites_db");
        onCreate(paramSQLiteDatabase);
    }
}
