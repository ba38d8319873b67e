/*
 * Downloads an APK into the app's files directory, makes it readable, and hands it to the system
 * package installer. The download callback drives the flow: on success, or on a 416 for an already
 * complete file, it calls the two-argument update, which rebuilds the same filesDir/PkgName path
 * for the install intent. apkInfo checks that a leftover file parses as a package before it is
 * installed. The FinalHttp client is static and shared by every call.
 */
package com.lanronor.vod.qm;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.widget.Toast;

import com.lanronor.vod.R;
import com.lanronor.vod.utils.Log;

import java.io.File;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.HttpHandler;

import org.apache.http.HttpStatus;

public class Downapk {
	protected static final String TAG = "Downapk";
	static FinalHttp finalHttp = new FinalHttp();
	private static HttpHandler<File> httpHandler = null;

	/**
	 * 下载apk到应用文件目录并安装
	 */
	public static void update(final Context context, String url,
			final String PkgName) {
		Log.e(TAG, "down url:" + url);
		Log.e("", "down url:getFilesDir===" + context.getFilesDir().getAbsolutePath());
		Log.e("", "PkgName===" + PkgName);
		// The target is filesDir/PkgName; the 416 branch and the install intent rebuild this same
		// path, so PkgName must be a plain file name.
		httpHandler = finalHttp.download(url,
				context.getFilesDir().getAbsolutePath() + "/" + PkgName, true,
				new AjaxCallBack<File>() {
					@Override
					public void onSuccess(File t) {
						super.onSuccess(t);
						t.setReadable(true);
						t.setWritable(true);
						t.setExecutable(true);
						// Runs after the setX calls, so mode 644 is what remains: world-readable,
						// so the package installer, a separate app, can read a file in this app's
						// private directory.
						runCommand("chmod 644 " + t.getAbsolutePath());

						Log.e("",
								"downloadApk onSuccess====File===="
										+ t.getAbsolutePath());
						update(context, PkgName);
					}

					@Override
					public void onFailure(Throwable t, int errorNo,
							String strMsg) {
						super.onFailure(t, errorNo, strMsg);
						Log.e("", "onFailure======errorNo=" + errorNo);

						// 416: the file is already fully downloaded
						if (errorNo == HttpStatus.SC_REQUESTED_RANGE_NOT_SATISFIABLE) {
							File f = new File(
									context.getFilesDir().getAbsolutePath()
											+ "/" + PkgName);
							f.setReadable(true);
							f.setWritable(true);
							f.setExecutable(true);
							runCommand("chmod 644 " + f.getAbsolutePath());

							String absPath = context.getFilesDir()
									.getAbsolutePath() + "/" + PkgName;

							File apkFile = new File(absPath);
							int versionCode = -1;
							Log.e(TAG, "checkVersion AAA file.exists():=="
									+ apkFile.exists());
							// A missing file, or one PackageManager cannot parse, leaves
							// versionCode at -1, and the file is then deleted instead of
							// installed.
							if (apkFile.exists())
								versionCode = apkInfo(absPath, context);
							if (versionCode == -1) {
								if (apkFile.exists())
									apkFile.delete();
							} else {
								// 进行强制安装
								update(context, PkgName);
							}

						} else {
							Toast.makeText(
									context,
									context.getResources().getString(
											R.string.connectfail),
									Toast.LENGTH_SHORT).show();
						}
					}

					@Override
					public void onLoading(long count, long current) {
						super.onLoading(count, current);
						int progress;
						// Equal values report exactly 100, which also covers count and current
						// both 0, where the division would give NaN; otherwise, for example,
						// current 512 of count 2048 gives 25.
						if (current == count) {
							progress = 100;
						} else {
							progress = (int) ((float) current / count * 100F);
						}
						Log.e("", "downloadApk progress======" + progress);
						Toast.makeText(
								context,
								context.getResources().getString(
										R.string.LoadingAPK)
										+ "   " + progress + "%",
								Toast.LENGTH_SHORT).show();
					}

					@Override
					public void onStart() {
						super.onStart();
					}
				});
	}

	/**
	 * Returns true whenever the process ran and was waited for, whatever its exit code, and false
	 * only when exec or waitFor threw. If exec throws, process is still null, and the destroy in
	 * finally throws, which the inner catch logs.
	 */
	private static boolean runCommand(String command) {
		Process process = null;
		try {
			process = Runtime.getRuntime().exec(command);
			Log.i("command", "The Command is : " + command);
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

	public static void update(final Context context, final String PkgName) {
		Intent intent = new Intent(Intent.ACTION_INSTALL_PACKAGE);
		Log.e("", "downloadApk update====File===="
				+ context.getFilesDir().getPath() + "/" + PkgName);
		intent.setDataAndType(
				Uri.fromFile(new File(context.getFilesDir().getPath() + "/"
						+ PkgName)),
				"application/vnd.android.package-archive");
		intent.putExtra("com.android.packageinstaller.salientInstall", true);
		// Needed because context may be a non-Activity Context, from which starting an activity
		// requires a new task.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
		if (FootBallLeagueActivity.ISQMIN) {
		}
	}

	/**
	 * apk安装包的信息 Function
	 */
	public static int apkInfo(String absPath, Context ctx) {

		PackageManager pm = ctx.getPackageManager();
		PackageInfo pkgInfo = pm.getPackageArchiveInfo(absPath,
				PackageManager.GET_ACTIVITIES);

		int versionCode = -1;

		Log.e(TAG, String.format("checkVersion versionCode: %s", pkgInfo));
		if (pkgInfo != null) {

			ApplicationInfo appInfo = pkgInfo.applicationInfo;

			// Pointing applicationInfo at the archive lets PackageManager load its label or icon
			// from the uninstalled file; only versionCode is returned, or -1 when the archive
			// cannot be parsed.
			appInfo.sourceDir = absPath;
			appInfo.publicSourceDir = absPath;

			versionCode = pkgInfo.versionCode;
			Log.e(TAG,
					String.format("checkVersion versionCode: %s",
							pkgInfo.versionCode));
		}
		return versionCode;

	}
}
