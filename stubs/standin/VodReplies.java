/*
 * Part of the stand-in for the VOD server the app talks to (its real address comes from the vendor's
 * dispatch lookup and can't be had here): the XML, JSON and HTML replies of its paths, each computed
 * from the catalogue and the request. The shapes are those the app's parsers read (ottxml/*,
 * home/XMLRecommendHandler, home/FilmXmlHandler, ad/XmlUtils, upgrate/UpdateApp, js/WebClient).
 */
package standin;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;

final class VodReplies {

	/** A reply: status, content type and body. */
	static final class Reply {
		final int status;
		final String type;
		final byte[] body;

		Reply(int status, String type, byte[] body) {
			this.status = status;
			this.type = type;
			this.body = body;
		}

		static Reply xml(Xml x) {
			return new Reply(200, "text/xml; charset=UTF-8", x.bytes());
		}
	}

	/**
	 * XML written one element per line with no indentation, so the whitespace between elements ends
	 * in a newline, which the app's handlers skip.
	 */
	static final class Xml {
		private final StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n");

		/** Opens tag with attributes given as name, value pairs. */
		Xml open(String tag, String... attrs) {
			sb.append('<').append(tag);
			attrs(attrs);
			sb.append(">\n");
			return this;
		}

		Xml close(String tag) {
			sb.append("</").append(tag).append(">\n");
			return this;
		}

		Xml el(String tag, String text, String... attrs) {
			sb.append('<').append(tag);
			attrs(attrs);
			sb.append('>').append(esc(text == null ? "" : text)).append("</").append(tag).append(">\n");
			return this;
		}

		Xml empty(String tag, String... attrs) {
			sb.append('<').append(tag);
			attrs(attrs);
			sb.append("/>\n");
			return this;
		}

		private void attrs(String... attrs) {
			for (int i = 0; i + 1 < attrs.length; i += 2) {
				sb.append(' ').append(attrs[i]).append("=\"").append(esc(attrs[i + 1])).append('"');
			}
		}

		static String esc(String s) {
			return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
		}

		byte[] bytes() {
			return sb.toString().getBytes(StandardCharsets.UTF_8);
		}
	}

	private final Catalogue cat;

	VodReplies(Catalogue cat) {
		this.cat = cat;
	}

	/** The reply for a VOD server path, or null when the server has no such path. */
	Reply reply(Request r) {
		String base = "http://" + r.host + "/";
		String p = r.path;
		switch (p) {
		case "hmenu":
			return Reply.xml(hmenu(base));
		case "resintro":
			return Reply.xml(resintro(base, r));
		case "nodeintro":
			return Reply.xml(nodeintro(r));
		case "play":
			return Reply.xml(play(base, r));
		case "web":
			return webPage(base, r);
		case "addr":
			return Reply.xml(sitePage(base, r));
		case "filmlist":
		case "ufilmlist":
		case "sportlist":
			return Reply.xml(filmList(base, r, select(r), null));
		case "tuijian":
			return Reply.xml(filmList(base, r, recommended(r.get("resid")), null));
		case "catalog":
			return Reply.xml(yearMenu(base, r));
		case "classregion":
			return Reply.xml(areaMenu(base, r));
		case "vod_class":
			return Reply.xml(genreMenu(base, r));
		case "classmenu":
			return Reply.xml(classMenu(base, r));
		case "special_class":
			return Reply.xml(r.get("id") == null ? topics(base, r) : topic(base, r));
		case "actor":
		case "director":
			return Reply.xml(persons(base, r, p));
		case "sportitem":
		case "sportplayer":
		case "sportteacher":
		case "sportteam":
			return Reply.xml(sportMenu(base, r, p));
		case "sportcolumn":
			return Reply.xml(sportColumns(base, r));
		case "time":
			return Reply.xml(time());
		case "adinfo":
			return Reply.xml(ads(base));
		case "v719vod.json":
			return version();
		case "script/vodconfig.html":
			return vodConfig();
		default:
			return null;
		}
	}

