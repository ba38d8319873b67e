/*
 * An SQLiteOpenHelper creates favorites_db with the nine base columns plus hd, allcnt, curcnt and
 * playtime, the extra fields that DBOperate reads and writes for that table.
 */
package com.lanronor.vod.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class FavDBHelper extends SQLiteOpenHelper {
    public static final int VERSION = 1;

    public FavDBHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    /**
     * Recreates any named table with the same thirteen-column schema as onCreate, discarding its
     * rows.
     */
    public static void clean(SQLiteDatabase db, String table) {
        db.execSQL("DROP TABLE IF EXISTS " + table);
        db.execSQL("create table " + table + "(_id integer primary key autoincrement,name text,site text, pic text, url text, imglink text, recseries text, rectm text, rectlink text, hd text, allcnt text, curcnt text, playtime text)");
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("create table favorites_db(_id integer primary key autoincrement,name text,site text, pic text, url text, imglink text, recseries text, rectm text, rectlink text, hd text, allcnt text, curcnt text, playtime text )");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS favorites_db");
        onCreate(db);
    }
}
