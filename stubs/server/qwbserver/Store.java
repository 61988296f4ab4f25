package qwbserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in server (see QwbServer): the in-memory state. Every top-level array of seed.json is a
 * list (users, bars, mars, battles, coupons, news, ...); lists not in the seed start empty.
 */
public final class Store {

	public static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

	static JsonObject data;
	/** login token -> uid */
	public static final Map<String, Integer> sessions = new HashMap<>();
	/** phone -> last SMS code sent */
	public static final Map<String, String> codes = new HashMap<>();
	/** uploaded files by key */
	public static final Map<String, byte[]> files = new HashMap<>();
	private static int nextId;

	private Store() {
	}

	static synchronized void reset() {
		try (InputStreamReader in = new InputStreamReader(Store.class.getResourceAsStream("seed.json"), StandardCharsets.UTF_8)) {
			data = JsonParser.parseReader(in).getAsJsonObject();
		} catch (Exception e) {
			throw new IllegalStateException("seed.json", e);
		}
		sessions.clear();
		codes.clear();
		files.clear();
		nextId = 1000;
	}

	public static JsonObject obj(String name) {
		return data.getAsJsonObject(name);
	}

	public static JsonArray list(String name) {
		if (!data.has(name)) {
			data.add(name, new JsonArray());
		}
		return data.getAsJsonArray(name);
	}

	/** The first row of the list whose field equals value (compared as text), or null. */
	public static JsonObject find(String list, String field, Object value) {
		String want = text(value);
		for (JsonElement e : list(list)) {
			JsonObject o = e.getAsJsonObject();
			if (o.has(field) && !o.get(field).isJsonNull() && text(o.get(field).getAsString()).equals(want)) {
				return o;
			}
		}
		return null;
	}

	/** Numbers compare without a trailing ".0". */
	private static String text(Object v) {
		String s = String.valueOf(v);
		return s.endsWith(".0") ? s.substring(0, s.length() - 2) : s;
	}

	public static int nextId() {
		return ++nextId;
	}

	public static JsonObject copy(JsonObject o) {
		return o.deepCopy();
	}
}