	// ---- links

	static String enc(String s) {
		try {
			return URLEncoder.encode(s, "UTF-8");
		} catch (java.io.UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}

	private static String poster(String base, Catalogue.Entry t) {
		return base + "img/poster/" + t.get("id") + ".png";
	}

	private static String resintroLink(String base, Catalogue.Entry t) {
		return base + "resintro/?id=" + t.get("id");
	}

	// ---- hmenu/

	private Xml hmenu(String base) {
		String ver = cat.version();
		Xml x = new Xml().open("rss", "ver", ver);
		x.open("channel", "no", "1");
		for (Catalogue.Entry tile : cat.section("home", "tile")) {
			Catalogue.Entry t = cat.title(tile.get("title"));
			String no = tile.get("no");
			String title = t != null ? t.get("name") : tile.get("name", "");
			String link = t != null ? resintroLink(base, t) : tile.get("path") != null ? base + tile.get("path") : "";
			String image = base + "img/tile/" + (t != null ? "t" + t.get("id") : no) + ".png";
			homeItem(x, no, ver, title, image, link, "", base + "img/bg/tile" + no + ".png");
		}
		x.close("channel");
		x.open("channel", "no", "3");
		int n = 0;
		for (Catalogue.Entry c : cat.section("home", "category")) {
			Catalogue.Entry v = cat.find("vodtypes", "vodtype", "id", c.get("vodtype"));
			homeItem(x, String.valueOf(n++), ver, v.get("key"), base + "img/tile/vodtype" + v.get("id") + ".png",
					base + "filmlist/?vodtype=" + v.get("id"), "", base + "img/bg/vodtype" + v.get("id") + ".png");
		}
		x.close("channel");
		x.open("channel", "no", "102");
		n = 0;
		for (Catalogue.Entry a : cat.section("home", "apk")) {
			homeItem(x, String.valueOf(n++), ver, a.get("file"), base + "img/tile/" + a.get("package") + ".png",
					base + a.get("file"), a.get("package"), "");
		}
		x.close("channel");
		return x.close("rss");
	}

	private static void homeItem(Xml x, String no, String ver, String title, String image, String link, String intentparam,
			String bkimage) {
		x.open("item", "no", no, "ver", ver, "itemtype", "0");
		x.el("title", title);
		x.el("image", image, "type", "0", "ver", ver);
		x.el("link", link, "ver", ver, "intentparam", intentparam);
		x.el("bkimage", bkimage);
		x.close("item");
	}

	// ---- one title

	private static Xml error(String root, String id, String description) {
		Xml x = new Xml().open(root);
		x.empty("error", "id", id, "description", description);
		return x.close(root);
	}

	private Xml resintro(String base, Request r) {
		Catalogue.Entry t = cat.title(r.get("id"));
		if (t == null) {
			return error("mediaDisplay", "404", "没有找到该节目");
		}
		Xml x = new Xml().open("mediaDisplay");
		x.el("title", t.get("name"));
		x.el("intro", t.text("intro"));
		x.el("year", t.get("year"));
		x.el("director", t.text("directors"));
		x.el("scores", t.get("score"));
		x.el("actor", t.text("actors"));
		x.el("area", cat.areaName(t));
		x.el("time", t.get("duration"));
		x.el("type", cat.genreNames(t));
		x.el("srcname", t.get("name"));
		x.el("ni_link", base + "nodeintro/?id=" + t.get("id"));
		x.el("pic", poster(base, t));
		x.el("vodtype", t.get("vodtype"));
		x.el("allcnt", t.get("episodes"));
		x.el("rescount", t.get("available"));
		for (Catalogue.Entry s : t.children("source")) {
			x.open("item", "netid", s.get("netid"));
			x.el("title", cat.siteName(s.get("netid")));
			x.el("link", base + "play/?id=" + t.get("id") + "&src=" + s.get("netid"));
			x.close("item");
		}
		return x.close("mediaDisplay");
	}

	private static boolean series(Catalogue.Entry t) {
		return t.num("episodes") > 1;
	}

	private static String episodeTitle(Catalogue.Entry t, int n) {
		return series(t) ? "第" + n + "集" : t.get("name");
	}

	/** The episode list: the published episodes in order, the newest marked new while more are due. */
	private Xml nodeintro(Request r) {
		Catalogue.Entry t = cat.title(r.get("id"));
		if (t == null) {
			return error("channel", "404", "没有找到该节目");
		}
		int available = t.num("available");
		boolean updating = available < t.num("episodes");
		Xml x = new Xml().open("channel");
		x.el("title", t.get("name"));
		x.el("allcnt", String.valueOf(available));
		for (int n = 1; n <= available; n++) {
			x.open("item", "num", String.valueOf(n));
			x.el("title", episodeTitle(t, n));
			x.el("isnew", updating && n == available ? "1" : "0");
			x.el("intro", series(t) ? "《" + t.get("name") + "》" + episodeTitle(t, n) : t.text("intro"));
			x.close("item");
		}
		return x.close("channel");
	}

	/** The source (src, a netid) of the title a play, web or addr request names (id), or null. */
	private Catalogue.Entry source(Catalogue.Entry t, Request r) {
		Catalogue.Entry s = null;
		if (t != null) {
			for (Catalogue.Entry c : t.children("source")) {
				if (c.get("netid").equals(r.get("src"))) {
					s = c;
				}
			}
		}
		return s;
	}

	/** The error of an unknown title or source, or of an episode not yet online at the site; else null. */
	private static Xml missing(String root, Catalogue.Entry t, Catalogue.Entry s, int ep) {
		if (t == null || s == null) {
			return error(root, "404", "没有找到该节目");
		}
		if (ep < 1 || ep > t.num("available") || s.get("available") != null && ep > s.num("available")) {
			return error(root, "405", "该集尚未更新");
		}
		return null;
	}

	/**
	 * The play addresses of one episode (page) from one source: per clarity the source offers, best
	 * first, the episode's file segments with their lengths in seconds; an episode not yet online at the
	 * site is an error. A web source gives its page of the episode instead (weburl); a script source
	 * (playmode 1) gives, per clarity, its page of the episode, which the app's script reads.
	 */
	private Xml play(String base, Request r) {
		Catalogue.Entry t = cat.title(r.get("id"));
		Catalogue.Entry s = source(t, r);
		int ep = r.getInt("page", 1);
		Xml err = missing("channel", t, s, ep);
		if (err != null) {
			return err;
		}
		boolean web = "1".equals(s.get("web"));
		boolean script = "1".equals(s.get("playmode"));
		String page = "?id=" + t.get("id") + "&src=" + s.get("netid") + "&page=" + ep;
		int duration = t.num("duration");
		Xml x = new Xml().open("channel");
		x.el("title", series(t) ? t.get("name") + " " + episodeTitle(t, ep) : t.get("name"));
		x.el("rescount", t.get("available"));
		x.el("allcnt", t.get("episodes"));
		x.el("isnew", t.num("available") < t.num("episodes") && ep == t.num("available") ? "1" : "0");
		x.el("weburl", web ? base + "web/" + page : "");
		x.el("playmode", script ? "1" : "0");
		x.el("addrmode", "0");
		x.el("useragent", "");
		x.open("item", "num", String.valueOf(ep), "time", String.valueOf(duration), "starttime", "0", "endTime", "0",
				"forcetime", "0");
		if (!web) {
			addrlists(x, base, t, s, ep, script ? base + "addr/" + page : null);
		}
		x.close("item");
		return x.close("channel");
	}

	/** The source's clarities, best first. */
	private static List<String> clarities(Catalogue.Entry s) {
		List<String> clarities = new ArrayList<String>(s.list("clarities"));
		Collections.sort(clarities, new Comparator<String>() {
			public int compare(String a, String b) {
				return Integer.compare(Request.toInt(b, 0), Request.toInt(a, 0));
			}
		});
		return clarities;
	}

	/** The video file of one segment (1-based) of an episode in one clarity. */
	private static String file(String base, Catalogue.Entry t, Catalogue.Entry s, int ep, String clarity, int k) {
		return base + "video/t" + t.get("id") + "-s" + s.get("netid") + "-e" + ep + "-h" + clarity + "-p" + k + ".mp4";
	}

	/** One addrlist per clarity: the episode's file segments, or the one page given. */
	private void addrlists(Xml x, String base, Catalogue.Entry t, Catalogue.Entry s, int ep, String page) {
		int duration = t.num("duration");
		int segments = Math.max(1, s.num("segments"));
		for (String c : clarities(s)) {
			x.open("addrlist", "hdtype", c, "hdtypename", cat.clarityName(c));
			if (page != null) {
				x.el("link", page, "time", String.valueOf(duration));
			} else {
				for (int k = 1; k <= segments; k++) {
					int len = duration / segments + (k == segments ? duration % segments : 0);
					x.el("link", file(base, t, s, ep, c, k), "time", String.valueOf(len));
				}
			}
			x.close("addrlist");
		}
	}

	/** A script source's page of one episode (addr/): its files per clarity, as the site lists them. */
	private Xml sitePage(String base, Request r) {
		Catalogue.Entry t = cat.title(r.get("id"));
		Catalogue.Entry s = source(t, r);
		int ep = r.getInt("page", 1);
		Xml err = missing("video", t, s, ep);
		if (err != null) {
			return err;
		}
		Xml x = new Xml().open("video");
		x.el("title", series(t) ? t.get("name") + " " + episodeTitle(t, ep) : t.get("name"));
		addrlists(x, base, t, s, ep, null);
		return x.close("video");
	}

	/** A web source's page of one episode (web/): the site's player page, its best clarity's files in turn. */
	private Reply webPage(String base, Request r) {
		Catalogue.Entry t = cat.title(r.get("id"));
		Catalogue.Entry s = source(t, r);
		int ep = r.getInt("page", 1);
		if (missing("channel", t, s, ep) != null) {
			return null;
		}
		String title = Xml.esc(series(t) ? t.get("name") + " " + episodeTitle(t, ep) : t.get("name"));
		StringBuilder html = new StringBuilder("<!DOCTYPE html>\n<html><head><meta charset=\"utf-8\"><title>" + title
				+ " - " + Xml.esc(cat.siteName(s.get("netid"))) + "</title></head><body>\n<h1>" + title + "</h1>\n");
		for (int k = 1; k <= Math.max(1, s.num("segments")); k++) {
			html.append("<video controls src=\"").append(file(base, t, s, ep, clarities(s).get(0), k)).append("\"></video>\n");
		}
		html.append("</body></html>\n");
		return new Reply(200, "text/html; charset=UTF-8", html.toString().getBytes(StandardCharsets.UTF_8));
	}

	// ---- title lists

	private static boolean contains(String hay, String needle) {
		return hay != null && hay.toLowerCase(Locale.ROOT).contains(needle.toLowerCase(Locale.ROOT));
	}

	/** The titles the filters of a list request pick, in the order its sort asks for. */
	private List<Catalogue.Entry> select(Request r) {
		List<Catalogue.Entry> out = new ArrayList<Catalogue.Entry>();
		String vodtype = r.path.equals("sportlist") ? "10" : r.get("vodtype");
		String wd = r.get("wd");
		for (Catalogue.Entry t : cat.titles()) {
			if (vodtype != null && !vodtype.equals(t.get("vodtype"))) {
				continue;
			}
			if (r.get("linkregion") != null && !r.get("linkregion").equals(t.get("area"))) {
				continue;
			}
			if (r.get("filmtype") != null && !t.list("genres").contains(r.get("filmtype"))) {
				continue;
			}
			if (r.get("hdtype") != null && !cat.offersClarity(t, r.get("hdtype"))) {
				continue;
			}
			if (r.get("year") != null && Request.toInt(r.get("year"), -1) != t.num("year")) {
				continue;
			}
			if (wd != null && !contains(t.get("name"), wd) && !contains(t.get("py"), wd)) {
				continue;
			}
			if (r.get("actor") != null && !t.list("actors").contains(r.get("actor"))) {
				continue;
			}
			if (r.get("director") != null && !t.list("directors").contains(r.get("director"))) {
				continue;
			}
			boolean sportOk = true;
			for (String key : new String[] { "itemid", "teamid", "playerid", "teacherid" }) {
				String want = r.get(key);
				String attr = "sport" + key.substring(0, key.length() - 2);
				if (want != null && !t.list(attr).contains(want)) {
					sportOk = false;
				}
			}
			if (!sportOk) {
				continue;
			}
			out.add(t);
		}
		Comparator<Catalogue.Entry> order = null;
		if (r.path.equals("ufilmlist")) {
			int q = r.getInt("qrytype", 1);
			order = q == 2 ? byNum("score", true) : q == 3 ? byText("added", true) : byNum("hits", true);
		}
		if (r.get("yearsort") != null) {
			order = byNum("year", r.getInt("yearsort", 0) == 0);
		}
		if (r.get("scoresort") != null) {
			order = byNum("score", r.getInt("scoresort", 0) == 0);
		}
		if (order != null) {
			Collections.sort(out, order);
		}
		return out;
	}

	private static Comparator<Catalogue.Entry> byNum(final String attr, final boolean descending) {
		return new Comparator<Catalogue.Entry>() {
			public int compare(Catalogue.Entry a, Catalogue.Entry b) {
				int c = Integer.compare(a.num(attr), b.num(attr));
				return descending ? -c : c;
			}
		};
	}

	private static Comparator<Catalogue.Entry> byText(final String attr, final boolean descending) {
		return new Comparator<Catalogue.Entry>() {
			public int compare(Catalogue.Entry a, Catalogue.Entry b) {
				int c = a.get(attr, "").compareTo(b.get(attr, ""));
				return descending ? -c : c;
			}
		};
	}

	/** Titles like the given one: same vodtype, most genres in common first, then the most watched. */
	private List<Catalogue.Entry> recommended(String resid) {
		final Catalogue.Entry self = cat.title(resid);
		List<Catalogue.Entry> out = new ArrayList<Catalogue.Entry>();
		if (self == null) {
			return out;
		}
		for (Catalogue.Entry t : cat.titles()) {
			if (t != self && t.get("vodtype").equals(self.get("vodtype"))) {
				out.add(t);
			}
		}
		Collections.sort(out, new Comparator<Catalogue.Entry>() {
			public int compare(Catalogue.Entry a, Catalogue.Entry b) {
				int c = Integer.compare(shared(b), shared(a));
				return c != 0 ? c : Integer.compare(b.num("hits"), a.num("hits"));
			}

			private int shared(Catalogue.Entry t) {
				List<String> g = new ArrayList<String>(t.list("genres"));
				g.retainAll(self.list("genres"));
				return g.size();
			}
		});
		return out;
	}

	/** One page of a list: cntperpage (default 12) items of page (from 1). */
	private static <T> List<T> page(Request r, List<T> all) {
		int cnt = Math.max(1, r.getInt("cntperpage", 12));
		int page = Math.max(1, r.getInt("page", 1));
		int from = Math.min(all.size(), (page - 1) * cnt);
		return all.subList(from, Math.min(all.size(), from + cnt));
	}

	private static String pageCount(Request r, int total) {
		int cnt = Math.max(1, r.getInt("cntperpage", 12));
		return String.valueOf((total + cnt - 1) / cnt);
	}

	/** A film list (video > videoname, link, pic, hd, allcnt, curcnt, playtime, isnew, scores). */
	private Xml filmList(String base, Request r, List<Catalogue.Entry> all, String image) {
		Xml x = new Xml().open("videolist");
		x.el("rescount", String.valueOf(all.size()));
		x.el("pagecount", pageCount(r, all.size()));
		if (image != null) {
			x.el("image", image);
		}
		for (Catalogue.Entry t : page(r, all)) {
			x.open("video");
			x.el("videoname", t.get("name"));
			x.el("link", resintroLink(base, t));
			x.el("pic", poster(base, t));
			x.el("hd", cat.clarityName(cat.bestClarity(t)));
			x.el("allcnt", t.get("episodes"));
			x.el("curcnt", t.get("available"));
			x.el("playtime", series(t) ? "0" : t.get("duration"));
			x.el("isnew", t.num("available") < t.num("episodes") ? "1" : "0");
			x.el("scores", t.get("score"));
			x.close("video");
		}
		return x.close("videolist");
	}

	// ---- menus of the category screens

	/** A menu channel (channel > title, item > title, link). */
	private static Xml menu(String title, List<String[]> items) {
		Xml x = new Xml().open("channel");
		x.el("title", title);
		for (String[] it : items) {
			x.open("item");
			x.el("title", it[0]);
			x.el("link", it[1]);
			x.close("item");
		}
		return x.close("channel");
	}

	private String listBase(String base, Request r) {
		String v = r.get("vodtype");
		return base + "filmlist/?" + (v == null ? "" : "vodtype=" + v + "&");
	}

	private Xml yearMenu(String base, Request r) {
		List<String[]> items = new ArrayList<String[]>();
		for (String y : cat.years(r.get("vodtype"))) {
			items.add(new String[] { y, listBase(base, r) + "year=" + y });
		}
		return menu("年份", items);
	}

	/** The areas some title of the vodtype comes from, each linking to the list of that area. */
	private Xml areaMenu(String base, Request r) {
		List<String[]> items = new ArrayList<String[]>();
		for (Catalogue.Entry a : cat.section("areas", "area")) {
			for (Catalogue.Entry t : cat.titles()) {
				if (a.get("id").equals(t.get("area")) && (r.get("vodtype") == null || r.get("vodtype").equals(t.get("vodtype")))) {
					items.add(new String[] { a.get("name"), listBase(base, r) + "linkregion=" + a.get("id") });
					break;
				}
			}
		}
		return menu("地区", items);
	}

	private Xml genreMenu(String base, Request r) {
		List<String[]> items = new ArrayList<String[]>();
		for (Catalogue.Entry g : cat.section("genres", "genre")) {
			if (r.get("vodtype") == null || g.list("vodtypes").contains(r.get("vodtype"))) {
				items.add(new String[] { g.get("name"), listBase(base, r) + "filmtype=" + g.get("id") });
			}
		}
		return menu("类型", items);
	}

	/**
	 * The class menu (channel > title, item@type,focus > title, link): for a vodtype its whole list,
	 * the rankings and the genres; without one, the vodtypes.
	 */
	private Xml classMenu(String base, Request r) {
		String v = r.get("vodtype");
		Xml x = new Xml().open("channel");
		if (v == null) {
			x.el("title", "分类");
			boolean first = true;
			for (Catalogue.Entry vt : cat.section("vodtypes", "vodtype")) {
				classItem(x, "0", first, vt.get("name"), base + "filmlist/?vodtype=" + vt.get("id"));
				first = false;
			}
			return x.close("channel");
		}
		x.el("title", cat.name("vodtypes", "vodtype", v));
		classItem(x, "0", true, "全部", base + "filmlist/?vodtype=" + v);
		classItem(x, "1", false, "最近热播", base + "ufilmlist/?qrytype=1&vodtype=" + v);
		classItem(x, "1", false, "最近好评", base + "ufilmlist/?qrytype=2&vodtype=" + v);
		classItem(x, "1", false, "最近上线", base + "ufilmlist/?qrytype=3&vodtype=" + v);
		for (Catalogue.Entry g : cat.section("genres", "genre")) {
			if (g.list("vodtypes").contains(v)) {
				classItem(x, "2", false, g.get("name"), base + "filmlist/?vodtype=" + v + "&filmtype=" + g.get("id"));
			}
		}
		return x.close("channel");
	}

	private static void classItem(Xml x, String type, boolean focus, String title, String link) {
		x.open("item", "type", type, "focus", focus ? "1" : "0");
		x.el("title", title);
		x.el("link", link);
		x.close("item");
	}

	// ---- special topics, people

	/** A topic-style list (rescount, pagecount, item > title, image, link), paged by the request. */
	private static Xml specialList(Request r, List<String[]> all) {
		Xml x = new Xml().open("channel_list");
		x.el("rescount", String.valueOf(all.size()));
		x.el("pagecount", pageCount(r, all.size()));
		for (String[] it : page(r, all)) {
			x.open("item");
			x.el("title", it[0]);
			x.el("image", it[1]);
			x.el("link", it[2]);
			x.close("item");
		}
		return x.close("channel_list");
	}

	private Xml topics(String base, Request r) {
		List<String[]> all = new ArrayList<String[]>();
		for (Catalogue.Entry tp : cat.section("topics", "topic")) {
			all.add(new String[] { tp.get("name"), base + "img/poster/topic" + tp.get("id") + ".png",
					base + "special_class/?id=" + tp.get("id") });
		}
		return specialList(r, all);
	}

	private Xml topic(String base, Request r) {
		Catalogue.Entry tp = cat.find("topics", "topic", "id", r.get("id"));
		List<Catalogue.Entry> titles = new ArrayList<Catalogue.Entry>();
		if (tp != null) {
			for (String id : tp.list("titles")) {
				if (cat.title(id) != null) {
					titles.add(cat.title(id));
				}
			}
		}
		return filmList(base, r, titles, base + "img/bg/topic" + r.get("id") + ".png");
	}

	/** Actors or directors whose name holds wd (or wd1), each linking to the list of their titles. */
	private Xml persons(String base, Request r, String role) {
		String wd = r.get("wd") != null ? r.get("wd") : r.get("wd1");
		String attr = role.equals("actor") ? "actors" : "directors";
		List<String> names = new ArrayList<String>();
		List<String[]> all = new ArrayList<String[]>();
		for (Catalogue.Entry t : cat.titles()) {
			for (String name : t.list(attr)) {
				if ((wd == null || contains(name, wd)) && !names.contains(name)) {
					names.add(name);
					all.add(new String[] { name, poster(base, t), base + "filmlist/?" + role + "=" + enc(name) });
				}
			}
		}
		return specialList(r, all);
	}

	// ---- sports

	private static final String[][] SPORT_MENUS = { { "sportitem", "item", "项目", "itemid" },
			{ "sportteam", "team", "球队", "teamid" }, { "sportplayer", "player", "球员", "playerid" },
			{ "sportteacher", "teacher", "主持人", "teacherid" } };

	/** A sport menu (channel > title, item@type,focus > title, link to sportlist/ of that entry). */
	private Xml sportMenu(String base, Request r, String path) {
		String[] m = null;
		for (String[] s : SPORT_MENUS) {
			if (s[0].equals(path)) {
				m = s;
			}
		}
		String wd = r.get("wd");
		Xml x = new Xml().open("channel");
		x.el("title", m[2]);
		boolean first = true;
		for (Catalogue.Entry e : cat.section("sport", m[1])) {
			if (wd == null || contains(e.get("name"), wd)) {
				classItem(x, m[1], first, e.get("name"), base + "sportlist/?" + m[3] + "=" + e.get("id"));
				first = false;
			}
		}
		return x.close("channel");
	}

	private Xml sportColumns(String base, Request r) {
		List<String[]> all = new ArrayList<String[]>();
		for (Catalogue.Entry c : cat.section("sport", "column")) {
			all.add(new String[] { c.get("name"), base + "img/poster/column" + c.get("id") + ".png",
					base + "sportlist/?" + c.get("filter") });
		}
		return specialList(r, all);
	}

	// ---- server time, ads, update, script

	/**
	 * The VOD server's clock: the machine's, or the moment (yyyy-MM-dd HH:mm:ss) a test gives in the
	 * property standin.vodclock, as a server whose clock differs from the sports feed's would tell.
	 */
	private static Xml time() {
		Xml x = new Xml().open("time");
		String set = System.getProperty("standin.vodclock");
		x.el("datetime", set != null ? set : new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
		return x.close("time");
	}

	/** The ad catalogue (rss@adver > channel@typeid,typename,ver > item@... > title, link, duration). */
	private Xml ads(String base) {
		Catalogue.Entry ads = cat.sectionEntry("ads");
		Xml x = new Xml().open("rss", "adver", ads.get("adver", "1"));
		for (Catalogue.Entry ch : ads.children("channel")) {
			x.open("channel", "typeid", ch.get("typeid"), "typename", ch.get("typename"), "ver", ch.get("ver"));
			for (Catalogue.Entry ad : ch.children("ad")) {
				String file = "img/ad/" + ad.get("id") + "_" + ad.get("width") + "x" + ad.get("height") + ".png";
				int size = StandInServer.image(file).length;
				x.open("item", "typename", "image", "width", ad.get("width"), "height", ad.get("height"), "size",
						String.valueOf(size), "id", ad.get("id"));
				x.el("title", ad.get("title"));
				x.el("link", base + file);
				x.el("duration", ad.get("duration"));
				x.close("item");
			}
			x.close("channel");
		}
		return x.close("rss");
	}

	/** The update check's JSON, in the UTF-8 the app asks for. */
	private Reply version() {
		Catalogue.Entry v = cat.sectionEntry("version");
		String json = "[{\"pkgName\":\"" + Sports.esc(v.get("pkgName")) + "\",\"verCode\":\"" + Sports.esc(v.get("verCode"))
				+ "\",\"verName\":\"" + Sports.esc(v.get("verName")) + "\",\"UpdateInfo\":\"" + Sports.esc(v.get("info")) + "\"}]";
		return new Reply(200, "application/json; charset=UTF-8", json.getBytes(StandardCharsets.UTF_8));
	}

	/**
	 * The page js/WebClient loads into its WebView: it reads the address the app hands it
	 * (myyh.getLiveUrl: a script source's page of the episode, addr/), fetches that page (myyh.curl) and
	 * gives back its addresses per clarity (myyh.playFinalUri), the JSON JsonData reads.
	 */
	private Reply vodConfig() {
		String html = "<!DOCTYPE html>\n<html><head><meta charset=\"utf-8\"><title>vodconfig " + cat.version() + "</title>\n"
				+ "<script>\n"
				+ "function resolve() {\n"
				+ "  var url = window.myyh.getLiveUrl();\n"
				+ "  if (!url) { return; }\n"
				+ "  var doc = new DOMParser().parseFromString(window.myyh.curl(url), 'text/xml');\n"
				+ "  var lists = doc.getElementsByTagName('addrlist');\n"
				+ "  var result = [];\n"
				+ "  for (var i = 0; i < lists.length; i++) {\n"
				+ "    var links = lists[i].getElementsByTagName('link');\n"
				+ "    var addr = [];\n"
				+ "    for (var j = 0; j < links.length; j++) { addr.push({link: links[j].textContent}); }\n"
				+ "    result.push({hdname: lists[i].getAttribute('hdtypename'), addr: addr});\n"
				+ "  }\n"
				+ "  window.myyh.playFinalUri(JSON.stringify({result: result}));\n"
				+ "}\n"
				+ "</script></head><body onload=\"resolve()\"></body></html>\n";
		return new Reply(200, "text/html; charset=UTF-8", html.getBytes(StandardCharsets.UTF_8));
	}
}
