/*
 * Keeps the local ad database in step with the ad info XML read through CommonUtils. adDataInit is
 * the entry point, and it takes one of three paths. With no stored version, it parses the XML,
 * inserts the version, classifications and items, and starts a download thread for each item. With
 * a stored version that differs from the XML's, it reads the stored tree back through
 * getLocalAdMap and reconciles the two in versionCompare. With an equal version, it only restarts
 * downloads for items still marked unfinished. Each method that touches the database opens its own
 * handle from the helper and closes it before returning. Inserts are built as SQL text by
 * buildInsertSql from value arrays in table column order.
 */
package com.lanronor.vod.ad;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.SparseArray;

import com.lanronor.vod.utils.Log;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 
 *@Description:
 * database process utils
 */
public class DatabaseUtils {
	public static final String TAG="DatabaseUtils";
	
	/**
	 * The DatabaseHelper created in the constructor; every database method asks it for a fresh
	 * handle.
	 */
	private SQLiteOpenHelper databaseHelper;
	
	private XmlUtils xmlUtils;
	
	private CommonUtils commonUtils;
	
	/**
	 * Used to fetch the ad info stream and to delete downloaded files, and passed to every
	 * DownloadThread.
	 */
	private Context context;
	
	
	public DatabaseUtils(Context context){
		this.context=context;
		databaseHelper=new DatabaseHelper(context);
		commonUtils=new CommonUtils();
		xmlUtils=new XmlUtils();
	}
	
	/**
	 * initialize ad data ,compare from database.if adinfo in database
	 * is older then local file.then update the database equal to latest.
	 */
	public void adDataInit(){
		//1.get the version from local database
		String localVersion=getLocalVersion();
		// A non-null result means an earlier run of the initial-load branch already wrote the
		// version row.
		if(localVersion != null){
			Log.i(TAG, "*******************local ad version="+localVersion);
			// The ad info stream is requested here only to read its version; the full parse below
			// asks for a new stream.
			String serverVersionStr=XmlUtils.parseAdInfoForVersion(commonUtils.getAdInfoStream(context));
			// A missing or empty server version stops everything, including the restart of
			// unfinished downloads.
			if(serverVersionStr == null ||"".equals(serverVersionStr)){
				Log.e(TAG, "---------------------------------:server adinfo file error!");
				return;
			}
			//2.compare with the version from server
			if(!serverVersionStr.equals(localVersion)){
				InputStream inputStream=commonUtils.getAdInfoStream(context);
				
				SparseArray<AdClassificationBean> serverAdMap=xmlUtils.parseAdInfo(inputStream);
				
				//if the version is old .then update the lastest version
				SparseArray<AdClassificationBean> currentMap=getLocalAdMap();
				
				// Downloads start here only for new classifications or ones whose ver changed;
				// unfinished items in unchanged classifications are retried only on the
				// equal-version branch.
				versionCompare(currentMap, serverAdMap);
				
				//3.update the local version
				SQLiteDatabase database=databaseHelper.getWritableDatabase();
				if(database != null){
					// The update has no where clause, so it rewrites every row of the table that
					// initial load filled with one row. Embedded double quotes are doubled so the
					// value stays inside its quoted literal.
					String sql="update "+DatabaseHelper.AD_CONSTANTS_TABLE+
							" set "+"ad_version="+"\""+serverVersionStr.replace("\"", "\"\"")+"\"";
					database.execSQL(sql);
					database.close();
				}
				
			}else{
				//4.start check db ad_item table, if there are unfinished items.start download them
				checkDBAdItem();
			}
		}else{
			//data initialize
			Log.i(TAG, "*******************local ad version is null");
			// First run: the whole XML is parsed, and the parser's recorded version string is read
			// back below.
			InputStream inputStream=commonUtils.getAdInfoStream(context);
			
			SparseArray<AdClassificationBean> map=xmlUtils.parseAdInfo(inputStream);
			
			// Nothing is written when the version or the map is missing, so the next call takes
			// this branch again.
			if(xmlUtils.getAdInfoVersionStr() == null || "".equals(xmlUtils.getAdInfoVersionStr())){
				
				Log.e(TAG, "return");
				return;
			}
			
			if(map == null || map.size() <=0 ){
				Log.e(TAG, "map == null"+(map == null));
				return;
			}
			
			//1.get writable database
			SQLiteDatabase database=databaseHelper.getWritableDatabase();
			
			if(database != null){
				//2..insert data into database
				//insert version data
				
				String sql="insert into "+DatabaseHelper.AD_CONSTANTS_TABLE+
						"(ad_version)"+" values ("+"\""+xmlUtils.getAdInfoVersionStr().replace("\"", "\"\"")+"\""+")";
				
				Log.e(TAG, "sql="+sql);
				
				database.execSQL(sql);
				
				//insert ad classification info
				for(int i=0;i<map.size();i++){					
					AdClassificationBean bean=map.valueAt(i);
					
					// Values follow ad_classification column order: typeid, typename, ver.
					String [] classificationParam={Integer.toString(bean.getAdClassificationId()),bean.getAdClassificationName(),
										Integer.toString(bean.getVer())};
					
					sql=buildInsertSql(DatabaseHelper.AD_CLASSIFICATION_TABLE, null, classificationParam);
					
					database.execSQL(sql);
					
					List<AdItemBean> itemBeans=bean.getAdItemBeans();

					for(AdItemBean itemBean:itemBeans){
						// The row is inserted before its thread starts, so the thread's final
						// download_finish update finds the row.
						String [] adItemParam=buildParamValues(itemBean);
						sql=buildInsertSql(DatabaseHelper.AD_ITEM_TABLE, null,adItemParam);
						//insert item info
					    database.execSQL(sql);
					    Log.e(TAG, "sql2="+buildInsertSql(DatabaseHelper.AD_ITEM_TABLE, null, adItemParam));
						// Retry count 0 is passed. Each item gets its own thread, so many
						// downloads can run at once.
						DownloadThread thread=new DownloadThread(itemBean, context, 0);
						thread.setName("com.lanronor.vod.DownloadThread");
						thread.start();
					}	
				}

				// Closing here doesn't affect the started threads; each opens its own handle
				// through a new DatabaseHelper.
				database.close();
			}
		}

	}
	
