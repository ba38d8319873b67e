/*
 * Shows the details of one album passed in the launching intent (poster, title, optional area,
 * year, duration, category, score and synopsis) beside lists of its actors and directors, and
 * plays it or searches by a chosen name. Clicking a name swaps the details panel for a results
 * panel and posts a delayed message that runs a two-round background search; DownLoadFileThread
 * reports back through sendDownloadNotice, which fills a five-column poster grid whose clicks open
 * IntroActivity. The play path runs GetPlayRec, Indexposter and StartVideoActivity in that order,
 * and onActivityResult writes the returned playback position into the record databases. Key
 * listeners move D-pad focus between the left column, the play button, the synopsis and the grid.
 */
package com.lanronor.vod.activity;

import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.InflateException;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.lanronor.vod.R;
import com.lanronor.vod.database.DBOperate;
import com.lanronor.vod.database.DBPlayOperate;
import com.lanronor.vod.database.PlayRecDBHelper;
import com.lanronor.vod.database.RePlayRecDBHelper;
import com.lanronor.vod.database.VideoDatabase;
import com.lanronor.vod.down.DownLoadFileThread;
import com.lanronor.vod.effect.Reflect3DImage;
import com.lanronor.vod.utils.Common;
import com.lanronor.vod.utils.Constant;
import com.lanronor.vod.utils.DownloadCallback;
import com.lanronor.vod.utils.Log;
import com.lanronor.vod.utils.MyApp;
import com.lanronor.vod.utils.TodayDate;
import com.lanronor.vod.view.BulletinView;
import com.lanronor.vod.view.IntroData;
import com.lanronor.vod.view.MainGridView;
import com.lanronor.vod.view.VideoData;
import com.lanronor.vod.vst.xml.ProgramList;
import com.lanronor.vod.xmlclass.AlbumInfo;
import com.lanronor.vod.xmlclass.GridPosterItem;
import com.lanronor.vod.xmlclass.PosterItem;
import com.lanronor.vod.xmlclass.PosterNewAdapter;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Serves as click listener for the synopsis entry and the play button, and as the DownloadCallback
 * that receives search results.
 */
