/*
 * Part of the stand-in for the sports feed the app talks to (qm/RestClient.BASE_URL, which can't be
 * had here): its JSON replies, computed from the matches of the catalogue and the request. Match
 * days are offsets from the server's today, so the schedule always lies around the date time/ gives.
 */
package standin;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

final class Sports {

	private static final int PAGE_SIZE = 10;
	private static final String[] WEEK = { "日", "一", "二", "三", "四", "五", "六" };

	private final Catalogue cat;
	private final Map<String, Integer> views = new HashMap<String, Integer>();

	Sports(Catalogue cat) {
		this.cat = cat;
	}

	static String esc(String s) {
		StringBuilder sb = new StringBuilder();
		for (char c : (s == null ? "" : s).toCharArray()) {
			if (c == '"' || c == '\\') {
				sb.append('\\').append(c);
			} else if (c < 0x20) {
				sb.append(String.format("\\u%04x", (int) c));
			} else {
				sb.append(c);
			}
		}
		return sb.toString();
	}

	/** A JSON object of string values, from name, value pairs. */
	private static String object(String... kv) {
		StringBuilder sb = new StringBuilder("{");
		for (int i = 0; i + 1 < kv.length; i += 2) {
			if (i > 0) {
				sb.append(',');
			}
			sb.append('"').append(esc(kv[i])).append("\":\"").append(esc(kv[i + 1])).append('"');
		}
		return sb.append('}').toString();
	}

	private static String answer(String status, String data) {
		return "{\"status\":\"" + status + "\",\"data\":" + data + "}";
	}

	/** The reply to index.php?c=...&a=..., or null for an action the feed lacks. */
	VodReplies.Reply reply(Request r) {
		String action = r.get("c") + "/" + r.get("a");
		String json;
		if (action.equals("qmtv/matchList")) {
			json = matchList(r);
		} else if (action.equals("fixtures/videoLive")) {
			json = videoLive(r);
		} else if (action.equals("qmtv/videoView")) {
			json = videoView(r);
		} else {
			return null;
		}
		return new VodReplies.Reply(200, "application/json; charset=UTF-8", json.getBytes(StandardCharsets.UTF_8));
	}

	private static Calendar day(int offset) {
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DATE, offset);
		return c;
	}

	private static String logo(String host, String team) {
		return "http://" + host + "/img/logo/" + VodReplies.enc(team) + ".png";
	}

	/** The matches of one date (date_num) and league ("all" for every one), by kick-off, a page of ten. */
	private String matchList(Request r) {
		String date = r.get("date_num");
		String league = r.get("league");
		List<Catalogue.Entry> found = new ArrayList<Catalogue.Entry>();
		for (Catalogue.Entry m : cat.section("matches", "match")) {
			String d = new SimpleDateFormat("yyyy-MM-dd").format(day(m.num("day")).getTime());
			if (d.equals(date) && (league == null || league.equals("all") || league.equals(m.get("league")))) {
				found.add(m);
			}
		}
		Collections.sort(found, new Comparator<Catalogue.Entry>() {
			public int compare(Catalogue.Entry a, Catalogue.Entry b) {
				return a.get("time").compareTo(b.get("time"));
			}
		});
		int page = Math.max(1, r.getInt("page", 1));
		int from = Math.min(found.size(), (page - 1) * PAGE_SIZE);
		List<Catalogue.Entry> rows = found.subList(from, Math.min(found.size(), from + PAGE_SIZE));
		if (rows.isEmpty()) {
			return answer("201", "[]");
		}
		StringBuilder data = new StringBuilder("[");
		for (Catalogue.Entry m : rows) {
			Calendar c = day(m.num("day"));
			boolean hasVideo = !m.children("video").isEmpty() || "1".equals(m.get("has_video"));
			if (data.length() > 1) {
				data.append(',');
			}
			data.append(object("id", m.get("id"), "home", m.get("home"), "home_logo", logo(r.host, m.get("home")),
					"home_scores", m.get("home_scores"), "away", m.get("away"), "away_logo", logo(r.host, m.get("away")),
					"away_scores", m.get("away_scores"), "season", m.get("season"), "league", m.get("league"),
					"league_ori", m.get("league_name"), "league_name", m.get("league_name"), "wc_group", m.get("wc_group", ""),
					"number", m.get("number", ""), "date", new SimpleDateFormat("yyyy-MM-dd").format(c.getTime()),
					"date_d", new SimpleDateFormat("MM-dd").format(c.getTime()), "time", m.get("time"),
					"week_num", WEEK[c.get(Calendar.DAY_OF_WEEK) - 1], "today", m.num("day") == 0 ? "1" : "0",
					"has_guess", "-1".equals(m.get("status")) ? "1" : "0", "has_video", hasVideo ? "1" : "0",
					"has_live", m.get("has_live", "0"), "match_status", m.get("status")));
		}
		return answer("200", data.append(']').toString());
	}

	/** The videos of a finished match (mid). */
	private String videoLive(Request r) {
		Catalogue.Entry m = cat.find("matches", "match", "id", r.get("mid"));
		if (m == null || m.children("video").isEmpty()) {
			return answer("201", "[]");
		}
		StringBuilder data = new StringBuilder("[");
		for (Catalogue.Entry v : m.children("video")) {
			String file = "http://" + r.host + "/video/match" + m.get("id") + "-" + v.get("id") + ".mp4";
			if (data.length() > 1) {
				data.append(',');
			}
			data.append(object("id", v.get("id"), "title", v.get("title"), "comment_count", v.get("comments", "0"),
					"like_count", v.get("likes", "0"), "open_way", "1", "thumb_img",
					"http://" + r.host + "/img/thumb/" + v.get("id") + ".png", "video_ios", file, "video_url", file));
		}
		return answer("200", data.append(']').toString());
	}

	/** Counts one view of a video (id) and answers the count so far. */
	private synchronized String videoView(Request r) {
		String id = r.get("id");
		boolean known = false;
		for (Catalogue.Entry m : cat.section("matches", "match")) {
			for (Catalogue.Entry v : m.children("video")) {
				known |= v.get("id").equals(id);
			}
		}
		if (!known) {
			return answer("201", "[]");
		}
		int n = (views.containsKey(id) ? views.get(id) : 0) + 1;
		views.put(id, n);
		return answer("200", "{\"id\":\"" + esc(id) + "\",\"views\":\"" + n + "\"}");
	}
}
