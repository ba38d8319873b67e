/*
 * Runs the home screen of a TV video-on-demand app. It first shows a boot ad over a horizontally
 * scrolling row of 13 tiles plus a sliding category menu, then fills the tiles from a home-menu
 * XML. The XML is painted first from the copy cached under "oldxmlstring" and then fetched from
 * the server once GetnewUrl reports back to initHandler with VODGETURLOK. The three history-style
 * tiles instead show the newest poster from local favorites, zhuiju and play-record tables, loaded
 * by initDataTask on resume and when update broadcasts arrive. Three handlers (adHandler,
 * initHandler, viewHandler) carry the timed steps. Background threads and the main thread share
 * tjinfo, cateinfo and the load flags.
 */
package com.lanronor.vod.activity;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.ContentUris;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.View.OnKeyListener;
import android.view.Window;
import android.view.WindowManager.LayoutParams;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ott.dispatch_url.DomainUtils;
import com.lanronor.vod.R;
import com.lanronor.vod.ad.AdItemUiInterface;
import com.lanronor.vod.ad.AdSupport;
import com.lanronor.vod.ad.BaiDuAD;
import com.lanronor.vod.ad.DatabaseUtils;
import com.lanronor.vod.ad.MotionADClick;
import com.lanronor.vod.database.FavDBHelper;
import com.lanronor.vod.database.PlayRecDBHelper;
import com.lanronor.vod.database.ZhuiJuDBHelper;
import com.lanronor.vod.effect.ScaleAnimEffect;
import com.lanronor.vod.home.DataContent;
import com.lanronor.vod.home.HttpUtils;
import com.lanronor.vod.home.LatestRecommend;
import com.lanronor.vod.home.ReadXMLUtils;
import com.lanronor.vod.uploader.GetnewUrl;
import com.lanronor.vod.utils.AfinalLoaderBmUtil;
import com.lanronor.vod.utils.BitmapUtil;
import com.lanronor.vod.utils.Common;
import com.lanronor.vod.utils.ConfiguRation;
import com.lanronor.vod.utils.Constant;
import com.lanronor.vod.utils.Details;
import com.lanronor.vod.utils.Downapk;
import com.lanronor.vod.utils.FileUtil_Ott;
import com.lanronor.vod.utils.MyApp;
import com.lanronor.vod.view.CommonToast;
import com.lanronor.vod.view.ErrorDialog;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

import net.tsz.afinal.FinalBitmapHome;

/**
 * Serves as the click and focus listener for every tile and menu button; onClick and onFocusChange
 * branch on the view id, so any new tile needs a case in both.
 */
