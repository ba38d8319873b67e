/*
 * Downloads an APK for a known package into the app's private files directory, names the file
 * after the package, and hands it to the system installer. getapkinfo picks the download URL from
 * the package name and calls the public update, whose FinalHttp callbacks show progress as toasts,
 * make the finished file world-readable with chmod, and then call the private update overload to
 * send the install intent. A 416 failure counts as an already complete file: its version code is
 * read, and the file is installed, or deleted if it does not parse. delete removes the same file
 * path.
 */
package com.lanronor.vod.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.util.Log;
import android.widget.Toast;

import com.lanronor.vod.R;

import java.io.File;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;

public class Downapk {
    protected static final String TAG = "Downapk";

    /**
     * 下载，安装新的apk
     *
     * @param url apk文件下载地址
     */
    public static void update(final Context context, String url, final String PkgName) {
        Log.e(TAG, "down url:" + url);
        Log.e("", "down url:" + "getFilesDir===" + context.getFilesDir().getAbsolutePath());
        Log.e("", "PkgName===" + PkgName);
        // The target is filesDir/PkgName with no extension, the same path the install overload and
        // delete build. The true flag asks FinalHttp to resume an existing partial file, which is
        // why a file that is already complete comes back as HTTP 416.
        FinalHttp finalHttp = new FinalHttp();

        finalHttp.download(url, context.getFilesDir().getAbsolutePath() + "/"
                + PkgName, true, new AjaxCallBack<File>() {
            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);

                Log.e("", "onFailure======" + "errorNo=" + errorNo);

                // 416: the file is already fully downloaded
                if (errorNo == 416) {
                    File file = new File(context.getFilesDir().getAbsolutePath() + "/"
                            + PkgName);
                    // These File calls change only the owner bits; the chmod 644 that follows also
                    // lets group and others read the file, which the installer needs to open it
                    // from this app's private directory.
                    file.setReadable(true);
                    file.setWritable(true);
                    file.setExecutable(true);
                    runCommand("chmod 644 " + file.getAbsolutePath());
                    String path = context.getFilesDir().getAbsolutePath() + "/"
                            + PkgName;
                    File file1 = new File(path);
                    // -1 stands for both "no file" and "not a parseable archive", and in either
                    // case nothing is installed.
                    int version = -1;
                    Log.e(TAG, "checkVersion AAA" + "file.exists():==" + file1.exists());
                    if ( file1.exists()) {
                        version = apkInfo(path, context);
                    }
                    if (version == -1) {
                        if (file1.exists()) {
                            file1.delete();
                        }
                    } else {
                        update(context, PkgName);
                    }

                } else {
                    // Any other error code only shows the connection-failure toast and leaves
                    // whatever partial file exists in place, so the next call can resume it.
                    Toast.makeText(
                            context,
                            context.getResources().getString(
                                    R.string.connectfail), Toast.LENGTH_SHORT)
                            .show();

                }

            }

            @Override
            public void onLoading(long count, long current) {
                super.onLoading(count, current);
                int progress;
                // Both 0 and a complete transfer show 100; otherwise, for example, 500 of 2000
                // bytes gives 500/2000*100 = 25.
                if (current == count || current == 0) {
                    progress = 100;
                } else {
                    progress = (int) ((float) (current) / (count) * 100);
                }
                Log.e("", "downloadApk" + " progress======" + progress);
                // A new toast is queued on every progress callback, not just when the percentage
                // changes.
                Toast.makeText(
                        context,
                        context.getResources().getString(
                                R.string.LoadingAPK) + "   " + progress + "%",
                        Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(File t) {
                super.onSuccess(t);
                // The permission steps match the 416 branch, so a file installs the same way
                // whether it was fetched now or earlier.
                t.setReadable(true);
                t.setWritable(true);
                t.setExecutable(true);
                runCommand("chmod 644 " + t.getAbsolutePath());

                Log.e("", "downloadApk" + " onSuccess====" + "File====" + t.getAbsolutePath());
                update(context, PkgName);
            }

            @Override
            public void onStart() {
                super.onStart();
            }

        });
    }

