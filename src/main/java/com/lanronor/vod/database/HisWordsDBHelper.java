/*
 * Stores search history words as name/link rows in one table whose name is the same as the
 * database name, hiswords_db. The helper creates and upgrades that table. The static methods take
 * an already opened SQLiteDatabase, read or change rows, and then close that database themselves,
 * so each call needs a freshly opened handle. query loads rows into a caller's list and removes
 * incomplete ones, insert adds one row, delete removes an exact name/link match, and
 * delete_headdata removes the first row the query returns.
 */
package com.lanronor.vod.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import com.lanronor.vod.utils.Log;
import com.lanronor.vod.xmlclass.SearchListItem;

import java.util.ArrayList;
import java.util.List;

//数据库初始化建库和建表    
public class HisWordsDBHelper extends SQLiteOpenHelper {
	
	public static final String DB_NAME="hiswords_db";
	
	//版本号
	public static final int VERSION = 1;
	//字段名
	public static final String FIELD_NAME = "name";
	//字段link
	public static final String FIELD_LINK = "link";

	/**
	 * 
	 * 建立名称为DB_NAME的数据库 
	 */
	public HisWordsDBHelper(Context context, SQLiteDatabase.CursorFactory factory, int version) {
		// The database file name is always DB_NAME. Only the cursor factory and version come from
		// the caller.
		super(context, DB_NAME, factory, version);
		Log.i("HisWordsDBHelper", "HisWordsDBHelper");
	}
	@Override
	/**
	 * onCreate
	 */
	public void onCreate(SQLiteDatabase db) {
		Log.i("HisWordsDBHelper", "create Database------------->");
		// The table takes its name from DB_NAME, so file and table are both hiswords_db. _id
		// autoincrements, so later rows get larger ids.
		db.execSQL("create table "+DB_NAME+"(_id integer primary key autoincrement," +
				"name text,link text)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		Log.i("HisWordsDBHelper", "update Database------------->");
		// Any version change drops every stored word and rebuilds an empty table, with no data
		// carried over.
		db.execSQL("DROP TABLE IF EXISTS "+DB_NAME);
		onCreate(db);
	}
	
	/**
	 * 清空表
	 * 
	 * @param db
	 * @param tableName
	 */
	public static void clean(SQLiteDatabase db,String tableName) {
		// Emptying works by dropping and recreating the table, so tableName goes straight into the
		// SQL and this schema must stay in step with onCreate.
		db.execSQL("DROP TABLE IF EXISTS "+tableName);
		Log.i("HisWordsDBHelper","sql_name="+ tableName);
		db.execSQL("create table "+ tableName +"(_id integer primary key autoincrement," +
				"name text,link text)");
	}
	
	/**
	 * 遍历所有，name或link为空的条目直接删除
	 */
	public static void query(SQLiteDatabase db,List<SearchListItem> items) {
		String table = HisWordsDBHelper.DB_NAME;
		String[] columns = new String[]{"_id","name","link"};
		String orderBy = "_id";
		// The third argument of query is the selection, so "_id" acts as the WHERE clause. Every
		// autoincrement id, starting at 1, satisfies it, so all rows come back.
		Cursor cursor = db.query(
				table,			//表名 
				columns, 	//要查询的列，其他没有查询到的列会用null补上	
				orderBy,		//查询条件: "name like ?and age=?"	
				null,			//查询条件，可以通过"?"占位符来代表一个参数  
				null,			//分组由于统计查询结果
				null,			//分组的条件，对group by统计的结果进行筛选 
				null			//排序	 "id desc"
				);
		
		int id;
		String name;
		String link;
		SearchListItem item = null;
		while(cursor.moveToNext()) {
			item = new SearchListItem();
			id = cursor.getInt(cursor.getColumnIndex("_id"));
			name = cursor.getString(cursor.getColumnIndex(FIELD_NAME));
			link = cursor.getString(cursor.getColumnIndex(FIELD_LINK));
			item.str = name;
			item.link = link;
			// Rows missing either field are deleted while the cursor is still being read, so they
			// never reach items. For example, a row with name "abc" and a null link is deleted
			// rather than listed.
			if(item.str == null || item.link == null ){
				String whereClause = "_id=?";
				String[] whereArgs = {Integer.toString(id)};
				db.delete(HisWordsDBHelper.DB_NAME, whereClause, whereArgs);
			}else{
				items.add(item);
			}
		}
		db.close();
		cursor.close();
	}
	
	/**
	 * 插入 
	 *
	 */
	public static void insert(SQLiteDatabase db,SearchListItem item) {
		String table = HisWordsDBHelper.DB_NAME;
		ContentValues values = new ContentValues();
		// A null field is stored as SQL NULL, and the next query call then deletes that row.
		values.put(HisWordsDBHelper.FIELD_NAME, item.str);
		values.put(HisWordsDBHelper.FIELD_LINK, item.link);
		db.insert(table, null, values);
		db.close();
	}
	
	/**
	 * 删除同名条目 
	 *
	 */
	public static void delete(SQLiteDatabase db,SearchListItem val) {
		// 查询获得游标
		List<SearchListItem> items =new ArrayList<SearchListItem>();
		// 查询整个表所有数据
		String[] columns = new String[] {"_id", HisWordsDBHelper.FIELD_NAME, HisWordsDBHelper.FIELD_LINK};
		Cursor cursor = db.query(HisWordsDBHelper.DB_NAME, columns, "_id", null, null, null, null);
		// -1 means no match. The loop keeps going after a match, so with duplicates at ids 3 and 8
		// position ends as 8 and only that row is deleted.
		int position=-1; 
		while (cursor.moveToNext()) {
			SearchListItem item =new SearchListItem();
			int id = cursor.getInt(cursor.getColumnIndex("_id"));
			item.str = cursor.getString(cursor.getColumnIndex(FIELD_NAME));
			item.link = cursor.getString(cursor.getColumnIndex(FIELD_LINK));
			// TextUtils.equals treats two nulls as equal, so a stored null link matches a val
			// whose link is null.
			if (TextUtils.equals(item.str, val.str) && TextUtils.equals(item.link, val.link)) {		
				position=id;
			}
			items.add(item);//取出所有数据
		}		
		Log.i("HisWordsDBHelper", "position = "+position);
		if(position!= -1){	
			String whereClause = "_id=?";
			String[] whereArgs = {Integer.toString(position)};
			db.delete(DB_NAME, whereClause, whereArgs);
		}
		db.close();
		cursor.close();	
	}
	
	/**
	 * 删除头部数据(最早的) 
	 * 
	 */
	public static void delete_headdata(SQLiteDatabase db){
		String[] columns = new String[] {"_id", HisWordsDBHelper.FIELD_NAME, HisWordsDBHelper.FIELD_LINK};
		Cursor cursor = db.query(HisWordsDBHelper.DB_NAME, columns, "_id", null, null, null, null);	
		cursor.moveToNext();
		SearchListItem item = new SearchListItem();
		int id = cursor.getInt(cursor.getColumnIndex("_id"));
		item.str = cursor.getString(cursor.getColumnIndex(FIELD_NAME));
		item.link = cursor.getString(cursor.getColumnIndex(FIELD_LINK));
		String whereClause = "_id=?";
		String[] whereArgs = {Integer.toString(id)};
		// The delete uses the _id of the first row the cursor returned, so each call removes one
		// row.
		db.delete(DB_NAME, whereClause, whereArgs);
		db.close();
		cursor.close();	
	}
}