	/**
	 * get the version from local database
	 * @return
	 */
	public String getLocalVersion(){
		// Stays null when the table has no rows, which adDataInit reads as never initialised.
		String version=null;
		SQLiteDatabase db=databaseHelper.getReadableDatabase();
		if(db != null){
			Cursor cursor=db.query(DatabaseHelper.AD_CONSTANTS_TABLE, new String[]{"ad_version"}, null, null, null, null, null);
			
			// If several rows exist, the last one the query returns wins.
			while(cursor.moveToNext()){
				version=cursor.getString(cursor.getColumnIndex("ad_version"));
			}
			cursor.close();
			db.close();
		}

		return version;
	}
	
	
	/**
	 * get local ad info sparse array
	 * @return
	 */
	public SparseArray<AdClassificationBean>getLocalAdMap(){
		// Null only when no handle is obtained; an empty classification table yields an empty map.
		SparseArray<AdClassificationBean> map=null;
		SQLiteDatabase db=databaseHelper.getReadableDatabase();
		if(db != null){
			Cursor adClassificationCursor=db.query(DatabaseHelper.AD_CLASSIFICATION_TABLE, null, null,null, null, null, null);
			
			map=new SparseArray<AdClassificationBean>();
			while(adClassificationCursor.moveToNext()){
				
				AdClassificationBean classificationBean=new AdClassificationBean();
				
				int typeid=adClassificationCursor.getInt(adClassificationCursor.getColumnIndex("typeid"));
				classificationBean.setAdClassificationId(typeid);
				
				classificationBean.setAdClassificationName(adClassificationCursor.getString(adClassificationCursor.getColumnIndex("typename")));
						
				classificationBean.setVer(adClassificationCursor.getInt(adClassificationCursor.getColumnIndex("ver")));
				//find item info by ad_item's field "refid"
				Cursor cursor=db.rawQuery("select * from "+DatabaseHelper.AD_ITEM_TABLE+" where refid = ?", new String[]{Integer.toString(typeid)});
				List<AdItemBean> adItemBeans=buildAdItemBean(cursor);
				classificationBean.setAdItemBeans(adItemBeans);
				cursor.close();
				// Keyed by typeid so versionCompare can look classifications up by id from either
				// side.
				map.put(typeid,classificationBean);
			}
			adClassificationCursor.close();
			db.close();
		}
		
		return map;
	}
	