    /**
     * 执行命令
     */
    private static boolean runCommand(String command) {
        // Runtime.exec(String) runs no shell and splits the command on whitespace, so a path
        // containing spaces would become separate arguments. Returns false if starting or waiting
        // on the process throws.
        Process process = null;
        try {
            process = Runtime.getRuntime().exec(command);
            Log.i("command", "The Command is : " + command);
            // Blocks until chmod exits, so the install intent sent afterwards sees the new
            // permissions.
            process.waitFor();
        } catch (Exception e) {
            Log.w("Exception ", "Unexpected error - " + e.getMessage());
            return false;
        } finally {
            try {
                process.destroy();
            } catch (Exception e) {
                Log.w("Exception ", "Unexpected error - " + e.getMessage());
            }
        }
        return true;
    }

    /**
     * 安装新的apk
     */
    private static void update(Context context, String PkgName) {
        // Installer intent for the downloaded file; FLAG_ACTIVITY_NEW_TASK is needed because the
        // context may not be an Activity.
        Intent intent = new Intent("android.intent.action.INSTALL_PACKAGE");
        Log.e("", "downloadApk" + " update====" + "File====" + context.getFilesDir().getPath() + "/" + PkgName);
        intent.setDataAndType(Uri.fromFile(new File(context.getFilesDir().getPath() + "/" + PkgName)), "application/vnd.android.package-archive");
        intent.putExtra("com.android.packageinstaller.salientInstall", true);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    //删除apk
    public static void delete(Context context, String PkgName) {
        String pathname = context.getFilesDir().getAbsolutePath() + "/"
                + PkgName;
        File file1 = new File(pathname);
        if(file1.exists()){
            file1.delete();
        }

    }

    /**
     * Reads the versionCode from an uninstalled archive without installing it, or returns -1 when
     * PackageManager cannot parse the file.
     */
    private static int apkInfo(String vPath, Context context) {
        PackageManager pm = context.getPackageManager();
        PackageInfo packageInfo = pm.getPackageArchiveInfo(vPath,
                PackageManager.GET_ACTIVITIES);
        Log.e(TAG, String.format("checkVersion versionCode: %s", packageInfo));
        int versionCode = -1;
        if (packageInfo != null) {
            ApplicationInfo appInfo = packageInfo.applicationInfo;
            // Points the ApplicationInfo at the archive path so that later resource lookups
            // through it read from this file.
            appInfo.sourceDir = vPath;
            appInfo.publicSourceDir = vPath;
            Log.e(TAG,
                    String.format("checkVersion versionCode: %s",
                            packageInfo.versionCode));
            versionCode = packageInfo.versionCode;
        }

        return versionCode;
    }

    public static void getapkinfo(Context context, String targetPackgae){
        String url = null;

        String yuhezhiboPackgae = "com.ott.qingsi.live";
        String yuhedianboPackgae = "com.lanronor.vod";

        // Only these two package names map to a URL; targetPackgae must not be null, since equals
        // is called on it.
        if(targetPackgae.equals(yuhedianboPackgae)){
            String yuhedianbo = "http://203.0.113.10/update/v719Vod.apk";
            url = yuhedianbo;
        }else if(targetPackgae.equals(yuhezhiboPackgae)){
            String yuhezhibo = "http://203.0.113.10/update/OTT_Live.apk";
            url = yuhezhibo;
        }

        // An unmapped package shows an error toast and nothing is downloaded.
        if(url != null){
            Toast.makeText(context,
                    context.getResources().getString(
                            R.string.LoadingAPK), Toast.LENGTH_SHORT).show();
            update(context, url, targetPackgae);
        }else{
            Toast.makeText(context,
                    "打开错误", Toast.LENGTH_SHORT).show();
        }
    }


}
