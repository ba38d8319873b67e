/*
 * Shows a two-row poster grid of special topics and pages through it one row at a time. The
 * address lookup started in onCreate reports back through m_handler, which then calls
 * getProgramData to start a download thread. sendDownloadNotice receives each server page, cuts it
 * into row chunks of nNum items, tags each chunk with a sitePage number and stores it in Allcate.
 * InitPosterGridView and sixTurnPage rebuild posterlist from the chunks for rows catepage and
 * catepage + 1; when a chunk is absent, sixTurnPage posts LOADCATEXML so the handler fetches the
 * server page that holds it. Key and touch listeners change catepage and then post TITLEPAGE and
 * SETPAGE, so every page redraw runs through the handler.
 */
package com.lanronor.vod.activity;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.InputDevice;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ott.dispatch_url.DomainUtils;
import com.lanronor.vod.R;
import com.lanronor.vod.down.DownLoadFileThread;
import com.lanronor.vod.uploader.GetnewUrl;
import com.lanronor.vod.utils.Common;
import com.lanronor.vod.utils.Constant;
import com.lanronor.vod.utils.DownloadCallback;
import com.lanronor.vod.utils.Log;
import com.lanronor.vod.utils.MyApp;
import com.lanronor.vod.view.BulletinView;
import com.lanronor.vod.view.ErrorDialog;
import com.lanronor.vod.view.MainGridView;
import com.lanronor.vod.view.Traffic_Stats;
import com.lanronor.vod.vst.xml.ProgramList;
import com.lanronor.vod.xmlclass.AlbumInfo;
import com.lanronor.vod.xmlclass.GridPosterItem;
import com.lanronor.vod.xmlclass.SpecialPosterAdapter;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.FinalBitmap;

public class SpecialClassList extends BaseActivity implements Serializable, View.OnKeyListener,DownloadCallback{

	private static final String TAG = "JLiveSiteActivity";

	private LinearLayout Layoutmenu_info = null;

	/**
	 * Handed to Traffic_Stats.Start_Traffic while the progress layout is shown; sendDownloadNotice
	 * stops that display when the list arrives.
	 */
	private TextView barTextView = null; // 流量数据显示view

	public static boolean toDownloadImg = true;

	private TextView title_txt; // 页面标题01/04

	private DownLoadFileThread thread = null;

	/**
	 * Row chunks cut from downloaded server pages, each tagged with sitePage, the 1-based row it
	 * fills. Lookups scan the list for a matching sitePage, and a delivery of server page 1
	 * (punpage 1) empties it first.
	 */
	private List<ProgramList> Allcate = new ArrayList<ProgramList>();

	/**
	 * Latest server page from the download thread; the down-key handler reads its maxpage.
	 */
	private ProgramList Realcate = null;
	
	private FrameLayout contentView;
	
	/**
	 * Stays null until the first download finishes, when sendDownloadNotice inflates the grid
	 * layout and installs the listeners.
	 */
	private MainGridView gridview = null;
	private ProgressBar Progress_Bar = null;

	Animation gridSelectAnimation = null;

	private TextView menutitle;

	/**
	 * Total item count reported by the server; every page bound below is derived from it.
	 */
	private int videoCount = 0;

	/**
	 * 1-based index of the row shown at the top of the grid; the grid also shows the row after it.
	 */
	private int catepage = 1;

	/**
	 * Count of top-row positions; only overwritten when the computed value is above zero.
	 */
	private int sum_page = 1; // 总页数

	/**
	 * Selection to restore after the grid is rebuilt or paged.
	 */
	private int gridSelectPosition = 0;// gridview选中item位置

	/**
	 * Grid slots visible at once: two rows of nNum.
	 */
	private int numString = 6;

	/**
	 * Items per row and per cached chunk (3 while numString is 6).
	 */
	private int nNum = numString / 2;

	/**
	 * Touch paging state: set by ACTION_MOVE, read and cleared by ACTION_UP.
	 */
	private boolean isRecored;// 移动是否被记录
	private int startY, tempY;

	SpecialPosterAdapter posterAdapter;
	/**
	 * Handed to SpecialPosterAdapter and afterwards cleared and refilled in place, so each refill
	 * is followed by notifyDataSetChanged.
	 */
	private List<GridPosterItem> posterlist;

