package qwbserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;

import javax.imageio.ImageIO;

/**
 * Stand-in for the app's API server, which can't be had: a small HTTP server on the JDK that keeps
 * its state in memory (seeded from seed.json beside this class) and answers the app's requests.
 *
 * Start: java -cp <test classes + gson> qwbserver.QwbServer [port]   (or -Dqwb.port=N; default 8089,
 * bound to 127.0.0.1). Tests: QwbServer.start(0); QwbServer.port(); QwbServer.stop().
 *
 * Paths:
 *   /app/index.php?p=appUser  form POST (urlencoded or multipart) or GET query with "ac" (+operate ...);
 *                             replies {"resultCode":100,"msg":"...","data":...}; 1 = not logged in.
 *   /upload                   Qiniu stand-in: multipart "file" (+ "key"), kept in memory, replies {key,hash}.
 *   /files/<key>              the uploaded bytes.   /img/<name>.png  a small generated solid PNG.
 * Strings in replies that start with "/img/" or "/files/" get http://<Host header> put in front.
 *
 * Adding an ac: in the area's class (StartApi, AccountApi, NetBarApi, OrderApi, CollectApi, ... or a
 * new XxxApi with a static register() called from Api's static block) write
 *   Api.on("ac_name", r -> ...);                 // any operate
 *   Api.on("ac_name/operate", r -> ...);         // one operate (tried before the plain ac)
 * A handler returns a JsonObject reply (start from Api.ok("msg") / Api.ok(data)) or throws
 * Api.fail(code, msg). Req gives params (r.str/num), r.user() (the logged-in user, else code 1),
 * r.page(list) (limit = first index, offset = page size) and r.files. Shared state lives in Store.
 */
public class QwbServer {

	private static HttpServer server;

	public static void main(String[] args) throws IOException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : Integer.getInteger("qwb.port", 8089);
		start(port);
		System.out.println("QwbServer on http://127.0.0.1:" + port() + "/app/index.php?p=appUser");
	}

	/** Starts on 127.0.0.1:port (0 = a free port) with fresh state from seed.json. */
	public static synchronized void start(int port) throws IOException {
		stop();
		Store.reset();
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", QwbServer::handle);
		server.setExecutor(Executors.newCachedThreadPool());
		server.start();
	}

	public static synchronized void stop() {
		if (server != null) {
			server.stop(0);
			server = null;
		}
	}

	public static int port() {
		return server.getAddress().getPort();
	}

	/** The base URL the app should use, e.g. http://127.0.0.1:8089 . */
	public static String baseUrl() {
		return "http://127.0.0.1:" + port();
	}

	private static void handle(HttpExchange ex) throws IOException {
		try {
			String path = ex.getRequestURI().getPath();
			String host = ex.getRequestHeaders().getFirst("Host");
			String base = "http://" + (host != null ? host : "127.0.0.1:" + port());
			Req r = new Req(base);
			parseQuery(ex.getRequestURI().getRawQuery(), r.params);
			byte[] body = ex.getRequestBody().readAllBytes();
			String type = ex.getRequestHeaders().getFirst("Content-Type");
			if (type != null && type.startsWith("multipart/")) {
				parseMultipart(body, type, r);
			} else {
				parseQuery(new String(body, StandardCharsets.UTF_8), r.params);
			}
			String token = ex.getRequestHeaders().getFirst("token");
			if (token != null && !r.params.containsKey("token")) {
				r.params.put("token", token);
			}
			if (path.startsWith("/img/")) {
				send(ex, 200, "image/png", png(path));
			} else if (path.startsWith("/files/")) {
				byte[] data = Store.files.get(URLDecoder.decode(path.substring(7), "UTF-8"));
				send(ex, data == null ? 404 : 200, "application/octet-stream", data == null ? new byte[0] : data);
			} else if (path.startsWith("/upload")) {
				sendJson(ex, Api.upload(r), base);
			} else if (path.startsWith("/app/")) {
				sendJson(ex, Api.dispatch(r), base);
			} else {
				send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
			}
		} catch (RuntimeException e) {
			e.printStackTrace();
			send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
		}
	}

	private static void sendJson(HttpExchange ex, com.google.gson.JsonElement json, String base) throws IOException {
		String text = Store.GSON.toJson(json).replace("\"/img/", "\"" + base + "/img/").replace("\"/files/", "\"" + base + "/files/");
		send(ex, 200, "application/json; charset=utf-8", text.getBytes(StandardCharsets.UTF_8));
	}

	private static void send(HttpExchange ex, int code, String type, byte[] data) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(code, data.length == 0 ? -1 : data.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(data);
		}
	}

	static void parseQuery(String query, Map<String, String> into) {
		if (query == null || query.isEmpty()) {
			return;
		}
		for (String pair : query.split("&")) {
			int eq = pair.indexOf('=');
			try {
				String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
				into.put(k, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
			} catch (Exception ignored) {
				// a malformed pair is skipped
			}
		}
	}

	/** Text parts become params, parts with a filename become r.files (name -> bytes) and r.fileNames. */
	private static void parseMultipart(byte[] body, String type, Req r) {
		String boundary = "--" + type.replaceAll(".*boundary=\"?([^\";]+)\"?.*", "$1");
		String all = new String(body, StandardCharsets.ISO_8859_1);
		for (String part : all.split(java.util.regex.Pattern.quote(boundary))) {
			int split = part.indexOf("\r\n\r\n");
			if (split < 0) {
				continue;
			}
			String head = part.substring(0, split);
			String value = part.substring(split + 4, Math.max(split + 4, part.length() - 2));
			String name = head.replaceAll("(?s).*[; ]name=\"([^\"]*)\".*", "$1");
			if (head.contains("filename=")) {
				r.files.put(name, value.getBytes(StandardCharsets.ISO_8859_1));
				r.fileNames.put(name, head.replaceAll("(?s).*filename=\"([^\"]*)\".*", "$1"));
			} else {
				r.params.put(name, new String(value.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
			}
		}
	}

	private static final Map<String, byte[]> PNGS = new HashMap<>();

	/** A 64x64 PNG of one colour picked from the name. */
	private static synchronized byte[] png(String name) throws IOException {
		byte[] data = PNGS.get(name);
		if (data == null) {
			BufferedImage img = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
			int rgb = Color.HSBtoRGB((name.hashCode() & 0xff) / 255f, 0.5f, 0.9f);
			for (int y = 0; y < 64; y++) {
				for (int x = 0; x < 64; x++) {
					img.setRGB(x, y, rgb);
				}
			}
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			ImageIO.write(img, "png", out);
			data = out.toByteArray();
			PNGS.put(name, data);
		}
		return data;
	}
}
