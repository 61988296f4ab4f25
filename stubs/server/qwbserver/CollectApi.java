package qwbserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Iterator;

/** Stand-in server (see QwbServer): favourites; type 1 = net bar (bars, by id), 2 = companion (mars, by a_uid). */
final class CollectApi {

	private CollectApi() {
	}

	static void register() {
		Api.on("collect", r -> {
			int uid = r.uid();
			String id = r.str("id");
			if (Store.find(list(r), key(r), id) == null) {
				throw Api.fail(0, "收藏对象不存在");
			}
			if (!has(r.user(), type(r), id)) {
				JsonObject c = new JsonObject();
				c.addProperty("uid", uid);
				c.addProperty("type", type(r));
				c.addProperty("id", id);
				Store.list("collections").add(c);
			}
			return Api.ok("收藏成功");
		});
		// id is one id or a bracketed list such as [1,2]
		Api.on("cancelCollection", r -> {
			int uid = r.uid();
			int removed = 0;
			for (String id : r.str("id").replaceAll("[\\[\\]\" ]", "").split(",")) {
				for (Iterator<JsonElement> it = Store.list("collections").iterator(); it.hasNext();) {
					JsonObject c = it.next().getAsJsonObject();
					if (c.get("uid").getAsInt() == uid && c.get("type").getAsInt() == type(r) && c.get("id").getAsString().equals(id)) {
						it.remove();
						removed++;
					}
				}
			}
			if (removed == 0) {
				throw Api.fail(0, "未收藏");
			}
			return Api.ok("已取消收藏");
		});
		Api.on("myCollections", r -> {
			int uid = r.uid();
			JsonArray out = new JsonArray();
			for (JsonElement e : Store.list("collections")) {
				JsonObject c = e.getAsJsonObject();
				JsonObject item = Store.find(list(r), key(r), c.get("id").getAsString());
				if (c.get("uid").getAsInt() == uid && c.get("type").getAsInt() == type(r) && item != null) {
					out.add(type(r) == 1 ? NetBarApi.withDistance(item, r) : item.deepCopy());
				}
			}
			return Api.ok(r.page(out));
		});
	}

	private static int type(Req r) {
		return r.num("type", 1);
	}

	private static String list(Req r) {
		return type(r) == 2 ? "mars" : "bars";
	}

	/** The field that the app's id names: a net bar's id, a companion's uid (a_uid). */
	private static String key(Req r) {
		return type(r) == 2 ? "a_uid" : "id";
	}

	static boolean has(JsonObject user, int type, String id) {
		for (JsonElement e : Store.list("collections")) {
			JsonObject c = e.getAsJsonObject();
			if (c.get("uid").getAsInt() == user.get("uid").getAsInt() && c.get("type").getAsInt() == type && c.get("id").getAsString().equals(id)) {
				return true;
			}
		}
		return false;
	}
}
