/*
 * Static helpers keep PosterItem records in a caller-named table with the nine base columns,
 * storing item.hdtype in the pic column alongside name, site, url, imglink, recseries, rectm and
 * rectlink. insert adds a row, and query returns all rows while deleting those that lack name or
 * url. delete removes one row that matches on name and url, and delete_headdata removes the first
 * row. Unlike DBOperate there is no extra-column branch, and reads list the nine columns
 * explicitly. The caller supplies the open database, and every method except clean closes it on a
 * normal return.
 */
package com.lanronor.vod.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.lanronor.vod.utils.Log;
import com.lanronor.vod.xmlclass.PosterItem;

import java.util.ArrayList;
import java.util.List;

public class DBPlayOperate {
    public static final String FIELD_ID = "_id";
    public static final String FIELD_IMGLINK = "imglink";
    public static final String FIELD_NAME = "name";
    public static final String FIELD_PIC = "pic";
    public static final String FIELD_RECSERIES = "recseries";
    public static final String FIELD_RECTLINK = "rectlink";
    public static final String FIELD_RECTM = "rectm";
    public static final String FIELD_SITE = "site";
    public static final String FIELD_URL = "url";
    /**
     * Log lines in this class use the literal tag "DBOperate", the same as in DBOperate, so the
     * two classes cannot be told apart by tag.
     */
    public static final String TAG = "DBOperate";

    /**
     * The Context is neither stored nor used; callers go through the static methods.
     */
    public DBPlayOperate(Context context) {
    }

    /**
     * Drops and recreates the table with the nine base columns that insert and query here expect,
     * losing all rows. The table name goes straight into the SQL text, and the database stays open
     * afterwards.
     */
    public static void clean(SQLiteDatabase db, String table) {
        db.execSQL("DROP TABLE IF EXISTS " + table);
        Log.i("DBOperate", "create Database------------->");
        db.execSQL("create table " + table + "(_id integer primary key autoincrement,name text,site text, pic text, url text, imglink text, recseries text, rectm text, rectlink text)");
    }

    /**
     * Deletes one row whose name and url equal the item's name and link. With duplicates only the
     * last match in cursor order is removed. With no match, position stays -1 and nothing is deleted.
     */
    public static void delete(SQLiteDatabase db, String table, PosterItem item) {
        String[] columns = {"_id", "name", "site", "pic", "url", "imglink", "recseries", "rectm", "rectlink"};
        // The selection "_id" passes rows with nonzero ids, which includes every AUTOINCREMENT
        // row. Duplicates resolve to the last match in cursor order.
        Cursor localCursor = db.query(table, columns, "_id", null, null, null, null);
        int position = -1;
        while (localCursor.moveToNext()) {
            PosterItem localPosterItem = new PosterItem();
            int id = localCursor.getInt(localCursor.getColumnIndex("_id"));
            localPosterItem.name = localCursor.getString(localCursor.getColumnIndex("name"));
            localPosterItem.site = localCursor.getString(localCursor.getColumnIndex("site"));
            localPosterItem.hdtype = localCursor.getString(localCursor.getColumnIndex("pic"));
            localPosterItem.link = localCursor.getString(localCursor.getColumnIndex("url"));
            localPosterItem.imglink = localCursor.getString(localCursor.getColumnIndex("imglink"));
            localPosterItem.recseries = localCursor.getString(localCursor.getColumnIndex("recseries"));
            localPosterItem.rectm = localCursor.getString(localCursor.getColumnIndex("rectm"));
            localPosterItem.rectlink = localCursor.getString(localCursor.getColumnIndex("rectlink"));
            if ((TextUtils.equals(localPosterItem.name, item.name)) && (TextUtils.equals(localPosterItem.link, item.link))) {
                position = id;
            }
        }
        Log.i("DBOperate", "position = " + position);
        if (position != -1) {
            String[] whereArgs = {Integer.toString(position)};
            db.delete(table, "_id=?", whereArgs);
            Log.i("DBOperate", "del////");
        }
        db.close();
        localCursor.close();
        Log.i("DBOperate", "db close");
    }

