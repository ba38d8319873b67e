/*
 * Lists the play-history rows from playrec_db inside a scroll view, with one titled grid per day,
 * and lets the user select and delete entries. getAllFavoriteItem groups the rows into posterlist,
 * where each map holds a "day" string and a "list" of GridPosterItem. getHistoryUI then builds one
 * PlayHistoryAdapter and one inflated section per non-empty group, and keeps the adapters in
 * posterAdapterList at the same index. The buttons switch every adapter into or out of choice
 * mode. Deleting removes rows from playrec_db and replayrec_db, trims posterlist in place and
 * rebuilds the sections. D-pad listeners move focus between the grids and the buttons, and a
 * system-dialog receiver finishes the screen on the home key.
 */
package com.lanronor.vod.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.DataSetObserver;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.lanronor.vod.R;
import com.lanronor.vod.database.DBOperate;
import com.lanronor.vod.database.PlayRecDBHelper;
import com.lanronor.vod.database.RePlayRecDBHelper;
import com.lanronor.vod.utils.Constant;
import com.lanronor.vod.utils.Log;
import com.lanronor.vod.utils.MyApp;
import com.lanronor.vod.utils.TodayDate;
import com.lanronor.vod.view.BulletinView;
import com.lanronor.vod.view.HistoryGridView;
import com.lanronor.vod.xmlclass.AlbumInfo;
import com.lanronor.vod.xmlclass.GridPosterItem;
import com.lanronor.vod.xmlclass.PlayHistoryAdapter;
import com.lanronor.vod.xmlclass.PosterItem;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.FinalBitmap;

public class PlayHistory extends BaseActivity implements View.OnClickListener, View.OnKeyListener{
	
	private String TAG = "PlayHistory";
	private LinearLayout historyLinearLayout;	
	/**
	 * During grouping this holds the day of the section being filled, starting from the
	 * historyTime of the query's last row.
	 */
	private String firstDateString;
	/**
	 * Each entry is a single-key map under "adpter". After getHistoryUI, entry j belongs to
	 * posterlist entry j.
	 */
	private ArrayList<Map<String, PlayHistoryAdapter>> posterAdapterList;
	/**
	 * Deleting edits the "list" objects in place, so the adapters built from them see the same
	 * ArrayList.
	 */
	private ArrayList<Map<String, Object>> posterlist;
	private TextView emptyPlayTextView;
	/**
	 * Container of the select-all, delete and exit buttons, visible only while choice mode is on.
	 */
	private View choose;
	private Button clearHistory,chooseAll,chooseDel, chooseExit;
	
