package qwbserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

/**
 * Stand-in server (see QwbServer): teams (list "corps": id, corps_name, corps_logo, leader uid,
 * corps_present, company_present, sponsor_present, sponsor_need, honors [{id, honor_name,
 * honor_time, honor_explain}], members [{id, leaguer_name, logo, gameRole, goodAt, corps_status}]).
 */
final class TeamApi {

	private TeamApi() {
	}

	static void register() {
		Api.on("corpsnew/getCorpinfo", r -> Api.ok(corps(r).deepCopy()));
		Api.on("corpsnew/honor", r -> {
			JsonObject c = corps(r);
			JsonObject info = new JsonObject();
			for (String f : new String[] {"id", "corps_name", "corps_logo"}) {
				info.add(f, c.get(f));
			}
			JsonObject reply = Api.ok(r.page(list(c, "honors")));
			reply.add("corpinfo", info);
			return reply;
		});
		Api.on("corpsnew/teamusers", r -> Api.ok(r.page(list(corps(r), "members"))));
		Api.on("corpsnew/getState", r -> {
			int uid = r.uid();
			for (int i = 0; i < Store.list("corps").size(); i++) {
				JsonObject c = Store.list("corps").get(i).getAsJsonObject();
				if (c.has("leader") && c.get("leader").getAsInt() == uid) {
					return Api.ok("可以发布");
				}
			}
			throw Api.fail(0, "只有战队队长可以发布招聘");
		});
	}

	private static JsonObject corps(Req r) {
		JsonObject c = Store.find("corps", "id", r.str("id"));
		if (c == null) {
			throw Api.fail(0, "战队不存在");
		}
		return c;
	}

	private static JsonArray list(JsonObject c, String field) {
		return c.has(field) ? c.getAsJsonArray(field).deepCopy() : new JsonArray();
	}
}
