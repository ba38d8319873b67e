/*
 * Checks a server for a newer build of the running app, downloads it into the app's private files
 * directory and offers to install it. checkVersion records the installed version, and getServerVer
 * fetches a JSON array on a background thread and fills newVerInfo. It then posts message 1 to
 * updateHandler, which runs on the thread that built this object. That handler decides whether to
 * delete a cached package and whether to call downApk. The download callbacks drive the progress
 * dialog; once a package is complete, doUpdateVersion asks the user and update hands the file to
 * the installer.
 */
package com.lanronor.vod.upgrate;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.lanronor.vod.R;
import com.lanronor.vod.utils.Common;
import com.lanronor.vod.utils.Log;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.HttpHandler;

import org.apache.http.client.params.ClientPNames;
import org.json.JSONArray;
import org.json.JSONObject;

public class UpdateAppBBS {
	private String TAG="UPDATEAPPBBS";
	/**
	 * Installed version, set by checkVersion. newVerInfo holds the server's first array entry and
	 * keeps its defaults when parsing fails.
	 */
	private VersionInfo oldVerInfo = new VersionInfo(); 
	private VersionInfo newVerInfo = new VersionInfo(); 
	private Handler handler = new Handler();
	/**
	 * Shared with the worker thread in getServerVer, which both opens and disconnects it.
	 */
	private HttpURLConnection connection;
	private Context context;
	private Dialog updatedialog;
	/**
	 * Static, so every instance shares it. It is set to true when no newer version exists or when
	 * the user declines the update.
	 */
	private static boolean ifCheckVersion = false; 
    
    public UpdateAppBBS( Context context){
    	this.context = context;
    }
    
    public boolean getUpdateFlag(){
    	return ifCheckVersion;
    }
    
    public void setUpdateFlag(boolean ifCheck ){
    	ifCheckVersion =ifCheck;
    }
    