public class OttVodHomeUI extends BaseActivity implements OnClickListener,
        OnFocusChangeListener {
    protected static final String TAG = "OttVodHomeUI";

    private NetStatReceiver netStatReceiver;

    /**
     * Guards the two-press exit: the first back press sets it and a Timer clears it 2000 ms later.
     * Being static, it survives a recreated instance.
     */
    private static Boolean isExit = false;
    /**
     * This class only ever sets it to true, in onCreate.
     */
    public static boolean openHomeUI = false;

    private DataContent datacontent;

    private HorizontalScrollView hsScrollView;
    private TextView mSystemDate, mSystemTime, mSystemWeek;
    /**
     * These arrays share one index per tile position 0 to 12. fls holds the frames raised on
     * focus, typeLogs the focusable views, backGrounds the highlight shown while focused, tvs the
     * captions and mBg a second image scaled together with the tile.
     */
    private FrameLayout fls[] = new FrameLayout[13];
    private View typeLogs[] = new View[13];
    private ImageView backGrounds[] = new ImageView[13];
    private TextView tvs[] = new TextView[13];
    /**
     * These entries are the same views as typeLogs 11, 10 and 9, so the local-database posters
     * land on those tiles and updateData2 must skip painting them.
     */
    private ImageView mPost[] = new ImageView[3];// 追剧，收藏，历史；
    private ImageView mBg[] = new ImageView[13];

    /**
     * tjinfo is indexed by tile position when painting and when clicking. cateinfo is only
     * null-checked. Both are replaced whenever XML is parsed, and null means no data is loaded
     * yet.
     */
    private ArrayList<LatestRecommend> tjinfo;
    private ArrayList<LatestRecommend> cateinfo;
    private ImageView btn_search = null;

    private FinalBitmapHome finalBitmap; // finalBitmap的使用

    ScaleAnimEffect animEffect = new ScaleAnimEffect();// 申明特效类

    private ConfiguRation cf;

    /**
     * Seconds the boot ad stays up. adHandler clamps it to 1..15 and uses 0 for anything else.
     */
    private int BOOT_TIME = 0;
    /**
     * Wall-clock time when the boot ad was shown, compared against BOOT_TIME by the once-a-second
     * timer.
     */
    private long startBootTime;
    /**
     * Becomes true once the boot ad is closed. Both the timer thread and closeAD set it, so the
     * close message is posted only once.
     */
    private boolean adClose = false;

    private static final int BOOT_TIME_MIN = 0;
    private static final int BOOT_TIME_MAX = 15;

    /**
     * What codes on initHandler: CHECKBOOTTIME starts the ad timer and CLOSEAD hides the ad on the
     * main thread.
     */
    private static final int CHECKBOOTTIME = 1;
    private static final int CLOSEAD = 2;

    private AdSupport adSupport;
    private ImageView bootImageView;

    private BaiDuAD duAD;
    private RelativeLayout latest_layout = null;
    private RelativeLayout latest_daoying = null;
    private LinearLayout home_time = null;

    //配置菜单
    private TextView menu_txt;
    private LinearLayout home_menu = null;
    private Button menuButtons[] = new Button[7];

    //数据库的使用1_begin
    private static UriMatcher uriMatcher;
    /**
     * The same code 1001 means "refresh posters and fetch XML" on initHandler, but "paint tiles
     * from the network data" on viewHandler.
     */
    private static final int _loadDataTread = 1001;
    private static final String _id = "_id";
    int page = 0;

    //数据库1_end
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // Builds the window, image loader and tiles, registers receivers and shows the boot ad. It
        // paints from the cached XML straight away by posting 1000 to viewHandler. GetnewUrl is
        // then started with initHandler, whose VODGETURLOK reply triggers the network load.
        super.onCreate(savedInstanceState);
        openHomeUI = true;

        // The window feature has to be requested before setContentView, otherwise the framework
        // rejects it.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(LayoutParams.FLAG_FULLSCREEN, LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.video_type);
        Constant.setContext(getApplicationContext());

        // finalBitmap的使用的1_begin
        finalBitmap = FinalBitmapHome.create(this);
        // FinalBitmapHome loads tile images with a placeholder for loading and failure and 3
        // loader threads. Its disk cache sits under files/image with a cap of 1024*1024*3 =
        // 3,145,728 bytes, and bitmaps are recycled immediately.
        finalBitmap.configLoadingImage(R.drawable.jmedia);
        finalBitmap.configLoadfailImage(R.drawable.jmedia);
        finalBitmap.configBitmapLoadThreadSize(3);
        finalBitmap.configDiskCachePath(getFilesDir().toString()
                + File.separator + "image");// 设置硬盘缓存路径
        finalBitmap.configDiskCacheSize(1024 * 1024 * 3);// 或者设置下硬盘缓存大小
        finalBitmap.configRecycleImmediately(true);
        // finalBitmap的使用的1_end

        latest_layout = (RelativeLayout) findViewById(R.id.latest_layout);
        // Both recommendation layouts stay hidden until initVw makes them visible.
        latest_daoying = (RelativeLayout) findViewById(R.id.latest_daoying);
        latest_layout.setVisibility(View.GONE);
        latest_daoying.setVisibility(View.GONE);

        // Must run before initVw, which uses btn_search, home_time and typeLogs[0] that are only
        // looked up here.
        initView();

        // Registers netStatReceiver and updateReceiver, which onDestroy unregisters.
        registerReceiver();
        // Message 1 shows the menu hint text after 10 seconds.
        viewHandler.sendEmptyMessageDelayed(1, 10000);

        /* ####### 统计类型使用2_begin ##### */
        Map<String, String> mapType = new HashMap<String, String>();
        mapType.put("type", "HOME");
        MobclickAgent.onEvent(this, "yh_vod_hometype", mapType);
        /* ####### 统计类型使用2_end ###### */

        // 广告的使用_begin
        adSupport = new AdSupport(this);

        // The ad image is brought to the front so it covers the tiles until closeAD hides it.
        bootImageView = (ImageView) findViewById(R.id.appImageView);
        bootImageView.bringToFront();

        // Starts the boot-ad display and, through adHandler, the timer that closes it.
        adHandler.sendEmptyMessage(AdSupport.DIBBLING_BOOT_AD);
        // 广告的使用_end

        cf = new ConfiguRation(getApplicationContext());
        // Loads the cached XML into tjinfo and cateinfo so message 1000 can paint tiles before any
        // network reply.
        setoldXML();
        viewHandler.sendEmptyMessage(1000);

        //从服务器获取最新的region_url_begin
        GetnewUrl.OpennewThread(getApplicationContext(), initHandler);
        //从服务器获取最新的region_url_end

        menu_txt = (TextView) findViewById(R.id.tx_menu);

        // Makes the tiles visible and focuses tile 0 while the ad image still sits on top of them.
        initVw();
    }

    /**
     * 关闭开机广告
     */
    private void closeAD() {
        // Hides the ad and reads the "isstart" flag from the "video_play" preferences, which
        // defaults to false. The tiles are re-shown and refocused only when that flag is set;
        // error_noteagain's confirm button sets it.
        bootImageView.setVisibility(View.INVISIBLE);
        adClose = true;
        Constant.isStart = getData("video_play", "isstart");
        if (Constant.isStart) {
            initVw();
        }
    }

    private void initVw() {
        // Called from onCreate, closeAD and the error dialog's confirm button. It shows the home
        // widgets and puts focus on the first tile.
        latest_layout.setVisibility(View.VISIBLE);
        latest_daoying.setVisibility(View.VISIBLE);
        btn_search.setVisibility(View.VISIBLE);
        home_time.setVisibility(View.VISIBLE);
        typeLogs[0].requestFocus();
    }


    // 初始化控件_begin
    public void initView() {

        // Looks up every tile view, wires listeners, hides all focus highlights and gives random
        // background colours. It ends by animating tile 0 as focused.
        hsScrollView = (HorizontalScrollView) findViewById(R.id.homeScrollView);
        home_time = (LinearLayout) findViewById(R.id.home_time);
        home_menu = (LinearLayout) findViewById(R.id.home_menu);
        initmenu();

        btn_search = (ImageView) findViewById(R.id.btn_search);
        btn_search.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(getApplicationContext(), SearchActivity.class);
                startActivity(intent);
            }
        });
        mSystemTime = (TextView) findViewById(R.id.top_system_time);
        mSystemDate = (TextView) findViewById(R.id.top_system_date);
        mSystemWeek = (TextView) findViewById(R.id.top_system_week);

        fls[0] = (FrameLayout) findViewById(R.id.video_type_fl_0);
        fls[1] = (FrameLayout) findViewById(R.id.video_type_fl_1);
        fls[2] = (FrameLayout) findViewById(R.id.video_type_fl_2);
        fls[3] = (FrameLayout) findViewById(R.id.video_type_fl_3);
        fls[4] = (FrameLayout) findViewById(R.id.video_type_fl_4);
        fls[5] = (FrameLayout) findViewById(R.id.video_type_fl_5);
        fls[6] = (FrameLayout) findViewById(R.id.video_type_fl_6);
        fls[7] = (FrameLayout) findViewById(R.id.video_type_fl_7);
        fls[8] = (FrameLayout) findViewById(R.id.video_type_fl_8);
        fls[9] = (FrameLayout) findViewById(R.id.video_type_fl_9);
        fls[10] = (FrameLayout) findViewById(R.id.video_type_fl_10);
        fls[11] = (FrameLayout) findViewById(R.id.video_type_fl_11);
        fls[12] = (FrameLayout) findViewById(R.id.video_type_fl_12);

        // Slot 7 is the ad layout rather than an ImageView. updateData2 later casts it to
        // LinearLayout to hold the banner.
        typeLogs[7] = findViewById(R.id.ad_layout_0);
        // duAD is only created under this flag, and updateData2 only touches it under the same
        // flag.
        if (BaiDuAD.ISSHOWBAIDUAD) {
            duAD = new BaiDuAD(this);

            typeLogs[7].requestFocus();

        }

        typeLogs[0] = (ImageView) findViewById(R.id.video_type_log_0);
        typeLogs[1] = (ImageView) findViewById(R.id.video_type_log_1);
        typeLogs[2] = (ImageView) findViewById(R.id.video_type_log_2);
        typeLogs[3] = (ImageView) findViewById(R.id.video_type_log_3);
        typeLogs[4] = (ImageView) findViewById(R.id.video_type_log_4);
        typeLogs[5] = (ImageView) findViewById(R.id.video_type_log_5);
        typeLogs[6] = (ImageView) findViewById(R.id.video_type_log_6);
        typeLogs[8] = (ImageView) findViewById(R.id.video_type_log_8);
        typeLogs[9] = (ImageView) findViewById(R.id.video_type_log_9);
        typeLogs[10] = (ImageView) findViewById(R.id.video_type_log_10);
        typeLogs[11] = (ImageView) findViewById(R.id.video_type_log_11);
        typeLogs[12] = (ImageView) findViewById(R.id.video_type_log_12);

        backGrounds[0] = (ImageView) findViewById(R.id.video_type_bg_0);
        backGrounds[1] = (ImageView) findViewById(R.id.video_type_bg_1);
        backGrounds[2] = (ImageView) findViewById(R.id.video_type_bg_2);
        backGrounds[3] = (ImageView) findViewById(R.id.video_type_bg_3);
        backGrounds[4] = (ImageView) findViewById(R.id.video_type_bg_4);
        backGrounds[5] = (ImageView) findViewById(R.id.video_type_bg_5);
        backGrounds[6] = (ImageView) findViewById(R.id.video_type_bg_6);
        backGrounds[7] = (ImageView) findViewById(R.id.video_type_bg_7);
        backGrounds[8] = (ImageView) findViewById(R.id.video_type_bg_8);
        backGrounds[9] = (ImageView) findViewById(R.id.video_type_bg_9);
        backGrounds[10] = (ImageView) findViewById(R.id.video_type_bg_10);
        backGrounds[11] = (ImageView) findViewById(R.id.video_type_bg_11);
        backGrounds[12] = (ImageView) findViewById(R.id.video_type_bg_12);

        tvs[0] = (TextView) findViewById(R.id.latest_recommend_text_0);
        tvs[1] = (TextView) findViewById(R.id.latest_recommend_text_1);
        tvs[2] = (TextView) findViewById(R.id.latest_recommend_text_2);
        tvs[3] = (TextView) findViewById(R.id.latest_recommend_text_3);
        tvs[4] = (TextView) findViewById(R.id.latest_recommend_text_4);
        tvs[5] = (TextView) findViewById(R.id.latest_recommend_text_5);
        tvs[6] = (TextView) findViewById(R.id.latest_recommend_text_6);
        tvs[7] = (TextView) findViewById(R.id.latest_recommend_text_7);
        tvs[8] = (TextView) findViewById(R.id.latest_recommend_text_8);
        tvs[9] = (TextView) findViewById(R.id.latest_recommend_text_9);
        tvs[10] = (TextView) findViewById(R.id.latest_recommend_text_10);
        tvs[11] = (TextView) findViewById(R.id.latest_recommend_text_11);
        tvs[12] = (TextView) findViewById(R.id.latest_recommend_text_12);

        // These are aliases, in the order zhuiju, favorites and history, matching flags 1, 2 and 3
        // of initDataTask.
        mPost[0] = (ImageView) findViewById(R.id.video_type_log_11);
        mPost[1] = (ImageView) findViewById(R.id.video_type_log_10);
        mPost[2] = (ImageView) findViewById(R.id.video_type_log_9);
        mBg[0] = (ImageView) findViewById(R.id.k_video_type_log_0);
        mBg[1] = (ImageView) findViewById(R.id.k_video_type_log_1);
        mBg[2] = (ImageView) findViewById(R.id.k_video_type_log_2);
        mBg[3] = (ImageView) findViewById(R.id.k_video_type_log_3);
        mBg[4] = (ImageView) findViewById(R.id.k_video_type_log_4);
        mBg[5] = (ImageView) findViewById(R.id.k_video_type_log_5);
        mBg[6] = (ImageView) findViewById(R.id.k_video_type_log_6);
        mBg[7] = (ImageView) findViewById(R.id.k_video_type_log_7);
        mBg[8] = (ImageView) findViewById(R.id.k_video_type_log_8);
        mBg[9] = (ImageView) findViewById(R.id.k_video_type_log_9);
        mBg[10] = (ImageView) findViewById(R.id.k_video_type_log_10);
        mBg[11] = (ImageView) findViewById(R.id.k_video_type_log_11);
        mBg[12] = (ImageView) findViewById(R.id.k_video_type_log_12);
        // 初始化控件
        for (int i = 0; i < 13; i++) {
            typeLogs[i].setOnClickListener(OttVodHomeUI.this);
            typeLogs[i].setOnFocusChangeListener(OttVodHomeUI.this);
            backGrounds[i].setVisibility(View.GONE);
            // Tiles 0, 1 and 4 keep their layout background. Others pick one of the 5 bgSelector
            // drawables, since nextInt(5) returns 0 to 4.
            if (i != 0 && i != 1 && i != 4) {
                Random r = new Random();
                typeLogs[i].setBackgroundResource(bgSelector[r.nextInt(bgSelector.length)]);
            }
            // 建立控件socrllview中的控件监听
            if (i == 0 || i == 2 || i == 3 || i == 4 || i == 6 || i == 8
                    || i == 13 || i == 12 || i == 10) {
                typeLogs[i].setOnKeyListener(new OnKeyListener() {

                    @Override
                    public boolean onKey(View v, int keyCode, KeyEvent event) {
                        if (event.getAction() == KeyEvent.ACTION_DOWN) {

                            switch (keyCode) {
                                case KeyEvent.KEYCODE_DPAD_DOWN:
                                    Setfouce();
                                    return true;

                                default:
                                    break;
                            }

                        }
                        return false;
                    }
                });
            }
            if (i >= 13) {
                initRef();
                return;
            }
        }
        // 初始光标的位置
        showOnFocusAnimation(0);
        // Stores a value from 0 to 3 in random.
        getRandomValue();

    }

    //提示消息-begin
    public void error_noteagain(String str_err) {

        // A null or empty message is replaced by the R.string.intro_error text.
        if (str_err == null || str_err.isEmpty())
            str_err = getResources().getString(R.string.intro_error);
        DialogInterface.OnClickListener Listener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        };
        // Confirming persists isstart=true in "video_play" so closeAD re-shows the tiles on later
        // launches, then shows them now. Cancelling does nothing.
        DialogInterface.OnClickListener Playagain = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Constant.isStart = true;
                saveData("video_play", "isstart", Constant.isStart);
                initVw();
            }
        };
        // The dialog is dropped silently when the activity is finishing or not resumed, so the
        // message is lost in those states.
        if (!isFinishing()) {
            if (!isResumed()) {
                return;
            }

            ErrorDialog errordialog = new ErrorDialog(this, getResources()
                    .getString(R.string.intro_notes), str_err,
                    getResources().getString(R.string.Sure), Playagain, getResources().getString(R.string.Cancel),
                    Listener);
            errordialog.show();
        }
    }

    /**
     * 初始化控件
     */
    private void initRef() {

        for (int j = 0; j < 13; j++) {

        }
    }

    /**
     * Plays a sound, then routes by view id. Tiles open pages by position, tile 12 opens the store
     * app, menu buttons go to Common.TohomeMenu with category codes 1, 2, 3, 4, 5, 13 and 16, and
     * the ad slot runs MotionADClick.
     */
    @Override
    public void onClick(View view) {
        MyApp.playSound("comfire");
        switch (view.getId()) {
            case R.id.video_type_log_0:
                intentToaAppPage(OttVodHomeUI.this, 0);

                break;
            case R.id.video_type_log_1:
                intentToaAppPage(OttVodHomeUI.this, 1);

                break;
            case R.id.video_type_log_2:
                intentToaAppPage(OttVodHomeUI.this, 2);

                break;
            case R.id.video_type_log_3:
                intentToaAppPage(OttVodHomeUI.this, 3);

                break;
            case R.id.video_type_log_4:
                intentToaAppPage(OttVodHomeUI.this, 4);

                break;
            case R.id.video_type_log_5:
                intentToaAppPage(OttVodHomeUI.this, 5);

                break;
            case R.id.video_type_log_6:
                intentToaAppPage(OttVodHomeUI.this, 6);

                break;
            case R.id.video_type_log_8:
                intentToaAppPage(OttVodHomeUI.this, 8);

                break;
            case R.id.video_type_log_9:
                intentToaAppPage(OttVodHomeUI.this, 9);

                break;
            case R.id.video_type_log_10:
                intentToaAppPage(OttVodHomeUI.this, 10);

                break;
            case R.id.video_type_log_11:
                intentToaAppPage(OttVodHomeUI.this, 11);

                break;

            case R.id.video_type_log_12:
                // index is set to 1 in both branches of updateData2, so this opens entry 1 of the
                // store lists.
                intentToaApp(OttVodHomeUI.this, index);

                break;
            case R.id.video_type_log_13:
                intentToaAppPage(OttVodHomeUI.this, 13);

                break;
            case R.id.details_movie:
                Common.TohomeMenu(getApplicationContext(), 1);
                break;
            case R.id.details_tv:
                Common.TohomeMenu(getApplicationContext(), 2);
                break;
            case R.id.details_zy:
                Common.TohomeMenu(getApplicationContext(), 3);
                break;
            case R.id.details_comic:
                Common.TohomeMenu(getApplicationContext(), 4);
                break;
            case R.id.details_wei:
                Common.TohomeMenu(getApplicationContext(), 5);
                break;
            case R.id.details_sports:
                Common.TohomeMenu(getApplicationContext(), 13);
                break;
            case R.id.details_js:
                Common.TohomeMenu(getApplicationContext(), 16);
                break;
            case R.id.ad_layout_0:
                (new MotionADClick(typeLogs[7], true, false, 0)).start();
                break;
            default:
                break;
        }

    }

    /**
     * 选中跳转到其他应用目录，或本地目录
     */
    // 跳转到其他应用
    private int index = 1;

    /**
     * The link and package arrays are parallel, with 10 entries each, so number must be 0 to 9.
     * getLaunchIntentForPackage returns null for a package that is not installed. addFlags then
     * throws, and the catch shows a toast and hands the download link to Downapk.update. After a
     * successful launch, Downapk.delete is called with the package name.
     */
    private void intentToaApp(Context context, int number) {
        String stroeLink[] = {
                "http://203.0.113.20/m.wdjcdn.com/android/files/phoenix/4.18.1.6753/wandoujia-wandoujia_web_4.18.1.6753.apk",
                "http://app.znds.com/down/20140623/dangbei-3.2.3-cc.apk",
                "http://app.ijiatv.com/down/ijia_market_shanboshipin.apk",
                "http://source.7po.com/apk_slug/qipoyingyongshichang_3.4.6_40.apk",
                "http://assets.sfcdn.org/apk/com.shafa.market/120/ecd9ccf/com.shafa.market_3.0.0_webapp.apk",
                "http://bcs.91.com/sjapp91/msoft/91assistant_3.9.8.3_295.apk",
                "http://cdn2.down.apk.gfan.com/asdf/Pfiles/2014/8/12/21000_8caa6122-773a-4ea9-b121-9664df127dc4.apk",
                "http://app.znds.com/down/20140516/xiaomishangcheng_0.1.1.apk",
                "http://www.apk.anzhi.com/data1/apk/201401/21/anzhi.pad_50860600.apk",
                "http://d.app.huan.tv/appstore/resources/2013/08/22/c7b194a04b7840f388a2b9438f83f0af/app_1415947792609.apk"};
        String[] packageName = {"com.wandoujia.phoenix2", "com.dangbeimarket",
                "tv.tv9ikan.app", "com.guozi.appstore", "com.shafa.market",
                "com.dragon.android.pandaspace", "com.mappn.gfan",
                "com.xiaomi.boxshop", "anzhi.pad", "com.huan.appstore"};

        try {
            Intent launchIntent = getPackageManager()
                    .getLaunchIntentForPackage(packageName[number]);
            launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(launchIntent);
            Downapk.delete(OttVodHomeUI.this, packageName[number]);
        } catch (Exception e) {
            Toast.makeText(OttVodHomeUI.this, getResources().getString(R.string.LoadingAPK), Toast.LENGTH_SHORT).show();
            Downapk.update(OttVodHomeUI.this, stroeLink[number],
                    packageName[number]);
        }
    }

    // 跳转到相关页面

    public void intentToaAppPage(Context context, int position) {
        // Starts with JLiveSiteActivity and Details.MOVIE as defaults. Positions 9 to 13 map to
        // fixed screens. Positions 0 to 8 take their title and link from tjinfo and open
        // IntroActivity, or FootBallLeagueActivity for position 5. The chosen component is started
        // with the title under "TV" and "param" and the link under "link", and an analytics event
        // is logged.
        String targetPackgae = "com.lanronor.vod";
        String linkurl = null;// 跳转界面的链接，比如结果页
        String intentparam = "";
        String tagetClass = "com.lanronor.vod.activity.JLiveSiteActivity";
        String title = Details.MOVIE;// 表示跳转的界面

        // Without category data the tiles below 9 fall back to Common.ToHome with the position,
        // after a long toast.
        if (cateinfo == null && position < 9) {
            Toast.makeText(getApplicationContext(), "由于网络原因导致数据为空！请检查网络或者配置信息！", Toast.LENGTH_LONG).show();

            Common.ToHome(context, position);
        } else {
            // These positions do not read tjinfo, so they work even before any XML has loaded, and
            // their "link" extra stays null.
            if (position >= 9) {

                if (position == 9) {
                    title = Details.PLAY_HISTORY_PARAM;
                    tagetClass = "com.lanronor.vod.activity.PlayHistory";
                } else if (position == 10) {
                    title = Details.COLLECT_PARAM;
                    tagetClass = "com.lanronor.vod.activity.FavoriteActivity";
                } else if (position == 11) {
                    title = Details._ADDAUDIO_PARAM;
                    tagetClass = "com.lanronor.vod.activity.FavoriteActivity";
                } else if (position == 12) {
                    title = Details._ADDAUDIO_PARAM;
                    tagetClass = "com.lanronor.vod.activity.SystemSet";
                } else if (position == 13) {
                    title = Details._ADDAUDIO_PARAM;
                    tagetClass = "com.lanronor.vod.qm.FootBallLeagueActivity";
                }

            } else {
                try {
                    // A position at or past tjinfo's size throws here. The catch below shows a
                    // toast and the launch then proceeds with the defaults.
                    LatestRecommend lr = tjinfo.get(position);
                    if (position == 7) {
                        intentparam = "com.lanronor.vod:com.lanronor.vod.activity.TwoRecomActivity";
                    } else {
                        intentparam = "";

                    }

                    String param = lr.getTitle();

                    title = param;
                    // A search item resets Constant.Type to 0 before the search screen opens.
                    if (param.equals(Details.SEARCH)
                            || param.equals(getString(R.string.search))) {
                        Constant.Type = 0;
                    }
                    linkurl = lr.getLinkurl();
                    if (intentparam != null) {
                        intentparam.indexOf(":");

                        // An item with a null or blank link stops here with a toast, and nothing
                        // is launched.
                        if (lr.getLinkurl() == null || lr.getLinkurl().trim().equals("　　　")
                                || lr.getLinkurl().trim().equals("") || lr.getLinkurl().equals("　　　")) {
                            Toast.makeText(getApplicationContext(), "This item is not yet complete", Toast.LENGTH_SHORT).show();
                            return;
                        } else {
                            if (position == 5) {
                                targetPackgae = "com.lanronor.vod";
                                tagetClass = "com.lanronor.vod.qm.FootBallLeagueActivity";
                            } else {
                                targetPackgae = "com.lanronor.vod";
                                tagetClass = "com.lanronor.vod.activity.IntroActivity";
                            }
                        }
                    }
                } catch (Exception e) {

                    Toast.makeText(getApplicationContext(), "没有找到耶:" + e, Toast.LENGTH_SHORT).show();
                }

            }

            if (tagetClass == null || tagetClass == "") {
                if (title.equals(Details.SEARCH)
                        || title.contains(getString(R.string.search))) {
                    tagetClass = "com.lanronor.vod.activity.SearchActivity";
                    Constant.Type = 0;
                } else if (title.equals(Details.BAIDUCLOUD)
                        || title.contains(getString(R.string.title_BaiduCloud))) {
                    tagetClass = "com.lanronor.vod.activity.BaiduCloudActivity";
                } else if (title.equals(Details.SpecialClass)
                        || title.contains("特辑")) {
                    tagetClass = "com.lanronor.vod.activity.SpecialClassList";
                } else if (title.equals(Details.PLAY_HISTORY_PARAM)) {
                    tagetClass = "com.lanronor.vod.activity.PlayHistory";
                } else if (title.equals(Details.COLLECT_PARAM)) {
                    tagetClass = "com.lanronor.vod.activity.FavoriteActivity";
                } else if (title.equals(Details._ADDAUDIO_PARAM)) {
                    tagetClass = "com.lanronor.vod.activity.FavoriteActivity";
                }
            }
            // The package is "com.lanronor.vod" on every path, so only the class name varies.
            ComponentName componentName = new ComponentName(targetPackgae,
                    tagetClass);
            try {

                Intent intent = new Intent();
                intent.putExtra("TV", title);// TV
                intent.putExtra("param", title);
                intent.putExtra("link", linkurl);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setComponent(componentName);
                context.startActivity(intent);
                // Logs the localized title from Common.gettitle when there is one, otherwise the
                // raw title, under the "yh_vod_homeui" event.
                String param = Common.gettitle(title, getApplicationContext());
                if (param == null) {
                    param = title;
                }

                Map<String, String> map = new HashMap<String, String>();
                map.put("type", param);
                MobclickAgent.onEvent(this, "yh_vod_homeui", map);

                // 设置跳转动画
                overridePendingTransition(R.anim.my_scale_action,
                        R.anim.my_alpha_action);

            } catch (Exception e) {
                Toast.makeText(context, "没有找到耶:" + e, Toast.LENGTH_SHORT).show();
            }

        }

    }

    // 为image设置焦点监听
    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        // Plays a sound on every focus change, including the menu buttons, whose ids fall to
        // default. A focused tile scrolls the row to a fixed x offset: tiles 0 to 3 go to 0, tiles
        // 4 to 6 to 600, the ad slot and tiles 8 to 9 to 1000, and tiles 10 to 13 to 1400. It then
        // plays the grow animation, or the shrink animation when focus leaves.
        MyApp.playSound("top_float");
        switch (view.getId()) {
            // 建立控件监听
            case R.id.video_type_log_0:
                if (hasFocus) {
                    hsScrollView.smoothScrollTo(0, 0);
                    showOnFocusAnimation(0);

                } else {
                    showLooseFocusAinimation(0);
                }
                fls[0].clearAnimation();
                break;
            case R.id.video_type_log_1:
                if (hasFocus) {
                    hsScrollView.smoothScrollTo(0, 0);

                    showOnFocusAnimation(1);

                } else {

                    showLooseFocusAinimation(1);
                }
                fls[1].clearAnimation();
                break;
            case R.id.video_type_log_2:

                if (hasFocus) {
                    hsScrollView.smoothScrollTo(0, 0);

                    showOnFocusAnimation(2);

                } else {

                    showLooseFocusAinimation(2);
                }
                fls[2].clearAnimation();
                break;
            case R.id.video_type_log_3:

                if (hasFocus) {
                    hsScrollView.smoothScrollTo(0, 0);
                    showOnFocusAnimation(3);

                } else {

                    showLooseFocusAinimation(3);
                }
                fls[3].clearAnimation();
                break;
            case R.id.video_type_log_4:

                if (hasFocus) {
                    showOnFocusAnimation(4);
                    hsScrollView.smoothScrollTo(600, 0);

                } else {

                    showLooseFocusAinimation(4);
                }
                fls[4].clearAnimation();
                break;
            case R.id.video_type_log_5:

                if (hasFocus) {
                    hsScrollView.smoothScrollTo(600, 0);

                    showOnFocusAnimation(5);

                } else {
                    showLooseFocusAinimation(5);
                }
                fls[5].clearAnimation();
                break;
            case R.id.video_type_log_6:

                if (hasFocus) {
                    hsScrollView.smoothScrollTo(600, 0);

                    showOnFocusAnimation(6);

                } else {
                    showLooseFocusAinimation(6);
                }
                fls[6].clearAnimation();
                break;
            case R.id.video_type_log_8:

                if (hasFocus) {
                    hsScrollView.smoothScrollTo(1000, 0);

                    showOnFocusAnimation(8);

                } else {
                    showLooseFocusAinimation(8);
                }
                fls[8].clearAnimation();
                break;
            case R.id.video_type_log_9:

                if (hasFocus) {
                    hsScrollView.smoothScrollTo(1000, 0);

                    showOnFocusAnimation(9);

                } else {

                    showLooseFocusAinimation(9);
                }
                fls[9].clearAnimation();
                break;
            case R.id.video_type_log_10:

                if (hasFocus) {
                    hsScrollView.smoothScrollTo(1400, 0);

                    showOnFocusAnimation(10);

                } else {

                    showLooseFocusAinimation(10);
                }
                fls[10].clearAnimation();
                break;
            case R.id.video_type_log_11:

                if (hasFocus) {
                    hsScrollView.smoothScrollTo(1400, 0);
                    showOnFocusAnimation(11);

                } else {
                    showLooseFocusAinimation(11);
                }
                fls[11].clearAnimation();
                break;
            case R.id.video_type_log_12:

                if (hasFocus) {

                    hsScrollView.smoothScrollTo(1400, 0);
                    showOnFocusAnimation(12);

                } else {
                    showLooseFocusAinimation(12);
                }
                fls[12].clearAnimation();
                break;
            case R.id.video_type_log_13:

                if (hasFocus) {
                    hsScrollView.smoothScrollTo(1400, 0);
                    showOnFocusAnimation(13);

                } else {
                    showLooseFocusAinimation(13);
                }
                fls[13].clearAnimation();
                break;
            case R.id.ad_layout_0:

                if (hasFocus) {
                    hsScrollView.smoothScrollTo(1000, 0);
                    showOnFocusAnimation(7);

                } else {
                    showLooseFocusAinimation(7);
                }
                fls[7].clearAnimation();
                break;
            default:
                break;
        }
    }

    /**
     * 失去焦点的特效
     *
     * @param position
     */
    private void showLooseFocusAinimation(int position) {
        // Undoes showOnFocusAnimation: the scale values are those of the focus animation swapped,
        // and the highlight is hidden at once. Captions are animated only for positions below 9,
        // matching the focus side.
        animEffect.setAttributs(1.1F, 1.0F, 1.1F, 1.0F, 0L);
        backGrounds[position].setVisibility(View.GONE);
        typeLogs[position].startAnimation(animEffect.createAnimation());
        mBg[position].startAnimation(animEffect.createAnimation());
        if (position < 9) {
            tvs[position].startAnimation(animEffect.createAnimation());

        }
    }

    /**
     * 获取到焦点的特效
     *
     * @param position
     */
    private void showOnFocusAnimation(int position) {
        // 选中后提上来
        fls[position].bringToFront();
        // fls is raised first so the enlarged tile draws over its neighbours instead of under
        // them.
        animEffect.setAttributs(1.0F, 1.1F, 1.0F, 1.1F, 0L);

        // One Animation instance drives both typeLogs and mBg, so the tile and its second image
        // scale in step.
        Animation anim = animEffect.createAnimation();
        backGrounds[position].startAnimation(AnimationUtils.loadAnimation(
                getApplicationContext(), R.anim.alpha_to_display));
        if (position < 9) {
            tvs[position].startAnimation(AnimationUtils.loadAnimation(
                    getApplicationContext(), R.anim.alpha_to_display));
            tvs[position].setVisibility(View.VISIBLE);

        }
        backGrounds[position].setVisibility(View.VISIBLE);
        anim.setAnimationListener(new AnimationListener() {

            @Override
            public void onAnimationStart(Animation arg0) {

            }

            @Override
            public void onAnimationRepeat(Animation arg0) {

            }

            @Override
            public void onAnimationEnd(Animation arg0) {

            }
        });
        typeLogs[position].startAnimation(anim);
        mBg[position].startAnimation(anim);
    }

    @SuppressWarnings("deprecation")
    private void checkVersion() {

    }

    @Override
    protected void onDestroy() {
        // Pairs with registerReceiver. Unregistering a receiver that was never registered throws,
        // so the two calls must stay in step.
        unregisterReceiver(netStatReceiver);
        unregisterReceiver(updateReceiver);
        DomainUtils.clearUrl();
        // Clearing mPost makes any later poster refresh fail its array access inside the try, so
        // no task starts after destruction.
        mPost = null;
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        // Pairs with the MobclickAgent page-start and resume calls in onResume so each visit is
        // timed.
        super.onPause();
        MobclickAgent.onPageEnd(this.getClass().getSimpleName());
        MobclickAgent.onPause(this);
    }

    /**
     * Restarts the one-minute clock and reloads the three poster tiles, so changes made in other
     * screens show on return.
     */
    @Override
    protected void onResume() {

        // 实时更新系统时间
        updateTime();
        initOtherAppShowLocal();
        super.onResume();
        MobclickAgent.onPageStart(this.getClass().getSimpleName());
        MobclickAgent.onResume(this);

    }

    /**
     * BACK goes to the two-press exit and MENU opens or closes the menu. The method returns false
     * for every key.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {

            //退出系统监听
            exitBy2Click();

            //配置菜单
        } else if (keyCode == KeyEvent.KEYCODE_MENU) {
            Setfouce();
        }
        return false;
    }

    /**
     * 设置菜单_begin
     */
    private void Getfouce() {


        // Moves focus into the menu, starting on the first button. It makes the search button and
        // all 13 tiles unfocusable so D-pad moves cannot leave the menu while it is open.
        home_menu.setFocusableInTouchMode(true);
        home_menu.setClickable(true);
        home_menu.setFocusable(true);
        home_menu.requestFocus();
        menuButtons[0].requestFocus();

        btn_search.setFocusableInTouchMode(false);
        btn_search.setClickable(false);
        btn_search.setFocusable(false);
        for (int ii = 0, count = typeLogs.length; ii < count; ++ii) {

            typeLogs[ii].setFocusableInTouchMode(false);
            typeLogs[ii].setClickable(false);
            typeLogs[ii].setFocusable(false);
            typeLogs[ii].clearFocus();
        }

    }

    private void Losefouce() {


        // Makes the search button and tiles focusable and clickable again, reversing Getfouce.
        home_menu.setFocusableInTouchMode(false);
        home_menu.clearFocus();

        btn_search.setFocusableInTouchMode(true);
        btn_search.setClickable(true);
        btn_search.setFocusable(true);

        for (int ii = 0, count = typeLogs.length; ii < count; ++ii) {
            typeLogs[ii].setFocusableInTouchMode(true);
            typeLogs[ii].setClickable(true);
            typeLogs[ii].setFocusable(true);
        }

    }

    /**
     * hasFocus is true when the menu or any of its buttons holds focus, so the same key closes an
     * open menu and opens a closed one. The hint text is hidden while the menu is open.
     */
    private void Setfouce() {

        System.out.println("------------home_menu.hasFocus()==" + home_menu.hasFocus());
        if (home_menu.hasFocus()) {
            menu_txt.setVisibility(View.VISIBLE);
            ani_foc(false);
            Losefouce();
        } else {
            menu_txt.setVisibility(View.INVISIBLE);
            ani_foc(true);
            Getfouce();
        }
    }

    /**
     * 菜单平移动画
     *
     * @param omenu true 显示菜单，false 收起菜单
     */
    private void ani_foc(boolean omenu) {
        // true slides the menu in with R.anim.transe. false plays R.anim.revertranse and sets the
        // menu GONE only when that animation ends.
        if (omenu) {
            home_menu.setVisibility(View.VISIBLE);
            Animation transe = AnimationUtils.loadAnimation(this, R.anim.transe);
            home_menu.startAnimation(transe);
        } else {
            // The menu stays VISIBLE while the closing animation runs; otherwise nothing would be
            // seen sliding out.
            home_menu.setVisibility(View.VISIBLE);
            Animation revertranse = AnimationUtils.loadAnimation(this, R.anim.revertranse);
            home_menu.startAnimation(revertranse);
            revertranse.setAnimationListener(new AnimationListener() {

                @Override
                public void onAnimationStart(Animation arg0) {

                }

                @Override
                public void onAnimationRepeat(Animation arg0) {

                }

                @Override
                public void onAnimationEnd(Animation arg0) {
                    home_menu.setVisibility(View.GONE);
                }
            });
        }
    }

    //配置菜单_end



    /*
     * 退出程序两次退出提示
     */
    private void exitBy2Click() {
        // Closes the menu and gives focus back to the tiles on every press. The first press shows
        // a toast and arms isExit for 2000 ms, and a second press inside that window finishes the
        // activity. For example, presses at 0 s and 1.5 s exit, but presses at 0 s and 2.5 s only
        // show the toast twice.
        home_menu.setVisibility(View.GONE);
        menu_txt.setVisibility(View.VISIBLE);
        Losefouce();
        Timer tExit = null;
        if (isExit == false) {
            isExit = true; // 准备退出
            new CommonToast(getApplicationContext(), "亲，再按一次退出程序!");

            tExit = new Timer();
            tExit.schedule(new TimerTask() {
                @Override
                public void run() {
                    isExit = false; // 取消退出
                }
            }, 2000); // 2秒钟后取消退出状态

        } else {
            finish();

        }
    }

    // 注册广播
    private void registerReceiver() {
        // ACTION_CLOSE_SYSTEM_DIALOGS lets NetStatReceiver see the home key. The three custom
        // actions drive updateReceiver.
        netStatReceiver = new NetStatReceiver();
        registerReceiver(netStatReceiver,
                new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
        IntentFilter filter = new IntentFilter("com.lanronor.vod.updatesc");
        filter.addAction("com.lanronor.vod.updatezj");
        filter.addAction("com.lanronor.vod.updatels");
        registerReceiver(updateReceiver, filter);
    }

    // 收藏、追剧、历史变化时更新对应磁贴的图片
    private BroadcastReceiver updateReceiver = new BroadcastReceiver() {
        // Maps each action to its table refresh: "updatesc" reloads the favorites tile, "updatezj"
        // the zhuiju tile and "updatels" the history tile.
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals("com.lanronor.vod.updatesc")) {
                updateScShowInfo();
            } else if (action.equals("com.lanronor.vod.updatezj")) {
                updaeZjShowInfo();
            } else if (action.equals("com.lanronor.vod.updatels")) {
                updateLsShowInfo();
            }
        }
    };

    /**
     * 实时更新系统时间
     */
    private void updateTime() {
        // Writes hour:minute, month and day, and the short weekday name in the default locale,
        // then re-arms itself through initHandler message 5 after 60000 ms.
        Date date = new Date();
        SimpleDateFormat formatHour = new SimpleDateFormat("HH:mm");
        SimpleDateFormat formatDay = new SimpleDateFormat("MM月dd日");
        SimpleDateFormat formatWeek = new SimpleDateFormat("E");
        mSystemTime.setText(formatHour.format(date));
        mSystemDate.setText(formatDay.format(date));
        mSystemWeek.setText(formatWeek.format(date));

        // Removing any pending tick first keeps a single minute timer even when onResume calls
        // this many times.
        initHandler.removeMessages(5);
        initHandler.sendEmptyMessageDelayed(5, 60000);
    }

    public void initOtherAppShowLocal() {

        // Starts one initDataTask per table, each painting its own mPost tile.
        updaeZjShowInfo();
        updateScShowInfo();
        updateLsShowInfo();

        mIsLoad = true;

    }

    // 更新数据库图片1_begin
    public void updaeZjShowInfo() {
        // Any exception is swallowed, and the tile keeps its current image.
        try {
            if (mPost[0] != null) {

                Uri uri_z = Uri.parse("content://com.lanronor.vod.database/all_zhuiju");
                // Flag 1 tells getCursor to read the zhuiju table. The Uri is only stored by the
                // task.
                initDataTask zhuiju = new initDataTask(uri_z, mPost[0], true, 1);
                zhuiju.execute("http");
            }
        } catch (Exception e) {
        }

    }

    public void updateScShowInfo() {

        try {

            if (mPost[1] != null) {
                Uri uri_s = Uri.parse("content://com.lanronor.vod.database/all_fav");
                initDataTask favorites = new initDataTask(uri_s, mPost[1], true, 2);
                favorites.execute("http");
            }

        } catch (Exception e) {
        }
    }

    public void updateLsShowInfo() {

        try {

            if (mPost[2] != null) {
                Uri uri_l = Uri.parse("content://com.lanronor.vod.database/all_lishi");
                initDataTask lishi = new initDataTask(uri_l, mPost[2], true, 3);
                lishi.execute("http");
            }

        } catch (Exception e) {
        }

    }

    /**
     * Reads the newest row of one local table on a background thread and shows its "imglink"
     * poster on the target view. A null bitmap leaves the view unchanged.
     */
    class initDataTask extends AsyncTask<String, String, Bitmap> {
        String path, paths[];
        int type;
        boolean showFlag = false;
        int count = 0;
        public boolean isOver = true;
        ImageView imgs;
        Uri uri;
        int flag;

        public initDataTask(Uri uri, ImageView img, boolean show, int flag) {
            imgs = img;
            this.uri = uri;
            showFlag = show;
            this.flag = flag;
        }

        @Override
        protected Bitmap doInBackground(String... paramVarArgs) {
            // isOver is false while a load is running and becomes true in onPostExecute.
            isOver = false;
            Cursor c = null;
            try {
                // getCursor closes and reopens the databases, so the cursor must be read before
                // another task calls it.
                c = getCursor(flag);
                count = c.getCount();
                // The row taken is the last one the unordered select returns. On an empty table
                // moveToLast fails and getString throws, so path stays null.
                c.moveToLast();
                path = c.getString(c.getColumnIndex("imglink"));
                type = 1;
            } catch (Exception e) {
                if (c != null && !c.isClosed()) {
                    c.close();
                }
            } finally {

                // The catch may already have closed the cursor, and the isClosed check stops a
                // second close.
                if (c != null && !c.isClosed()) {
                    c.close();
                }
            }

            Bitmap bm = null;
            try {

                // Any exception during the bitmap load is printed and null is returned, which
                // onPostExecute ignores.
                bm = BitmapUtil.getBitmap(getApplicationContext(), path, true, "1");

            } catch (Exception e) {
                e.printStackTrace();
            }
            return bm;
        }

        @Override
        protected void onPostExecute(Bitmap result) {
            super.onPostExecute(result);
            isOver = true;
            Log.e("usb", "the bitmap is null :" + result);
            if (result != null) {
                if (imgs != null) {
                    imgs.setImageBitmap(result);
                }
            }
        }
    }

    /**
     * Handles only the boot-ad message. It records the start time, shows the ad bitmap stretched
     * to fill, takes the ad's duration, clamps it, and starts the close timer through initHandler.
     */
    Handler adHandler = new Handler() {
        @SuppressWarnings("incomplete-switch")
        @Override
        public void handleMessage(Message msg) {
            AdItemUiInterface currentAd = adSupport.getAdItemUiInterface(msg.what);

            switch (msg.what) {
                case AdSupport.DIBBLING_BOOT_AD:
                    startBootTime = System.currentTimeMillis();
                    if (null != currentAd) {
                        bootImageView.setImageBitmap(currentAd.getAdBitmap());
                        bootImageView.setScaleType(ScaleType.FIT_XY);
                        BOOT_TIME = currentAd.getAdDuration();
                    } else {
                        Log.i(TAG, "live boot ad is null");
                    }
                    // For example, a duration of 8 stays 8. A duration of 0, 16 or a negative
                    // number becomes 0, so the ad closes on the first timer tick after any time
                    // has passed.
                    BOOT_TIME = BOOT_TIME > BOOT_TIME_MIN
                            && BOOT_TIME <= BOOT_TIME_MAX ? BOOT_TIME : BOOT_TIME_MIN;

                    initHandler.sendEmptyMessage(CHECKBOOTTIME);
                    break;

            }
        }

    };

    public Handler initHandler = new Handler() {
        // The ad-close timer, the minute clock, data loading and the server-address result are all
        // driven from here.
        public void handleMessage(android.os.Message msg) {
            final int what = msg.what;
            switch (what) {
                case CLOSEAD:
                    // 关闭广告监听
                    closeAD();
                    break;
                case CHECKBOOTTIME:
                    // Ticks every 1000 ms from now on a timer thread. With BOOT_TIME 5 it posts
                    // CLOSEAD on the first tick where more than 5000 ms have passed. Views are
                    // touched only through the posted message, and once adClose is true later
                    // ticks do nothing.
                    new Timer().schedule(new TimerTask() {
                        @Override
                        public void run() {
                            if (!adClose) {
                                long howManyTime = (System.currentTimeMillis() - startBootTime);
                                boolean boolTime = howManyTime
                                        - (BOOT_TIME * 1000) > 0;
                                if (!adClose && boolTime) {
                                    // 关闭广告
                                    initHandler.sendEmptyMessage(CLOSEAD);
                                    // Set on the timer thread as well, so the next tick cannot
                                    // post a second CLOSEAD before closeAD runs.
                                    adClose = true;
                                }

                            }
                        }
                    }, 0, 1000);
                    break;
                case 5:
                    // 实时更新系统时间
                    updateTime();
                    break;
                case _loadDataTread:
                    initOtherAppShowLocal();
                    // Refreshes the poster tiles, then starts the network XML fetch thread.
                    loadDataTread();

                    break;
                case Constant.VODGETURL:
                    //第二次检测_begin
                    removeMessages(Constant.VODGETURL);
                    // Retries the server-address lookup after dropping any queued retry, so only
                    // one lookup is in flight.
                    GetnewUrl.OpennewThread(getApplicationContext(), initHandler);
                    //第二次检测_end
                    break;
                case Constant.VODGETURLOK:
                    removeMessages(Constant.VODGETURL);
                    // Delays the XML load 500 ms and starts the 30-minute refresh cycle.
                    initHandler.sendEmptyMessageDelayed(_loadDataTread, 500);
                    sendUpHandler();
                    // 广告数据同步：开机广告在下次启动时显示
                    new Thread() {
                        @Override
                        public void run() {
                            // Runs on its own thread so the ad database work stays off the main
                            // thread.
                            new DatabaseUtils(getApplicationContext()).adDataInit();
                        }
                    }.start();
                    break;
            }
        }

        ;
    };

    /**
     * Finishes the home screen when the system reports a home-key press through the "reason"
     * extra. The recent-apps reason is ignored.
     */
    class NetStatReceiver extends BroadcastReceiver {
        final static String SYSTEM_REASON = "reason";
        final static String SYSTEM_HOME_KEY = "homekey";
        final static String SYSTEM_RECENT_APPS = "recentapps";

        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
                String reason = intent.getStringExtra(SYSTEM_REASON);
                if (reason != null) {
                    if (reason.equals(SYSTEM_HOME_KEY)) {
                        // home key处理点
                        finish();
                    } else if (reason.equals(SYSTEM_RECENT_APPS)) {
                        // 长按home key 处理点

                    }
                }
            }
        }
    }

    // 数据库的使用2_begin
    private String TABLE_NAME;
    /**
     * The helpers and databases are fields shared by home_query and getCursor. getCursor closes
     * and recreates them on every call.
     */
    private SQLiteDatabase sqFavLiteDatabase;
    private SQLiteDatabase sqZhuiJuLiteDatabase;
    private SQLiteDatabase sqPlayRecLiteDatabase;
    private FavDBHelper myFavOpenHelper;
    private ZhuiJuDBHelper myZhuiJuOpenHelper;
    private PlayRecDBHelper myPlayRecDBHelper;

    /**
     * Picks the table from the Uri text: "all_fav", "all_zhuiju" or "all_lishi". Code 1 queries
     * the whole table. Code 2 adds the Uri's trailing id to the selection; for example, id 5 gives
     * "_id=5" when selection is empty, or "a=1 and _id=5" when it is "a=1". Any other code throws
     * IllegalArgumentException.
     */
    public Cursor home_query(Uri uri, String[] projection, String selection,
                             String[] selectionArgs, String sortOrder) {
        Cursor cursor = null;
        uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
        try {
            myFavOpenHelper = new FavDBHelper(getApplicationContext(),
                    "favorites_db", null, 1);
            myZhuiJuOpenHelper = new ZhuiJuDBHelper(getApplicationContext(),
                    "zhuiju_db", null, 1);
            myPlayRecDBHelper = new PlayRecDBHelper(getApplicationContext(),
                    "playrec_db", null, 1);

        } catch (Exception e) {
            Log.e("OttVodHomeUI", "-----------" + e);
        }

        int code = uriMatcher.match(uri);


        String s = uri.toString();
        if (s.contains("all_fav")) {
            TABLE_NAME = "favorites_db";
            sqFavLiteDatabase = myFavOpenHelper.getReadableDatabase();
        } else if (s.contains("all_zhuiju")) {
            TABLE_NAME = "zhuiju_db";
            sqZhuiJuLiteDatabase = myZhuiJuOpenHelper.getReadableDatabase();
        } else if (s.contains("all_lishi")) {
            TABLE_NAME = "playrec_db";
            sqPlayRecLiteDatabase = myPlayRecDBHelper.getReadableDatabase();
        } else {
            Log.i("ContentProvider", "没有查询到数据");
        }


        switch (code) {

            case 1:

                if (TABLE_NAME.equals("favorites_db")) {
                    cursor = sqFavLiteDatabase.query(TABLE_NAME, projection,
                            selection, selectionArgs, null, null, sortOrder);
                } else if (TABLE_NAME.equals("zhuiju_db")) {
                    cursor = sqZhuiJuLiteDatabase.query(TABLE_NAME, projection,
                            selection, selectionArgs, null, null, sortOrder);

                } else if (TABLE_NAME.equals("playrec_db")) {
                    cursor = sqPlayRecLiteDatabase.query(TABLE_NAME, projection,
                            selection, selectionArgs, null, null, sortOrder);

                }

                break;

            case 2:

                long id = ContentUris.parseId(uri);

                if (selection == null || "".equals(selection.trim())) {
                    selection = _id + "=" + id;
                } else {
                    selection = selection + " and " + _id + "=" + id;
                }

                if (TABLE_NAME.equals("favorites_db")) {
                    cursor = sqFavLiteDatabase.query(TABLE_NAME, projection,
                            selection, selectionArgs, null, null, sortOrder);
                } else if (TABLE_NAME.equals("zhuiju_db")) {
                    cursor = sqZhuiJuLiteDatabase.query(TABLE_NAME, projection,
                            selection, selectionArgs, null, null, sortOrder);
                } else if (TABLE_NAME.equals("playrec_db")) {
                    cursor = sqPlayRecLiteDatabase.query(TABLE_NAME, projection,
                            selection, selectionArgs, null, null, sortOrder);

                }
                break;

            default:
                throw new IllegalArgumentException("参数错误");

        }

        return cursor;
    }

    /**
     * Closes any earlier helpers and databases, rebuilds the three helpers (version 1), and opens
     * only the database chosen by flag: 1 for zhuiju, 2 for favorites, 3 for play records. Any
     * other flag returns null. The returned cursor's database stays open until the next call
     * closes it.
     */
    public Cursor getCursor(int flag) {
        Cursor c = null;
        try {
            if (myFavOpenHelper != null)
                myFavOpenHelper.close();
            if (myZhuiJuOpenHelper != null)
                myZhuiJuOpenHelper.close();
            if (myPlayRecDBHelper != null)
                myPlayRecDBHelper.close();

            myFavOpenHelper = new FavDBHelper(getApplicationContext(),
                    "favorites_db", null, 1);
            myZhuiJuOpenHelper = new ZhuiJuDBHelper(getApplicationContext(),
                    "zhuiju_db", null, 1);
            myPlayRecDBHelper = new PlayRecDBHelper(getApplicationContext(),
                    "playrec_db", null, 1);

            if (sqFavLiteDatabase != null && sqFavLiteDatabase.isOpen())
                sqFavLiteDatabase.close();
            if (sqZhuiJuLiteDatabase != null && sqZhuiJuLiteDatabase.isOpen())
                sqZhuiJuLiteDatabase.close();
            if (sqPlayRecLiteDatabase != null && sqPlayRecLiteDatabase.isOpen())
                sqPlayRecLiteDatabase.close();

            sqFavLiteDatabase = null;
            sqZhuiJuLiteDatabase = null;
            sqPlayRecLiteDatabase = null;

        } catch (Exception e) {
            Log.e("OttVodHomeUI", "-----------" + e);
        }

        if (flag == 2) {

            sqFavLiteDatabase = myFavOpenHelper.getReadableDatabase();
            c = getData("favorites_db", sqFavLiteDatabase);

        } else if (flag == 1) {

            sqZhuiJuLiteDatabase = myZhuiJuOpenHelper.getReadableDatabase();
            c = getData("zhuiju_db", sqZhuiJuLiteDatabase);

        } else if (flag == 3) {

            sqPlayRecLiteDatabase = myPlayRecDBHelper.getReadableDatabase();
            c = getData("playrec_db", sqPlayRecLiteDatabase);

        }
        return c;
    }

    /**
     * Runs "select *" on the given table and returns null when the query throws. The table name is
     * concatenated, so only the fixed names above are passed.
     */
    public Cursor getData(String tableName, SQLiteDatabase sqliteDb) {
        String sQLString;
        Cursor cursor = null;
        try {
            sQLString = "select * from " + tableName;


            cursor = sqliteDb.rawQuery(sQLString, null);

        } catch (Exception e) {
        }
        return cursor;

    }

    private boolean mIsLoad = false;

    /**
     * mLoaded starts true and is set false once a load attempt or paint has run. upda retries only
     * after that, and only when both lists are still null.
     */
    boolean mLoaded = true;
    boolean loadPending = true;
    private boolean isOk = true;
    /**
     * Used as the default for the "isup" setting read on message 189.
     */
    private final int Version_1 = 1;

    /**
     * Without a network it repaints from the cache. Otherwise it fetches
     * Constant.getUsbUrl()+"hmenu/" with server type 6, caches a non-empty reply that lacks the
     * R.string.incorrect text, parses it, and posts _loadDataTread to viewHandler to paint. Any
     * exception falls back to the cache.
     */
    private void loadDataTread() {
        Thread t = new Thread() {
            @Override
            public void run() {
                super.run();
                if (!HttpUtils.isNetworkAvailable(getApplicationContext())) {
                    setoldXML();
                    viewHandler.sendEmptyMessage(1000);
                } else {
                    try {
                        DomainUtils.setServerType(6);
                        String localUrl_dm = Constant.getUsbUrl() + "hmenu/";
                        String XMlString = HttpUtils.getNetInfoGet(localUrl_dm);
                        if (!XMlString.contains(getApplicationContext().getString(R.string.incorrect)) && XMlString != null && !XMlString.equals("")) {
                            cf.shardString("oldxmlstring", XMlString);
                        }
                        if (XMlString == null) {
                            setoldXML();
                            viewHandler.sendEmptyMessage(1000);
                            return;
                        }
                        // The lists are replaced from a background thread while the main thread
                        // may read them, so painting happens only through the message posted
                        // afterwards.
                        datacontent = ReadXMLUtils.readXml(XMlString, 1);
                        tjinfo = null;
                        cateinfo = null;
                        tjinfo = datacontent.getHotdata();
                        cateinfo = datacontent.getCategorydata();

                        viewHandler.sendEmptyMessage(_loadDataTread);

                    } catch (Exception e) {
                        e.printStackTrace();
                        setoldXML();
                        viewHandler.sendEmptyMessage(1000);
                    }
                }

                mLoaded = false;
            }
        };
        t.start();
    }

    /**
     * 读取本地缓存的xml
     */

    private void setoldXML() {

        // Reads the cached XML, defaulting to "-1" when nothing is stored, and parses it. A parse
        // exception leaves datacontent, and so the lists, as they were.
        String oldxml = cf.getShardString("oldxmlstring", "-1");
        Log.i("usb", "oldxml:======>" + oldxml);
        try {
            datacontent = ReadXMLUtils.readXml(oldxml, 1);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (datacontent != null) {
            tjinfo = datacontent.getHotdata();
            cateinfo = datacontent.getCategorydata();
        }
    }

    /**
     * 视图加载
     */


    Handler viewHandler = new Handler() {
        // Message codes: 1 shows the menu hint, 5 updates the clock, 10 re-fetches the XML and
        // re-arms the 30-minute cycle, 20 retries when data is missing and re-arms 12 minutes, and
        // 188 clears isOk and loadPending. 189 broadcasts "begin.update.time" when "isup" is not
        // 0, 122 repaints after new XML, 1000 paints from the cache and 1001 paints from the
        // network data. 33 is ignored.
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                menu_txt.setVisibility(View.VISIBLE);

            }
            if (msg.what == 5) {

                updateTime();// 更新时间

            } else if (msg.what != 33) {
                if (msg.what == 10) {
                    updaAll();// 加载线程 xml
                    sendUpHandler();
                } else if (msg.what == 20) {
                    upda();// 检测数据是否为空
                    sendCheckDataIsNull();
                } else if (msg.what == 188) {
                    isOk = false;
                    loadPending = false;
                } else if (msg.what == 189) {
                    Log.i("OttVodHomeUI", "excode:update :189");
                    if (cf.getShardString("isup", Version_1) != 0) {
                        Log.i("OttVodHomeUI", "excode:update");
                        sendBroadcast(new Intent("begin.update.time"));
                    }
                } else if (msg.what == 122) {// 接口变化重新加载
                    if (null != cateinfo && null != tjinfo) {
                        Log.i("OttVodHomeUI", "restart");
                        mLoaded = false;
                        excLoadLast();
                    }
                } else if (msg.what == 1000) {
                    oldeXMLView();// 加载本地视图
                } else if (msg.what == _loadDataTread) {
                    dataXMLView();// 加载网络视图
                }
            }
        }
    };

    // 第一次加载(网络或本地)
    private void excLoadLast() {
        // 更新数据
        updateData2(tjinfo);
    }

    // 每隔半小时重新加载xml
    private void sendUpHandler() {
        // 1800000 ms is 30 minutes. Removing first keeps at most one pending refresh.
        viewHandler.removeMessages(10);
        viewHandler.sendEmptyMessageDelayed(10, 1800000);
    }

    // 每隔12分钟检测数据是否存在
    private void sendCheckDataIsNull() {
        // 720000 ms is 12 minutes, and removing first keeps a single pending check.
        viewHandler.removeMessages(20);
        viewHandler.sendEmptyMessageDelayed(20, 720000);
    }

    // 每隔30分钟加载xml线程
    private void updaAll() {
        // It acts only when a cache exists, the reply has neither the R.string.licenseexpires nor
        // the R.string.incorrect text, and it is non-empty. A reply that matches the cache after
        // trimming changes nothing. A new reply is cached, parsed into tjinfo and cateinfo, stale
        // images are deleted, and 122 is posted to repaint.
        Thread t = new Thread() {
            @Override
            public void run() {
                super.run();
                try {
                    String url, XMlString, oldxml;
                    DomainUtils.setServerType(6);
                    url = Constant.getUsbUrl() + "hmenu/";
                    Log.e("OttVodHomeUI", "url--" + url);
                    XMlString = HttpUtils.getNetInfoGet(url);
                    Log.e("OttVodHomeUI", "XMlString--" + XMlString);
                    oldxml = cf.getShardString("oldxmlstring", "-1");
                    Log.e("OttVodHomeUI", "oldxml--" + oldxml);

                    if (!oldxml.equals("-1") && !XMlString.contains(getApplicationContext().getString(R.string.licenseexpires)) &&
                            !XMlString.contains(getApplicationContext().getString(R.string.incorrect)) && XMlString != null && !XMlString.equals("")) {

                        boolean equals = XMlString.trim().equals(oldxml.trim());
                        Log.i("OttVodHomeUI", "equals:" + equals);
                        if (!equals) {
                            cf.shardString("oldxmlstring", XMlString);
                            // This local DataContent shadows the field, so the field keeps its
                            // earlier parse.
                            DataContent datacontent = ReadXMLUtils.readXml(
                                    XMlString, 1);
                            tjinfo = null;
                            cateinfo = null;

                            tjinfo = datacontent.getHotdata();
                            cateinfo = datacontent.getCategorydata();

                            clearSelfData();
                            viewHandler.sendEmptyMessage(122);
                        }
                    }
                } catch (Exception e) {
                    // 网络加载问题
                    e.printStackTrace();
                }
            }
        };
        t.start();
    }

    private void upda() {
        // Retries a full load only after an earlier attempt finished without data, and arms
        // message 188 in 5 seconds.
        if (null == tjinfo && null == cateinfo && !mLoaded) {
            loadPending = true;
            updateDataAndUI();
            loadDataTread();
        }
    }

    // 清除图片缓存

    private void clearSelfData() {
        // Deletes each entry directly inside files/ImageCache. A missing folder makes listFiles
        // return null and the method returns.
        File[] files = new File(getFilesDir().getAbsolutePath() + "/ImageCache").listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            Log.i("OttVodHomeUI", "cahe delete:" + file);
            file.delete();
        }
    }

    private void dataXMLView() {
        // Paints only when both lists are present. A failed parse leaves the tiles as they were.
        if (null != cateinfo && null != tjinfo) {

            mLoaded = false;
            excLoadLast();
        }

    }

    private void oldeXMLView() {

        // Same check as dataXMLView, used for the cached data.
        if (null != cateinfo && null != tjinfo) {
            mLoaded = false;
            excLoadLast();
        }

    }

    private void updateDataAndUI() {

        // Keeps one pending 188, which clears isOk and loadPending after 5000 ms.
        viewHandler.removeMessages(188);
        viewHandler.sendEmptyMessageDelayed(188, 5000);
    }

    /**
     * Walks the items in tjinfo order, so item i paints tile i. Slot 7 holds the ad banner when
     * ads are enabled and is otherwise left alone. Other slots get the item's image, except 9 to
     * 11, which keep the local posters, and a caption from Common.gettitle. Tile 12 is then set to
     * a store's icon and name.
     */
    public void updateData2(ArrayList<LatestRecommend> data) {

        if (data == null) {
            return;
        }
        for (int i = 0; i < data.size(); i++) {
            if (i == 7) {
                if (BaiDuAD.ISSHOWBAIDUAD) {
                    typeLogs[7].setBackgroundResource(R.drawable.blue_no_shadow);
                    // typeLogs[7] is the ad_layout_0 layout, and the banner view is added inside
                    // it.
                    duAD.addBurnerView1(this, (LinearLayout) typeLogs[7]);
                    tvs[7].setText(getResources().getString(R.string.guanggaowei));
                }
            } else {
                String imageLink = data.get(i).getImageurl();
                String title = data.get(i).getTitle();
                Log.e("", "updateData2 str========" + title);

                if (i < 9 || i > 11) {// 9-11 显示最新记录的图片 (mPost)
                    finalBitmap.display(typeLogs[i], imageLink);
                }
                tvs[i].setText(Common.gettitle(title, this));
            }
        }

        // Both branches below set index to 1, so tile 12 always shows the second store entry
        // whatever file content is read here.
        String appName = FileUtil_Ott.readFromFile(this);
        Log.e("WY", "appName==>>>" + appName);
        String[] storeKeys = {"wandou", "dangbei", "ajia", "7bo", "shafa",
                "91zs", "jifen", "xm", "anzhi", "huanw"};
        String[] stroeName = {"豌豆荚", "当贝市场", "爱家市场", "奇珀市场", "沙发市场", "91助手",
                "机锋市场", "小米商店", "安智市场", "欢商店智酷版"};
        String[] stroeImage = {
                "http://e.hiphotos.baidu.com/baike/w%3D268%3Bg%3D0/sign=bff81a4d9113b07ebdbd570e34ecf61e/d043ad4bd11373f0c608f2f3a60f4bfbfbed04a2.jpg",
                "http://203.0.113.10:8888/v719image/dangbei.png",
                "http://dev.ijiatv.com/Tpl/Public/img/shichang.png",
                "http://203.0.113.10:8888/v719image/qipomarket1.png",
                "http://203.0.113.10:8888/v719image/ic_launcher.png",
                "http://h.hiphotos.bdimg.com/wisegame/pic/item/6ff431adcbef7609143f1cf22ddda3cc7cd99ea3.jpg",
                "http://b.hiphotos.bdimg.com/wisegame/pic/item/ee1001e93901213ff977acfe57e736d12f2e9548.jpg",
                "http://down.znds.com/uploads/allimg/140516/1-140516115I20-L.png",
                "http://img5.anzhi.com/data2/icon/201411/03/cn.goapk.market_82094600.jpg",
                "http://d.app.huan.tv/appstore/resources/2013/08/22/c7b194a04b7840f388a2b9438f83f0af/logo_1415947901716.png"};
        if (null != appName && !appName.equals("") && !appName.equals("self")) {
            index = 1;
        } else {
            index = 1;
        }

        // The stores' own icon server is a setting, so a box can point it at another host.
        String imageUrl = stroeImage[index].replace("203.0.113.10:8888", cf.getShardString("storeIconHost", "203.0.113.10:8888"));
        // Loads the icon with R.drawable.main_200x200 as its fallback image.
        AfinalLoaderBmUtil.setImageBm(typeLogs[12], imageUrl, this, R.drawable.main_200x200);
        tvs[12].setText(stroeName[index]);
    }

    private int random = 0;
    /**
     * Five background drawables, picked at random for tiles other than 0, 1 and 4.
     */
    private static int bgSelector[] = {R.drawable.blue_no_shadow,
            R.drawable.dark_no_shadow, R.drawable.green_no_shadow,
            R.drawable.orange_no_shadow, R.drawable.pink_no_shadow};

    /**
     * nextInt(4) yields 0 to 3, stored in random and returned.
     */
    private int getRandomValue() {
        Random r = new Random();
        random = r.nextInt(4);
        return random;
    }

    //manager SharedPreferences _begin
    public void saveData(String strFileName, String key, boolean value) {
        // commit writes the boolean to the named preferences file before returning, so closeAD
        // reads the new value on the next launch.
        SharedPreferences myPreference;
        SharedPreferences.Editor myeditor;
        myPreference = getSharedPreferences(strFileName, MODE_PRIVATE);
        myeditor = myPreference.edit();
        myeditor.putBoolean(key, value);
        myeditor.commit();
    }

    /**
     * Returns false when the key has never been saved.
     */
    public boolean getData(String strFileName, String key) {
        SharedPreferences myPreference;
        myPreference = getSharedPreferences(strFileName, MODE_PRIVATE);
        return myPreference.getBoolean(key, false);
    }

    /**
     * Wires the seven menu buttons to the same click and focus listeners as the tiles.
     */
    private void initmenu() {

        menuButtons[0] = (Button) findViewById(R.id.details_movie);
        menuButtons[1] = (Button) findViewById(R.id.details_tv);
        menuButtons[2] = (Button) findViewById(R.id.details_zy);
        menuButtons[3] = (Button) findViewById(R.id.details_comic);
        menuButtons[4] = (Button) findViewById(R.id.details_wei);
        menuButtons[5] = (Button) findViewById(R.id.details_sports);
        menuButtons[6] = (Button) findViewById(R.id.details_js);

        // D-pad UP on any button closes the menu through Setfouce, pairing with D-pad DOWN on the
        // tiles that opens it. Other keys pass through for normal movement.
        for (int i = 0; i < menuButtons.length; i++) {
            (menuButtons[i]).setOnClickListener(this);
            (menuButtons[i]).setOnFocusChangeListener(this);
            (menuButtons[i]).setOnKeyListener(new OnKeyListener() {

                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    if (event.getAction() == KeyEvent.ACTION_DOWN) {

                        switch (keyCode) {

                            case KeyEvent.KEYCODE_DPAD_UP:
                                Setfouce();
                                return true;

                            default:
                                break;
                        }

                    }
                    return false;
                }
            });
        }
    }

}
