/*
 * Shows a list of videos read from a text file named by VIDEOFILENAME, looking first on mounted
 * volumes found by parsing the output of "df" and then in the app's files directory. VideoListTask
 * parses the file off the UI thread and copies a volume's file into the local directory. Its
 * onPostExecute then switches between the list and the no-data views. A media-mount broadcast,
 * registered in onResume and unregistered in onPause, repeats the volume search when a volume
 * appears. Tapping an item passes the item's url to an external player if that player's launcher
 * package is installed; otherwise a dialog offers to download an installer through FinalHttp and
 * open it with the package installer.
 */
package com.lanronor.vod.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lanronor.vod.R;
import com.lanronor.vod.ottxml.Video;
import com.lanronor.vod.ottxml.VideoList;
import com.lanronor.vod.utils.Log;
import com.lanronor.vod.xmlclass.CloudAdapter;
import com.umeng.analytics.MobclickAgent;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.HttpHandler;

public class BaiduCloudActivity extends BaseActivity {
	
	/**
	 * The same name is used for the local copy, so the clear button's delete removes only that
	 * copy and never a file on a volume.
	 */
	private final String VIDEOFILENAME = "videolist.txt";
	/**
	 * Written by the background task and read by the UI thread; item positions from the list view
	 * index straight into it.
	 */
	List<Video> videoList = null;
	VideoListTask videolistTask = null;
	TextView nodataTips = null;
	private ImageView nodataTips_image;
	ListView videoListView = null;
	CloudAdapter cloudVideoAdapter = null;
	
