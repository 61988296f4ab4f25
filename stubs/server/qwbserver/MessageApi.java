package qwbserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * Stand-in server (see QwbServer): messages. hx_assist maps chat names (a user's username; a
 * battle's groupid) to users; Infoauth notices are the platform notices in "notices", whose list
 * and detail replies also carry status 1.
 */
final class MessageApi {

	private static final String[] USER_FIELDS = {"uid", "nickname", "sex", "head_image_url", "username"};

	private MessageApi() {
	}

	static void register() {
		// the user behind a chat name
		Api.on("hx_assist/getUserInfo", r -> {
			JsonObject u = Store.find("users", "username", r.str("username"));
			if (u == null) {
				throw Api.fail(0, "用户不存在");
			}
			return Api.ok(row(u));
		});
		// the members of a battle's chat group: its publisher, then those who accepted
		Api.on("hx_assist/getUserListByGroup", r -> {
			JsonObject b = Store.find("battles", "groupid", r.str("groupid"));
			if (b == null) {
				throw Api.fail(0, "群组不存在");
			}
			JsonArray members = new JsonArray();
			members.add(row(Store.find("users", "uid", b.get("uid").getAsInt())));
			if (b.has("acceptUids")) {
				for (JsonElement e : b.getAsJsonArray("acceptUids")) {
					members.add(row(Store.find("users", "uid", e.getAsInt())));
				}
			}
			return Api.ok(r.page(members));
		});
		Api.on("Infoauth/getNoticeListByPc", r -> {
			JsonArray rows = new JsonArray();
			for (JsonElement e : Store.list("notices")) {
				JsonObject row = e.getAsJsonObject().deepCopy();
				row.remove("content");
				rows.add(row);
			}
			JsonObject reply = Api.ok(r.page(rows));
			reply.addProperty("status", 1);
			return reply;
		});
		Api.on("Infoauth/getNoticeDetailByPc", r -> {
			JsonObject notice = Store.find("notices", "id", r.str("id"));
			if (notice == null) {
				throw Api.fail(0, "通知不存在");
			}
			JsonObject reply = Api.ok(notice.deepCopy());
			reply.addProperty("status", 1);
			return reply;
		});
	}

	private static JsonObject row(JsonObject u) {
		JsonObject row = new JsonObject();
		for (String k : USER_FIELDS) {
			row.add(k, u.get(k));
		}
		return row;
	}
}