	/**
	 * 接收子线程发送过来的消息，对控件进行操作
	 * */
	private Handler m_handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {

			// Every view update is routed through here; the key and touch listeners only change
			// catepage and post messages.
			switch (msg.what) {
			
			case Constant.XML_ERRORINFO: // 下载出错
				// A null or empty text is replaced with a default message by error_notes.
				String err_String = msg.getData().getString("err_String");
				error_notes(err_String);
				break;

			case Constant.SHOW_PROGRESSBAR: // 显示进度条
				ShowProgressBarWidget();
				break;

			case Constant.LOADCATEXMLOTHER: // 加载默认数据
				if (Common.isloadDefault == 2) {
					// Maps the next chunk to its server page by integer division by the chunks per
					// server page, as case 214 does. getSpecialListNum() must be at least nNum, or
					// the inner division yields zero and this throws ArithmeticException.
					DownCateRankXMLAndRefreshWidget(catepage / (Constant.getSpecialListNum()/nNum) + 1);
				}
				break;
				
			case Constant.LOADCATEXML: // 下载尚未缓存的分页数据
				// Example: with 12 items per server page, each server page holds 4 chunks. For
				// catepage 4, sitePage 5 is checked first and fetched from server page 4/4+1 = 2;
				// then sitePage 4 is checked and fetched from (4-1)/4+1 = 1.
				boolean isExit = false;
				for(int i = 0 ; i < Allcate.size(); i++){
					if(Allcate.get(i).sitePage == catepage + 1){
						isExit = true;
						break;
					}
				}
				if(!isExit){
					DownCateRankXMLAndRefreshWidget(catepage / (Constant.getSpecialListNum()/nNum) + 1);
				}
				
				boolean isExit2 = false;
				for(int i = 0 ; i < Allcate.size(); i++){
					if(Allcate.get(i).sitePage == catepage ){
						isExit2 = true;
						break;
					}
				}
				if(!isExit2){
					DownCateRankXMLAndRefreshWidget((catepage - 1) / (Constant.getSpecialListNum()/nNum) + 1);
				}
				
				break;

			case Constant.VODGETURL: // 重新获取地址
				// Drops queued retries so only one lookup is in flight.
				removeMessages(Constant.VODGETURL);
				GetnewUrl.OpennewThread(getApplicationContext(), m_handler);
				break;
				
			case Constant.VODGETURLOK: // 地址获取正常
				// Cancels any pending retry before the list is loaded.
				removeMessages(Constant.VODGETURL);
				getProgramData();
				break;
				
			case 1035: // 地址获取出错
				// The list is still requested, using whatever address getProgramData builds.
				getProgramData();
				break;

			case 2002: // 刷新列表
				// Redraws the grid from posterlist.
				posterAdapter.notifyDataSetChanged();
				break;

			case Common.TITLEPAGE: // 更新页码
				// Drops queued duplicates; only the latest catepage matters.
				removeMessages(Common.TITLEPAGE);
				Common.setTitlePage(sum_page, title_txt, catepage);
				break;

			case Common.SETPAGE: // 翻页
				// Paging handlers post this right after TITLEPAGE, so the label changes before the
				// grid is rebuilt.
				sixTurnPage();
				break;
			}
		};
	};

	/**
	 * 初始化各个控件
	 * */
	private void findViews() {
		contentView = (FrameLayout) findViewById(R.id.mainframe_filmlist);
		title_txt = (TextView) findViewById(R.id.title_txt);
		menutitle = (TextView) findViewById(R.id.type_details_fliter_type);

		Layoutmenu_info = (LinearLayout) findViewById(R.id.Layoutmenu_info);
		// The cast requires the layout's background to be an AnimationDrawable; any other drawable
		// throws ClassCastException here.
		AnimationDrawable recordingTransition = (AnimationDrawable) Layoutmenu_info.getBackground();
		recordingTransition.start();

	}

	/**
	 * 显示视频列表被选中classname
	 * */
	private void setTitle(String classname) {
		// Before findViews runs, menutitle is null and the call does nothing.
		if (menutitle != null) {
			if (classname != null) {
				menutitle.setText(classname);
			} else {
				menutitle.setText(R.string.title_Specialclass);
			}
		}
	}
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(this.getClass().getSimpleName());
		MobclickAgent.onPause(this); 
	}
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(this.getClass().getSimpleName());
		MobclickAgent.onResume(this);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Set again in onStart so that Constant refers to this screen after returning from another
		// activity.
		Constant.setContext(SpecialClassList.this);
		this.catepage = 1;

		// requestWindowFeature has to run before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

		setContentView(R.layout.specialclass);

		// The "TV" extra names the list; when it is missing, setTitle falls back to the default
		// title string.
		String classname = getIntent().getStringExtra("TV");

		findViews();
		setTitle(classname);
		if (Realcate == null) {
			Realcate = new ProgramList();
		}

		// Nothing is loaded here; the lookup thread answers through m_handler (VODGETURLOK, 1035
		// or VODGETURL), and that reply starts getProgramData.
		GetnewUrl.OpennewThread(getApplicationContext(), m_handler);
		m_handler.sendEmptyMessage(Constant.SHOW_PROGRESSBAR);

		// umeng统计首页类型
		Map<String, String> type=new HashMap<String, String>();
		type.put("type", getString(R.string.title_Specialclass));
		MobclickAgent.onEvent(this, "yh_vod_hometype",type);
	}


	private void getProgramData() {
		try {
			// The list address is chosen once the lookup has answered, so it is built on the
			// server the lookup named.
			String link = getIntent().getStringExtra("link");
			if (link != null) {
				// A link passed by the caller replaces the default list address.
				Constant.urlspecial = link;
			}else{
				Constant.urlspecial = Constant.specialclassPath();
			}
			Log.e("", "special path ===="+ Constant.urlspecial);

			File file = new File(Constant.getPicPath());
			// Makes sure the picture directory exists before any download runs.
			if (!file.exists()) {
				file.mkdirs();
			} else {
				file.delete();
				file.mkdirs();
			}

			m_handler.sendEmptyMessage(Constant.SHOW_PROGRESSBAR);
			thread = new DownLoadFileThread(m_handler);

			String urlspecial;
			Log.e("", "Constant.urlspecial========" + Constant.urlspecial);
			// Picks the query separator: "list?x=1" becomes "list?x=1&cntperpage=…", while "list"
			// becomes "list?cntperpage=…". catepage is 1 at this point, so the first server page
			// is requested.
			if (Constant.urlspecial.contains("?")) {
				urlspecial = Constant.urlspecial + "&cntperpage=" + Constant.getSpecialListNum() + "&page=" + catepage;
			} else {
				urlspecial = Constant.urlspecial + "?cntperpage=" + Constant.getSpecialListNum() + "&page=" + catepage;

			}
			thread.SetSpecalclass(this, urlspecial);
			thread.setDownloadCallBack(this);
			thread.SetsearchString(SpecialClassList.this, this.catepage, null);
			thread.start();

		} catch (Exception e) {

		}
	}

	/**
	 * The parameter shadows the catepage field: it is a server page number, not a grid row.
	 */
	private void DownCateRankXMLAndRefreshWidget(int catepage) {
		thread = new DownLoadFileThread(m_handler);

		String urlspecial;
		Log.e("", "Constant.urlspecial========" + Constant.urlspecial + "?cntperpage=" + Constant.getSpecialListNum() + "&page=" + catepage);

		if (Constant.urlspecial.contains("?")) {
			urlspecial = Constant.urlspecial + "&cntperpage=" + Constant.getSpecialListNum() + "&page=" + catepage;
		} else {
			urlspecial = Constant.urlspecial + "?cntperpage=" + Constant.getSpecialListNum() + "&page=" + catepage;

		}

		thread.SetSpecalclass(this, urlspecial);
		thread.setDownloadCallBack(this);
		thread.SetsearchString(SpecialClassList.this, catepage, null);
		thread.start();

	}

	@SuppressWarnings("deprecation")
	private void ShowProgressBarWidget()// 进度条界面
	{
		// Replaces whatever the frame shows with the progress layout; sendDownloadNotice later
		// swaps in the grid.
		contentView.removeAllViews();
		View view = getLayoutInflater().inflate(R.layout.progressbarwidget, null, false);
		contentView.addView(view);

		ProgressBar progressBar = (ProgressBar) view.findViewById(R.id.circleProgressBar);
		barTextView = (TextView) view.findViewById(R.id.progressText);
		Traffic_Stats.Start_Traffic(barTextView);

		progressBar.setIndeterminate(false);
		progressBar.setProgress(0);
		progressBar.setFocusable(true);
		progressBar.requestFocus();

	}

	@Override
	protected void onStart() {
		super.onStart();
		Constant.setContext(this);
	}
	
	private void InitPosterGridView(List<ProgramList> Allcate) {
		int sum_pages;
		// Counts the possible top rows, that is, rows minus one. Example with nNum 3: 10 items
		// make 4 rows and 10/3 = 3 positions; 9 items make 3 rows and 9/3 - 1 = 2.
		if (videoCount % nNum == 0) {
			sum_pages = videoCount / nNum - 1;
		} else {
			sum_pages = videoCount / nNum;
		}
		// With three items or fewer the local value becomes 1 for the label, but sum_page keeps
		// its previous value.
		if (sum_pages <= 0) {
			sum_pages = 1;
		} else {
			sum_page = sum_pages;
		}

		if (catepage == 1) {
			gridSelectPosition = 0;
		}

		Common.setTitlePage(sum_pages, title_txt, catepage);

		// Placeholder slots are reset only on a first build or when showing row 1; for later rows
		// the list is left for sixTurnPage to manage.
		if (posterlist == null) {
			posterlist = new ArrayList<GridPosterItem>();
			int len = videoCount;
			if(len>numString){
				len=numString;
			}
			Common.setPosterlistDefaultData(this, posterlist, 0, len);
		} else {

			if (posterlist.size() > 0) {
				if (catepage == 1) {
					posterlist.clear();
					
					int len = videoCount;
					if(len>numString){
						len=numString;
					}
					
					Common.setPosterlistDefaultData(this, posterlist, 0, len);
				}
			} else {
				if (catepage == 1) {
					// catepage is 1 here, so len is simply videoCount capped at numString.
					int len = videoCount - (catepage - 1) * nNum;
					if (len > numString) {
						len = numString;
					}
					Common.setPosterlistDefaultData(this, posterlist, 0, len);
				}
			}

		}
		
		Log.e("", "InitPosterGridView==============InitPosterGridView==");

		// The current row's chunk fills slots from 0, the top row of the grid.
		for (int i = 0; i < Allcate.size(); i++) {
			if (Allcate.get(i).sitePage == catepage) {
				ProgramList realcate1 = Allcate.get(i);

				// 剧集信息
				Common.setPosterlistData(posterlist, realcate1, 0, realcate1.programs.size());

				break;
			}
		}
		for (int i = 0; i < Allcate.size(); i++) {
			if (Allcate.get(i).sitePage == catepage + 1) {
				ProgramList realcate1 = Allcate.get(i);

				int len = videoCount - catepage * nNum;

				int size = 0;
				
				// Both branches set size to nNum, so the next row's chunk always starts at slot
				// nNum, the second grid row.
				if(len>nNum){
					size = nNum;
				 }else{
					 size = nNum;
				 }
				
				// 剧集信息
				Common.setPosterlistData(posterlist, realcate1, size, size + realcate1.programs.size());
				
				break;
			}
		}
		

		// The adapter is built once; later calls refresh it and set it on the grid again.
		if (posterAdapter == null) {
			posterAdapter = new SpecialPosterAdapter(SpecialClassList.this, posterlist,true,m_handler);
			gridview.setAdapter(posterAdapter);
		} else {
			posterAdapter.notifyDataSetChanged();
			gridview.setAdapter(posterAdapter);
		}
		gridview.requestFocus();
		// Restores the remembered selection only if the grid has that many items.
		if (gridview.getCount() > gridSelectPosition){
			gridview.setSelection(gridSelectPosition);

		}
	}

	/**
	 * 跳转到专题二级推荐页面
	 * */
	private void StartIntroDuctionActivity(GridPosterItem gi, AlbumInfo ai) {
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		Log.e("HY", gi.name + "");

		// The detail screen receives the item's link, its name as title, and its image link.
		bundle.putString("link", gi.link);
		bundle.putString("TV", gi.name);
		bundle.putString("imglink", gi.imglink);

		intent.putExtras(bundle);
		intent.setClass(this, TwoRecomActivity.class);
		this.startActivity(intent);

		Map<String, String> type1=new HashMap<String, String>();
		type1.put("TwoRecom", gi.name);

		MobclickAgent.onEvent(SpecialClassList.this, "yh_vod_specialclass", type1);
		// Must follow startActivity directly for the slide animation to apply to this transition.
		overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
	}

	@Override
	protected void onDestroy() {
		// Shared URL, chunk cache and Common cache are cleared before super.onDestroy; the bitmap
		// disk cache is cleared after it.
		DomainUtils.clearUrl();
		this.Allcate.clear();
		Common.removeallCache();
		
		super.onDestroy();
		FinalBitmap.create(SpecialClassList.this).clearDiskCache();
		FinalBitmap.create(SpecialClassList.this).clearDiskCacheAndClose();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		try {
			event.getAction();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {


		// Consumes every key passed to this activity-level listener.
		return true;
	}

	/**
	 * 设置gridview的点击、选中、按键和触摸监听
	 * */
	private void initGridViewListener() {

		gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Marks only the clicked item with status 1 and all others with 0, then redraws.
				int i = parent.getCount();
				for (int j = 0;; j++) {
					if (j >= i){
						posterAdapter.notifyDataSetChanged();
						break;
					}

					if (j != position){
						((GridPosterItem) posterAdapter.getItem(j)).status = 0;
					}else{
						((GridPosterItem) posterAdapter.getItem(j)).status = 1;
					}
				}

				MyApp.playSound("comfire");

				gridview.setSelection(position);
				// SetGridViewSelection repeats the same marking for position.
				SetGridViewSelection(position);

				GridPosterItem gi = (GridPosterItem) posterAdapter.getItem(position);
				// The clicked item's data decides which detail page opens.
				StartIntroDuctionActivity(gi, null);
			}
		});


		gridview.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				// A single Animation instance is shared by all items, so it is cancelled before
				// being started on the newly selected one.
				if (gridSelectAnimation != null) {
					gridSelectAnimation.cancel();
				}

				// Uses the grid's current selected view rather than the view argument.
				View itemAnimationView = gridview.getSelectedView();

				if (itemAnimationView != null) {
					View animationView = itemAnimationView.findViewById(R.id.poster_frame);
					if (animationView != null) {
						if (gridSelectAnimation == null) {
							gridSelectAnimation = AnimationUtils.loadAnimation(SpecialClassList.this, R.anim.griditem_scale);
						}
						animationView.startAnimation(gridSelectAnimation);
					}

					View small_text = itemAnimationView.findViewById(R.id.textview);
					if (small_text != null) {
						// Hides the short caption and shows the scrolling caption on the selected
						// item; clearImageAnimation reverses this.
						small_text.setVisibility(View.INVISIBLE);
					}

					BulletinView big_text = (BulletinView) itemAnimationView.findViewById(R.id.big_textview);
					if (big_text != null) {
						big_text.setVisibility(View.VISIBLE);
						big_text.startScroll();
					}
				}
			}

			public void onNothingSelected(AdapterView<?> parent) {
			}
		});

		gridview.setOnKeyListener(new View.OnKeyListener() {

			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// Each key press drops pending chunk loads, so fast repeats do not queue fetches
				// for rows already scrolled past.
				if (event.getAction() == KeyEvent.ACTION_DOWN) {
					m_handler.removeMessages(Constant.LOADCATEXMLOTHER);
					m_handler.removeMessages(Constant.LOADCATEXML);
					if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
						m_handler.removeMessages(Constant.LOADCATEXML);

						int position = gridview.getSelectedItemPosition();
						MyApp.playSound("top_float");
						// Top-row items (positions 0 to nNum-1) page up by one row and consume the
						// key.
						if (position <= nNum - 1) {
							gridSelectPosition = position;
							UPKeyDown();
							return true;
						} else {
							View temView = gridview.getSelectedView();
							// Outside the top row the selection is moved and false is returned, so
							// the grid's own key handling also runs. gridSelectPosition records
							// one row up, e.g. position 4 becomes 1.
							gridview.setSelection(position - (nNum - 1));
							clearImageAnimation(temView);
							gridSelectPosition = position - nNum;
							return false;
						}
					} else if (keyCode == KeyEvent.KEYCODE_PAGE_UP) {
						m_handler.removeMessages(Constant.LOADCATEXML);
						MyApp.playSound("top_float");
						// Row 1 is the first row; pressing PAGE_UP there changes nothing.
						if (catepage > 1) {
							catepage--;
							m_handler.sendEmptyMessage(Common.TITLEPAGE);
							m_handler.sendEmptyMessage(Common.SETPAGE);
						}
						gridSelectPosition = gridview.getSelectedItemPosition();
						return true;
					} else if (keyCode == KeyEvent.KEYCODE_PAGE_DOWN) {
						m_handler.removeMessages(Constant.LOADCATEXML);
						MyApp.playSound("top_float");
						// Pages only if items exist beyond the two visible rows. Example with 10
						// items: at catepage 2, 10 - 3*3 = 1 allows row 3; at catepage 3, 10 - 12
						// < 0 stops.
						if (videoCount - (catepage + 1) * nNum > 0) {
							catepage++;
							m_handler.sendEmptyMessage(Common.TITLEPAGE);
							m_handler.sendEmptyMessage(Common.SETPAGE);
						}
						gridSelectPosition = gridview.getSelectedItemPosition();
						return true;
					} else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
						m_handler.removeMessages(Constant.LOADCATEXML);
						int m = gridview.getSelectedItemPosition();
						MyApp.playSound("top_float");
						// Bottom-row items page down one row through DownKeyDown and consume the
						// key.
						if (m > nNum - 1) {
							DownKeyDown();
							gridSelectPosition = m;
							return true;
						} else {
							int downPosition = m + (nNum - 1);

							int sum_pages = 0;
							try{

								// If maxpage does not parse, sum_pages stays 0 and the check below
								// never matches.
								sum_pages = Integer.parseInt(Realcate.maxpage);

							}catch (Exception e){

							}


							// On the last page, a move below the last visible item is swallowed.
							if (catepage + 1 == sum_pages && downPosition > gridview.getLastVisiblePosition()) {
								return true;
							}

							View temView = gridview.getSelectedView();
							gridview.setSelection(downPosition);
							clearImageAnimation(temView);
							gridSelectPosition = downPosition;
							return false;
						}
					} else if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
						MyApp.playSound("top_float");
						// Left and right move the selection within the grid and page at the edges.
						return onKeyEvent(0);
					}
					else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
						MyApp.playSound("top_float");
						return onKeyEvent(1);
					}
				}
				return false;
			}
		});

		gridview.setOnTouchListener(new View.OnTouchListener() {// 触摸滑动翻页

			@Override
			public boolean onTouch(View arg0, MotionEvent event) {
				switch (event.getAction()) {
					case MotionEvent.ACTION_DOWN:// 手指按下时，若尚未记录移动，则用startY记录按下的纵坐标
						// The press position is kept only when no move is already being tracked.
						if (!isRecored) {
							startY = (int) event.getY();//记录按下的坐标
						}

						break;
					case MotionEvent.ACTION_UP:// 手指抬起时，根据纵向滑动距离翻页
						if (isRecored == true) {
							// A drag of more than 50 px downward goes to the previous row, like
							// PAGE_UP.
							if (Math.abs(tempY - startY) > 50 &&tempY > startY ) {
								m_handler.removeMessages(Constant.LOADCATEXML);
								MyApp.playSound("top_float");
								if (catepage > 1) {
									catepage--;
									m_handler.sendEmptyMessage(Common.TITLEPAGE);
									m_handler.sendEmptyMessage(Common.SETPAGE);
								}
								gridSelectPosition = gridview.getSelectedItemPosition();
								
							}
							// A drag of more than 50 px upward goes to the next row, with the same
							// bound check as PAGE_DOWN.
							if (Math.abs(tempY - startY) > 50 && tempY < startY ) {
								m_handler.removeMessages(Constant.LOADCATEXML);
								MyApp.playSound("top_float");
								if (videoCount - (catepage + 1) * nNum > 0) {
									catepage++;
									m_handler.sendEmptyMessage(Common.TITLEPAGE);
									m_handler.sendEmptyMessage(Common.SETPAGE);
								}
								gridSelectPosition = gridview.getSelectedItemPosition();
								
							}
							
							// Resets tracking so the next press records a fresh start.
							isRecored = false;

						}
						break;
					case MotionEvent.ACTION_MOVE: {
						isRecored = true;// 手指移动时记录已移动
						tempY = (int) event.getY();// 记录当前纵坐标，竖直往下为Y轴正方向
					}
					break;
					default:
						break;
				}
				// Returns false so the grid still handles the touch itself.
				return false;
			}

		});

	}

	/**
	 * 设置gridview选中项状态
	 * */
	private void SetGridViewSelection(int position) {
		if (posterAdapter == null)
			return;

		int i = posterAdapter.getCount();

		// Position -1 clears every item's status; any other value marks only that item with status
		// 1.
		if (position == -1) {
			for (int j = 0;; j++) {
				if (j >= i){
					posterAdapter.notifyDataSetChanged();
					break;
				}

				((GridPosterItem) posterAdapter.getItem(j)).status = 0;
			}

		} else {

			for (int j = 0;; j++) {
				if (j >= i){
					posterAdapter.notifyDataSetChanged();
					break;
				}

				GridPosterItem gi = (GridPosterItem) posterAdapter.getItem(j);

				if (j != position){
					gi.status = 0;
				}

				else{
					gi.status = 1;
				}
			}
		}
	}


	/**
	 * 遥控左右按键事件处理，0为左键，1为右键
	 * */
	private boolean onKeyEvent(int key) {
		boolean flag = false;
		final View temView;

		if (key == 0) {
			int j = gridview.getSelectedItemPosition();
			gridSelectPosition = j;
			// A selection at index 6 or at the first visible item stays put; the key is consumed
			// and only the zoom is cleared.
			if ((j == 6) || (j == gridview.getFirstVisiblePosition())) {

				View view = gridview.getSelectedView();
				clearImageAnimation(view);

				flag = true;
			} else {

				int k = j - 1;
				temView = gridview.getSelectedView();
				gridview.setSelection(k);
				clearImageAnimation(temView);
				gridSelectPosition = k;
			}

		} else {
			int m = gridview.getSelectedItemPosition();
			// At the last visible item, right pages one row down when more items exist and selects
			// slot 0; either way the key is consumed.
			if (m == gridview.getLastVisiblePosition()) {
				if (videoCount - (catepage + 1) * nNum > 0) {
					View view = gridview.getSelectedView();
					clearImageAnimation(view);
					DownKeyDown();
					gridSelectPosition = 0;
					if (gridview.getCount() > gridSelectPosition){
						gridview.setSelection(gridSelectPosition);
					}

				}
				flag = true;
			} else {

				// Otherwise the selection moves one step right, and the zoom is removed from the
				// item left behind.
				int n = m + 1;
				temView = gridview.getSelectedView();
				gridview.setSelection(n);
				clearImageAnimation(temView);
				gridSelectPosition = n;
			}
		}
		return flag;
	}

	/**
	 * 上一页操作
	 * */
	private boolean UPKeyDown() {
		int j = gridview.getSelectedItemPosition();

		// Pages up only when the selection is in the top row and a previous row exists; the return
		// value is always false.
		if ((j < nNum) && (catepage > 1)) {
			catepage--;
			m_handler.sendEmptyMessage(Common.TITLEPAGE);
			m_handler.sendEmptyMessage(Common.SETPAGE);
		}
		return false;
	}

	/**
	 * 下一页操作
	 * */
	private boolean DownKeyDown() {
		int j = gridview.getSelectedItemPosition();

		// Pages down only from the bottom row and only when items lie beyond the visible rows.
		if ((j >= nNum) && (videoCount - (catepage + 1) * nNum > 0)) {
			catepage++;
			m_handler.sendEmptyMessage(Common.TITLEPAGE);
			m_handler.sendEmptyMessage(Common.SETPAGE);
		}
		return false;
	}

	/**
	 * 上下翻页处理
	 * */
	private void sixTurnPage() {

		// Starts from "nothing missing"; the two searches below raise the flag to 1 when the
		// current row's chunk is absent, and to 2 when the next row's is.
		Common.isloadDefault = 0;
		m_handler.removeMessages(Constant.LOADCATEXML);
		m_handler.removeMessages(2002);

		posterlist.clear();
		int i;
		
		Log.e("", "Constant.catepage==================" + catepage);
		
		 // Placeholder count for the visible slots. Example with 10 items at catepage 3: 10 - 2*3
		 // = 4 slots, three from chunk 3 and one from chunk 4.
		 int len = videoCount - (catepage - 1) * nNum;
		 if(len>numString){
			 len=numString;
		 }
		Log.e("", "Constant. len ==================" + len);
		
		Common.setPosterlistDefaultData(this, posterlist, 0, len);

		int foundIndex=-1;
		for (i = 0; i < Allcate.size(); i++) {

			if (Allcate.get(i).sitePage == catepage) {
				foundIndex= i;
				
				ProgramList realcate1 = Allcate.get(i);
				Common.setPosterlistData(posterlist, realcate1, 0, realcate1.programs.size());
				break;
			}
		}
		if (foundIndex == -1) {
			Common.isloadDefault = 1;
		}

		foundIndex=-1;
		for (i = 0; i < Allcate.size(); i++) {
			if (Allcate.get(i).sitePage == catepage + 1) {
				foundIndex = i;
				
				ProgramList realcate1 = Allcate.get(i);
				
				int len2= videoCount - catepage * nNum;
				
				int size = 0;
				 if(len2>nNum){
					 size = nNum;
				 }else{
					 size = nNum;
				 }
				// 剧集信息
				Common.setPosterlistData(posterlist, realcate1, size, size + realcate1.programs.size());
				break;
			}
		}
		
		
		// When both chunks are missing, 2 overwrites 1; the LOADCATEXML handler checks both rows
		// regardless.
		if (foundIndex == -1) {
			Common.isloadDefault = 2;
		}
		
		int sum_pages;

		if (videoCount % nNum == 0) {
			sum_pages = videoCount / nNum - 1;
		} else {
			sum_pages = videoCount / nNum;
		}

		if (sum_pages > 0) {
			sum_page = sum_pages;
		}

		Log.e("", "Constant.isloadDefault==================" + Common.isloadDefault);
		
		// Any missing chunk triggers the fetch; the grid still redraws now with what is cached.
		if (Common.isloadDefault != 0) {
			
			m_handler.sendEmptyMessage(Constant.LOADCATEXML);
			
		}

		posterAdapter.notifyDataSetChanged();
	}

	/**
	 * 清除图片动画
	 * */
	private void clearImageAnimation(View tmpView) {
		if (tmpView != null) {
			View animationView = tmpView.findViewById(R.id.poster_frame);
			if (animationView != null) {
				// Plays the shrink animation with a fresh instance, separate from the shared
				// gridSelectAnimation field.
				Animation gridSelectAnimation = AnimationUtils.loadAnimation(SpecialClassList.this, R.anim.griditem_scale_narrow);
				animationView.startAnimation(gridSelectAnimation);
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

	@SuppressLint("NewApi")
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// Logs mouse button states and scrolling only; returns false, so nothing is consumed here.
		if (ev.getButtonState() == MotionEvent.BUTTON_FORWARD) {
			Log.e(TAG, "MotionEvent.BUTTON_FORWARD");
		}
		if (ev.getButtonState() == MotionEvent.BUTTON_BACK) {
			Log.e(TAG, "MotionEvent.BUTTON_BACK");
		}
		if (ev.getButtonState() == MotionEvent.BUTTON_PRIMARY) {
			Log.e(TAG, "MotionEvent.BUTTON_PRIMARY");
		}
		if (ev.getButtonState() == MotionEvent.BUTTON_SECONDARY) {
			Log.e(TAG, "MotionEvent.BUTTON_SECONDARY");
		}
		if (ev.getButtonState() == MotionEvent.BUTTON_TERTIARY) {
			Log.e(TAG, "MotionEvent.BUTTON_TERTIARY");
		}
		if (ev.getAction() == MotionEvent.ACTION_SCROLL) {
			Log.e(TAG, "MotionEvent.ACTION_SCROLL");
		}

		return false;
	}

	/**
	 * These gesture-style methods only log or return false, so no gesture changes the page here.
	 */
	public boolean onDown(MotionEvent arg0) {
		Log.e(TAG, "onDown");
		return false;
	}

	public void onShowPress(MotionEvent arg0) {
		Log.e(TAG, "onShowPress");
	}

	public boolean onSingleTapUp(MotionEvent arg0) {
		Log.e(TAG, "onSingleTapUp");
		return false;
	}

	public boolean onScroll(MotionEvent arg0, MotionEvent arg1, float arg2, float arg3) {
		return false;
	}

	public void onLongPress(MotionEvent arg0) {
		Log.e(TAG, "onLongPress");
	}

	/**
	 * The direction tests have empty bodies, so this returns false for every fling.
	 */
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		// 左滑
		if (e1.getX() - e2.getX() > 100 && Math.abs(velocityX) > 200) {
		}
		// 右滑
		else if (e2.getX() - e1.getX() > 100 && Math.abs(velocityX) > 200) {
		}
		// 下滑
		else if (e2.getY() - e1.getY() > 100 && Math.abs(velocityY) > 200) {
		}
		// 上滑
		else if (e1.getY() - e2.getY() > 100 && Math.abs(velocityY) > 200) {
		}
		return false;
	}

	public boolean onSingleTapConfirmed(MotionEvent arg0) {
		return false;
	}

	public boolean onDoubleTap(MotionEvent arg0) {
		return false;
	}

	public boolean onDoubleTapEvent(MotionEvent arg0) {
		return false;
	}

	@Override
	public boolean onTrackballEvent(MotionEvent event) {
		return super.onTrackballEvent(event);
	}

	@Override
	@SuppressLint("NewApi")
	public boolean onGenericMotionEvent(MotionEvent ev) {
		// Check that the event came from a pointer device.
		if ((ev.getSource() & InputDevice.SOURCE_CLASS_POINTER) != 0) {
			switch (ev.getAction()) {
				case MotionEvent.ACTION_SCROLL: {
					ev.getPointerCount();
					break;
				}
			}
		}
		return super.onGenericMotionEvent(ev);
	}

	/**
	 * 错误信息弹框
	 * */
	public void error_notes(String err_string) {
		// A null or empty message falls back to the generic error string.
		if(err_string == null || err_string.isEmpty()){
			err_string =getResources().getString(R.string.intro_error);
		}
		DialogInterface.OnClickListener l = new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {

			}
		};
		// The dialog appears only while this screen is resumed and not finishing; otherwise the
		// message is dropped.
		if (!isFinishing() && isResumed()) {

			ErrorDialog errordialog = new ErrorDialog(SpecialClassList.this, getResources().getString(R.string.intro_notes), err_string, getResources().getString(R.string.OK), l, null, null);
			errordialog.show();
		}
	}

	@Override
	public void sendDownloadNotice(int code, Bundle data) {
		// Only completion of the special-class list is handled; other codes are ignored.
		if (code == Constant.DOWN_FINISH_SPECIALCLASS) { // 专题列表下载完成
			Log.e("", "============DOWN_FINISH_SPECIALCLASS===========");
			// The first delivery swaps the progress layout for the grid; later deliveries only
			// hide the grid's own spinner.
			if(gridview==null){
				contentView.removeAllViews();
				View view = getLayoutInflater().inflate(R.layout.speciallist, null, false);
				contentView.addView(view);
				gridview = (MainGridView) view.findViewById(R.id.sitegridview);
				Progress_Bar=(ProgressBar)view.findViewById(R.id.Progress_Bar);
				initGridViewListener();
				gridview.setSelector(new ColorDrawable(Color.TRANSPARENT));
			}else{
				Progress_Bar.setVisibility(View.GONE);
			}
		
			
			Traffic_Stats.Stop_Traffic();
			
			
			Realcate = (ProgramList) data.getSerializable("cate");
			// zurpage holds the smaller of videoCount and numString.
			if (Realcate.videoCount >= numString) {
				Realcate.zurpage = numString;
			} else {
				Realcate.zurpage = Realcate.videoCount;
			}

			if (videoCount != Realcate.videoCount) {
				videoCount = Realcate.videoCount;

			}
			
			Log.e("", "punpage==========" + Realcate.punpage+"===catepage==="+catepage);
			
			// Server page 1 means a fresh start, so earlier chunks are discarded.
			if(Realcate.punpage == 1){
				Allcate.clear();
			}
			
			int totalpage;
			// Rounds up the number of chunks: 8 items with nNum 3 give 3 chunks, covering [0,3),
			// [3,6) and [6,8).
			if(Realcate.programs.size() % nNum==0){
				totalpage = Realcate.programs.size()/nNum;
			}else{
				totalpage = Realcate.programs.size()/nNum + 1;
			}
			
			for(int i = 0 ; i < totalpage; i++){
				ProgramList realcate1 = new ProgramList();
				int startnum = nNum * i;
				int endnum = nNum * (i + 1);
				// The last chunk can be shorter than nNum.
				if(Realcate.programs.size()<endnum){
					endnum = Realcate.programs.size();
				}
				ProgramList.copyProgramList(Realcate, realcate1, startnum, endnum);
				
				// Numbers chunks across server pages. Example with 12 per server page: chunk i=1
				// of server page 2 gets 12/3*(2-1)+1+1 = 6.
				realcate1.sitePage = Constant.getSpecialListNum()/nNum * (Realcate.punpage - 1) + i + 1;
				
				Log.e(TAG, "realcate1.sitePage--" + realcate1.sitePage);
				Allcate.add(realcate1);
			}
			
			InitPosterGridView(Allcate);
			// Clears the loading flag only after the grid has been rebuilt from the new chunks.
			Common.isloadDefault = 0;
		}
		
	}
}
