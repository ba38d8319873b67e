/*
 * Shows a landscape page with a horizontal row of poster items built from a list fetched over
 * HTTP, in front of a background that scrolls as focus moves. onCreate reads the intent extras and
 * starts the background image when an image link is given. It then runs initDataTask, which
 * fetches and parses the XML into mDataList off the main thread. The result is posted to handler,
 * which may load the list's own background and then calls loadData to inflate one focusable item
 * per entry between two spacers. Focus changes scale items and nudge the background, clicks open
 * IntroActivity for that entry, and onKey wraps D-pad focus at either end of the row.
 */
package com.lanronor.vod.activity;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Space;
import android.widget.TextView;
import android.widget.Toast;

import com.lanronor.vod.R;
import com.lanronor.vod.effect.ScaleAnimEffect;
import com.lanronor.vod.home.AfinalLoaderBmUtil_Ref;
import com.lanronor.vod.home.HttpUtils;
import com.lanronor.vod.home.ReadXMLUtils;
import com.lanronor.vod.ottxml.FilmInfo;
import com.lanronor.vod.utils.BitmapUtil;
import com.lanronor.vod.utils.Constant;
import com.lanronor.vod.utils.Log;
import com.lanronor.vod.view.BulletinView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import net.tsz.afinal.FinalBitmap;

public class TwoRecomActivity extends Activity implements View.OnKeyListener {
	TextView TitleText;
	private HorizontalScrollView mBgHScrollView;

	private LinearLayout mContainer;
	private HorizontalScrollView containerHScrollView;

	/**
	 * Scroll offset of the row recorded right after it is built; onKey scrolls back to it when
	 * focus wraps from the last item to the first.
	 */
	private int mScollX;
	private ImageView mBgImage;
	private FinalBitmap finalBitmap;
	String imglink;
	private String mInfoListURL;
	ArrayList<FilmInfo> mDataList;
	/**
	 * Sized to the list length in doInBackground; onDestroy recycles any non-null, non-recycled
	 * entries.
	 */
	private Bitmap[] bitmap;// 定义图组
	/**
	 * Written on the worker thread in bkimg_task and read on the main thread for message 1000,
	 * which clears it once applied.
	 */
	private Bitmap mBgbm = null;
	private String tv_name;
	private ProgressBar Progress_Bar = null;

