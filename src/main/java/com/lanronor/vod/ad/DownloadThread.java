/*
 * Downloads the file behind one ad item's link on its own thread and records success in the ad
 * database. run opens an HTTP connection and, on a 200 reply, hands the body to saveToLocal.
 * saveToLocal writes the file into the app's private files under the link's last path segment, or
 * to BOOT_AD_PATH for refid 1. updateFileStatus sets download_finish to 1 only when the bytes
 * written equal the reported length or the length is unknown. Otherwise the row stays at 0 for
 * checkDBAdItem to pick up on a later start.
 */
package com.lanronor.vod.ad;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Timer;

public class DownloadThread extends Thread{
	
	public static final String TAG="DownloadThread";
	
	public static final String BOOT_AD_PATH="/data/local/bootanimation.zip";
	
	/**
	 * ad file need to be download
	 */
	private AdItemBean adItem;
	
	private Context context;
	
	int retryTimes=0;
	
	private Timer waitTimer;
	
	public DownloadThread(AdItemBean item,Context context,int retryTimes) {
		this.adItem=item;
		this.context=context;
		this.retryTimes=retryTimes;
	}

	@Override
	public void run() {
		Log.i(TAG, "image file name :"+adItem.getAdLink()+",start download file");
		String imagePath=adItem.getAdLink();
		Log.i(TAG, "------------------------imagePath="+imagePath);
		//create the image url
		URL imageUrl;
		try {
			imageUrl = new URL(imagePath);
			// A link whose scheme opens a non-HTTP connection fails this cast, and the last catch
			// reports it.
			HttpURLConnection connection=(HttpURLConnection)imageUrl.openConnection();
			connection.setRequestProperty("Content-Type", "application/octet-stream");
			// Asking for identity encoding keeps the body uncompressed, so the content length can
			// be compared with the bytes written.
			connection.setRequestProperty("Accept-Encoding", "identity");
			connection.setConnectTimeout(30000);
			connection.setReadTimeout(30000);
			connection.connect();
			
			int retCode=connection.getResponseCode();
			
			Log.i(TAG, "retCode="+retCode);
			
			// -1 when the server sends no length, which saveToLocal accepts as complete.
			int serverFileLength=connection.getContentLength();
			
			// Any other status skips saving and leaves the item's row unfinished. Exceptions below
			// are only logged, and no retry is scheduled here.
			if(retCode == HttpURLConnection.HTTP_OK){
				InputStream inputStream=connection.getInputStream();
				
				//save the image file to the app's files directory
				saveToLocal(inputStream, serverFileLength);
			}
			
			connection.disconnect();
			
		} catch (MalformedURLException e) {
			e.printStackTrace();
			Log.e(TAG, "MalformedURLException");
		} catch (IOException e) {
			Log.e(TAG, "IOException");
			e.printStackTrace();
		} catch (ClassCastException e){
			Log.e(TAG, "file url error,convert ftp to http,see the image file path");
		}
	}
	
	
	
	/**
	 * save stream to local storage
	 * @param inputStream
	 * @param serverFileLength
	 */
	public void saveToLocal(InputStream inputStream,int serverFileLength){
		BufferedInputStream bufferedStream=new BufferedInputStream(inputStream);
		
		String urlString=adItem.getAdLink();
		String detailInfo[]=urlString.split("/");
		// Must be derived the same way as in DatabaseUtils, which deletes files by this name.
		String fileName=detailInfo[detailInfo.length-1];//ap_1920x1080.jpg
		
		try {
			FileOutputStream outputStream=null;
			if (adItem.getRefId() == 1){//启动类型广告
				try{
					Process process=Runtime.getRuntime().exec("adb shell chmod 777 /data/local");
					
					BufferedReader bufferedReader=new BufferedReader(new InputStreamReader(process.getInputStream()));
					
					Log.i(TAG,"change authority success="+bufferedReader.readLine());
					
					// If this throws, the catch leaves outputStream null and the method returns
					// without writing.
					outputStream=new FileOutputStream(BOOT_AD_PATH);
					
					Log.i(TAG, "write "+BOOT_AD_PATH+"success");
				}catch(Exception e){
					Log.e(TAG, "change authority failed e:"+e.getMessage());
				}				
			}else{
				//openFileOutput without MODE_APPEND replaces the original file
				outputStream=context.openFileOutput(fileName, Context.MODE_WORLD_READABLE);
			}
			//the output stream could not be opened
			if(outputStream == null){
				return;
			}
			int len=0;
			int hasWriteSize = 0;
			byte[] buffer=new byte[1024*2];
			// Copies in 2 KB chunks until end of stream, counting bytes for the completeness
			// check.
			while((len=bufferedStream.read(buffer)) != -1){
				outputStream.write(buffer, 0, len);
				hasWriteSize += len;
			}
			outputStream.flush();
			outputStream.close();
	
			Log.i(TAG, "============hasWriteSize="+hasWriteSize+" --------------serverFileLength="+serverFileLength);
			//serverFileLength == -1 表示未获取到文件大小
			if (serverFileLength == -1 || hasWriteSize == serverFileLength){//文件完整下载后将数据库中对应的值置1
				updateFileStatus(adItem);
				if (adItem.getRefId() == 1){
					Process process;
					process = Runtime.getRuntime().exec(new String[]{"chmod", "644", BOOT_AD_PATH});
					BufferedReader bufferedReader=new BufferedReader(new InputStreamReader(process.getInputStream()));
					Log.i(TAG,"change authority success="+bufferedReader.readLine());
				}
			}
			inputStream.close();
		} catch (FileNotFoundException e) {
			Log.e(TAG, "FileNotFoundException*****"+e.getMessage()+"  result=");
			
		} catch (IOException e) {
			e.printStackTrace();
		}
		Log.i(TAG, "download "+fileName +" finish");
	}
	
	/**
	 * update the item status to finished
	 * @param bean
	 */
	public void updateFileStatus(AdItemBean bean){
		// Uses its own helper and handle rather than one shared with DatabaseUtils. The id is an
		// int, so it is concatenated without quoting.
		DatabaseHelper helper=new DatabaseHelper(context);
		SQLiteDatabase database=helper.getWritableDatabase();
		if(database != null){
			String sql="update "+DatabaseHelper.AD_ITEM_TABLE+
					" set "+"download_finish=1"+" where id="+bean.getId();
			Log.i(TAG, "updateSql="+sql);
			database.execSQL(sql);
			database.close();
		}
	}
}
