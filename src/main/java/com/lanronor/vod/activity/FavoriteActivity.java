/*
 * Shows either the saved favorites or the followed-series list as a poster grid, picked in
 * onCreate by the "param" extra ("collect" or "_add_audio"). Loading reads every row of the
 * matching SQLite table through DBOperate, copies the rows newest-first into posterlist, and
 * InitPosterGridView builds a fresh PlayHistoryAdapter and attaches the key, click, selection and
 * focus listeners. The isFavorite flag, set once in onCreate, decides which table each later
 * reload, delete and update broadcast uses. The buttons switch the adapter into a multi-select
 * mode whose delete step removes rows from the database and the list. A receiver for
 * ACTION_CLOSE_SYSTEM_DIALOGS, registered in onCreate and unregistered in onDestroy, closes the
 * page when Home is pressed.
 */
package com.lanronor.vod.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.lanronor.vod.R;
import com.lanronor.vod.database.DBOperate;
import com.lanronor.vod.database.FavDBHelper;
import com.lanronor.vod.database.ZhuiJuDBHelper;
import com.lanronor.vod.utils.Constant;
import com.lanronor.vod.utils.Log;
import com.lanronor.vod.utils.MyApp;
import com.lanronor.vod.view.BulletinView;
import com.lanronor.vod.xmlclass.AlbumInfo;
import com.lanronor.vod.xmlclass.GridPosterItem;
import com.lanronor.vod.xmlclass.PlayHistoryAdapter;
import com.lanronor.vod.xmlclass.PosterItem;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 收藏/追剧页面
 */