	/**
	 * build AdItemBean class by cursor
	 * @param cursor
	 * @return
	 */
	public List<AdItemBean> buildAdItemBean(Cursor cursor){
		// Reads from the cursor's current position to its end and leaves closing to the caller.
		// Columns are found by name, so the query must select all of them.
		List<AdItemBean> itemBeans=new ArrayList<AdItemBean>();
	
		while(cursor.moveToNext()){
			AdItemBean itemBean=new AdItemBean();
			
			int id=cursor.getInt(cursor.getColumnIndex("id"));
			itemBean.setId(id);
			String typename=cursor.getString(cursor.getColumnIndex("typename"));
			itemBean.setAdType(typename);
			
			int width=cursor.getInt(cursor.getColumnIndex("width"));
			itemBean.setAdWidth(width);
			
			int height=cursor.getInt(cursor.getColumnIndex("height"));
			itemBean.setAdHeight(height);
			
			int size=cursor.getInt(cursor.getColumnIndex("size"));
			itemBean.setAdSize(size);
			
			String title=cursor.getString(cursor.getColumnIndex("title"));
			itemBean.setAdTitle(title);
			
			String link=cursor.getString(cursor.getColumnIndex("link"));
			itemBean.setAdLink(link);
			
			int duration=cursor.getInt(cursor.getColumnIndex("duration"));
			itemBean.setAdDuration(duration);
			
			int refid=cursor.getInt(cursor.getColumnIndex("refid"));
			itemBean.setRefId(refid);
			
			long played_times=cursor.getLong(cursor.getColumnIndex("played_times"));
			itemBean.setPlayedTimes(played_times);
			
			int download_finish=cursor.getInt(cursor.getColumnIndex("download_finish"));
			itemBean.setDownloadFinish(download_finish);
			
			itemBeans.add(itemBean);
		}
		return itemBeans;
	}
	
