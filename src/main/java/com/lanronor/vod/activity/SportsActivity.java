/*
 * Shows one poster grid that starts on the sports columns and switches to a video list, either a
 * column's own link or a sportlist address built from the four menus and the sort list. onCreate
 * fetches the server address first; its success message loads the menus through Sprotitem and
 * requests the columns, and the menu reply later fills the lists. Every grid request runs on a
 * DownLoadFileThread whose results come back through sendDownloadNotice, while errors and "no
 * match" arrive on m_handler. isColumn and catepage are the state every reply is checked against,
 * and Constant.Sporturl and the Common link lists are static state shared with the filter code.
 */
package com.lanronor.vod.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.lanronor.vod.R;
import com.lanronor.vod.down.DownLoadFileThread;
import com.lanronor.vod.ottxml.ClassmenuInfo;
import com.lanronor.vod.uimanager.Sprotitem;
import com.lanronor.vod.uploader.GetnewUrl;
import com.lanronor.vod.utils.Common;
import com.lanronor.vod.utils.Constant;
import com.lanronor.vod.utils.Details;
import com.lanronor.vod.utils.DownloadCallback;
import com.lanronor.vod.utils.Log;
import com.lanronor.vod.utils.MyApp;
import com.lanronor.vod.view.ErrorDialog;
import com.lanronor.vod.view.FilterFilmFailToast;
import com.lanronor.vod.vst.xml.ProgramList;
import com.lanronor.vod.xmlclass.GridPosterItem;
import com.lanronor.vod.xmlclass.PosterItem;
import com.lanronor.vod.xmlclass.PosterSportsAdapter;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 体育页面：左边是项目、球队、球员、主持人四个菜单(Sprotitem)和排序，右边是海报墙。
 * It opens on the sports columns (sportcolumn/); a column poster shows the videos its link lists,
 * a choice in the menus shows the videos of sportlist/ that match them, and a video poster opens
 * its detail page. Extras: "TV"/"param" (Details.SPORTS) and "link" (not used: the sports paths
 * come from Constant).
 */
public class SportsActivity extends BaseActivity implements DownloadCallback {

	private static final String TAG = "SportsActivity";

	/**
	 * Row width the key listener assumes when it turns pages: position / GRID_COLUMNS gives the
	 * row, so poster 7 is in row 2.
	 */
	private static final int GRID_COLUMNS = 3;

	/** Sprotitem's menu keys, in the order it fetches them and adds their titles. */
	private static final String[] MENU_KEYS = { "sportitem", "sportplayer", "sportteacher", "sportteam" };

	private TextView sports_title;
	private TextView sports_filter_txt;
	private TextView sports_page_txt;
	private TextView sports_empty_tv;
	private ProgressBar sports_progress;
	private GridView gridview;
	/** 项目、球队、球员、主持人、排序, in the order splitJointSport takes them. */
	private ListView item_lv, team_lv, player_lv, teacher_lv, sort_lv;
	private TextView item_title, team_title, player_title, teacher_title;

	private PosterSportsAdapter posterAdapter;
	private List<GridPosterItem> posterlist = new ArrayList<GridPosterItem>();

	/** true while the grid shows the sports columns, false while it shows videos. */
	private boolean isColumn = true;
	/**
	 * 1-based page being requested or shown; a page reply whose "catepage" differs from it is
	 * dropped.
	 */
	private int catepage = 1;
	/**
	 * Page count from the last accepted reply, never below 1; turnPage stays within 1..sum_page.
	 */
	private int sum_page = 1;