    // Removes the first row of the table.
    public static void delete_headdata(SQLiteDatabase db, String table) {
        // Requires at least one row: on an empty table moveToNext returns false, and reading _id
        // throws out of the method, since nothing here catches it.
        Cursor localCursor = db.query(table, new String[]{"_id", "name", "site", "pic", "url", "imglink", "recseries", "rectm", "rectlink"}, "_id", null, null, null, null);
        localCursor.moveToNext();
        PosterItem localPosterItem = new PosterItem();
        int id = localCursor.getInt(localCursor.getColumnIndex("_id"));
        localPosterItem.name = localCursor.getString(localCursor.getColumnIndex("name"));
        localPosterItem.site = localCursor.getString(localCursor.getColumnIndex("site"));
        localPosterItem.hdtype = localCursor.getString(localCursor.getColumnIndex("pic"));
        localPosterItem.link = localCursor.getString(localCursor.getColumnIndex("url"));
        localPosterItem.imglink = localCursor.getString(localCursor.getColumnIndex("imglink"));
        localPosterItem.recseries = localCursor.getString(localCursor.getColumnIndex("recseries"));
        localPosterItem.rectm = localCursor.getString(localCursor.getColumnIndex("rectm"));
        localPosterItem.rectlink = localCursor.getString(localCursor.getColumnIndex("rectlink"));
        String[] whereArgs = {Integer.toString(id)};
        db.delete(table, "_id=?", whereArgs);
        db.close();
        localCursor.close();
    }

    /**
     * Writes every base column, including pic from item.hdtype, so query here reads back the same
     * nine fields. The table name is not checked, so any table with this schema works.
     */
    public static void insert(SQLiteDatabase db, String table, PosterItem item) {
        ContentValues values = new ContentValues();
        values.put("name", item.name);
        values.put("site", item.site);
        values.put("pic", item.hdtype);
        values.put("url", item.link);
        values.put("imglink", item.imglink);
        values.put("recseries", item.recseries);
        values.put("rectm", item.rectm);
        values.put("rectlink", item.rectlink);
        db.insert(table, null, values);
        db.close();
    }

    /**
     * Returns all rows as PosterItems with hdtype taken from pic, an empty list for an empty
     * table, or null if any exception is thrown. Unlike DBOperate.query the column list is fixed,
     * so the table must have these nine columns, and any further columns are ignored.
     */
    public static List<PosterItem> query(SQLiteDatabase db, String table) {
        Cursor localCursor = null;
        try {
            List<PosterItem> list = new ArrayList<>();
            Log.i("query", "paramString===" + table);
            String[] columns = {"_id", "name", "site", "pic", "url", "imglink", "recseries", "rectm", "rectlink"};
            localCursor = db.query(table, columns, "_id", null, null, null, null);
            Log.i("query", "localCursor===" + localCursor);
            while (localCursor.moveToNext()) {
                PosterItem localPosterItem = new PosterItem();
                // _id is read only so that an incomplete row can be deleted below.
                int id = localCursor.getInt(localCursor.getColumnIndex("_id"));
                localPosterItem.name = localCursor.getString(localCursor.getColumnIndex("name"));
                localPosterItem.site = localCursor.getString(localCursor.getColumnIndex("site"));
                localPosterItem.hdtype = localCursor.getString(localCursor.getColumnIndex("pic"));
                localPosterItem.link = localCursor.getString(localCursor.getColumnIndex("url"));
                localPosterItem.imglink = localCursor.getString(localCursor.getColumnIndex("imglink"));
                localPosterItem.recseries = localCursor.getString(localCursor.getColumnIndex("recseries"));
                localPosterItem.rectm = localCursor.getString(localCursor.getColumnIndex("rectm"));
                localPosterItem.rectlink = localCursor.getString(localCursor.getColumnIndex("rectlink"));
                // Rows without a name or link are dropped from the table.
                if ((localPosterItem.name == null) || (localPosterItem.link == null)) {
                    String[] whereArgs = {Integer.toString(id)};
                    db.delete(table, "_id=?", whereArgs);
                    continue;
                }
                list.add(localPosterItem);
            }
            localCursor.close();
            db.close();
            return list;
        } catch (Exception localException) {
            localException.printStackTrace();
            return null;
        } finally {
            if (localCursor != null) {
                localCursor.close();
            }
            if (db != null) {
                db.close();
            }
        }
    }
}
