/*
 * Shows the detail page for one video program: it downloads the program description and its
 * episode lists in the background, fills the header, poster, source buttons and action buttons,
 * and loads a row of recommended programs under them. Control runs mostly through m_handler:
 * GetnewUrl reports a resolved address (VODGETURLOK), which starts resintroXMLinfo; GetAlbumTask
 * stores the result in album, queues 1000 (rebuild source buttons) and 1001 (refresh header), then
 * asks DownLoadFileThread for recommendations, which come back through sendDownloadNotice.
 * Playback goes to VideoPlayActivity, or, for the source whose netid equals baiduID, through
 * GetPlayTask to an external player package. The player's result is saved as a resume record,
 * which later drives the replay button and its position popup. Fields such as album, poster,
 * playsourceid and gallerycurrposition are shared by handlers, tasks and key listeners; only the
 * doInBackground bodies run off the main thread.
 */
package com.lanronor.vod.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.ott.dispatch_url.DomainUtils;
import com.lanronor.vod.R;
import com.lanronor.vod.database.DBOperate;
import com.lanronor.vod.database.DBPlayOperate;
import com.lanronor.vod.database.PlayRecDBHelper;
import com.lanronor.vod.database.RePlayRecDBHelper;
import com.lanronor.vod.database.VideoDatabase;
import com.lanronor.vod.down.DownLoadFileThread;
import com.lanronor.vod.effect.Reflect3DImage;
import com.lanronor.vod.ottxml.ChannelPlayItems;
import com.lanronor.vod.upgrate.UpdateApp;
import com.lanronor.vod.uploader.GetnewUrl;
import com.lanronor.vod.utils.Common;
import com.lanronor.vod.utils.Constant;
import com.lanronor.vod.utils.DownloadCallback;
import com.lanronor.vod.utils.Log;
import com.lanronor.vod.utils.MyApp;
import com.lanronor.vod.utils.StringUtil;
import com.lanronor.vod.utils.TodayDate;
import com.lanronor.vod.view.ErrorDialog;
import com.lanronor.vod.view.IntroData;
import com.lanronor.vod.view.MainGridView;
import com.lanronor.vod.view.VideoAlbumTask;
import com.lanronor.vod.view.VideoData;
import com.lanronor.vod.vst.xml.ProgramList;
import com.lanronor.vod.xmlclass.AlbumInfo;
import com.lanronor.vod.xmlclass.AllPagesAdapter;
import com.lanronor.vod.xmlclass.DetailsKeyTabAdapter;
import com.lanronor.vod.xmlclass.GridPosterItem;
import com.lanronor.vod.xmlclass.PosterItem;
import com.lanronor.vod.xmlclass.RecommendAdapter;
import com.lanronor.vod.xmlclass.mediaDisplayInfo;
import com.lanronor.vod.xmlclass.nodeintroInfo;
import com.lanronor.vod.xmlclass.nodeintroLink;
import com.lanronor.vod.xmlclass.playxmlInfo;
import com.umeng.analytics.MobclickAgent;
import com.umeng.update.UmengDownloadListener;
import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.HttpHandler;

public class IntroActivity extends BaseActivity implements DownloadCallback{
	/**
	 * netid of the media source that is played through GetPlayTask and an external player package
	 * instead of VideoPlayActivity; StartVideoActivity compares it with equals against the
	 * selected source's netid.
	 */
	private static String baiduID="17"; 
	private String TAG = "IntroActivity!";
	/**
	 * Loading panel made visible in findViews and hidden by ShowButtonWidget once the first album
	 * has arrived.
	 */
	private LinearLayout waiting = null;
	private TextView details_name = null;
	private TextView details_director = null;
	private TextView details_actors = null;
	private TextView details_year = null;
	private TextView details_rate = null;
	private TextView details_scroce = null;
	private TextView details_update = null;
	private TextView details_playTimes = null;

	private MainGridView gridview = null;

	private Button replay = null;
	private Button play = null;
	private Button choose = null;
	private Button colection = null;
	private Button details_more = null;

	/**
	 * Quality tag handed to the player and the details screen; Indexposter copies it from the
	 * resume record, and the bundle gets "1" whenever it is null or blank.
	 */
	private String hdType = "";
	/**
	 * Link of the selected source; more() refreshes it from medialist before it goes into the
	 * bundle, while StartVideoActivity only rewrites its own parameter of the same name.
	 */
	private String currentUrl = "";

	/**
	 * Holds one RadioButton per media source, rebuilt by createSourceLayout; each child's id is
	 * set to its index, so a checked id can be used directly as playsourceid.
	 */
	private RadioGroup sourcesLin = null;

	private LinearLayout introViewLinearLayout = null;// detail_introView
	private LinearLayout JujiIntroView = null;// JujiIntroView
	private LinearLayout Layoutbutton = null;// Layoutbutton
	
	private Gallery details_key_gallery = null;
	private ViewPager details_key_pager = null;
	/**
	 * True while the episode panel is open; it stops choose() from building the panel twice and
	 * stops ShowAlbumWidget from overwriting the intro text.
	 */
	private boolean choose_flag = false;

	/**
	 * Resintro link of the program on screen; replaced when a recommended item is clicked, or
	 * built from keyWord when VODGETURLOK arrives.
	 */
	private String posterLink = null;
	public ArrayList<ChannelPlayItems> playlist = new ArrayList<ChannelPlayItems>();
	/**
	 * Index into album.MediaDisplay.medialist and album.Nodeintro for the chosen source; reset to
	 * 0 on create and for every newly clicked recommendation.
	 */
	private int playlistid = 0;
	private int playsourceid = 0;

	private TextView intro_txtview = null;
	private ImageView poster_img = null;
	private ImageView shadeimg = null;

	private PosterItem poster = null;
	/**
	 * Fallback item used as poster when the intent carries no posterInfo; for SERVICETYPE 1 its
	 * link follows posterLink.
	 */
	private PosterItem tuiJianPoster = new PosterItem();
	private AlbumInfo album = null;
	private ProgramList cate = null;
	/**
	 * Database flags kept as 0 or 1: isZhuiJu applies while poster.isUpdatePg is true, isFavorite
	 * otherwise; isPlayRec and isRePlayRec hold the results of the two play-record lookups.
	 */
	private int isFavorite = 0;
	private int isPlayRec = 0;
	private int isZhuiJu = 0;
	private int isRePlayRec = 0;
	private int isSeries = 0;
	/**
	 * Zero-based episode index; StartVideoActivity and more() send it plus one as "series",
	 * whatever series argument they were given.
	 */
	private int gallerycurrposition = 0;// 选集
	View view = null;
	/**
	 * Popup next to the replay button that shows the resume position; built once in showsectorInfo
	 * and dismissed on most focus moves away from it.
	 */
	private PopupWindow SectorInfo;
	private String pic_link = null;
	/**
	 * Page last selected in the episode pager, used to put the tab gallery back on that page when
	 * Down is pressed on an episode button.
	 */
	private int colnum = 0;
	private View SectorInfoview = null;
	private TextView replayinfo = null;
	/**
	 * Resume episode (1-based), position and link index, filled by Indexposter from the poster's
	 * record fields and passed on by re_play.
	 */
	private int m_currentIndex = 1; // 当前剧集
	private int m_booktime = 0; // 时间
	private int linkPosition = 0;
	/**
	 * Total time from the last player result; when it is 0, showsectorInfo falls back to
	 * m_booktime.
	 */
	private int time = 0;
	/**
	 * Message from VideoAlbumTask.ErrorXML, written on the background thread and shown when
	 * message 1004 is handled.
	 */
	private String err_String = null;

	/**
	 * Working objects written by the background tasks. nodelist is cleared and refilled on every
	 * fetch, and onResume puts it back onto album.Nodeintro because more() sets that field to null
	 * on the shared album.
	 */
	mediaDisplayInfo MediaDisplayInfo = new mediaDisplayInfo();
	nodeintroInfo NodeintroInfo = new nodeintroInfo();
	List<nodeintroInfo> nodelist = new ArrayList<nodeintroInfo>();
	playxmlInfo PlayxmlInfo = new playxmlInfo();

	RecommendAdapter posterAdapter;
	private List<GridPosterItem> posterlist;
	/**
	 * Search keyword from the intent; when present, VODGETURLOK builds posterLink from it, and
	 * clicking a recommendation clears it so later address refreshes reuse the clicked link.
	 */
	private String keyWord = null;

	private Dialog errorDialog = null;
	/**
	 * Becomes true once GetPlayRec has matched the resume record's site to a source, so later
	 * calls no longer override playsourceid; cleared when another program is opened.
	 */
	private boolean Source_flag = false;
	/**
	 * Set true when the category query result arrives and false when a recommendation is clicked.
	 */
	public boolean breakWhile = false;

