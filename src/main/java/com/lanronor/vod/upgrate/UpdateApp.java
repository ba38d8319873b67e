/*
 * Checks a server for a newer build of the running app, downloads it into the app's files
 * directory and offers to install it. checkVersion reads the installed version and calls
 * getServerVer, whose background thread fetches a JSON array, fills newVerInfo from its first
 * element and posts message 1 to updateHandler. The handler compares the server, installed and any
 * cached APK versions, then either calls downApk or hands over to UpdateAppBBS. downApk resumes
 * the download while showProgressDialog shows its progress, and when the file is complete
 * doUpdateVersion asks the user, whose confirmation leads to update. The static context and
 * ifCheckVersion are shared by every instance.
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
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.ott.dispatch_url.DomainUtils;
import com.lanronor.vod.R;
import com.lanronor.vod.utils.Common;
import com.lanronor.vod.utils.Constant;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.HttpHandler;

import org.json.JSONArray;
import org.json.JSONObject;

public class UpdateApp
{
    private String TAG = "UPDATEAPP";
    private VersionInfo oldVerInfo = new VersionInfo();

    private VersionInfo newVerInfo = new VersionInfo();

    private Handler handler = new Handler();

    /**
     * Set while the update prompt is pending, so repeated download callbacks show only one dialog;
     * only the decline button resets it.
     */
    private boolean downloadflag = false;

    private AlertDialog AlertProgressDialog;
    
    private Dialog updatedialog;

    public boolean getUpdateFlag()
    {
        return ifCheckVersion;
    }

    public void setUpdateFlag(boolean ifCheck)
    {
        ifCheckVersion = ifCheck;
    }

    /**
     * Static, so once set true (by declining or by the no-update path), later checkVersion calls
     * on any instance return without checking.
     */
    private static boolean ifCheckVersion = false;

    /**
     * Static, so each constructor call replaces it for all instances; update casts it to Activity,
     * so it must be one when installing.
     */
    private static Context context;

    public UpdateApp(Context c)
    {
        context = c;
    }
    
    /**
     * Created by showProgressDialog and written by onLoading; both stay null until the dialog has
     * been built.
     */
    private TextView preferencetext;
    
    private ProgressBar preferenceBar;


    /**
     * Builds the download progress dialog from the downloaddialog layout and stores its bar and
     * text views in fields, resetting them to 0 and "0%".
     */
    public void showProgressDialog(String showInfo,Context context){
    	View dialogview = LayoutInflater.from(context).inflate(R.layout.downloaddialog, null);
    	AlertDialog.Builder b = new AlertDialog.Builder(context);
    	b.setMessage(showInfo);
    	b.setView(dialogview);
    	b.setOnKeyListener(new DialogInterface.OnKeyListener(){
    		@Override
    		public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
    			// A first press of back only dismisses the dialog and consumes the key; the
    			// download itself keeps running.
    			if (keyCode == KeyEvent.KEYCODE_BACK
    					&& event.getRepeatCount() == 0) {
    				if(AlertProgressDialog!= null){
    					AlertProgressDialog.dismiss();
    				}
    				return true;
    			} else {
    				return false;
    			}
    		}});
    	AlertProgressDialog = b.create();
  	  	preferenceBar =(ProgressBar) dialogview.findViewById(R.id.preferenceBar);
  	  	preferenceBar.setProgress(0);	
  	  	preferencetext=(TextView) dialogview.findViewById(R.id.preferencetext);
  	  	preferencetext.setText("0%");	
    	// The window type is set before show() so the window is added with that type.
    	AlertProgressDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ERROR);
    	AlertProgressDialog.show();
    	WindowManager.LayoutParams lp = AlertProgressDialog.getWindow().getAttributes();
    	WindowManager wm = (WindowManager) context
    			.getSystemService(Context.WINDOW_SERVICE);
    	Display display = wm.getDefaultDisplay();
    	// In portrait the width is twice the display width; in landscape it is half, e.g. a
    	// 1920-pixel-wide display gives 960.
    	if(display.getHeight() > display.getWidth()){
    		lp.width = (int) (display.getWidth() * 2.0);
    	}else{
    		lp.width = (int) (display.getWidth() * 0.5); //设置宽度
    	}
    	
    	AlertProgressDialog.getWindow().setAttributes(lp);
    }

    /**
     * Skipped entirely once ifCheckVersion is true; otherwise the installed code and name are
     * captured first, so the handler can compare against them later.
     */
    public void checkVersion()
    {
        Log.e(TAG, "begin to checkVersion===UpdateApp=ifCheckVersion=====" + ifCheckVersion);
        if (!ifCheckVersion)
        {
            oldVerInfo.setVerCode(getOldVerCode(context));
            oldVerInfo.setVerName(getOldVerName(context));
            Log.e(TAG, "old verInfo:" + oldVerInfo.getVerCode());
            Log.e(TAG, "new verInfo:" + newVerInfo.getVerCode());
            getServerVer();
        }
    }

    private HttpURLConnection connection;
    /**
     * Reused by the background thread: it first holds the request URL, then the response body.
     */
    private StringBuilder stringBuilder = new StringBuilder();
    
    public void getServerVer()
    {
        new Thread()
        {
            public void run()
            {
                // Clears any body left over from an earlier check before the URL is built.
                if (stringBuilder.length() > 0)
                {
                    stringBuilder.setLength(0);
                }
                {
                	 DomainUtils.setServerType(5);
                     String serverPath = DomainUtils.getRequestUrl(context);
                    Log.e(TAG, "serverPath-------------" + serverPath);
                    // The file name is appended directly, so the base path returned for server
                    // type 5 must end with a separator.
                    stringBuilder.append(serverPath).append("v719vod.json");
                }
             
                try
                {
                    // If the URL cannot be opened this is null and the next call throws; the outer
                    // catch absorbs that and message 1 is still sent at the end.
                    connection = new HttpConnectionManager(stringBuilder.toString()).getHttpConnection();
                    
                    connection.setRequestProperty("Content-Type", "application/json");
                    connection.setRequestProperty("charset", "UTF-8");
                    connection.setRequestProperty("Accept-Charset", "UTF-8");
                    connection.connect();
                    
                    // Returns early after sending its own message 1, so the final send is skipped
                    // and the handler gets exactly one message either way; the finally block still
                    // disconnects.
                    if (connection.getResponseCode() != HttpURLConnection.HTTP_OK)
                    {
                        Log.d(TAG, "未检测到升级,返回码：" + connection.getResponseCode());
                        updateHandler.sendEmptyMessage(1);
                        return;
                    }
                    // Drops the URL so the builder holds only the body from here on.
                    stringBuilder.setLength(0);
                    InputStream inputStream = connection.getInputStream();

                    Log.i("getServerVer", "------------------"+"v719vod.json");

                    byte[] buf = new byte[1024];
                    ByteArrayOutputStream body = new ByteArrayOutputStream();
                    // Collects all bytes before decoding, so a multi-byte UTF-8 character split
                    // across two 1024-byte reads is not broken.
                    while (true)
                    {
                        int readCount = inputStream.read(buf);
                        if (readCount == -1)
                        {
                            break;
                        }
                        body.write(buf, 0, readCount);
                    }
                    inputStream.close();
                    stringBuilder.append(body.toString("UTF-8"));

                    Log.e(TAG, "result:" + stringBuilder.toString());

                    // A body containing this XML declaration is not parsed as JSON, leaving
                    // newVerInfo as it was.
                    boolean checkResult = stringBuilder.toString().contains("<?xml version=\"1.0\" encoding=\"utf-8\" ?>");

                    if (!checkResult)
                    {
                        JSONArray array = new JSONArray(stringBuilder.toString());
                        if (array.length() > 0)
                        {

                            // Only the first array element is read; an empty array changes
                            // nothing.
                            JSONObject obj = array.getJSONObject(0);

                            try
                            {
                                String pkgName = obj.getString("pkgName");
                                // pkgName becomes both a file name under the files directory and
                                // the download URL suffix, so a value such as "../x.apk" is
                                // rejected before any field is set.
                                if (!isPlainFileName(pkgName))
                                {
                                    throw new IllegalArgumentException("invalid pkgName: " + pkgName);
                                }

                                newVerInfo.setVerCode(Integer.parseInt(obj.getString("verCode")));

                                Log.e(TAG, "new Version:" + Integer.parseInt(obj.getString("verCode")));

                                newVerInfo.setVerName(obj.getString("verName"));

                                newVerInfo.setPkgName(pkgName);
                                newVerInfo.setUpdateInfo(obj.getString("UpdateInfo"));

                            }
                            catch (Exception e2)
                            {
                                // A missing key or a non-numeric verCode stops the fill at that
                                // field; fields already set keep their new values.
                                e2.printStackTrace();
                            }
                        }
                    }
                }
                catch (Exception e1)
                {
                    e1.printStackTrace();
                }
                finally
                {
                    if (null != connection)
                    {
                        connection.disconnect();
                    }
                }
                // Reached on success and after any caught failure, so the handler always runs its
                // comparison, possibly with unchanged version data.
                updateHandler.sendEmptyMessage(1);
            }
        }.start();
    }

    /**
     * Returns -1 when the package lookup fails.
     */
    public int getOldVerCode(Context context)
    {
        int verCode = -1;
        try
        {
            verCode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
            context.getPackageName();
        }
        catch (PackageManager.NameNotFoundException e)
        {

        }
        return verCode;

    }

    /**
     * Returns an empty string when the package lookup fails.
     */
    public String getOldVerName(Context context)
    {
        String verName = "";
        try
        {
            verName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        }
        catch (PackageManager.NameNotFoundException e)
        {

        }
        return verName;

    }

    /**
     * Shows the confirmation dialog at most once while downloadflag is set; choosing update
     * installs, and declining clears the flag and stops further checks.
     */
    public void doUpdateVersion()
    {
        if (downloadflag)
        {
            Log.e(TAG, "doUpdateVersion downloadflag =  " + downloadflag);
            return;
        }
        downloadflag = true;

        oldVerInfo.getVerCode();
        String oldName = oldVerInfo.getVerName();
        StringBuffer sb = new StringBuffer();
        sb.append("当前版本：");
        sb.append(oldName);
        sb.append("\n发现新版本：");
        sb.append(newVerInfo.getVerName());
        sb.append("\n软件新特性：\n");
        sb.append(newVerInfo.getUpdateInfo());
        sb.append("\n是否更新？");
        // Not cancelable, so only the two buttons can close it.
        updatedialog = new AlertDialog.Builder(context).setIcon(R.drawable.yuhevod).setTitle("软件更新").setMessage(sb.toString())
                .setPositiveButton("更新", new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface dialog, int whichButton)
                    {
                        update();
                    }
                }).setNegativeButton("暂不更新", new DialogInterface.OnClickListener()
                {
                    public void onClick(DialogInterface dialog, int whichButton)
                    {
                        downloadflag = false;
                        ifCheckVersion = true;
                        dialog.dismiss();
                    }
                }).setCancelable(false).create();
        updatedialog.show();

     }

    FinalHttp finalHttp = new FinalHttp();
    int retryTimes = 0;
    private HttpHandler<File> httpHandler = null;

    /**
     * Downloads the APK from Constant.getUsbUrl() plus pkgName into a file of the same name in the
     * files directory, resuming a partial file if one exists.
     */
    public void downApk()
    {
        String url = Constant.getUsbUrl() + newVerInfo.getPkgName();
        Log.e("down url:", "down url:" + url);
        if (finalHttp == null)
        {
            finalHttp = new FinalHttp();
        }
        // Up to 10 retries with a 30-second timeout.
        finalHttp.configRequestExecutionRetryCount(10);
        finalHttp.configTimeout(30 * 1000);
        finalHttp.getHttpClient().getParams().setParameter("http.protocol.allow-circular-redirects", true);
        Log.e("", "down url:getFilesDir===" + context.getFilesDir().getAbsolutePath());
        httpHandler = finalHttp.download(url,
                context.getFilesDir().getAbsolutePath() + "/" + newVerInfo.getPkgName(), true,/* 如果目标文件存在，接着未完成的部分继续下载 */
                new AjaxCallBack<File>()
                {
                    @Override
                    public void onFailure(Throwable t, int errorNo, String strMsg)
                    {
                        super.onFailure(t, errorNo, strMsg);
                        Log.e("", "downloadApk onFailure====strMsg====" + strMsg);
                        // A 416 (range not satisfiable) reply to a resumed request is handled as a
                        // file that may already be complete: it is checked and either offered for
                        // install or deleted.
                        if (errorNo == 416)
                        {
                            File f = new File(context.getFilesDir().getAbsolutePath() + "/" + newVerInfo.getPkgName());
                            f.setReadable(true);
                            f.setWritable(true);
                            f.setExecutable(true);
                            // setReadable(true) alone grants the owner only; chmod 755 also opens
                            // the file to other users, such as the process that installs it.
                            runCommand("chmod", "755", f.getAbsolutePath());

                            String apkPath = context.getFilesDir().getAbsolutePath() + "/" + newVerInfo.getPkgName();
                            File file = new File(apkPath);
                            int versionCode = -1;
                            Log.e(TAG, "checkVersion AAA file.exists():==" + file.exists());
                            if (file.exists())
                            {
                                versionCode = Common.apkInfo(apkPath, context);
                            }
                            // The code treats -1 from Common.apkInfo as an unusable file and
                            // deletes it, so the next check downloads afresh.
                            if (versionCode == -1)
                            {
                                if (file.exists())
                                {
                                    file.delete();
                                }
                            }
                            else
                            {

                                doUpdateVersion();
                            }

                        }
                        else
                        {
                            // Every other failure only raises the network-failure toast through
                            // message 2; the partial file is kept for resuming.
                            if (updateHandler != null)
                            {
                                updateHandler.sendEmptyMessage(2);
                            }
                        }

                    }

                    public void onLoading(long count, long current)
                    {
                        super.onLoading(count, current);
                        if (count > 0)
                        {
                            // count is the total length and is checked so an unknown size is
                            // skipped; e.g. 512 of 2048 bytes gives (512/2048)*100 = 25.
                            int progress = (int) ((float) current / count * 100);
                            preferenceBar.setProgress(progress);
                            preferencetext.setText(progress + "%");
                        }
                    }

                    // A finished download is given the same permissions as the 416 path before the
                    // user is asked.
                    public void onSuccess(File t)
                    {
                        super.onSuccess(t);
                        t.setReadable(true);
                        t.setWritable(true);
                        t.setExecutable(true);
                        runCommand("chmod", "755", t.getAbsolutePath());
                        doUpdateVersion();
                    }

                    @Override
                    public void onStart()
                    {
                        super.onStart();
                        // Builds the progress dialog before any bytes arrive, so onLoading finds
                        // its bar and text fields set.
                        showProgressDialog(context.getString(R.string.LoadingAPK), context);
                    }
                });

    }

    /**
     * Accepts a single path segment such as "app.apk"; rejects null, empty, "." , ".." and
     * anything containing '/' or '\'.
     */
    private static boolean isPlainFileName(String name)
    {
        return name != null && name.length() > 0 && !".".equals(name) && !"..".equals(name)
                && name.indexOf('/') < 0 && name.indexOf('\\') < 0;
    }

    /**
     * Runs the command with each argument passed separately, waits for it to end and destroys the
     * process; returns false if starting or waiting throws.
     */
    private boolean runCommand(String... command)
    {
        Process process = null;
        try
        {
            process = Runtime.getRuntime().exec(command);
            Log.i("command", "The Command is : " + java.util.Arrays.toString(command));
            process.waitFor();
        }
        catch (Exception e)
        {
            Log.w("Exception ", "Unexpected error - " + e.getMessage());
            return false;
        }
        finally
        {
            if (process != null)
            {
                process.destroy();
            }
        }
        return true;
    }

    /**
     * Same as the array form, except exec splits the string on whitespace, so no argument can
     * contain a space.
     */
    private boolean runCommand(String command)
    {
        Process process = null;
        try
        {
            process = Runtime.getRuntime().exec(command);
            Log.i("command", "The Command is : " + command);
            process.waitFor();
        }
        catch (Exception e)
        {
            Log.w("Exception ", "Unexpected error - " + e.getMessage());
            return false;
        }
        finally
        {
            try
            {
                process.destroy();
            }
            catch (Exception e2)
            {
                Log.w("Exception ", "Unexpected error - " + e2.getMessage());
            }
        }
        return true;
    }

    /**
     * Starts the installer on the downloaded file, dismisses the progress dialog, then finishes
     * the activity; context must be an Activity here or the cast throws.
     */
    public void update()
    {
    	  Intent intent = new Intent("android.intent.action.INSTALL_PACKAGE");
          intent.setDataAndType(Uri.fromFile(new File(context.getFilesDir().getPath() + "/" + newVerInfo.getPkgName())),
                "application/vnd.android.package-archive");
          intent.putExtra("com.android.packageinstaller.salientInstall", true); 
          context.startActivity(intent);
        if(this.AlertProgressDialog!=null){
    		this.AlertProgressDialog.dismiss();
    	}

        ((Activity) context).finish();

    }

    /**
     * Created with the Looper of the thread that builds UpdateApp, so the background thread's
     * messages are handled there and dialogs are shown from it.
     */
    public Handler updateHandler = new Handler()
    {

        public void handleMessage(Message msg)
        {
            switch (msg.what)
            {
                // Decides whether to download, e.g. with installed 10 and server 12: a cached APK
                // of 11 is deleted as stale and downApk runs; a cached 12 is kept, so the download
                // resumes and usually ends through the 416 path.
                case 1:
                {
                    String apkPath = context.getFilesDir().getAbsolutePath() + "/" + newVerInfo.getPkgName();
                    
                    File file = new File(apkPath);
                    int versionCode = -1;
                    if (file.exists()) {
                        versionCode = Common.apkInfo(apkPath, context);
                    }
                    Log.e(TAG, "checkVersion AAA getPkgName:==" + context.getFilesDir().getAbsolutePath() + "/" + newVerInfo.getPkgName());
                    if (versionCode != -1)
                    {
                        if (newVerInfo.getVerCode() > versionCode)
                        {
                            if (file.exists() == true)
                            {
                                file.delete();
                            }

                        }
                        else
                        {
                            // A cached file at or below the installed version (e.g. 10 with 10
                            // installed) is of no use and is removed.
                            if ((oldVerInfo.getVerCode()) >= versionCode)
                            {
                                if (file.exists())
                                {
                                    file.delete();
                                }
                            }

                        }

                    }

                    // No download unless the server code is strictly greater; on equal or lower
                    // codes any cached file is deleted and the check passes to UpdateAppBBS, and
                    // this class stops checking.
                    if (newVerInfo.getVerCode() > (oldVerInfo.getVerCode()))
                    {
                        downApk();
                    }
                    else
                    {
                        Log.i(TAG, "bbs app update");
                        if (file.exists())
                        {
                            file.delete();
                        }
                        UpdateAppBBS updateappbbs = new UpdateAppBBS(context);
                        updateappbbs.checkVersion();
                          ifCheckVersion = true;
                    }
                    break;
                }
                // Sent only by downApk's failure callback for errors other than 416.
                case 2:
                {
                    Toast toast=Toast.makeText(context, "由于网络问题升级包下载失败", Toast.LENGTH_LONG);
                    toast.setGravity(Gravity.CENTER, 0, 0); 
                    toast.show();
                    break;
                }
                default:
                    break;
            }
        }
    };


}