public class IntroDetailsActivity extends BaseActivity implements
		View.OnClickListener, DownloadCallback {
	ListView actor_lv;
	String actor_name;
	/**
	 * Filled from IntroData.albumActor in the same order as the rows of actor_lv, so a clicked row
	 * position indexes it directly.
	 */
	private String[] actor_str;
	private AlbumInfo album;
	TextView album_intro;
	TextView barTextView;
	/**
	 * Search URL built on a name click, without a page number; the handler appends searchpage
	 * before requesting.
	 */
	private String curUrlString;
	ListView diector_lv;
	private String[] diector_str;
	private TextView empty_tv;
	private TextView intro_about_cate;
	TextView intro_about_detail;
	ScrollView intro_about_detail_sc;
	View intro_about_lay;
	private TextView intro_about_place;
	private TextView intro_about_scores;
	private TextView intro_about_time;
	private TextView intro_about_title;
	private TextView intro_about_year;
	FrameLayout intro_actor_fm;
	View intro_actor_lay;
	TextView intro_actor_name;
	TextView intro_actor_num;
	ImageView intro_detail_icon;
	LinearLayout intro_lay;
	LinearLayout intro_left;
	ImageView intro_poster_play;
	PosterItem poster;
	PosterNewAdapter posterAdapter;
	ImageView poster_img;
	private List<GridPosterItem> posterlist;
	ProgressBar progress;
	ImageView shadeimg;
	private MainGridView gridview = null;
	private ProgressBar Progress_Bar = null;
	/**
	 * Page number appended to the second-round request in sendDownloadNotice.
	 */
	private int catepage = 1;
	/**
	 * Reset to 0 on each download notice and set from the second-round result; it sizes the
	 * default poster list and is shown as the total.
	 */
	private int videoCount = 0;
	int count = 0;
	/**
	 * Most recent ProgramList delivered by a download notice.
	 */
	private ProgramList Realcate = null;
	/**
	 * Message code for the delayed search posted by the name lists.
	 */
	private final int SEARCH_1 = 103;
	/**
	 * Second-round results collected for the grid; cleared when a result reports punpage 1,
	 * otherwise appended to.
	 */
	private List<ProgramList> Allcate = new ArrayList<ProgramList>();
	private int searchpage = 1;
	/**
	 * Last grid position recorded by the grid key listener, restored after the grid is rebuilt.
	 */
	private int gridSelectPosition = 0;
	/**
	 * False while the category round of a search runs, true for the program round that follows it.
	 */
	boolean isfilm = false;
	int search_count = 1;
	/**
	 * Loaded on first selection and reused; cancelled each time the selection changes.
	 */
	Animation gridSelectAnimation = null;
	/**
	 * Series, resume time and link index handed to the player; Indexposter overwrites them from
	 * the poster before each play.
	 */
	private int m_currentIndex = 0;
	private String urllink = null;
	private String currentUrl = null;
	private int currentSource = 0;
	private int m_booktime = 0;
	private int linkPosition = 0;
	/**
	 * These two flags are forwarded to the player only when a poster was passed in.
	 */
	private int isFavorite = 0;
	private int isZhuiJu = 0;

	public IntroDetailsActivity() {
		this.isZhuiJu = 0;
	}

	/**
	 * Int extras default to 0 and missing objects to null. Must run before findViews, which
	 * dereferences album.MediaDisplay, so the "album" extra is required.
	 */
	private void getIntentExtra() {
		this.album = ((AlbumInfo) getIntent().getSerializableExtra("album"));
		this.m_currentIndex = getIntent().getIntExtra("series", 0);
		this.m_booktime = getIntent().getIntExtra("rectm", 0);
		this.linkPosition = getIntent().getIntExtra("reclink", 0);
		this.currentSource = getIntent().getIntExtra("source", 0);
		this.currentUrl = getIntent().getStringExtra("currenturl");
		this.hdType = getIntent().getStringExtra("hdtype");
		this.poster = ((PosterItem) getIntent().getSerializableExtra(
				"posterInfo"));
		this.isZhuiJu = getIntent().getIntExtra("isZhuiJu", 0);
		this.isFavorite = getIntent().getIntExtra("isFavorite", 0);
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try {
			setContentView(R.layout.intro_details);
		} catch (InflateException e) {
			Toast.makeText(this, "数据获取失败", Toast.LENGTH_LONG).show();
			finish();
			e.printStackTrace();
		}
		getIntentExtra();
		// Records an analytics event for opening this page.
		Map<String, String> homeType = new HashMap<String, String>();
		homeType.put("type", getString(R.string.details_more));
		MobclickAgent.onEvent(this, "yh_vod_hometype", homeType);
		this.intro_left = ((LinearLayout) findViewById(R.id.intro_left));
		// One shared key listener serves several views; it branches on the view id.
		this.intro_left.setOnKeyListener(this.menuOnKeyListener);
		this.actor_lv = ((ListView) findViewById(R.id.actor_lv));
		this.diector_lv = ((ListView) findViewById(R.id.diector_lv));
		this.album_intro = ((TextView) findViewById(R.id.album_intro));
		// The synopsis entry takes initial focus. Name clicks make it unfocusable, and the key and
		// click handlers make it focusable again before refocusing it.
		this.album_intro.setFocusable(true);
		this.album_intro.requestFocus();
		this.album_intro.setOnClickListener(this);
		this.album_intro.setOnKeyListener(this.menuOnKeyListener);
		this.actor_lv.setOnKeyListener(this.menuOnKeyListener);
		this.diector_lv.setOnKeyListener(this.menuOnKeyListener);
		this.intro_actor_lay = findViewById(R.id.intro_actors_lay);
		this.intro_about_lay = findViewById(R.id.intro_about_lay);
		findViews();
		findActorViews();
		// Sets the downward focus chain: synopsis, directors, actors when
		// IntroData.albumfilmdrector is non-null, otherwise synopsis straight to actors.
		if (IntroData.albumfilmdrector(this.album) != null) {
			this.album_intro.setNextFocusDownId(R.id.diector_lv);
			this.diector_lv.setNextFocusDownId(R.id.actor_lv);
		} else {
			this.album_intro.setNextFocusDownId(R.id.actor_lv);
		}
		// getlist reads names.length, so both arrays must be non-null; an empty array gives an
		// empty list.
		this.actor_str = IntroData.albumActor(this.album);
		this.diector_str = IntroData.albumDiector(this.album);
		// Each row map's "actor_name" value is bound to the intro_item text view of intro_item.
		SimpleAdapter actor_adapter = new SimpleAdapter(getBaseContext(),
				getlist(this.actor_str, "actor_name"), R.layout.intro_item,
				new String[] { "actor_name" },
				new int[] { R.id.intro_item });
		SimpleAdapter diector_adapter = new SimpleAdapter(getBaseContext(),
				getlist(this.diector_str, "diector_name"), R.layout.intro_item,
				new String[] { "diector_name" },
				new int[] { R.id.intro_item });
		this.actor_lv.setAdapter(actor_adapter);
		this.diector_lv.setAdapter(diector_adapter);
		this.actor_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Map<String, String> homeType = new HashMap<String, String>();
				homeType.put("type", IntroDetailsActivity.this
						.getString(R.string.search_actor));
				MobclickAgent.onEvent(IntroDetailsActivity.this,
						"yh_vod_introdetails", homeType);
				// Focus leaves the synopsis entry and the other list. The results panel replaces
				// the details panel.
				IntroDetailsActivity.this.diector_lv.clearFocus();
				IntroDetailsActivity.this.album_intro.clearFocus();
				IntroDetailsActivity.this.album_intro.setFocusable(false);
				// The name is stored in a field because the search runs later, when the handler
				// reads actor_name and curUrlString.
				IntroDetailsActivity.this.actor_name = IntroDetailsActivity.this.actor_str[position];
				IntroDetailsActivity.this.intro_actor_lay
						.setVisibility(View.VISIBLE);
				IntroDetailsActivity.this.intro_about_lay
						.setVisibility(View.GONE);
				IntroDetailsActivity.this.intro_actor_name
						.setText(new StringBuilder(String.valueOf(actor_name)).toString());
				IntroDetailsActivity.this.intro_actor_num.setText("正在加载...");
				IntroDetailsActivity.this.progress
						.setVisibility(View.VISIBLE);
				// For example actorNamePath + "Name" + "&&ab=1", to which the handler adds
				// searchpage, giving "...&&ab=1" followed by "1".
				curUrlString = new StringBuilder(String
						.valueOf(Constant.actorNamePath())).append(actor_name)
						.append("&&ab=1").toString();
				// Removing the pending message first means several clicks within one second start
				// a single search for the last name clicked.
				handler.removeMessages(SEARCH_1);
				handler.sendEmptyMessageDelayed(SEARCH_1, 1000L);
			}
		});
		this.diector_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Map<String, String> homeType = new HashMap<String, String>();
				homeType.put("type", IntroDetailsActivity.this
						.getString(R.string.search_director));
				MobclickAgent.onEvent(IntroDetailsActivity.this,
						"yh_vod_introdetails", homeType);
				IntroDetailsActivity.this.actor_lv.clearFocus();
				IntroDetailsActivity.this.album_intro.clearFocus();
				IntroDetailsActivity.this.album_intro.setFocusable(false);
				// Director searches reuse actor_name, so execSearch sends the director's name as
				// the search string.
				IntroDetailsActivity.this.actor_name = IntroDetailsActivity.this.diector_str[position];
				IntroDetailsActivity.this.intro_actor_lay
						.setVisibility(View.VISIBLE);
				IntroDetailsActivity.this.intro_about_lay
						.setVisibility(View.GONE);
				IntroDetailsActivity.this.intro_actor_name
						.setText(new StringBuilder(String.valueOf(actor_name)).toString());
				IntroDetailsActivity.this.intro_actor_num.setText("正在加载...");
				IntroDetailsActivity.this.progress
						.setVisibility(View.VISIBLE);
				// Same flow as the actor list, but the URL starts from directorNamePath.
				curUrlString = new StringBuilder(String
						.valueOf(Constant.directorNamePath())).append(actor_name)
						.append("&&ab=1").toString();
				handler.removeMessages(SEARCH_1);
				handler.sendEmptyMessageDelayed(SEARCH_1, 1000L);
			}
		});
	}

	/**
	 * Builds one single-entry map per name under key, keeping order; ["A","B"] with key k gives
	 * [{k=A},{k=B}].
	 */
	private ArrayList<HashMap<String, String>> getlist(String[] names,
			String key) {
		ArrayList<HashMap<String, String>> list = new ArrayList<HashMap<String, String>>();
		for (int i = 0; i < names.length; i++) {
			HashMap<String, String> row = new HashMap<String, String>();
			row.put(key, names[i]);
			list.add(row);
		}
		return list;
	}

	/**
	 * Each call starts a new DownLoadFileThread that posts to handler and reports to this
	 * activity. The request depends on Common.SERVICETYPE and isfilm, and the result arrives in
	 * sendDownloadNotice.
	 */
	private void execSearch(String link, int page) {
		DownLoadFileThread mainCateThread = new DownLoadFileThread(handler);
		mainCateThread.setDownloadCallBack(this);
		// Type 1: the category round sends the link with the searched name, and the program round
		// sends the category link with no name. Type 2 uses the same search call for both rounds.
		if (Common.SERVICETYPE == 1) {
			if (!isfilm) {
				mainCateThread.SetSpecalclass(this, link);
				mainCateThread.SetsearchString(this, page, actor_name);
			} else {
				mainCateThread.SetSpecalinfo(this, link);
				mainCateThread.SetsearchString(this, page, null);
			}
		} else if (Common.SERVICETYPE == 2) {
			mainCateThread.SetDownSearch(this, page, actor_name);
			mainCateThread.SetDownSearchXML(link);
		}
		// Logs the requested page number as an analytics event before the thread starts.
		Map<String, String> search = new HashMap<String, String>();
		search.put("Search", Integer.toString(page));
		MobclickAgent.onEvent(this, "yh_vod_search", search);
		mainCateThread.start();
	}

	/**
	 * Looks up the results-panel views: name header, count text, poster grid, empty text and
	 * progress bar.
	 */
	private void findActorViews() {
		this.intro_actor_name = ((TextView) findViewById(R.id.intro_actor_name));
		this.intro_actor_num = ((TextView) findViewById(R.id.intro_actor_num));
		this.gridview = ((MainGridView) findViewById(R.id.intro_gridview));
		this.empty_tv = ((TextView) findViewById(R.id.intro_empty_tv));
		this.intro_actor_name.setText(new StringBuilder(String.valueOf(actor_name)).toString());
		this.progress = ((ProgressBar) findViewById(R.id.intro_progress));
	}

	/**
	 * Binds the details panel. The poster view first shows a skewed local drawable, then
	 * Common.getPosterImage is given the remote pic and a local path under Constant.getPicPath().
	 */
	private void findViews() {
		this.intro_about_title = ((TextView) findViewById(R.id.intro_about_title));
		this.intro_about_place = ((TextView) findViewById(R.id.intro_about_place));
		this.intro_about_year = ((TextView) findViewById(R.id.intro_about_year));
		this.intro_about_time = ((TextView) findViewById(R.id.intro_about_time));
		this.intro_about_cate = ((TextView) findViewById(R.id.intro_about_cate));
		this.intro_about_scores = ((TextView) findViewById(R.id.intro_about_scores));
		this.intro_about_detail = ((TextView) findViewById(R.id.intro_about_detail));
		this.intro_detail_icon = ((ImageView) findViewById(R.id.intro_detail_icon));
		this.shadeimg = ((ImageView) findViewById(R.id.intro_details_poster_shadow));
		this.shadeimg.setVisibility(View.GONE);
		this.poster_img = ((ImageView) findViewById(R.id.intro_details_poster));
		this.poster_img.setImageBitmap(Reflect3DImage.skewImage(BitmapFactory
				.decodeResource(getResources(), R.drawable.hao260x366), 100));
		this.intro_lay = ((LinearLayout) findViewById(R.id.intro_lay));
		this.intro_lay.setOnKeyListener(this.menuOnKeyListener);
		this.intro_about_detail_sc = ((ScrollView) findViewById(R.id.intro_about_detail_sc));

		String pic = this.album.MediaDisplay.pic;
		this.poster_img.setImageBitmap(Reflect3DImage.skewImage(
				BitmapFactory.decodeResource(getResources(), R.drawable.jmedia), 50));
		this.intro_poster_play = ((ImageView) findViewById(R.id.intro_poster_play));
		this.intro_poster_play.setNextFocusDownId(R.id.intro_about_detail);
		this.intro_poster_play.setOnKeyListener(this.menuOnKeyListener);
		this.intro_poster_play.setOnClickListener(this);

		// Local file path is the picture directory plus IntroData.getEnd of the remote picture
		// address.
		String picturePath = new StringBuilder(
				String.valueOf(Constant.getPicPath())).append(
						IntroData.getEnd(this.album.MediaDisplay.pic)).toString();
		Common.getPosterImage(getApplication(), this.album.MediaDisplay.pic,
				picturePath, this.poster_img);

		// The shadow view, hidden above, becomes visible once its animation starts.
		Animation animation = AnimationUtils.loadAnimation(this,
				R.anim.triangleeffect);
		shadeimg.startAnimation(animation);
		shadeimg.setVisibility(View.VISIBLE);
		// The title is always set. Each field below gets its label and is shown only when the
		// value is non-null and non-empty; otherwise it is GONE, so the layout closes up.
		this.intro_about_title.setText(IntroData.albumsrcname(this.album));

		// area
		if (IntroData.albumarea(album) != null&& !IntroData.albumarea(album).equals("")) {
			this.intro_about_place.setVisibility(View.VISIBLE);
			this.intro_about_place.setText("地区：" + IntroData.albumarea(album));
		} else {
			this.intro_about_place.setVisibility(View.GONE);
		}
		// year
		if (IntroData.albumyear(album) != null
				&& !IntroData.albumyear(album).equals("")) {
			this.intro_about_year.setVisibility(View.VISIBLE);
			this.intro_about_year.setText("年份：" + IntroData.albumyear(album));
		} else {
			this.intro_about_year.setVisibility(View.GONE);
		}
		// time
		if (IntroData.albumtime(album) != null
				&& !IntroData.albumtime(album).equals("")) {
			this.intro_about_time.setVisibility(View.VISIBLE);
			this.intro_about_time.setText("时长：" + IntroData.albumtime(album));
		} else {
			this.intro_about_time.setVisibility(View.GONE);
		}
		// cate
		if (IntroData.albumstype(album) != null
				&& !IntroData.albumstype(album).equals("")) {
			this.intro_about_cate.setVisibility(View.VISIBLE);
			this.intro_about_cate.setText("类别：" + IntroData.albumstype(album));
		} else {
			this.intro_about_cate.setVisibility(View.GONE);
		}
		// score
		if (IntroData.albumscores(album) != null
				&& !IntroData.albumscores(album).equals("")) {
			this.intro_about_scores.setVisibility(View.VISIBLE);
			this.intro_about_scores.setText("评分：" + IntroData.albumscores(album));
		} else {
			this.intro_about_scores.setVisibility(View.GONE);
		}
		// intro
		if (IntroData.albumintro(album) != null
				&& !IntroData.albumintro(album).equals("")) {
			this.intro_about_detail.setText(IntroData.albumintro(album));
		} else {
			// The synopsis is not hidden when missing; it gets placeholder text instead.
			this.intro_about_detail.setText("暂无简介！");
		}
	}

	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.intro_details, menu);
		return true;
	}

	/**
	 * Acts only on key-down. Returning true consumes the key; returning false leaves it to the
	 * view's default focus handling.
	 */
	private View.OnKeyListener menuOnKeyListener = new View.OnKeyListener() {
		public boolean onKey(View v, int keyCode, KeyEvent event) {
			if (event.getAction() == KeyEvent.ACTION_DOWN) {
				switch (v.getId()) {
				default:
					break;
				case R.id.album_intro:
				case R.id.diector_lv:
				case R.id.actor_lv:
					// From the left column, RIGHT goes to the play button while the details panel
					// shows, otherwise to the first grid poster.
					if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
						if (intro_about_lay.getVisibility() == View.VISIBLE) {
							intro_poster_play.requestFocus();
							return true;
						}
						gridview.setSelection(0);
						gridview.requestFocus();
						return true;
					}
					break;
				case R.id.intro_poster_play:
					// DOWN from the play button goes to the synopsis text.
					if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
						intro_about_detail.requestFocus();
						return true;
					} else if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
						// Focusability must be restored first, because a name click turned it off.
						album_intro.setFocusable(true);
						album_intro.requestFocus();
						return true;
					} else {
						// CENTER plays in the same way as a click, with Hdtype reset to 0.
						if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER){
							Constant.Hdtype = 0;
							re_play();
							return true;
						}
					}
					break;
				case R.id.intro_lay:
					// The event is logged for every key-down on this layout, including keys not
					// handled below.
					Map<String, String> homeType = new HashMap<String, String>();
					homeType.put("type",
							getString(R.string.content_des));
					MobclickAgent.onEvent(IntroDetailsActivity.this, "yh_vod_introdetails", homeType);
					if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
						intro_poster_play.requestFocus();
						return true;
					} else if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
						album_intro.setFocusable(true);
						album_intro.requestFocus();
						return true;
					}
					break;
				}

			}
			return false;
		}
	};

	public void onClick(View v) {
		switch (v.getId()) {
		default:
			break;
		case R.id.album_intro:
			// Clicking the synopsis entry brings back the details panel and hides the results
			// panel.
			intro_about_lay.setVisibility(View.VISIBLE);
			intro_actor_lay.setVisibility(View.GONE);

			diector_lv.clearFocus();
			album_intro.setFocusable(true);
			album_intro.requestFocus();
			break;
		case R.id.intro_poster_play:
			// Same play path as the CENTER key on the play button.
			Toast.makeText(getBaseContext(), "点击播放", Toast.LENGTH_SHORT).show();
			Constant.Hdtype = 0;
			re_play();
		}
	}

	/**
	 * Quality type from the intent extras; StartVideoActivity sends "1" when this is null or
	 * blank.
	 */
	private String hdType = null;
	/**
	 * Created on the main thread as a field, so messages run there. It is also handed to each
	 * DownLoadFileThread and to the poster adapter.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			default:
				break;
			case SEARCH_1: {
				// Resets to the category round so the next notice starts a fresh two-round search.
				isfilm = false;
				execSearch(curUrlString + searchpage, searchpage);
			}
			}
		}

	};

	@Override
	public void sendDownloadNotice(int code, Bundle data) {
		// Only these notice codes carry a search result. Each search runs in two rounds, told
		// apart by isfilm: the first returns the matching categories, the second the programs of
		// the first category.
		if (code == Constant.DOWN_FINISH_SPECIALCLASS || code == Constant.DOWN_FINISH_SEARCHING || code == Constant.DOWN_FINISH_SPECIALINFO) {
			data.getString("searchString", " ");
			// The result list arrives under the "cate" key of the notice bundle.
			this.Realcate = ((ProgramList) data.getSerializable("cate"));
			videoCount = 0;

			if (this.isfilm == false) {
				// The flag is set before the next request so that request's notice is handled as
				// the program round.
				isfilm = true;
				System.out.println(Realcate.programs.size()
						+ "---Realcate.programs====");
				if (this.Realcate.programs.size() != 0) {
					// The first category's link is requested with 1000 items per page; link L with
					// catepage 1 gives "L&cntperpage=1000&page=1".
					String link = this.Realcate.programs.get(0).link;
					execSearch(link + "&cntperpage=1000&page=" + catepage,
							catepage);
				} else {
					// No category matched: the grid is rebuilt from whatever Allcate holds, and
					// the total shows 0.
					InitPosterGridView(Allcate);
					this.intro_actor_num.setText("总共"
							+ String.valueOf(videoCount) + "部");
					this.progress.setVisibility(View.GONE);
				}
			} else {
				// Program round: zurpage and videoCount both take the result's videoCount.
				Realcate.zurpage = Realcate.videoCount;

				if (videoCount != Realcate.videoCount) {
					videoCount = Realcate.videoCount;
				}
				Log.e("", "punpage==========" + Realcate.punpage
						+ "===catepage===" + catepage);
				// A result reporting page 1 replaces earlier results; any other page is appended.
				if (Realcate.punpage == 1) {
					Allcate.clear();
				}
				if (Realcate.programs.size() > 0) {
					// Passes the range 0 to the program count, the whole list, into a new
					// ProgramList that is kept in Allcate.
					ProgramList realcate1 = new ProgramList();
					ProgramList.copyProgramList(Realcate, realcate1, 0,
							Realcate.programs.size());

					realcate1.sitePage = 1;
					Allcate.add(realcate1);
				}
				InitPosterGridView(Allcate);
				this.intro_actor_num.setText("总共"
						+ String.valueOf(videoCount) + "部");
				this.progress.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Rebuilds the grid data on every call. posterlist is cleared or created, filled with
	 * videoCount default entries, then overlaid with the programs of each ProgramList in Allcate.
	 */
	private void InitPosterGridView(List<ProgramList> Allcate) {
		List<ProgramList> Realcate_two = Allcate;
		// A first-page search starts the selection at the first poster.
		if (searchpage == 1) {
			gridSelectPosition = 0;
		}
		if (posterlist == null) {
			posterlist = new ArrayList<GridPosterItem>();
			int len = videoCount;
			Common.setPosterlistDefaultData(IntroDetailsActivity.this, posterlist, 0,
					len);
		} else if (posterlist.size() >= 0) {
			posterlist.clear();
			int len = videoCount;
			Common.setPosterlistDefaultData(IntroDetailsActivity.this, posterlist, 0,
					len);
		}

		for (int i = 0; i < Realcate_two.size(); i++) {
			ProgramList realcate1 = Realcate_two.get(i);
			Common.setPosterlistData(posterlist, realcate1, 0,
					realcate1.programs.size());
		}
		System.out.println("---------posterlist--" + posterlist.size());

		// The adapter is created once, with this handler and setRequestNet(1), and later calls
		// only notify it. The transparent selector leaves the highlight to the item animation.
		if (posterAdapter == null) {
			posterAdapter = new PosterNewAdapter(IntroDetailsActivity.this, posterlist,
					true, handler);
			posterAdapter.setRequestNet(1);
			gridview.setAdapter(posterAdapter);
			gridview.setSelector(new ColorDrawable(Color.TRANSPARENT));
		} else
			posterAdapter.notifyDataSetChanged();

		// The saved position is used only if it is still in range; with 10 items, a saved 12 is
		// ignored.
		if (gridview.getCount() > gridSelectPosition) {
			gridview.setSelection(gridSelectPosition);
		}
		System.out.println("---------posterlist11111111--" + posterlist.size());
		// Listeners are set again on each rebuild and replace the previous ones.
		initGridViewListener();
		posterAdapter.removeCache();

	}

	// 初始化完后的监听，view、key、click
	private void initGridViewListener() {

		// 点击
		gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			// Marks the clicked poster with status 1 and all others 0, plays a sound and moves the
			// selection. It then opens IntroActivity for that poster.
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				int i = parent.getCount();
				for (int j = 0; j < i; j++) {

					if (j != position) {
						((GridPosterItem) posterAdapter.getItem(j)).status = 0;
					} else
						((GridPosterItem) posterAdapter.getItem(j)).status = 1;
				}

				posterAdapter.notifyDataSetChanged();

				MyApp.playSound("comfire");
				gridview.setSelection(position);
				SetGridViewSelection(position);
				GridPosterItem gridPosterItem = (GridPosterItem) posterAdapter
						.getItem(position);

				StartIntroDuctionActivity(gridPosterItem, null);
			}

		});

		// 选中view变化
		gridview.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			// Reverses any running scale, enlarges the selected poster's frame and swaps its short
			// title for the scrolling BulletinView; clearImageAnimation undoes this.
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				if (gridSelectAnimation != null) {
					gridSelectAnimation.cancel();
				}

				View itemAnimationView = gridview.getSelectedView();
				if (itemAnimationView != null) { // 选中海报放大
					View imageView = itemAnimationView
							.findViewById(R.id.poster_frame);

					if (imageView != null) {
						if (gridSelectAnimation == null) {
							gridSelectAnimation = AnimationUtils.loadAnimation(
									IntroDetailsActivity.this,
									R.anim.griditem_scale);
						}
						imageView.startAnimation(gridSelectAnimation);
					}
					// 标题和描述切换
					View smallView = itemAnimationView
							.findViewById(R.id.textview);
					if (smallView != null) {
						smallView.setVisibility(TextView.INVISIBLE);
					}
					BulletinView bigView = (BulletinView) itemAnimationView
							.findViewById(R.id.big_textview);
					if (bigView != null) {
						bigView.setVisibility(TextView.VISIBLE);
						bigView.startScroll();
					}
				}

			}

			public void onNothingSelected(AdapterView<?> parent) {

			}

		});

		// 方向键移动选中海报，每行5个
		gridview.setOnKeyListener(new View.OnKeyListener() {

			// Moves the selection across a grid with five posters per row, and restores the
			// previous poster's look through clearImageAnimation.
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				boolean isControl = false;
				if (event.getAction() != KeyEvent.ACTION_DOWN)
				{
					return isControl;
				}
				int nowPosition = gridview.getSelectedItemPosition();// 当前view位置
				// The position is recorded before moving so a rebuild can restore it.
				gridSelectPosition = nowPosition;

				View tempView = gridview.getSelectedView();
				if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
					MyApp.playSound("top_float");
					// In column 0 (positions 0, 5, 10, …), LEFT sends focus to the left column.
					// Otherwise it selects the previous poster, 7 to 6, and is the only move that
					// consumes the key.
					if (nowPosition % 5 == 0) {
						clearImageAnimation(tempView);
						intro_left.requestFocus();

					}

					else{
						gridview.setSelection(nowPosition -1);
						gridSelectPosition = nowPosition -1;
						clearImageAnimation(tempView);
						isControl = true;
					}
				}

				else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
					// On the last poster, RIGHT keeps the selection; otherwise it selects the next
					// one. The key is not reported as consumed.
					if (nowPosition >= gridview.getCount() - 1) {
						gridSelectPosition = nowPosition;
						gridview.setSelection(nowPosition);
					}
					else {
						gridview.setSelection(nowPosition + 1);
						gridSelectPosition = nowPosition + 1;
						clearImageAnimation(tempView);
					}
				}

				else if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
					// In the top row (positions 0 to 4), UP returns focus to the synopsis entry;
					// otherwise it moves up one row, 12 to 7.
					if (nowPosition < 5) {
						clearImageAnimation(tempView);
						album_intro.setFocusable(true);
						album_intro.requestFocus();

					}
					
					else{
						gridview.setSelection(nowPosition - 5);
						gridSelectPosition = nowPosition -5;
						clearImageAnimation(tempView);
					}
				}

				else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
					// With 5 or fewer posters left from here (no poster below), no move is made
					// and gridSelectPosition becomes the item count. For example, with 13 items at
					// position 8, 13 - 8 = 5.
					if (gridview.getCount() - nowPosition <= 5){
						nowPosition = gridview.getCount();
						gridSelectPosition = nowPosition;
					}
					
					else {
						gridview.setSelection(nowPosition + 5);
						gridSelectPosition = nowPosition+5;
						clearImageAnimation(tempView);
					}
				}

				return isControl;
			}

		});
	}

	/**
	 * Position -1 clears every status. Any other position marks that poster 1 and the rest 0, then
	 * redraws.
	 */
	private void SetGridViewSelection(int position) {
		if (posterAdapter != null) {

			int i = posterAdapter.getCount();

			if (position == -1)
				for (int k = 0; k < i; k++) {
					((GridPosterItem) posterAdapter.getItem(k)).status = 0;
				}
			else {
				for (int j = 0; j < i; j++) {
					GridPosterItem gridPosterItem = (GridPosterItem) posterAdapter
							.getItem(j);
					if (j == position) {
						gridPosterItem.status = 1;
					} else {
						gridPosterItem.status = 0;
					}
				}
			}
			posterAdapter.notifyDataSetChanged();
		}
	}

	// 跳转到下一界面
	private void StartIntroDuctionActivity(
			GridPosterItem gridPosterItem, AlbumInfo albumInfo) {
		// Passes a PosterItem built from the grid item and its link to IntroActivity, sliding in
		// from the right.
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		bundle.putSerializable("posterInfo", new PosterItem(gridPosterItem));
		Log.i("HY", gridPosterItem.isUpdatePg+"");
		bundle.putString("link", gridPosterItem.link);
		intent.putExtras(bundle);
		intent.setClass(this, IntroActivity.class);
		startActivity(intent);
		overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
	}

	/**
	 * The order matters: GetPlayRec copies the saved record into poster, Indexposter parses those
	 * fields into the resume values, and StartVideoActivity then uses them.
	 */
	private void re_play() {
		Map<String, String> homeType = new HashMap<String, String>();
		homeType.put("type", getString(R.string.details_play));
		MobclickAgent.onEvent(IntroDetailsActivity.this, "yh_vod_introdetails", homeType);
		GetPlayRec();
		Indexposter();
		StartVideoActivity(album, m_currentIndex,
				m_booktime, linkPosition, currentUrl,
				hdType);

	}

	/**
	 * Plays from the source in currentSource. The page URL comes from the source's episode node,
	 * or else from the source's media link; if neither is reachable, nothing starts.
	 */
	private void StartVideoActivity(final AlbumInfo albumInfo, int series,
			int recTime, int recLink, String currentUrl, String hdType) {
		int playsourceid = currentSource;
		int clampedSeries = series;
		if (series < 1) {
			clampedSeries = 1;
		}
		String pageUrl;
		try {
		// series is used unclamped here. Series 3 reads node 2 of the source, but series 0 asks for
		// index -1, which throws and falls back to the source's media link.
		pageUrl = albumInfo.Nodeintro.get(playsourceid).nodelist
				.get(series - 1).pageUrl;
		} catch (Exception e) {
			try {
				pageUrl = albumInfo.MediaDisplay.medialist
				.get(playsourceid).link;
			} catch (Exception e2) {
				return ;
			}
		}
		if (clampedSeries > 0) {
			try {
				String source_str = VideoData.Getsourcetitle(this.album,
						playsourceid);
				Intent intent = new Intent();
				Bundle bundle = new Bundle();

				// albumInfo is this.album here, so clearing Nodeintro also clears it for later
				// plays in this activity, which then take the media-link fallback.
				albumInfo.Nodeintro = null;
				bundle.putSerializable("album", albumInfo);
				bundle.putInt("series", series);
				bundle.putInt("rectm", recTime);
				bundle.putInt("reclink", recLink);
				bundle.putInt("source", playsourceid);
				bundle.putString("source_str", source_str);
				bundle.putString("currenturl", pageUrl);
				// A null or blank hdType is sent as "1".
				if ((null != hdType) && (hdType.trim().length() > 0))
					bundle.putString("hdtype", hdType);
				else {
					bundle.putString("hdtype", "1");
				}
				// The poster and the two flags are added only when the activity received a poster.
				if (this.poster != null) {
					bundle.putSerializable("poster", this.poster);

					bundle.putInt("isZhuiJu", isZhuiJu);
					bundle.putInt("isFavorite", isFavorite);
				}
				intent.putExtras(bundle);
				intent.setClass(this, VideoPlayActivity.class);
				// Request code 207; the result is handled in onActivityResult, which does not
				// check the code.
				startActivityForResult(intent, 207);
			} catch (Exception e) {
			}

		}
	}

	/**
	 * Scans replayrec_db for the first record whose link equals poster.link and copies its name,
	 * series, time, link index, site and hdtype into poster. siteName also takes the site value.
	 * Returns 1 on a match and 0 otherwise; re_play ignores the result.
	 */
	private int GetPlayRec() {
		SQLiteDatabase db = new RePlayRecDBHelper(this, "replayrec_db", null,
				1).getWritableDatabase();
		List<PosterItem> mList = new ArrayList<PosterItem>();
		mList = DBPlayOperate.query(db, "replayrec_db");
		// An empty or missing table leaves poster unchanged.
		if ((mList == null) || (mList.size() == 0))
			return 0;
		for (int i = 0; i < mList.size(); i++) {
			PosterItem recItem = mList.get(i);
			String url = recItem.link;

			if ((null != url) && (url.trim().length() > 0))
				url = recItem.link;
			else
				url = recItem.link;
			if (this.poster != null) {
				if (url.equals(this.poster.link)) {
					Log.e("", "localPosterItem.recseries---"
							+ recItem.recseries);
					this.poster.name = recItem.name;
					this.poster.recseries = recItem.recseries;
					this.poster.rectm = recItem.rectm;
					this.poster.rectlink = recItem.rectlink;
					this.poster.site = recItem.site;
					this.poster.hdtype = recItem.hdtype;
					this.poster.siteName = recItem.site;
					return 1;
				}
			}
		}
		return 0;
	}

	/**
	 * Parses the poster's saved strings into the resume fields and Constant.Hdtype. For example,
	 * recseries "3" and rectm "1200" give series 3 and time 1200.
	 */
	protected void Indexposter() {
		try {
			if (this.poster.recseries != null)
				this.m_currentIndex = Integer
						.parseInt(this.poster.recseries);
			else
				this.m_currentIndex = 1;

			if (this.poster.rectm != null)
				this.m_booktime = Integer.parseInt(this.poster.rectm);
			else
				this.m_booktime = 0;

			if (this.poster.rectlink != null)
				this.linkPosition = Integer
						.parseInt(this.poster.rectlink);
			else
				this.linkPosition = 0;
			if (this.poster.hdtype == null)
				Constant.Hdtype = 0;
			else
				Constant.Hdtype = Integer.parseInt(this.poster.hdtype);
		} catch (Exception e) {
			// Any failure, such as a non-numeric field or a null poster, resets all four values,
			// including those already parsed.
			this.m_currentIndex = 1;
			this.m_booktime = 0;
			this.linkPosition = 0;
			Constant.Hdtype = 0;
		}
	}

	/**
	 * Acts only when the player returns Constant.VIDEORESULT with a positive totaltime. It stores
	 * the position in poster, writes the play record, then updates play history. A null data
	 * intent or poster raises an exception that is caught, and the base method still runs.
	 */
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		try {
			if (resultCode == Constant.VIDEORESULT) {
				int totalTime = data.getIntExtra("totaltime", 0);
				int recSeries = data.getIntExtra("recseries", 0);
				int recLink = data.getIntExtra("reclink", 0);
				int site = data.getIntExtra("site", 0);
				int source = data.getIntExtra("source", 0);
				data.getExtras().getInt("totaltime");
				if (totalTime > 0) {
					this.poster.rectm = String.valueOf(totalTime);
					this.poster.recseries = String.valueOf(recSeries);
					this.poster.rectlink = String.valueOf(recLink);
					// The site is the returned site number for service type 1, or the title of the
					// returned source's media entry for type 2.
					if (Common.SERVICETYPE == 1)
						this.poster.site = String.valueOf(site);
					else if (Common.SERVICETYPE == 2)
						this.poster.site = this.album.MediaDisplay.medialist.get(
								source).title;
					this.poster.hdtype = String.valueOf(Constant.Hdtype);
					this.poster.hd = String.valueOf(Constant.Type);
					this.poster.playtime = this.album.MediaDisplay.scores;
					if ((this.poster.name == null) && (Constant.ProgName != null))
						this.poster.name = Constant.ProgName;
					VideoDatabase.InsertRecToDataBase(
							getApplicationContext(), this.poster);
					if (this.poster != null) {
						this.poster.playTime = TodayDate.todayString;
						this.poster.historyTime = TodayDate.todayDateString;
						VideoDatabase.DelPlayHistoryHeadDataForURL(
								getApplicationContext(), this.poster,
								this.poster.link);
						// After the dates are stamped and this link's history entry is deleted,
						// the poster is inserted into playrec_db; the two remaining VideoDatabase
						// deletions follow in that order.
						SQLiteDatabase db = new PlayRecDBHelper(this,
								"playrec_db", null, 1).getWritableDatabase();
						DBOperate.insert(db, "playrec_db", this.poster);
						VideoDatabase.DelPlayHistoryHeadDataForToday(
								getApplicationContext(), TodayDate.todayString);
						VideoDatabase.DelPlayHistoryHeadData(getApplicationContext());
					}
				}
			}
		} catch (Exception e) {
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Undoes the selection look: shrinks the poster frame, shows the short title, hides the
	 * BulletinView and stops its scrolling. A null view is ignored.
	 */
	private void clearImageAnimation(View tmpView) {
		if (tmpView != null) {
			// clear image animation
			View imageView = tmpView.findViewById(R.id.poster_frame);

			if (imageView != null) {
				Animation animation = AnimationUtils.loadAnimation(
						IntroDetailsActivity.this, R.anim.griditem_scale_narrow);
				imageView.startAnimation(animation);
			}

			// textview to bulletinview
			View smallView = tmpView.findViewById(R.id.textview);
			if (smallView != null) {
				smallView.setVisibility(TextView.VISIBLE);
			}
			BulletinView bigView = (BulletinView) tmpView
					.findViewById(R.id.big_textview);
			if (bigView != null) {
				bigView.setVisibility(TextView.INVISIBLE);
				bigView.stopScroll();
			}
		}
	}

	/**
	 * Ends page tracking under the class name; onResume starts it under the same name.
	 */
	@Override
	protected void onPause() {
		MobclickAgent.onPageEnd(this.getClass().getSimpleName());
		MobclickAgent.onPause(this);
		super.onPause();
	}

	@Override
	protected void onResume() {
		MobclickAgent.onPageStart(this.getClass().getSimpleName());
		MobclickAgent.onResume(this);
		super.onResume();
	}

}