	/**
	 * Set once the list's background has been applied, so a later message 0 does not start another
	 * load.
	 */
	private boolean n_Bkimage = false;
	/**
	 * Taken from ReadXMLUtils.image after parsing; when null, message 0 loads no list background.
	 */
	private String Bkimage = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.subject_layout);
		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

		imglink = getIntent().getStringExtra("imglink");
		String vodlinkString = getIntent().getStringExtra("link");
		tv_name = getIntent().getStringExtra("TV");
		// If the "link" extra is absent, string concatenation yields "null" followed by the
		// suffix.
		mInfoListURL = vodlinkString + Constant.all_list;

		initView();
		TitleText = (TextView) findViewById(R.id.TitleText);
		Map<String, String> map2 = new HashMap<String, String>();
		map2.put("type", "海报滚动推荐");
		MobclickAgent.onEvent(TwoRecomActivity.this, "yh_vod_hometype", map2);

		// The loader is created and the background requested only when an image link was passed;
		// otherwise the page depends on the list's own background image.
		if (imglink != null) {
			finalBitmap = FinalBitmap.create(getBaseContext());
			// One loader thread, jmedia shown both while loading and on failure, and a 10 MB disk
			// cache in the app files directory.
			finalBitmap.configBitmapLoadThreadSize(1);
			finalBitmap.configLoadingImage(R.drawable.jmedia);
			finalBitmap.configLoadfailImage(R.drawable.jmedia);
			// 设置缓存文件目录
			finalBitmap.configDiskCachePath(getFilesDir().toString());
			// 设置缓存文件大小10M
			finalBitmap.configDiskCacheSize(10 * 1024 * 1024);
			finalBitmap.configRecycleImmediately(true);
			finalBitmap.display(mBgHScrollView, imglink);
		}
		TitleText.setText(tv_name);

		// The row is built later on the main thread, when handler receives message 1.
		getData();
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(this.getClass().getSimpleName()); // 统计页面
		MobclickAgent.onResume(this); // 统计时长
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(this.getClass().getSimpleName());
		MobclickAgent.onPause(this);
	}

	/**
	 * Decodes on a new thread and posts message 1000 so only the main thread touches the view; an
	 * OutOfMemoryError sends no message, leaving the background unchanged.
	 */
	private void bkimg_task(final String bkimage) {
		if (bkimage != null) {
			new Thread() {
				public void run() {
					super.run();
					try {
						mBgbm = BitmapUtil.getBitmap(
								getApplicationContext(), bkimage, true, "0");
						handler.sendEmptyMessage(1000);
					} catch (OutOfMemoryError e) {
						e.printStackTrace();
						System.gc();
					}

				}
			}.start();
		}
	}

	/**
	 * Message flow: 0 may start the list background load and then sends 1. 1 hides the progress
	 * bar and builds the row. 1000 applies the background. The -1 from a failed fetch falls to
	 * default, so the progress bar stays visible.
	 */
	Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				if (!n_Bkimage) {
					if (Bkimage != null) {
						System.out.println("====Bkimage===" + Bkimage);
						bkimg_task(Bkimage);
					}
				}
				// Message 1 follows whether or not a background load started, so building the row
				// never waits for the image.
				handler.sendEmptyMessage(1);
				break;
			case 1:
				TwoRecomActivity.this.Progress_Bar.setVisibility(View.GONE);
				loadData();
				break;
			case 1000:
				if (mBgbm != null) {
					try {
						// Marked before applying so later 0 messages skip the load; the field is
						// then cleared, so onDestroy will not recycle the bitmap the view now
						// draws.
						n_Bkimage = true;
						mBgHScrollView
								.setBackgroundDrawable(new BitmapDrawable(mBgbm));
						mBgbm = null;
					}

					catch (OutOfMemoryError e) {
						Log.i("test", "set background is error:" + e);
					}
				}
				break;
			default:
				break;
			}
		}
	};

	/**
	 * doInBackground ignores this parameter and reads mInfoListURL instead.
	 */
	private void getData() {
		new initDataTask().execute(new String[] { "http:" });
	}

	private void initView() {
		mBgHScrollView = (HorizontalScrollView) findViewById(R.id.subject_pageBG_hs);
		containerHScrollView = (HorizontalScrollView) findViewById(R.id.subject_container_hs);
		mBgImage = (ImageView) findViewById(R.id.subject_pageBG);
		mContainer = (LinearLayout) findViewById(R.id.subject_container);
		Progress_Bar = (ProgressBar) findViewById(R.id.Progress_Bar);
		Progress_Bar.setVisibility(View.VISIBLE);

	}

	/**
	 * Fetches and parses the list off the main thread, storing mDataList, Bkimage and the bitmap
	 * array in fields, then signals handler from onPostExecute.
	 */
	class initDataTask extends AsyncTask<String, String, Boolean> {

		@Override
		protected Boolean doInBackground(String... params) {

			try {
				String url = mInfoListURL;
				Log.i("test", "url infos" + url);
				String xmlStr = HttpUtils.getNetInfo(url);
				mDataList = ReadXMLUtils.readXml(xmlStr);
				Bkimage = ReadXMLUtils.image;
				bitmap = new Bitmap[mDataList.size()];
				if (mDataList != null) {
					return true;
				} else {
					return false;
				}
			} catch (Exception e1) {
				e1.printStackTrace();
				return false;
			}

		}

		protected void onProgressUpdate(String... progress) {
			super.onProgressUpdate(progress);
		}

		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			// With a non-empty image link it goes straight to building the row (1); otherwise
			// message 0 first tries the list's background.
			if (result) {
				if (imglink != null && !imglink.equals("")
						&& mBgHScrollView.getBackground() != getResources()
								.getDrawable(R.drawable.jmedia)) {
					handler.sendEmptyMessage(1);

				} else {

					handler.sendEmptyMessage(0);
				}
			} else {
				handler.sendEmptyMessage(-1);
			}

		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean consumed = false;
		// Back empties the row, finishes the activity with a zoom transition and returns false;
		// other keys go to the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (mContainer != null) {
				mContainer.removeAllViews();
			}
			finish();
			overridePendingTransition(R.anim.zoomin, R.anim.zoomout);

		} else {
			consumed = super.onKeyDown(keyCode, event);
		}

		return consumed;
	}

	/** 生成数据 */
	private void loadData() {
		ScaleAnimEffect animHelper = new ScaleAnimEffect();
		// Holds at most the one item currently enlarged, so the next focused item can shrink it
		// and reset its frame background.
		final ArrayList<View> sView = new ArrayList<View>();

		Space spaceLeft = new Space(this);
		spaceLeft.setMinimumWidth(20);
		spaceLeft.setMinimumHeight(10);

		mContainer.addView(spaceLeft);
		for (int i = 0; i < mDataList.size(); i++) {
			final ViewGroup itemLayout = (ViewGroup) LayoutInflater.from(this)
					.inflate(R.layout.subject_item, null);
			final FrameLayout frameLayout = (FrameLayout) itemLayout
					.findViewById(R.id.subject_frame);
			final ImageView subjectPoster = (ImageView) itemLayout
					.findViewById(R.id.subject_poster);
			final BulletinView bulletinView = (BulletinView) itemLayout
					.findViewById(R.id.big_tv);

			final ImageView subjectpostertRef = (ImageView) itemLayout
					.findViewById(R.id.subject_ref);

			final FilmInfo contentResult = mDataList.get(i);
			bulletinView.setText(contentResult.getName());

			// Entries with a null or empty picture keep the layout's default poster.
			if (contentResult.pic != null && !contentResult.pic.equals("")) {
				AfinalLoaderBmUtil_Ref.setImageBm(subjectPoster,
						subjectpostertRef, contentResult.pic,
						getApplicationContext(), R.drawable.jmedia);
			}
			itemLayout.setTag(i);
			itemLayout.setFocusable(true);
			itemLayout.setFocusableInTouchMode(true);
			itemLayout.setOnKeyListener(this);
			// Children cannot take focus, so D-pad focus moves between whole items and onKey reads
			// each item's tag.
			itemLayout
					.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);

			itemLayout.setOnFocusChangeListener(new View.OnFocusChangeListener() {

				@Override
				public void onFocusChange(View v, boolean hasFocus) {
					if (hasFocus) {
						// Scrolls the background by 20 pixels per index; each time item 3 gains
						// focus the background moves 60 pixels further right.
						scorrBg((Integer) v.getTag());
						AnimatorSet animatorSet = new AnimatorSet();
						ObjectAnimator a = ObjectAnimator.ofFloat(itemLayout,
								"scaleX", 1.0f, 1.2f);
						ObjectAnimator b = ObjectAnimator.ofFloat(itemLayout,
								"scaleY", 1.0f, 1.2f);
						animatorSet.playTogether(a, b);
						animatorSet.setDuration(120).start();
						bulletinView.startScroll();
						// The previous item gets this extra shrink animation from ScaleAnimEffect
						// on top of the animator from its own focus-loss branch.
						if (sView.size() != 0) {
							View v2 = sView.get(0);
							animHelper.setAttributs(1.2f, 1.0f, 1.2f, 1.0f, 120);
							v2.startAnimation(animHelper.createAnimation());
							v2.findViewById(R.id.subject_frame)
									.setBackgroundResource(
											R.drawable.empty_frame_bg);
							sView.remove(0);
						}
						sView.add(itemLayout);
					} else {
						AnimatorSet animatorSet = new AnimatorSet();
						ObjectAnimator a = ObjectAnimator.ofFloat(itemLayout,
								"scaleX", 1.2f, 1.0f);
						ObjectAnimator b = ObjectAnimator.ofFloat(itemLayout,
								"scaleY", 1.2f, 1.0f);
						animatorSet.playTogether(a, b);
						animatorSet.setDuration(120).start();
						bulletinView.stopScroll();
					}
				}
			});
			itemLayout.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					intenTowApp(mDataList.get((Integer) v.getTag()));
				}
			});
			itemLayout.setTag(i);
			mContainer.addView(itemLayout);
		}
		Space spaceRight = new Space(this);
		spaceRight.setMinimumWidth(20);
		spaceRight.setMinimumHeight(10);
		mContainer.addView(spaceRight);
		// Child 1 is the first item, after the left spacer; with an empty list it is the right
		// spacer.
		mContainer.getChildAt(1).requestFocus();
		mScollX = containerHScrollView.getScrollX();
	}

	private void scorrBg(int index) {
		mBgHScrollView.smoothScrollBy(index * 20, 0);
	}

	@Override
	protected void onDestroy() {
		if (mBgHScrollView != null) {
			mBgHScrollView.setBackgroundDrawable(null);
		}
		if (mBgImage != null) {
			mBgImage.setImageBitmap(null);
		}

		// Only live bitmaps are recycled, and each slot is nulled after recycling.
		if (bitmap != null) {
			for (int i = 0; i < bitmap.length; i++) {
				if (bitmap[i] != null && !bitmap[i].isRecycled()) {
					bitmap[i].recycle();
					bitmap[i] = null;
				}
			}
		}

		if (mBgbm != null) {
			if (!mBgbm.isRecycled()) {
				mBgbm.recycle();
				mBgbm = null;
			}
		}
		super.onDestroy();

	}

	/**
	 * Passes the entry's link and pic to IntroActivity; if starting it throws, a short toast shows
	 * the exception instead.
	 */
	private void intenTowApp(FilmInfo contentResult) {
		try {
			Intent intent = new Intent();
			Bundle bundle = new Bundle();
			bundle.putString("link", contentResult.getLink());
			bundle.putString("pic", contentResult.getPic());
			intent.putExtras(bundle);
			intent.setClass(this, IntroActivity.class);
			startActivity(intent);
		} catch (Exception e) {
			Toast.makeText(getApplicationContext(), "not found:" + e,
					Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Type 0 scrolls the row left by one item width and type 1 right; other values do nothing. A
	 * 300-pixel item with type 1 scrolls the row 300 pixels right.
	 */
	private void scrollItemToCenter(final View view, int type) {
		int viewItemWidth = view.getWidth();
		if (type == 0) {
			containerHScrollView.smoothScrollBy(viewItemWidth * -1, 0);
		}
		if (type == 1) {
			containerHScrollView.smoothScrollBy(viewItemWidth, 0);
		}
	}

	/**
	 * Left on item 0 jumps to the last item and Right on the last item returns to the first at the
	 * saved offset, and both consume the key. Other Left or Right presses scroll the row by one
	 * item width and return false, so normal focus movement still follows.
	 */
	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		boolean flg = false;
		int action = event.getAction();
		int Vcount = mContainer.getChildCount();
		super.onKeyDown(keyCode, event);
		// The index comes from the tag loadData put on the focused item, so focus must be inside
		// mContainer.
		int Tag = Integer.parseInt(mContainer.findFocus().getTag().toString());
		if (Tag == 0 && keyCode == KeyEvent.KEYCODE_DPAD_LEFT
				&& action == KeyEvent.ACTION_DOWN) {
			// With 5 entries there are 7 children, so child 5 is the last item, just before the
			// right spacer.
			View vs = mContainer.getChildAt(Vcount - 2);
			containerHScrollView.smoothScrollTo((int) vs.getX(), 0);
			boolean ff = vs.requestFocus();
			Log.i("test", ff + "");
			flg = true;
		} else if (mDataList != null && Tag == mDataList.size() - 1
				&& keyCode == KeyEvent.KEYCODE_DPAD_RIGHT
				&& action == KeyEvent.ACTION_DOWN) {
			View vs = mContainer.getChildAt(1);
			containerHScrollView.smoothScrollTo(mScollX, 0);
			boolean f = vs.requestFocus();
			Log.i("test", f + "");
			flg = true;
		} else {
			if (action == KeyEvent.ACTION_DOWN) {
				if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
					scrollItemToCenter(mContainer.findFocus(), 0);
				}
				if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
					scrollItemToCenter(mContainer.findFocus(), 1);
				}
			}
			flg = false;
		}

		return flg;
	}

}
