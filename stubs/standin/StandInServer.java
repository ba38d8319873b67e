/*
 * Stand-in for the servers the app talks to, none of which can be had here: the VOD server (whose
 * address the vendor's dispatch lookup gives), the sports feed (qm/RestClient.BASE_URL), the update
 * host and the download hosts of APKs and images. One HTTP server on 127.0.0.1 port 80 answers them
 * all; the host names the code uses resolve to 127.0.0.1 through stubs/hosts (-Djdk.net.hosts.file).
 * Replies are computed from stubs/standin/catalogue.xml and the request (VodReplies, Sports); images,
 * videos and APKs are generated (Payloads).
 */
package standin;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

public final class StandInServer {

	/** The VOD server's base address, the one the dispatch setting should name. */
	public static final String VOD_BASE = "http://vod-server.example/";

	/** The catalogue, relative to the working directory (the project's base directory under Maven). */
	static final String CATALOGUE = "stubs/standin/catalogue.xml";

	private static HttpServer server;

	private StandInServer() {
	}

	/**
	 * Starts the server once per JVM (later calls only return) and returns the VOD base address. Its
	 * threads are daemons, so it ends with the JVM.
	 */
	public static synchronized String start() {
		if (server == null) {
			try {
				Catalogue cat = new Catalogue(new File(CATALOGUE));
				final HttpServer s = HttpServer.create(new InetSocketAddress(InetAddress.getByName("vod-server.example"), 80), 50);
				s.createContext("/", new Handler(new VodReplies(cat), new Sports(cat), cat));
				ExecutorService pool = Executors.newCachedThreadPool(new ThreadFactory() {
					public Thread newThread(Runnable r) {
						Thread t = new Thread(r, "stand-in server");
						t.setDaemon(true);
						return t;
					}
				});
				s.setExecutor(pool);
				// The server's dispatcher thread takes its daemon state from the thread that starts it.
				Thread starter = new Thread(new Runnable() {
					public void run() {
						s.start();
					}
				});
				starter.setDaemon(true);
				starter.start();
				starter.join();
				server = s;
			} catch (Exception e) {
				throw new IllegalStateException("stand-in server could not start on port 80 of the address the hosts file gives vod-server.example", e);
			}
		}
		return VOD_BASE;
	}

	private static final Pattern SIZED = Pattern.compile(".*_(\\d{1,4})x(\\d{1,4})\\.[a-z]+");

	/** The PNG served at an image path: its size from the path ("name_WxH.png" or its kind). */
	static byte[] image(String path) {
		Matcher m = SIZED.matcher(path);
		int[] size = m.matches() ? new int[] { Integer.parseInt(m.group(1)), Integer.parseInt(m.group(2)) }
				: Payloads.imageSize(path);
		String key = path.replaceAll("\\.[a-zA-Z]+$", "");
		return Payloads.png(key, Math.max(1, size[0]), Math.max(1, size[1]));
	}

	private static final class Handler implements HttpHandler {
		private final VodReplies vod;
		private final Sports sports;
		private final Catalogue cat;

		Handler(VodReplies vod, Sports sports, Catalogue cat) {
			this.vod = vod;
			this.sports = sports;
			this.cat = cat;
		}

		public void handle(HttpExchange ex) throws IOException {
			try {
				String host = ex.getRequestHeaders().getFirst("Host");
				host = host == null ? "vod-server.example" : host.replaceAll(":\\d+$", "").toLowerCase(Locale.ROOT);
				// Split by hand: a path the app doubles the slash of ("//script/...") would parse as an
				// authority.
				String target = ex.getRequestURI().toString();
				int q = target.indexOf('?');
				Request r = new Request(ex.getRequestMethod(), host, q < 0 ? target : target.substring(0, q),
						q < 0 ? null : target.substring(q + 1), readAll(ex.getRequestBody()),
						ex.getRequestHeaders().getFirst("Range"));
				VodReplies.Reply reply = route(r);
				int status = send(ex, r, reply);
				System.err.println("stand-in: " + r.method + " http://" + host + ex.getRequestURI() + " -> " + status);
			} catch (RuntimeException e) {
				e.printStackTrace();
				ex.sendResponseHeaders(500, -1);
			} finally {
				ex.close();
			}
		}