	/**
	 * Created on the main thread, so every case here may touch the views directly.
	 */
	private Handler m_handler = new Handler() {
		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case Constant.VODGETURL: // 重新获取地址
				// Drops any other queued retry before starting a new address fetch, so retries do
				// not pile up.
				removeMessages(Constant.VODGETURL);
				GetnewUrl.OpennewThread(getApplicationContext(), m_handler);
				break;
			case Constant.VODGETURLOK: // 地址获取正常
				// A retry still queued would restart the whole sequence and reload the menus and
				// the columns.
				removeMessages(Constant.VODGETURL);
				// The menus load at the same time as the columns; their reply comes back as
				// DOWN_FINISH_MENUCATELOG.
				new Sprotitem(m_handler).parseMenuData();
				showColumns();
				break;
			case Constant.DOWN_FINISH_MENUCATELOG: // 体育菜单
				Bundle data = msg.getData();
				setSportMenus((HashMap<String, ArrayList<ClassmenuInfo>>) data.getSerializable("menuCatelog"),
						(ArrayList<String>) data.getSerializable("title"));
				break;
			case Constant.NOT_FILTER_ANYFILM: // 没有符合条件的视频
				// A no-match notice that arrives while the columns are shown belongs to a list
				// that was already left, so the column posters stay.
				if (isColumn) {
					break;
				}
				sports_progress.setVisibility(View.GONE);
				// A null list empties the grid and shows the empty label.
				showPosters(null);
				FilterFilmFailToast toast = new FilterFilmFailToast(SportsActivity.this);
				toast.setText(getString(R.string.sports_no_video));
				toast.setDuration(Toast.LENGTH_SHORT);
				toast.show();
				break;
			case Constant.XML_ERRORINFO: // 下载出错
				sports_progress.setVisibility(View.GONE);
				// error_notes falls back to a stock text when the message carries none.
				error_notes(msg.getData().getString("err_String"));
				break;
			default:
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sports_activity);
		Constant.setContext(this);

		String param = getIntent().getStringExtra("param");
		// Falls back to Details.SPORTS when the intent has no "param" extra.
		Common.setFilmType(this, param != null ? param : Details.SPORTS, Common.SERVICETYPE);
		// No rank list here, so no rank label may lead the filter text.
		Common.typeString = "";

		findViews();
		Common.setTitle(sports_title, this);
		initMenuLists();

		// No grid request is made until this fetch reports VODGETURLOK; until then only the
		// progress bar shows.
		GetnewUrl.OpennewThread(getApplicationContext(), m_handler);
		sports_progress.setVisibility(View.VISIBLE);