	/**
	 * check version to decide ,if update the database
	 * @param current
	 * @param server
	 */
	public void versionCompare(SparseArray<AdClassificationBean> current,SparseArray<AdClassificationBean> server){
		// A null map on either side means nothing was read or parsed, so no row or file is
		// touched.
		if(current == null || server == null){
			return;
		}
		
		SQLiteDatabase db=databaseHelper.getWritableDatabase();
		if(db != null){
			//delete the difference item
			for(int i=0;i<current.size();i++){
				//if the typeid can not find in server, delete it
				AdClassificationBean bean=server.get(current.keyAt(i));
				if( bean == null){
					int rows=db.delete(DatabaseHelper.AD_CLASSIFICATION_TABLE, "typeid=?", new String[]{Integer.toString(current.keyAt(i))});
					Log.i(TAG, "delete ad_classification row:"+rows);
					rows=db.delete(DatabaseHelper.AD_ITEM_TABLE, "refid=?", new String[]{Integer.toString(current.keyAt(i))});
					Log.i(TAG, "delete ad_item row:"+rows);
					AdClassificationBean cBean=current.valueAt(i);
					List<AdItemBean> itemBeans=cBean.getAdItemBeans();
					for(AdItemBean itemBean:itemBeans){
						String url=itemBean.getAdLink();
						// The file name is the link's last path segment, the same name saveToLocal
						// wrote, e.g. a link ending "/img/a.jpg" gives "a.jpg".
						String[] detailInfo=url.split("/");
						String fileName=detailInfo[detailInfo.length-1];
						// Items with refid 1 were written to BOOT_AD_PATH rather than app storage,
						// so that file is removed as well. deleteFile on the segment name still
						// runs afterwards.
						if (itemBean.getRefId() == 1){//启动类型广告
							boolean deleted=new File(DownloadThread.BOOT_AD_PATH).delete();
							Log.i(TAG, "delete boot ad result"+deleted);
						}
						
						//delete the file 
						context.deleteFile(fileName);
					}
				}
			}
			
			//insert new classifications and update changed ones
			for(int i=0;i<server.size();i++){
				AdClassificationBean adClassificationBean=server.valueAt(i);
				int classificationId=adClassificationBean.getAdClassificationId();
				
				AdClassificationBean currentClassificationBean=current.get(classificationId);
				
				//add new items
				if(currentClassificationBean == null){
					//1.insert ad_classification infos
					String [] classificationParam={Integer.toString(adClassificationBean.getAdClassificationId()),adClassificationBean.getAdClassificationName(),
										Integer.toString(adClassificationBean.getVer())};
					String sql=buildInsertSql(DatabaseHelper.AD_CLASSIFICATION_TABLE, null, classificationParam);
					db.execSQL(sql);
					
					//2.insert item infos
					List<AdItemBean> itemBeans=adClassificationBean.getAdItemBeans();

					for(AdItemBean itemBean:itemBeans){
						String [] adItemParam=buildParamValues(itemBean);
						sql=buildInsertSql(DatabaseHelper.AD_ITEM_TABLE, null,adItemParam);
					    db.execSQL(sql);
						//download the image once its row exists
						DownloadThread thread=new DownloadThread(itemBean, context, 0);
						thread.setName("com.ott.qingsi.ad.DownloadThread");
						thread.start();
					}
				}
				//update items
				if(currentClassificationBean != null){
					//if the vers are defferent. update the items of the typename
					if(adClassificationBean.getVer() != currentClassificationBean.getVer()){
						//update the version
						String updateVerSql="update "+DatabaseHelper.AD_CLASSIFICATION_TABLE+" set ver="+adClassificationBean.getVer()+" where typeid="+classificationId;
						Log.i(TAG, "updateVerSql="+updateVerSql);
						db.execSQL(updateVerSql);
						//update the ad_item
						//1.delete all items of the classification from database
						int affectRows=db.delete(DatabaseHelper.AD_ITEM_TABLE, "refid=?", new String[]{Integer.toString(classificationId)});
						
						Log.i(TAG, "affect rows="+affectRows+"=============refid="+classificationId);
						//2.delete all files of the classification from  local directory
						List<AdItemBean> currentItemBeans=currentClassificationBean.getAdItemBeans();
						// Old files are deleted before new downloads start, because new items may
						// reuse the same file names and a later deletion would remove the fresh
						// files.
						for(AdItemBean itemBean:currentItemBeans){
							String url=itemBean.getAdLink();
							String[] fileURLInfo=url.split("/");
							String fileName=fileURLInfo[fileURLInfo.length-1];
							context.deleteFile(fileName);
						}
						
						//insert
						List<AdItemBean> serverItemBeans=adClassificationBean.getAdItemBeans();
						for(AdItemBean itemBean:serverItemBeans){
							//add to database
							String [] adItemParam=buildParamValues(itemBean);
							String  sql=buildInsertSql(DatabaseHelper.AD_ITEM_TABLE, null,adItemParam);
						    db.execSQL(sql);
							//start the download thread once its row exists
							DownloadThread thread=new DownloadThread(itemBean, context, 0);
							thread.setName("com.ott.qingsi.ad.DownloadThread");
							thread.start();
						}
					}
				}
			}			

			// One handle serves both passes and is closed at the end; there is no transaction, so
			// a failure midway leaves earlier changes applied.
			db.close();
		}
		
	}
	