	/**
	 * Its scrollY decides whether the up key may leave the first grid for the buttons.
	 */
	private ScrollView historyLinearLayout1;
	private NetStatReceiver netStatReceiver;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE); 
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
			   WindowManager.LayoutParams.FLAG_FULLSCREEN); 
		setContentView(R.layout.play_history);
		Constant.setContext(getApplicationContext());
		// Today's date string is prepared before the sections are built, because getHistoryUI
		// compares each day with TodayDate.todayDateString.
		TodayDate todayTime = new TodayDate();
		todayTime.StringData();
		// initview must run first, because getAllFavoriteItem and getHistoryUI use
		// emptyPlayTextView and historyLinearLayout.
		initview();
		getAllFavoriteItem();
		registerReceiver();
		Map<String , String> homeType = new HashMap<String, String>();
		homeType.put("type", getString(R.string.wordhistory));
		MobclickAgent.onEvent(PlayHistory.this, "yh_vod_hometype", homeType);
	}	
	
	public void initview(){
		historyLinearLayout1 = (ScrollView) findViewById(R.id.historyLinearLayout1);
		historyLinearLayout = (LinearLayout) findViewById(R.id.historyLinearLayout);
		emptyPlayTextView = (TextView) findViewById(R.id.noHistory);
		clearHistory = (Button) findViewById(R.id.del_choose_mult);
		choose = findViewById(R.id.del_choose);
		chooseAll = (Button) findViewById(R.id.del_choose_all);
		chooseDel = (Button) findViewById(R.id.del_choose_del);
		chooseExit = (Button) findViewById(R.id.del_choose_exit);
		// The up-key handler of the first grid makes this button focusable again before giving it
		// focus.
		clearHistory.setFocusable(false);
		// Nor does the scroll view take the first focus, which it would before the grids are laid out.
		historyLinearLayout1.setFocusable(false);
		
		chooseAll.setOnClickListener(this);
		chooseDel.setOnClickListener(this);
		chooseExit.setOnClickListener(this);
		clearHistory.setOnClickListener(this);
		
		// All four buttons share onKey below, which sends D-pad down into the first day's grid.
		chooseAll.setOnKeyListener(this);
		chooseDel.setOnKeyListener(this);
		chooseExit.setOnKeyListener(this);
		clearHistory.setOnKeyListener(this);
	}
	
	/**
	 * Reads every playrec_db row and groups it by historyTime, walking from the last row to the
	 * first. Any exception ends the load silently, leaving whatever was built so far.
	 */
	public void getAllFavoriteItem() {
		try{
			SQLiteDatabase dbr = new PlayRecDBHelper(this,"playrec_db" , null, 1).getWritableDatabase();      
			List<PosterItem> bList = new ArrayList<PosterItem>();
			bList=DBOperate.query(dbr, "playrec_db"); 	 	    
			// This is -1 for an empty result, but it is only used in the non-empty branch.
			int lastDate = bList.size()-1;
			Log.i(TAG, "playrec_db.size = " + bList.size()+" lastIndex = "+lastDate);
			
			if (bList.size() == 0) {
				Log.i(" d", "nonononon");
				emptyPlayTextView.setVisibility(View.VISIBLE);
			}else{
				// Example: rows with historyTime [A, A, B] at indexes 0..2 give firstDateString B
				// and lastDateString A.
				firstDateString = bList.get(lastDate).historyTime;
				String lastDateString = bList.get(0).historyTime;
				posterlist = new ArrayList<Map<String, Object>>();
			    Log.i(TAG, "firstDate == " + firstDateString+ "  lastDate == " + lastDateString);
				Log.i(TAG, "firstDate == lastDate : " + (firstDateString == lastDateString) +" : "+lastDateString.equals(firstDateString));
				// When the last and first rows carry the same historyTime, every row goes into one
				// section, in reverse query order.
				if (lastDateString.equals(firstDateString)) {
					ArrayList<GridPosterItem> list = new ArrayList<GridPosterItem>();
					for (int i = lastDate; i >= 0; i--) {
						GridPosterItem gridItem = new GridPosterItem();
						gridItem.link = bList.get(i).link ;
						gridItem.imglink = bList.get(i).imglink;
					    gridItem.name = bList.get(i).name;
					    gridItem.hd = bList.get(i).hd;
					    gridItem.allcnt = bList.get(i).allcnt;
					    gridItem.curcnt = bList.get(i).curcnt;
						gridItem.playtime = bList.get(i).playtime;
						gridItem.recseries = bList.get(i).recseries;
						gridItem.rectm = bList.get(i).rectm;
						list.add(gridItem);						
					}
					Map<String, Object> map = new HashMap<String, Object>();
					map.put("day", firstDateString);
					map.put("list", list);
					posterlist.add(map);
					Log.i(TAG, "记录为同一天的");
				}else{					
					Log.i(TAG, "记录不为同一天的");
					ArrayList<GridPosterItem> list = new ArrayList<GridPosterItem>();
					// A row whose day equals firstDateString joins the current list. Any other day
					// starts a new list and section and becomes the current day. For [A, A, B]:
					// row 2 builds B, row 1 opens A, and row 0 joins A, giving [B:[row2],
					// A:[row1,row0]].
					for (int i = lastDate; i >= 0; i--) {
						String temp = bList.get(i).historyTime;
						GridPosterItem gridItem = new GridPosterItem();
						gridItem.link = bList.get(i).link ;
						gridItem.imglink = bList.get(i).imglink;
					    gridItem.name = bList.get(i).name;
					    gridItem.hd = bList.get(i).hd;
					    gridItem.allcnt = bList.get(i).allcnt;
					    gridItem.curcnt = bList.get(i).curcnt;
						gridItem.playtime = bList.get(i).playtime;
						gridItem.recseries = bList.get(i).recseries;
						gridItem.rectm = bList.get(i).rectm;
						if (temp.equals(firstDateString)) {
							list.add(gridItem);
						} else {
							list = new ArrayList<GridPosterItem>();
							list.add(gridItem);
							Map<String, Object> map = new HashMap<String, Object>();
							map.put("day", temp);
							map.put("list", list);
							posterlist.add(map);
							firstDateString = temp;
						}							
						// The first group never takes the new-section branch, so this adds it on
						// its first row. Later rows added to the same list show up through the
						// shared reference.
						if(posterlist.size()<=0){
							Map<String, Object> map = new HashMap<String, Object>();
							map.put("day", temp);
							map.put("list", list);
							posterlist.add(map);
						}
					}
				}
				// Only reached when rows exist; otherwise just the empty-history text is shown.
				getHistoryUI();
			}			
		}catch(Exception e){
			
		}
	}
	
