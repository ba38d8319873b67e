/*
 * Part of the stand-in for the VOD server and the sports feed the app talks to (neither can be had
 * here): the catalogue data, read from catalogue.xml beside this file, that every reply is computed
 * from.
 */
package standin;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

final class Catalogue {

	/** A record of the file: its attributes, the text of its child elements and its own children. */
	static final class Entry {
		final String tag;
		final Map<String, String> attrs = new LinkedHashMap<String, String>();
		final Map<String, String> texts = new LinkedHashMap<String, String>();
		final List<Entry> children = new ArrayList<Entry>();

		Entry(Element e) {
			tag = e.getTagName();
			for (int i = 0; i < e.getAttributes().getLength(); i++) {
				Node a = e.getAttributes().item(i);
				attrs.put(a.getNodeName(), a.getNodeValue());
			}
			NodeList nl = e.getChildNodes();
			for (int i = 0; i < nl.getLength(); i++) {
				if (nl.item(i) instanceof Element) {
					Element c = (Element) nl.item(i);
					if (c.getAttributes().getLength() == 0 && !hasElements(c)) {
						texts.put(c.getTagName(), c.getTextContent().trim());
					} else {
						children.add(new Entry(c));
					}
				}
			}
		}

		String get(String name) {
			return attrs.get(name);
		}

		String get(String name, String fallback) {
			String v = attrs.get(name);
			return v == null ? fallback : v;
		}

		int num(String name) {
			return Request.toInt(attrs.get(name), 0);
		}

		String text(String name) {
			String v = texts.get(name);
			return v == null ? "" : v;
		}

		/** A comma list attribute or text as its items, trimmed; empty when absent. */
		List<String> list(String name) {
			String v = attrs.containsKey(name) ? attrs.get(name) : texts.get(name);
			List<String> out = new ArrayList<String>();
			if (v != null) {
				for (String s : v.split(",")) {
					if (!s.trim().isEmpty()) {
						out.add(s.trim());
					}
				}
			}
			return out;
		}

		List<Entry> children(String tag) {
			List<Entry> out = new ArrayList<Entry>();
			for (Entry c : children) {
				if (c.tag.equals(tag)) {
					out.add(c);
				}
			}
			return out;
		}

		private static boolean hasElements(Element e) {
			NodeList nl = e.getChildNodes();
			for (int i = 0; i < nl.getLength(); i++) {
				if (nl.item(i) instanceof Element) {
					return true;
				}
			}
			return false;
		}
	}

	final Entry root;

	Catalogue(File file) throws Exception {
		DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
		f.setIgnoringComments(true);
		Document doc = f.newDocumentBuilder().parse(file);
		root = new Entry(doc.getDocumentElement());
	}

	String version() {
		return root.get("version", "1");
	}

	/** The entries of a section, e.g. section("titles", "title"). */
	List<Entry> section(String section, String tag) {
		for (Entry s : root.children) {
			if (s.tag.equals(section)) {
				return s.children(tag);
			}
		}
		return new ArrayList<Entry>();
	}

	Entry sectionEntry(String section) {
		for (Entry s : root.children) {
			if (s.tag.equals(section)) {
				return s;
			}
		}
		return null;
	}

	/** The entry of a section whose attribute key has the given value, or null. */
	Entry find(String section, String tag, String key, String value) {
		for (Entry e : section(section, tag)) {
			if (value != null && value.equals(e.get(key))) {
				return e;
			}
		}
		return null;
	}

	List<Entry> titles() {
		return section("titles", "title");
	}

	Entry title(String id) {
		return find("titles", "title", "id", id);
	}

	String name(String section, String tag, String id) {
		Entry e = find(section, tag, "id", id);
		return e == null ? "" : e.get("name", "");
	}

	String areaName(Entry title) {
		return name("areas", "area", title.get("area"));
	}

	String genreNames(Entry title) {
		StringBuilder sb = new StringBuilder();
		for (String g : title.list("genres")) {
			if (sb.length() > 0) {
				sb.append("/");
			}
			sb.append(name("genres", "genre", g));
		}
		return sb.toString();
	}

	String siteName(String netid) {
		Entry e = find("sites", "site", "netid", netid);
		return e == null ? "" : e.get("name", "");
	}

	String clarityName(String id) {
		return name("clarities", "clarity", id);
	}

	/** The best clarity any source of the title offers, or "" if it has no source. */
	String bestClarity(Entry title) {
		int best = 0;
		for (Entry s : title.children("source")) {
			for (String c : s.list("clarities")) {
				best = Math.max(best, Request.toInt(c, 0));
			}
		}
		return best == 0 ? "" : String.valueOf(best);
	}

	boolean offersClarity(Entry title, String clarity) {
		for (Entry s : title.children("source")) {
			if (s.list("clarities").contains(clarity)) {
				return true;
			}
		}
		return false;
	}

	/** Every distinct year of the titles of a vodtype (all when vodtype is null), newest first. */
	List<String> years(String vodtype) {
		List<String> out = new ArrayList<String>();
		for (Entry t : titles()) {
			if ((vodtype == null || vodtype.equals(t.get("vodtype"))) && !out.contains(t.get("year"))) {
				out.add(t.get("year"));
			}
		}
		String[] a = out.toArray(new String[0]);
		Arrays.sort(a, java.util.Collections.reverseOrder());
		return Arrays.asList(a);
	}
}
