/*
 * Turns JSON arrays from a feed into lists of MatchData and Video_Data for display. getMatchList
 * walks each match object, copies its string fields, and derives display text from the helpers and
 * app string resources: a league label, a weekday label, a state, a score and a channel. nowDate
 * is today's date as yyyyMMdd and is compared with each match date to pick the today label.
 * getMatchVList copies eight fields per video. A missing key read directly in either public method
 * throws JSONException and ends the whole parse, while the helpers catch it and return null.
 */
package com.lanronor.vod.qm;

import android.content.Context;
import android.content.res.Resources;

import com.lanronor.vod.R;
import com.lanronor.vod.utils.Log;

import java.text.SimpleDateFormat;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ParesJson {
	private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
	/**
	 * Computed once when the instance is built and held as yyyyMMdd, for example "2024-03-05"
	 * becomes "20240305". It stays at that day for the life of the instance.
	 */
	private String nowDate = dateFormat.format(System.currentTimeMillis()).replace("-", "");

	public ParesJson() {
	}
	
	
	/**
	 * For nba and cba the league_name is returned unchanged. For eur, wc_group is appended, and
	 * for any other league the round number plus 轮 is appended. For example, league "csl",
	 * league_name "A" and number "5" give "A5轮". If league or league_name is missing the result is
	 * null; if only the suffix key is missing, the name without a suffix is returned.
	 */
	private String initLeagueName(JSONObject jsObj) {
		String league_name = null;
		try {
			String league = jsObj.getString("league");
			league_name = jsObj.getString("league_name");
			if (!league.equals("nba") && !league.equals("cba")) {
				if (league.equals("eur")) {
					league_name += jsObj.getString("wc_group");
				} else {
					league_name += jsObj.getString("number") + "轮";
				}
				
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return league_name;
	}

	/**
	 * A score of "-1" on either side means there is no score yet, so the time string is shown in
	 * its place. For example, home "2" and away "1" give "2:1", while home "-1" gives the time
	 * value. Returns null if any of the keys is missing.
	 */
	private String initScore(JSONObject jsObj) {
		try {
			String home_scores = jsObj.getString("home_scores");
			String away_scores = jsObj.getString("away_scores");
			String score;
			if (home_scores.equals("-1") || away_scores.equals("-1")) {
				score = jsObj.getString("time");
			} else {
				score = home_scores + ":" + away_scores;
			}
			Log.e("LM", "initScore =" + score);
			return score;	
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}
	
	
	/**
	 * Maps week_num's weekday character (一 through 六, then 日) to the week_1 to week_7 resources. A
	 * value matching none of them leaves the result null.
	 */
	private String initWeekNum(Context context, JSONObject jsObj) {
		String week_num = null;
		Resources res = context.getResources();
		try {
			// The today label is set first and kept; other dates take the label of their
			// week_num. Either exception yields null.
			if (jsObj.getString("date").replace("-", "").equals(nowDate)) {
				week_num = res.getString(R.string.today);
			} else if (jsObj.getString("week_num").equals("一")) {
				week_num = res.getString(R.string.week_1);
			} else if (jsObj.getString("week_num").equals("二")) {
				week_num = res.getString(R.string.week_2);
			} else if (jsObj.getString("week_num").equals("三")) {
				week_num = res.getString(R.string.week_3);
			} else if (jsObj.getString("week_num").equals("四")) {
				week_num = res.getString(R.string.week_4);
			} else if (jsObj.getString("week_num").equals("五")) {
				week_num = res.getString(R.string.week_5);
			} else if (jsObj.getString("week_num").equals("六")) {
				week_num = res.getString(R.string.week_6);
			} else if (jsObj.getString("week_num").equals("日")) {
				week_num = res.getString(R.string.week_7);
			}
		} catch (Resources.NotFoundException e) {
			e.printStackTrace();
			week_num = null;
		} catch (JSONException e) {
			e.printStackTrace();
			week_num = null;
		}
		return week_num;
	}
	

	public  ArrayList<MatchData> getMatchList(Context context,JSONArray jsonArray) throws JSONException {
		ArrayList<MatchData> matchData = new ArrayList<MatchData>();
		for (int i = 0; i < jsonArray.length(); i++) {
			JSONObject jsObj = jsonArray.getJSONObject(i);
			MatchData m = new MatchData();
			// wc_group is read before any other field, so an entry without it throws and stops the
			// whole list, not just this match.
			if(jsObj.getString("wc_group").toUpperCase().contains("F1")) {  //跳过 F1比赛
				continue;
			}
			
			m.setId(jsObj.getString("id"));
			m.setAway(jsObj.getString("away"));
			m.setAway_logo(jsObj.getString("away_logo"));
			m.setAway_scores(jsObj.getString("away_scores"));
			m.setHome(jsObj.getString("home"));
			m.setHome_logo(jsObj.getString("home_logo"));
			m.setHome_scores(jsObj.getString("home_scores"));
			m.setSeason(jsObj.getString("season"));
			m.setLeague_ori(jsObj.getString("league_ori"));
			m.setDate(jsObj.getString("date"));
			m.setDate_d(jsObj.getString("date_d"));
			m.setLeague(jsObj.getString("league"));//联赛名
			m.setHas_guess(jsObj.getString("has_guess"));
			
			String league_name = initLeagueName(jsObj);
			// This check runs after the fields are copied, so an MLB entry is dropped along with
			// the MatchData already filled for it.
			if (jsObj.getString("wc_group").equals("MLB")) { //棒球
				continue;
			}
			
			// If initLeagueName returned null, string concatenation turns it into the text "null"
			// after the date.
			m.setLeague_name(m.getDate() + league_name);//日期+联赛名+轮次
			m.setWeek_num(initWeekNum(context,jsObj));
			
			m.setTime(jsObj.getString("time"));
			
			m.setToday(jsObj.getString("today"));
			m.setHas_video(jsObj.getString("has_video"));
			m.setHas_live(jsObj.getString("has_live"));
			m.setMatch_status(jsObj.getString("match_status"));
			
			String match_status = jsObj.getString("match_status");
			// Status "-1" shows the raw time as the score. Status "0" and "1" go through
			// initScore, and for "1" the state text depends on whether has_video is "1". Any other
			// status leaves both state and score unset.
			if (match_status.equals("-1")) {
				m.setState(context.getResources().getString(R.string.state));
				m.setScore(jsObj.getString("time"));
			} else if (match_status.equals("0")) {
				m.setState(context.getResources().getString(R.string.state_0));
				m.setScore(initScore(jsObj));
			} else if (match_status.equals("1")) {
				if (jsObj.getString("has_video").equals("1")) {
					m.setState(context.getResources().getString(R.string.state_1));
				}else{
					m.setState(context.getResources().getString(R.string.state_1_1));
				}
				m.setScore(initScore(jsObj));
			}
			
			// Every status other than "0", including unknown ones, gets the guess channel label.
			if (!match_status.equals("0")) {
				m.setChannel(context.getResources().getString(R.string.channel_guess));
			} else {
				m.setChannel(context.getResources().getString(R.string.channel_video));
			}
			
			matchData.add(m);
		}
		return matchData;
	}
	
	
	/**
	 * Builds one Video_Data per element in array order. Any missing key throws and nothing is
	 * returned.
	 */
	public  ArrayList<Video_Data> getMatchVList(JSONArray jsonArray) throws JSONException {
		ArrayList<Video_Data> vData = new ArrayList<Video_Data>();
		for (int i = 0; i < jsonArray.length(); i++) {
			JSONObject jsObj = jsonArray.getJSONObject(i);
			Video_Data videoData = new Video_Data();

			videoData.setId(jsObj.getString("id"));
			videoData.setComment_count(jsObj.getString("comment_count"));
			videoData.setLike_count(jsObj.getString("like_count"));
			videoData.setOpen_way(jsObj.getString("open_way"));
			videoData.setThumb_img(jsObj.getString("thumb_img"));
			videoData.setTitle(jsObj.getString("title"));
			videoData.setVideo_ios(jsObj.getString("video_ios"));
			videoData.setVideo_url(jsObj.getString("video_url"));
			
			vData.add(videoData);
		}
		
		return vData;
	}
	
}
