/*
 * Runs a title search whose results page through a four-column poster wall, with the recent search
 * words listed beside it. A search starts from the button, the keyboard action or a history row;
 * doSearch trims the word, records it in the history database and asks for page 1. searchPage sets
 * catepage, builds Constant.searchurl and starts a DownLoadFileThread, or parks the page in
 * pendingPage until the server address lookup succeeds. sendDownloadNotice accepts only the reply
 * whose keyword and page match the current search and fills the wall from it. Down on the last
 * row, Up on the first row and the page keys turn pages through turnPage.
 */
package com.lanronor.vod.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.lanronor.vod.R;
import com.lanronor.vod.database.HisWordsDBHelper;
import com.lanronor.vod.down.DownLoadFileThread;
import com.lanronor.vod.uploader.GetnewUrl;
import com.lanronor.vod.utils.Common;
import com.lanronor.vod.utils.Constant;
import com.lanronor.vod.utils.DownloadCallback;
import com.lanronor.vod.utils.Log;
import com.lanronor.vod.utils.MyApp;
import com.lanronor.vod.view.BulletinView;
import com.lanronor.vod.view.ErrorDialog;
import com.lanronor.vod.vst.xml.ProgramList;
import com.lanronor.vod.xmlclass.GridPosterItem;
import com.lanronor.vod.xmlclass.PosterAdapter;
import com.lanronor.vod.xmlclass.PosterItem;
import com.lanronor.vod.xmlclass.SearchAdapter;
import com.lanronor.vod.xmlclass.SearchKeyTips;
import com.lanronor.vod.xmlclass.SearchListItem;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 搜索页面：输入片名，结果以海报墙显示，每页8部；搜过的词记在hiswords_db里。
 * Extras: "TV"/"param" (Details.SEARCH) and "link", the list URL the search runs in; without a
 * link it runs in Constant.urlPathall().
 */
public class SearchActivity extends BaseActivity implements DownloadCallback {

	private static final String TAG = "SearchActivity";

	/**
	 * DownLoadFileThread counts search pages at 8 results each, so each request asks for 8.
	 */
	private static final int SEARCH_PAGE_NUM = 8;
	/**
	 * Must match the grid's column count for the first-row and last-row checks in the key
	 * listener.
	 */
	private static final int GRID_COLUMNS = 4;
	/** 保留的搜索词条数 */
	private static final int MAX_HIS_WORDS = 10;

	private TextView search_title;
	private EditText search_input;
	private Button search_btn;
	private ListView search_history_lv;
	private Button search_history_clear;
	private TextView search_result_txt;
	private TextView search_page_txt;
	private GridView gridview;
	private TextView search_empty_tv;
	private ProgressBar search_progress;

	private SearchAdapter hisAdapter;
	private List<SearchListItem> hisWords = new ArrayList<SearchListItem>();
	private PosterAdapter posterAdapter;
	private List<GridPosterItem> posterlist = new ArrayList<GridPosterItem>();
	private View selectedPoster = null;
	private Animation gridSelectAnimation = null;

	/** 当前搜索：link是不带页码的搜索地址，count是结果总数 */
	private SearchKeyTips keyTips = new SearchKeyTips();
	private String searchLink = null;
	private String keyword = "";
	/**
	 * The page asked for last, set before its reply arrives; replies for any other page are
	 * dropped.
	 */
	private int catepage = 1;
	/**
	 * Highest page of the current results, 1 when none; turnPage never goes past it.
	 */
	private int sum_page = 1;
	/** The server address is known once the lookup answers 1034; a search asked before waits. */
	private boolean urlReady = false;
	/**
	 * 0 means no search is waiting; a later search before the lookup answers replaces the waiting
	 * page.
	 */
	private int pendingPage = 0;

	private Handler m_handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case Constant.VODGETURL: // 重新获取地址
				removeMessages(Constant.VODGETURL);
				GetnewUrl.OpennewThread(getApplicationContext(), m_handler);
				break;
			case Constant.VODGETURLOK: // 地址获取正常
				removeMessages(Constant.VODGETURL);
				urlReady = true;
				// A search asked for before the address was known runs now, once, with the page it
				// asked for.
				if (pendingPage > 0) {
					int page = pendingPage;
					pendingPage = 0;
					searchPage(page);
				}
				break;
			case Constant.XML_ERRORINFO: // 下载出错
				// The progress bar stops, but the results and page text of the last search stay on
				// screen.
				search_progress.setVisibility(View.GONE);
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
		setContentView(R.layout.search_activity);
		Constant.setContext(this);

