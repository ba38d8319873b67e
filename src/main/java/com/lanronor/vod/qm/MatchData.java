/*
 * A serializable data holder for one match: every field is a String that starts as null and is
 * read and written only through plain getters and setters. MatchVideoActivity reads an instance
 * from the intent extra "matchData". From it, that activity takes the team names, league name and
 * score for its header and the id for its video request.
 */
package com.lanronor.vod.qm;

import java.io.Serializable;

public class MatchData implements Serializable {
	/**
	 * Java serialization compares this value when reading a MatchData back out of a Bundle, so
	 * writer and reader must see the same number.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Every getter returns the stored String as is; scores, flags and dates are never parsed or
	 * converted here.
	 */
	public String getAway() {
		return away;
	}

	public String getAway_logo() {
		return away_logo;
	}

	public String getAway_scores() {
		return away_scores;
	}

	public String getChannel() {
		return channel;
	}

	public String getDate() {
		return date;
	}

	public String getDate_d() {
		return date_d;
	}

	public String getHas_guess() {
		return has_guess;
	}

	public String getHas_live() {
		return has_live;
	}

	public String getHas_video() {
		return has_video;
	}

	public String getHome() {
		return home;
	}

	public String getHome_logo() {
		return home_logo;
	}

	public String getHome_scores() {
		return home_scores;
	}

	/**
	 * MatchVideoActivity appends this value to the video-list query as mid; if it was never set,
	 * string concatenation inserts the text "null".
	 */
	public String getId() {
		return id;
	}

	public String getLeague() {
		return league;
	}

	public String getLeague_name() {
		return league_name;
	}

	public String getLeague_ori() {
		return league_ori;
	}

	public String getMatch_status() {
		return match_status;
	}

	/**
	 * The score is kept as one display string and shown unchanged in the match header.
	 */
	public String getScore() {
		return score;
	}

	public String getSeason() {
		return season;
	}

	public String getState() {
		return state;
	}

	public String getTime() {
		return time;
	}

	public String getToday() {
		return today;
	}

	public String getWeek_num() {
		return week_num;
	}

	/**
	 * Setters store whatever they receive, including null or empty strings, with no checking.
	 */
	public void setAway(String away) {
		this.away = away;
	}

	public void setAway_logo(String away_logo) {
		this.away_logo = away_logo;
	}

	public void setAway_scores(String away_scores) {
		this.away_scores = away_scores;
	}

	public void setChannel(String channel) {
		this.channel = channel;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public void setDate_d(String date_d) {
		this.date_d = date_d;
	}

	public void setHas_guess(String has_guess) {
		this.has_guess = has_guess;
	}

	public void setHas_live(String has_live) {
		this.has_live = has_live;
	}

	public void setHas_video(String has_video) {
		this.has_video = has_video;
	}

	public void setHome(String home) {
		this.home = home;
	}

	public void setHome_logo(String home_logo) {
		this.home_logo = home_logo;
	}

	public void setHome_scores(String home_scores) {
		this.home_scores = home_scores;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setLeague(String league) {
		this.league = league;
	}

	public void setLeague_name(String league_name) {
		this.league_name = league_name;
	}

	public void setLeague_ori(String league_ori) {
		this.league_ori = league_ori;
	}

	public void setMatch_status(String match_status) {
		this.match_status = match_status;
	}

	public void setScore(String score) {
		this.score = score;
	}

	public void setSeason(String season) {
		this.season = season;
	}

	public void setState(String state) {
		this.state = state;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public void setToday(String today) {
		this.today = today;
	}

	public void setWeek_num(String week_num) {
		this.week_num = week_num;
	}

	/**
	 * All fields default to null, so any value not set before serialization reaches the receiver
	 * as null.
	 */
	private String away = null;

	private String away_logo = null;

	private String away_scores = null;

	private String channel = null;

	private String date = null;

	private String date_d = null;

	private String has_guess = null;

	private String has_live = null;

	private String has_video = null;

	private String home = null;

	private String home_logo = null;

	private String home_scores = null;

	private String id = null;

	private String league = null;

	private String league_name = null;

	private String league_ori = null;

	private String match_status = null;

	private String score = null;

	private String season = null;

	private String state = null;

	private String time = null;

	private String today = null;

	private String week_num = null;
}