		private VodReplies.Reply route(Request r) {
			String lower = r.path.toLowerCase(Locale.ROOT);
			if (lower.endsWith(".png") || lower.endsWith(".jpg") || lower.endsWith(".jpeg") || lower.endsWith(".gif")) {
				return new VodReplies.Reply(200, "image/png", image(r.path));
			}
			if (lower.endsWith(".mp4")) {
				return new VodReplies.Reply(200, "video/mp4", Payloads.video(r.path));
			}
			if (lower.endsWith(".apk")) {
				return new VodReplies.Reply(200, "application/vnd.android.package-archive", apk(r.path));
			}
			if (r.host.startsWith("api.sportsfeed.") || r.host.startsWith("api.testfeed.")) {
				return r.path.equals("index.php") ? sports.reply(r) : null;
			}
			return vod.reply(r);
		}

		/**
		 * An APK by file name: the package the home menu or the store list names for it, at the version
		 * the store list or the version file gives (else 1, "1.0").
		 */
		private byte[] apk(String path) {
			String file = path.substring(path.lastIndexOf('/') + 1);
			Catalogue.Entry a = cat.find("home", "apk", "file", file);
			if (a == null) {
				a = cat.find("stores", "store", "file", file);
			}
			Catalogue.Entry v = cat.sectionEntry("version");
			if (v == null || !file.equals(v.get("pkgName"))) {
				v = a;
			}
			return Payloads.apk(file, a == null ? null : a.get("package"), v == null ? 1 : Request.toInt(v.get("verCode"), 1),
					v == null ? "1.0" : v.get("verName", "1.0"));
		}

		/**
		 * Sends the reply, honouring a "Range: bytes=S-[E]" request (downloads resume): 206 with the
		 * part, or 416 when S lies at or past the end.
		 */
		private int send(HttpExchange ex, Request r, VodReplies.Reply reply) throws IOException {
			if (reply == null) {
				byte[] body = ("no such path: " + r.path + "\n").getBytes("UTF-8");
				ex.getResponseHeaders().set("Content-Type", "text/plain; charset=UTF-8");
				ex.sendResponseHeaders(404, body.length);
				ex.getResponseBody().write(body);
				return 404;
			}
			byte[] body = reply.body;
			int status = reply.status;
			ex.getResponseHeaders().set("Content-Type", reply.type);
			ex.getResponseHeaders().set("Accept-Ranges", "bytes");
			Matcher m = r.range == null ? null : Pattern.compile("bytes=(\\d+)-(\\d*)").matcher(r.range.trim());
			if (m != null && m.matches()) {
				long start = Long.parseLong(m.group(1));
				long end = m.group(2).isEmpty() ? body.length - 1 : Math.min(body.length - 1, Long.parseLong(m.group(2)));
				if (start >= body.length || start > end) {
					ex.getResponseHeaders().set("Content-Range", "bytes */" + body.length);
					ex.sendResponseHeaders(416, -1);
					return 416;
				}
				byte[] part = new byte[(int) (end - start + 1)];
				System.arraycopy(body, (int) start, part, 0, part.length);
				ex.getResponseHeaders().set("Content-Range", "bytes " + start + "-" + end + "/" + body.length);
				body = part;
				status = 206;
			}
			if (r.method.equals("HEAD")) {
				ex.getResponseHeaders().set("Content-Length", String.valueOf(body.length));
				ex.sendResponseHeaders(status, -1);
				return status;
			}
			// The ad files go out chunked, with no Content-Length, as from a server that builds them.
			ex.sendResponseHeaders(status, body.length == 0 ? -1 : r.path.startsWith("img/ad/") ? 0 : body.length);
			OutputStream out = ex.getResponseBody();
			out.write(body);
			return status;
		}

		private static byte[] readAll(InputStream in) throws IOException {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			int n;
			while ((n = in.read(buf)) > 0) {
				out.write(buf, 0, n);
			}
			return out.toByteArray();
		}
	}
}
