package qwbserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Map;

/** Stand-in server (see QwbServer): one request's params, uploaded files and the caller. */
public class Req {

	public final String base;
	public final Map<String, String> params = new HashMap<>();
	public final Map<String, byte[]> files = new HashMap<>();
	public final Map<String, String> fileNames = new HashMap<>();

	Req(String base) {
		this.base = base;
	}

	public String str(String name) {
		String v = params.get(name);
		return v == null ? "" : v;
	}

	/** The first of the names that is present and not empty, else "". */
	public String any(String... names) {
		for (String n : names) {
			if (!str(n).isEmpty()) {
				return str(n);
			}
		}
		return "";
	}

	public double num(String name, double def) {
		try {
			return Double.parseDouble(str(name).trim());
		} catch (NumberFormatException e) {
			return def;
		}
	}

	public int num(String name, int def) {
		return (int) num(name, (double) def);
	}

	/** The user of the token (or, without a token, of uid), or null. */
	public JsonObject userOrNull() {
		String token = str("token");
		if (!token.isEmpty()) {
			Integer uid = Store.sessions.get(token);
			return uid == null ? null : Store.find("users", "uid", uid);
		}
		return str("uid").isEmpty() ? null : Store.find("users", "uid", num("uid", 0));
	}

	/** The logged-in user; without one the request fails with code 1 (the app opens login). */
	public JsonObject user() {
		JsonObject u = userOrNull();
		if (u == null) {
			throw Api.fail(1, "请先登录");
		}
		return u;
	}

	public int uid() {
		return user().get("uid").getAsInt();
	}

	/** One page of list: limit = index of the first row, offset = rows per page (10 when absent). */
	public JsonArray page(JsonArray list) {
		int from = Math.max(0, num("limit", 0));
		int size = num("offset", 10);
		JsonArray out = new JsonArray();
		for (int i = from; i < list.size() && i < from + (size <= 0 ? 10 : size); i++) {
			out.add(list.get(i));
		}
		return out;
	}
}