    /**
     * Builds the download progress dialog and stores its bar and text views in fields that
     * onLoading updates later. Back closes the dialog without stopping the download. The width is
     * adjusted on the shown window: twice the display width in portrait, half of it in landscape.
     */
    public void showProgressDialog(String showInfo,Context context) {
		View dialogview = LayoutInflater.from(context).inflate(R.layout.downloaddialog, null);    		
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setMessage(showInfo);
		builder.setView(dialogview);
		builder.setOnKeyListener(new DialogInterface.OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				boolean result = false;
				// A repeat count of 0 reacts only to the first key-down, so a held Back key
				// dismisses once; returning true consumes the key.
				if(keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0){ 
					if(AlertProgressDialog != null)
						AlertProgressDialog.dismiss();
					result=true;
				   }
				return result;
			}
		});			
		
		AlertProgressDialog = builder.create();
		preferenceBar = (ProgressBar) dialogview.findViewById(R.id.preferenceBar);
		preferenceBar.setProgress(0);
		preferencetext = (TextView) dialogview.findViewById(R.id.preferencetext);
		preferencetext.setText("0%");
		AlertProgressDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ERROR);
		AlertProgressDialog.show();
		android.view.WindowManager.LayoutParams lp = AlertProgressDialog.getWindow().getAttributes();
	    WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
	    Display display = wm.getDefaultDisplay();
	    if (display.getHeight() > display.getWidth())
	    	lp.width = (int) (display.getWidth() * 2.0D);
	    else 
	    	lp.width = (int) (display.getWidth() * 0.5D);
	    AlertProgressDialog.getWindow().setAttributes(lp);
	}
	

    /**
	 * 检测软件更新
	 */
	public void checkVersion(){
		// On a fresh instance the logged new code is the default -1, because getServerVer fills it
		// asynchronously.
		Log.e(TAG, "begin to checkVersion");
		// 获取当前软件版本
		oldVerInfo.setVerCode(getOldVerCode(context));
		oldVerInfo.setVerName(getOldVerName(context));
		Log.e(TAG, "old verInfo:" + oldVerInfo.getVerCode());
		Log.e(TAG, "new verInfo:" + newVerInfo.getVerCode());
		getServerVer();
	}
	
	/**
	 * 获取服务器端版本信息
	 */
	public void getServerVer(){
		// Network I/O runs off the calling thread, and results reach the UI only through message
		// 1. The non-OK branch sends it and returns; every other path falls through to the send
		// after finally.
		new Thread() {
		
			public void run() {
				try{	
					connection = new HttpConnectionManager(VersionInfo.Back_UpdateServer+VersionInfo.UPDATE_VERJSON).getHttpConnection();
					
					connection.setRequestProperty("Content-Type", "application/json");
					connection.setRequestProperty("charset", "UTF-8");
					connection.setRequestProperty("Accept-Charset", "UTF-8");
					
					connection.connect();
					if(connection.getResponseCode()!=HttpURLConnection.HTTP_OK){
						Log.d(TAG, "未检测到升级,返回码："+connection.getResponseCode());
						updateHandler.sendEmptyMessage(1);
						return;
					}
					InputStream inputStream = connection.getInputStream();
					Log.i("getServerVer","------------------"+ VersionInfo.UPDATE_VERJSON);
					byte[] buf = new byte[1024];
					int readCount = 0;
					StringBuffer stringBuilder =new StringBuffer();
					ByteArrayOutputStream body = new ByteArrayOutputStream();
					// The whole body is gathered in 1 KB chunks before decoding as UTF-8, so a
					// multi-byte character split across chunks still decodes correctly.
					while((readCount = inputStream.read(buf))!= -1) { 
						body.write(buf,0, readCount); 
					} 
					inputStream.close(); 
					stringBuilder.append(body.toString("UTF-8"));
					Log.e(TAG, "result:" + stringBuilder.toString());
					// Only a body without this exact XML declaration is parsed. An XML reply
					// leaves newVerInfo unchanged, so the handler sees no higher code.
					boolean checkResult= stringBuilder.toString().contains("<?xml version=\"1.0\" encoding=\"utf-8\" ?>");
					if ( checkResult == false )//返回内容不是XML时按JSON数组解析
					{
						JSONArray array = new JSONArray(stringBuilder.toString());
						if ( array.length() > 0 ) {
							// Only the first entry is used. It must carry pkgName, verName,
							// UpdateInfo and a verCode that parses as an integer.
							JSONObject obj = array.getJSONObject(0);
							try {
								String pkgName = obj.getString("pkgName");
								// pkgName becomes a file name under the files directory and part
								// of the download URL. A value resolving outside that directory
								// aborts parsing before any field is set.
								if (!isInFilesDir(pkgName)) {
									throw new IllegalArgumentException("pkgName:" + pkgName);
								}
								newVerInfo.setVerCode(Integer.parseInt(obj.getString("verCode")));
								Log.e(TAG, "new Version:" + Integer.parseInt(obj.getString("verCode")));
								newVerInfo.setVerName(obj.getString("verName"));
								newVerInfo.setPkgName(pkgName);
								newVerInfo.setUpdateInfo(obj.getString("UpdateInfo"));
							}catch(Exception e) {
								e.printStackTrace();
							}
						}
					}
				}catch (Exception e) {
					e.printStackTrace();
					
				}finally{
					connection.disconnect();
				}
					
					updateHandler.sendEmptyMessage(1);
					
				
				
	
			}
		}.start();
	}
	
	/**
	 * Both paths are made canonical so that ".." segments and links resolve before the prefix
	 * test. For example, "app.apk" passes, while "../app.apk" and "." fail; "." fails because the
	 * target must lie strictly below the base. Null, empty or unresolvable names return false.
	 */
	private boolean isInFilesDir(String name) {
		if (name == null || name.length() == 0) {
			return false;
		}
		try {
			File base = context.getFilesDir().getCanonicalFile();
			File target = new File(base, name).getCanonicalFile();
			return target.getPath().startsWith(base.getPath() + File.separator);
		} catch (Exception e) {
			return false;
		}
	}
	
	/**
	 * 获取老的版本号
	 * @param context
	 * @return
	 */
	public int getOldVerCode(Context context) {
		// Stays -1 if the package lookup fails, which is the same value VersionInfo uses as its
		// default.
		int verCode = -1;
		try {
		verCode = context.getPackageManager().
		getPackageInfo(context.getPackageName(), 0).versionCode;
		context.getPackageName();
		} catch (PackageManager.NameNotFoundException e) {
		}
		
		return verCode;
	}
	
	/**
	 * 获得老版本的版本名
	 * @param context
	 * @return
	 */
	public String getOldVerName(Context context) {
		String verName = "";
		try {
		verName = context.getPackageManager().
				  getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
		}
		return verName;
	}
	
	/**
	 * 更新软件版本，提示用户升级
	 */
	public void doUpdateVersion() {
		oldVerInfo.getVerCode();
		String verName = oldVerInfo.getVerName();	
		StringBuffer sb = new StringBuffer();
		sb.append("当前版本："); 
		sb.append(verName);   
		sb.append("\n发现新版本：");
		sb.append(newVerInfo.getVerName());  
		sb.append("\n软件新特性：\n");
		sb.append(newVerInfo.getUpdateInfo());  
		sb.append("\n是否更新？");
		// The prompt cannot be cancelled, so the user must pick a button; the accept button goes
		// straight to update.
		updatedialog = new AlertDialog.Builder(context)
				.setIcon(R.drawable.yuhevod)
				.setTitle("软件更新")
				.setMessage(sb.toString())
				// 设置内容
				.setPositiveButton("更新", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						update();
					}
				})
				.setNegativeButton("暂不更新",new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						// 点击"暂不更新"后标记已检测并关闭对话框
						ifCheckVersion=true;
						dialog.dismiss();
					}
				}).setCancelable(false).create();// 创建
		// 显示对话框
		updatedialog.show();
	}
	
	/**
	 * 处理版本检测结果（1）和下载失败提示（2）
	 */
	public Handler updateHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 1: {
					int versionCode=-1 ;
					// Same path that downApk writes to, so a package left by an earlier run is
					// examined before downloading again.
					String targetDir = context.getFilesDir().getAbsolutePath() + "/" + newVerInfo.getPkgName();
					File newFile = new File(targetDir);
					Log.e(TAG, "checkVersion AAA file.exists():==" + newFile.exists());
					
					if(newFile.exists()){
						versionCode = Common.apkInfo(targetDir,context);
					}
				
					Log.e(TAG, "checkVersion AAA getPkgName:==" + context.getFilesDir().getAbsolutePath() + "/" + newVerInfo.getPkgName());
					
					// A cached package is deleted when the server code is higher than its code, or
					// when it is not newer than the installed app. Example with installed 10 and
					// server 12: a cached 11 is deleted, while a cached 12 is kept for the
					// download call.
					if(versionCode != -1){
						if(newVerInfo.getVerCode()>versionCode){  //远程版本号大于已下载安装包的版本号
							if(newFile.exists())
								newFile.delete();
						}else{
							if(oldVerInfo.getVerCode() >=versionCode){ //已下载安装包不比当前APP新
								if(newFile.exists())
									newFile.delete();
								
							}
						}
					}
					Log.e(TAG, "checkVersion AAA versionCode:==" +versionCode );
					
					// Only a strictly higher server code starts a download. Equal or lower codes,
					// including the -1 left by a failed fetch, mark the check done and remove any
					// cached file.
					if (newVerInfo.getVerCode() > oldVerInfo.getVerCode()) {//远程版本号要大于APP版本号
						downApk(VersionInfo.Back_UpdateServer+newVerInfo.getPkgName());
					}else{
						Log.i(TAG, "new app update" );
						ifCheckVersion=true;
						if(newFile.exists())
							newFile.delete();
					}
					break;
				}

				case 2:
					// Shown for message 2, which only the download failure path sends.
					Toast toast = Toast.makeText(context, "由于网络问题升级包下载失败", Toast.LENGTH_LONG);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
					break;
				default:
					break;
			}
		}
	};

	public void downApk(String url) {
		Log.e(TAG, "down url:" + url);
		Log.e("", "down url:" + "getFilesDir===" + context.getFilesDir().getAbsolutePath());
		Log.e("", "down url:" + "getFilesDir===" + newVerInfo.getPkgName());
		
		
		// These settings apply to the shared finalHttp instance, so each call reconfigures the
		// same client; 30*1000 is a 30-second timeout.
		finalHttp.configRequestExecutionRetryCount(10);
		finalHttp.configTimeout(30*1000);
		finalHttp.getHttpClient().getParams().setParameter(ClientPNames.ALLOW_CIRCULAR_REDIRECTS, true);
		// Writes to the path the handler checks, and true asks FinalHttp to resume into an
		// existing partial file.
		httpHandler = finalHttp.download(url,context.getFilesDir().getAbsolutePath() + "/" + newVerInfo.getPkgName(),true, new AjaxCallBack<File>() {

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				Log.e("", "onFailure======errorNo=" + errorNo);

				switch (errorNo) {
					// 416 means the requested range cannot be served, as when the local file is
					// already complete. The file is then made readable, and if it still yields a
					// version code the user is prompted as on success.
					case 416:
						File f = new File(context.getFilesDir().getAbsolutePath() + "/" + newVerInfo.getPkgName());
						f.setReadable(true);
						f.setWritable(true);
						f.setExecutable(true);
						String chmodCom = "chmod 644 " + f.getAbsolutePath();// 执行命令让安装程序可读取文件
						runCommand(chmodCom);
						
						String targetDir = context.getFilesDir().getAbsolutePath() + "/" + newVerInfo.getPkgName();
						File newFile = new File(targetDir);
						int versionCode=-1 ;
						Log.e(TAG, "checkVersion AAA file.exists():==" + newFile.exists());
						
						if(newFile.exists()){
							versionCode = Common.apkInfo(targetDir,context);
						}
						
						if(versionCode == -1 ){
							if(newFile.exists())
								newFile.delete();
						}else{
							doUpdateVersion();
						}
						break;

					default:
						// Other errors only show the toast, and the partial file is left in place.
						if (null != updateHandler) {
							updateHandler.sendEmptyMessage(2);
						}
						break;
				}
			}

			@Override
			public void onLoading(long count, long current) {
				super.onLoading(count, current);
				int progress = 0;
				// Maps bytes to a percentage: 512 of 2048 gives 25, and a zero or equal count
				// shows 100.
				if (current == count || current == 0) {
					progress = 100;
				} else {
					progress = (int) ((float) current / count * 100L);
				}
				Log.e("", "downloadApk progress======" + progress);
				preferenceBar.setProgress(progress);
				preferencetext.setText(progress + "%");
			}

			@Override
			public void onSuccess(File t) {
				super.onSuccess(t);
				// These File calls set only the owner bits by default, so the chmod below still
				// runs to add read access for others.
				t.setReadable(true);
				t.setWritable(true);
				t.setExecutable(true);
				String chmodCom = "chmod 644 " + t.getAbsolutePath();// 执行命令让安装程序可读取文件
				runCommand(chmodCom);
				Log.e("", "downloadApk onSuccess====" + "File====" + t.getAbsolutePath());
				doUpdateVersion();
			}

			@Override
			public void onStart() {
				super.onStart();
				showProgressDialog(context.getString(R.string.LoadingAPK), context);
			}
		});
	}
	
	/**
	 * Runs the command without a shell and waits for it to end, returning false if starting or
	 * waiting throws. Both callers ignore the result.
	 */
	private boolean runCommand(String command) {
	    boolean success = true;
	    Process updateProcess = null;
	    try {
	        updateProcess = Runtime.getRuntime().exec(command);
	        Log.i("command", "The Command is : " + command);
	        updateProcess.waitFor();
	    } catch (Exception e) {
	        Log.w("Exception ", "Unexpected error - " + e.getMessage());
	        success = false;
	    } finally {
	        try {
	            updateProcess.destroy();
	        } catch (Exception e) {
	            Log.w("Exception ", "Unexpected error - " + e.getMessage());
	        }
	    }
	    return success;
	}
	
	public void update() {
		// Points the installer at the downloaded file and then finishes the caller, so context
		// must be an Activity or the cast throws.
		Intent intent=new Intent("android.intent.action.INSTALL_PACKAGE");    
		Log.e("", "downloadApk update====" + "File====" + context.getFilesDir().getPath() + "/" + newVerInfo.getPkgName());
		intent.setDataAndType(Uri.fromFile(new File(context.getFilesDir().getPath() + "/" + newVerInfo.getPkgName())),"application/vnd.android.package-archive");    
		intent.putExtra("com.android.packageinstaller.salientInstall", true);
		context.startActivity(intent);
		
		if(AlertProgressDialog != null)
			AlertProgressDialog.dismiss();
		
		((Activity) context).finish();
	}	
	
	/**
	 * Created by showProgressDialog and null until the first download starts, which is why the
	 * Back handler and update test it.
	 */
	private  AlertDialog AlertProgressDialog;
	private ProgressBar preferenceBar;
	private TextView preferencetext;
	private int fileSize=0;
	private int downLoadFileSize=0;
	private Handler DownLoadHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				String percent =  downLoadFileSize*100/fileSize+"";
				preferenceBar.setProgress(Integer.parseInt(percent));
				preferencetext.setText(percent+"%");
				break;
			}
		}
	};
	int retryTimes=0;

	FinalHttp finalHttp = new FinalHttp();
    private HttpHandler<File> httpHandler = null;
	 
}
