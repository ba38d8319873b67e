/*
 * Shows the video clips of one match in a grid with a header of teams, league and score. onCreate
 * starts InitAsyncTask: onPreExecute binds the views, doInBackground reads the MatchData extra,
 * and onPostExecute fills the header and requests the clip list. The response is appended to
 * videoDataList, a list the adapter holds by reference, so notifyDataSetChanged redraws the grid.
 * A click reports the view to the server and then opens VideoPlayActivity with the whole list.
 * D-pad keys move the selection by hand, keeping the 1-based counter selsect_pos in step with it.
 */
package com.lanronor.vod.qm;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.lanronor.vod.R;
import com.lanronor.vod.activity.VideoPlayActivity;
import com.lanronor.vod.utils.Log;
import com.lanronor.vod.view.BulletinView;
import com.lanronor.vod.xmlclass.AlbumInfo;
import com.lanronor.vod.xmlclass.nodeintroInfo;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class MatchVideoActivity extends QimiBaseActivity {

	private static final String TAG = "MatchVideoActivity";

	private MatchVideoAdapter adapter = null;

	private GridView hListView = null;

	private ImageView iv_league_away_logo = null;

	private ImageView iv_league_home_logo = null;

	private RelativeLayout loading = null;

	private ProgressBar loadingProgressBar = null;

	private TextView loading_tv = null;

	private MatchData matchData = null;

	private RelativeLayout rl_guess_sum = null;

	private RelativeLayout rl_league = null;

	private TextView selected_id;

	private TextView tv_league_away_name;

	private TextView tv_league_home_name;

	private TextView tv_league_score;

	private TextView tv_league_title;

	private TextView tv_tip = null;

	/**
	 * The same list instance is handed to MatchVideoAdapter, so appending here is what fills the
	 * grid.
	 */
	private ArrayList<Video_Data> videoDataList = new ArrayList<Video_Data>();

	/**
	 * Used only as the grid's first selection in initViews; the click listener's own position
	 * parameter hides it.
	 */
	private int position = 0;

	/**
	 * Without extras, matchData keeps its previous value (null on first run); otherwise it is read
	 * from the Serializable stored under "matchData".
	 */
	private void getIntentData() {
		if (getIntent().getExtras() == null) {
			Log.e("LM", "MatchVideoActivity  getIntentData  iS NULL========");
			return;
		}
		matchData = (MatchData) getIntent().getExtras()
				.getSerializable("matchData");
	}

	/**
	 * onStart shows the spinner, onFailure replaces it with the error text, and onSuccess either
	 * fills the grid or shows the no-data text.
	 */
	private void getVideoData(String matchId) {
		RestClient.get("c=fixtures&a=videoLive&type=1&from=android&mid="
				+ matchId, null, new JsonHttpResponseHandler() {
			@Override
			public void onFailure(int statusCode, Header[] headers,
					Throwable throwable, JSONObject errorResponse) {
				super.onFailure(statusCode, headers, throwable, errorResponse);
				setPrograssBarGone(getLoadingErrorStr());
			}

			@Override
			public void onStart() {
				super.onStart();
				setPrograssBarVisible(getLoadingStr());
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				Log.e("LM", "MatchVideoActivity  onSuccess  in========"
						+ response);
				try {
					// Logos are set before the status is checked, so they appear even when the
					// server reports no data.
					utils.setLogoImage(ImageLoader.getInstance(), matchData,
							iv_league_home_logo, iv_league_away_logo);
					if (httpStatusUtils.isSuccess(response)) {
						hListView.setVisibility(View.VISIBLE);
						loading.setVisibility(View.GONE);
						ArrayList<Video_Data> newData = new ArrayList<Video_Data>();
						newData = paresJson.getMatchVList(response
								.getJSONArray("data"));
						// addAll appends rather than replaces, which is why onPostExecute only
						// calls this method when the list is still empty.
						videoDataList.addAll(newData);
						adapter.notifyDataSetChanged();
						// Shows selection over total; before any selection selsect_pos is 1, so
						// twelve clips show "1/12".
						selected_id.setText(selsect_pos+"/"+videoDataList.size());
					} else if (httpStatusUtils.isNoData(response)) {
						setPrograssBarGone(getLoadingNoDataStr());
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}

			}

		});
	}

	private void initViews() {
		rl_guess_sum = (RelativeLayout) findViewById(R.id.rl_guess_sum);
		rl_guess_sum.setLayoutParams(densityUtil.getMagins(this,
				(ViewGroup.MarginLayoutParams) rl_guess_sum.getLayoutParams()));

		rl_league = (RelativeLayout) findViewById(R.id.rl_league);

		iv_league_home_logo = (ImageView) rl_league
				.findViewById(R.id.iv_league_home_logo);
		iv_league_away_logo = (ImageView) rl_league
				.findViewById(R.id.iv_league_away_logo);

		tv_league_home_name = (TextView) rl_league
				.findViewById(R.id.tv_league_home_name);
		tv_league_away_name = (TextView) rl_league
				.findViewById(R.id.tv_league_away_name);

		tv_tip = (TextView) findViewById(R.id.tv_tip);
		tv_tip.setText(resources.getString(R.string.match_video_title));
		
		selected_id = (TextView) findViewById(R.id.selected_id);

		loading = (RelativeLayout) findViewById(R.id.loading);
		loading_tv = (TextView) loading.findViewById(R.id.loading_tv);

		loadingProgressBar = (ProgressBar) loading
				.findViewById(R.id.loading_progressBar);

		tv_league_title = (TextView) rl_league
				.findViewById(R.id.tv_league_title);
		tv_league_score = (TextView) rl_league
				.findViewById(R.id.tv_league_score);

		hListView = (GridView) findViewById(R.id.hListView);

		hListView.setSelection(position);
		hListView.setVerticalScrollBarEnabled(false);
		// A transparent selector hides the grid's default highlight.
		hListView.setSelector(new ColorDrawable(Color.TRANSPARENT));
		adapter = new MatchVideoAdapter(getBaseContext(), videoDataList);
		hListView.setAdapter(adapter);
		hListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent,
					View view, int position,
					long id) {
				// selsect_pos is 1-based: tapping index 2 sets it to 3 and the counter shows
				// "3/size".
				postVideoId(videoDataList.get(position).getId(),
						position);
				selsect_pos = position+1;
				selected_id.setText(selsect_pos+"/"+videoDataList.size());
			}
		});
		hListView
				.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
					public void onItemSelected(
							AdapterView<?> parent,
							View view, int index,
							long id) {
						View itemAnimationView = hListView.getSelectedView();
						if (itemAnimationView != null) {
							// The cast relies on qm_match_video_item holding a BulletinView with
							// id tv_video_title, as the adapter inflates it.
							BulletinView bigView = (BulletinView) itemAnimationView
									.findViewById(R.id.tv_video_title);
							bigView.startScroll();
						}
					}

					@Override
					public void onNothingSelected(
							AdapterView<?> parent) {
						

					}

				});
		
		hListView.setOnKeyListener(new View.OnKeyListener() {

			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// Only key-down is handled, and only while an item is selected (none is in touch
				// mode or with an empty list). Returning false below lets the GridView also run
				// its own handling of the same key.
				if (event.getAction() == KeyEvent.ACTION_DOWN && hListView.getSelectedView() != null) {
					int iPosition = hListView.getSelectedItemPosition();
					
					BulletinView bigView = (BulletinView) hListView
							.getSelectedView()
							.findViewById(R.id.tv_video_title);
					// The title of the item being left stops scrolling before the selection moves.
					bigView.stopScroll();

					switch (keyCode) {
					case KeyEvent.KEYCODE_DPAD_LEFT:

						// At index 0 the selection stays put; otherwise it moves back one, e.g.
						// from index 5 to 4, and the counter shows 5.
						if (iPosition <= 0) {
							hListView.setSelection(iPosition);
							selsect_pos = iPosition + 1;

						} else {
							hListView.setSelection(iPosition - 1);
							selsect_pos = iPosition;
						}
						selected_id.setText(selsect_pos+"/"+videoDataList.size());
						
						break;
					case KeyEvent.KEYCODE_DPAD_RIGHT:
						// The last item clamps the same way; from index 3 of 10 the selection goes
						// to 4 and the counter shows 5.
						if (iPosition >= hListView.getCount() - 1) {
							hListView.setSelection(iPosition);
							selsect_pos = iPosition + 1;
						} else {
							hListView.setSelection(iPosition + 1);
							selsect_pos = iPosition + 2;
						}
						selected_id.setText(selsect_pos+"/"+videoDataList.size());

						break;
					case KeyEvent.KEYCODE_DPAD_UP:

						// A row counts as 4 items: from index 6 the selection moves to 2 and the
						// counter shows 3, while indexes 0 to 3 stay put.
						if (iPosition < 4) {
							hListView.setSelection(iPosition);
							selsect_pos = iPosition + 1;

						} else {
							hListView.setSelection(iPosition - 4);
							selsect_pos = iPosition - 3;
						}
						selected_id.setText(selsect_pos+"/"+videoDataList.size());
						break;
					case KeyEvent.KEYCODE_DPAD_DOWN:
						// When fewer than 4 items remain from the current index, the selection
						// jumps to the last item. With 10 clips and index 7, 10-7=3 selects index
						// 9 and shows "10/10"; with index 2 it moves to 6 and shows "7/10".
						if (videoDataList.size() - iPosition < 4) {
							hListView.setSelection(videoDataList.size() - 1);
							int pos = videoDataList.size() - 1;
							selsect_pos = pos + 1;
						} else {
							hListView.setSelection(iPosition + 4);
							selsect_pos = iPosition + 5;
						}
						selected_id.setText(selsect_pos+"/"+videoDataList.size());
						break;
					}
					bigView.stopScroll();
				}
				
				return false;
			}

		});
	}

	/**
	 * The 1-based index of the current item, shown in the counter together with the list size.
	 */
	private int selsect_pos = 1;

	/**
	 * Error and no-data state: the message stays visible while the grid and spinner are hidden.
	 */
	private void setPrograssBarGone(String text) {
		hListView.setVisibility(View.GONE);
		loading.setVisibility(View.VISIBLE);
		loading_tv.setText(text);
		loadingProgressBar.setVisibility(View.GONE);
	}

	/**
	 * Loading state: grid hidden, spinner and message shown.
	 */
	private void setPrograssBarVisible(String text) {
		hListView.setVisibility(View.GONE);
		this.loading.setVisibility(View.VISIBLE);
		this.loading_tv.setText(text);
		this.loadingProgressBar.setVisibility(View.VISIBLE);
	}

	public void initMatchVideoTitle(MatchData matchData) {

		tv_league_home_name.setText(matchData.getHome());
		tv_league_away_name.setText(matchData.getAway());

		tv_league_title.setText(matchData.getLeague_name());
		tv_league_score.setText(matchData.getScore());

	}

	private InitAsyncTask initAsyncTask;

	/**
	 * AsyncTask runs onPreExecute and onPostExecute on the UI thread and doInBackground on a
	 * worker thread. The views therefore exist before the request callbacks touch them, and
	 * matchData is read before the header uses it.
	 */
	private class InitAsyncTask extends AsyncTask<Void, Void, Void> {

		protected Void doInBackground(Void[] params) {
			getIntentData();
			return null;
		}

		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			// Dropping the reference marks initialization as finished.
			initAsyncTask = null;
			initMatchVideoTitle(matchData);

			// The request is made only when no clips are loaded yet, so the list never gets the
			// same response added twice.
			if (videoDataList.isEmpty()) {
				getVideoData(matchData.getId());
			}

		}

		protected void onPreExecute() {
			super.onPreExecute();

			initViews();

		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Log.e("LM", "MatchVideoActivity  onCreate  in========");
		super.onCreate(savedInstanceState);
		// execute calls onPreExecute at once on this thread, and it runs findViewById, so the
		// layout must already be set.
		setContentView(R.layout.qm_match_video);
		initAsyncTask = new InitAsyncTask();
		initAsyncTask.execute();
		// Sends an analytics event tagged with the page type.
		Map<String, String> homeType = new HashMap<String, String>();
		homeType.put("type", "赛事详情");
		MobclickAgent.onEvent(this, "yh_vod_hometype", homeType);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The analytics session is paired: resumed here and paused in onPause.
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	/**
	 * The player opens whether the POST succeeds or fails; the response body is ignored.
	 */
	protected void postVideoId(final String videoId, final int index) {
		Log.e("LM", "MatchVideoActivity  postVideoId  in=====paramString==="
				+ videoId + "  paramInt=" + index);
		RequestParams params = new RequestParams();
		params.put("id", videoId);
		RestClient.post("c=qmtv&a=videoView", params,
				new JsonHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {
						super.onSuccess(statusCode, headers, response);
						sendIntent(index);
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							Throwable throwable, JSONObject errorResponse) {
						super.onFailure(statusCode, headers, throwable,
								errorResponse);
						sendIntent(index);
					}
				});
	}

	/**
	 * Adds one Nodeintro per video, each carrying the total count. series is 1-based: tapping the
	 * third item (index 2) sends series 3.
	 */
	protected void sendIntent(int index) {
		Intent intent = new Intent(getBaseContext(), VideoPlayActivity.class);
		Bundle bundle = new Bundle();
		AlbumInfo albumInfo = new AlbumInfo();
		albumInfo.title = videoDataList.get(index).getTitle();
		albumInfo.count = videoDataList.size();
		// The loop builds one node entry for each clip, each holding the total count as a string.
		for (int i = 0; i < videoDataList.size(); i++) {
			nodeintroInfo nodeInfo = new nodeintroInfo();
			nodeInfo.cnt = "" + videoDataList.size();
			albumInfo.Nodeintro.add(nodeInfo);
		}
		albumInfo.MediaDisplay.srcname = videoDataList.get(index).getTitle();
		albumInfo.MediaDisplay.intro = videoDataList.get(index).getTitle();
		albumInfo.MediaDisplay.rescount = videoDataList.size() + "";
		bundle.putSerializable("album", albumInfo);
		// The full clip list goes along with the chosen item, so the player has every clip.
		bundle.putSerializable("videoList", videoDataList);
		bundle.putInt("series", index + 1);
		intent.putExtras(bundle);
		intent.setClass(this, VideoPlayActivity.class);
		startActivityForResult(intent, 207);
	}

}
