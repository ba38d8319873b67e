/*
 * Gives other apps read-only queries on the favorites_db, zhuiju_db and playrec_db databases
 * through one authority. query first picks the helper and table from a substring of the URI. It
 * then uses the UriMatcher code to choose between a whole-table query and a single-row query by
 * id. The chosen table and database are held in shared fields between those two steps, which is
 * why query is synchronized.
 */
package com.lanronor.vod.database;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import com.lanronor.vod.utils.Log;

public class MyFavContentProvider extends ContentProvider {

	/**
	 * 内容提供器将收藏、追剧和播放记录数据库中的数据提供给外界查询
	 */
	private static final String authority = "com.lanronor.vod.database";
	private static UriMatcher uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
	private static final String _id = "_id";
	private final int Version_1 = 1;
	private String Table_Name;
	private FavDBHelper myFavOpenHelper;
	private ZhuiJuDBHelper myZhuiJuOpenHelper;
	private PlayRecDBHelper myPlayRecDBHelper;
	private SQLiteDatabase sqLiteDatabase;

	// 扩展Uri,增加在UriMatcher对象中
	static {
		// All three tables share code 1 for the whole-table path and code 2 for a path ending in a
		// numeric id, so the code alone never says which table is meant.
		uriMatcher.addURI(authority, "all_fav", 1);
		uriMatcher.addURI(authority, "some_fav" + "/#", 2);

		uriMatcher.addURI(authority, "all_zhuiju", 1);
		uriMatcher.addURI(authority, "some_zhuiju" + "/#", 2);

		uriMatcher.addURI(authority, "all_lishi", 1);
		uriMatcher.addURI(authority, "some_lishi" + "/#", 2);
	}

	/**
	 * 在ContentProvider创建时对他进行初始化
	 */
	@Override
	public boolean onCreate() {
		try {
			// Each helper is given the database name of its own table. Any exception during
			// construction makes onCreate report failure.
			myFavOpenHelper = new FavDBHelper(this.getContext(), "favorites_db", null, Version_1);
			myZhuiJuOpenHelper = new ZhuiJuDBHelper(this.getContext(), "zhuiju_db", null, Version_1);
			myPlayRecDBHelper = new PlayRecDBHelper(this.getContext(), "playrec_db", null, Version_1);
		} catch (Exception e) {
			return false;
		}
		return true;
	}

	@Override
	public synchronized Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		int match = uriMatcher.match(uri);
		String uriString = uri.toString();
		// The checks run in this order, so a URI containing "_fav" goes to favorites_db even if it
		// also contains another marker.
		if (uriString.contains("_fav")) {
			Table_Name = "favorites_db";
			sqLiteDatabase = myFavOpenHelper.getReadableDatabase();
			Log.e("contentProvider", "urlStr.contains(_fav)");
		} else if (uriString.contains("_zhuiju")) {
			Table_Name = "zhuiju_db";
			sqLiteDatabase = myZhuiJuOpenHelper.getReadableDatabase();
			Log.e("contentProvider", "urlStr.contains(_zhuiju)");
		} else if (uriString.contains("_lishi")) {
			Table_Name = "playrec_db";
			sqLiteDatabase = myPlayRecDBHelper.getReadableDatabase();
			Log.e("contentProvider", "urlStr.contains(_lishi)");
		}else {
			Log.i("ContentProvider", "\u6ca1\u6709\u67e5\u8be2\u5230\u6570\u636e");
		}
		Cursor cursor;
		switch (match) {
		case 1:
			cursor = sqLiteDatabase.query(Table_Name, projection, selection, selectionArgs, null, null, sortOrder);
			break;
		case 2:
			long rowId = ContentUris.parseId(uri);
			String where;
			// A caller's selection is kept and ANDed with the id. For example, some_fav/7 with
			// selection "name=?" queries with "name=? and _id=7", while an empty or blank
			// selection gives just "_id=7".
			if (selection != null && !"".equals(selection.trim()))
				where = selection + " and " + _id + "=" + rowId;
			else
				where = _id + "=" + rowId;
			cursor = sqLiteDatabase.query(Table_Name, projection, where, selectionArgs, null, null, sortOrder);
			break;
		default:
			throw new IllegalArgumentException("\u53c2\u6570\u9519\u8bef");
		}
		return cursor;
	}

	@Override
	public String getType(Uri uri) {
		// Code 1 gives a directory MIME type and code 2 an item type, the same for all three
		// tables. Any other URI throws IllegalArgumentException.
		int match = uriMatcher.match(uri);
		String contentTypeStr = null;
		switch (match) {
		case 1:
			contentTypeStr = "vnd.android.cursor.dir/Hy";
			break;
		case 2:
			contentTypeStr = "vnd.android.cursor.item/Hy";
			break;
		default:
			throw new IllegalArgumentException("\u5f02\u5e38\u53c2\u6570");
		}
		return contentTypeStr;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		return null;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		return 0;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		return 0;
	}

}