	/**
	 * Single click handler for the five action buttons; it plays the confirm sound and then
	 * dispatches on the view id. The collect button needs poster, so it does nothing while poster
	 * is null.
	 */
	private View.OnClickListener onClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			MyApp.playSound("comfire");
			switch (v.getId()) {
			case R.id.details_replay:
				re_play();
				break;
			case R.id.details_play:
				play();
				break;
			case R.id.details_choose:
				choose();
				break;
			case R.id.details_colection:
				if (poster != null) {
					colection();
				}
				break;
			case R.id.details_more:
				more();
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Shared key handler for the action buttons. Down hands focus to the recommendation grid and
	 * is not consumed. Up returns focus to the button of the current source and is consumed, so
	 * the default focus search cannot move it elsewhere.
	 */
	private View.OnKeyListener ButtonOnKeyListener = new View.OnKeyListener() {

		@Override
		public boolean onKey(View v, int keyCode, KeyEvent event) {
			// Only key-down events are handled, so each press acts once and key-up falls through.
			if (event.getAction() == KeyEvent.ACTION_DOWN) {
				switch (keyCode) {
				case KeyEvent.KEYCODE_DPAD_DOWN:
					if (gridview != null) {
						gridview.setFocusable(true);
						gridview.requestFocus();
						if (SectorInfo != null) {
							SectorInfo.dismiss();
						}
					}
					MyApp.playSound("move_bottom");
					break;
				case KeyEvent.KEYCODE_DPAD_UP:
					if (SectorInfo != null) {
						SectorInfo.dismiss();
					}
					sourcesLin.requestFocus();
					if (sourcesLin.getChildAt(playsourceid) != null) {
						sourcesLin.getChildAt(playsourceid).requestFocus();
						sourcesLin.getChildAt(playsourceid).setBackgroundResource(R.drawable.detailsource_bg_s);
					}
					MyApp.playSound("move_bottom");
					return true;
				default:
					break;
				}
			}
			return false;
		}
	};

	/**
	 * Always starts from episode 1 at position 0. gallerycurrposition is reset because
	 * StartVideoActivity sends gallerycurrposition + 1 as the series, not its series argument.
	 */
	private void play() {
		play.setFocusable(true);
		play.requestFocus();
		replay.clearFocus();
		// Constant.Hdtype is static and may still hold the resume record's quality, so it is
		// cleared for a fresh start.
		Constant.Hdtype = 0;
		gallerycurrposition = 0;
		StartVideoActivity(album, 1, 0, 0, currentUrl, hdType);
		Map<String, String> event = new HashMap<String, String>();
		event.put("type", getResources().getString(R.string.tv_play));
		MobclickAgent.onEvent(this, "yh_vod_poster", event);
	}

	/**
	 * Resumes from the saved record: the record is re-read, turned into index, position and link,
	 * the source buttons are rebuilt to mark the matched source, and the player is then started
	 * with those values.
	 */
	private void re_play() {
		replay.setFocusable(true);
		replay.requestFocus();
		play.clearFocus();
		Map<String, String> resume = new HashMap<String, String>();
		resume.put("type", getResources().getString(R.string.cntinueplay));
		MobclickAgent.onEvent(this, "yh_vod_poster", resume);
		if (SectorInfo != null) {
			SectorInfo.dismiss();
		}
		// Must come before Indexposter, because GetPlayRec copies the recseries, rectm, rectlink
		// and hdtype fields that Indexposter parses; it also picks playsourceid from the record's
		// site.
		GetPlayRec();
		Indexposter();
		m_handler.sendEmptyMessage(1000);
		Log.e(TAG, "re_play::currentUrl======="+currentUrl);
		StartVideoActivity(album, m_currentIndex, m_booktime, linkPosition,
				currentUrl, hdType);
	}

	/**
	 * Opens the episode panel for the current source. Focus is removed from the main controls so
	 * the D-pad stays inside the panel until Back or an episode click restores it.
	 */
	private void choose() {
		choose.setFocusable(true);
		choose.requestFocus();
		replay.clearFocus();
		details_more.clearFocus();
		// Guard against building the panel again while it is already open.
		if (!choose_flag) {
			Map<String, String> cancel = new HashMap<String, String>();
			cancel.put("type", getResources().getString(R.string.details_choice));
			MobclickAgent.onEvent(this, "yh_vod_poster", cancel);
			choose_flag = true;
			ShowTVSeriesListWidget(album);
			getfoucs_TVSeriesList();
			JujiIntroView.setVisibility(View.VISIBLE);
			JujiIntroView.requestFocus();
			JujiIntroView.setAlpha(0.95f);
		}
	}

	/**
	 * Opens IntroDetailsActivity with the same bundle keys the player receives, using a slide-up
	 * transition.
	 */
	private void more() {
		details_more.requestFocus();
		Intent intent = new Intent();
		// tmpalbum is the same object as album, so clearing Nodeintro here also clears
		// album.Nodeintro; onResume restores it from nodelist when this screen returns.
		AlbumInfo tmpalbum = album;
		tmpalbum.Nodeintro = null;
		// If playsourceid is out of range, the exception is swallowed and currentUrl keeps its
		// previous value.
		try{
			currentUrl = tmpalbum.MediaDisplay.medialist.get(playsourceid).link;
		}catch (Exception e) {
		}
		String source_str = VideoData.Getsourcetitle(album, playsourceid);
		Bundle bundle = new Bundle();
		bundle.putSerializable("album", tmpalbum);
		bundle.putInt("series", gallerycurrposition + 1);
		bundle.putInt("rectm", 0);
		bundle.putInt("reclink", 0);
		bundle.putInt("source", playsourceid);
		bundle.putString("source_str", source_str);
		bundle.putString("currenturl", currentUrl);
		bundle.putString("pic", pic_link);
		if (hdType != null && hdType.trim().length() > 0) {
			bundle.putString("hdtype", hdType);
		} else {
			bundle.putString("hdtype", "1");
		}
		if (poster != null) {
			bundle.putSerializable("poster", poster);
			bundle.putInt("isZhuiJu", isZhuiJu);
			bundle.putInt("isFavorite", isFavorite);
		}
		bundle.putSerializable("posterInfo", poster);
		intent.putExtras(bundle);
		intent.setClass(IntroActivity.this, IntroDetailsActivity.class);
		startActivity(intent);
		IntroActivity.this.overridePendingTransition(R.anim.in_from_down, R.anim.out_to_up);
	}

	/**
	 * Toggles one of two lists: the follow list while the program is still gaining episodes
	 * (poster.isUpdatePg), favourites otherwise. Before an insert, a missing image and name are
	 * filled from pic_link and Constant.ProgName, and playtime takes the album's scores value. The
	 * button text flips between the add and cancel strings, and an analytics event records the
	 * action.
	 */
	private void colection() {
		colection.requestFocus();

		// isUpdatePg is worked out in ShowButtonWidget, so this method relies on it having run for
		// the current album.
		if (poster.isUpdatePg) {
			if (isZhuiJu == 0) {
				if (poster.imglink == null && pic_link != null) {
					poster.imglink = pic_link;
				}
				if (poster.name == null && Constant.ProgName != null) {
					poster.name = Constant.ProgName;
				}
				poster.playtime = album.MediaDisplay.scores;
				VideoDatabase.insertZhuiju(IntroActivity.this, poster);
				colection.setText(getResources().getString(R.string.cancelZhuiju));
				VideoDatabase.DelZhuiJuHeadData(getApplicationContext());
				isZhuiJu = 1;
				Map<String, String> cancel = new HashMap<String, String>();
				cancel.put(getResources().getString(R.string.collection2), getResources().getString(R.string.details_colection2));
				MobclickAgent.onEvent(this, "yh_vod_poster", cancel);
			} else {
				VideoDatabase.delZhuiju(IntroActivity.this, poster);
				isZhuiJu = 0;
				colection.setText(getResources().getString(R.string.details_colection2));
				Map<String, String> cancel = new HashMap<String, String>();
				cancel.put(getResources().getString(R.string.collection2), getResources().getString(R.string.cancelZhuiju));
				MobclickAgent.onEvent(this, "yh_vod_poster", cancel);
			}
			// Announces the follow-list change with an app-specific broadcast action; the
			// favourites branch sends its own action below.
			sendBroadcast(new Intent("com.lanronor.vod.updatezj"));
		} else {
			if (isFavorite == 0) {
				if (poster.imglink == null && pic_link != null) {
					poster.imglink = pic_link;
				}
				if (poster.name == null && Constant.ProgName != null) {
					poster.name = Constant.ProgName;
				}
				poster.playtime = album.MediaDisplay.scores;
				VideoDatabase.insertFav(IntroActivity.this, poster);
				colection.setText(getResources().getString(R.string.cancelfavorite));
				VideoDatabase.DelFavoritesHeadData(getApplicationContext());
				isFavorite = 1;
				Map<String, String> cancel = new HashMap<String, String>();
				cancel.put(getResources().getString(R.string.collection), getResources().getString(R.string.favorite));
				MobclickAgent.onEvent(this, "yh_vod_poster", cancel);
			} else {
				VideoDatabase.delFav(IntroActivity.this, poster);
				isFavorite = 0;
				colection.setText(getResources().getString(R.string.favorite));
				Map<String, String> cancel = new HashMap<String, String>();
				cancel.put(getResources().getString(R.string.collection), getResources().getString(R.string.cancelfavorite));
				MobclickAgent.onEvent(this, "yh_vod_poster", cancel);
			}
			sendBroadcast(new Intent("com.lanronor.vod.updatesc"));
		}
	}

	/**
	 * Refreshes the recommendation grid; does nothing until InitPosterGridView has created the
	 * adapter.
	 */
	public void notifyDataSetChanged() {
		if (posterAdapter != null) {
			posterAdapter.notifyDataSetChanged();
		}

	}

	/**
	 * Sets up the optional update check, the full-screen layout and the initial state, then starts
	 * address resolution. The first album fetch only begins when GetnewUrl reports back through
	 * m_handler.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The update check runs only when OttVodHomeUI.openHomeUI is false. Update status 0 shows
		// the library's update dialog, status 3 and a finished download with result 0 fall back to
		// the app's own checkVersion, and each progress report shows a toast.
		if (!OttVodHomeUI.openHomeUI) {
			UmengUpdateAgent.setUpdateOnlyWifi(false);
			UmengUpdateAgent.setUpdateAutoPopup(false);
			UmengUpdateAgent.setUpdateListener(new UmengUpdateListener() {
				@Override
				public void onUpdateReturned(int updateStatus,
						UpdateResponse updateInfo) {
					switch (updateStatus) {
					case 0: // has update
						UmengUpdateAgent.showUpdateDialog(IntroActivity.this, updateInfo);
						break;
					case 3:
						checkVersion();
						break;
					default:
						break;
					}
				}
			});
			UmengUpdateAgent.update(this);
			UmengUpdateAgent.setDownloadListener(new UmengDownloadListener() {

				@Override
				public void OnDownloadEnd(int result, String file) {
					switch (result) {
					case 0:
						checkVersion();
						break;
					default:
						break;
					}
				}

				@Override
				public void OnDownloadStart() {

				}

				@Override
				public void OnDownloadUpdate(int progress) {
					Toast.makeText(IntroActivity.this, "download progress : " + progress + "%", Toast.LENGTH_SHORT).show();
				}
			});
		}

		// Window features have to be requested before setContentView, so these two calls must stay
		// first.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.introactivity);

		Constant.setContext(getApplicationContext());

		// Per-screen state is reset here because Constant.Hdtype is static and can still hold a
		// value from an earlier screen.
		playsourceid = 0;
		playlistid = 0;
		Constant.Hdtype = 0;
		choose_flag = false;
		err_String = null;
		Source_flag = false;

		Map<String, String> homeType = new HashMap<String, String>();
		homeType.put("type", getString(R.string.content_des));
		MobclickAgent.onEvent(this, "yh_vod_hometype", homeType);
		Map<String, String> event = new HashMap<String, String>();
		event.put("type", "查看");
		MobclickAgent.onEvent(this, "yh_vod_poster", event);
		// Called only for its effect on TodayDate's static todayString and todayDateString, which
		// are read when play history is written.
		TodayDate todayTime = new TodayDate();
		todayTime.StringData();
		todayTime.todayStringToLong();
		// posterInfo may be missing; poster then becomes tuiJianPoster a few lines below.
		poster = (PosterItem) getIntent().getSerializableExtra("posterInfo");
		keyWord = getIntent().getStringExtra("keyWord");
		posterLink = getIntent().getStringExtra("link");	
		pic_link = getIntent().getStringExtra("pic");

		findViews();

		// album is still null at this point, so this call changes nothing on screen; the real fill
		// happens when message 1001 arrives.
		ShowAlbumWidget();
		registerReceiver();

		if (Common.SERVICETYPE == 1) {
			tuiJianPoster.link = posterLink;
		}
		if (cate == null) {
			cate = new ProgramList();
		}
		// From here poster and tuiJianPoster are the same object, so for SERVICETYPE 1 a later
		// change of tuiJianPoster.link also changes poster.link.
		if (poster == null) {
			poster = new PosterItem();
			poster = tuiJianPoster;
		}
		// Resolves the server address in another thread; its VODGETURL and VODGETURLOK messages to
		// m_handler start the first fetch, so nothing loads before that.
		GetnewUrl.OpennewThread(IntroActivity.this.getApplicationContext(), m_handler);
	}

	/**
	 * Binds the fixed views and attaches the shared click and key listeners to the five action
	 * buttons.
	 */
	private void findViews() {
		shadeimg = (ImageView) findViewById(R.id.details_poster_shadow);
		shadeimg.setVisibility(View.GONE);
		poster_img = (ImageView) findViewById(R.id.details_poster);
		// Placeholder poster, skewed by Reflect3DImage, shown until ShowAlbumWidget sets the album
		// picture.
		poster_img.setImageBitmap(Reflect3DImage.skewImage(BitmapFactory.decodeResource(getResources(), R.drawable.hao260x366), 100));
		waiting = (LinearLayout) findViewById(R.id.waiting);
		waiting.setVisibility(View.VISIBLE);
		details_name = (TextView) findViewById(R.id.details_name);
		details_year = (TextView) findViewById(R.id.details_year);
		details_rate = (TextView) findViewById(R.id.details_rate);
		details_scroce = (TextView) findViewById(R.id.details_scorce);
		details_director = (TextView) findViewById(R.id.details_director);
		details_update = (TextView) findViewById(R.id.details_update);
		details_actors = (TextView) findViewById(R.id.details_actors);
		details_playTimes = (TextView) findViewById(R.id.details_playTimes);
		sourcesLin = (RadioGroup) findViewById(R.id.video_details_resources);
		Layoutbutton = (LinearLayout) findViewById(R.id.Layoutbutton);
		play = (Button) findViewById(R.id.details_play);
		play.setOnClickListener(onClickListener);
		play.setOnKeyListener(ButtonOnKeyListener);
		replay = (Button) findViewById(R.id.details_replay);
		replay.setOnClickListener(onClickListener);
		replay.setOnKeyListener(ButtonOnKeyListener);
		choose = (Button) findViewById(R.id.details_choose);
		choose.setOnClickListener(onClickListener);
		choose.setOnKeyListener(ButtonOnKeyListener);
		colection = (Button) findViewById(R.id.details_colection);
		colection.setOnClickListener(onClickListener);
		colection.setOnKeyListener(ButtonOnKeyListener);
		details_more = (Button) findViewById(R.id.details_more);
		details_more.setOnClickListener(onClickListener);
		details_more.setOnKeyListener(ButtonOnKeyListener);
		gridview = (MainGridView) findViewById(R.id.Introgridview);
	}

	/**
	 * Fills the header from album and does nothing while album is null. The episode-panel views
	 * are looked up here, so choose() only works after this has run with an album.
	 */
	private void ShowAlbumWidget() {
		Log.e("ShowAlbumWidget","isFavorite==="+isFavorite);
		if (album != null) {
			introViewLinearLayout = (LinearLayout) findViewById(R.id.DetailIntroView);
			JujiIntroView = (LinearLayout) findViewById(R.id.JujiIntroView);
			details_key_gallery = (Gallery) findViewById(R.id.details_key_gallery);
			details_key_pager = (ViewPager) findViewById(R.id.details_key_pager);
			IntroTitle = (TextView) findViewById(R.id.ContentTitle);
			ContentIntro = (TextView) findViewById(R.id.ContentIntro);
			intro_txtview = (TextView) findViewById(R.id.details_video_introduce);

			// Home tiles pass no picture, so the album picture is copied into poster for the
			// favourite and history records.
			String pic = album.MediaDisplay.pic;
			if (poster != null && poster.imglink == null) {
				poster.imglink = pic; // opened from a home tile, which passes no picture
			}

			poster_img
					.setImageBitmap(Reflect3DImage.skewImage(BitmapFactory
							.decodeResource(getResources(), R.drawable.jmedia),
							50));
			// Cache path is the picture directory plus IntroData.getEnd of the URL;
			// Common.getPosterImage gets both the URL and this path for poster_img.
			String picturePath = Constant.getPicPath()
					+ IntroData.getEnd(album.MediaDisplay.pic);
			Common.getPosterImage(getApplication(), album.MediaDisplay.pic,
					picturePath, poster_img);
			Log.e("HJ", "MYURL====" + album.MediaDisplay.pic);

			Animation animation = AnimationUtils.loadAnimation(this,
					R.anim.triangleeffect);
			shadeimg.startAnimation(animation);
			shadeimg.setVisibility(View.VISIBLE);
			if (!choose_flag) {
				intro_txtview.setText(IntroData.albumintro(album));
			}
			details_name.setText(IntroData.albumsrcname(album));
			// poster.name is replaced with the album's source name, and the favourite and follow
			// lookups then run with that name.
			poster.name = IntroData.albumsrcname(album);

			if (IntroData.albumfilmdrector(album) != null) {
				details_director.setText(getResources().getString(R.string.filmdrector).toString() + IntroData.albumfilmdrector(album));
			}

			if (IntroData.albumfilmactor(album) != null) {
				details_actors.setText(getResources().getString(R.string.filmactor).toString() + IntroData.albumfilmactor(album));
			}
			details_year.setText(IntroData.albumyear(album));
			if (IntroData.albumscores(album) != null) {
				details_scroce.setText(getResources().getString(R.string.intro_scroce) + IntroData.albumscores(album));
			}
			details_rate.setText(IntroData.albumtime(album));
			if (IntroData.albumstype(album) != null) {
				details_update.setText(getResources().getString(R.string.catelog).toString() + IntroData.albumstype(album));
			}
			if (IntroData.albumarea(album) != null) {
				details_playTimes.setText(getResources().getString(R.string.area).toString() + IntroData.albumarea(album));
			}
			if (IntroData.albumvoid(album) != null) {
				// The literal value "NULL" from the data marks a missing description, which is
				// replaced with the error text.
				if (IntroData.albumvoid(album).equals("NULL")) {
					intro_txtview.setText(getString(R.string.intro_error));
				}
			}
		}
	}

	/**
	 * Runs after each album load. It hides the loading panel, picks the collect mode, shows the
	 * choose button only for multi-episode sources and shows replay when a resume record exists.
	 */
	private void ShowButtonWidget() {
		waiting.setVisibility(View.GONE);
		if (poster != null) {
			try {
				// Follow mode needs more than one episode and more announced than available:
				// allcnt 40 with rescount 12 gives true, and allcnt 1 gives false. A non-numeric
				// count throws, and isUpdatePg keeps its previous value.
				if (Integer.parseInt(album.MediaDisplay.allcnt) > 1
						&& Integer.parseInt(album.MediaDisplay.allcnt) > Integer
								.parseInt(album.MediaDisplay.rescount)) {
					poster.isUpdatePg = true;
				} else {
					poster.isUpdatePg = false;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			Log.i("INTRO", "poster.isUpdatePg = " + poster.isUpdatePg + "   HY");

			setFavButtonText();
		}

		if (poster != null) {
			Log.i(TAG, "poster == " + poster);
			colection.setVisibility(View.VISIBLE);
		} else {
			Log.e(TAG, "poster == null");
			colection.setVisibility(View.INVISIBLE);
		}
		// num stays 0 unless the chosen source has at least two episodes, so single-episode
		// programs hide the choose button.
		int num = 0;
		try {
			if (album.Nodeintro.size() > playsourceid
					&& album.Nodeintro.get(playsourceid).nodelist.size() > 1) {
				num = album.Nodeintro.get(playsourceid).nodelist.size();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// With several episodes, the play button shows the first episode's title; when
		// Constant.Type is 4 it also gets the collection button background.
		if (num > 1) {
			choose.setVisibility(View.VISIBLE);
			if (album.Nodeintro.get(playsourceid).nodelist.size() > 0) {
				play.setText(album.Nodeintro.get(playsourceid).nodelist.get(0).title);
				if (Constant.Type == 4) {
					play.setBackgroundResource(R.drawable.video_colectionbutton);
				}
			} else {
				play.setText(Integer.toString(1));
			}
		} else {
			choose.setVisibility(View.GONE);
		}
		play.setVisibility(View.VISIBLE);
		play.requestFocus();
		// A resume record makes replay visible and gives it focus. The 500 ms delay before message
		// 1008 leaves time for layout, because showsectorInfo places the popup using the buttons'
		// getTop and getWidth.
		isRePlayRec = GetPlayRec();
		if (isRePlayRec != 0) {
			replay.setVisibility(View.VISIBLE);
			replay.requestFocus();
			m_handler.sendEmptyMessageDelayed(1008, 500);// 显示播放进度

		} else {
			replay.setVisibility(View.GONE);
		}
		details_more.setVisibility(View.VISIBLE);
	}

	/**
	 * 根据媒体源列表创建横向排列的源选择按钮
	 * 
	 * @param mediaInfo
	 */
	protected void createSourceLayout(mediaDisplayInfo mediaInfo) {
		// Rebuilds the source row from scratch every time message 1000 is handled, so the
		// highlighted icon always follows playsourceid; the listeners below are set again on every
		// call and replace the earlier ones.
		try {
			Log.e("", "playsourceid = " + playsourceid);
			LayoutInflater inflater = LayoutInflater.from(this);
			// All old buttons are removed first, so repeated calls do not add duplicate buttons.
			sourcesLin.removeAllViews();
			for (int i = 0; i < mediaInfo.medialist.size(); i++) {
				RadioButton boundsBtn = new RadioButton(this);
				boundsBtn.setButtonDrawable(R.color.transparent);
				boundsBtn.setBackgroundResource(R.drawable.detailsource_bg_s);
				ViewGroup.LayoutParams abslp = new ViewGroup.LayoutParams(
						ViewGroup.LayoutParams.WRAP_CONTENT,
						ViewGroup.LayoutParams.WRAP_CONTENT);
				boundsBtn.setLayoutParams(abslp);
				boundsBtn.setHeight(52);
				// The index is used as the view id; onCheckedChanged relies on this to turn
				// checkedId straight into playsourceid.
				boundsBtn.setId(i);
				boundsBtn.setFocusable(true);
				// The selected source gets StringUtil.getSourceTag's drawable on the right and the
				// others get sourceStringToResourceID's, which is how the current source is
				// marked.
				if (i == playsourceid) {
					boundsBtn.setCompoundDrawablesWithIntrinsicBounds(
							0,
							0,
							StringUtil.getSourceTag(mediaInfo.medialist.get(i).title),
							0);
				} else {
					boundsBtn.setCompoundDrawablesWithIntrinsicBounds(
							0,
							0,
							StringUtil.sourceStringToResourceID(mediaInfo.medialist.get(i).title),
							0);
				}
				sourcesLin.addView(boundsBtn, i,
						new ViewGroup.LayoutParams(
								ViewGroup.LayoutParams.WRAP_CONTENT,
								ViewGroup.LayoutParams.WRAP_CONTENT));
			}
			// The analytics event is sent only when playsourceid is within the list.
			if(mediaInfo.medialist.size()>playsourceid){
				Map<String, String> source = new HashMap<String, String>();
				source.put("type", mediaInfo.medialist.get(playsourceid).title);
				MobclickAgent.onEvent(this, "yh_vod_introsource", source);
			}
		} catch (Exception e) {

		}

		sourcesLin
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(RadioGroup group, int checkedId) {
						MyApp.playSound("comfire");
						// Switching source resets the quality and posts 1000, which rebuilds this
						// row so the highlight moves; the choose button is then re-evaluated for
						// the new source's episode count.
						playsourceid = checkedId;
						Constant.Hdtype = 0;
						m_handler.sendEmptyMessage(1000);
						play.requestFocus();
						int num = 0;
						try {
							if (album.Nodeintro.size() > playsourceid
									&& album.Nodeintro.get(playsourceid).nodelist.size() > 1) {
								num = album.Nodeintro.get(playsourceid).nodelist.size();
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
						if (num > 1) {
							choose.setVisibility(View.VISIBLE);
						} else {
							choose.setVisibility(View.GONE);
						}
					}
				});
		sourcesLin.setOnKeyListener(new View.OnKeyListener() {

			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				if (event.getAction() == KeyEvent.ACTION_DOWN) {
					switch (keyCode) {

					// Down from the source row goes to the play button and is consumed, so focus
					// does not jump elsewhere.
					case KeyEvent.KEYCODE_DPAD_DOWN:
						MyApp.playSound("move_bottom");
						Layoutbutton.setFocusable(true);
						Layoutbutton.requestFocus();
						play.setFocusable(true);
						play.requestFocus();
						return true;
					default:
						break;
					}
				}
				return false;
			}

		});
		sourcesLin.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				MyApp.playSound("move_bottom");
				Layoutbutton.setFocusable(true);
				Layoutbutton.requestFocus();
				play.setFocusable(true);
				play.requestFocus();

			}

		});

	}

	/**
	 * Builds the recommendation grid from at most the first seven programs: 12 programs give len 7
	 * and 3 give 3. Default placeholder items are written first and then overwritten with the real
	 * program data.
	 */
	private void InitPosterGridView(ProgramList programList) {
		posterlist = new ArrayList<GridPosterItem>();
		int len = programList.programs.size();
		int pos = 0;
		len -= pos;
		// pos is always 0, so len is simply capped at 7.
		if (len >= 7) {
			len = 7;
		}
		// Placeholders first, then real data over the same range, so every slot has something to
		// show.
		Common.setPosterlistDefaultData(this, posterlist, pos, len);
		Common.setPosterlistData(posterlist, programList, pos, len);
		posterAdapter = new RecommendAdapter(this, posterlist, true, m_handler);
		posterAdapter.setRequestNet(1);
		Log.e("posterAdapter", gridview + " == " + posterAdapter);
		gridview.setAdapter(posterAdapter);
		gridview.setSelector(new ColorDrawable(Color.TRANSPARENT));
		gridview.setFocusable(false);
		posterAdapter.notifyDataSetChanged();
		// A click switches the screen to the recommended program: source and resume matching are
		// reset, a new poster is made from the grid item, replay is hidden, and the program is
		// fetched again.
		gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Map<String, String> miniType=new HashMap<String, String>();
				miniType.put("playenter", posterlist.get(position).getName());
				MobclickAgent.onEventValue(IntroActivity.this, "yh_vod_playenter", miniType, 0);
				System.gc();
				keyWord = null;
				MyApp.playSound("comfire");
				posterAdapter.notifyDataSetChanged();
				// selectedPosterItem has to be set before resintroXMLinfo, because that method
				// hands it to the new GetAlbumTask.
				selectedPosterItem = (GridPosterItem) posterAdapter
						.getItem(position);
				playlistid = position;
				playsourceid = 0;
				Source_flag = false;
				posterLink = selectedPosterItem.link;
				GridPosterItem gridItem = (GridPosterItem) posterAdapter
						.getItem(position);
				poster = new PosterItem(gridItem);
				breakWhile = false;
				replay.setVisibility(View.GONE);
				if (SectorInfo != null) {
					SectorInfo.dismiss();
				}

				// Reuses the normal fetch path, so the header, source buttons and recommendations
				// are all rebuilt for the new program.
				resintroXMLinfo(posterLink);
				IntroData.animationenex(IntroActivity.this,introViewLinearLayout, true);
			}
		});
		// Selection changes reload the item's cached poster into the selected view; nothing
		// happens if the file is not cached yet.
		gridview.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				System.gc();
				MyApp.playSound("top_float");
				String selectedImgPath = Constant.getPicPath()
						+ IntroData.getEnd(((GridPosterItem) posterAdapter.getItem(position)).imglink);
				setRecommendImageBigOrSmall(selectedImgPath, true);
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});

		// Left and Right are consumed at the first and last visible items so focus stays in the
		// grid. Down opens the details screen. Up makes the grid unfocusable again and returns
		// focus to the play button.
		gridview.setOnKeyListener(new View.OnKeyListener() {

			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				int firstPosition = 0;
				int lastPosition = 0;
				String focusImgPath = "";
				if (event.getAction() == KeyEvent.ACTION_DOWN) {
					final int position = gridview.getSelectedItemPosition();
					focusImgPath = Constant.getPicPath()
							+ IntroData.getEnd(((GridPosterItem) posterAdapter.getItem(position)).imglink);
					switch (keyCode) {
					// Returning true at the edge stops the grid from giving focus to a view
					// outside it.
					case KeyEvent.KEYCODE_DPAD_LEFT:
						firstPosition = gridview.getFirstVisiblePosition();
						if (position == firstPosition) {
							return true;
						} else {
							setRecommendImageBigOrSmall(focusImgPath, false);
						}
						break;
					case KeyEvent.KEYCODE_DPAD_RIGHT:
						lastPosition = gridview.getLastVisiblePosition();
						if (position == lastPosition) {
							return true;
						} else {
							setRecommendImageBigOrSmall(focusImgPath, false);
						}
						break;
					// Down opens the same details screen as the more button, with the same
					// transition.
					case KeyEvent.KEYCODE_DPAD_DOWN:
						more();
						IntroActivity.this.overridePendingTransition(R.anim.in_from_down, R.anim.out_to_up);
						break;
					// The grid is made unfocusable again so the D-pad cannot re-enter it without
					// an explicit Down from a button.
					case KeyEvent.KEYCODE_DPAD_UP:
						MyApp.playSound("move_bottom");
						setRecommendImageBigOrSmall(focusImgPath, false);
						gridview.setFocusable(false);
						play.setVisibility(View.VISIBLE);
						Layoutbutton.setFocusable(true);
						Layoutbutton.requestFocus();
						play.setFocusable(true);
						play.requestFocus();
						return true;
					default:
						break;
					}
				}
				return false;
			}
		});

		// When the grid gains focus, the selected item's cached poster is loaded; exceptions, such
		// as when no item is selected, are ignored.
		gridview.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				try {
					View focusView = gridview.getSelectedView();
					int position = gridview.getSelectedItemPosition();
					if (hasFocus) {
						Log.i("hasFocus = true", "focusView = " + focusView);
						if (focusView != null) {
							String focusImgPath = Constant
									.getPicPath()
									+ IntroData.getEnd(((GridPosterItem) posterAdapter
											.getItem(position)).imglink);
							setRecommendImageBigOrSmall(focusImgPath, true);
						}
					}
				} catch (Exception e) {

				}
			}
		});

	}

	// 获取节目详情及剧集信息
	private void resintroXMLinfo(String resid) {
		// Any running fetch is cancelled with cancel(true), so a task for an earlier program does
		// not reach onPostExecute.
		if (task != null) {
			task.cancel(true);
		}
		task = new GetAlbumTask(selectedPosterItem, true, true, false);
		task.execute(new String[] { resid });
	}

	// 获取推荐视频
	private void RecommedXMLinfo(String resid) {
		// Asks DownLoadFileThread for the recommendations; the result comes back through
		// sendDownloadNotice because this activity is registered as its callback.
		DownLoadFileThread mainCateThread = new DownLoadFileThread(m_handler);
		mainCateThread.setDownloadCallBack(this);
		mainCateThread.SetDownRecommed(this);
		Log.e("INTRO", "resid == " + resid);
		// SERVICETYPE 1 requests by the resource id taken from posterLink, SERVICETYPE 2 by the
		// full posterLink.
		if (Common.SERVICETYPE == 1) {
			mainCateThread.SetDownRecommedXML(resid);
		} else if (Common.SERVICETYPE == 2) {
			mainCateThread.SetDownRecommedXML(posterLink);
		}
		mainCateThread.start();
		// Matches the resume record against the album that has just been set, which may also
		// change playsourceid.
		GetPlayRec();
	}

	/**
	 * Current album fetch, kept so the next request can cancel it.
	 */
	private GetAlbumTask task;

	/**
	 * Fetches a program's description XML and its episode XML in the background and combines them
	 * into an AlbumInfo with one episode list per media source.
	 */
	class GetAlbumTask extends AsyncTask<String, String, AlbumInfo> {
		boolean isNodeintro = true;
		boolean isResintro = true;
		boolean currentvideo = false;
		String pathur = null;
		GridPosterItem item;

		/**
		 * nodeintro and resintro choose which XMLs are fetched; item, isVideo and the url are only
		 * stored on the task.
		 */
		GetAlbumTask(GridPosterItem gridPosterItem, boolean nodeintro,
				boolean resintro, boolean isVideo) {
			this.isNodeintro = nodeintro;
			isResintro = resintro;
			currentvideo = isVideo;
			item = gridPosterItem;
		}

		/**
		 * Any failure, including an error message from ErrorXML, posts 1004 to show the error
		 * dialog and returns null, so onPostExecute does nothing.
		 */
		protected AlbumInfo doInBackground(String... params) {
			AlbumInfo result = new AlbumInfo();
			try {

				String pathurl = null;
				String g_pathur = params[0];
				pathurl = g_pathur;
				// A non-null message means the server answered with an error document; throwing
				// here sends control straight to the catch block.
				err_String = VideoAlbumTask.ErrorXML(g_pathur);
				if (err_String != null) {
					throw new Exception(err_String);
				}
				pathur = g_pathur;
				// When the description is not fetched, the previous MediaDisplayInfo supplies
				// ni_link for the episode request.
				if (isResintro) {
					MediaDisplayInfo = VideoAlbumTask.resintroXML(pathurl);
				}
				// The episode XML address comes from the description, so the two requests always
				// run in this order.
				pathurl = MediaDisplayInfo.ni_link;
				pathur = pathurl;
				if (isNodeintro) {// 获取剧集信息，并为每个播放源生成一份剧集列表
					NodeintroInfo = VideoAlbumTask.nodeintroXML(pathurl);
					Log.e(TAG, "pathurl--------------" + pathurl);
					Log.e(TAG, "NodeintroInfo.cnt--------------"
							+ NodeintroInfo.cnt);
					nodelist.clear();
					int length = NodeintroInfo.nodelist.size();
					// Each media source gets its own copy of every episode. With 3 sources and 20
					// episodes, nodelist ends up as 3 lists of 20, each carrying that source's
					// pageUrl.
					for (int i = 0; i < MediaDisplayInfo.medialist.size(); i++) {
						nodeintroInfo Nodeintro = new nodeintroInfo();// 上层
						Nodeintro.cnt = NodeintroInfo.cnt;
						Nodeintro.title = NodeintroInfo.title;
						for (int j = 0; j < length; j++) {
							nodeintroLink nodeLink = new nodeintroLink();
							nodeLink.intro = NodeintroInfo.nodelist.get(j).intro;
							nodeLink.isnew = NodeintroInfo.nodelist.get(j).isnew;
							nodeLink.num = NodeintroInfo.nodelist.get(j).num;
							nodeLink.title = NodeintroInfo.nodelist.get(j).title;
							// For SERVICETYPE 2 an episode's page is the source link plus
							// "&cntperpage=1&page=" plus the episode title, so link L and title 5
							// give L&cntperpage=1&page=5; for SERVICETYPE 1 it is just the source
							// link.
							if (Common.SERVICETYPE == 2) {
								nodeLink.pageUrl = MediaDisplayInfo.medialist
										.get(i).link
										+ "&cntperpage=1&page="
										+ nodeLink.title;
							} else if (Common.SERVICETYPE == 1) {
								nodeLink.pageUrl = MediaDisplayInfo.medialist
										.get(i).link;
							}
							Nodeintro.nodelist.add(nodeLink);
						}
						nodelist.add(Nodeintro);
					}
				}
				result.MediaDisplay = MediaDisplayInfo;
				result.Playxml = null;
				result.Nodeintro = nodelist;
			} catch (Exception e) {
				Log.e(TAG,
						"error!!error!!error!!error!!error!!error!!error!!");
				// Posted from the background thread; the handler shows the dialog on the main
				// thread using err_String.
				m_handler.sendEmptyMessage(1004);
				e.printStackTrace();
				result = null;
			}
			return result;
		}

		/**
		 * Runs on the main thread. Messages 1000 and 1001 are handled after this method returns,
		 * so ShowButtonWidget (reached through StartIntroDuctionActivity) runs before the source
		 * row and header are redrawn.
		 */
		protected void onPostExecute(AlbumInfo result) {
			if (result != null) {
				album = result;
				// Queued so the source row and header are refreshed from the new album.
				m_handler.sendEmptyMessage(1000);
				m_handler.sendEmptyMessage(1001);
				// Called with the new album and the current source index before the buttons are
				// set up.
				VideoAlbumTask.GetType(album, playsourceid);
				StartIntroDuctionActivity(album);
				String resid = IntroData
						.GetLinkID(posterLink);
				RecommedXMLinfo(resid);
			}
		}
	}

	// 播放
	class GetPlayTask extends AsyncTask<String, String, AlbumInfo> {
		/**
		 * Fetches the play XML for the external-player source; the link given to the constructor
		 * is used, not the execute arguments.
		 */
		GridPosterItem item;
		String pathurl = null;

		GetPlayTask(String link) {
			pathurl = link;
		}

		/**
		 * A failure posts 1004 and returns null, so no player is started.
		 */
		protected AlbumInfo doInBackground(String... params) {
			AlbumInfo result = new AlbumInfo();
			try {
				PlayxmlInfo = VideoAlbumTask.playXML(pathurl);
				result.Playxml = PlayxmlInfo;
			} catch (Exception e) {
				Log.e(TAG,
						"error!!error!!error!!error!!error!!error!!error!!");
				m_handler.sendEmptyMessage(1004);
				e.printStackTrace();
				result = null;
			}
			return result;
		}

		/**
		 * Only the first link of the first list entry is used; an empty list leaves the screen as
		 * it is.
		 */
		protected void onPostExecute(AlbumInfo result) {
			if (result != null) {
				if (result.Playxml.listinfo.size() > 0
						&& result.Playxml.listinfo.get(0).link.size() > 0) {
					String strUrl = result.Playxml.listinfo.get(0).link.get(0);
					StartBaiduActivity(strUrl);
				}
			}
		}
	}

	/**
	 * Shows at most one error dialog: it returns while one is showing, and skips entirely when the
	 * activity is finishing or not resumed, so no window is opened for a screen that is going
	 * away.
	 */
	public void error_notes(String str_err) {
		if (errorDialog != null && errorDialog.isShowing()) {
			return;
		}
		if (str_err == null || str_err.isEmpty()) {
			str_err = getResources().getString(R.string.intro_error);
		}

		// A null or empty message has already been replaced by the default intro_error text at
		// this point.
		if (isFinishing() || !isResumed()) {
			return;
		}
		// The dialog is built once and then reused, so its text is the message given on the first
		// call.
		if (null == errorDialog) {
			Context context = getApplicationContext();
			if (context == null) {
				return;
			}
			errorDialog = new AlertDialog.Builder(this)
					.setIcon(R.drawable.thumb_over)
					.setTitle(
							getResources().getString(R.string.intro_notes))
					.setMessage(str_err)
					.setPositiveButton(
							getResources().getString(R.string.OK)
									+ getResources().getString(
											R.string.returnmenu),
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface arg0,
										int arg1) {
									finish();
								}
							})
					.setNeutralButton(
							getResources().getString(R.string.Cancel),
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
								}
							}).create();
		}
		// OK closes the whole screen through finish(); Cancel only closes the dialog.
		errorDialog.show();

	}

	/**
	 * Retry dialog: the retry button runs resintroXMLinfo for posterLink again, and cancel does
	 * nothing.
	 */
	public void error_noteagain(String str_err) {
		if (str_err == null || str_err.isEmpty()) {
			str_err = getResources().getString(R.string.intro_error);
		}
		DialogInterface.OnClickListener Listener = new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface arg0, int arg1) {
			}
		};
		// A retry goes through resintroXMLinfo, so a fetch still running is cancelled first.
		DialogInterface.OnClickListener Playagain = new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface arg0, int arg1) {
				resintroXMLinfo(posterLink);
			}
		};

		// Same lifecycle check as error_notes, so no dialog is built for a finishing or paused
		// screen.
		if (isFinishing() || !isResumed()) {
			return;
		}
		ErrorDialog errordialog = new ErrorDialog(IntroActivity.this,
				getResources().getString(R.string.intro_notes), str_err,
				getResources().getString(R.string.button_again), Playagain,
				getResources().getString(R.string.Cancel), Listener);
		errordialog.show();
	}

	/**
	 * Stores the album and refreshes the buttons, unless the episode panel is open, because
	 * ShowButtonWidget would move focus away from it.
	 */
	private void StartIntroDuctionActivity(AlbumInfo albumInfo) {
		album = albumInfo;
		if (JujiIntroView != null) {
			if (JujiIntroView.getVisibility() != View.VISIBLE) {
				ShowButtonWidget();
			}
		} else {
			ShowButtonWidget();
		}
	}

	/**
	 * Fills a missing name from Constant.ProgName so the poster handed to the favourites lookup
	 * has one; returns that lookup's result.
	 */
	private int GetFavoirtes() {
		int ret = 0;
		if (poster.name == null && Constant.ProgName != null) {
			poster.name = Constant.ProgName;
		}
		ret = VideoDatabase.GetFavoirtes(IntroActivity.this.getApplicationContext(), poster);
		return ret;
	}

	/**
	 * Same as GetFavoirtes but for the follow list.
	 */
	private int GetZhuiJuFavoirtes() {
		int ret = 0;
		if (poster.name == null && Constant.ProgName != null) {
			poster.name = Constant.ProgName;
		}
		ret = VideoDatabase.GetZhuiJuFavoirtes(IntroActivity.this.getApplicationContext(), poster);
		return ret;
	}

	/**
	 * Looks up a play-history row for poster and pic_link on the given day; StartVideoActivity
	 * uses a result of 0 to decide whether to write today's row.
	 */
	private int GetPlayRec(String todayDateString) {
		int ret = 0;
		ret = VideoDatabase.GetPlayRec(IntroActivity.this.getApplicationContext(), poster, pic_link, todayDateString);
		return ret;
	}

	/**
	 * Two routes: the source whose netid equals baiduID goes through GetPlayTask with the episode
	 * URL from VideoAlbumTask.Geturl; any other source opens VideoPlayActivity with request code
	 * 207, whose result comes back in onActivityResult. Any exception ends the call without
	 * playing.
	 */
	private void StartVideoActivity(AlbumInfo albumInfo, int series,
			int rectm, int reclink, String currentUrl, String hdType) {

		try {
			// Checks album, MediaDisplay and the index first, because playsourceid can point past
			// the list after the album changes.
			if (album != null && album.MediaDisplay != null && album.MediaDisplay.medialist.size() > playsourceid && album.MediaDisplay.medialist.get(playsourceid).netid.equals(baiduID)) {
				 String link=album.MediaDisplay.medialist.get(playsourceid).link;
				 GetPlayTask playTask=new GetPlayTask(VideoAlbumTask.Geturl(album, link, series, playsourceid));
				 playTask.execute(new String[] { posterLink});
			} else {

				// A series below 1 becomes 1, so the series > 0 branch below always runs.
				if (series < 1) {
					series = 1;
				}
				// This assigns the parameter, which then goes into the bundle; the field
				// currentUrl is unchanged.
				currentUrl = albumInfo.MediaDisplay.medialist.get(playsourceid).link;
				Log.e("", "Nodeintro currentUrl=====" + currentUrl);
				if (series > 0) {
					String source_str = VideoData.Getsourcetitle(album, playsourceid);
					Intent intent = new Intent();
					Bundle bundle = new Bundle();
					// Only MediaDisplayInfo is put into the album for the player, so the episode
					// lists are not serialized into the intent.
					AlbumInfo tmpalbum = new AlbumInfo();
					tmpalbum.MediaDisplay = MediaDisplayInfo;
					bundle.putSerializable("album", tmpalbum);
					// The player gets gallerycurrposition + 1, so callers choose the episode by
					// setting gallerycurrposition before calling.
					bundle.putInt("series", gallerycurrposition + 1);
					bundle.putInt("rectm", rectm);
					bundle.putInt("reclink", reclink);
					bundle.putInt("source", playsourceid);
					bundle.putString("source_str", source_str);
					bundle.putString("currenturl", currentUrl);
					bundle.putString("pic", pic_link);
					if (hdType != null && hdType.trim().length() > 0) {
						bundle.putString("hdtype", hdType);
					} else {
						bundle.putString("hdtype", "1");
					}
					if (poster != null) {
						bundle.putSerializable("poster", poster);
						bundle.putInt("isZhuiJu", isZhuiJu);
						bundle.putInt("isFavorite", isFavorite);
					}
					// A history row is written only once per program and day: a lookup result of 0
					// leads to deleting older rows for the same link, inserting today's row,
					// pruning today's and the overall list, and broadcasting the change.
					if (poster != null) {
						isPlayRec = GetPlayRec(TodayDate.todayString);
						if (isPlayRec == 0) {
							poster.playtime = album.MediaDisplay.scores;
							poster.playTime = TodayDate.todayString;
							poster.historyTime = TodayDate.todayDateString;
							Log.i("InTroActivity", poster.playTime + " --- " + poster.historyTime);
							VideoDatabase.DelPlayHistoryHeadDataForURL(getApplicationContext(), poster, poster.link);
							 DBOperate.insert(
							 new PlayRecDBHelper(this, "playrec_db", null, 1)
							 .getWritableDatabase(), "playrec_db", poster);
							VideoDatabase.DelPlayHistoryHeadDataForToday(getApplicationContext(), TodayDate.todayString);
							VideoDatabase.DelPlayHistoryHeadData(getApplicationContext());
							sendBroadcast(new Intent("com.lanronor.vod.updatels"));
						} else {
							Log.i("IntroActivity","The file is Played before, not add to database");
						}
					}
					intent.putExtras(bundle);
					intent.setClass(IntroActivity.this, VideoPlayActivity.class);
					// Request code 207 starts the player for a result; onActivityResult saves the
					// returned position.
					startActivityForResult(intent, 207);
				}
			}
		} catch (Exception e) {
		}
	}

	/**
	 * If the external player package is installed, the URL goes to it in a bundle under "third_tv"
	 * with key "src"; otherwise the user is offered a download of its installer.
	 */
	private void StartBaiduActivity(String strUrl) {
		Log.i(TAG, "StartBaiduActivity link===" + strUrl);
		isInstall = BaiduCloudActivity.isInstall(this, BAIDUPACKAGENAME);
		// isInstall is updated on every call, so a package installed in the meantime is picked up.
		if (isInstall) {
			// FLAG_ACTIVITY_NEW_TASK starts the player in its own task.
			Intent intent = new Intent("com.baidu.tv.vedioplayer");
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			Bundle b = new Bundle();
			b.putString("src", strUrl);
			intent.putExtra("third_tv", b);
			startActivity(intent);
		} else {
			String msg = getString(R.string.download_apk);
			showDownloadApkDialog(msg, "");
		}
	}

	/**
	 * State for the installer download: the prompt dialog, source URL and target path from
	 * BaiduCloudActivity, and the progress dialog shown while downloading.
	 */
	private AlertDialog dialog = null;
	private String apkUrl = BaiduCloudActivity.apkUrl;
	private String downloadApkPath = BaiduCloudActivity.downloadApkPath;
	private ProgressDialog progressDialog = null;
	
	private final String BAIDUPACKAGENAME = "com.baidu.tv.app";
	private boolean cancel = false;

	/**
	 * 显示下载百度播放器的对话框
	 * 
	 * @param tempMsg
	 */
	private void showDownloadApkDialog(String tempMsg, String tempPackageName) {
		// Sure installs a file already at downloadApkPath; otherwise it creates the parent folder,
		// sets permissions on it and its parent, and downloads. Cancel just closes the prompt.
		dialog = new AlertDialog.Builder(this)
				.setIcon(android.R.drawable.ic_dialog_info)
				.setTitle("温馨提示:")
				.setMessage(tempMsg)
				.setPositiveButton(R.string.Sure, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialogInterface, int which) {
						cancel = false;
						// An existing file is installed directly and not downloaded again.
						if (new File(downloadApkPath).exists()) {
							BaiduCloudActivity.setDirFilePermission(new File(downloadApkPath));
							InstallApk(downloadApkPath);
						} else {
							// Folder permissions are set only when the folder has just been
							// created.
							File apkFile = new File(downloadApkPath);
							if (!apkFile.getParentFile().exists()) {
								apkFile.getParentFile().mkdirs();
								BaiduCloudActivity.setDirFilePermission(apkFile.getParentFile().getParentFile());
								BaiduCloudActivity.setDirFilePermission(apkFile.getParentFile());
							}
							downloadApk(apkUrl, downloadApkPath);
						}
					}
				}).setNegativeButton(R.string.Cancel,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
							}
						}).create();
		dialog.show();
	}

	private FinalHttp finalHttp = null;
	private HttpHandler<File> httpHandler = null;
	/**
	 * Only one FinalHttp client is created and reused; httpHandler keeps the running download.
	 */
	private void downloadApk(String apkUrl, final String target) {
		if (null == finalHttp) finalHttp = new FinalHttp();
		
		// 先下到临时文件，下完才改名，断掉的下载不会被当成完整的安装包
		httpHandler = finalHttp.download(apkUrl, target + ".tmp", new AjaxCallBack<File>() {
			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
			}

			// The percent is current / count * 100, so 3,000,000 of 12,000,000 bytes gives 25;
			// current 0 or equal to count shows 100.
			@Override
			public void onLoading(long count, long current) {
				super.onLoading(count, current);
				// progressDialog is created in onStart, which the callback calls before any
				// onLoading.
				int percent = 0;
				if (current == count || current == 0) {
					percent = 100;
				} else {
					percent = (int)((float)current / count * 100);
				}
				progressDialog.setProgress(percent);
			}

			// The temporary file is renamed to target and installed only if target exists
			// afterwards, so a rename that did not happen skips the install.
			@Override
			public void onSuccess(File t) {
				super.onSuccess(t);
				progressDialog.dismiss();
				// target is the final path; t is the .tmp file the download wrote.
				File file = new File(target);
				t.renameTo(file);
				Log.e("", "apkAddrTask=file===" + file.exists());
				if (file.exists()) {
					BaiduCloudActivity.setDirFilePermission(file);
					InstallApk(target);
				}
			}

			// The progress dialog appears when the download begins; the argument is only logged.
			@Override
			public void onStart() {
				super.onStart();
				downProgressDialog(target);
			}
		});
	}
	
	
	public void InstallApk(String apkPath) {
		Intent intent = new Intent();
		intent.setAction(Intent.ACTION_VIEW);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setDataAndType(Uri.parse("file://" + apkPath),
				"application/vnd.android.package-archive");
		startActivity(intent);
	}

	/**
	 * Horizontal 0 to 100 dialog fed by onLoading; the argument is only logged, and the cancel
	 * listener does nothing.
	 */
	private void downProgressDialog(String apkUrl) {
		Log.e("", "downProgressDialog apkUrl===" + apkUrl);
		progressDialog = new ProgressDialog(this);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		progressDialog.setMessage("正在下载,请稍候...");
		progressDialog.setMax(100);
		progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
			}
		});

		progressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				Log.e("", "setOnDismissListener");
			}
		});
		progressDialog.show();
	}

	/**
	 * Takes focus away from the whole upper part while the episode panel is open, so the D-pad
	 * stays inside the panel.
	 */
	private void getfoucs_TVSeriesList() {
		introViewLinearLayout.setFocusable(false);
		introViewLinearLayout.clearFocus();
		sourcesLin.setFocusable(false);
		sourcesLin.clearFocus();
		// Assumes sourcesLin has one child per medialist entry, as createSourceLayout builds it; a
		// shorter row would throw here.
		for(int i=0;i<album.MediaDisplay.medialist.size();i++){
			sourcesLin.getChildAt(i).setFocusable(false);
			sourcesLin.getChildAt(i).clearFocus();
		}
		play.setFocusable(false);
		play.clearFocus();
		replay.setFocusable(false);
		replay.clearFocus();
		choose.setFocusable(false);
		choose.clearFocus();
		colection.setFocusable(false);
		colection.clearFocus();
		details_more.setFocusable(false);
		details_more.clearFocus();
	}

	/**
	 * Undoes getfoucs_TVSeriesList after the panel closes and puts focus on the current source's
	 * button.
	 */
	private void losefoucs_TVSeriesList() {
		introViewLinearLayout.setFocusable(true);
		introViewLinearLayout.requestFocus();
		sourcesLin.setFocusable(true);
		sourcesLin.requestFocus();
		for(int i=0;i<album.MediaDisplay.medialist.size();i++){
			sourcesLin.getChildAt(i).setFocusable(true);
		}
		// Focus ends on the current source, so the next Down reaches the play button through the
		// source row's key listener.
		sourcesLin.getChildAt(playsourceid).requestFocus();
		play.setFocusable(true);
		replay.setFocusable(true);
		choose.setFocusable(true);
		colection.setFocusable(true);
		details_more.setFocusable(true);
	}

	/**
	 * Episode title and intro labels in the panel, bound in ShowAlbumWidget and updated from each
	 * button's focus listener.
	 */
	private TextView IntroTitle = null;
	private TextView ContentIntro = null;

	/**
	 * Builds the episode panel: the tab gallery and the pager come from the same list, so tab i
	 * matches page i. Each one moves the other on selection, and colnum follows the pager.
	 */
	private void ShowTVSeriesListWidget(AlbumInfo albumInfo) {
		List<Map<String, String>> list = IntroData.Getjuji(albumInfo,playsourceid);
		details_key_gallery.setAdapter(new DetailsKeyTabAdapter(this, IntroData.countStrArr(album, list, true,playsourceid)));
		AllPagesAdapter PagerAdapter = new AllPagesAdapter(addViewToPager(list, true));
		details_key_pager.setAdapter(PagerAdapter);

		// Selecting a tab turns the pager to the same page and keeps the source row out of focus.
		details_key_gallery.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
					public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
						details_key_pager.setCurrentItem(position);
						MyApp.playSound("top_page_move");
						sourcesLin.setFocusable(false);
						sourcesLin.clearFocus();
					}

					public void onNothingSelected(AdapterView<?> parent) {
					}
				});
		// A page change moves the tab selection and records colnum for the Down handler on the
		// episode buttons.
		details_key_pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			
			@Override
			public void onPageSelected(int position) {
				colnum = position;
				details_key_gallery.setSelection(position);// 将ViewPager和Gallery关联
			}
			
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
				
			}
			
			@Override
			public void onPageScrollStateChanged(int arg0) {
				
			}
		});
	}

	/**
	 * 根据剧集列表数据生成选集按钮页，每页10个
	 */
	private ArrayList<View> addViewToPager(final List<Map<String, String>> list,
			boolean isSeries) {
		// 23 episodes give three pages holding buttons 1 to 10, 11 to 20 and 21 to 23; button
		// numbers start at 1 and a new LinearLayout is started whenever m is a multiple of 10.
		// When isSeries is false the returned list is empty.
		int allcnt = list.size();
		LinearLayout view = new LinearLayout(this);
		ArrayList<View> list2 = new ArrayList<View>();
		ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, 50);
		view.setLeft(40);
		view.setLayoutParams(lp);

		// The layout made before the loop is replaced at m = 0 and is never added to the page
		// list.
		for (int m = 0; m < allcnt; m++) {
			if (isSeries) {

				if (m > allcnt) {
					break;
				} else {
					// m % 10 == 0 starts a new page, so the first page is created at m = 0.
					if (m % 10 == 0) {
						view = new LinearLayout(this);// 每10个按钮新建一页
						view.setLayoutParams(lp);
						view.setLeft(40);
						list2.add(view);
					}
					view.addView(createSetBTN(m + 1));
				}
			}
		}

		return list2;
	}

	/**
	 * 创建选集按钮
	 * 
	 * @param number
	 * @return
	 */
	private Button createSetBTN(final int number) {
		// Builds one episode button from the juji_button layout; errors during setup are logged
		// and the button is still returned.
		final Button button = (Button) LayoutInflater.from(IntroActivity.this)
				.inflate(R.layout.juji_button, null).findViewById(R.id.juJiBtn);
		try {
			if (IntroData.getisnew(album, number, playsourceid)) {
				LayoutInflater.from(IntroActivity.this)
						.inflate(R.layout.jujinew_button, null);
			}
			button.setText(IntroData.getbuttontxt(album, number, playsourceid));
			// The tag holds the zero-based index (number - 1); click and focus handlers read it to
			// set gallerycurrposition.
			button.setTag(number - 1);
			// Playing an episode sets gallerycurrposition before StartVideoActivity, which sends
			// it plus one; the panel is then closed and focus goes back to the main controls.
			button.setOnClickListener(new View.OnClickListener() { // 播放某集
						@Override
						public void onClick(View v) {
							Log.d("details_key_gallery ", "####details_key_gallery####"
											+ (Integer) button.getTag());
							MyApp.playSound("comfire");
							gallerycurrposition = (Integer) button.getTag();
							if (JujiIntroView != null) {
								choose_flag = false;
								StartVideoActivity(album,
										gallerycurrposition + 1, 0, 0,
										currentUrl, hdType);
								JujiIntroView.setVisibility(View.GONE);
								losefoucs_TVSeriesList();
							}
						}
					});
			// Focus shows the episode's title and intro from the current source's list; an empty
			// intro shows intro_unkown.
			button.setOnFocusChangeListener(new View.OnFocusChangeListener() {
				@Override
				public void onFocusChange(View v, boolean hasFocus) {
					try{
						MyApp.playSound("move_bottom");
						gallerycurrposition = (Integer) button.getTag();
							// An index past the list shows Constant.ProgName plus the episode
							// number, so button 25 of a 20-entry list is labelled with 25.
							if (album.Nodeintro.get(playsourceid).nodelist.size() > gallerycurrposition) {
								if (Constant.ProgName == null) {
									IntroTitle
											.setText(album.Nodeintro.get(playsourceid).nodelist.get(gallerycurrposition).title);
								} else {
									IntroTitle.setText(Constant.ProgName
											+ "   "
											+ album.Nodeintro.get(playsourceid).nodelist.get(gallerycurrposition).title);
								}
								String tempIntroStr = album.Nodeintro.get(playsourceid).nodelist
										.get(gallerycurrposition).intro;
								if (!tempIntroStr.isEmpty()) {
									ContentIntro.setText(tempIntroStr);
								} else {
									ContentIntro.setText(getResources().getString(
													R.string.intro_unkown));
								}
							} else {
								// Exceptions from this fallback title are caught, and only the
								// program name is shown instead.
								try {
									IntroTitle.setText(Constant.ProgName + "   " + Integer.toString(gallerycurrposition + 1));
								} catch (Exception e) {
									IntroTitle.setText(Constant.ProgName);
								}
								ContentIntro.setText(getResources().getString(R.string.intro_unkown));
							}
						} catch (Exception e) {
					}

				}
			});
			// Down puts the tab gallery back on the current page (colnum) and is not consumed, so
			// focus still moves as usual.
			button.setOnKeyListener(new View.OnKeyListener() {

				@Override
				public boolean onKey(View v, int keyCode, KeyEvent event) {
					if (event.getAction() == KeyEvent.ACTION_DOWN) {
						switch (keyCode) {
						case KeyEvent.KEYCODE_DPAD_DOWN:
							details_key_gallery.setSelection(colnum);
							break;
						default:
							break;
						}
					}
					return false;
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
		return button;
	}

	/**
	 * 查看播放记录
	 * 
	 * @return
	 */
	private int GetPlayRec() {
		// Scans every resume record for the one whose link equals poster.link; returns 1 on a
		// match and 0 otherwise, with side effects on poster and the selected source.
		SQLiteDatabase db;
		db = new RePlayRecDBHelper(IntroActivity.this, "replayrec_db", null, 1)
				.getWritableDatabase();

		List<PosterItem> recs = new ArrayList<PosterItem>();
		// Records come from the replayrec_db table through DBPlayOperate.
		recs = DBPlayOperate.query(db, "replayrec_db");

		if (recs != null && recs.size() != 0) {
			for (int j = 0; j < recs.size(); j++) {
				PosterItem recItem = recs.get(j);
				String recLink = recItem.link;
				if (recLink != null && recLink.trim().length() > 0) {
					recLink = recItem.link;
				} else {
					recLink = recItem.link;
				}
				// With a pic_link, poster.link is forced to posterLink and the name to
				// Constant.ProgName before comparing, so the match uses the program on screen.
				if (pic_link != null) {
					if (poster == null) {
						poster = new PosterItem();
					}
					if (posterLink != null) {
						poster.link = posterLink;
					}
					if (Constant.ProgName != null) {
						poster.name = Constant.ProgName;
					}
				}
				// On a match, the record's series, time, link index, site and quality are copied
				// into poster, and Indexposter turns them into the resume fields.
				if (poster != null && recLink.equals(poster.link)) {
					poster.name=recItem.name;
					poster.recseries = recItem.recseries;
					poster.rectm = recItem.rectm;
					poster.rectlink = recItem.rectlink;
					poster.site = recItem.site;
					poster.hdtype = recItem.hdtype;
					poster.siteName=recItem.site;
					try {
						Indexposter();
						// Until a match has been made, the source is taken from the record:
						// SERVICETYPE 1 compares netid with the site, SERVICETYPE 2 compares title
						// with siteName; no match leaves playsourceid at 0, and a blank site is
						// stored as "0".
						if (!Source_flag) {
							if (recItem.site==null||recItem.site.trim().isEmpty()) {
								poster.site = "0";
								poster.siteName="0";
							}
							playsourceid=0;
							if (album!=null&&album.MediaDisplay!=null&&album.MediaDisplay.medialist.size()>0) {
								for (int jj = 0; jj < album.MediaDisplay.medialist.size(); jj++) {
									// A match posts 1000 so the source row is redrawn with the
									// matched source marked.
									if (Common.SERVICETYPE == 1) {// 记录对应的站点名
										if (album.MediaDisplay.medialist.get(jj).netid.equals(recItem.site)) {
											playsourceid = jj;
											Source_flag = true;
											m_handler.sendEmptyMessage(1000);
											break;
										}
									}else if (Common.SERVICETYPE == 2) {
										if (album.MediaDisplay.medialist.get(jj).title.equals(poster.siteName)) {
											playsourceid = jj;
											Source_flag = true;
											m_handler.sendEmptyMessage(1000);
											break;
										}
									}
								}
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					// Returns at the first matching record, so with duplicates the earliest one in
					// the query order wins.
					return 1;
				}
			}
		}
		return 0;
	}

	/**
	 * Returns the resume position from the record (m_booktime), used by showsectorInfo when no
	 * player result is available.
	 */
	public long Getcurrenttime() {
		long currentposition = m_booktime;
		return currentposition;
	}

	/**
	 * Saves the player's result as the resume record and as today's history row, then shows the
	 * replay button and its popup; any exception is swallowed and super is still called.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		try {
			
			// Only Constant.VIDEORESULT results are saved; any other result changes nothing here.
			if (resultCode == Constant.VIDEORESULT) {
				// recTime is read from "totaltime", the same key as totaltime below, so rectm
				// stores that value.
				int recTime = data.getIntExtra("totaltime", 0);
				int recSeries = data.getIntExtra("recseries", 0);
				int recLink = data.getIntExtra("reclink", 0);
				int site = data.getIntExtra("site", 0);
				int source = data.getIntExtra("source", 0);
				int totaltime = data.getExtras().getInt("totaltime");
				// A value of 0 or less skips saving, so the existing record stays.
				if (recTime > 0) {
					poster.rectm = String.valueOf(recTime);
					poster.recseries = String.valueOf(recSeries);
					poster.rectlink = String.valueOf(recLink);
					playsourceid = source;
					// SERVICETYPE 1 stores the site number from the result; SERVICETYPE 2 stores
					// the source title, which GetPlayRec later matches by title.
					if (Common.SERVICETYPE == 1) {
						poster.site = String.valueOf(site);
					} else if (Common.SERVICETYPE == 2) {
						poster.site = album.MediaDisplay.medialist.get(playsourceid).title;
					}
					poster.hdtype = String.valueOf(Constant.Hdtype);
					poster.hd = String.valueOf(Constant.Type);
					poster.playtime = album.MediaDisplay.scores;
					if (poster.imglink == null && pic_link != null) {
						poster.imglink = pic_link;
					}
					if (poster.name == null && Constant.ProgName != null) {
						poster.name = Constant.ProgName;
					}
					// Writes the resume record first; the history rows below are written
					// separately to playrec_db.
					InsertRecToDataBase(poster);
					time = totaltime;
					if (poster != null) {
						poster.playTime = TodayDate.todayString;
						poster.historyTime = TodayDate.todayDateString;
						VideoDatabase.DelPlayHistoryHeadDataForURL(getApplicationContext(), poster, poster.link);
						 DBOperate.insert(
									new PlayRecDBHelper(this, "playrec_db", null,
											1).getWritableDatabase(),
									"playrec_db", poster);
						VideoDatabase.DelPlayHistoryHeadDataForToday(getApplicationContext(), TodayDate.todayString);
						VideoDatabase.DelPlayHistoryHeadData(getApplicationContext());
					}
					// Re-reads the record so poster and playsourceid match what was just saved
					// before the popup is shown.
					GetPlayRec();
					replay.setVisibility(View.VISIBLE);
					m_handler.sendEmptyMessage(1000);
					replay.setFocusable(true);
					replay.requestFocus();
					// The popup uses time, which was just set from the player's totaltime.
					showsectorInfo(playsourceid);
				}
			}
		} catch (Exception e) {
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Writes poster through VideoDatabase as the resume record that GetPlayRec reads.
	 */
	private void InsertRecToDataBase(PosterItem posterItem) {
		VideoDatabase.InsertRecToDataBase(IntroActivity.this.getApplicationContext(), posterItem);
	}

	/**
	 * Places the resume popup to the right of the play button and fills in the resume text; every
	 * exception is caught and printed.
	 */
	public void showsectorInfo(int source) {
		try {
			if (SectorInfoview == null) {
				SectorInfoview = getLayoutInflater().inflate(
						R.layout.video_replayinfo, null);
			}
			if (SectorInfo == null) {
				SectorInfo = new PopupWindow(SectorInfoview,
						ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
						false);
			}
			replayinfo = (TextView) SectorInfoview.findViewById(R.id.replayinfo);
			replayinfo.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.tip_bg));
			SectorInfo.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			LinearLayout Layoutbutton = (LinearLayout) findViewById(R.id.Layoutbutton);
			LinearLayout details_right = (LinearLayout) findViewById(R.id.details_right);
			play.invalidate();
			// The popup sits 5 pixels above the button row, and x is the right pane's left edge
			// plus the play button's width.
			int replay_top = Layoutbutton.getTop() - 5;
			int x = details_right.getLeft() + play.getWidth();

			SectorInfoview.setFocusableInTouchMode(true);
			SectorInfo.setAnimationStyle(R.style.menu_fade);
			// The popup is shown only when the album has a source name.
			if (SectorInfoview != null && SectorInfo != null
					&& album.MediaDisplay.srcname != null
					&& album.MediaDisplay.srcname != "") {
				SectorInfo.showAtLocation(SectorInfoview, Gravity.LEFT | Gravity.TOP, x, replay_top);
			}
			// With no player result yet, the position from the resume record is shown instead.
			if (time == 0) {
				time = (int) Getcurrenttime();
			}
			// Movies show only the formatted time; series also show the episode number between the
			// video_di and video_ji strings.
			if (Constant.isMovie) {
				replayinfo.setText(VideoData.getTimeFormatValue(time));
			} else {
				int index=m_currentIndex;//实际播放的集数
				// The number comes from the episode's num field when m_currentIndex is within the
				// list, so index 3 shows the third entry's num.
				if (album.Nodeintro.get(source).nodelist.size()>=m_currentIndex) {
					index = Integer.parseInt(album.Nodeintro.get(source).nodelist.get(m_currentIndex-1).num);
				}
				// When Constant.Type is 4 the number is counted from the end: cnt 30 and
				// m_currentIndex 3 give 28, with rescount used when cnt is missing or too small.
				if (Constant.Type == 4) {
					if (album.Nodeintro.get(source).cnt!=null&&Integer.parseInt(album.Nodeintro.get(source).cnt)>=m_currentIndex) {
						index = Integer.parseInt(album.Nodeintro.get(source).cnt) - m_currentIndex + 1;
					}else if (album.MediaDisplay.rescount!=null&&Integer.parseInt(album.MediaDisplay.rescount)>=m_currentIndex) {
						index = Integer.parseInt(album.MediaDisplay.rescount) - m_currentIndex + 1;
					}
				}
				String str = " " + getResources().getString(R.string.video_di) + index + getResources().getString(R.string.video_ji);
				replayinfo.setText(str + VideoData.getTimeFormatValue(time));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Handles Back, Left, Right and Up for the episode panel and the resume popup; unless it
	 * returns early, the key then goes to super.onKeyDown.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag = false;
		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			// Back first closes the episode panel if it is open; otherwise it dismisses the popup
			// and goes on to the default handling.
			if (keyCode == KeyEvent.KEYCODE_BACK) {
				System.gc();
				if (JujiIntroView != null && JujiIntroView.getVisibility() == View.VISIBLE) {
					choose_flag = false;
					JujiIntroView.setVisibility(View.GONE);					
					losefoucs_TVSeriesList();
					// Returns without calling super.onKeyDown, so this press only closes the
					// panel.
					return flag;
				}else{
					if (SectorInfo != null) {
						SectorInfo.dismiss();
					}
				}
				MyApp.playSound("back");
			}

			// With the panel open, Right is consumed only while the pager has focus; otherwise it
			// moves between play and replay, showing or hiding the popup.
			if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
				if (JujiIntroView != null && JujiIntroView.getVisibility() == View.VISIBLE) {
					if (details_key_pager.hasFocus()) {
						flag = true;
					}
					return flag;
				} else {
					MyApp.playSound("move_bottom");
					if (getCurrentFocus() == play) {
						if (replay.getVisibility() == View.VISIBLE) {
							showsectorInfo(playsourceid);
						}
					} else if (getCurrentFocus() == replay) {
						if (SectorInfo != null) {
							SectorInfo.dismiss();
						}
					}

				}
			} else if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
				// Moving left onto replay shows the popup: from collect when choose is hidden, or
				// from choose; leaving replay hides it.
				if (getCurrentFocus() == colection) {
					if (choose.getVisibility() == View.GONE && replay.getVisibility() == View.VISIBLE) {
						showsectorInfo(playsourceid);
					}
				} else if (getCurrentFocus() == choose) {
					if (replay.getVisibility() == View.VISIBLE) {
						showsectorInfo(playsourceid);
					}
				} else if (getCurrentFocus() == replay) {
					if (SectorInfo != null) {
						SectorInfo.dismiss();
					}
				}
				MyApp.playSound("move_bottom");
			} else if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
				if (JujiIntroView != null && JujiIntroView.getVisibility() == View.VISIBLE) {
					if (details_key_pager.hasFocus()) {
						flag = true;
					}
					return flag;
				} else {
					MyApp.playSound("move_bottom");
				}
			} else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
				// isSeries is never set to 1 in this class, so Down only reaches super here.
				if (isSeries == 1) {
					MyApp.playSound("move_bottom");
				}
			}
		}
		// Every key not returned above still gets the default Activity handling.
		flag = super.onKeyDown(keyCode, event);
		return flag;
	}

	/**
	 * Recommendation that was clicked last; resintroXMLinfo passes it to the new GetAlbumTask.
	 */
	private GridPosterItem selectedPosterItem;

	/**
	 * Decodes the cached poster at path into the selected grid item's image view; a missing file,
	 * a failed decode or no selection leave the view as it is.
	 */
	public void setRecommendImageBigOrSmall(String path, boolean isBig) {
		if (new File(path).exists()) {
			Bitmap bitmap = BitmapFactory.decodeFile(path);
			if (bitmap != null) {
				View itemAnimationView = gridview.getSelectedView();
				if (null != itemAnimationView) {
					ImageView imageView = (ImageView) itemAnimationView.findViewById(R.id.details_recommend_poster);
					if (isBig) {
						imageView.setImageBitmap(bitmap);
					} else {
						imageView.setImageBitmap(bitmap);
					}
				}
			}
		}
	}

	/**
	 * Reads the follow flag or the favourite flag according to isUpdatePg and sets the matching
	 * button text; it needs poster to be non-null.
	 */
	private void setFavButtonText() {
		if (poster.isUpdatePg) {
			isZhuiJu = GetZhuiJuFavoirtes();
			if (isZhuiJu != 1) {
				colection.setText(getResources().getString(R.string.details_colection2));
			} else {
				colection.setText(getResources().getString(R.string.cancelZhuiju));
			}
		} else {
			isFavorite = GetFavoirtes();
			if (isFavorite != 1) {
				colection.setText(getResources().getString(R.string.favorite));
			} else {
				colection.setText(getResources().getString(R.string.cancelfavorite));
			}
		}
	}

	/**
	 * Unregisters the receiver added in onCreate, clears the resolved URLs and closes the error
	 * dialog so its window does not outlive the activity.
	 */
	@Override
	protected void onDestroy() {
		unregisterReceiver(netStatReceiver);
		DomainUtils.clearUrl();

		if (errorDialog != null && errorDialog.isShowing()) {
			errorDialog.dismiss();
		}
		System.gc();
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		MobclickAgent.onPageEnd(this.getClass().getSimpleName());
		MobclickAgent.onPause(this);
		super.onPause();
	}

	@Override
	protected void onStop() {
		try {
			System.gc();
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onStop();
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	/**
	 * Refreshes the collect button after returning from another screen, where the follow or
	 * favourite state may have changed.
	 */
	@Override
	protected void onRestart() {
		super.onRestart();
		setFavButtonText();
	}

	/**
	 * Analytics page tracking is paired with onPause; the Nodeintro restore below undoes the null
	 * set by more().
	 */
	@Override
	protected void onResume() {
		MobclickAgent.onPageStart(this.getClass().getSimpleName());
		MobclickAgent.onResume(this);
		super.onResume();
		// Before the first album arrives, album is null and the exception is ignored.
		try{
			album.Nodeintro=nodelist;
		}catch (Exception e) {
		}
	}

	/**
	 * Runs the app's own update check through UpdateApp.
	 */
	private void checkVersion() {
		UpdateApp up = new UpdateApp(this);
		up.checkVersion();
	}

	private NetStatReceiver netStatReceiver;

	/**
	 * Listens for ACTION_CLOSE_SYSTEM_DIALOGS, which carries the reason extra that NetStatReceiver
	 * reads.
	 */
	private void registerReceiver() {
		netStatReceiver = new NetStatReceiver();
		registerReceiver(netStatReceiver, new IntentFilter(
				Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
	}

	/**
	 * Closes this screen when the reason is the home key; the recent-apps reason is ignored.
	 */
	class NetStatReceiver extends BroadcastReceiver {
		final static String SYSTEM_REASON = "reason";
		final static String SYSTEM_HOME_KEY = "homekey";
		final static String SYSTEM_RECENT_APPS = "recentapps";

		@Override
		public void onReceive(Context context, Intent intent) {
			// A missing reason extra is ignored.
			if (intent.getAction().equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
				String reason = intent.getStringExtra(SYSTEM_REASON);
				if (reason != null) {
					if (reason.equals(SYSTEM_HOME_KEY)) {
						Log.i("", "详情-----");
						IntroActivity.this.finish();
					} else if (reason.equals(SYSTEM_RECENT_APPS)) {
					}
				}
			}
		}

	}

	/**
	 * Parses the poster's string record fields into the resume values: recseries "3", rectm "120"
	 * and rectlink "0" give episode 3, gallerycurrposition 2, time 120 and link 0.
	 */
	protected void Indexposter() {
		try {
			if (poster.recseries != null) {
				m_currentIndex = Integer.parseInt(poster.recseries);
			} else {
				m_currentIndex = 1;
			}
			gallerycurrposition = m_currentIndex - 1;
			if (poster.rectm != null) {
				m_booktime = Integer.parseInt(poster.rectm);
			} else {
				m_booktime = 0;
			}
			if (poster.rectlink != null) {
				linkPosition = Integer.parseInt(poster.rectlink);
			} else {
				linkPosition = 0;
			}
			if (poster.hdtype == null) {
				Constant.Hdtype = 0;
			} else {
				Constant.Hdtype = Integer.parseInt(poster.hdtype);
			}
			hdType = poster.hdtype;
		} catch (Exception e) {
			// If any field fails to parse, index, time, link and quality go back to their
			// defaults; hdType keeps the value from the poster.
			m_currentIndex = 1;
			m_booktime = 0;
			linkPosition = 0;
			Constant.Hdtype = 0;
		}
	}

	/**
	 * DownLoadFileThread's callback: both branches swap in the new program list and rebuild the
	 * grid.
	 */
	@Override
	public void sendDownloadNotice(int Type, Bundle bundle) {
		// Recommendation result: the old list is cleared, the new list and its page numbers are
		// copied, and the grid is rebuilt.
		if (Type == Constant.DOWN_FINISH_Recommed) {
			
			ProgramList catetemp = (ProgramList) bundle.getSerializable("cate");
			// 推荐视频
			int len = cate.programs.size();
			IntroData.Clearcate(cate, len);
			cate = IntroData.Setcate(catetemp);
			cate.zurpage = catetemp.zurpage;
			cate.maxpage = catetemp.maxpage;
			InitPosterGridView(cate);
			AlbumInfo albumInfo = (AlbumInfo) bundle.getSerializable("recommed");
			Log.e("", "DOWN_FINISH_Recommed====Common.SERVICETYPE===" + Common.SERVICETYPE);
			if (Common.SERVICETYPE == 1) {
				// For SERVICETYPE 1, an empty recommendation list falls back to a category query,
				// whose result comes back as DOWN_FINISH_QRYTPYE.
				if (Type == Constant.DOWN_FINISH_Recommed && cate.programs.size() == 0) {
					DownLoadFileThread mainCateThread = new DownLoadFileThread(m_handler);
					mainCateThread.setDownloadCallBack(this);
					mainCateThread.SetDownQrytype(this);
					mainCateThread.start();
				}
			} else if (Common.SERVICETYPE == 2) {
				Log.e("", "DOWN_FINISH_Recommed====albumInfo===" + albumInfo);
				// For SERVICETYPE 2, an album in the result replaces the current one and posts
				// 1000 and 1001 to redraw sources and header.
				if (albumInfo != null) {
					Log.e("", "DOWN_FINISH_Recommed====albumInfo===" + albumInfo);
					album = albumInfo;
					m_handler.sendEmptyMessage(1000);
					m_handler.sendEmptyMessage(1001);
				}
			}

		} else if (Type == Constant.DOWN_FINISH_QRYTPYE) {
			// The category query result fills the grid the same way as recommendations.
			breakWhile = true;
			ProgramList catetemp = (ProgramList) bundle.getSerializable("cate");
			// 推荐视频
			int len = cate.programs.size();
			IntroData.Clearcate(cate, len);
			cate = IntroData.Setcate(catetemp);
			cate.zurpage = catetemp.zurpage;
			cate.maxpage = catetemp.maxpage;
			InitPosterGridView(cate);
		}

	}

	/**
	 * Main-thread dispatcher for the screen's message codes: 1000 rebuilds the source row, 1001
	 * refreshes the header unless the episode panel is open, 1008 shows the resume popup, 1004
	 * shows the error dialog, and the VOD URL codes drive address resolution.
	 */
	private Handler m_handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// Without album data, only the play button is redrawn.
			case 1000:
				if(album!=null&&album.MediaDisplay!=null){
					createSourceLayout(album.MediaDisplay);
				}
				play.invalidate();
				break;
			case 1001:
				if (JujiIntroView != null) {
					if (JujiIntroView.getVisibility() != View.VISIBLE) {
						ShowAlbumWidget();
					}
				} else {
					ShowAlbumWidget();
				}
				break;
			// Sent with a delay from ShowButtonWidget after layout.
			case 1008:
				showsectorInfo(playsourceid);
				break;
			case 1004:
				error_notes(err_String);
				break;
			// Removes pending duplicates and starts resolution again.
			case Constant.VODGETURL:
				m_handler.removeMessages(Constant.VODGETURL);
				GetnewUrl.OpennewThread(IntroActivity.this.getApplicationContext(), m_handler);
				break;
			// Address resolved: any pending retry is dropped and the program fetch starts.
			case Constant.VODGETURLOK:
				m_handler.removeMessages(Constant.VODGETURL);
				// A keyword builds the link as Constant.getUsbUrl() + Constant.Resintro + keyWord;
				// otherwise posterLink from the intent or the last clicked item is used.
				if (keyWord != null) {
					posterLink = Constant.getUsbUrl() + Constant.Resintro + keyWord;
					if (Common.SERVICETYPE == 1) {
						tuiJianPoster.link = posterLink;
					}
				}
				resintroXMLinfo(posterLink);
				break;
			default:
				break;
			}
		}
	};

	/**
	 * 百度云相关
	 */
	boolean isInstall = true;
}
