/*
 * Shows football matches for a range of dates around the server's current date, filling one list
 * page by page and date by date. onCreate asks GetnewUrl for a server address; once the handler
 * gets VODGETURLOK it downloads time info, and sendDownloadNotice turns the first reported time
 * into ten date strings. The handler then drives a walk over those dates: SETLISTADAPTER starts
 * the next date at page 1, GETLISTDATA asks for the next page of the same date, and each reply
 * from getMatchList posts one of the two. When every date is done, the accumulated matches are
 * bound to a MatchAdapter.
 */
package com.lanronor.vod.qm;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.lanronor.vod.R;
import com.lanronor.vod.down.DownLoadFileThread;
import com.lanronor.vod.home.DataContent;
import com.lanronor.vod.ottxml.TimeInfo;
import com.lanronor.vod.uploader.GetnewUrl;
import com.lanronor.vod.utils.Constant;
import com.lanronor.vod.utils.DownloadCallback;
import com.lanronor.vod.utils.Log;
import com.lanronor.vod.view.CommonToast;
import com.umeng.analytics.MobclickAgent;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FootBallLeagueActivity extends QimiBaseActivity implements
		DownloadCallback {
	private static final String TAG = "FootBallLeagueActivity";
	/**
	 * Message codes for the date walk: SETLISTADAPTER moves to the next date or shows the result,
	 * GETLISTDATA fetches one more page of the current date.
	 */
	private static final int SETLISTADAPTER = 1001;
	private static final int GETLISTDATA = 1002;
	/**
	 * Set to true just before the live app download starts from createDialog.
	 */
	public static boolean ISQMIN = false;
	/**
	 * Page of the current date; the walk resets it to 1 for each new date and raises it by one for
	 * each extra page.
	 */
	private int currentPage = 1;
	/**
	 * Sent unchanged as the league parameter of every match request.
	 */
	private String league = "all";
	private RelativeLayout loading = null;
	private ProgressBar loadingProgressBar = null;// progressbar
	private TextView loading_tv = null;// load view
	private ListView lv_league = null;
	/**
	 * Matches from every date and page, appended in fetch order; this class only adds to it and
	 * hands the same list to the adapter.
	 */
	public ArrayList<MatchData> matchDataList = new ArrayList<MatchData>();
	/**
	 * Position in timeList of the next date to fetch, so timeList.get(index - 1) is the date now
	 * being paged.
	 */
	private int index = 0;
	/**
	 * Row the key listener believes is selected, kept by hand from up, down and page keys.
	 */
	int listPosition = 0;
	/**
	 * Null until the time download ends; the dates to walk, in fetch order.
	 */
	private List<String> timeList;
	/**
	 * Server date text in "yyyy-MM-dd" form, parsed by getTime.
	 */
	private String nowTime;
	private TextView counts_tv;
	private DownLoadFileThread thread = null;
	private RelativeLayout counts_layout;
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case SETLISTADAPTER:
				// Every date starts from page 1, which also makes onStart show the loading spinner
				// again.
				currentPage = 1;
				if (timeList == null) {
					timeList = getTime();
					// Re-posting after rebuilding lets this same branch start the date walk once
					// the list exists. An empty list (a server time that does not parse) is not
					// rebuilt again: the branch below shows it at once as no matches.
					mHandler.sendEmptyMessage(SETLISTADAPTER);
				} else {
					Log.e("LM", "FootBallLeagueActivity=======index===="
							+ index + " timeList.size()=" + timeList.size());
					// Every date in timeList has been fetched, so show the accumulated matches.
					// Reaching this point needs a reply for each date; a status other than 200
					// ends that date as 201 does.
					if (index == timeList.size()) {
						Log.e("LM",
								"FootBallLeagueActivity=======matchDataList.size()===="
										+ matchDataList.size());
						counts_layout.setVisibility(View.VISIBLE);
						counts_tv.setText("" + matchDataList.size());
						MatchAdapter matchAdapter = new MatchAdapter(
								getBaseContext(), matchDataList);
						lv_league.setAdapter(matchAdapter);
						ImageLoader.getInstance().resume();
						lv_league.setVisibility(View.VISIBLE);
						loading.setVisibility(View.GONE);
						if (matchDataList.size() <= 0)
							setPrograssBarGone(getLoadingErrorStr(), league);
						matchAdapter.notifyDataSetChanged();
						lv_league.requestFocus();
					} else if (index <= timeList.size()) {
						// Request the first page of the next date; its reply posts either
						// GETLISTDATA or SETLISTADAPTER, which keeps the walk going one request at
						// a time.
						getMatchList(currentPage, league, timeList.get(index));
						index++;
					}
				}
				break;
			// Sent only when the last page came back with 10 or more items, so another page of the
			// same date may exist.
			case GETLISTDATA:
				Log.d("WY", "-------index" + index);
				// Image loading stays paused while pages arrive and resumes once the list is
				// shown.
				ImageLoader.getInstance().pause();
				currentPage++;
				getMatchList(currentPage, league, timeList.get(index - 1));
				break;
			// Drops any queued retry before asking GetnewUrl for an address again.
			case Constant.VODGETURL:
				removeMessages(Constant.VODGETURL);
				GetnewUrl.OpennewThread(getApplicationContext(), mHandler);
				break;
			// An address is available, so pending retries are dropped and the time download
			// starts.
			case Constant.VODGETURLOK:
				removeMessages(Constant.VODGETURL);
				DownTimeXml();
			default:
				break;
			}
		}
	};

	/**
	 * Starts a DownLoadFileThread on the "time/" path of Constant.getUsbUrl(); its result comes
	 * back through sendDownloadNotice, and the handler is passed to the thread as well.
	 */
	private void DownTimeXml() {

		String strXMLUrl = Constant.getUsbUrl() + "time/";

		thread = new DownLoadFileThread(mHandler);
		thread.setDownloadCallBack(FootBallLeagueActivity.this);
		thread.SetTimeinfo(FootBallLeagueActivity.this, strXMLUrl);

		thread.start();
	}

	/**
	 * Requests one page of matches for one date. Every reply path posts exactly one next step to
	 * mHandler, which is what moves the walk along. A null date sends no request and posts
	 * nothing.
	 */
	private void getMatchList(int page, String leagueName,
			String date) {

		if (null != date) {
			RestClient.get("c=qmtv&a=matchList&page=" + page + "&league="
					+ leagueName + "&date_num=" + date
					+ "&from=qmtvfortv", null, new JsonHttpResponseHandler() {
				// A failed request counts as the end of this date: the walk moves on to the next
				// one.
				@Override
				public void onFailure(int statusCode, Header[] headers, Throwable throwable,
						JSONObject errorResponse) {
					super.onFailure(statusCode, headers, throwable, errorResponse);
					mHandler.sendEmptyMessageDelayed(SETLISTADAPTER, 20);
				}

				// A reply that is not a JSON object (an array, a text or HTML page, an empty body) is
				// no page of matches either: the walk goes on with the next date.
				@Override
				public void onSuccess(int statusCode, Header[] headers, String responseBody) {
					if (responseBody != null && responseBody.trim().startsWith("{"))
						super.onSuccess(statusCode, headers, responseBody);
					else mHandler.sendEmptyMessageDelayed(SETLISTADAPTER, 20);
				}

				@Override
				public void onFailure(int statusCode, Header[] headers, String responseBody, Throwable e) {
					if (responseBody != null && responseBody.trim().startsWith("{"))
						super.onFailure(statusCode, headers, responseBody, e);
					else mHandler.sendEmptyMessageDelayed(SETLISTADAPTER, 20);
				}

				// Shows the spinner only for the first page of a date, so later pages load without
				// hiding the list.
				@Override
				public void onStart() {
					super.onStart();
					if (currentPage == 1) {
						setPrograssBarVisible(getLoadingStr(), league);
					}
				}

				@Override
				public void onSuccess(int statusCode,
						Header[] headers,
						JSONObject response) {
					super.onSuccess(statusCode, headers,
							response);
					try {
						if (httpStatusUtils != null) {
							if (httpStatusUtils.isSuccess(response)) {
								JSONArray jsonArray = response
										.getJSONArray("data");
								ArrayList<MatchData> matches = paresJson
										.getMatchList(FootBallLeagueActivity.this, jsonArray);
								// newCount and matchDataList both take the page's matches; the
								// list keeps growing across pages and dates.
								newCount = matches.size();
								matchDataList.addAll(matches);
								lv_league.setSelection(0);
								// A page of 10 or more items is taken as possibly not the last
								// one. For example, 23 matches on a date come as 10, 10 and 3, so
								// after the third page the walk goes to the next date.
								if (jsonArray.length() >= 10)
									mHandler.sendEmptyMessageDelayed(GETLISTDATA, 50);
								else mHandler.sendEmptyMessageDelayed(SETLISTADAPTER, 20);
							} else if (httpStatusUtils.isNoData(response)) {
								mHandler.sendEmptyMessageDelayed(SETLISTADAPTER, 20);
							} else mHandler.sendEmptyMessageDelayed(SETLISTADAPTER, 20);
						}
					} catch (JSONException e) {
						mHandler.sendEmptyMessageDelayed(SETLISTADAPTER, 20);
						e.printStackTrace();
					}
				}
			});
			return;
		}
		// Nothing is posted here, so the walk does not go on from this call.
		Log.d("WY", " -----getMatchList     date==null");
	}

	private void initLeagueView() {
		counts_layout = (RelativeLayout) findViewById(R.id.counts_layout);
		RelativeLayout rl_league = (RelativeLayout) findViewById(R.id.league);
		counts_tv = (TextView) findViewById(R.id.counts_tv);
		loading = (RelativeLayout) rl_league.findViewById(R.id.loading);
		loading_tv = (TextView) loading.findViewById(R.id.loading_tv);
		loadingProgressBar = (ProgressBar) loading
				.findViewById(R.id.loading_progressBar);
		lv_league = (ListView) rl_league.findViewById(R.id.lv_league);
		lv_league.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent,
					View view, int position,
					long id) {
				Log.e("LM", "FootBallLeagueActivity=======onItemClick====456 paramInt="
						+ position);
				System.out.println("-------matchDataList"
						+ matchDataList.get(position).getMatch_status());
				if (!matchDataList.get(position).getMatch_status()
						.equals("0")) {
					boolean flag = isAppInstalled("com.ott.qingsi.live");
					if (flag)
						createSkipDialog();
					else createDialog();
				} else {
					sendIntent(matchDataList.get(position));
				}
			}
		});
		// Moves the selection by hand on a remote control. Up and down go one row and set the
		// selection themselves only when they step just past the visible rows; page keys jump four
		// rows and clamp to the list.
		lv_league.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v,
					int keyCode,
					KeyEvent event) {
				boolean b = true;
				if (event.getAction() == KeyEvent.ACTION_DOWN)
					switch (keyCode) {
					// Stepping one row above the first visible row scrolls to it and consumes the
					// key.
					case KeyEvent.KEYCODE_DPAD_UP:
						listPosition--;
						if (listPosition == lv_league.getFirstVisiblePosition() - 1) {
							lv_league.setSelection(listPosition);
							return b;
						}
						if (listPosition < 0) {
							listPosition = 0;
						}
						break;
					// Stepping one row below the last visible row scrolls to it and consumes the
					// key.
					case KeyEvent.KEYCODE_DPAD_DOWN:
						listPosition++;
						if (listPosition == lv_league
								.getLastVisiblePosition() + 1) {
							lv_league.setSelection(listPosition);
							return b;
						}
						if (listPosition > matchDataList.size())
							listPosition = matchDataList.size();
						break;
					case KeyEvent.KEYCODE_PAGE_UP:
						listPosition -= 4;
						if (listPosition < 0)
							listPosition = 0;
						lv_league.setSelection(listPosition);
						return b;
					case KeyEvent.KEYCODE_PAGE_DOWN:
						listPosition += 4;
						if (listPosition > matchDataList.size() - 1)
							listPosition = matchDataList.size() - 1;
						lv_league.setSelection(listPosition);
						return b;
					// Pending walk messages are removed so no request or adapter update runs after
					// finish().
					case KeyEvent.KEYCODE_BACK:
						mHandler.removeMessages(GETLISTDATA);
						mHandler.removeMessages(SETLISTADAPTER);
						finish();
						break;
					}
				// Keys not consumed above are left to the ListView's own handling.
				return false;
			}
		});
	}

	/**
	 * getPackageInfo throws NameNotFoundException for a package that is not installed, which
	 * leaves the result false.
	 */
	private boolean isAppInstalled(String packageName) {
		boolean flag = false;
		PackageManager packageManager = getPackageManager();
		try {
			packageManager.getPackageInfo(packageName,
					PackageManager.GET_ACTIVITIES);
			flag = true;
		} catch (PackageManager.NameNotFoundException e) {
		}
		return flag;
	}

	/**
	 * Message with no spinner, used when the walk ends with no matches.
	 */
	private void setPrograssBarGone(String msg, String str) {

		lv_league.setVisibility(View.GONE);
		loading.setVisibility(View.VISIBLE);
		loading_tv.setText(msg);
		loadingProgressBar.setVisibility(View.GONE);
	}

	/**
	 * Message with a spinner, shown while the first page of a date loads.
	 */
	private void setPrograssBarVisible(String msg, String str) {
		lv_league.setVisibility(View.GONE);
		loading.setVisibility(View.VISIBLE);
		loading_tv.setText(msg);
		loadingProgressBar.setVisibility(View.VISIBLE);
	}

	/**
	 * The address request starts before the views exist, but its result only reaches the views
	 * through messages handled on the main thread after onCreate returns.
	 */
	protected void onCreate(Bundle savedInstanceState) {
		Log.e("LM", "FootBallLeagueActivity=======onCreate================in");
		super.onCreate(savedInstanceState);
		setContentView(R.layout.qm_football);
		GetnewUrl.OpennewThread(getApplicationContext(), mHandler);
		initLeagueView();
		Map<String, String> homeType = new HashMap<String, String>();
		homeType.put("type",
				getString(R.string.football_title));
		MobclickAgent.onEvent(FootBallLeagueActivity.this, "yh_vod_hometype",
				homeType);
	}

	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	/**
	 * Same cleanup as the list's key listener, for BACK presses that reach the activity.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (event.getAction() == KeyEvent.ACTION_DOWN)
			switch (keyCode) {
			case KeyEvent.KEYCODE_BACK:
				mHandler.removeMessages(GETLISTDATA);
				mHandler.removeMessages(SETLISTADAPTER);
				finish();
				break;
			}
		return super.onKeyDown(keyCode, event);
	}

	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
	}

	/**
	 * Checks the match status again: status "0" opens MatchVideoActivity with the MatchData as the
	 * "matchData" extra, and any other status shows a toast.
	 */
	private void sendIntent(MatchData data) {

		Log.e("LM", "FootBallLeagueActivity=======sendIntent=getLeague_name===="
				+ data.getLeague_name());

		if (!data.getMatch_status().equals("0")) {
			new CommonToast(getApplicationContext(), getResources()
					.getString(R.string.state));
		} else {
			Intent intent = new Intent(getBaseContext(),
					MatchVideoActivity.class);
			intent.putExtra("matchData", data);
			startActivity(intent);
		}
	}

	/**
	 * Only DOWN_FINISH_TIME is handled. An empty or null time list does nothing, so the walk never
	 * starts.
	 */
	@Override
	public void sendDownloadNotice(int what, Bundle bundle) {
		switch (what) {
		case Constant.DOWN_FINISH_TIME:
			ArrayList<TimeInfo> time_info = (ArrayList<TimeInfo>) bundle
					.getSerializable("Timeinfo");
			if (time_info != null && time_info.size() > 0) {
				// Keeps the text before the first space, so a value like "yyyy-MM-dd HH:mm:ss"
				// becomes "yyyy-MM-dd".
				nowTime = time_info.get(0).getTime().split(" ")[0];
				timeList = getTime();
				mHandler.sendEmptyMessage(SETLISTADAPTER);
			}
			break;
		}
	}

	/**
	 * Builds ten dates, each formatted "yyyy-MM-dd": today, then one to seven days back, then one
	 * and two days ahead. It writes the field as well as returning it. If nowTime does not parse,
	 * the list stays empty.
	 */
	private List<String> getTime() {

		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		timeList = new ArrayList<String>();
		Date date;
		try {
			date = sdf.parse(nowTime);
			for (int i = 0; i < 8; i++) {
				timeList.add(getDateBefore(date, i));
			}
			for (int i = 1; i < 3; i++) {
				timeList.add(getDateAfter(date, i));
			}
		} catch (Exception e) {
			Log.d("WY", "getTime  time" + e.toString());
		}
		return timeList;
	}

	/**
	 * Calendar is lenient by default, so a day number below 1 rolls into the previous month: day 2
	 * minus 3 gives the second-to-last day of that month.
	 */
	public String getDateBefore(Date d, int day) {
		Calendar now = Calendar.getInstance();
		now.setTime(d);
		now.set(Calendar.DATE, now.get(Calendar.DATE) - day);
		SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd");
		return sf.format(now.getTime());
	}

	public String getDateAfter(Date d, int day) {
		Calendar now = Calendar.getInstance();
		now.setTime(d);
		now.set(Calendar.DATE, now.get(Calendar.DATE) + day);
		SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd");
		return sf.format(now.getTime());
	}

	private void createDialog() {
		// Offers to download the live app from DataContent.getLiveUrl() when a match that is not
		// status "0" is picked and that app is missing.
		AlertDialog.Builder builder = new AlertDialog.Builder(this).setMessage(getResources().getString(R.string.noliveapk)).setTitle("提示").setPositiveButton("确定", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog,
					int which) {
				ISQMIN = true;
				String strUrl = DataContent.getLiveUrl();
				Downapk.update(FootBallLeagueActivity.this, strUrl,
						"com.ott.qingsi.live");
				dialog.dismiss();
			}
		}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog,
					int which) {
				dialog.dismiss();
			}
		});
		builder.create().show();
	}

	private void createSkipDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this).setMessage(getResources().getString(R.string.skiptoliveapk)).setTitle("提示").setPositiveButton("确定", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog,
					int which) {
				// Opens the named activity of the installed live app directly;
				// FLAG_ACTIVITY_NEW_TASK starts it in its own task.
				ComponentName component = new ComponentName("com.ott.qingsi.live", "com.ott.kplayer.activity.KplayerActivity");
				Intent intent = new Intent();
				intent.setComponent(component);
				intent.putExtra("showBootAd", false);
				intent.putExtra("tvNo", 5);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(intent);
				dialog.dismiss();
			}
		}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog,
					int which) {
				dialog.dismiss();
			}
		});
		builder.create().show();
	}
}