	/**
	 * @param tableName
	 * @param params
	 * @param paramValues
	 * @return sql statement
	 */
	public String buildInsertSql(String tableName,String params[],String[] paramValues){
		StringBuilder builder=new StringBuilder();
		// Invalid input returns an empty string, not null.
		if(tableName == null || "".equals(tableName) || paramValues == null || paramValues.length<=0){
			Log.e(TAG, "param error,please check parameters");
			Log.i(TAG, "build sql="+builder.toString());
			return builder.toString();
		}
		
		// Without a column list, values must cover every column in table order. For example,
		// {"5","boot","1"} gives insert into ad_classification values("5","boot","1").
		if(params == null){
			builder.append("insert into ");
			builder.append(tableName);
			builder.append(" values(");
			for(String param:paramValues){
				builder.append("\"");
				//double quotes inside a value are escaped by doubling them
				builder.append(String.valueOf(param).replace("\"", "\"\""));
				builder.append("\"");
				builder.append(",");
			}
			// paramValues is non-empty here, so the loop always leaves a trailing comma to remove.
			builder.deleteCharAt(builder.length()-1);
			builder.append(")");
		}
		//conditional sentence
		if(params != null && params.length == paramValues.length){
			builder.append("insert into ");
			builder.append(tableName);
			builder.append("(");
			for(String param:params){
				builder.append(param);
				builder.append(",");
			}
			builder.deleteCharAt(builder.length()-1);
			builder.append(") values(");
			for(String param:paramValues){
				builder.append("\"");
				builder.append(String.valueOf(param).replace("\"", "\"\""));
				builder.append("\"");
				builder.append(",");
			}
			builder.deleteCharAt(builder.length()-1);
			builder.append(")");
		}
		Log.i(TAG, "build sql="+builder.toString());
		return builder.toString();
	}
	
	/**
	 * build sql statement parameters
	 * @param itemBean
	 * @return
	 */
	public String[] buildParamValues(AdItemBean itemBean){
		// The order must mirror the ad_item columns (id, typename, width, height, size, title,
		// link, duration, refid, played_times, download_finish), because buildInsertSql is called
		// without column names.
		String paramValues[]={
				
				Integer.toString(itemBean.getId()),itemBean.getAdType(),Integer.toString(itemBean.getAdWidth()),Integer.toString(itemBean.getAdHeight()),
				Long.toString(itemBean.getAdSize()),itemBean.getAdTitle(),itemBean.getAdLink(),	Integer.toString(itemBean.getAdDuration()),
				Integer.toString(itemBean.getRefId()),Long.toString(itemBean.getPlayedTimes()),Integer.toString(itemBean.getDownloadFinish())					
		};
		return paramValues;
	}
	
	/**
	 * if there is item in database ,and it's status is not finish.
	 * than start a DownloadThread to check the ad file
	 */
	public void checkDBAdItem(){
		// A readable handle is enough because rows are only selected; each thread marks its own
		// row finished later.
		SQLiteDatabase database=databaseHelper.getReadableDatabase();
		if(database != null){
			String sql="select * from "+DatabaseHelper.AD_ITEM_TABLE+
					" where download_finish=?";
			// Only rows still at 0 are picked, so complete files are not fetched again, while rows
			// whose length check failed are retried on each run with an unchanged version.
			Cursor cursor=database.rawQuery(sql, new String[]{"0"});
			List<AdItemBean> beans=null;
			if(cursor != null && cursor.getCount()>0){
				 beans=buildAdItemBean(cursor);
				if(!beans.isEmpty()){
					for(AdItemBean bean:beans){
						DownloadThread thread=new DownloadThread(bean, context, 0);
						thread.setName("com.ott.qingsi.ad.DownloadThread");
						thread.start();
					}
				}
				// beans is non-null here because this log sits inside the count check.
				Log.i(TAG, "check db finish ,"+beans.size()+"need to be download");
			}
			if(cursor != null)
				cursor.close();
			database.close();
		}
	}
}
