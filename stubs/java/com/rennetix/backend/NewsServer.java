/*
 * Stand-in for the news back end: serves the app's calls from the data files in stubs/data on
 * loopback, keeping saved lists, verification codes and user ids in memory.
 */
package com.rennetix.backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Small HTTP server answering the app's calls: /app/version, /news/list (by channel and page),
 * /news/save and /news/savelist (per uid), /news/comment (from the article page's sendMessage,
 * kept per article and counted in its commentCount), /video/category, /video/list,
 * /user/valid and /user/login (a code per mobile number), /user/bind, /push/list, web pages
 * (/page/<name>, and /<name>.html for the push page; /page/article-<aid>.html from a template),
 * and /appPackage/<file> with "Range: bytes=a-b" and "a-". URLs in the data files use the
 * placeholder {host}, replaced with {@link #address()} when the data is loaded.
 */
public class NewsServer {

	private static final int PAGE_SIZE = 10;
	private static final String JSON = "application/json; charset=utf-8";
	private static final String[] ARTICLE_KEYS = { "aid", "title", "date", "from", "staticUrl", "show" };

	private final HttpServer server;
	private final ExecutorService executor;
	private final File dataDir;
	private final String address;
	private final JSONArray articles, categories, videos, push;
	private final JSONObject version;

	private final Map<String, List<String>> saved = new HashMap<String, List<String>>();
	private final Map<String, String> codes = new HashMap<String, String>();
	private final Map<String, String> uids = new HashMap<String, String>();
	private final Map<String, List<JSONObject>> comments = new HashMap<String, List<JSONObject>>();
	private final Random random = new Random();
	private long nextUid = 20240000000001L;

	private NewsServer(int port, File dataDir) throws IOException {
		this.dataDir = dataDir;
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		address = "http://127.0.0.1:" + server.getAddress().getPort();
		try {
			articles = load("articles.json").getJSONArray("articles");
			categories = load("categories.json").getJSONArray("categories");
			videos = load("videos.json").getJSONArray("videos");
			push = load("push.json").getJSONArray("list");
			version = load("version.json");
		} catch (IOException | org.json.JSONException e) {
			server.stop(0);
			throw new IOException("bad data in " + dataDir + ": " + e.getMessage(), e);
		}
		executor = Executors.newFixedThreadPool(8);
		server.setExecutor(executor);
		server.createContext("/", new HttpHandler() {
			@Override
			public void handle(HttpExchange ex) throws IOException {
				try {
					route(ex);
				} catch (IllegalArgumentException e) {
					fail(ex, 400, "bad request");
				} catch (Exception e) {
					e.printStackTrace();
					fail(ex, 500, "server error");
				} finally {
					ex.close();
				}
			}
		});
		server.start();
	}

	/** Starts the server on 127.0.0.1; port 0 picks any free port. */
	public static NewsServer start(int port, File dataDir) throws IOException {
		return new NewsServer(port, dataDir);
	}

	/** "http://127.0.0.1:<port>". */
	public String address() {
		return address;
	}

	public void stop() {
		server.stop(0);
		executor.shutdownNow();
	}

	/** The last verification code "sent" to the number, or null if none was. */
	public synchronized String codeSentTo(String mobile) {
		return codes.get(mobile);
	}

	private String text(File f) throws IOException {
		return new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8).replace("{host}", address);
	}

	private JSONObject load(String name) throws IOException, org.json.JSONException {
		return new JSONObject(text(new File(dataDir, name)));
	}

	private void route(HttpExchange ex) throws Exception {
		String path = ex.getRequestURI().getPath();
		Map<String, String> q = query(ex.getRequestURI().getRawQuery());
		if (path.startsWith("/appPackage/")) {
			file(ex, path.substring("/appPackage/".length()));
		} else if (path.startsWith("/page/")) {
			htmlPage(ex, path.substring("/page/".length()));
		} else if (path.matches("/\\w+\\.html")) {
			htmlPage(ex, path.substring(1));
		} else if (path.equals("/app/version")) {
			JSONObject o = new JSONObject();
			o.put("versionCode", version.getInt("versionCode"));
			o.put("url", version.getString("url"));
			o.put("message", version.getString("message"));
			json(ex, o);
		} else if (path.equals("/news/list")) {
			String channel = q.get("channel");
			List<JSONObject> all = new ArrayList<JSONObject>();
			for (int i = 0; i < articles.length(); i++) {
				JSONObject a = articles.getJSONObject(i);
				if (channel == null || channel.equals(a.getString("channel"))) {
					all.add(a);
				}
			}
			json(ex, list(page(all, q), "images"));
		} else if (path.equals("/news/savelist")) {
			List<String> ids;
			synchronized (this) {
				ids = new ArrayList<String>(listOf(saved, required(q, "uid")));
			}
			List<JSONObject> all = new ArrayList<JSONObject>();
			for (String aid : ids) {
				JSONObject a = article(aid);
				if (a != null) {
					all.add(0, a); // most recent first
				}
			}
			json(ex, list(page(all, q), "thumbnails"));
		} else if (path.equals("/news/save")) {
			String aid = required(q, "aid");
			boolean now;
			synchronized (this) {
				List<String> l = listOf(saved, required(q, "uid"));
				now = !l.remove(aid);
				if (now) {
					l.add(aid);
				}
			}
			json(ex, new JSONObject().put("code", now ? 0 : 1)); // only "now saved" contains a 0
		} else if (path.equals("/news/comment")) {
			String aid = required(q, "aid");
			JSONObject a = article(aid);
			if (a == null) {
				throw new IllegalArgumentException("aid");
			}
			JSONObject c = new JSONObject().put("uid", required(q, "uid")).put("nick", required(q, "nick"))
					.put("text", required(q, "text"));
			synchronized (this) {
				listOf(comments, aid).add(c);
			}
			json(ex, new JSONObject().put("commentCount", commentCount(a)));
		} else if (path.equals("/video/category")) {
			JSONArray out = new JSONArray();
			for (int i = 0; i < categories.length(); i++) {
				out.put(copy(categories.getJSONObject(i), "title", "type", "description", "img"));
			}
			json(ex, new JSONObject().put("list", out));
		} else if (path.equals("/video/list")) {
			String category = required(q, "category");
			List<JSONObject> all = new ArrayList<JSONObject>();
			for (int i = 0; i < videos.length(); i++) {
				if (category.equals(videos.getJSONObject(i).getString("category"))) {
					all.add(videos.getJSONObject(i));
				}
			}
			JSONArray out = new JSONArray();
			for (JSONObject v : page(all, q)) {
				out.put(copy(v, "title", "date", "videoUrls", "thumbnails"));
			}
			json(ex, new JSONObject().put("list", out));
		} else if (path.equals("/user/valid")) {
			String mobile = required(q, "mobile");
			String code = String.format("%06d", random.nextInt(1000000));
			synchronized (this) {
				codes.put(mobile, code);
			}
			System.out.println("code for " + mobile + ": " + code);
			json(ex, new JSONObject().put("code", 10308));
		} else if (path.equals("/user/login")) {
			String mobile = required(q, "mobile");
			String verify = q.get("verify");
			if (verify == null || !verify.equals(codeSentTo(mobile))) {
				json(ex, new JSONObject().put("code", 10306));
				return;
			}
			String nick = "用户" + mobile.substring(Math.max(0, mobile.length() - 4));
			JSONObject user = new JSONObject().put("uid", uidFor("mobile:" + mobile)).put("nick", nick);
			json(ex, new JSONObject().put("user", user));
		} else if (path.equals("/user/bind")) {
			String type = required(q, "type");
			if (!type.equals("qq") && !type.equals("wb")) {
				throw new IllegalArgumentException("type");
			}
			json(ex, new JSONObject().put("uid", uidFor(type + ":" + required(q, "openid"))));
		} else if (path.equals("/push/list")) {
			json(ex, new JSONObject().put("list", push));
		} else {
			fail(ex, 404, "not found");
		}
	}

	private static String required(Map<String, String> q, String key) {
		String v = q.get(key);
		if (v == null || v.isEmpty()) {
			throw new IllegalArgumentException("missing " + key); // answered with 400
		}
		return v;
	}

	private static Map<String, String> query(String raw) throws IOException {
		Map<String, String> q = new HashMap<String, String>();
		if (raw != null) {
			for (String kv : raw.split("&")) {
				int i = kv.indexOf('=');
				if (i > 0) {
					q.put(URLDecoder.decode(kv.substring(0, i), "UTF-8"), URLDecoder.decode(kv.substring(i + 1), "UTF-8"));
				}
			}
		}
		return q;
	}

	/** The "page"-th (from 0) slice of ten; out of range gives an empty list. */
	private static List<JSONObject> page(List<JSONObject> all, Map<String, String> q) {
		int p = Integer.parseInt(required(q, "page"));
		int from = p * PAGE_SIZE;
		if (p < 0 || from >= all.size()) {
			return new ArrayList<JSONObject>();
		}
		return all.subList(from, Math.min(all.size(), from + PAGE_SIZE));
	}

	private JSONObject list(List<JSONObject> items, String imageKey) throws Exception {
		JSONArray out = new JSONArray();
		for (JSONObject a : items) {
			out.put(copy(a, ARTICLE_KEYS).put(imageKey, a.getString("images")).put("commentCount", commentCount(a)));
		}
		return new JSONObject().put("list", out);
	}

	/** The data's count plus the comments sent since the start, as a string. */
	private synchronized String commentCount(JSONObject article) throws Exception {
		List<JSONObject> sent = comments.get(article.getString("aid"));
		return Integer.toString(article.getInt("commentCount") + (sent == null ? 0 : sent.size()));
	}

	/** The named keys of o, every value as a string. */
	private static JSONObject copy(JSONObject o, String... keys) throws Exception {
		JSONObject out = new JSONObject();
		for (String k : keys) {
			out.put(k, o.getString(k));
		}
		return out;
	}

	private JSONObject article(String aid) throws Exception {
		for (int i = 0; i < articles.length(); i++) {
			if (aid.equals(articles.getJSONObject(i).getString("aid"))) {
				return articles.getJSONObject(i);
			}
		}
		return null;
	}

	/** The live list under key (a uid's saved list, an article's comments); callers hold the lock. */
	private static <T> List<T> listOf(Map<String, List<T>> map, String key) {
		List<T> l = map.get(key);
		if (l == null) {
			l = new ArrayList<T>();
			map.put(key, l);
		}
		return l;
	}

	/** A 14-digit user id, made on first use of the account and the same afterwards. */
	private synchronized String uidFor(String account) {
		String uid = uids.get(account);
		if (uid == null) {
			uid = Long.toString(nextUid++);
			uids.put(account, uid);
		}
		return uid;
	}

	private void htmlPage(HttpExchange ex, String name) throws Exception {
		File f = new File(dataDir, "pages/" + name);
		Matcher m = Pattern.compile("article-([0-9]+)\\.html").matcher(name);
		String html = null;
		if (m.matches() && article(m.group(1)) != null) {
			JSONObject a = article(m.group(1));
			html = text(new File(dataDir, "pages/article.html"));
			for (String k : new String[] { "aid", "title", "date", "from" }) {
				html = html.replace("{" + k + "}", a.getString(k));
			}
		} else if (!name.contains("/") && !name.equals("article.html") && f.isFile()) {
			html = text(f);
		}
		if (html == null) {
			send(ex, 404, "text/html; charset=utf-8", "<h1>404</h1>".getBytes(StandardCharsets.UTF_8));
		} else {
			send(ex, 200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
		}
	}

	/** Serves a file of files/, honouring "Range: bytes=a-b" and "a-". */
	private void file(HttpExchange ex, String name) throws IOException {
		File f = new File(dataDir, "files/" + name);
		if (name.contains("/") || name.startsWith(".") || !f.isFile()) {
			fail(ex, 404, "not found");
			return;
		}
		String type = name.endsWith(".mp4") ? "video/mp4" : name.endsWith(".png") ? "image/png"
				: name.endsWith(".apk") ? "application/vnd.android.package-archive" : "application/octet-stream";
		byte[] all = Files.readAllBytes(f.toPath());
		long len = all.length;
		String range = ex.getRequestHeaders().getFirst("Range");
		ex.getResponseHeaders().set("Accept-Ranges", "bytes");
		if (range == null) {
			send(ex, 200, type, all);
			return;
		}
		Matcher m = Pattern.compile("bytes=(\\d+)-(\\d*)").matcher(range.trim());
		long a = -1, b = len - 1;
		if (m.matches()) {
			a = Long.parseLong(m.group(1));
			if (!m.group(2).isEmpty()) {
				b = Math.min(Long.parseLong(m.group(2)), len - 1);
			}
		}
		if (a < 0 || a > b) {
			ex.getResponseHeaders().set("Content-Range", "bytes */" + len);
			send(ex, 416, type, new byte[0]);
			return;
		}
		ex.getResponseHeaders().set("Content-Range", "bytes " + a + "-" + b + "/" + len);
		byte[] part = new byte[(int) (b - a + 1)];
		System.arraycopy(all, (int) a, part, 0, part.length);
		send(ex, 206, type, part);
	}

	private void json(HttpExchange ex, JSONObject o) throws IOException {
		// org.json writes "/" as "\/"; plain slashes are valid JSON and easier to read
		send(ex, 200, JSON, o.toString().replace("\\/", "/").getBytes(StandardCharsets.UTF_8));
	}

	/** An error reply; the exchange may already be half sent, so failures here are ignored. */
	private static void fail(HttpExchange ex, int code, String message) {
		try {
			send(ex, code, JSON, ("{\"error\":\"" + message + "\"}").getBytes(StandardCharsets.UTF_8));
		} catch (IOException | RuntimeException ignored) {
			// the client sees a broken reply
		}
	}

	private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
		OutputStream out = ex.getResponseBody();
		out.write(body);
		out.close();
	}
}
