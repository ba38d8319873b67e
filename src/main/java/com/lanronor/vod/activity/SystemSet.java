/*
 * Settings screen for video playback that keeps five integers in the "video_play" preferences
 * file: a start time and an end time stored as minutes * 100 + seconds, an up/down key choice and
 * a key sound choice, each cycled through two entries, and a "Service" value this screen never
 * calls for. findViews reads the stored values into the labels once, and then key presses and
 * clicks change them through Indexupdown, Indexkeysound, Indextime and Cleartime. Each change is
 * written straight back through saveData and reported to MobclickAgent. Short confirmations go
 * through showInfoDialog, whose Timer closes the message one second after the latest call.
 */
package com.lanronor.vod.activity;

import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import com.lanronor.vod.R;
import com.lanronor.vod.utils.Constant;
import com.lanronor.vod.utils.MyApp;
import com.lanronor.vod.view.ErrorDialog;
import com.umeng.analytics.MobclickAgent;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class SystemSet extends BaseActivity implements View.OnClickListener {
	/**
	 * Filled by Getversion, which findViews calls before it copies these values into the about
	 * labels.
	 */
	protected String abversion = null;
	protected String abtime = null;
	protected TextView Set_startime = null;
	protected TextView Set_endtime = null;
	protected TextView Set_keyupdown = null;
	protected TextView Set_keysound = null;
	/**
	 * Index into the two-entry list built in Indexupdown, so it stays 0 or 1; n_keysound follows
	 * the same rule.
	 */
	private int n_keyupdown = 0;
	private int n_keysound = 0;
	/**
	 * Kept so that Cleartime does not open a second confirmation while one is already on screen.
	 */
	private Dialog timeoutDialog = null;
	/**
	 * Replaced on every showInfoDialog call after the previous one is cancelled, so an older
	 * message's timer cannot close a newer one early.
	 */
	private Timer ForInfo;
	private InfoDialog InfoDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.system_set);
		Constant.setContext(getApplicationContext());
		findViews();
		Map<String, String> homeType = new HashMap<String, String>();
		homeType.put("type", getString(R.string.video_set));
		MobclickAgent.onEvent(this, "yh_vod_hometype", homeType);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(getClass().getSimpleName());
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(getClass().getSimpleName());
		MobclickAgent.onPause(this);
	}

	private void findViews() {
		TextView aboutversion = (TextView) findViewById(R.id.aboutversion);
		TextView abouttime = (TextView) findViewById(R.id.abouttime);
		LinearLayout player_menu_updown = (LinearLayout) findViewById(R.id.player_menu_updown);
		LinearLayout player_menu_keysound = (LinearLayout) findViewById(R.id.player_menu_keysound);
		LinearLayout player_menu_starttime = (LinearLayout) findViewById(R.id.player_menu_starttime);
		LinearLayout player_menu_endtime = (LinearLayout) findViewById(R.id.player_menu_endtime);
		Set_keyupdown = (TextView) findViewById(R.id.player_menu_updown_tv);
		Set_keysound = (TextView) findViewById(R.id.player_menu_keysound_tv);
		Set_startime = (TextView) findViewById(R.id.player_menu_starttime_tv);
		Set_endtime = (TextView) findViewById(R.id.player_menu_endtime_tv);
		player_menu_updown.setOnKeyListener(menuOnKeyListener);
		player_menu_keysound.setOnKeyListener(menuOnKeyListener);
		player_menu_starttime.setOnKeyListener(menuOnKeyListener);
		player_menu_endtime.setOnKeyListener(menuOnKeyListener);
		player_menu_updown.setOnClickListener(this);
		player_menu_keysound.setOnClickListener(this);
		player_menu_starttime.setOnClickListener(this);
		player_menu_endtime.setOnClickListener(this);

		player_menu_starttime.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View arg0) {
				Cleartime(-1);
				return false;
			}
		});

		player_menu_endtime.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View arg0) {
				Cleartime(1);
				return false;
			}
		});

		// getData returns 0 for a missing key, so a fresh install starts on the first entry of
		// each list and shows 0分0秒 for both times.
		if (getUpdownKey() == 0) {
			n_keyupdown = 0;
			Set_keyupdown.setText(getString(R.string.video_keyset1));
		} else {
			n_keyupdown = 1;
			Set_keyupdown.setText(getString(R.string.video_keyset0));
		}
		if (getKeySound() == 0) {
			n_keysound = 0;
			Set_keysound.setText(getString(R.string.systemset_open));
		} else {
			n_keysound = 1;
			Set_keysound.setText(getString(R.string.systemset_close));
		}

		Getversion();
		aboutversion.setText(abversion);
		abouttime.setText(abtime);
		// A stored 230 splits into min 2 and sec 30 and shows 2分30秒.
		try {
			int time = getStarttime();
			int sec = time % 100;
			int min = time / 100;
			Set_startime.setText(Integer.toString(min) + "分"
					+ Integer.toString(sec) + "秒");
		} catch (Exception e) {

		}
		try {
			int time = getEndtime();
			int sec = time % 100;
			int min = time / 100;
			Set_endtime.setText(Integer.toString(min) + "分"
					+ Integer.toString(sec) + "秒");
		} catch (Exception e) {

		}

	}

	/**
	 * If the package lookup fails, version stays null and lastUpdateTime stays 0. abtime then
	 * holds the formatted zero timestamp, because the fallback string is used only when formatting
	 * itself throws.
	 */
	void Getversion() {
		PackageManager packageManager = getPackageManager();
		PackageInfo packInfo = null;
		String version = null;
		long lastUpdateTime = 0;
		SimpleDateFormat sDateFormat = null;
		String datetime = null;
		try {
			packInfo = packageManager.getPackageInfo(getPackageName(), 0);
			version = packInfo.versionName;
			lastUpdateTime = packInfo.lastUpdateTime;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		abversion = version;
		try {
			sDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			datetime = sDateFormat.format(lastUpdateTime);
			abtime = datetime;
		} catch (Exception e) {
			abtime = getResources().getString(R.string.video_unkown);
		}

	}

	private View.OnKeyListener menuOnKeyListener = new View.OnKeyListener() {

		@Override
		public boolean onKey(View v, int keyCode, KeyEvent event) {
			// Only key-down events act, so one press does not run twice. Returning false leaves
			// the event to normal handling, which means a center press still reaches onClick.
			if (event.getAction() == KeyEvent.ACTION_DOWN) {
				switch (keyCode) {
				case KeyEvent.KEYCODE_DPAD_RIGHT:
					switch (v.getId()) {
					case R.id.player_menu_updown:
						Indexupdown(1);
						break;
					case R.id.player_menu_keysound:
						Indexkeysound(1);
						break;
					case R.id.player_menu_starttime:
						if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER)
							Indextime(-1);
						else
							Cleartime(-1);
						break;
					case R.id.player_menu_endtime:
						if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER)
							Indextime(1);
						else
							Cleartime(1);
						break;
					default:
						break;
					}
					break;
				// Left on a time row asks to reset that time. Left and right on the two choice
				// rows step the selection backward or forward.
				case KeyEvent.KEYCODE_DPAD_LEFT:
					switch (v.getId()) {
					case R.id.player_menu_updown:
						Indexupdown(-1);
						break;
					case R.id.player_menu_keysound:
						Indexkeysound(-1);
						break;
					case R.id.player_menu_starttime:
						Cleartime(-1);
						break;
					case R.id.player_menu_endtime:
						Cleartime(1);
						break;
					default:
						break;
					}
					break;
				default:
					break;
				}
			}
			return false;
		}
	};

	/**
	 * step -1 and step 1 move one place and wrap at the ends; any other step keeps the index. The
	 * new index is saved before the label is rebuilt. Example: n_keyupdown 0 with step -1 becomes
	 * 1, and the label reads "<second entry> 2/2".
	 */
	protected void Indexupdown(int step) {
		List<String> listItem = new ArrayList<String>();
		listItem.add(getResources().getString(R.string.video_keyset1));
		listItem.add(getResources().getString(R.string.video_keyset0));
		switch (step) {
		case -1:
			if (n_keyupdown > 0) {
				n_keyupdown--;
			} else {
				n_keyupdown = listItem.size() - 1;
			}
			break;
		case 1:
			if (n_keyupdown + 1 < listItem.size()) {
				n_keyupdown++;
			} else {
				n_keyupdown = 0;
			}
			break;
		default:
			break;
		}
		saveUpdownKey(n_keyupdown);
		Set_keyupdown.setText(listItem.get(n_keyupdown) + " " + (n_keyupdown + 1)
				+ "/" + listItem.size());
		
		Map<String, String> reverse = new HashMap<String, String>();
		reverse.put(getResources().getString(R.string.video_keysetupdown),listItem.get(n_keyupdown));
		MobclickAgent.onEvent(this, "yh_vod_setting", reverse);
	}

	/**
	 * Follows the same wrap-around rule as Indexupdown. saveKeySound also sets MyApp.loaded from
	 * the new index.
	 */
	protected void Indexkeysound(int step) {
		List<String> listItem = new ArrayList<String>();
		listItem.add(getResources().getString(R.string.systemset_open));
		listItem.add(getResources().getString(R.string.systemset_close));
		switch (step) {
		case -1:
			if (n_keysound > 0) {
				n_keysound--;
			} else {
				n_keysound = listItem.size() - 1;
			}
			break;
		case 1:
			if (n_keysound + 1 < listItem.size()) {
				n_keysound++;
			} else {
				n_keysound = 0;
			}
			break;
		default:
			break;
		}
		saveKeySound(n_keysound);
		Set_keysound.setText(listItem.get(n_keysound) + " " + (n_keysound + 1)
				+ "/" + listItem.size());
		
		Map<String, String> reverse = new HashMap<String, String>();
		reverse.put(getResources().getString(R.string.video_keysound),listItem.get(n_keysound));
		MobclickAgent.onEvent(this, "yh_vod_setting", reverse);
	}
	
	/**
	 * type -1 targets the start time and any other value targets the end time. The OK listener
	 * clears the label, shows the clear_usb_data message and then writes 0 to storage.
	 */
	protected void Cleartime(final int type) {
		if ((timeoutDialog != null) && (timeoutDialog.isShowing())) {

		} else {
			// the confirm listener captures type, so the dialog is rebuilt on each call
			DialogInterface.OnClickListener Listener = new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface arg0, int arg1) {
					if (type == -1) 
					{
						Set_startime.setText(Integer.toString(0) + "分"
								+ Integer.toString(0) + "秒");
						showInfoDialog(getString(R.string.clear_usb_data));
						clearStarttime();
					}
					else
					{
						Set_endtime.setText(Integer.toString(0) + "分"
								+ Integer.toString(0) + "秒");
						showInfoDialog(getString(R.string.clear_usb_data));
						clearEndtime();
					}
				}

			};
			DialogInterface.OnClickListener cancleListener = new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface arg0, int arg1) {
				}

			};
				// A new dialog is built only while the activity is resumed and not finishing.
				// Otherwise the dialog kept from an earlier call, if there is one, is shown again.
				if (!isFinishing() && isResumed()) {
					timeoutDialog = new ErrorDialog(
							SystemSet.this,
							getResources().getString(R.string.intro_notes),
							getResources().getString(R.string.video_timehelp3),
							getResources().getString(R.string.OK),
							Listener,
							getResources().getString(R.string.Cancel),
							cancleListener);
				}
			if (timeoutDialog != null) {
				timeoutDialog.show();
			}
		}
	}

	/**
	 * The picker's hour field is seeded with the stored minutes and its minute field with the
	 * stored seconds. A stored 345 opens the picker at 3:45 in 24-hour mode.
	 */
	protected void Indextime(int type) {
		try {
			int time = type == -1 ? getStarttime() : getEndtime();
			int sec = time % 100;
			int min = time / 100;
			if (type == -1) {
				new TimePickerDialog(SystemSet.this, start_t, min, sec,
						true).show();
			} else {
				new TimePickerDialog(SystemSet.this, end_t, min, sec,
						true).show();
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Both labels are read back from storage instead of from the picker values, so a rejected or
	 * zero choice leaves the saved times on screen.
	 */
	private void setSelectTime() {
		try {
			int time = getStarttime();
			int sec = time % 100;
			int min = time / 100;
			Set_startime.setText(Integer.toString(min) + "分"
					+ Integer.toString(sec) + "秒");
			Map<String, String> reverse = new HashMap<String, String>();
			reverse.put("type", getResources().getString(R.string.video_starttime));
			MobclickAgent.onEvent(this, "yh_vod_setting", reverse);
		} catch (Exception e) {

		}
		try {
			int time = getEndtime();
			int sec = time % 100;
			int min = time / 100;
			Set_endtime.setText(Integer.toString(min) + "分"
					+ Integer.toString(sec) + "秒");
			Map<String, String> reverse = new HashMap<String, String>();
			reverse.put("type", getResources().getString(R.string.video_endtime));
			MobclickAgent.onEvent(this, "yh_vod_setting", reverse);
		} catch (Exception e) {

		}
	}

	// 时间: the picker's hour field holds minutes and its minute field holds seconds,
	// stored as minutes * 100 + seconds
	TimePickerDialog.OnTimeSetListener start_t = new TimePickerDialog.OnTimeSetListener() {
		public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
			// Picking 3:45 gives time 345, which passes both limits and is saved. Picking 6:10
			// fails the min > 5 check and nothing is saved. A 0:00 pick is skipped without a
			// message, so the old value stays.
			int time = hourOfDay * 100 + minute;
			int sec = minute;
			int min = hourOfDay;
			try {
				if (min > 5) {
					showInfoDialog(getString(R.string.video_timesethelp));
				} else if (sec>60){
					showInfoDialog(getString(R.string.video_timesethelp1));
				}
				else
				{
					if (sec != 0 || min != 0) {
						showInfoDialog(getString(R.string.video_starttime)
								+ Integer.toString(min) + "分"
								+ Integer.toString(sec) + "秒");
						saveStarttime(time);
					}
				}
			} catch (Exception e) {

			}

			// Runs whether or not the value was accepted, so the label always matches what is
			// stored.
			setSelectTime();
		}
	};
	/**
	 * Applies the same limits and encoding as start_t but writes the "endtime" key.
	 */
	TimePickerDialog.OnTimeSetListener end_t = new TimePickerDialog.OnTimeSetListener() {
		public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
			int time = hourOfDay * 100 + minute;
			int sec = minute;
			int min = hourOfDay;
			try {
				if (min > 5) {
					showInfoDialog(getString(R.string.video_timesethelp));
				} else if (sec>60){
					showInfoDialog(getString(R.string.video_timesethelp1));
				}
				else
				{
					if (sec != 0 || min != 0) {
						showInfoDialog(getString(R.string.video_endtime)
								+ Integer.toString(min) + "分"
								+ Integer.toString(sec) + "秒");
						saveEndtime(time);
					}
				}
			} catch (Exception e) {

			}
			setSelectTime();
		}
	};

	/**
	 * The getters and setters below fix the file name and key for each setting, so every setting
	 * lives in the same "video_play" preferences file.
	 */
	void saveStarttime(int value) {
		saveData("video_play", "starttime", value);
	}
	void clearStarttime()
	{
		clearData("video_play", "starttime");
	}
	int getStarttime() {
		return getData("video_play", "starttime");
	}

	void saveEndtime(int value) {
		saveData("video_play", "endtime", value);
	}
	void clearEndtime()
	{
		clearData("video_play", "endtime");
	}

	int getEndtime() {
		return getData("video_play", "endtime");
	}

	void saveUpdownKey(int value) {
		saveData("video_play", "UpdownKey", value);
	}

	int getUpdownKey() {
		return getData("video_play", "UpdownKey");
	}

	void saveKeySound(int value) {
		// Index 0, the systemset_open entry, sets MyApp.loaded to true and index 1 sets it to
		// false. The flag is changed before the value is stored.
		if (value == 0) {
			MyApp.loaded = true;
		} else {
			MyApp.loaded = false;
		}
		saveData("video_play", "KeySound", value);
	}

	int getKeySound() {
		return getData("video_play", "KeySound");
	}

	void saveService(int value) {
		saveData("video_play", "Service", value);
	}

	int getService() {
		return getData("video_play", "Service");
	}

	// 存储int
	public void saveData(String fileName, String key, int value) {
		SharedPreferences preferences = getSharedPreferences(fileName,
				MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putInt(key, value);
		// commit writes synchronously, so a getData call right after this sees the new value.
		editor.commit();
	}
	public void clearData(String fileName, String key) {
		SharedPreferences preferences = getSharedPreferences(fileName,
				MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		// Clearing writes 0 instead of removing the key. getData returns 0 for a missing key as
		// well, so the two cases look the same to callers.
		editor.putInt(key, 0);
		editor.commit();
	}

	// 获取int
	public int getData(String fileName, String key) {
		SharedPreferences preferences = getSharedPreferences(fileName,
				MODE_PRIVATE);
		return preferences.getInt(key, 0);
	}
	
	private void showInfoDialog(String string) {
		// A message that is still showing is reused and only its text changes. A null or already
		// dismissed dialog is replaced by a new one.
		if (InfoDialog == null) {
			InfoDialog = new InfoDialog(this, string);
			InfoDialog.show();
		} else {
			if (InfoDialog.isShowing()) {
				InfoDialog.setText(string);
			} else {
				InfoDialog = new InfoDialog(this, string);
				InfoDialog.show();
			}
		}
		if (ForInfo != null) {
			ForInfo.cancel();
		}
		// ForInfo must be assigned before TimerForInfo runs, because that method schedules on this
		// field.
		ForInfo = new Timer();
		TimerForInfo();

	}

	/**
	 * Schedules a single task 1000 ms ahead that dismisses InfoDialog if it is still showing. It
	 * relies on showInfoDialog having set InfoDialog.
	 */
	private void TimerForInfo() {
		ForInfo.schedule(new TimerTask() {
			@Override
			public void run() {
				if (InfoDialog.isShowing()) {
					InfoDialog.dismiss();
				}
			}
		}, 1000);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.player_menu_updown:
			// With only two entries, stepping -1 gives the same result as +1, so a click simply
			// toggles the choice. Clicks on the time rows open the picker, while long clicks and
			// left presses open the reset confirmation.
			Indexupdown(-1);
			break;
		case R.id.player_menu_keysound:
			Indexkeysound(-1);
			break;
		case R.id.player_menu_starttime:
			Indextime(-1);
			break;
		case R.id.player_menu_endtime:
			Indextime(1);
			break;
		default:
			break;
		}
	}
}