/**
 * Rebuilds all sections from posterlist, dropping the old views and adapters. It runs after the
 * initial load and after each delete, so listeners always close over the current list objects.
 */
public void getHistoryUI(){
	
	posterAdapterList = new ArrayList<Map<String,PlayHistoryAdapter>>();
	historyLinearLayout.removeAllViews();
	for (int i = 0; i < posterlist.size(); i++) {
		Map<String, Object> map = posterlist.get(i);
		String day = (String) map.get("day");
		ArrayList<GridPosterItem> list = (ArrayList<GridPosterItem>) map.get("list");
		// A day group emptied by a delete is dropped, so posterAdapterList[j] stays posterlist[j].
		if (list.isEmpty()) {
			// The index steps back so that the group shifting into slot i is still visited. The
			// size check below then skips the emptied one.
			posterlist.remove(i--);
		}
		if (list.size() > 0) {
			Map<String, PlayHistoryAdapter> posterMap = new HashMap<String, PlayHistoryAdapter>();
			final PlayHistoryAdapter adpter = new PlayHistoryAdapter(PlayHistory.this, list, true,null);
			adpter.setRequestNet(1);
			posterMap.put("adpter", adpter);
			posterAdapterList.add(posterMap);
			final View historyLastItemContent = getLayoutInflater().inflate(R.layout.play_history_item, null, false);
			final TextView lastDayText = (TextView) historyLastItemContent.findViewById(R.id.history_time);
			// The section for today is labelled 今天 instead of its date, and the click handler
			// tests for that label.
			if (day.equals(TodayDate.todayDateString)) {
				lastDayText.setText("今天");
			} else {
				lastDayText.setText(day);
			}			
			
			final HistoryGridView lastDayGridView = (HistoryGridView) historyLastItemContent.findViewById(R.id.history_gridview);			
			lastDayGridView.setAdapter(adpter);
			// On gaining focus, the selected item plays the scale-up animation and its small
			// caption gives way to the scrolling big caption and gradient. On losing focus,
			// clearImageAnimation reverses this.
			lastDayGridView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
				
						@Override
						public void onFocusChange(View v, boolean hasFocus) {
								View focusView=lastDayGridView.getSelectedView();
					           if(hasFocus){
					        	   if(focusView != null){
										View imageView = focusView.findViewById(R.id.poster_frame);
										if(null != imageView){
											Animation animation = AnimationUtils.loadAnimation(PlayHistory.this, R.anim.griditem_scale);
											imageView.startAnimation(animation);
										}
										View smallView = focusView.findViewById(R.id.textview);
											if(smallView != null) {
												smallView.setVisibility(View.INVISIBLE);
											}
										BulletinView bigView = (BulletinView) focusView.findViewById(R.id.big_textview);
										ImageView gradient = (ImageView)focusView.findViewById(R.id.gradient);
											if(bigView != null) {
												bigView.setVisibility(View.VISIBLE);
												bigView.startScroll();
												gradient.setVisibility(View.VISIBLE);
											}
					        	   }
					           }else {
									if(focusView != null){
										clearImageAnimation(focusView);
									}
					        	}						
						}
					});
			
			// Applies the same enlarged look to each newly selected item. The key handler resets
			// the old item before it moves the selection.
			lastDayGridView.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
				@Override
				public void onItemSelected(AdapterView<?> parent,
						View view, int position, long id) {
					View itemAnimationView = lastDayGridView.getSelectedView();
			           if(itemAnimationView != null){
							View imageView = itemAnimationView.findViewById(R.id.poster_frame);
							if(null != imageView){
								Animation animation = AnimationUtils.loadAnimation(PlayHistory.this, R.anim.griditem_scale);
								imageView.startAnimation(animation);
							}
							View smallView = itemAnimationView.findViewById(R.id.textview);
							if(smallView != null) {
								smallView.setVisibility(View.INVISIBLE);
							}
							BulletinView bigView = (BulletinView) itemAnimationView.findViewById(R.id.big_textview);
							ImageView gradient = (ImageView)itemAnimationView.findViewById(R.id.gradient);
							if(bigView != null) {
								bigView.setVisibility(View.VISIBLE);
								bigView.startScroll();
								gradient.setVisibility(View.VISIBLE);
							}
			           }
				}

				@Override
				public void onNothingSelected(AdapterView<?> parent) {					
				}				
			});

			lastDayGridView.setOnKeyListener(new View.OnKeyListener() {
				
				@Override
				public boolean onKey(View v, int keyCode, KeyEvent event) {
					if (event.getAction() == KeyEvent.ACTION_DOWN) {
						switch (keyCode) {
						case KeyEvent.KEYCODE_DPAD_LEFT:
							MyApp.playSound("top_float");
							int nowPosition = lastDayGridView.getSelectedItemPosition();
							// At the first visible position, left is consumed so the selection
							// stays put. Otherwise the selection steps back one here, the old item
							// is reset, and false passes the event on.
							if (nowPosition!= lastDayGridView.getFirstVisiblePosition()) {
								View temView = lastDayGridView.getSelectedView();
								lastDayGridView.setSelection(nowPosition - 1);
								clearImageAnimation(temView);
								return false;
							}else {
								return true;
							}							
						case KeyEvent.KEYCODE_DPAD_RIGHT:
							MyApp.playSound("top_float");
							nowPosition = lastDayGridView.getSelectedItemPosition();
							// Mirrors the left case, using the last visible position as the edge.
							if (nowPosition != lastDayGridView.getLastVisiblePosition()) {
								View temView = lastDayGridView.getSelectedView();
								lastDayGridView.setSelection(nowPosition + 1);
								clearImageAnimation(temView);
								return false;
							}else {
								return true;
							}							
						// Down only resets the current item. Returning false lets the grid or the
						// scroll view move focus.
						case KeyEvent.KEYCODE_DPAD_DOWN:
							Log.i("Row", "Row");
							MyApp.playSound("top_float");
							int pos = lastDayGridView.getSelectedItemPosition();
							View temView = lastDayGridView.getSelectedView();
							clearImageAnimation(temView);
							break;							
						case KeyEvent.KEYCODE_DPAD_UP:
							int old = lastDayGridView.getSelectedItemPosition();
							// only the first day's grid may move focus up to the buttons
							if (historyLinearLayout.getChildAt(0) != historyLastItemContent) {
								clearImageAnimation(lastDayGridView.getSelectedView());
								MyApp.playSound("top_float");
								break;
							}
							MyApp.playSound("move_bottom");
							// Only a top-row position (below getNumColumns) with the scroll view
							// within 10 px of its top hands focus upward. Example: with 5 columns,
							// position 3 qualifies and position 7 does not.
							if (old < lastDayGridView.getNumColumns()) {
								if (historyLinearLayout1.getScrollY() < 10) {
									View temView1 = lastDayGridView.getSelectedView();
									clearImageAnimation(temView1);
									// The item is shrunk and the selection set to -1 before focus
									// moves up.
									lastDayGridView.setSelection(-1);
									// In choice mode clearHistory is GONE, so focus goes to
									// chooseAll instead.
									if (clearHistory.getVisibility() == View.VISIBLE) {
										clearHistory.setFocusable(true);
										clearHistory.requestFocus();
									}else {
										chooseAll.setFocusable(true);
										chooseAll.requestFocus();
									}
									return true;
								}else {
									// When the view is scrolled down, false lets the scroll view
									// handle the key instead of jumping to the buttons.
									return false;
								}								
							}else {
								View temView1 = lastDayGridView.getSelectedView();
								clearImageAnimation(temView1);
							}
							break;
						}
					}
					return false;
				}
			});
			
			// The adapter is found by matching the section label to a posterlist day. A 今天 label
			// matches at j = 0, so that case uses posterAdapterList[0].
			lastDayGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, final int position,
						long id) {
					for (int j = 0; j < posterlist.size(); j++) {
							if (posterlist.get(j).get("day").equals(lastDayText.getText()) || lastDayText.getText().toString().equalsIgnoreCase("今天")) {
								PlayHistoryAdapter playHistoryAdapter = posterAdapterList.get(j).get("adpter");
								// Outside choice mode a click opens the item's intro page. In
								// choice mode it toggles the check at that position and redraws.
								if (!playHistoryAdapter.getChoiceMode()) {
									MyApp.playSound("comfire");
									GridPosterItem gridPosterItem = (GridPosterItem) lastDayGridView.getAdapter().getItem(position);
									StartIntroDuctionActivity(gridPosterItem,null);
								}else {
									Log.i("iiii", "check check ! ");
									playHistoryAdapter.changData(position);
									playHistoryAdapter.notifyDataSetChanged();
								}						
							break;
						}
					}	
				}
			});
			
			historyLinearLayout.addView(historyLastItemContent);
		}
			
	}
}
	/**
	 * Passes the item as a PosterItem under "posterInfo", plus its link, to IntroActivity.
	 */
	private void StartIntroDuctionActivity(GridPosterItem gridPosterItem,AlbumInfo albumInfo) {
		Intent introIntent = new Intent();
		Bundle bundle = new Bundle();	
		bundle.putSerializable("posterInfo",new PosterItem(gridPosterItem));
		bundle.putString("link", gridPosterItem.link);
		introIntent.putExtras(bundle);
		introIntent.setClass(this, IntroActivity.class);
		startActivity(introIntent);	
	}
	
	/**
	 * Undoes the focus look of one item: it plays the narrowing animation, shows the small caption
	 * again, and stops and hides the big caption and gradient. A null view does nothing.
	 */
	private void clearImageAnimation(View tmpView){
		if(tmpView != null){
			View imageView = tmpView.findViewById(R.id.poster_frame);
			if(null != imageView){
				Animation animation = AnimationUtils.loadAnimation(PlayHistory.this, R.anim.griditem_scale_narrow);
				imageView.startAnimation(animation);
			}
			
			View smallView = tmpView.findViewById(R.id.textview);
			if(smallView != null) {
				smallView.setVisibility(View.VISIBLE);
			}
			BulletinView bigView = (BulletinView) tmpView.findViewById(R.id.big_textview);
			ImageView gradient = (ImageView)tmpView.findViewById(R.id.gradient);
			if(bigView != null) {
				bigView.setVisibility(View.INVISIBLE);
				bigView.stopScroll();
				gradient.setVisibility(View.INVISIBLE);
			}
		}

	}
	
	@Override
	protected void onDestroy() {
		
		// Balances the registerReceiver call in onCreate.
		unregisterReceiver(netStatReceiver);
		super.onDestroy();
		FinalBitmap.create(this).clearDiskCache();
		FinalBitmap.create(this).clearDiskCacheAndClose();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Page tracking for MobclickAgent, paired with the end call in onPause.
		MobclickAgent.onPageStart(getClass().getSimpleName());
		MobclickAgent.onResume(this);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(getClass().getSimpleName());
		MobclickAgent.onPause(this);
	}
	
	/**
	 * The system sends ACTION_CLOSE_SYSTEM_DIALOGS with a "reason" extra, which NetStatReceiver
	 * inspects.
	 */
	private void registerReceiver() {
		netStatReceiver = new NetStatReceiver();
		registerReceiver(
				netStatReceiver,
				new IntentFilter(
						Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
	}
	
	class NetStatReceiver extends BroadcastReceiver {
		static final String SYSTEM_REASON = "reason";
		static final String SYSTEM_HOME_KEY = "homekey";
		static final String SYSTEM_RECENT_APPS = "recentapps";

		@Override
		public void onReceive(Context context, Intent intent) {

			String action = intent.getAction();
			// Only the "homekey" reason finishes the screen; "recentapps" and a missing reason are
			// ignored.
			if (action.equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
				String reason = intent.getStringExtra(SYSTEM_REASON);
				if (reason != null) {
					if (reason.equals(SYSTEM_HOME_KEY)) {
						Log.i("", "历史-----");
						finish();
					} else if (reason.equals(SYSTEM_RECENT_APPS)) {
					}
				}
			}

		}
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Puts every adapter into choice mode, swaps the clear button for the choice bar and
		// focuses select-all.
		case R.id.del_choose_mult:
			for (int j = 0; j < posterAdapterList.size(); j++) {
				PlayHistoryAdapter playHistoryAdapter = posterAdapterList
						.get(j).get("adpter");
				playHistoryAdapter.setChoiceMode(true);
			}
			choose.setVisibility(View.VISIBLE);
			clearHistory.setVisibility(View.GONE);
			chooseAll.requestFocus();
			break;
		case R.id.del_choose_all:
			// Every day's adapter checks all its items through chooseAll.
			for (int j = 0; j < posterAdapterList.size(); j++) {
				final PlayHistoryAdapter playHistoryAdapter = posterAdapterList
						.get(j).get("adpter");				
					playHistoryAdapter.chooseAll();
					
			}
			break;
		case R.id.del_choose_del:
			MyApp.playSound("move_bottom");
			// Deletes the checked items day by day and broadcasts com.lanronor.vod.updatels once per
			// adapter. Afterwards every adapter leaves choice mode and the sections are rebuilt.
			for (int j = 0; j < posterAdapterList.size(); j++) {
				final PlayHistoryAdapter playHistoryAdapter = posterAdapterList
						.get(j).get("adpter");
				if (playHistoryAdapter.getCount() == playHistoryAdapter
						.getAllCheckedCount()) {
					// posterlist is indexed with the adapter's index: getHistoryUI keeps them aligned.
					deletePlayHistoryRecode((String) posterlist.get(j).get(
							"day"), playHistoryAdapter);
				} else {
					deletePlayHistoryRecode((String) posterlist.get(j).get(
							"day"), playHistoryAdapter);
				}
				
				// The broadcast is sent, and choice mode turned off, once per adapter, whether or
				// not it had checked items.
				sendBroadcast(new Intent("com.lanronor.vod.updatels"));
				playHistoryAdapter.setChoiceMode(false);
			}
			// The rebuild drops the groups that the delete emptied, so the empty text is shown
			// only when no group is left.
			getHistoryUI();
			clearHistory.setVisibility(View.VISIBLE);
			choose.setVisibility(View.GONE);
			if (posterlist.isEmpty()) {
				emptyPlayTextView.setVisibility(View.VISIBLE);
			}
			break;
		case R.id.del_choose_exit:
			// Leaves choice mode on every adapter and restores the clear button without deleting
			// anything.
			for (int j = 0; j < posterAdapterList.size(); j++) {
				final PlayHistoryAdapter playHistoryAdapter = posterAdapterList
						.get(j).get("adpter");
				playHistoryAdapter.setChoiceMode(false);
			}
			clearHistory.setVisibility(View.VISIBLE);

			choose.setVisibility(View.GONE);
			break;

		default:
			break;
		}
	}	
	
	/**
	 * Clears the given day from playrec_db through PlayRecDBHelper.clean, then deletes from
	 * replayrec_db each name in that day's group and removes the group. The views and
	 * posterAdapterList are left as they are until getHistoryUI runs.
	 */
	public void deleteAllPlayHistoryPg(int index, String day)
	{
		final SQLiteDatabase dbe =  new PlayRecDBHelper(this,"playrec_db" , null, 1).getWritableDatabase(); 
		Log.i("all", "all");		
		PlayRecDBHelper.clean(dbe, "playrec_db", day);
		dbe.close();
		final SQLiteDatabase dbr = new RePlayRecDBHelper(this, "replayrec_db" , null, 1).getWritableDatabase();
		// If no group has that day, pos stays -1 and posterlist is left unchanged.
		int pos = -1;
		for (int i = 0; i < posterlist.size(); i++) {
			Map<String, Object> map = posterlist.get(i);
			String posterDay = (String) map.get("day");
			if (posterDay.equals(day)) {
				ArrayList<GridPosterItem> list = (ArrayList<GridPosterItem>) map.get("list");
				for (int j = 0; j < list.size(); j++) {
					String sql = "delete from replayrec_db where name=?";
					dbr.execSQL(sql, new Object[] { list.get(j).name });// 执行删除
				}
				pos = i;
				break;
			}
		}
		if (pos != -1) {
			posterlist.remove(pos);
		}
		
		dbr.close();
	}
	
	/**
	 * Collects the checked names from this day's adapter. It deletes them from playrec_db only for
	 * this day, but from replayrec_db for every day.
	 */
	private void deletePlayHistoryRecode(String day, PlayHistoryAdapter playHistoryAdapter)
	{
		
		ArrayList<String> nameList = new ArrayList<String>();
		// These positions index the adapter's mList, so the names match the order of the displayed
		// items.
		ArrayList<Integer> slectPositions = playHistoryAdapter.getSlectPositions();
		for (int j = 0; j < slectPositions.size(); j++) {
			nameList.add(playHistoryAdapter.mList.get(slectPositions.get(j)).name);
		}
		
		final SQLiteDatabase dbe =  new PlayRecDBHelper(this,"playrec_db" , null, 1).getWritableDatabase(); 
		for (int i = 0; i < nameList.size(); i++) {
			String name = nameList.get(i);
			String sql = "delete from playrec_db where name=? and historyTime=?";
			// One bound-parameter delete runs per name, limited to this day's historyTime.
			dbe.execSQL(sql, new Object[] { name, day });
		}
		dbe.close();
		
		final SQLiteDatabase dbr = new RePlayRecDBHelper(this, "replayrec_db" , null, 1).getWritableDatabase(); 
		for (int i = 0; i < nameList.size(); i++) {
			String name = nameList.get(i);
			String sql = "delete from replayrec_db where name=?";
			dbr.execSQL(sql, new Object[] { name });// 执行删除
		}
		dbr.close();
		// Only the group whose day matches is trimmed, although replayrec_db lost those names for
		// every day.
		for (int i = 0; i < posterlist.size(); i++) {
			Map<String, Object> map = posterlist.get(i);
			String dayTemp = (String) map.get("day");
			if (dayTemp.equals(day)) {
				Map<String, Object> map0 = posterlist.get(i);
				ArrayList<GridPosterItem> list = (ArrayList<GridPosterItem>) map0.get("list");
				List<Integer> itemPos = new ArrayList<Integer>();
				// Indexes are collected from high to low so that each removal leaves the ones
				// still pending in place. Example: matches at 1 and 3 give [3, 1]. intValue()
				// makes the call remove(int) rather than remove(Object).
				for (int j = list.size()-1; j >= 0; j--) {
					if (nameList.contains(list.get(j).name)) {
						itemPos.add(j);
					}
				}
				for (int j = 0; j < itemPos.size(); j++) {
					list.remove(itemPos.get(j).intValue());
				}
				break;
			}
		}
	}

	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		boolean flag = false;
		
		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			switch (keyCode) {
			
			case KeyEvent.KEYCODE_DPAD_DOWN:
				if (historyLinearLayout.getChildCount() > 0) {
					HistoryGridView lastDayGridView = (HistoryGridView) historyLinearLayout.getChildAt(0).findViewById(R.id.history_gridview);
					if (lastDayGridView.getChildCount() > 0) {
						
						lastDayGridView.requestFocus();
						lastDayGridView.setSelection(0);
					}
					
					flag = true;
				}
				break;
				
				default:
					break;
		}}
		return flag;
	}
	/**
	 * onChanged only forwards to the DataSetObserver implementation.
	 */
	class MyDataSetObserver extends DataSetObserver{

		@Override
		public void onChanged() {
			super.onChanged();

		};
	}
}