public class FavoriteActivity extends BaseActivity implements
		OnClickListener {
	
	private String TAG = FavoriteActivity.class.getSimpleName();
	private GridView favGridView;
	/**
	 * Rebuilt on every non-empty load by InitPosterGridView; it stays null until the first load
	 * that finds rows.
	 */
	private PlayHistoryAdapter FavPosterAdapter;
	/**
	 * Grid items in display order, the last database row first; built by the two load methods and
	 * trimmed by the delete methods.
	 */
	private List<GridPosterItem> posterlist;
	private int nowFavoriteIndex = -1;// 当前选择的index
	/**
	 * Codes passed to onKeyEvent to say which horizontal key was pressed.
	 */
	private final int LEFT_KEY = 0;
	private final int RIGHT_KEY = 1;
	private NetStatReceiver netStatReceiver;
	/**
	 * True only for the "collect" mode; false sends reloads, deletes and broadcasts to the
	 * zhuiju_db table.
	 */
	private boolean isFavorite = false;
	private Button chooseMult, chooseAll, chooseDel, chooseExit;
	/**
	 * Panel holding the select-all, delete and exit buttons; it is shown in place of chooseMult
	 * while choice mode is on.
	 */
	private View choose;
	private TextView emptyFavoriTextView,titleTextView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.favorite_program);	
		Constant.setContext(getApplicationContext());
		initViews();

		// Paired with unregisterReceiver in onDestroy.
		registerReceiver();

		// 数据初始化
		// 统计进入收藏记录、追剧的次数
		Map<String, String> homeType = new HashMap<String, String>();
		// Counts each visit to this page through an analytics event tagged with a type label.
		homeType.put("type", getString(R.string.details_colection1));
		MobclickAgent.onEvent(this, "yh_vod_hometype", homeType);
		// A null extra loads nothing and leaves the title unchanged; isFavorite then stays false.
		String favType = getIntent().getStringExtra("param");
		Log.i(TAG, favType);
		if (favType != null) {
			if (favType.equals("_add_audio")) {
				// isFavorite is left false here, so onRestart and delete later work on zhuiju_db.
				titleTextView.setText("我的追剧");//设置标题

				getAllZhuiJuItem();
			} else if (favType.equals("collect")) {
				titleTextView.setText("我的收藏");//设置标题
				isFavorite = true;
				getAllFavoriteItem();
			} else {
				// An unknown value only shows a toast; the grid stays empty and no listeners are
				// attached.
				Toast.makeText(FavoriteActivity.this, "错误：没有得到Extra ", Toast.LENGTH_LONG)
						.show();
			}
		}

	}

	public void initViews() {
		favGridView = (GridView) findViewById(R.id.favoriteGridview);
		titleTextView = (TextView) findViewById(R.id.favoriteName);
		
		choose = findViewById(R.id.fav_choose);
		chooseAll = (Button) findViewById(R.id.fav_choose_all);
		chooseDel = (Button) findViewById(R.id.fav_choose_del);
		chooseExit = (Button) findViewById(R.id.fav_choose_exit);
		chooseMult = (Button) findViewById(R.id.fav_choose_mult);
		 // Kept unfocusable so D-pad focus starts in the grid; the up-key handler makes it
		 // focusable when focus leaves the first row.
		 chooseMult.setFocusable(false);
		
		emptyFavoriTextView = (TextView) findViewById(R.id.noFavorite);
	}

	/**
	 * 获取所有追剧列表
	 * 
	 */
	public void getAllZhuiJuItem() {
		SQLiteDatabase db = new ZhuiJuDBHelper(FavoriteActivity.this,
				"zhuiju_db", null, 1).getWritableDatabase();
		List<PosterItem> dbList = new ArrayList<PosterItem>();

		// The list created above is replaced by the query result.
		dbList = DBOperate.query(db, "zhuiju_db");
		Log.i(TAG, "zhuiju_db" + ".size = " + dbList.size());
		// An empty or null result takes the else branch, which shows the empty-state text.
		if(dbList!=null&&dbList.size()!=0){
		// Walks from the last row down to 0 so the last row returned shows first, while setOrd
		// keeps each item's original row index; e.g. rows [A,B,C] become [C(ord 2), B(ord 1),
		// A(ord 0)].
		int favoriteIndex = dbList.size() - 1;
		posterlist = new ArrayList<GridPosterItem>();
		for (int i = favoriteIndex; i >= 0; i--) {
			GridPosterItem itemTmp = new GridPosterItem();
			itemTmp.setFunc(0);// 收藏
			itemTmp.setOrd(i);
			itemTmp.link = dbList.get(i).link;
			itemTmp.imglink = dbList.get(i).imglink;
			itemTmp.name = dbList.get(i).name;
			itemTmp.hd = dbList.get(i).hd;
			itemTmp.allcnt = dbList.get(i).allcnt;
			itemTmp.curcnt = dbList.get(i).curcnt;
			itemTmp.playtime = dbList.get(i).playtime;
			posterlist.add(itemTmp);
		}
		// Rebinds the grid with a new adapter over the new list.
		InitPosterGridView();
		}else{
			// posterlist is non-null only after an earlier load that found rows, so the adapter
			// exists here too; clearing it empties a grid still showing old items, e.g. when
			// onRestart finds the table emptied.
			if (posterlist != null) {
				posterlist.clear();
				FavPosterAdapter.notifyDataSetChanged();
			}
			emptyFavoriTextView.setText("您目前没有追剧记录!");
			emptyFavoriTextView.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 获取所有收藏列表
	 * 
	 */
	public void getAllFavoriteItem() {
		// 获得数据库句柄
		SQLiteDatabase db = new FavDBHelper(FavoriteActivity.this,
				"favorites_db", null, 1).getWritableDatabase();
		List<PosterItem> dbList = new ArrayList<PosterItem>();
		dbList = DBOperate.query(db, "favorites_db");
		Log.i(TAG, "favorite" + ".size = " + dbList.size());
		// Same newest-first copy as getAllZhuiJuItem, but from favorites_db.
		if(dbList.size()!=0){
		int favoriteIndex = dbList.size() - 1;
		posterlist = new ArrayList<GridPosterItem>();
		// 添加到Adapter
		for (int i = favoriteIndex; i >= 0; i--) {
			GridPosterItem itemTmp = new GridPosterItem();
			itemTmp.setFunc(0);// 收藏
			itemTmp.setOrd(i);
			itemTmp.link = dbList.get(i).link;
			itemTmp.imglink = dbList.get(i).imglink;
			itemTmp.name = dbList.get(i).name;
			itemTmp.hd = dbList.get(i).hd;
			itemTmp.allcnt = dbList.get(i).allcnt;
			itemTmp.curcnt = dbList.get(i).curcnt;
			itemTmp.playtime = dbList.get(i).playtime;
			posterlist.add(itemTmp);
		}
		InitPosterGridView();
		} else{
			if (posterlist != null) {
				posterlist.clear();
				FavPosterAdapter.notifyDataSetChanged();
			}
			emptyFavoriTextView.setText("您目前没有收藏记录!");
			emptyFavoriTextView.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 初始化全部收藏GridView
	 * 
	 */
	private void InitPosterGridView() {
		FavPosterAdapter = new PlayHistoryAdapter(this, posterlist, true, null);
		FavPosterAdapter.setRequestNet(1); 
		Log.e("FavPosterAdapter", favGridView + " == " + FavPosterAdapter);
		// Remembers the selection before setAdapter so it survives a reload; e.g. selected 8 with
		// 5 new items selects 4, and -1 (nothing selected) keeps the default.
		int index = favGridView.getSelectedItemPosition();
		favGridView.setAdapter(FavPosterAdapter);
		if (index != -1) {
			if (favGridView.getCount() > index) {
				favGridView.setSelection(index);
			} else if (favGridView.getCount() > 0) {
				favGridView.setSelection(favGridView.getCount() - 1);
			}
		}
		// Only ACTION_DOWN is handled; returning true consumes the key so the grid does not move
		// on its own.
		favGridView.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// 按键按下
				if (event.getAction() == KeyEvent.ACTION_DOWN) {
					switch (keyCode) {
					// 下:20
					case KeyEvent.KEYCODE_DPAD_DOWN:
						MyApp.playSound("top_float");
						int nowPosition = favGridView
								.getSelectedItemPosition();
						int curRight = favGridView.getLastVisiblePosition();
						int size = favGridView.getCount();// 总的文件数
						// Assumes 6 columns, so remainder is the item count in a partial last row;
						// e.g. size 14 with last visible 13 gives remainder 2, so positions 12 and
						// 13 (above 11) consume Down, while position 7 clears its effect and lets
						// the grid move.
						int remainder = size % 6;// 余多
						// Already on the last visible item, so Down is swallowed.
						if (nowPosition == curRight) {
							return true;
						}
						{
							if (remainder != 0) {
								Log.i(" rest ", " a = " + remainder
										+ "   lastIndex-a = " + (curRight - remainder));
								if (nowPosition > curRight - remainder) {
									Log.i("Last Row", "Last Row");
									return true;
								} else {
									Log.i("Row", "Row");
									View temView = favGridView
											.getSelectedView();
									clearImageAnimation(temView);
								}
							} else {
								// With full rows, e.g. size 12 and last visible 11, positions 0 to
								// 5 may move down and 6 to 11 are blocked.
								if (nowPosition <= curRight - 6) {
									View temView = favGridView
											.getSelectedView();
									clearImageAnimation(temView);
									Log.i("a!=0", "a!=0");
								} else {
									return true;
								}
							}
						}
						break;
					// 第一行按上键时焦点移到多选按钮
					case KeyEvent.KEYCODE_DPAD_UP: {
						int curPostion = favGridView
								.getSelectedItemPosition();
						Log.e("setOnKeyListener","getSelectedItemPosition====>>" + curPostion);
						// Positions 0 to 5 form the first row of 6 columns; selection is cleared
						// and focus passes to the multi-select button.
						if (curPostion <= 5) {
							favGridView.setSelection(-1);
							chooseMult.setFocusable(true);
							chooseMult.requestFocus();
							MyApp.playSound("move_bottom");
						} else {
							MyApp.playSound("top_float");
						}
						// After setSelection(-1) this view can be null, which clearImageAnimation
						// accepts.
						View temView = favGridView.getSelectedView();
						clearImageAnimation(temView);
					}
						break;

					case KeyEvent.KEYCODE_DPAD_LEFT:
						MyApp.playSound("top_float");
						// onKeyEvent returns true at the visible edge, which consumes the key
						// here.
						return onKeyEvent(LEFT_KEY);

					case KeyEvent.KEYCODE_DPAD_RIGHT:
						MyApp.playSound("top_float");
						return onKeyEvent(RIGHT_KEY);
					default:
						break;
					}
				}
				return false;
			}
		});
		// 1.注册item点击监听
		favGridView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Outside choice mode a click opens the detail page; inside it the click toggles
				// that item's check mark.
				if (!FavPosterAdapter.getChoiceMode()) {
					System.gc();
					MyApp.playSound("comfire");
					GridPosterItem itemTmp = ((GridPosterItem) FavPosterAdapter
							.getItem(position));
					// Only items from the followed-series list get isUpdatePg set before opening.
					if (!isFavorite) {
						itemTmp.isUpdatePg = true;
					}
					StartIntroDuctionActivity(itemTmp, null);
				} else {
					Log.i("iiii", "check check ! ");
					FavPosterAdapter.changData(position);
					FavPosterAdapter.notifyDataSetChanged();
				}
			}
		});

		// 2.注册item 选择监听
		favGridView
				.setOnItemSelectedListener(new OnItemSelectedListener() {
					// Gives the selected item its highlight: zoom animation, hidden small title,
					// visible scrolling title and gradient; clearImageAnimation undoes each step.
					@Override
					public void onItemSelected(AdapterView<?> parent,
							View view, int position, long id) {
						System.gc();
						View itemAnimationView = favGridView
								.getSelectedView();
						if (itemAnimationView != null) {
							View imageAnimationView = itemAnimationView
									.findViewById(R.id.poster_frame);

							// 动画处理
							if (imageAnimationView != null) {
								Animation anim = AnimationUtils.loadAnimation(
										FavoriteActivity.this, R.anim.griditem_scale);
								imageAnimationView.startAnimation(anim);
							}
							View textview = itemAnimationView
									.findViewById(R.id.textview);
							if (textview != null) {
								textview.setVisibility(View.INVISIBLE);
							}
							BulletinView bigtextview = (BulletinView) itemAnimationView
									.findViewById(R.id.big_textview);
							ImageView gradient = (ImageView) itemAnimationView
									.findViewById(R.id.gradient);
							// 跑马灯
							if (bigtextview != null) {
								bigtextview.setVisibility(View.VISIBLE);
								bigtextview.startScroll();
								gradient.setVisibility(View.VISIBLE);
							}
							Log.d(TAG, "paraInt = " + position
									+ "itemAnimationView = "
									+ itemAnimationView);
							
						}
					}

					@Override
					public void onNothingSelected(AdapterView<?> parent) {

					}
				});
		// 3.注册item 获得焦点监听
		favGridView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			// Reapplies the highlight when the grid regains focus, e.g. coming back from the
			// buttons, and removes it when focus leaves.
			@Override
			public void onFocusChange(View view, boolean hasFocus) {
				Log.i(TAG, favGridView.getSelectedItemPosition() + "=====");
				View curView = favGridView.getSelectedView();
				if (hasFocus == true) {
					Log.i("hasFocus", "focusView = " + curView);
					if (curView != null) {
						View imageAnimationView = curView
								.findViewById(R.id.poster_frame);

						// 动画处理
						if (imageAnimationView != null) {
							Animation anim = AnimationUtils.loadAnimation(
									FavoriteActivity.this, R.anim.griditem_scale);
							imageAnimationView.startAnimation(anim);
						}
						View textview = curView
								.findViewById(R.id.textview);
						if (textview != null) {
							textview.setVisibility(View.INVISIBLE);
						}
						BulletinView bigtextview = (BulletinView) curView
								.findViewById(R.id.big_textview);
						ImageView gradient = (ImageView) curView
								.findViewById(R.id.gradient);
						// 跑马灯
						if (bigtextview != null) {
							bigtextview.setVisibility(View.VISIBLE);
							bigtextview.startScroll();
							gradient.setVisibility(View.VISIBLE);
						}
					}
				} else {
					Log.e("noFocus", "focusView = " + curView);
					// 动画处理
					if (curView != null) {
						clearImageAnimation(curView);
					}
					
				}
			}
		});
		// Button listeners are attached only here, so the buttons respond only after a load that
		// found rows.
		chooseAll.setOnClickListener(this);
		chooseDel.setOnClickListener(this);
		chooseExit.setOnClickListener(this);
		chooseMult.setOnClickListener(this);
	}
	@Override
	public void onClick(View v){
		switch (v.getId()) {
		case R.id.fav_choose_mult:
			// Enters choice mode and swaps the single multi-select button for the choose panel.
			FavPosterAdapter.setChoiceMode(true);
			chooseMult.setVisibility(View.GONE);
			choose.setVisibility(View.VISIBLE);
			break;
			
		case R.id.fav_choose_all:
			FavPosterAdapter.chooseAll();
			break;
			
		case R.id.fav_choose_del:
			MyApp.playSound("move_bottom");
			if (isFavorite) {
				// When every item is checked, the whole table is cleaned at once instead of
				// deleting row by row.
				if (FavPosterAdapter.getCount()==FavPosterAdapter
						.getAllCheckedCount()) {
					deleteAllFavPg();
					emptyFavoriTextView.setText("您目前没有收藏记录!");
					emptyFavoriTextView.setVisibility(View.VISIBLE);
				}else {
					deleteFavRecode();
				}		
				// Lets other screens know the favorites changed.
				sendBroadcast(new Intent("com.lanronor.vod.updatesc"));
			} else {
				if (FavPosterAdapter.getCount()==FavPosterAdapter
						.getAllCheckedCount()) {
					deleteAllZhuiJuPg();
					emptyFavoriTextView.setText("您目前没有追剧记录!");
					emptyFavoriTextView.setVisibility(View.VISIBLE);
				}else {
					deleteZhuiJuRecode();
				}				
				// This is the 追剧 counterpart of "com.lanronor.vod.updatesc".
				sendBroadcast(new Intent("com.lanronor.vod.updatezj"));
			}
			// Every delete ends choice mode and restores the button layout.
			FavPosterAdapter.setChoiceMode(false);
			chooseMult.setVisibility(View.VISIBLE);
			choose.setVisibility(View.GONE);
			break;
		case R.id.fav_choose_exit:
			FavPosterAdapter.setChoiceMode(false);
			chooseMult.setVisibility(View.VISIBLE);
			choose.setVisibility(View.GONE);
			break;
		default:
			break;
		}
	}
	/**
	 * 删除所有收藏记录
	 */
	public void deleteAllFavPg() {
			// Empties favorites_db, clears posterlist and refreshes the adapter, then closes the
			// handle.
			Log.i("all", "all");
			SQLiteDatabase db = new FavDBHelper(FavoriteActivity.this,
					"favorites_db", null, 1).getWritableDatabase();
			FavDBHelper.clean(db, "favorites_db");
			Log.i("done", "favorites_db" + " delete Done");
			posterlist.clear();
			FavPosterAdapter.notifyDataSetChanged();
			db.close();
	}

	public void deleteAllZhuiJuPg() {

		SQLiteDatabase db = new ZhuiJuDBHelper(FavoriteActivity.this,
				"zhuiju_db", null, 1).getWritableDatabase();
		ZhuiJuDBHelper.clean(db, "zhuiju_db");
		Log.i("done", "zhuiju_db" + " delete Done");
		posterlist.clear();
		FavPosterAdapter.notifyDataSetChanged();
		db.close();
	}
	/**
	 * 删除某条收藏记录
	 */
	private void deleteFavRecode(){		
		// Selected positions are indexes into posterlist, which matches the adapter's order.
		ArrayList<Integer> mSelectPositions = FavPosterAdapter
				.getSlectPositions();
		List<GridPosterItem> tempRemoveList=new ArrayList<GridPosterItem>();
		// Matches are collected and removed together after the loop so the indexes do not shift;
		// e.g. with {1,3} selected, removing item 1 at once would turn old item 3 into 2.
		for (int i = 0; i < posterlist.size(); i++) {
			Log.i(TAG, "i = "+i+" posterlist.size() == "+posterlist.size());
			if (mSelectPositions.contains(i)) {
				
				GridPosterItem item=((GridPosterItem) FavPosterAdapter
						.getItem(i));
				
				SQLiteDatabase db = new FavDBHelper(FavoriteActivity.this,
						"favorites_db", null, 1).getWritableDatabase();
				PosterItem mPosterItem = new PosterItem();
				mPosterItem.imglink = item.imglink;
				mPosterItem.name = item.name;
				mPosterItem.link = item.link;
				DBOperate.delete(db, "favorites_db", mPosterItem);
				db.close();
				tempRemoveList.add(item);
			}
		}
		// Each database row was removed by matching imglink, name and link, with a handle opened
		// and closed per item.
		if (tempRemoveList.size()>0) {
			posterlist.removeAll(tempRemoveList);
		}
		// Shows the empty-state text once nothing remains.
		if (posterlist.size()==0) {
			emptyFavoriTextView.setText("您目前没有收藏记录!");
			emptyFavoriTextView.setVisibility(View.VISIBLE);
		}

	}
	/**
	 * 删除某条追剧记录
	 */
	private void deleteZhuiJuRecode(){		
		// Same steps as deleteFavRecode, against zhuiju_db.
		ArrayList<Integer> mSelectPositions = FavPosterAdapter
				.getSlectPositions();
		List<GridPosterItem> tempRemoveList=new ArrayList<GridPosterItem>();
		for (int i = 0; i < posterlist.size(); i++) {
			Log.i(TAG, "i = "+i+" posterlist.size() == "+posterlist.size());
			if (mSelectPositions.contains(i)) {
								
				GridPosterItem item=((GridPosterItem) FavPosterAdapter
						.getItem(i));
				
				SQLiteDatabase db = new ZhuiJuDBHelper(FavoriteActivity.this,
						"zhuiju_db", null, 1).getWritableDatabase();
				PosterItem mPosterItem = new PosterItem();
				mPosterItem.imglink = item.imglink;
				mPosterItem.name = item.name;
				mPosterItem.link = item.link;
				DBOperate.delete(db, "zhuiju_db", mPosterItem);
				db.close();
				tempRemoveList.add(item);
			}
		}
		if (tempRemoveList.size()>0) {
			posterlist.removeAll(tempRemoveList);
		}
		if (posterlist.size()==0) {
			emptyFavoriTextView.setText("您目前没有追剧记录!");
			emptyFavoriTextView.setVisibility(View.VISIBLE);
		}

	}

	// 启动详情
	private void StartIntroDuctionActivity(GridPosterItem selectItem,
			AlbumInfo parent1) {

		Intent intent = new Intent();
		Bundle extras = new Bundle();
		// The detail page receives a PosterItem built from the grid item plus its link as a
		// separate extra.
		extras.putSerializable("posterInfo", new PosterItem(selectItem));
		extras.putString("link", selectItem.link);
		intent.putExtras(extras);

		intent.setClass(FavoriteActivity.this, IntroActivity.class);
		FavoriteActivity.this.startActivity(intent);
	}

	/**
	 * GridView 方向按键
	 * @param tempKey 左键还是右键
	 * @return 焦点是否已到达可见区域的边缘
	 */
	
	private boolean onKeyEvent(int tempKey) {
		// Moves the selection one step inside the visible range; it returns true only when the
		// selection is already on the first (left) or last (right) visible item, e.g. LEFT with
		// first visible 0 and selection 0.
		boolean shouldIntercept = false;
		switch (tempKey) {
		// 左键
		case LEFT_KEY:
			int firstVisibleLeftIndex = favGridView
					.getSelectedItemPosition();
			Log.i("KEYCODE_DPAD_LEFT", "nowFavoriteIndex == "
					+ nowFavoriteIndex + " nowPosition == "
					+ firstVisibleLeftIndex);
			// Clears the old item's highlight after moving, since the selection listener only adds
			// it to the new one.
			if (firstVisibleLeftIndex != favGridView
					.getFirstVisiblePosition()) {
				
				View temView = favGridView.getSelectedView();
				favGridView.setSelection(firstVisibleLeftIndex - 1);
				// 动画处理
				clearImageAnimation(temView);
			} else {
				shouldIntercept = true;
			}
			break;
			
		// 右键
		case RIGHT_KEY:
			int lastVisibleRightIndex = favGridView
					.getSelectedItemPosition();
			Log.i("KEYCODE_DPAD_RIGHT", "nowFavoriteIndex == "
					+ nowFavoriteIndex + " nowPosition == "
					+ lastVisibleRightIndex);
			// Mirror of the left case, using the last visible position.
			if (lastVisibleRightIndex != favGridView
					.getLastVisiblePosition()) {
				View temView = favGridView.getSelectedView();
				favGridView.setSelection(lastVisibleRightIndex + 1);
				// 动画处理
				clearImageAnimation(temView);
			} else {
				shouldIntercept = true;
			}
			break;
		default:
			break;
		}

		return shouldIntercept;
	}

	/**
	 * 清除选中的图片的动画
	 * 
	 * @param tmpView
	 */
	private void clearImageAnimation(View tmpView) {
		// Reverses the selection highlight: shrink animation, small title shown, scrolling title
		// stopped and hidden with its gradient; a null view is ignored.
		if (tmpView != null) {
			View imageViewFrame = tmpView
					.findViewById(R.id.poster_frame);

			// 动画处理
			if (imageViewFrame != null) {
				Animation anim = AnimationUtils.loadAnimation(
						FavoriteActivity.this, R.anim.griditem_scale_narrow);
				imageViewFrame.startAnimation(anim);
			}
			View textview = tmpView.findViewById(R.id.textview);
			if (textview != null) {
				textview.setVisibility(View.VISIBLE);
			}
			BulletinView bigtextview = (BulletinView) tmpView
					.findViewById(R.id.big_textview);
			ImageView gradient = (ImageView) tmpView.findViewById(R.id.gradient);
			// 跑马灯
			if (bigtextview != null) {
				bigtextview.setVisibility(View.INVISIBLE);
				bigtextview.stopScroll();
				gradient.setVisibility(View.INVISIBLE);
			}
		}
	}

	/**
	 * 注册按Home监听广播
	 */
	private void registerReceiver() {
		// The system sends ACTION_CLOSE_SYSTEM_DIALOGS with a "reason" extra when Home or recent
		// apps is pressed.
		netStatReceiver = new NetStatReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
		this.registerReceiver(netStatReceiver, filter);
	}

	class NetStatReceiver extends BroadcastReceiver {
		/**
		 * Values of the "reason" extra; only the Home value finishes the page, and the recent-apps
		 * branch does nothing.
		 */
		final String SYSTEM_REASON = "reason";
		final String SYSTEM_HOME_KEY = "homekey";
		final String SYSTEM_RECENT_APPS = "recentapps";

		@Override
		public void onReceive(Context ctx, Intent intent) {
			// 按Home和recentapps后弹出
			if (intent.getAction().equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
				String reason = intent.getStringExtra(SYSTEM_REASON);
				if (reason != null) {
					if (reason.equals(SYSTEM_HOME_KEY)) {
						Log.i("", "收藏-----");
						finish();
					} else if (reason.equals(SYSTEM_RECENT_APPS)) {

					}
				}
			}
		}
	}

	/**
	 * Removes the receiver registered in onCreate; each instance registers exactly one.
	 */
	@Override
	protected void onDestroy() {
		// 取消监听
		this.unregisterReceiver(netStatReceiver);
		super.onDestroy();
		Log.i("FAV", "onDestroy");
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		Log.i("FAV", "onRestart");
		// Reloads on return, e.g. from the detail page, so changes made elsewhere show;
		// requestFocus runs inside the log call, so deleting the log line would also drop the
		// focus request.
		if (isFavorite) {
			getAllFavoriteItem();//刷新全部收藏
			Log.i(
					"FAV",
					"getAllFavoriteItem = "
							+ favGridView.requestFocus());
		} else {
			getAllZhuiJuItem();//刷新全部追剧
			Log.i("FAV",
					"getAllZhuiJuItem = " + favGridView.requestFocus());
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		Log.i("FAV", "onStart");
	}

	@Override
	protected void onResume() {
		super.onResume();
		Log.i("FAV", "onResume");
		// Analytics page tracking, paired with onPageEnd and onPause below.
		MobclickAgent.onPageStart(getClass().getSimpleName());
		MobclickAgent.onResume(this);

	}

	@Override
	protected void onPause() {
		super.onPause();
		Log.i("FAV", "onPause");
		// Ends the page span started in onResume.
		MobclickAgent.onPageEnd(getClass().getSimpleName());
		MobclickAgent.onPause(this);

	}

	@Override
	protected void onStop() {
		super.onStop();
		Log.i("FAV", "onStop");
	}
}