		Map<String, String> type = new HashMap<String, String>();
		type.put("type", getString(R.string.title_Sports));
		MobclickAgent.onEvent(this, "yh_vod_hometype", type);
	}

	private void findViews() {
		sports_title = (TextView) findViewById(R.id.sports_title);
		sports_filter_txt = (TextView) findViewById(R.id.sports_filter_txt);
		sports_page_txt = (TextView) findViewById(R.id.sports_page_txt);
		sports_empty_tv = (TextView) findViewById(R.id.sports_empty_tv);
		sports_progress = (ProgressBar) findViewById(R.id.sports_progress);
		gridview = (GridView) findViewById(R.id.sports_gridview);
		item_lv = (ListView) findViewById(R.id.sports_item_lv);
		team_lv = (ListView) findViewById(R.id.sports_team_lv);
		player_lv = (ListView) findViewById(R.id.sports_player_lv);
		teacher_lv = (ListView) findViewById(R.id.sports_teacher_lv);
		sort_lv = (ListView) findViewById(R.id.sports_sort_lv);
		item_title = (TextView) findViewById(R.id.sports_item_title);
		team_title = (TextView) findViewById(R.id.sports_team_title);
		player_title = (TextView) findViewById(R.id.sports_player_title);
		teacher_title = (TextView) findViewById(R.id.sports_teacher_title);

		// The adapter holds posterlist itself, so showPosters refills that same list in place and
		// must never replace it.
		posterAdapter = new PosterSportsAdapter(this, posterlist, true, m_handler, 0);
		gridview.setAdapter(posterAdapter);
		initGridViewListener();
	}

	/**
	 * Each menu starts with "全部" only, until message 206 brings its entries; the sort list is
	 * fixed. Choosing a row shows the videos of all current choices.
	 */
	private void initMenuLists() {
		// One listener serves all five lists; it rebuilds the filter from every list's checked
		// row, so a change in any list requeries with all the choices together.
		AdapterView.OnItemClickListener menuClick = new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				MyApp.playSound("comfire");
				showFilterList();
			}
		};
		ListView[] menus = { item_lv, team_lv, player_lv, teacher_lv };
		for (int i = 0; i < menus.length; i++) {
			// A null list gives only the "全部" row until the menu reply arrives.
			setMenuData(menus[i], null);
			menus[i].setOnItemClickListener(menuClick);
		}
		ArrayList<String> sorts = new ArrayList<String>();
		sorts.add(getString(R.string.sports_sort_default));
		sorts.add(getString(R.string.sports_sort_new));
		sorts.add(getString(R.string.sports_sort_old));
		sort_lv.setAdapter(new ArrayAdapter<String>(this, R.layout.sports_activity_menu_item, sorts));
		// Row 0, the default order, starts checked so splitJointSport always finds a checked sort
		// row.
		sort_lv.setItemChecked(0, true);
		sort_lv.setOnItemClickListener(menuClick);
	}

	private void setMenuData(ListView menu, ArrayList<ClassmenuInfo> infos) {
		ArrayList<String> names = new ArrayList<String>();
		names.add(getString(R.string.sports_all));
		if (infos != null) {
			for (int i = 0; i < infos.size(); i++) {
				names.add(infos.get(i).getTitle());
			}
		}
		menu.setAdapter(new ArrayAdapter<String>(this, R.layout.sports_activity_menu_item, names));
		// Setting a new adapter clears the old check, so row 0 ("全部") is checked again; a refill
		// therefore resets that menu's choice.
		menu.setItemChecked(0, true);
	}

	/**
	 * Fills the four menus and their link lists from Sprotitem's reply. Its titles hold one entry
	 * per menu that loaded, in MENU_KEYS order, so they are paired with the keys present.
	 */
	private void setSportMenus(HashMap<String, ArrayList<ClassmenuInfo>> menus, ArrayList<String> titles) {
		if (menus == null) {
			// Without a reply the menus keep only "全部".
			return;
		}
		// Clears the static link lists before refilling them, so entries from an earlier load
		// cannot stay mixed in.
		Common.areaLinkArrayList.clear();
		Common.teamLinkArrayList.clear();
		Common.typeLinkArrayList.clear();
		Common.timeLinkArrayList.clear();
		// Menu keys map to the Common lists as sportitem to area, sportteam to team, sportplayer
		// to type and sportteacher to time.
		Common.getSportareaLink(menus.get("sportitem"), true);
		Common.getSportteamLink(menus.get("sportteam"), true);
		Common.getSporttypeLink(menus.get("sportplayer"), true);
		Common.getSporttimeLink(menus.get("sportteacher"), true);
		setMenuData(item_lv, menus.get("sportitem"));
		setMenuData(team_lv, menus.get("sportteam"));
		setMenuData(player_lv, menus.get("sportplayer"));
		setMenuData(teacher_lv, menus.get("sportteacher"));

		// These title views follow MENU_KEYS order, not the field order, so they line up with the
		// reply's titles.
		TextView[] titleViews = { item_title, player_title, teacher_title, team_title };
		int t = 0;
		// t counts only the keys that are present; with sportplayer missing, titles 0, 1 and 2 go
		// to the item, teacher and team titles.
		for (int i = 0; i < MENU_KEYS.length; i++) {
			if (menus.containsKey(MENU_KEYS[i])) {
				if (titles != null && t < titles.size() && titles.get(t) != null) {
					titleViews[i].setText(titles.get(t));
				}
				t++;
			}
		}
	}

	/**
	 * 显示体育首页栏目
	 */
	private void showColumns() {
		isColumn = true;
		// Every list goes back to row 0, so the next menu click filters from "全部" in all the other
		// lists.
		catepage = 1;
		item_lv.setItemChecked(0, true);
		team_lv.setItemChecked(0, true);
		player_lv.setItemChecked(0, true);
		teacher_lv.setItemChecked(0, true);
		sort_lv.setItemChecked(0, true);
		sports_filter_txt.setText(R.string.sports_column);
		getProgramData();
	}

	/**
	 * 按菜单选择显示体育视频列表
	 */
	private void showFilterList() {
		String filter = "";
		try {
			// If the join throws, the filter stays "" and the whole sportlist is requested.
			filter = Common.splitJointSport(item_lv, team_lv, player_lv, teacher_lv, sort_lv);
		} catch (Exception e) {
			Log.e(TAG, "splitJointSport " + e);
		}
		Constant.Sporturl = Constant.sportlistPath() + filter;
		// splitJointSport leaves this text in Common; when it is empty, "全部" is shown, otherwise
		// the text from its third character on.
		String condition = Common.filter_condition_Str;
		sports_filter_txt.setText(condition.isEmpty() ? getString(R.string.sports_all) : condition.substring(2));
		// isColumn must change before the request, or sendDownloadNotice would drop the video
		// reply as stale.
		isColumn = false;
		catepage = 1;
		getProgramData();
	}

	/**
	 * 显示一个栏目的视频
	 */
	private void showColumnList(GridPosterItem column) {
		// The column's link becomes the list address, and pageUrl adds the page to it on every
		// request.
		Constant.Sporturl = column.link;
		sports_filter_txt.setText(column.name);
		isColumn = false;
		catepage = 1;
		getProgramData();
	}

	/**
	 * Requests page catepage of the grid: the columns come as notice 311, the videos as 313 (or
	 * message 300 when none match).
	 */
	private void getProgramData() {
		// Hides the empty label while loading; showPosters shows it again if the new page has no
		// posters.
		sports_empty_tv.setVisibility(View.GONE);
		sports_progress.setVisibility(View.VISIBLE);
		DownLoadFileThread thread = new DownLoadFileThread(m_handler);
		// Finished pages come back through sendDownloadNotice; errors and "no match" come back as
		// handler messages.
		thread.setDownloadCallBack(this);
		if (isColumn) {
			thread.SetSpecalclass(this, pageUrl(Constant.sportcloumnPath()));
		} else {
			thread.SetSpecalinfo(this, pageUrl(Constant.Sporturl));
		}
		// Passes catepage so the reply can be matched against it by its "catepage" value.
		thread.SetsearchString(this, catepage, null);
		thread.start();
	}

	private String pageUrl(String url) {
		// Adds the page as a query value: "list?a=1" becomes "list?a=1&page=2", and "list" becomes
		// "list?page=2".
		return url + (url.contains("?") ? "&" : "?") + "page=" + catepage;
	}

	@Override
	public void sendDownloadNotice(int code, Bundle data) {
		// The columns come back as DOWN_FINISH_SPECIALCLASS; the videos come back as
		// DOWN_FINISH_SPECIALINFO or DOWN_FINISH_CATE.
		boolean columnReply = code == Constant.DOWN_FINISH_SPECIALCLASS;
		if (code != Constant.DOWN_FINISH_SPECIALCLASS && code != Constant.DOWN_FINISH_SPECIALINFO && code != Constant.DOWN_FINISH_CATE) {
			return;
		}
		// A reply for what the grid no longer shows is dropped.
		if (columnReply != isColumn || data.getInt("catepage") != catepage) {
			return;
		}
		sports_progress.setVisibility(View.GONE);
		ProgramList cate = (ProgramList) data.getSerializable("cate");
		try {
			// A maxpage that is missing or not a number counts as 1 page.
			sum_page = Integer.parseInt(cate.maxpage);
		} catch (Exception e) {
			sum_page = 1;
		}
		// A zero or negative count becomes 1, so turnPage(1) on page 1 is refused.
		if (sum_page < 1) {
			sum_page = 1;
		}
		showPosters(cate);
	}

	private void showPosters(ProgramList cate) {
		// A null list means no videos matched.
		int size = cate == null ? 0 : cate.programs.size();
		posterlist.clear();
		if (size > 0) {
			// The default entries are set first, and then the first size entries are filled from
			// cate.
			Common.setPosterlistDefaultData(this, posterlist, 0, size);
			Common.setPosterlistData(posterlist, cate, 0, size);
		}
		posterAdapter.notifyDataSetChanged();
		if (size == 0) {
			sports_page_txt.setText("");
			sports_empty_tv.setVisibility(View.VISIBLE);
			return;
		}
		Common.setTitlePage(sum_page, sports_page_txt, catepage);
		// A new page starts at its first poster.
		gridview.setSelection(0);
		// The grid takes focus only when nothing has it, so a menu list keeps focus after a filter
		// choice.
		if (getCurrentFocus() == null) {
			gridview.requestFocus();
		}
	}

	private void initGridViewListener() {
		gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				MyApp.playSound("comfire");
				GridPosterItem gi = (GridPosterItem) posterAdapter.getItem(position);
				// A column poster opens that column's list; a video poster opens its detail page.
				if (isColumn) {
					showColumnList(gi);
				} else {
					StartIntroDuctionActivity(gi);
				}
			}
		});

		// 遥控翻页：最后一行按下、第一行按上、PAGE_DOWN/PAGE_UP
		gridview.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// Key-up events pass on unhandled, so paging happens once per press.
				if (event.getAction() != KeyEvent.ACTION_DOWN) {
					return false;
				}
				int position = gridview.getSelectedItemPosition();
				int count = gridview.getCount();
				switch (keyCode) {
				case KeyEvent.KEYCODE_DPAD_DOWN:
					MyApp.playSound("top_float");
					// With 8 posters the last row is 7 / 3 = 2, so DOWN on poster 6 or 7 loads the
					// next page; on the last page turnPage returns false and the grid handles the
					// key.
					if (position / GRID_COLUMNS == (count - 1) / GRID_COLUMNS) {
						return turnPage(1);
					}
					break;
				case KeyEvent.KEYCODE_DPAD_UP:
					MyApp.playSound("top_float");
					// UP turns back only from the first row and when a page before this one
					// exists.
					if (position < GRID_COLUMNS && catepage > 1) {
						return turnPage(-1);
					}
					break;
				case KeyEvent.KEYCODE_PAGE_DOWN:
					MyApp.playSound("top_float");
					// The page keys are consumed even when no page is left to turn to.
					turnPage(1);
					return true;
				case KeyEvent.KEYCODE_PAGE_UP:
					MyApp.playSound("top_float");
					turnPage(-1);
					return true;
				case KeyEvent.KEYCODE_DPAD_LEFT:
				case KeyEvent.KEYCODE_DPAD_RIGHT:
					MyApp.playSound("top_float");
					break;
				default:
					break;
				}
				return false;
			}
		});
	}

	private boolean turnPage(int step) {
		int page = catepage + step;
		// Out of range returns false and leaves catepage as it is, so the key is passed on.
		if (page < 1 || page > sum_page) {
			return false;
		}
		// catepage is set before the request so the reply for this page passes the stale check.
		catepage = page;
		getProgramData();
		return true;
	}

	// 跳转到详情
	private void StartIntroDuctionActivity(GridPosterItem gi) {
		Intent intent = new Intent();
		Bundle extras = new Bundle();
		// The detail page gets a PosterItem built from the grid entry, plus the entry's link as
		// its own extra.
		extras.putSerializable("posterInfo", new PosterItem(gi));
		extras.putString("link", gi.link);
		intent.putExtras(extras);
		intent.setClass(this, IntroActivity.class);
		startActivity(intent);
		overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back from a video list returns to the columns; back from the columns leaves.
		if (keyCode == KeyEvent.KEYCODE_BACK && !isColumn) {
			MyApp.playSound("back");
			showColumns();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * 错误信息弹框
	 */
	public void error_notes(String err_string) {
		if (err_string == null || err_string.isEmpty()) {
			err_string = getResources().getString(R.string.intro_error);
		}
		DialogInterface.OnClickListener l = new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
			}
		};
		// While the activity is finishing or not resumed, the error is dropped, not queued.
		if (!isFinishing() && isResumed()) {
			ErrorDialog errordialog = new ErrorDialog(SportsActivity.this, getResources().getString(R.string.intro_notes),
					err_string, getResources().getString(R.string.OK), l, null, null);
			errordialog.show();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(this.getClass().getSimpleName());
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(this.getClass().getSimpleName());
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onDestroy() {
		// Clears only queued address retries; other messages already posted may still arrive.
		m_handler.removeMessages(Constant.VODGETURL);
		super.onDestroy();
	}
}
