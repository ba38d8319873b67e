/*
 * Part of the stand-in for the VOD server and the sports feed the app talks to (neither can be had
 * here): one request as the replies read it, with the query and form parameters decoded.
 */
package standin;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

final class Request {

	final String method;
	final String host;
	/** The path without leading, trailing or doubled slashes, e.g. "filmlist" or "img/poster/3.png". */
	final String path;
	final Map<String, String> params = new LinkedHashMap<String, String>();
	final String range;

	Request(String method, String host, String rawPath, String rawQuery, byte[] body, String range) {
		this.method = method;
		this.host = host;
		this.range = range;
		StringBuilder p = new StringBuilder();
		for (String part : decode(rawPath == null ? "" : rawPath, false).split("/")) {
			if (!part.isEmpty()) {
				if (p.length() > 0) {
					p.append('/');
				}
				p.append(part);
			}
		}
		path = p.toString();
		parse(rawQuery);
		if (body != null && body.length > 0) {
			parse(new String(body, StandardCharsets.ISO_8859_1));
		}
	}

	/**
	 * Parameters as the app sends them: empty pairs ("&&") are skipped, anything else is taken as it
	 * comes (a "?" a caller appends to a finished URL stays on the last value, which getInt reads past);
	 * the first value of a name wins.
	 */
	private void parse(String raw) {
		if (raw == null) {
			return;
		}
		for (String pair : raw.split("&")) {
			if (pair.isEmpty()) {
				continue;
			}
			int eq = pair.indexOf('=');
			String name = decode(eq < 0 ? pair : pair.substring(0, eq), true);
			String value = eq < 0 ? "" : decode(pair.substring(eq + 1), true);
			if (!params.containsKey(name)) {
				params.put(name, value);
			}
		}
	}

	/** Percent-decodes into UTF-8; chars the server passed through raw are taken as their bytes. */
	static String decode(String s, boolean plusIsSpace) {
		byte[] raw = s.getBytes(StandardCharsets.ISO_8859_1);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		for (int i = 0; i < raw.length; i++) {
			byte b = raw[i];
			if (b == '%' && i + 2 < raw.length && hex(raw[i + 1]) >= 0 && hex(raw[i + 2]) >= 0) {
				out.write(hex(raw[i + 1]) * 16 + hex(raw[i + 2]));
				i += 2;
			} else if (b == '+' && plusIsSpace) {
				out.write(' ');
			} else {
				out.write(b);
			}
		}
		return new String(out.toByteArray(), StandardCharsets.UTF_8);
	}

	private static int hex(byte b) {
		if (b >= '0' && b <= '9') {
			return b - '0';
		}
		if (b >= 'a' && b <= 'f') {
			return b - 'a' + 10;
		}
		if (b >= 'A' && b <= 'F') {
			return b - 'A' + 10;
		}
		return -1;
	}

	String get(String name) {
		String v = params.get(name);
		return v == null || v.isEmpty() ? null : v;
	}

	int getInt(String name, int fallback) {
		return toInt(params.get(name), fallback);
	}

	/** The leading digits of s ("1?" gives 1), or fallback when there are none. */
	static int toInt(String s, int fallback) {
		if (s == null) {
			return fallback;
		}
		s = s.trim();
		int end = 0;
		if (end < s.length() && s.charAt(end) == '-') {
			end++;
		}
		while (end < s.length() && Character.isDigit(s.charAt(end))) {
			end++;
		}
		try {
			return Integer.parseInt(s.substring(0, end));
		} catch (NumberFormatException e) {
			return fallback;
		}
	}
}
