/*
 * Runs a category screen: a class menu beside a poster wall that pages through the category's film
 * list. Startup first runs the server address lookup, then fetches the class menu and the filter
 * menus; the class menu reply picks a list, and getProgramData starts it. Each list download is
 * tagged with listKey, and setCateData drops replies for any other key, then slices a server page
 * into rows kept in Allcate. sixTurnPage draws rows catepage and catepage + 1 from Allcate and
 * asks the handler to fetch any row still missing. Key presses, filter picks and menu clicks all
 * meet in m_handler on the UI thread.
 */
package com.lanronor.vod.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lanronor.vod.R;
import com.lanronor.vod.down.DownLoadFileThread;
import com.lanronor.vod.ottxml.CatalogInfo;
import com.lanronor.vod.ottxml.ClassmenuInfo;
import com.lanronor.vod.ottxml.OTTXMLHandler;
import com.lanronor.vod.ottxml.XmlHandlerType;
import com.lanronor.vod.uploader.GetnewUrl;
import com.lanronor.vod.utils.Common;
import com.lanronor.vod.utils.Constant;
import com.lanronor.vod.utils.DownloadCallback;
import com.lanronor.vod.utils.Log;
import com.lanronor.vod.utils.MyApp;
import com.lanronor.vod.view.BulletinView;
import com.lanronor.vod.view.ErrorDialog;
import com.lanronor.vod.view.FilterFilmFailToast;
import com.lanronor.vod.view.MainGridView;
import com.lanronor.vod.view.Traffic_Stats;
import com.lanronor.vod.vst.xml.ProgramList;
import com.lanronor.vod.xmlclass.GridPosterItem;
import com.lanronor.vod.xmlclass.PosterAdapter;
import com.lanronor.vod.xmlclass.PosterItem;
import com.lanronor.vod.xmlclass.SimpleStrAdapter;
import com.lanronor.vod.xmlclass.SimpleString;
import com.umeng.analytics.MobclickAgent;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The poster wall of one category. Started with the extras "TV" and "param" (a Details key such as
 * Movie) and "link" (the category's film list, base + "filmlist/?vodtype=N"). The left column holds
 * the class menu of the category, the right a grid of two rows of nNum posters, and the filter
 * panel (MENU key or the filter button) the rank, area, sharpness, type, year and sort lists.
 *
 * The list is downloaded by server page (Constant.getListNum() films) and cut into rows of nNum
 * films; catepage is the number of the row shown on top. Up/Down on the edge rows and
 * PAGE_UP/PAGE_DOWN move by one row, and rows not yet downloaded are requested on the way.
 */
public class JLiveSiteActivity extends BaseActivity implements DownloadCallback {

	private static final String TAG = "JLiveSiteActivity";

	/**
	 * Read by the list adapters that download their own posters (PlayHistoryAdapter).
	 */
	public static boolean toDownloadImg = true;

	private static final int MSG_SHOW_PROGRESS = Constant.SHOW_PROGRESSBAR;
	/**
	 * The class menu reply is what starts the first list, so no film list is requested until this
	 * message has been handled, even when the menu comes back empty.
	 */
	private static final int MSG_CLASSMENU = Constant.DOWN_FINISH_CLASSMENU;

	private TextView titleView;
	private TextView conditionView;
	private TextView title_txt; // 页码 当前第N页/共M页
	private TextView nodataView;
	private TextView barTextView; // 流量数据显示view
	private View progressLayout;
	private LinearLayout mainLayout;
	private View filterPanel;
	private Button filterBtn;
	private ListView menuList;
	private MainGridView gridview;
	private ListView rankLv, areaLv, sharpLv, typeLv, timeLv, sortLv;

	private DownLoadFileThread thread = null;

	/** The category's list from the "link" extra. */
	private String vodLink;
	/** The list of the chosen class menu item, the base of every filter. */
	private String listLink;
	/** The filter URL while a rank or filter is chosen, else null. */
	private String filterLink = null;
	/**
	 * True while filterLink is the list in use; it decides which string becomes listKey and is
	 * passed to the download thread together with filterLink.
	 */
	private boolean isFilter = false;
	/**
	 * The list the rows belong to. Each request carries it and a reply for another list is dropped.
	 */
	private String listKey = null;

	/** Rows of nNum films, sitePage numbered from 1. */
	private List<ProgramList> Allcate = new ArrayList<ProgramList>();
	/** Server pages requested for listKey, so none is asked for twice. */
	private List<Integer> requestedPages = new ArrayList<Integer>();

	/**
	 * Total films of the current list as the last accepted reply reported; every row bound below
	 * is checked against it, and 0 means no rows exist.
	 */
	private int videoCount = 0;
	/**
	 * 1-based number of the row shown in the top half of the grid; the bottom half always shows
	 * row catepage + 1.
	 */
	private int catepage = 1;
	/**
	 * Largest value catepage can take, or 0 for an empty list; see setCateData for how it is
	 * derived.
	 */
	private int sum_page = 0; // 总页数
	/**
	 * Cell to select again after the grid is refilled, kept across row turns so the cursor stays
	 * in the same column.
	 */
	private int gridSelectPosition = 0;// gridview选中item位置
	/**
	 * Set once, on the first non-empty list, so the grid grabs focus only then and later lists
	 * leave focus where the user put it.
	 */
	private boolean listShown = false;

	/**
	 * numString is the number of cells on screen, nNum the cells per row.
	 */
	private int numString = 12;
	/**
	 * With 12 cells this is 6; it is also the grid's column count, so the two rows on screen are
	 * cells 0..5 and 6..11.
	 */
	private int nNum = numString / 2;

	private PosterAdapter posterAdapter;
	private List<GridPosterItem> posterlist = new ArrayList<GridPosterItem>();
	/**
	 * The enlarge animation running on the selected poster, cancelled before a new one starts.
	 */
	private Animation gridSelectAnimation = null;

	private SimpleStrAdapter menuAdapter;
	/**
	 * Kept parallel to classmenuInfos: position i of the menu list is served by
	 * classmenuInfos.get(i), which is why clicks past its size are ignored.
	 */
	private List<SimpleString> menuItems = new ArrayList<SimpleString>();
	private ArrayList<ClassmenuInfo> classmenuInfos = new ArrayList<ClassmenuInfo>();

	/**
	 * Sources of the area, type and year filter lists; each is shown one position lower than its
	 * index, below the "all" row.
	 */
	private ArrayList<CatalogInfo> areaInfos = new ArrayList<CatalogInfo>();
	private ArrayList<CatalogInfo> typeInfos = new ArrayList<CatalogInfo>();
	private ArrayList<CatalogInfo> yearInfos = new ArrayList<CatalogInfo>();

	/**
	 * 接收子线程发送过来的消息，对控件进行操作
	 * */
	private Handler m_handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case Constant.XML_ERRORINFO: // 下载出错
				String err_String = msg.getData().getString("err_String");
				Traffic_Stats.Stop_Traffic();
				progressLayout.setVisibility(View.GONE);
				// Forgetting the requested pages lets a later row turn or list change ask for them
				// again instead of treating the failed page as on its way.
				requestedPages.clear();
				error_notes(err_String);
				break;

			case MSG_SHOW_PROGRESS: // 显示进度条
				ShowProgressBarWidget();
				break;

			case Constant.VODGETURL: // 重新获取地址
				// Dropping queued lookups keeps a burst of requests from starting several address
				// threads at once.
				removeMessages(Constant.VODGETURL);
				GetnewUrl.OpennewThread(getApplicationContext(), m_handler);
				break;

			case Constant.VODGETURLOK: // 地址获取正常
				// The menus are fetched first; the class menu's reply (320) starts the list.
				removeMessages(Constant.VODGETURL);
				getMenuData();
				break;

			case MSG_CLASSMENU: // 分类栏
				setClassmenu(msg.getData());
				break;

			case Constant.DOWN_FINISH_MENUCATELOG: // 筛选菜单
				setFilterMenus(msg.getData());
				break;

			case Constant.DOWN_FINISH_CATE: // 列表下载完成
				setCateData(msg.getData());
				break;

			case Constant.LOADCATEXML: // 下载尚未缓存的分页数据
				// Example with 13 films and nNum 6 at catepage 2: rows 2 and 3 start at films 6
				// and 12, both below 13, so each one not yet in Allcate has its server page
				// requested; requestedPages stops a page holding both rows from going out twice.
				for (int chunk = catepage; chunk <= catepage + 1; chunk++) {
					if ((chunk - 1) * nNum < videoCount && getChunk(chunk) == null) {
						DownCateRankXMLAndRefreshWidget(getServerPage(chunk));
					}
				}
				break;

			case Common.TITLEPAGE: // 更新页码
				// Repeated title requests collapse into one update.
				removeMessages(Common.TITLEPAGE);
				Common.setTitlePage(sum_page, title_txt, catepage);
				break;

			case Common.SETPAGE: // 翻页
				// Row turns are posted here rather than drawn at once, so the title update queued
				// before them runs first.
				sixTurnPage();
				break;
			}
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Constant.setContext(this);
		// Every instance starts at the top row.
		this.catepage = 1;

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

		setContentView(R.layout.jlive_site);

		String classname = getIntent().getStringExtra("TV");
		String param = getIntent().getStringExtra("param");
		vodLink = getIntent().getStringExtra("link");

		// Constant.Type is the vodtype of the menus and of the rank lists.
		Common.setFilmType(this, param, Common.SERVICETYPE);
		// Without a "link" extra the whole list of the current vodtype is used.
		if (vodLink == null) {
			vodLink = Constant.urlPathall() + "?vodtype=" + Constant.Type;
		}
		// Until a class menu item with its own link is chosen, the category list is the base list.
		listLink = vodLink;
		Log.e(TAG, "vodLink====" + vodLink);

		findViews();
		if (classname != null) {
			titleView.setText(Common.gettitle(classname, this));
		}
		Common.setTitle(titleView, this);
		initMenuList();
		initFilterLists();
		initGridView();

		// Only the lookup starts here; its success message calls getMenuData, which leads on to
		// the first list.
		GetnewUrl.OpennewThread(getApplicationContext(), m_handler);
		// Shows the loading bar at once, while the address lookup and menus are still on their
		// way.
		m_handler.sendEmptyMessage(MSG_SHOW_PROGRESS);

		// umeng统计首页类型
		Map<String, String> type = new HashMap<String, String>();
		type.put("type", titleView.getText().toString());
		MobclickAgent.onEvent(this, "yh_vod_hometype", type);
	}

	@Override
	protected void onStart() {
		super.onStart();
		Constant.setContext(this);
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
		// Drops every queued message, including pending page fetches and row turns, before the
		// activity goes away.
		m_handler.removeCallbacksAndMessages(null);
		Traffic_Stats.Stop_Traffic();
		Allcate.clear();
		super.onDestroy();
	}

	/**
	 * 初始化各个控件
	 * */
	private void findViews() {
		titleView = (TextView) findViewById(R.id.jlive_title);
		conditionView = (TextView) findViewById(R.id.jlive_condition);
		title_txt = (TextView) findViewById(R.id.jlive_page);
		nodataView = (TextView) findViewById(R.id.jlive_nodata);
		progressLayout = findViewById(R.id.jlive_progress);
		barTextView = (TextView) findViewById(R.id.jlive_progress_text);
		mainLayout = (LinearLayout) findViewById(R.id.jlive_main);
		filterPanel = findViewById(R.id.jlive_filter_panel);
		filterBtn = (Button) findViewById(R.id.jlive_filter_btn);
		menuList = (ListView) findViewById(R.id.jlive_menu_list);
		gridview = (MainGridView) findViewById(R.id.jlive_gridview);
		rankLv = (ListView) findViewById(R.id.jlive_filter_rank);
		areaLv = (ListView) findViewById(R.id.jlive_filter_area);
		sharpLv = (ListView) findViewById(R.id.jlive_filter_sharp);
		typeLv = (ListView) findViewById(R.id.jlive_filter_type);
		timeLv = (ListView) findViewById(R.id.jlive_filter_year);
		sortLv = (ListView) findViewById(R.id.jlive_filter_sort);

		// The condition line starts with the menu tip; setFilter replaces it with the chosen
		// conditions and puts it back when nothing is filtered.
		conditionView.setText(R.string.jlive_menu_tips);
		filterBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MyApp.playSound("comfire");
				showFilterPanel(true);
			}
		});
	}

	@SuppressWarnings("deprecation")
	private void ShowProgressBarWidget()// 进度条界面
	{
		nodataView.setVisibility(View.GONE);
		progressLayout.setVisibility(View.VISIBLE);
		Traffic_Stats.Start_Traffic(barTextView);
	}

	/**
	 * The class menu and the filter menus are read on one background thread, like the sport menus
	 * (uimanager/Sprotitem): 320 carries the class menu, 206 the filter menus under "menuCatelog"
	 * with the keys item (type), year and area, as DownLoadFileThread sends them for service type 2.
	 */
	private void getMenuData() {
		// Read once on the UI thread, so the background thread fetches the menus for the vodtype
		// that was current when it started.
		final int vodtype = Constant.Type;
		// For service type 2 the menus come from DownLoadFileThread through sendDownloadNotice;
		// the thread below then sends an empty class menu and no filter menus.
		if (Common.SERVICETYPE == 2) {
			DownLoadFileThread menuThread = new DownLoadFileThread(m_handler);
			menuThread.SetMenuXML();
			menuThread.setDownloadCallBack(this);
			menuThread.start();
		}
		new Thread(new Runnable() {
			@Override
			public void run() {
				OTTXMLHandler menu_handler = new OTTXMLHandler();
				ArrayList<ClassmenuInfo> classmenu = new ArrayList<ClassmenuInfo>();
				// A startXml result of 1 is taken as success; on any other result the class menu
				// stays an empty list.
				if (Common.SERVICETYPE == 1 && menu_handler.startXml(Constant.classmenuPath() + "?vodtype=" + vodtype, XmlHandlerType.HanderTypeClassmenu) == 1) {
					classmenu = menu_handler.GetClassmenuInfo();
				}
				// The class menu message goes out even when empty, because its handler is what
				// starts the film list.
				Message classMessage = new Message();
				classMessage.what = MSG_CLASSMENU;
				Bundle classBundle = new Bundle();
				classBundle.putSerializable("classmenu", classmenu);
				classMessage.setData(classBundle);
				m_handler.sendMessage(classMessage);

				if (Common.SERVICETYPE == 1) {
					// Each reply is one channel, read right after its own fetch.
					HashMap<String, ArrayList<CatalogInfo>> allCatalogType = new HashMap<String, ArrayList<CatalogInfo>>();
					// One OTTXMLHandler is reused for all three fetches, so each result is read
					// before the next startXml call; a failed fetch leaves its key out of the map.
					if (menu_handler.startXml(Constant.typePath0() + vodtype, XmlHandlerType.HanderTypeCatalog) == 1) {
						allCatalogType.put("item", menu_handler.GetCatalogInfo());
					}
					if (menu_handler.startXml(Constant.yearPath(), XmlHandlerType.HanderTypeCatalog) == 1) {
						allCatalogType.put("year", menu_handler.GetCatalogInfo());
					}
					if (menu_handler.startXml(Constant.areaPath(), XmlHandlerType.HanderTypeCatalog) == 1) {
						allCatalogType.put("area", menu_handler.GetCatalogInfo());
					}
					Message message = new Message();
					message.what = Constant.DOWN_FINISH_MENUCATELOG;
					Bundle mBundle = new Bundle();
					mBundle.putSerializable("menuCatelog", allCatalogType);
					message.setData(mBundle);
					m_handler.sendMessage(message);
				}
			}
		}).start();
	}

	/**
	 * The menu's default item (focus="1") is marked and its list shown. With no menu the "link"
	 * extra is shown.
	 */
	@SuppressWarnings("unchecked")
	private void setClassmenu(Bundle data) {
		ArrayList<ClassmenuInfo> classmenu = (ArrayList<ClassmenuInfo>) data.getSerializable("classmenu");
		// A missing list is treated as an empty menu, so the lookups below work on an empty list.
		classmenuInfos = classmenu != null ? classmenu : new ArrayList<ClassmenuInfo>();
		menuItems.clear();
		Common.setVodClassData(menuItems, classmenuInfos);

		// Only the focus item gets status 1, which marks it in the menu adapter; the selection is
		// set only when the index lies inside the list.
		int focusId = Common.GetClassmenuFocusId(classmenuInfos);
		for (int i = 0; i < menuItems.size(); i++) {
			menuItems.get(i).status = (i == focusId) ? 1 : 0;
		}
		menuAdapter.notifyDataSetChanged();
		if (focusId < menuItems.size()) {
			menuList.setSelection(focusId);
		}

		String link = null;
		if (focusId < classmenuInfos.size()) {
			link = classmenuInfos.get(focusId).getLink();
		}
		// An empty menu, a focus index past the end or an item without a link all fall back to the
		// category list from the "link" extra.
		listLink = (link != null && !link.isEmpty()) ? link : vodLink;
		getProgramData();
	}

	/**
	 * Fills the area, type and year lists. Position 0 of each is "all".
	 */
	@SuppressWarnings("unchecked")
	private void setFilterMenus(Bundle data) {
		HashMap<String, ArrayList<CatalogInfo>> allCatalogType = (HashMap<String, ArrayList<CatalogInfo>>) data.getSerializable("menuCatelog");
		// Without a map the earlier filter lists stay as they are.
		if (allCatalogType == null) {
			return;
		}
		// A key missing from the reply keeps the list held before, so a partial reply only
		// replaces what it carries.
		if (allCatalogType.get("item") != null) {
			typeInfos = new ArrayList<CatalogInfo>(allCatalogType.get("item"));
		}
		if (allCatalogType.get("area") != null) {
			areaInfos = new ArrayList<CatalogInfo>(allCatalogType.get("area"));
		}
		if (allCatalogType.get("year") != null) {
			yearInfos = new ArrayList<CatalogInfo>(allCatalogType.get("year"));
		}
		setFilterAdapter(typeLv, typeInfos);
		setFilterAdapter(areaLv, areaInfos);
		setFilterAdapter(timeLv, yearInfos);
	}

	/**
	 * Builds the visible names with "all" first, so CatalogInfo index k sits at list position k +
	 * 1.
	 */
	private void setFilterAdapter(ListView listView, ArrayList<CatalogInfo> infos) {
		List<String> names = new ArrayList<String>();
		names.add(getString(R.string.jlive_all));
		for (int i = 0; i < infos.size(); i++) {
			names.add(infos.get(i).getTypeName());
		}
		listView.setAdapter(new ArrayAdapter<String>(this, R.layout.jlive_filter_item, names));
		// Each new adapter starts with the "all" row checked, which drops any earlier choice in
		// that list.
		listView.setItemChecked(0, true);
	}

	private void initMenuList() {
		// The adapter shows menuItems directly, so it must be notified after every change to that
		// list.
		menuAdapter = new SimpleStrAdapter(this, menuItems, false, R.layout.jlive_menu_item);
		menuList.setAdapter(menuAdapter);
		menuList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Only service type 1 menu items carry a list link.
				if (position >= classmenuInfos.size()) {
					return;
				}
				String link = classmenuInfos.get(position).getLink();
				if (link == null || link.isEmpty()) {
					return;
				}
				MyApp.playSound("comfire");
				for (int i = 0; i < menuItems.size(); i++) {
					menuItems.get(i).status = (i == position) ? 1 : 0;
				}
				menuAdapter.notifyDataSetChanged();

				// A new class starts unfiltered.
				listLink = link;
				clearFilterChecks();
				isFilter = false;
				filterLink = null;
				conditionView.setText(R.string.jlive_menu_tips);
				getProgramData();
			}
		});
	}

	/**
	 * The rank, sharpness and sort lists come from fixed resource arrays; area, type and year
	 * start empty apart from "all" and are refilled when the menu reply arrives.
	 */
	private void initFilterLists() {
		rankLv.setAdapter(new ArrayAdapter<String>(this, R.layout.jlive_filter_item, Arrays.asList(getResources().getStringArray(R.array.jlive_rank))));
		sharpLv.setAdapter(new ArrayAdapter<String>(this, R.layout.jlive_filter_item, Arrays.asList(getResources().getStringArray(R.array.jlive_sharp))));
		sortLv.setAdapter(new ArrayAdapter<String>(this, R.layout.jlive_filter_item, Arrays.asList(getResources().getStringArray(R.array.jlive_sort))));
		setFilterAdapter(areaLv, areaInfos);
		setFilterAdapter(typeLv, typeInfos);
		setFilterAdapter(timeLv, yearInfos);

		AdapterView.OnItemClickListener filterClick = new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				MyApp.playSound("comfire");
				((ListView) parent).setItemChecked(position, true);
				setFilter();
			}
		};
		ListView[] lists = { rankLv, areaLv, sharpLv, typeLv, timeLv, sortLv };
		for (ListView listView : lists) {
			// Single choice keeps one checked row per list, with "all" at position 0 checked at
			// the start.
			listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
			listView.setItemChecked(0, true);
			listView.setOnItemClickListener(filterClick);
		}
	}

	/**
	 * Sets every filter list back to its first row, which is "all" in the area, type and year
	 * lists.
	 */
	private void clearFilterChecks() {
		ListView[] lists = { rankLv, areaLv, sharpLv, typeLv, timeLv, sortLv };
		for (ListView listView : lists) {
			listView.setItemChecked(0, true);
		}
	}

	/**
	 * Opening moves focus to the rank list; closing moves it to the grid, or to the filter button
	 * when the grid has no cells.
	 */
	private void showFilterPanel(boolean show) {
		if (show) {
			filterPanel.setVisibility(View.VISIBLE);
			// The wall behind the panel takes no focus while it is open.
			mainLayout.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
			rankLv.requestFocus();
		} else {
			filterPanel.setVisibility(View.GONE);
			mainLayout.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
			if (gridview.getCount() > 0) {
				gridview.requestFocus();
			} else {
				filterBtn.requestFocus();
			}
		}
	}

	/**
	 * Builds the filter URL from the checked rows. A rank replaces the class list with the newest
	 * or hottest list of the category; the other filters are appended to it.
	 */
	private void setFilter() {
		// The link lists are shared with the sports screen, so they are filled again from this
		// screen's menus. Entry k belongs to list position k+1.
		Common.areaLinkArrayList.clear();
		Common.getAreaLink(areaInfos, true);
		Common.typeLinkArrayList.clear();
		for (int i = 0; i < typeInfos.size(); i++) {
			Common.typeLinkArrayList.add(typeInfos.get(i).getLink());
		}

		// getRankLink sets the rank label that splitJointString puts first in the condition.
		String rankLink = Common.getRankLink(rankLv);
		String filterString = "";
		try {
			// On an encoding error the filter string stays empty, so only the rank, if any, is
			// applied.
			filterString = Common.splitJointString(areaLv, sharpLv, typeLv, timeLv, sortLv);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		Log.e(TAG, "rankLink====" + rankLink + "===filter===" + filterString);

		// With "all" everywhere the screen goes back to the unfiltered class list.
		if (rankLink.isEmpty() && filterString.isEmpty()) {
			isFilter = false;
			filterLink = null;
			conditionView.setText(R.string.jlive_menu_tips);
		} else {
			isFilter = true;
			// Example: service type 1 with a rank chosen gives rankLink + "&vodtype=" + the type +
			// the filters, leaving listLink out; with no rank or another service type, rank and
			// filters are appended to listLink.
			if (Common.SERVICETYPE == 1 && !rankLink.isEmpty()) {
				filterLink = rankLink + "&vodtype=" + Constant.Type + filterString;
			} else {
				filterLink = listLink + rankLink + filterString;
			}
			// The condition line shows the category title followed by the text Common built while
			// reading the filters.
			conditionView.setText(titleView.getText() + Common.filter_condition_Str);
		}
		getProgramData();
	}

	/**
	 * Starts the list of listLink, or of filterLink while filtering, from its first row.
	 */
	private void getProgramData() {
		// Adds the page size as a new query or as one more parameter, depending on whether the
		// link already has a query.
		if (listLink.contains("?")) {
			Constant.urlPath = listLink + "&cntperpage=" + Constant.getListNum();
		} else {
			Constant.urlPath = listLink + "?cntperpage=" + Constant.getListNum();
		}
		// Constant.urlPath always carries the class list; while filtering, the key is filterLink,
		// which also reaches the thread through SetDownMenuXml.
		listKey = isFilter ? filterLink : Constant.urlPath;
		Allcate.clear();
		requestedPages.clear();
		videoCount = 0;
		sum_page = 0;
		catepage = 1;
		gridSelectPosition = 0;
		// The enlarged poster is shrunk back before its cells are cleared, so no scaled view is
		// left over.
		clearImageAnimation(gridview.getSelectedView());
		posterlist.clear();
		posterAdapter.notifyDataSetChanged();

		// A queued fetch of missing rows would belong to the old list, so it is removed before the
		// first page of the new one is requested.
		m_handler.removeMessages(Constant.LOADCATEXML);
		m_handler.sendEmptyMessage(MSG_SHOW_PROGRESS);
		DownCateRankXMLAndRefreshWidget(1);
	}

	/**
	 * Requests one server page of the current list. The list key travels as the search string and
	 * comes back with the reply.
	 */
	private void DownCateRankXMLAndRefreshWidget(int page) {
		// Each server page goes out at most once per list; getProgramData and the error case clear
		// this record.
		if (requestedPages.contains(page)) {
			return;
		}
		requestedPages.add(page);
		Log.e(TAG, "DownCateRankXMLAndRefreshWidget==" + listKey + "===page===" + page);

		// A new thread per request; the field keeps only the latest one.
		thread = new DownLoadFileThread(m_handler);
		thread.SetDownMenuXml(isFilter, filterLink);
		thread.SetsearchString(JLiveSiteActivity.this, page, listKey);
		thread.setDownloadCallBack(this);
		thread.start();
	}

	/** Server page holding row chunk (both 1-based). */
	private int getServerPage(int chunk) {
		// Example with 24 films per server page and nNum 6: chunksPerPage is 4, so rows 1 to 4
		// come from page 1 and row 5 from (5 - 1) / 4 + 1 = 2.
		int chunksPerPage = Constant.getListNum() / nNum;
		return (chunk - 1) / chunksPerPage + 1;
	}

	/**
	 * Linear search by row number, returning null for a row not downloaded yet.
	 */
	private ProgramList getChunk(int sitePage) {
		for (int i = 0; i < Allcate.size(); i++) {
			if (Allcate.get(i).sitePage == sitePage) {
				return Allcate.get(i);
			}
		}
		return null;
	}

	@Override
	public void sendDownloadNotice(int code, Bundle data) {
		// Replies are handled on the UI thread in request order.
		Message message = new Message();
		message.what = code;
		// The message gets its own Bundle copy of the reply's mapping before it is queued for the
		// UI thread.
		message.setData(new Bundle(data));
		m_handler.sendMessage(message);
	}

	/**
	 * One server page arrived: it is cut into rows and the screen refilled.
	 */
	private void setCateData(Bundle data) {
		// The reply carries the key it was requested with; a list changed since then no longer
		// matches and its page is ignored.
		String key = data.getString("searchString");
		if (listKey == null || !listKey.equals(key)) {
			Log.e(TAG, "reply of an earlier list dropped: " + key);
			return;
		}
		ProgramList Realcate = (ProgramList) data.getSerializable("cate");
		if (Realcate == null) {
			// A reply without a list returns before the loading bar is hidden.
			return;
		}
		Traffic_Stats.Stop_Traffic();
		progressLayout.setVisibility(View.GONE);

		// The count from the newest page replaces the earlier one, so all row bounds follow the
		// server's latest total.
		videoCount = Realcate.videoCount;
		int chunksPerPage = Constant.getListNum() / nNum;
		int size = Realcate.programs.size();
		// Rounds up: 24 films with nNum 6 make 4 rows, 13 films make 3 rows, the last holding one
		// film.
		int totalpage = (size + nNum - 1) / nNum;
		for (int i = 0; i < totalpage; i++) {
			ProgramList realcate1 = new ProgramList();
			int startnum = nNum * i;
			int endnum = Math.min(nNum * (i + 1), size);
			ProgramList.copyProgramList(Realcate, realcate1, startnum, endnum);
			// Row i of server page p is row chunksPerPage * (p - 1) + i + 1 of the list.
			realcate1.sitePage = chunksPerPage * (Realcate.punpage - 1) + i + 1;
			// A page that arrives twice replaces its rows instead of adding copies, so getChunk
			// finds one row per number.
			ProgramList old = getChunk(realcate1.sitePage);
			if (old != null) {
				Allcate.remove(old);
			}
			Allcate.add(realcate1);
		}

		// The last row number is the row count minus one, since two rows show at once.
		int chunks = (videoCount + nNum - 1) / nNum;
		// Example: 13 films with nNum 6 give 3 rows and sum_page 2, since row 2 on top already
		// shows row 3 below; 5 films give one row and sum_page 1.
		if (videoCount == 0) {
			sum_page = 0;
		} else if (chunks > 1) {
			sum_page = chunks - 1;
		} else {
			sum_page = 1;
		}

		if (videoCount == 0) {
			nodataView.setVisibility(View.VISIBLE);
			// The toast only appears for a filtered list, where the chosen conditions matched
			// nothing.
			if (isFilter) {
				FilterFilmFailToast toast = new FilterFilmFailToast(this);
				toast.setText(getString(R.string.jlive_nodata));
				toast.show();
			}
		} else {
			nodataView.setVisibility(View.GONE);
		}

		// Redraws from Allcate even when this page holds rows that are not on screen, so the
		// loading cells are replaced as soon as their row arrives.
		sixTurnPage();
		if (!listShown && videoCount > 0) {
			listShown = true;
			gridview.requestFocus();
		}
	}

	/**
	 * Fills the cells for rows catepage and catepage + 1 from the rows downloaded; missing rows
	 * show the loading text and are requested through 214.
	 */
	private void sixTurnPage() {
		// Any queued fetch is dropped first; the loop below queues a new one if rows are still
		// missing.
		m_handler.removeMessages(Constant.LOADCATEXML);
		posterlist.clear();

		// Cells left from the top row, capped at one screen. Example: 13 films, nNum 6, catepage 2
		// gives 13 - 6 = 7 cells; with catepage beyond the end it becomes 0.
		int len = videoCount - (catepage - 1) * nNum;
		if (len > numString) {
			len = numString;
		}
		if (len < 0) {
			len = 0;
		}
		// All cells first get placeholder data, so a row still downloading shows the loading text
		// in its place.
		Common.setPosterlistDefaultData(this, posterlist, 0, len);

		boolean missing = false;
		for (int k = 0; k < 2; k++) {
			int chunk = catepage + k;
			// The bottom row is skipped when the list ends inside the top row.
			if ((chunk - 1) * nNum >= videoCount) {
				break;
			}
			ProgramList realcate1 = getChunk(chunk);
			if (realcate1 != null) {
				// 剧集信息
				Common.setPosterlistData(posterlist, realcate1, k * nNum, k * nNum + realcate1.programs.size());
			} else {
				missing = true;
			}
		}
		if (missing) {
			m_handler.sendEmptyMessage(Constant.LOADCATEXML);
		}

		posterAdapter.notifyDataSetChanged();
		Common.setTitlePage(sum_page, title_txt, catepage);

		// After a turn to a shorter last row the old cell may not exist, so the selection moves to
		// the last cell; with no cells it becomes -1 and nothing is selected.
		if (gridSelectPosition >= posterlist.size()) {
			gridSelectPosition = posterlist.size() - 1;
		}
		if (gridSelectPosition >= 0) {
			gridview.setSelection(gridSelectPosition);
			// The cell keeps its position, so no selection callback comes for the new poster.
			gridview.post(new Runnable() {
				@Override
				public void run() {
					if (gridview.hasFocus()) {
						showSelectEffect(gridview.getSelectedView());
					}
				}
			});
		}
	}

	private boolean hasNextRow() {
		// True while films lie past the bottom row. Example: 13 films, nNum 6: at catepage 1, 13 -
		// 12 = 1 film remains, so true; at catepage 2 it is false, which matches sum_page 2.
		return videoCount - (catepage + 1) * nNum > 0;
	}

	/**
	 * 上一页操作
	 * */
	private void UPKeyDown() {
		// The selected poster is shrunk before the row changes; the redraw itself is posted
		// through the handler.
		if (catepage > 1) {
			clearImageAnimation(gridview.getSelectedView());
			catepage--;
			m_handler.sendEmptyMessage(Common.TITLEPAGE);
			m_handler.sendEmptyMessage(Common.SETPAGE);
		}
	}

	/**
	 * 下一页操作
	 * */
	private void DownKeyDown() {
		// Turns only while a row below the bottom row exists, so the last screen always shows its
		// final row at the bottom.
		if (hasNextRow()) {
			clearImageAnimation(gridview.getSelectedView());
			catepage++;
			m_handler.sendEmptyMessage(Common.TITLEPAGE);
			m_handler.sendEmptyMessage(Common.SETPAGE);
		}
	}

	private void initGridView() {
		posterAdapter = new PosterAdapter(JLiveSiteActivity.this, posterlist, true, m_handler);
		gridview.setAdapter(posterAdapter);
		// The column count makes each grid row one list row, which all the position arithmetic in
		// the key listener relies on.
		gridview.setNumColumns(nNum);

		gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				GridPosterItem gi = (GridPosterItem) posterAdapter.getItem(position);
				// A cell still loading has no link yet.
				if (gi.link == null || gi.link.isEmpty()) {
					return;
				}
				// Only the clicked cell keeps status 1; the position is saved so the same cell is
				// selected when the wall is drawn again.
				for (int j = 0; j < posterlist.size(); j++) {
					posterlist.get(j).status = (j == position) ? 1 : 0;
				}
				MyApp.playSound("comfire");
				gridSelectPosition = position;
				StartIntroDuctionActivity(gi);
			}
		});

		gridview.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				// Saved so a later refill reselects the same cell.
				gridSelectPosition = position;
				showSelectEffect(view);
			}

			public void onNothingSelected(AdapterView<?> parent) {
			}
		});

		gridview.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// Losing focus, such as a move to the menu or filter panel, shrinks the poster;
				// regaining it enlarges the selected one again.
				if (hasFocus) {
					showSelectEffect(gridview.getSelectedView());
				} else {
					clearImageAnimation(gridview.getSelectedView());
				}
			}
		});

		gridview.setOnKeyListener(new View.OnKeyListener() {
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// Only key downs are handled; key ups go on to the grid's default handling.
				if (event.getAction() != KeyEvent.ACTION_DOWN) {
					return false;
				}
				int position = gridview.getSelectedItemPosition();
				int count = gridview.getCount();
				switch (keyCode) {
				case KeyEvent.KEYCODE_DPAD_UP:
					MyApp.playSound("top_float");
					// In the top row Up turns back a row instead of leaving the grid.
					if (position < nNum) {
						gridSelectPosition = position;
						UPKeyDown();
						return true;
					}
					clearImageAnimation(gridview.getSelectedView());
					return false;
				case KeyEvent.KEYCODE_DPAD_DOWN:
					MyApp.playSound("top_float");
					// In the bottom row Down turns to the next row.
					if (position >= nNum) {
						gridSelectPosition = position;
						DownKeyDown();
						return true;
					}
					// With a single row on screen Down is consumed so focus stays in the grid.
					if (count <= nNum) {
						return true;
					}
					clearImageAnimation(gridview.getSelectedView());
					return false;
				case KeyEvent.KEYCODE_PAGE_UP:
					MyApp.playSound("top_float");
					gridSelectPosition = position;
					UPKeyDown();
					return true;
				case KeyEvent.KEYCODE_PAGE_DOWN:
					MyApp.playSound("top_float");
					gridSelectPosition = position;
					DownKeyDown();
					return true;
				case KeyEvent.KEYCODE_DPAD_LEFT:
					MyApp.playSound("top_float");
					// From the first column focus goes on to the class menu.
					if (position <= 0 || position % nNum == 0) {
						return false;
					}
					clearImageAnimation(gridview.getSelectedView());
					gridview.setSelection(position - 1);
					return true;
				case KeyEvent.KEYCODE_DPAD_RIGHT:
					MyApp.playSound("top_float");
					if (position == count - 1) {
						// Right on the last cell turns a row when more remain.
						if (position >= nNum && hasNextRow()) {
							// After the turn the selection lands on the first cell of the bottom
							// row, the row just brought into view.
							gridSelectPosition = nNum;
							DownKeyDown();
						}
						return true;
					}
					// The end of the top row goes on to the start of the bottom row.
					clearImageAnimation(gridview.getSelectedView());
					// Moving one cell on also runs from the last cell of the top row to the first
					// cell of the bottom row, since cells are numbered row after row.
					gridview.setSelection(position + 1);
					return true;
				}
				return false;
			}
		});
	}

	/**
	 * Enlarges the selected poster and shows its scrolling caption.
	 */
	private void showSelectEffect(View itemAnimationView) {
		// The selected view can be null while the grid is empty or not laid out yet.
		if (itemAnimationView == null) {
			return;
		}
		// Cancelling the earlier animation keeps two enlarge animations from running at once.
		if (gridSelectAnimation != null) {
			gridSelectAnimation.cancel();
		}
		View animationView = itemAnimationView.findViewById(R.id.poster_frame);
		if (animationView != null) {
			gridSelectAnimation = AnimationUtils.loadAnimation(JLiveSiteActivity.this, R.anim.griditem_scale);
			animationView.startAnimation(gridSelectAnimation);
		}
		// The small caption is hidden while the scrolling large caption shows; clearImageAnimation
		// reverses both.
		View small_text = itemAnimationView.findViewById(R.id.textview);
		if (small_text != null) {
			small_text.setVisibility(View.INVISIBLE);
		}
		BulletinView big_text = (BulletinView) itemAnimationView.findViewById(R.id.big_textview);
		if (big_text != null) {
			big_text.setVisibility(View.VISIBLE);
			big_text.startScroll();
		}
	}

	/**
	 * 清除图片动画
	 * */
	private void clearImageAnimation(View tmpView) {
		// Plays the shrink animation and restores the small caption; a null view, such as an empty
		// grid, is ignored.
		if (tmpView != null) {
			View animationView = tmpView.findViewById(R.id.poster_frame);
			if (animationView != null) {
				Animation narrow = AnimationUtils.loadAnimation(JLiveSiteActivity.this, R.anim.griditem_scale_narrow);
				animationView.startAnimation(narrow);
			}
			View small_text = tmpView.findViewById(R.id.textview);
			if (small_text != null) {
				small_text.setVisibility(View.VISIBLE);
			}
			BulletinView big_text = (BulletinView) tmpView.findViewById(R.id.big_textview);
			if (big_text != null) {
				big_text.setVisibility(View.INVISIBLE);
				big_text.stopScroll();
			}
		}
	}

	/**
	 * 启动详情
	 * */
	private void StartIntroDuctionActivity(GridPosterItem gi) {
		// The details screen receives both a PosterItem built from the cell and the cell's link.
		Intent intent = new Intent();
		Bundle extras = new Bundle();
		extras.putSerializable("posterInfo", new PosterItem(gi));
		extras.putString("link", gi.link);
		intent.putExtras(extras);
		intent.setClass(JLiveSiteActivity.this, IntroActivity.class);
		startActivity(intent);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// MENU opens the filter panel, or closes it when it is already open.
		if (keyCode == KeyEvent.KEYCODE_MENU) {
			MyApp.playSound("comfire");
			showFilterPanel(filterPanel.getVisibility() != View.VISIBLE);
			return true;
		}
		// Back first closes the filter panel; only with the panel hidden does it reach the default
		// handling.
		if (keyCode == KeyEvent.KEYCODE_BACK && filterPanel.getVisibility() == View.VISIBLE) {
			MyApp.playSound("back");
			showFilterPanel(false);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * 错误信息弹框
	 * */
	public void error_notes(String err_string) {
		// A missing or empty message falls back to the generic error text.
		if (err_string == null || err_string.isEmpty()) {
			err_string = getResources().getString(R.string.intro_error);
		}
		DialogInterface.OnClickListener l = new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
			}
		};
		// Only while the activity is in the foreground, as in the other lists.
		if (!isFinishing() && isResumed()) {
			ErrorDialog errordialog = new ErrorDialog(JLiveSiteActivity.this, getResources().getString(R.string.intro_notes), err_string, getResources().getString(R.string.OK), l, null, null);
			errordialog.show();
		}
	}
}