		String title = getIntent().getStringExtra("TV");
		searchLink = getIntent().getStringExtra("link");

		findViews();
		if (title != null) {
			// Without a "TV" extra the plain search title is shown.
			search_title.setText(Common.gettitle(title, this));
		} else {
			search_title.setText(R.string.search);
		}
		loadHisWords();

		// Searches wait for this lookup; see urlReady.
		GetnewUrl.OpennewThread(getApplicationContext(), m_handler);

		Map<String, String> type = new HashMap<String, String>();
		type.put("type", getString(R.string.search));
		MobclickAgent.onEvent(this, "yh_vod_hometype", type);
	}

	private void findViews() {
		search_title = (TextView) findViewById(R.id.search_title);
		search_input = (EditText) findViewById(R.id.search_input);
		search_btn = (Button) findViewById(R.id.search_btn);
		search_history_lv = (ListView) findViewById(R.id.search_history_lv);
		search_history_clear = (Button) findViewById(R.id.search_history_clear);
		search_result_txt = (TextView) findViewById(R.id.search_result_txt);
		search_page_txt = (TextView) findViewById(R.id.search_page_txt);
		gridview = (GridView) findViewById(R.id.search_gridview);
		search_empty_tv = (TextView) findViewById(R.id.search_empty_tv);
		search_progress = (ProgressBar) findViewById(R.id.search_progress);

		search_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MyApp.playSound("comfire");
				doSearch(search_input.getText().toString());
			}
		});
		search_input.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// The Enter key comes here on its down and again on its up; it searches once.
				if (event != null) {
					if (event.getAction() == KeyEvent.ACTION_DOWN) {
						doSearch(search_input.getText().toString());
					}
					return true;
				}
				// Without a key event, only the search and done keyboard actions start a search;
				// other actions go on to default handling.
				if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_ACTION_DONE) {
					doSearch(search_input.getText().toString());
					return true;
				}
				return false;
			}
		});

		hisAdapter = new SearchAdapter(this, hisWords, false);
		search_history_lv.setAdapter(hisAdapter);
		search_history_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				MyApp.playSound("comfire");
				// Picking a history row puts the word back in the input and searches it, which
				// also moves it to the newest place.
				SearchListItem item = (SearchListItem) hisAdapter.getItem(position);
				search_input.setText(item.str);
				doSearch(item.str);
			}
		});
		search_history_clear.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MyApp.playSound("move_bottom");
				// The clear button empties the whole table, closes its database and reloads the
				// now empty list.
				SQLiteDatabase db = openHisWordsDb();
				HisWordsDBHelper.clean(db, HisWordsDBHelper.DB_NAME);
				db.close();
				loadHisWords();
			}
		});

		posterAdapter = new PosterAdapter(this, posterlist, true, m_handler);
		gridview.setAdapter(posterAdapter);
		initGridViewListener();
	}

	/**
	 * 用户发起的搜索：空关键字只提示，不请求；其余记入搜索记录后搜第1页。
	 */
	private void doSearch(String word) {
		// A null word is treated as empty; surrounding spaces are cut, so a word of spaces only
		// shows the toast.
		String tempWord = word == null ? "" : word.trim();
		if (tempWord.isEmpty()) {
			Toast.makeText(this, R.string.search_empty_keyword, Toast.LENGTH_SHORT).show();
			return;
		}
		keyword = tempWord;
		saveHisWord(keyword);
		searchPage(1);
	}

	/**
	 * Requests one page of results for the current keyword; the answer comes as notice 211 (212
	 * when the reply can't be parsed).
	 */
	private void searchPage(int page) {
		// catepage is set even when the search only waits, so the reply to an earlier page no
		// longer matches.
		catepage = page;
		search_empty_tv.setVisibility(View.GONE);
		search_result_txt.setText(getString(R.string.search_searching, keyword));
		search_progress.setVisibility(View.VISIBLE);
		if (!urlReady) {
			pendingPage = page;
			return;
		}
		String base = searchLink;
		// Without a "link" extra the search runs in the list from Constant.urlPathall().
		if (base == null || base.isEmpty()) {
			base = Constant.urlPathall();
		}
		// The word is added after "&" when the base already has a query and after "?" otherwise;
		// the page number is appended only for the request, so keyTips.link keeps the URL without
		// it.
		Constant.searchurl = base + (base.contains("?") ? "&" : "?") + "wd=" + Common.ChangeUtf8(keyword)
				+ "&cntperpage=" + SEARCH_PAGE_NUM;
		keyTips.link = Constant.searchurl;
		Log.e(TAG, "searchurl====" + Constant.searchurl + "&page=" + page);

		DownLoadFileThread thread = new DownLoadFileThread(m_handler);
		thread.setDownloadCallBack(this);
		thread.SetDownSearch(this, page, keyword);
		thread.SetDownSearchXML(Constant.searchurl + "&page=" + page);
		thread.start();

		Map<String, String> search = new HashMap<String, String>();
		search.put("Search", Integer.toString(page));
		MobclickAgent.onEvent(this, "yh_vod_search", search);
	}

	@Override
	public void sendDownloadNotice(int code, Bundle data) {
		// Only the two finished codes are handled here; download errors reach the screen through
		// m_handler instead.
		if (code != Constant.DOWN_FINISH_SEARCHING && code != Constant.DOWN_FINISH_NULL) {
			return;
		}
		// A reply to an earlier keyword or page that was overtaken is dropped.
		if (!keyword.equals(data.getString("searchString")) || data.getInt("catepage") != catepage) {
			return;
		}
		search_progress.setVisibility(View.GONE);
		ProgramList cate = (ProgramList) data.getSerializable("cate");
		// A missing list counts as no results.
		keyTips.count = cate == null ? 0 : cate.videoCount;
		int size = cate == null ? 0 : cate.programs.size();

		// The old selected view belongs to cells about to be replaced, so it is forgotten.
		selectedPoster = null;
		posterlist.clear();
		if (size > 0) {
			Common.setPosterlistDefaultData(this, posterlist, 0, size);
			Common.setPosterlistData(posterlist, cate, 0, size);
		}
		posterAdapter.notifyDataSetChanged();

		if (size == 0) {
			// With no results sum_page is 1, so turnPage can't move in either direction.
			sum_page = 1;
			search_result_txt.setText("");
			search_page_txt.setText("");
			search_empty_tv.setText(getString(R.string.search_no_result, keyword));
			search_empty_tv.setVisibility(View.VISIBLE);
			return;
		}
		try {
			// maxpage arrives as text; a value that won't parse counts as one page.
			sum_page = Integer.parseInt(cate.maxpage);
		} catch (Exception e) {
			sum_page = 1;
		}
		search_result_txt.setText(getString(R.string.search_result_count, keyword, keyTips.count));
		Common.setTitlePage(sum_page, search_page_txt, catepage);
		gridview.requestFocus();
		gridview.setSelection(0);
	}

	private void initGridViewListener() {
		gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				MyApp.playSound("comfire");
				GridPosterItem gi = (GridPosterItem) posterAdapter.getItem(position);
				StartIntroDuctionActivity(gi);
			}
		});

		gridview.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				clearImageAnimation(selectedPoster);
				selectedPoster = view;
				showImageAnimation(view);
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
				clearImageAnimation(selectedPoster);
				selectedPoster = null;
			}
		});

		gridview.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					selectedPoster = gridview.getSelectedView();
					showImageAnimation(selectedPoster);
				} else {
					clearImageAnimation(selectedPoster);
				}
			}
		});

		// 遥控翻页：最后一行按下、第一行按上、PAGE_DOWN/PAGE_UP
		gridview.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				if (event.getAction() != KeyEvent.ACTION_DOWN) {
					return false;
				}
				int position = gridview.getSelectedItemPosition();
				int count = gridview.getCount();
				switch (keyCode) {
				case KeyEvent.KEYCODE_DPAD_DOWN:
					MyApp.playSound("top_float");
					// Integer division gives each cell's row. Example with 8 cells: cell 5 is in
					// row 1, the same as the last cell 7, so Down turns the page; with 6 cells,
					// cell 2 is in row 0 and Down moves inside the grid.
					if (position / GRID_COLUMNS == (count - 1) / GRID_COLUMNS) {
						// On the last page turnPage returns false, so Down is left to the grid's
						// default handling.
						return turnPage(1);
					}
					break;
				case KeyEvent.KEYCODE_DPAD_UP:
					MyApp.playSound("top_float");
					if (position < GRID_COLUMNS && catepage > 1) {
						return turnPage(-1);
					}
					break;
				case KeyEvent.KEYCODE_PAGE_DOWN:
					MyApp.playSound("top_float");
					// Page keys are always consumed, even when no page is left in that direction.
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

	/**
	 * Moves one page forward (1) or back (-1) when there is one; returns whether it did.
	 */
	private boolean turnPage(int step) {
		int page = catepage + step;
		// Besides the page bounds, an empty keyword means no search has run yet, so there is
		// nothing to page.
		if (page < 1 || page > sum_page || keyword.isEmpty()) {
			return false;
		}
		searchPage(page);
		return true;
	}

	private void showImageAnimation(View itemView) {
		if (itemView == null) {
			return;
		}
		View frame = itemView.findViewById(R.id.poster_frame);
		if (frame != null) {
			// One animation object is loaded once and reused for every poster.
			if (gridSelectAnimation == null) {
				gridSelectAnimation = AnimationUtils.loadAnimation(this, R.anim.griditem_scale);
			}
			frame.startAnimation(gridSelectAnimation);
		}
		View small_text = itemView.findViewById(R.id.textview);
		if (small_text != null) {
			small_text.setVisibility(View.INVISIBLE);
		}
		BulletinView big_text = (BulletinView) itemView.findViewById(R.id.big_textview);
		if (big_text != null) {
			big_text.setVisibility(View.VISIBLE);
			big_text.startScroll();
		}
	}

	/**
	 * A null view, such as one forgotten after new results arrive, is ignored.
	 */
	private void clearImageAnimation(View itemView) {
		if (itemView == null) {
			return;
		}
		View frame = itemView.findViewById(R.id.poster_frame);
		if (frame != null) {
			frame.startAnimation(AnimationUtils.loadAnimation(this, R.anim.griditem_scale_narrow));
		}
		View small_text = itemView.findViewById(R.id.textview);
		if (small_text != null) {
			small_text.setVisibility(View.VISIBLE);
		}
		BulletinView big_text = (BulletinView) itemView.findViewById(R.id.big_textview);
		if (big_text != null) {
			big_text.setVisibility(View.INVISIBLE);
			big_text.stopScroll();
		}
	}

	// 跳转到详情
	private void StartIntroDuctionActivity(GridPosterItem gi) {
		Intent intent = new Intent();
		Bundle extras = new Bundle();
		extras.putSerializable("posterInfo", new PosterItem(gi));
		extras.putString("link", gi.link);
		intent.putExtras(extras);
		intent.setClass(this, IntroActivity.class);
		startActivity(intent);
		overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
	}

	/**
	 * Every caller gets a new helper and a new writable database.
	 */
	private SQLiteDatabase openHisWordsDb() {
		return new HisWordsDBHelper(this, null, HisWordsDBHelper.VERSION).getWritableDatabase();
	}

	/**
	 * 读出搜索记录，最近搜的排在最前。HisWordsDBHelper closes the database after each call.
	 */
	private List<SearchListItem> queryHisWords() {
		List<SearchListItem> items = new ArrayList<SearchListItem>();
		HisWordsDBHelper.query(openHisWordsDb(), items);
		return items;
	}

	private void loadHisWords() {
		List<SearchListItem> items = queryHisWords();
		hisWords.clear();
		// Rows are added in reverse of the order the query returned them.
		for (int i = items.size() - 1; i >= 0; i--) {
			hisWords.add(items.get(i));
		}
		hisAdapter.notifyDataSetChanged();
	}

	/**
	 * Keeps the word once, as the newest, with the list URL it was searched in; the oldest words
	 * beyond MAX_HIS_WORDS are dropped.
	 */
	private void saveHisWord(String word) {
		List<SearchListItem> items = queryHisWords();
		// Any earlier copy of the word is deleted first, so the word appears once and is inserted
		// again as a new row.
		for (int i = 0; i < items.size(); i++) {
			if (word.equals(items.get(i).str)) {
				HisWordsDBHelper.delete(openHisWordsDb(), items.get(i));
			}
		}
		SearchListItem item = new SearchListItem();
		item.str = word;
		// The row keeps the list the search ran in, using the same fallback as searchPage.
		item.link = (searchLink == null || searchLink.isEmpty()) ? Constant.urlPathall() : searchLink;
		HisWordsDBHelper.insert(openHisWordsDb(), item);
		// The count is read once and then stepped down per delete. Example: 11 rows after the
		// insert cause one delete, 10 or fewer cause none.
		for (int n = queryHisWords().size(); n > MAX_HIS_WORDS; n--) {
			HisWordsDBHelper.delete_headdata(openHisWordsDb());
		}
		loadHisWords();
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
		// The dialog only opens while the activity is resumed and not finishing.
		if (!isFinishing() && isResumed()) {
			ErrorDialog errordialog = new ErrorDialog(SearchActivity.this, getResources().getString(R.string.intro_notes),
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
		// Only queued address lookups are removed here.
		m_handler.removeMessages(Constant.VODGETURL);
		super.onDestroy();
	}
}
