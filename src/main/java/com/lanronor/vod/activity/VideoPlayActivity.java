/*
 * Plays one episode after another in a fullscreen video view, either the URLs of a sports list
 * directly or an album's episodes through their play XML. For an album, playEpisode starts
 * GetPlayTask, which reads the play XML in the background and falls back through the other
 * sources. Message 1006 then chooses a web page, a script that hands back addresses as PLAY_START,
 * or direct play of one segment. Completion moves on to the next segment and then to the next
 * episode, and a once-a-second SEEKTO_CHECKTIME poll updates the OSD and skips the end of the
 * video. The menu helpers report back through mHandler codes 3, 10, 11 and 12, and finish always
 * returns the resume point.
 */
package com.lanronor.vod.activity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lanronor.vod.R;
import com.lanronor.vod.js.JsonData;
import com.lanronor.vod.js.WebClient;
import com.lanronor.vod.ottxml.Addrlist;
import com.lanronor.vod.qm.Video_Data;
import com.lanronor.vod.uimanager.VideoPlayHdtype;
import com.lanronor.vod.uimanager.VideoPlayIntro;
import com.lanronor.vod.uimanager.VideoPlayKeySound;
import com.lanronor.vod.uimanager.VideoPlayScale;
import com.lanronor.vod.uimanager.VideoPlaySectorInfo;
import com.lanronor.vod.uimanager.VideoPlaySectorSwitch;
import com.lanronor.vod.uimanager.VideoPlaySetTime;
import com.lanronor.vod.uimanager.VideoPlaySourceSwitch;
import com.lanronor.vod.uimanager.VideoPlayUpDown;
import com.lanronor.vod.uimanager.VideoPlayXml;
import com.lanronor.vod.utils.Common;
import com.lanronor.vod.utils.Constant;
import com.lanronor.vod.utils.Log;
import com.lanronor.vod.view.ErrorDialog;
import com.lanronor.vod.view.HimediaVideoView;
import com.lanronor.vod.view.IntroData;
import com.lanronor.vod.view.MySeekBar;
import com.lanronor.vod.view.VideoAlbumTask;
import com.lanronor.vod.view.VideoData;
import com.lanronor.vod.view.VideoVolume;
import com.lanronor.vod.view.oklistDialog;
import com.lanronor.vod.webview.GetPlayXmltask;
import com.lanronor.vod.xmlclass.AlbumInfo;
import com.lanronor.vod.xmlclass.nodeintroInfo;
import com.lanronor.vod.xmlclass.playxmlInfo;
import com.lanronor.vod.xmlclass.playxmlLink;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * The player. It plays episode `series` (1-based) of the album's source `source` from `rectm` ms
 * of link `reclink`, or, from the match screen, the `video_url` of entry `series` of `videoList`.
 * On leaving it returns Constant.VIDEORESULT with totaltime, recseries, reclink, site and source.
 */
public class VideoPlayActivity extends BaseActivity {
	private static final String TAG = "VideoPlayActivity";
	/**
	 * Private message codes; they share mHandler with 3, 10, 11, 12, 1004, 1006, 1007 and the
	 * Constant and Common codes, so a new code must not reuse any of these.
	 */
	private static final int HIDE_OSD = 1;
	private static final int HIDE_VOLUME = 2;

	private HimediaVideoView videoView = null;
	private ProgressBar loading = null;
	private TextView chinfo = null;
	private ImageView volumeImage = null;
	private View osd = null;
	private TextView osd_title = null;
	private ImageView osd_play = null;
	private TextView osd_time = null;
	private MySeekBar osd_seekbar = null;
	private TextView osd_total = null;
	private View menuView = null;
	private LinearLayout VideoIntro = null;
	private GridView player_menu_grid = null;
	private TextView player_menu_sector_tv = null;
	private TextView player_menu_source_tv = null;
	private TextView player_menu_disp_tv = null;
	private TextView player_menu_sclar_tv = null;
	private TextView player_menu_starttime_tv = null;
	private TextView player_menu_endtime_tv = null;

