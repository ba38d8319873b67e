/*
 * Static helpers store PosterItem records in SQLite tables whose names the caller passes in. Item
 * fields map to the columns name, site, url, imglink, recseries, rectm and rectlink. Rows are
 * written through insert and read through query and the two history lookups. Rows are removed by
 * matching one item on name and url, by taking the first row of a table, or by taking the first
 * row for a play date or a name. The caller opens the SQLiteDatabase, and every method other than
 * clean closes it on a normal return, so each call needs a freshly opened handle.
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

public class DBOperate {
    /**
     * These are the column names of the schema that clean builds; the queries below spell the same
     * names out as literals, so renaming a column means changing both.
     */
    public static final String FIELD_ID = "_id";
    public static final String FIELD_IMGLINK = "imglink";
    public static final String FIELD_NAME = "name";
    public static final String FIELD_PIC = "pic";
    public static final String FIELD_RECSERIES = "recseries";
    public static final String FIELD_RECTLINK = "rectlink";
    public static final String FIELD_RECTM = "rectm";
    public static final String FIELD_SITE = "site";
    public static final String FIELD_URL = "url";
    public static final String TAG = "DBOperate";

    /**
     * The Context is neither stored nor used, and the object holds no state, so all work goes
     * through the static methods.
     */
    public DBOperate(Context context) {
    }

    /**
     * Drops the table and recreates it empty with the nine base columns, losing every stored row.
     * The table name is spliced into the SQL text rather than bound, so it must be a plain
     * identifier. Tables that insert and query treat specially also need hd, allcnt, curcnt and
     * playtime, which FavDBHelper.clean creates. Unlike the other methods, this one leaves db
     * open.
     */
    public static void clean(SQLiteDatabase db, String table) {
        db.execSQL("DROP TABLE IF EXISTS " + table);
        Log.i("DBOperate", "create Database------------->");
        db.execSQL("create table " + table + "(_id integer primary key autoincrement,name text,site text, pic text, url text, imglink text, recseries text, rectm text, rectlink text)");
    }

    /**
     * Deletes the row whose name and url equal item.name and item.link, compared with
     * TextUtils.equals so two nulls count as equal. Every row is scanned and position keeps the
     * _id of the last match. For example, if rows 3 and 7 both match, only row 7 is removed. With
     * no match, position stays -1 and nothing is deleted.
     */
    public static void delete(SQLiteDatabase db, String table, PosterItem item) {
        String[] columns = {"_id", "name", "site", "pic", "url", "imglink", "recseries", "rectm", "rectlink"};
        // The selection "_id" becomes WHERE _id, which passes every row with a nonzero id. SQLite
        // assigns AUTOINCREMENT ids from 1, so every inserted row is scanned, in no promised order
        // since no orderBy is given.
        Cursor localCursor = db.query(table, columns, "_id", null, null, null, null);
        int position = -1;
        while (localCursor.moveToNext()) {
            PosterItem localPosterItem = new PosterItem();
            int id = localCursor.getInt(localCursor.getColumnIndex("_id"));
            localPosterItem.name = localCursor.getString(localCursor.getColumnIndex("name"));
            localPosterItem.site = localCursor.getString(localCursor.getColumnIndex("site"));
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
            // _id is the primary key, so binding it through the placeholder removes at most one
            // row.
            db.delete(table, "_id=?", whereArgs);
            Log.i("DBOperate", "del////");
        }
        db.close();
        localCursor.close();
        Log.i("DBOperate", "db close");
    }

    // Removes the first row of the table.
    public static void delete_headdata(SQLiteDatabase db, String table) {
        // Passing null columns reads every column. The table must hold at least one row: on an
        // empty table moveToNext returns false, reading _id throws, and nothing here catches it.
        // The first row is simply the first in cursor order.
        Cursor localCursor = db.query(table, null, "_id", null, null, null, null);
        localCursor.moveToNext();
        PosterItem localPosterItem = new PosterItem();
        int id = localCursor.getInt(localCursor.getColumnIndex("_id"));
        localPosterItem.name = localCursor.getString(localCursor.getColumnIndex("name"));
        localPosterItem.site = localCursor.getString(localCursor.getColumnIndex("site"));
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
     * Copies the base fields into ContentValues, with item.link going to the url column; pic is
     * not written, so it stays NULL. For zhuiju_db, favorites_db and playrec_db, hd, allcnt,
     * curcnt and playtime are added. playrec_db also gets playDate and historyTime.
     */
    public static void insert(SQLiteDatabase db, String table, PosterItem item) {
        ContentValues values = new ContentValues();
        values.put("name", item.name);
        values.put("site", item.site);
        values.put("url", item.link);
        values.put("imglink", item.imglink);
        values.put("recseries", item.recseries);
        values.put("rectm", item.rectm);
        values.put("rectlink", item.rectlink);
        // Table names are compared exactly and case-sensitively, so a differently spelled name
        // gets only the base columns.
        if ((table.equals("zhuiju_db")) || (table.equals("favorites_db")) || (table.equals("playrec_db"))) {
            values.put("hd", item.hd);
            values.put("allcnt", item.allcnt);
            values.put("curcnt", item.curcnt);
            values.put("playtime", item.playtime);
            if (table.equals("playrec_db")) {
                // playDate is the column that queryTodayHistory and DeleteTodayHistory filter on.
                // The string stored here from item.playTime must therefore use the same format as
                // the tempToday value later passed to them. The source field is playTime, distinct
                // from the playtime field above.
                values.put("playDate", item.playTime);
                values.put("historyTime", item.historyTime);
            }
        }
        db.insert(table, null, values);
        db.close();
    }

    /**
     * Returns every row of the table as a PosterItem, an empty list for an empty table, or null if
     * any exception is thrown, so callers must handle both. The extra fields are read only for the
     * three named tables, whose schema must contain those columns.
     */
    public static List<PosterItem> query(SQLiteDatabase db, String table) {
        Cursor localCursor = null;
        try {
            List<PosterItem> list = new ArrayList<>();
            Log.e("query", "paramString===" + table);
            // Null columns fetch all columns, which lets one method serve tables both with and
            // without the extra fields.
            localCursor = db.query(table, null, "_id", null, null, null, null);
            while (localCursor.moveToNext()) {
                PosterItem localPosterItem = new PosterItem();
                // _id is read only so that an incomplete row can be deleted below.
                int id = localCursor.getInt(localCursor.getColumnIndex("_id"));
                localPosterItem.name = localCursor.getString(localCursor.getColumnIndex("name"));
                localPosterItem.site = localCursor.getString(localCursor.getColumnIndex("site"));
                localPosterItem.link = localCursor.getString(localCursor.getColumnIndex("url"));
                localPosterItem.imglink = localCursor.getString(localCursor.getColumnIndex("imglink"));
                localPosterItem.recseries = localCursor.getString(localCursor.getColumnIndex("recseries"));
                localPosterItem.rectm = localCursor.getString(localCursor.getColumnIndex("rectm"));
                localPosterItem.rectlink = localCursor.getString(localCursor.getColumnIndex("rectlink"));
                // This is the same exact table-name test as in insert, so rows written with the
                // extra fields are read back with them.
                if ((table.equals("zhuiju_db")) || (table.equals("favorites_db")) || (table.equals("playrec_db"))) {
                    localPosterItem.hd = localCursor.getString(localCursor.getColumnIndex("hd"));
                    localPosterItem.allcnt = localCursor.getString(localCursor.getColumnIndex("allcnt"));
                    localPosterItem.curcnt = localCursor.getString(localCursor.getColumnIndex("curcnt"));
                    localPosterItem.playtime = localCursor.getString(localCursor.getColumnIndex("playtime"));
                    // Only historyTime is read back for playrec_db; playDate, though stored by
                    // insert, is not copied into the item.
                    if (table.equals("playrec_db")) {
                        localPosterItem.historyTime = localCursor.getString(localCursor.getColumnIndex("historyTime"));
                    }
                }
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

    /**
     * Returns the rows whose playDate equals tempToday by exact string comparison, so the caller
     * must format the date the way insert stored item.playTime. Only name, url, imglink,
     * recseries, rectm and rectlink are read, so site and the playback fields are not filled. Rows
     * missing name or url are deleted and skipped, as in query. An exception gives null instead of
     * a list.
     */
    public static List<PosterItem> queryTodayHistory(SQLiteDatabase db, String historyTable, String tempToday) {
        Cursor localCursor = null;
        try {
            List<PosterItem> list = new ArrayList<>();

            localCursor = db.query(historyTable, null, "playDate=?", new String[]{tempToday}, null, null, null);

            while (localCursor.moveToNext()) {
                PosterItem localPosterItem = new PosterItem();
                int id = localCursor.getInt(localCursor.getColumnIndex("_id"));
                localPosterItem.name = localCursor.getString(localCursor.getColumnIndex("name"));
                localPosterItem.link = localCursor.getString(localCursor.getColumnIndex("url"));
                localPosterItem.imglink = localCursor.getString(localCursor.getColumnIndex("imglink"));
                localPosterItem.recseries = localCursor.getString(localCursor.getColumnIndex("recseries"));
                localPosterItem.rectm = localCursor.getString(localCursor.getColumnIndex("rectm"));
                localPosterItem.rectlink = localCursor.getString(localCursor.getColumnIndex("rectlink"));
                if ((localPosterItem.name == null) || (localPosterItem.link == null)) {
                    String[] whereArgs = {Integer.toString(id)};
                    db.delete(historyTable, "_id=?", whereArgs);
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
            if (db != null)
                db.close();
        }

    }

    /**
     * Deletes a single row, the first the cursor returns whose playDate equals tempToday; other
     * rows of that day remain. When no row matches, moveToFirst returns false and reading _id
     * throws. The catch then prints the exception and the method returns without deleting
     * anything. The delete goes by _id alone.
     */
    public static void DeleteTodayHistory(SQLiteDatabase db, String historyTable, String tempToday) {

        Cursor localCursor = null;
        try {
            localCursor = db.query(historyTable, null, "playDate=?", new String[]{tempToday}, null, null, null);
            Log.i("queryTodayHistory", "localCursor.getcount ===" + localCursor.getCount());
            localCursor.moveToFirst();

            PosterItem localPosterItem = new PosterItem();
            int id = localCursor.getInt(localCursor.getColumnIndex("_id"));
            localPosterItem.name = localCursor.getString(localCursor.getColumnIndex("name"));
            localPosterItem.link = localCursor.getString(localCursor.getColumnIndex("url"));
            localPosterItem.imglink = localCursor.getString(localCursor.getColumnIndex("imglink"));
            localPosterItem.recseries = localCursor.getString(localCursor.getColumnIndex("recseries"));
            localPosterItem.rectm = localCursor.getString(localCursor.getColumnIndex("rectm"));
            localPosterItem.rectlink = localCursor.getString(localCursor.getColumnIndex("rectlink"));

            String[] whereArgs = {Integer.toString(id)};
            db.delete(historyTable, "_id=?", whereArgs);
            localCursor.close();
            db.close();
        } catch (Exception localException) {
            localException.printStackTrace();
        } finally {
            if (localCursor != null) {
                localCursor.close();
            }
            if (db != null)
                db.close();
        }
    }

    /**
     * Despite the method name, name is matched against the name column, not url. Returns
     * the matching items, or null on any exception, and deletes any matching row that lacks name
     * or link.
     */
    public static List<PosterItem> queryUrlHistory(SQLiteDatabase db, String historyTable, String name) {
        Cursor localCursor = null;
        try {
            List<PosterItem> list = new ArrayList<>();
            Log.e("queryUrlHistory", "paramString===" + historyTable + "  " + name);
            // The match is exact and case-sensitive under SQLite's default collation. All columns
            // are fetched, but site and the playback fields are not copied into the items.
            localCursor = db.query(historyTable, null, "name=?", new String[]{name}, null, null, null);
            Log.i("queryUrlHistory", "localCursor===" + localCursor);
            Log.i("queryUrlHistory", "localCursor.getcount ===" + localCursor.getCount());
            while (localCursor.moveToNext()) {
                PosterItem localPosterItem = new PosterItem();
                int id = localCursor.getInt(localCursor.getColumnIndex("_id"));
                localPosterItem.name = localCursor.getString(localCursor.getColumnIndex("name"));
                localPosterItem.link = localCursor.getString(localCursor.getColumnIndex("url"));
                localPosterItem.imglink = localCursor.getString(localCursor.getColumnIndex("imglink"));
                localPosterItem.recseries = localCursor.getString(localCursor.getColumnIndex("recseries"));
                localPosterItem.rectm = localCursor.getString(localCursor.getColumnIndex("rectm"));
                localPosterItem.rectlink = localCursor.getString(localCursor.getColumnIndex("rectlink"));
                if ((localPosterItem.name == null) || (localPosterItem.link == null)) {
                    String[] whereArgs = {Integer.toString(id)};
                    db.delete(historyTable, "_id=?", whereArgs);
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
            if (db != null)
                db.close();
        }
    }

    /**
     * Deletes only the first row whose name equals the given name, and other rows with that name
     * remain. If none match, the exception is caught and printed and nothing is deleted.
     */
    public static void DeleteUrlHistory(SQLiteDatabase db, String historyTable, String name) {
        Cursor localCursor = null;
        try {
            localCursor = db.query(historyTable, null, "name=?", new String[]{name}, null, null, null);
            Log.i("queryTodayHistory", "localCursor.getcount ===" + localCursor.getCount());
            localCursor.moveToFirst();
            PosterItem localPosterItem = new PosterItem();
            // The delete below goes by this _id alone, so the copied item fields play no part in
            // choosing the row.
            int id = localCursor.getInt(localCursor.getColumnIndex("_id"));
            localPosterItem.name = localCursor.getString(localCursor.getColumnIndex("name"));
            localPosterItem.link = localCursor.getString(localCursor.getColumnIndex("url"));
            localPosterItem.imglink = localCursor.getString(localCursor.getColumnIndex("imglink"));
            localPosterItem.recseries = localCursor.getString(localCursor.getColumnIndex("recseries"));
            localPosterItem.rectm = localCursor.getString(localCursor.getColumnIndex("rectm"));
            localPosterItem.rectlink = localCursor.getString(localCursor.getColumnIndex("rectlink"));
            String[] whereArgs = {Integer.toString(id)};
            db.delete(historyTable, "_id=?", whereArgs);
            localCursor.close();
            db.close();
        } catch (Exception localException) {
            localException.printStackTrace();
        } finally {
            if (localCursor != null) {
                localCursor.close();
            }
            if (db != null)
                db.close();
        }
    }

}