	/**
	 * Refreshed on each onResume by isInstall; decides whether a tap launches the player or offers
	 * the download.
	 */
	boolean isInstall = true;
	static String apkUrl="http://bcscdn.baidu.com/bcs-cdn/tvhome/BaiduCloud2TV-PUBLIC-release-3.2.3.3.0108.apk";
	/**
	 * Lives under the app's own data directory; the chmod calls made before InstallApk widen the
	 * modes of its folders and file so the installer can read them.
	 */
	static String downloadApkPath="/data/data/com.lanronor.vod/download/BaiduCloud2TV.apk";
	static final String BAIDUPACKAGENAME="com.baidu.tv.app";
	private AlertDialog dialog=null;
	private ProgressDialog progressDialog=null;
	private boolean cancel=false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cloud);
		
		Map<String, String> taps = new HashMap<String, String>();
		taps.put("type", getString(R.string.title_BaiduCloud));

		MobclickAgent.onEvent(this, "yh_vod_hometype", taps);

		nodataTips = (TextView)findViewById(R.id.nodata_tips);
		nodataTips_image = (ImageView)findViewById(R.id.nodata_tips_image);
		videoListView = (ListView)findViewById(R.id.cloud_listview);
		clearButton = (Button)findViewById(R.id.usb_data_clear_btn);
		
		// localFile must be set before any VideoListTask runs, because the task compares against
		// it to decide whether to copy.
		localFile = getFilesDir().getPath();
		if(usbPaths != null ){
			usbPaths.clear();
		}
		// Volumes are searched in df order and the first one holding the list file wins, so at
		// most one task starts here.
		usbPaths = getDfContent();
		boolean isExits = false;
		for(int i = 0;i<usbPaths.size();i++){
			if(new File(usbPaths.get(i)+File.separator+VIDEOFILENAME).exists()){
				videolistTask = new VideoListTask(BaiduCloudActivity.this,usbPaths.get(i));
				videolistTask.execute(new String());
				isExits = true;
				break;
			}
		}
		
		
		// The local copy is loaded only when no volume has the file; if neither exists, no task
		// runs and the views keep their layout state.
		if(!isExits){
			if(new File(localFile+File.separator+VIDEOFILENAME).exists()){
				videolistTask = new VideoListTask(BaiduCloudActivity.this,localFile);
				videolistTask.execute(new String());
			}
		}
		
		videoListView.setOnItemClickListener(new VideoOnItemClickListener());
		
		clearButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The list is emptied in place, so the adapter that holds it shows nothing after
				// notifyDataSetChanged; a later mount broadcast can load a volume's file again.
				if (videoList != null) {
					videoList.clear();
				}
				if (cloudVideoAdapter != null) {
					cloudVideoAdapter.notifyDataSetChanged();
				}
				File file = new File(localFile + File.separator
						+ VIDEOFILENAME);
				if (file.exists()) {
					file.delete();
				}
				nodataTips.setVisibility(View.VISIBLE);
				nodataTips_image.setVisibility(View.VISIBLE);
				clearButton.clearFocus();
			}
		});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		// Pairs with registerReceiver in onResume, so the receiver is live only while the activity
		// is in the foreground.
		unregisterReceiver(mReceiver);
		MobclickAgent.onPageEnd(this.getClass().getSimpleName()); 
		MobclickAgent.onPause(this);
	}
	

	@Override
	protected void onResume() {
		super.onResume();
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(Intent.ACTION_MEDIA_MOUNTED);
		intentFilter.addAction(Intent.ACTION_MEDIA_UNMOUNTED);
		intentFilter.addAction(Intent.ACTION_MEDIA_REMOVED);
		// Media broadcasts carry a file: data URI, so without this scheme the filter would match
		// none of them.
		intentFilter.addDataScheme("file");
		registerReceiver(mReceiver, intentFilter);
		
		// Checked on every resume, so an install done through the download dialog is seen when the
		// user returns.
		isInstall=isInstall(this, BAIDUPACKAGENAME);
		
		MobclickAgent.onPageStart(this.getClass().getSimpleName());
		MobclickAgent.onResume(this);
	}
	
	@Override
	protected void onStop() {
		super.onStop();
	}
	
	/**
	 * Asks the package manager for launcher activities restricted to the package; any match counts
	 * as installed. A null or blank name returns false without a query, and the sort does not
	 * change the count. Example: a package with one launcher activity gives a list of size 1, so
	 * the result is true.
	 */
	public static boolean isInstall(Context mContext,String packageName){
		boolean  hasInstalled=false;
		if(packageName==null||packageName.trim().length()==0){
			return  hasInstalled;
		}
		PackageManager pm=mContext.getPackageManager();
		Intent mainIntent=new Intent(Intent.ACTION_MAIN,null);
		mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
		mainIntent.setPackage(packageName);
		List<ResolveInfo> packageList=pm.queryIntentActivities(mainIntent, PackageManager.GET_UNINSTALLED_PACKAGES);
		Collections.sort(packageList,new ResolveInfo.DisplayNameComparator(pm));
		if(packageList.size()>0){
			hasInstalled=true;
		}
		return  hasInstalled;
	}
	
	//自定义dialog,显示提示下载bdtv或取消
	private void showDownloadApkDialog(String tempMsg,final String tempPackageName) {
		// The positive button reuses a finished download already at downloadApkPath. Otherwise it
		// creates the missing folder, widens the modes of that folder and its parent, and starts
		// downloadApk. tempPackageName is never read.
		dialog = new AlertDialog.Builder(BaiduCloudActivity.this).setIcon(android.R.drawable.ic_dialog_info).setTitle("温馨提示:")
				.setMessage(tempMsg)
				.setPositiveButton(R.string.Sure,
								new DialogInterface.OnClickListener() {

										public void onClick(DialogInterface dialog,
												int whichButton) {
										cancel=false;
										if(new File(downloadApkPath).exists()){
											setDirFilePermission(new File(downloadApkPath));
											InstallApk(downloadApkPath);
										}else{
											File file=new File(downloadApkPath);
											if(!file.getParentFile().exists()){
												file.getParentFile().mkdirs();
												setDirFilePermission(file.getParentFile().getParentFile());
												setDirFilePermission(file.getParentFile());
											}
											downloadApk(apkUrl,downloadApkPath);
										}
								  }
				 }).setNegativeButton(R.string.Cancel, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog,int which) {
							dialog.dismiss();
				        }
				    }).create();
		dialog.show();
	}
	
	private FinalHttp finalHttp=null;
	private HttpHandler<File> httpHandler=null;
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			default:
				return;
			}
		}
	};
	/**
	 * finalHttp is created once and reused, while each call replaces httpHandler.
	 */
	private void downloadApk(String url,final String target) {
		if(finalHttp==null){
			finalHttp=new FinalHttp();
		}
		// 先下到临时文件，下完才改名，断掉的下载不会被当成完整的安装包
		httpHandler=finalHttp.download(url, target+".tmp", new AjaxCallBack<File>() {
			@Override
			public void onFailure(Throwable t, int errorNo,String strMsg) {
				super.onFailure(t, errorNo, strMsg);
			}
			@Override
			public void onLoading(long count, long current) {
				super.onLoading(count, current);
				// Example: with count 2,000,000 and current 500,000 the ratio 0.25 gives 25; when
				// current is 0 or equal to count, the value stays at 100.
				int progress=100;
				if(current != count && current != 0) {
					progress=(int)(((float)(current) / (float)count) * 100);
				}
				// Relies on onStart having already created progressDialog.
				progressDialog.setProgress(progress);
			}

			@Override
			public void onSuccess(File result) {
				super.onSuccess(result);
				progressDialog.dismiss();
				// The install runs only if the final file exists after the rename, so a failed
				// rename skips it.
				File file=new File(target);
				result.renameTo(file);
				Log.e("","apkAddrTask=file==="+file.exists());
				if(file.exists()) {
					BaiduCloudActivity.setDirFilePermission(file);
					InstallApk(target);
				}
			}

			@Override
			public void onStart() {
				super.onStart();
				downProgressDialog(target);
			}
		});
	}
	
	//自定义dialog
	private void downProgressDialog(String apkUrl) {
		Log.e("","downProgressDialog apkUrl==="+apkUrl);
		// A new dialog is made for each download; its max of 100 matches the percentages from
		// onLoading, and onSuccess dismisses it.
		progressDialog=new ProgressDialog(BaiduCloudActivity.this);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		progressDialog.setMessage("正在下载,请稍候...");
		progressDialog.setMax(100);
		progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
			}
		});

		progressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				  Log.e("","setOnDismissListener");
			}
		});
		progressDialog.show();
	}
	
	/**
	 * Applies mode 755 to a directory or 644 to a file through the shell chmod, without waiting
	 * for the command to finish; exceptions are printed, not thrown.
	 */
	public static void setDirFilePermission(File destDir) {
		int status = -1;
		try {
			if (destDir.isDirectory()) {
				Runtime.getRuntime().exec("chmod 755"+ " " + destDir);
			}
			if (destDir.isFile()) {
				Runtime.getRuntime().exec("chmod 644"+ " " + destDir);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (status != 0&&destDir.isFile()) {
			try {
				if (destDir.isDirectory()) {
					Runtime.getRuntime().exec("chmod 755" + " " + destDir);
				}
				if (destDir.isFile()) {
					Runtime.getRuntime().exec("chmod 644" + " " + destDir);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Opens the file URI as a package archive; the new-task flag is added because the installer
	 * activity is started outside this activity's stack.
	 */
	public void InstallApk(String path) {
		Intent intent = new Intent();
		intent.setAction(Intent.ACTION_VIEW);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setDataAndType(Uri.parse("file://" + path),
				"application/vnd.android.package-archive");
		startActivity(intent);
	}
	
	/**
	 * videoPath is the directory that holds the list file; the execute parameter is never read.
	 */
	class VideoListTask extends AsyncTask<String, String, Void> {
		private String videoPath;
		private Context mContext;
		VideoListTask(Context context,String path){
			mContext = context;
			videoPath = path;
		}
		
		@Override
		protected Void doInBackground(String... params) {
			
			try {
				// Runs on the background thread; an adapter still holding the old list sees it
				// emptied before the new list is assigned.
				if(videoList != null && videoList.size() > 0){
					videoList.clear();
				}
				videoList = VideoList.getVideoListFile(videoPath+File.separator+VIDEOFILENAME);
				// Copies only when the source is not the local file itself, so a volume's list is
				// still there after the volume is removed. If parsing or copying throws, the error
				// is printed and videoList keeps whatever was assigned.
				if(!(videoPath+File.separator+VIDEOFILENAME).equals(localFile+File.separator+VIDEOFILENAME)){
					copyFile(videoPath+File.separator+VIDEOFILENAME, localFile+File.separator+VIDEOFILENAME);
				}
			} catch (Exception e) {
				e.printStackTrace();
			} 
			
		
			return null;
		}
		
		@Override
		protected void onPostExecute(Void result) {
			// A null or empty list, including one left by a parse failure, shows the no-data views
			// instead of building an adapter.
			if(videoList != null && videoList.size() > 0){
				clearButton.clearFocus();
				nodataTips.setVisibility(View.GONE);
				nodataTips_image.setVisibility(View.GONE);
				cloudVideoAdapter = new CloudAdapter(mContext,R.layout.cloud_videoitem);
				cloudVideoAdapter.setCloudData(videoList);
				videoListView.setAdapter(cloudVideoAdapter);
				videoListView.requestFocus();
			} else {
				nodataTips.setVisibility(View.VISIBLE);
				nodataTips_image.setVisibility(View.VISIBLE);
				clearButton.clearFocus();
			}
			
		}
	}
	
	/**
	 * Streams the source in 5120-byte chunks, overwriting targetFile. Both streams close in
	 * finally, so an IOException still reaches the caller after cleanup. Example: a 12,288-byte
	 * file takes reads of 5120, 5120 and 2048 bytes, then read returns -1.
	 */
	public static void copyFile(String sourceFile,String targetFile) throws IOException{  
		Log.e("","sourceFile====="+sourceFile+"===targetFile==="+targetFile);
        BufferedInputStream inBuff=null;  
        BufferedOutputStream outBuff=null;  
        try {
            // 新建文件输入流并对它进行缓冲   
            inBuff = new BufferedInputStream(new FileInputStream(sourceFile));  
               
            // 新建文件输出流并对它进行缓冲   
            outBuff = new BufferedOutputStream(new FileOutputStream(targetFile));  
            // 缓冲数组   
            byte[] b = new byte[1024 * 5];    
            int len;    
            while ((len =inBuff.read(b)) != -1) {    
            	outBuff.write(b, 0, len);  
            }  
            // 刷新此缓冲的输出流   
            outBuff.flush();  

        } finally {  
            // 关闭流  
            if (inBuff != null)  
            	inBuff.close();  
            if (outBuff != null)  
            	outBuff.close();
           
        }  
        
   
    }  

	Button clearButton = null;
	BroadcastReceiver mReceiver = new BroadcastReceiver() {		
		@Override
		public void onReceive(Context context, Intent intent) {
			// Only mount events start a rescan; unmount and removal are received but leave the
			// shown list as it is.
			boolean isLink=Intent.ACTION_MEDIA_MOUNTED.equals(intent.getAction());
			try {
				if (isLink) {
					if(usbPaths != null ){
						usbPaths.clear();
					}
					usbPaths = getDfContent();
					// Unlike onCreate, there is no local fallback here: if no volume has the file,
					// nothing changes, and any exception is silently dropped.
					for(int i = 0;i<usbPaths.size();i++){
						if(new File(usbPaths.get(i)+File.separator+VIDEOFILENAME).exists()){
							videolistTask = new VideoListTask(BaiduCloudActivity.this,usbPaths.get(i)+File.separator);
							videolistTask.execute(new String());
							break;
						}
					}
				}
			} catch (Exception e) {
			}
		}
	};
	
	private List<String> usbPaths = null;
	/**
	 * Runs df, waits for it to exit, and takes the first column of each line after the header as a
	 * mount path, skipping the listed system mounts. Example: a line starting "/mnt/usb/sda1  1G"
	 * yields "/mnt/usb/sda1". On any exception, the paths collected so far are returned, possibly
	 * none.
	 */
	private List<String> getDfContent(){
		List<String> usbPath = new ArrayList<String>();
		try{
			Process process = Runtime.getRuntime().exec("df");
	        BufferedReader br = new BufferedReader(new InputStreamReader(process.getInputStream()));
	        StringBuffer sb = new StringBuffer();
	        process.waitFor();
	        for (String line = br.readLine(); line != null; line = br.readLine()) {
	            if(line.contains("Filesystem"))continue;
	        	int pos = line.trim().indexOf(" ");
	            String path = line.substring(0,pos).trim();
	            if(path.equalsIgnoreCase("/mnt/secure") ||
	            		path.equalsIgnoreCase("/mnt/asec") ||
	            		path.equalsIgnoreCase("/mnt/obb") ||
	            		path.equalsIgnoreCase("/system") ||
	            		path.equalsIgnoreCase("/data") ||
	            		path.equalsIgnoreCase("/cache") ||
	            		path.equalsIgnoreCase("/mnt/secure/asec") ||
	            		path.equalsIgnoreCase("/dev")||
	            		path.equalsIgnoreCase("/mnt/updateinstall")){
	            	continue;
	            }
	            usbPath.add(path);
	        }
        }
        catch(Exception e){
        	e.printStackTrace();
        }
		return usbPath;
	}
	
	//本地存储文件目录
	private String localFile = null;
	class VideoOnItemClickListener implements AdapterView.OnItemClickListener
	{

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// The player intent carries the item url as "src" inside a bundle stored under
			// "third_tv"; position indexes videoList directly, so the list and the adapter must
			// hold the same items.
			if(isInstall){
				Intent intent = new Intent("com.baidu.tv.vedioplayer");
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				Bundle bundle = new Bundle();
				bundle.putString("src", videoList.get(position).url);
				intent.putExtra("third_tv", bundle);
				startActivity(intent);
			}else{
				// Without the player installed, every tap offers the download dialog.
				String msg=getString(R.string.download_apk);
				showDownloadApkDialog(msg,"");
			}
			
		}
	}
	
}