	private AlbumInfo m_playlist = null;
	/**
	 * A non-null list switches the player to sports mode.
	 */
	private ArrayList<Video_Data> videoDataList = null;
	private boolean Sport_modle = false;
	/**
	 * 1-based episode number; in sports mode, entry m_currentIndex - 1 of videoDataList.
	 */
	private int m_currentIndex = 1;
	/**
	 * Episode count for the "next" bound: the list size in sports mode, otherwise the channels of
	 * currentSource, counted again when each play XML arrives.
	 */
	private int m_totleIndex = 0;
	private int sectorIndex = 1;// 菜单选中的集数，消息10时播放
	/**
	 * Index into MediaDisplay.medialist; it is also returned as "source" and used to look up
	 * "site".
	 */
	private int currentSource = 0;
	/**
	 * Path link of currentSource that GetPlayTask reads the play XML from; message 12 replaces it.
	 */
	private String currentUrl = null;
	/**
	 * Used once in onPrepared and then set to 0, so later segments start at their beginning.
	 */
	private int m_booktime = 0;// 开始播放的位置(毫秒)
	/**
	 * 0-based segment within the episode; completion steps through the segments before moving to
	 * the next episode.
	 */
	private int linkPosition = 0;// 当前分段
	private int videoScale = 0;

	private VideoData videoData = new VideoData();
	private VideoPlayXml playXml = null;
	private Common common = null;
	private AudioManager audioManager = null;
	/**
	 * Only the latest task counts; playEpisode cancels the one before it.
	 */
	private GetPlayTask playTask = null;
	private WebClient webClient = null;
	/**
	 * Kept so a second error does not stack another dialog over the first.
	 */
	private Dialog errorDialog = null;
	private VideoPlaySectorSwitch sectorSwitch = null;
	private VideoPlaySourceSwitch sourceSwitch = null;
	private VideoPlayHdtype hdtypeSwitch = null;
	private VideoPlayScale playScale = null;
	private VideoPlaySetTime startTimeSet = null;
	private VideoPlaySetTime endTimeSet = null;
	private VideoPlayUpDown upDown = null;
	private VideoPlayKeySound keySound = null;
	private VideoPlayIntro playIntro = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, or the window feature is rejected.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.video_play_activity);
		Constant.setContext(getApplicationContext());
		playXml = new VideoPlayXml(this);
		common = new Common(this, this, 0);
		audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
		// Extras come first because the helpers in findViews take m_playlist, and findViews comes
		// before playEpisode because playEpisode uses the views.
		getIntentExtra();
		findViews();
		playEpisode();
	}

	@SuppressWarnings("unchecked")
	private void getIntentExtra() {
		m_playlist = (AlbumInfo) getIntent().getSerializableExtra("album");
		videoDataList = (ArrayList<Video_Data>) getIntent().getSerializableExtra("videoList");
		Sport_modle = videoDataList != null;
		m_currentIndex = getIntent().getIntExtra("series", 1);
		m_booktime = getIntent().getIntExtra("rectm", 0);
		linkPosition = getIntent().getIntExtra("reclink", 0);
		currentSource = getIntent().getIntExtra("source", 0);
		currentUrl = getIntent().getStringExtra("currenturl");
		IntroData.albumsrcname(m_playlist);
		if (Sport_modle) {
			m_totleIndex = videoDataList.size();
		} else {
			m_totleIndex = VideoData.GetChannelnum(m_playlist, currentSource);
		}
	}

	private void findViews() {
		videoView = (HimediaVideoView) findViewById(R.id.video_play_view);
		loading = (ProgressBar) findViewById(R.id.video_play_loading);
		chinfo = (TextView) findViewById(R.id.video_play_chinfo);
		volumeImage = (ImageView) findViewById(R.id.video_play_volume);
		osd = findViewById(R.id.video_play_osd);
		osd_title = (TextView) findViewById(R.id.video_play_osd_title);
		osd_play = (ImageView) findViewById(R.id.video_play_osd_play);
		osd_time = (TextView) findViewById(R.id.video_play_osd_time);
		osd_seekbar = (MySeekBar) findViewById(R.id.video_play_osd_seekbar);
		osd_total = (TextView) findViewById(R.id.video_play_osd_total);
		menuView = findViewById(R.id.video_play_menu);
		VideoIntro = (LinearLayout) findViewById(R.id.player_menu_juji);
		player_menu_grid = (GridView) findViewById(R.id.player_menu_grid);
		player_menu_sector_tv = (TextView) findViewById(R.id.player_menu_sector_tv);
		player_menu_source_tv = (TextView) findViewById(R.id.player_menu_source_tv);
		player_menu_disp_tv = (TextView) findViewById(R.id.player_menu_disp_tv);
		player_menu_sclar_tv = (TextView) findViewById(R.id.player_menu_sclar_tv);
		player_menu_starttime_tv = (TextView) findViewById(R.id.player_menu_starttime_tv);
		player_menu_endtime_tv = (TextView) findViewById(R.id.player_menu_endtime_tv);

		int[] rows = { R.id.player_menu_sector, R.id.player_menu_list, R.id.player_menu_source,
				R.id.player_menu_disp, R.id.player_menu_sclar, R.id.player_menu_starttime,
				R.id.player_menu_endtime, R.id.player_menu_updown, R.id.player_menu_keysound,
				R.id.player_menu_intro };
		for (int id : rows) {
			findViewById(id).setOnKeyListener(menuOnKeyListener);
			findViewById(id).setOnClickListener(menuOnClickListener);
		}

		DisplayMetrics dm = getResources().getDisplayMetrics();
		// Read before playScale is built, because the scale helper is given it.
		videoScale = playXml.getData("video_play", "video_scale");
		hdtypeSwitch = new VideoPlayHdtype(this, m_playlist, mHandler, chinfo);
		playScale = new VideoPlayScale(this, mHandler, player_menu_sclar_tv, videoScale, videoView,
				dm.widthPixels, dm.heightPixels);
		// one per row, each with its own clear dialog
		startTimeSet = new VideoPlaySetTime(this, player_menu_starttime_tv, player_menu_endtime_tv);
		endTimeSet = new VideoPlaySetTime(this, player_menu_starttime_tv, player_menu_endtime_tv);
		TextView player_menu_updown_tv = (TextView) findViewById(R.id.player_menu_updown_tv);
		TextView player_menu_keysound_tv = (TextView) findViewById(R.id.player_menu_keysound_tv);
		upDown = new VideoPlayUpDown(this, m_playlist, mHandler, player_menu_updown_tv, playXml.getUpdownKey());
		keySound = new VideoPlayKeySound(this, m_playlist, mHandler, player_menu_keysound_tv, playXml.getKeySound());
		// stored 0 is 上下键选集 and 按键音开启, as in SystemSet
		player_menu_updown_tv.setText(getString(playXml.getUpdownKey() == 0 ? R.string.video_keyset1 : R.string.video_keyset0));
		player_menu_keysound_tv.setText(getString(playXml.getKeySound() == 0 ? R.string.systemset_open : R.string.systemset_close));
		playIntro = new VideoPlayIntro(this, m_playlist);

		videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
			@Override
			public void onPrepared(MediaPlayer mp) {
				// The preparation finished in time, so the 120 s timeout set by playEpisode is
				// cancelled.
				mHandler.removeMessages(Constant.NETTIMEOUT);
				loading.setVisibility(View.GONE);
				Common.setDuration(videoView.getDuration());
				// 续播位置，否则从头播时跳过片头
				if (m_booktime > 0) {
					videoView.seekTo(m_booktime);
					m_booktime = 0;
				} else if (linkPosition == 0 && playXml.getStarttime() > 0) {
					videoView.seekTo(VideoData.GetTime(playXml.getStarttime()));
				}
				playScale.setVideoScale(videoScale);
				// The seek bar counts in the same milliseconds the poll sets as progress.
				osd_seekbar.setMax(videoView.getDuration());
				showOsd();
				// Starts the once-a-second poll that the playUrl and playEpisode calls stop again.
				mHandler.sendEmptyMessage(Common.SEEKTO_CHECKTIME);
			}
		});
		videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {
				// 分段依次播放，最后一段播完换下一集
				if (!Sport_modle && linkPosition + 1 < VideoData.GettotalLink(m_playlist)) {
					linkPosition++;
					playLink();
				} else {
					nextEpisode();
				}
			}
		});
		videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
			@Override
			public boolean onError(MediaPlayer mp, int what, int extra) {
				Log.e(TAG, "onError what=" + what + " extra=" + extra);
				// Returning true marks the error as handled, so the player does not also report
				// completion; message 1004 shows a dialog that finishes the activity.
				mHandler.sendEmptyMessage(1004);
				return true;
			}
		});
	}

	/**
	 * Plays m_currentIndex: a sports video at once, an album episode after its play XML is read.
	 */
	private void playEpisode() {
		// Each episode gets a fresh 120 s timeout, which is cleared in onPrepared or by showError.
		mHandler.removeMessages(Common.SEEKTO_CHECKTIME);
		mHandler.removeMessages(Constant.NETTIMEOUT);
		mHandler.sendEmptyMessageDelayed(Constant.NETTIMEOUT, 120000L);
		videoView.stopPlayback();
		loading.setVisibility(View.VISIBLE);
		showOsd();
		if (Sport_modle) {
			playUrl(videoDataList.get(m_currentIndex - 1).getVideo_url());
		} else {
			if (playTask != null) {
				// A cancelled AsyncTask never gets onPostExecute, so a late result for the old
				// episode cannot replace the new one.
				playTask.cancel(false);
			}
			playTask = new GetPlayTask(m_currentIndex, currentSource, currentUrl);
			playTask.execute();
		}
	}

	private void playLink() {
		// An index past the end, for example after a switch to a quality with fewer segments,
		// wraps to segment 0 and drops the resume time.
		if (linkPosition >= VideoData.GettotalLink(m_playlist)) {
			linkPosition = 0;
			m_booktime = 0;
		}
		playUrl(VideoData.GetMutilLink(m_playlist, linkPosition));
	}

	private void playUrl(String url) {
		Log.i(TAG, "playUrl=" + url);
		mHandler.removeMessages(Common.SEEKTO_CHECKTIME);
		loading.setVisibility(View.VISIBLE);
		videoView.setVideoPath(url);
		videoView.start();
	}

	private void nextEpisode() {
		// After the last episode the activity finishes, which hands back the resume point.
		if (m_currentIndex < m_totleIndex) {
			m_currentIndex++;
			linkPosition = 0;
			m_booktime = 0;
			playEpisode();
		} else {
			finish();
		}
	}

	/**
	 * A web page goes to VideoPlayWebview, which reads the same play XML again through
	 * GetPlayXmltask.
	 */
	private void startWebview() {
		Intent intent = new Intent(this, VideoPlayWebview.class);
		// The web player gets the same album, episode and source so it can read the play XML
		// again.
		intent.putExtra("weburl", m_playlist.Playxml.weburl);
		intent.putExtra("album", m_playlist);
		intent.putExtra("series", m_currentIndex);
		intent.putExtra("source", currentSource);
		intent.putExtra("currenturl", currentUrl);
		startActivity(intent);
		// This player closes, so the web player stands in its place and this one's result is set
		// now.
		finish();
	}

	/**
	 * Play mode 1: the script page gets the play XML's address (getLiveUrl) and hands back the
	 * real addresses through playFinalUri, which WebClient sends here as 1016.
	 */
	private void runScript() {
		// Built once and reused for later episodes; the script's addresses come back to mHandler.
		if (webClient == null) {
			webClient = new WebClient(this);
			webClient.initWebView();
			webClient.SetvideoView(mHandler);
		}
		// The script always gets segment 0 of the play XML as its starting address.
		WebClient.SetvideoUrl(VideoData.GetMutilLink(m_playlist, 0));
		webClient.runJs();
	}

	/**
	 * Reads the play XML of one episode in the background. An empty one makes it try the other
	 * sources in turn.
	 */
	class GetPlayTask extends AsyncTask<String, String, playxmlInfo> {
		int index;
		int source;
		String url;

		GetPlayTask(int currentIndex, int current_Source, String current_Url) {
			index = currentIndex;
			source = current_Source;
			url = current_Url;
		}

		@Override
		protected playxmlInfo doInBackground(String... params) {
			try {
				// The episode list is loaded here when the album came without one.
				if (m_playlist.Nodeintro == null || m_playlist.Nodeintro.size() == 0) {
					m_playlist.Nodeintro = GetNodeintro();
				}
				playxmlInfo playxml = GetPlayxml(url, source);
				int num = m_playlist.MediaDisplay.medialist.size();
				// Tries the other sources in ring order and stops at the first non-empty XML: with
				// 3 sources and source 1 it tries 2, then 0.
				for (int i = 1; i < num && GetPlayXmltask.isEmpty(playxml); i++) {
					int tmp_source = (source + i) % num;
					String tmp_url = m_playlist.MediaDisplay.medialist.get(tmp_source).link;
					playxml = GetPlayxml(tmp_url, tmp_source);
					if (!GetPlayXmltask.isEmpty(playxml)) {
						// Records the source that answered, so onPostExecute can tell a fallback
						// from the chosen source.
						source = tmp_source;
						url = tmp_url;
					}
				}
				if (GetPlayXmltask.isEmpty(playxml)) {
					return null;
				}
				return playxml;
			} catch (Exception e) {
				e.printStackTrace();
				return null;
			}
		}

		private playxmlInfo GetPlayxml(String pathurl, int tmp_source) {
			return VideoAlbumTask.playXML(VideoAlbumTask.Geturl(m_playlist, pathurl, index, tmp_source));
		}

		@Override
		protected void onPostExecute(playxmlInfo playxml) {
			if (playxml == null) {
				// No source gave a play XML, so the no-address dialog is shown.
				mHandler.sendEmptyMessage(1004);
				return;
			}
			if (source != currentSource) {
				currentSource = source;
				currentUrl = url;
				// Message 1007 refreshes the menu's source and quality texts for the fallback
				// source.
				mHandler.sendEmptyMessage(1007);
			}
			// Playxml must be replaced before GetType and message 1006, which both read it.
			m_playlist.Playxml = playxml;
			VideoAlbumTask.GetType(m_playlist, currentSource);
			mHandler.sendEmptyMessage(1006);
		}
	}

	/**
	 * The album's episode list (ni_link), once for each source as the detail page keeps it.
	 */
	private List<nodeintroInfo> GetNodeintro() {
		nodeintroInfo nodeintro = VideoAlbumTask.nodeintroXML(m_playlist.MediaDisplay.ni_link);
		List<nodeintroInfo> nodelist = new ArrayList<nodeintroInfo>();
		for (int i = 0; i < m_playlist.MediaDisplay.medialist.size(); i++) {
			// The same downloaded object fills every source's slot.
			nodelist.add(nodeintro);
		}
		return nodelist;
	}

	private void showOsd() {
		if (Sport_modle) {
			osd_title.setText(videoDataList.get(m_currentIndex - 1).getTitle());
		} else if (Constant.isMovie) {
			osd_title.setText(Constant.ProgName);
		} else {
			osd_title.setText(Constant.ProgName + " "
					+ VideoData.GetnodeIndex(m_playlist, m_currentIndex, currentSource));
		}
		videoData.bottomShow(videoView, osd_play);
		osd.setVisibility(View.VISIBLE);
		// Each show moves the hide 5 s past the latest key press.
		mHandler.removeMessages(HIDE_OSD);
		mHandler.sendEmptyMessageDelayed(HIDE_OSD, 5000);
	}

	private void showVolume() {
		volumeImage.setImageResource(VideoVolume.volumePic[VideoVolume.Getvolume(audioManager)]);
		volumeImage.setVisibility(View.VISIBLE);
		mHandler.removeMessages(HIDE_VOLUME);
		mHandler.sendEmptyMessageDelayed(HIDE_VOLUME, 3000);
	}

	private void showMenu() {
		// The episode row starts from the episode now playing.
		sectorIndex = m_currentIndex;
		// The helpers are rebuilt each time the menu opens, so they see the current episode and
		// source.
		sectorSwitch = new VideoPlaySectorSwitch(this, m_playlist, mHandler, m_currentIndex,
				m_totleIndex, currentSource, player_menu_sector_tv, player_menu_grid, menuView, VideoIntro);
		sourceSwitch = new VideoPlaySourceSwitch(this, m_playlist, mHandler, currentSource, chinfo);
		setSectorText();
		videoData.setMenuSource(this, menuView, m_playlist, currentSource, player_menu_source_tv);
		videoData.setMenuDisp(this, menuView, m_playlist, currentSource, player_menu_disp_tv);
		videoData.setMenuSclar(this, menuView, videoScale, player_menu_sclar_tv);
		videoData.setSelectTime(this, player_menu_starttime_tv, player_menu_endtime_tv);
		VideoIntro.setVisibility(View.GONE);
		menuView.setVisibility(View.VISIBLE);
		findViewById(R.id.player_menu_sector).requestFocus();
	}

	private void hideMenu() {
		VideoIntro.setVisibility(View.GONE);
		menuView.setVisibility(View.GONE);
	}

	private void setSectorText() {
		try {
			player_menu_sector_tv.setText(VideoData.Getnodelist(m_playlist, m_currentIndex, currentSource));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void showSourceList() {
		List<String> list = new ArrayList<String>();
		for (int i = 0; i < VideoData.Gettotalsource(m_playlist); i++) {
			list.add(VideoData.Getsourcetitle(m_playlist, i));
		}
		oklistDialog dialog = new oklistDialog(this, mHandler, 0);
		dialog.setListData(list);
		dialog.setListSelect(currentSource);
		dialog.show();
	}

	private void showError(String msg) {
		mHandler.removeMessages(Constant.NETTIMEOUT);
		loading.setVisibility(View.GONE);
		// An open dialog absorbs later errors; OK finishes the activity, and setCancelable(false)
		// keeps back from dismissing it without finishing.
		if (errorDialog != null && errorDialog.isShowing()) {
			return;
		}
		errorDialog = new ErrorDialog(this, getString(R.string.intro_notes), msg,
				getString(R.string.OK), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						finish();
					}
				}, null, null);
		errorDialog.setCancelable(false);
		errorDialog.show();
	}

	/**
	 * LEFT and RIGHT on a menu row change its setting.
	 */
	private View.OnKeyListener menuOnKeyListener = new View.OnKeyListener() {
		@Override
		public boolean onKey(View v, int keyCode, KeyEvent event) {
			// Only key-down LEFT and RIGHT change settings; every other key goes on to the row's
			// default handling.
			if (event.getAction() != KeyEvent.ACTION_DOWN
					|| (keyCode != KeyEvent.KEYCODE_DPAD_LEFT && keyCode != KeyEvent.KEYCODE_DPAD_RIGHT)) {
				return false;
			}
			int turn = keyCode == KeyEvent.KEYCODE_DPAD_RIGHT ? 1 : -1;
			switch (v.getId()) {
			case R.id.player_menu_sector:
				// Only moves the highlighted episode; playback changes when message 10 arrives.
				sectorIndex = sectorSwitch.IndexDisp(turn);
				break;
			case R.id.player_menu_source:
				int source = sourceSwitch.yellowSet(turn);
				if (source != currentSource) {
					currentSource = source;
					sourceSwitch.UpdateUI();
				}
				break;
			case R.id.player_menu_disp:
				hdtypeSwitch.yellowDisp(turn);
				break;
			case R.id.player_menu_sclar:
				videoScale = playScale.greenSet(turn == 1 ? "right" : "left");
				break;
			case R.id.player_menu_starttime:
				// -1 clears the start-time setting; endTimeSet below passes 1 for the end time.
				startTimeSet.Cleartime(-1);
				break;
			case R.id.player_menu_endtime:
				endTimeSet.Cleartime(1);
				break;
			case R.id.player_menu_updown:
				upDown.Indexupdown(turn);
				break;
			case R.id.player_menu_keysound:
				keySound.Indexkeysound(turn);
				break;
			default:
				// Rows with no left/right setting, such as the list and intro rows, pass the key
				// on.
				return false;
			}
			return true;
		}
	};

	private View.OnClickListener menuOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.player_menu_sector:
				new VideoPlaySectorInfo(VideoPlayActivity.this, m_playlist, m_currentIndex,
						m_totleIndex, currentSource, videoDataList, Sport_modle).showsectorInfo();
				break;
			case R.id.player_menu_list:
				sectorSwitch.ShowTVSeriesListWidget();
				VideoIntro.setVisibility(View.VISIBLE);
				// Makes DOWN from the episode row lead into the episode grid that was just shown.
				findViewById(R.id.player_menu_sector).setNextFocusDownId(R.id.player_menu_grid);
				player_menu_grid.requestFocus();
				break;
			case R.id.player_menu_source:
				showSourceList();
				break;
			case R.id.player_menu_starttime:
				startTimeSet.Indextime(-1);
				break;
			case R.id.player_menu_endtime:
				endTimeSet.Indextime(1);
				break;
			case R.id.player_menu_intro:
				playIntro.showProgramInfo();
				break;
			default:
				break;
			}
		}
	};

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// While the menu is open, BACK and MENU only close it, and other keys go to the default
		// handling.
		if (menuView.getVisibility() == View.VISIBLE) {
			if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_MENU) {
				hideMenu();
				return true;
			}
			return super.onKeyDown(keyCode, event);
		}
		switch (keyCode) {
		case KeyEvent.KEYCODE_MENU:
			showMenu();
			return true;
		case KeyEvent.KEYCODE_DPAD_CENTER:
		case KeyEvent.KEYCODE_ENTER:
			if (videoView.isPlaying()) {
				videoView.pause();
			} else {
				videoView.start();
			}
			showOsd();
			return true;
		case KeyEvent.KEYCODE_DPAD_LEFT:
		case KeyEvent.KEYCODE_DPAD_RIGHT:
			// The seek is clamped at 0 but not at the duration.
			int step = keyCode == KeyEvent.KEYCODE_DPAD_RIGHT ? common.getStep() : -common.getStep();
			videoView.seekTo(Math.max(videoView.getCurrentPosition() + step, 0));
			showOsd();
			return true;
		case KeyEvent.KEYCODE_DPAD_UP:
		case KeyEvent.KEYCODE_DPAD_DOWN:
			// 上下键方式 0 换集，1 调音量
			if (playXml.getUpdownKey() == 0) {
				// With the default up/down mode, UP on episode 3 asks GetIndex for the episode
				// before it, and message 10 plays the result.
				sectorIndex = VideoData.GetIndex(keyCode == KeyEvent.KEYCODE_DPAD_UP ? -1 : 1,
						m_currentIndex, m_totleIndex);
				mHandler.sendEmptyMessage(10);
				return true;
			}
			// Turns UP and DOWN into the volume keys so the cases below handle them.
			keyCode = keyCode == KeyEvent.KEYCODE_DPAD_UP ? KeyEvent.KEYCODE_VOLUME_UP
					: KeyEvent.KEYCODE_VOLUME_DOWN;
			// fall through
		case KeyEvent.KEYCODE_VOLUME_UP:
		case KeyEvent.KEYCODE_VOLUME_DOWN:
			if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
				VideoVolume.HisiMute(audioManager);
				audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_RAISE, 0);
			} else {
				audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_LOWER, 0);
			}
			showVolume();
			return true;
		default:
			break;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Every way out hands the detail page where to resume.
	 */
	@Override
	public void finish() {
		Intent data = new Intent();
		// Also runs when the error dialog or the last episode ends playback, so the result is set
		// on every exit.
		data.putExtra("totaltime", videoView.getCurrentPosition());
		data.putExtra("recseries", m_currentIndex);
		data.putExtra("reclink", linkPosition);
		int site = 0;
		try {
			// A missing or non-numeric netid leaves site at 0.
			site = Integer.parseInt(m_playlist.MediaDisplay.medialist.get(currentSource).netid);
		} catch (Exception e) {
		}
		data.putExtra("site", site);
		data.putExtra("source", currentSource);
		// The result code is Constant.VIDEORESULT, not RESULT_OK, so the caller must test that
		// code.
		setResult(Constant.VIDEORESULT, data);
		super.finish();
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
		// Nothing restarts playback in onResume, so the video stays paused until ENTER or CENTER
		// is pressed.
		videoView.pause();
	}

	@Override
	protected void onDestroy() {
		// Clears every queued message, including the poll and the timeout, so none runs after
		// destroy.
		mHandler.removeCallbacksAndMessages(null);
		if (playTask != null) {
			playTask.cancel(false);
		}
		if (webClient != null) {
			webClient.SetvideoView(null);
		}
		videoView.stopPlayback();
		super.onDestroy();
	}

	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case HIDE_OSD:
				osd.setVisibility(View.GONE);
				break;
			case HIDE_VOLUME:
				volumeImage.setVisibility(View.GONE);
				break;
			// The source dialog reports the chosen row; a new helper is built only for a different
			// source.
			case 3:// 片源列表选中
				int position = msg.getData().getInt("list_position");
				if (position != currentSource) {
					currentSource = position;
					sourceSwitch = new VideoPlaySourceSwitch(VideoPlayActivity.this, m_playlist,
							mHandler, currentSource, chinfo);
					sourceSwitch.UpdateUI();
				}
				break;
			case 10:// 换集：选集列表带 flag/Index，左右键与上下键用 sectorIndex
				mHandler.removeMessages(10);
				// Flag 1 marks a pick in the episode grid, which carries its own Index and closes
				// the menu; LEFT/RIGHT and UP/DOWN use sectorIndex as it stands.
				if (msg.getData().getInt("flag") == 1) {
					sectorIndex = msg.getData().getInt("Index");
					hideMenu();
				}
				// Picking the episode already playing does nothing.
				if (sectorIndex != m_currentIndex) {
					m_currentIndex = sectorIndex;
					linkPosition = 0;
					m_booktime = 0;
					setSectorText();
					playEpisode();
				}
				break;
			case 11:// 换清晰度 Constant.Hdtype，从当前位置续播
				mHandler.removeMessages(11);
				// Keeps the current Playxml and replays the same segment in the new
				// Constant.Hdtype from the current position.
				m_booktime = videoView.getCurrentPosition();
				playLink();
				break;
			case 12:// 换片源 currentSource，从当前位置续播
				mHandler.removeMessages(12);
				m_booktime = videoView.getCurrentPosition();
				// Takes the new source's link and reads its play XML again; onPrepared seeks to
				// the saved position.
				currentUrl = m_playlist.MediaDisplay.medialist.get(currentSource).link;
				playEpisode();
				break;
			case Constant.MENU_UPDATE_SCALE:
				videoData.setMenuSclar(VideoPlayActivity.this, menuView, videoScale, player_menu_sclar_tv);
				break;
			case Constant.MENU_UPDATE_SOURCE:
				videoData.setMenuSource(VideoPlayActivity.this, menuView, m_playlist, currentSource, player_menu_source_tv);
				break;
			case Constant.MENU_UPDATE_DISP:
				videoData.setMenuDisp(VideoPlayActivity.this, menuView, m_playlist, currentSource, player_menu_disp_tv);
				break;
			case 1004:// 没有播放地址或播放出错
				showError(getString(R.string.player_noaddress));
				break;
			case 1006:// 播放XML已取得
				// Counts the episodes again for the source that answered, which may be a fallback.
				m_totleIndex = VideoData.GetChannelnum(m_playlist, currentSource);
				// A quality index from an earlier album may be out of range: Hdtype 2 with only
				// qualities 0 and 1 becomes 0.
				if (Constant.Hdtype >= VideoData.Gettotalhdtype(m_playlist)) {
					Constant.Hdtype = 0;
				}
				// A web page takes priority over a script play mode, and direct play comes last.
				if (m_playlist.Playxml.weburl != null && m_playlist.Playxml.weburl.length() > 0) {
					startWebview();
				} else if (Constant.Playmode_1.equals(m_playlist.Playxml.playmode)) {
					runScript();
				} else {
					playLink();
				}
				break;
			case 1007:// 正在播放的片源或清晰度变了
				videoData.setMenuSource(VideoPlayActivity.this, menuView, m_playlist, currentSource, player_menu_source_tv);
				videoData.setMenuDisp(VideoPlayActivity.this, menuView, m_playlist, currentSource, player_menu_disp_tv);
				break;
			case Common.CLOSEPROG:
				chinfo.setVisibility(View.GONE);
				hideMenu();
				break;
			case Common.PLAY_START:// 脚本解析出的地址代替播放XML的地址
				JsonData playadd = (JsonData) msg.getData().getSerializable("playadd");
				// Replaces the play XML's list: each address group becomes one quality, whose
				// items become its segments.
				m_playlist.Playxml.listinfo = new ArrayList<playxmlLink>();
				for (Addrlist addr : playadd.itemslist) {
					playxmlLink link = new playxmlLink();
					link.hdtypename = addr.getTypeName();
					link.link.addAll(addr.getAllItems());
					m_playlist.Playxml.listinfo.add(link);
				}
				if (Constant.Hdtype >= VideoData.Gettotalhdtype(m_playlist)) {
					Constant.Hdtype = 0;
				}
				playLink();
				break;
			case Constant.NETTIMEOUT:
				showError(getString(R.string.player_timeout));
				break;
			case Common.SEEKTO_CHECKTIME:// 每秒更新进度，到片尾时间换下一集
				int current = videoView.getCurrentPosition();
				int duration = videoView.getDuration();
				osd_seekbar.setProgress(current);
				osd_time.setText(VideoData.getTimeFormatValue(current));
				osd_total.setText(VideoData.getTimeFormatValue(duration));
				videoData.bottomShow(videoView, osd_play);
				int endtime = VideoData.GetTime(playXml.getEndtime());
				// Only during the last segment: with endtime 60000 and duration 2700000, reaching
				// 2640000 moves to the next episode, and the break stops this poll.
				if (endtime > 0 && current >= duration - endtime
						&& (Sport_modle || linkPosition + 1 >= VideoData.GettotalLink(m_playlist))) {
					nextEpisode();
					break;
				}
				// Runs again in 1 s; the removeMessages calls in playUrl and playEpisode stop the
				// loop.
				mHandler.sendEmptyMessageDelayed(Common.SEEKTO_CHECKTIME, 1000);
				break;
			default:
				break;
			}
		}
	};
}
