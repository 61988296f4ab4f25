package qwbserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * Stand-in server (see QwbServer): competitions (list "contests": id, name, img, days, content, sta,
 * category = index in "contestFilter" (0 all), tables [{index, title}], matchaddress [{id, ctime,
 * c_region, selectable, addr [{barid, barname, baraddress}]}], topics, videos (type), types,
 * matchinfo, signs [{corpid, achelId, barname, baraddress}]) and the teams that sign up (list "corps",
 * leader = uid, corps_sa, members).
 */
final class CompetitionApi {

	private CompetitionApi() {
	}

	static void register() {
		Api.on("contesthomenew/home", r -> {
			String category = r.str("id");
			JsonArray rows = new JsonArray();
			for (JsonElement e : Store.list("contests")) {
				JsonObject c = e.getAsJsonObject();
				if (category.isEmpty() || "0".equals(category) || category.equals(c.get("category").getAsString())) {
					rows.add(row(c));
				}
			}
			JsonObject reply = Api.ok(r.page(rows));
			reply.add("filter", Store.list("contestFilter").deepCopy());
			return reply;
		});
		Api.on("contesthomenew/search", r -> {
			JsonArray rows = new JsonArray();
			for (JsonElement e : Store.list("contests")) {
				if (e.getAsJsonObject().get("name").getAsString().contains(r.str("keyword"))) {
					rows.add(row(e.getAsJsonObject()));
				}
			}
			return Api.ok(r.page(rows));
		});
		Api.on("contesthomenew/detail", r -> {
			JsonObject c = contest(r.str("id"));
			JsonObject user = r.userOrNull();
			JsonObject info = new JsonObject();
			for (String f : new String[] {"name", "content", "img", "sta", "days"}) {
				info.add(f, c.get(f));
			}
			info.addProperty("teamnum", String.valueOf(signs(c).size()));
			info.addProperty("issign", user != null && signOf(c, user.get("uid").getAsInt()) != null ? "1" : "0");
			JsonArray teams = new JsonArray();
			for (JsonElement s : signs(c)) {
				teams.add(team(Store.find("corps", "id", s.getAsJsonObject().get("corpid").getAsString())));
			}
			JsonObject data = new JsonObject();
			data.add("info", info);
			data.add("matchaddress", c.get("matchaddress").deepCopy());
			data.add("team", teams);
			JsonObject reply = Api.ok(data);
			reply.add("tables", c.get("tables").deepCopy());
			return reply;
		});
		Api.on("contesthomenew/getschedule", r -> Api.ok(contest(r.str("id")).get("matchaddress").deepCopy()));
		Api.on("contesthomenew/myteam", r -> Api.ok(myCorps(r.uid())));
		Api.on("myContest/my_corps", r -> Api.ok(r.page(myCorps(r.uid()))));
		Api.on("contesthomenew/sign", r -> {
			int uid = r.uid();
			JsonObject c = contest(r.str("id"));
			JsonObject corps = Store.find("corps", "id", r.str("corpid"));
			if (corps == null || corps.get("leader").getAsInt() != uid) {
				throw Api.fail(0, "只有战队队长可以报名");
			}
			if (!"1".equals(c.get("sta").getAsString())) {
				throw Api.fail(0, "赛事不在报名期");
			}
			if (signOf(c, uid) != null) {
				throw Api.fail(0, "已经报名");
			}
			boolean dated = false;
			for (JsonElement d : c.getAsJsonArray("matchaddress")) {
				dated |= d.getAsJsonObject().get("id").getAsString().equals(r.str("achelId"));
			}
			if (!dated || r.str("barname").isEmpty()) {
				throw Api.fail(0, "请选择比赛时间和网吧");
			}
			JsonObject sign = new JsonObject();
			sign.addProperty("corpid", r.str("corpid"));
			for (String f : new String[] {"achelId", "barname", "baraddress"}) {
				sign.addProperty(f, r.str(f));
			}
			signs(c).add(sign);
			return Api.ok("报名成功");
		});
		Api.on("contesthomenew/outsign", r -> {
			JsonObject c = contest(r.str("id"));
			JsonObject sign = signOf(c, r.uid());
			if (sign == null) {
				throw Api.fail(0, "尚未报名");
			}
			signs(c).remove(sign);
			return Api.ok("已退赛");
		});
		Api.on("myContest/my_contest", r -> {
			int uid = r.uid();
			JsonArray rows = new JsonArray();
			for (JsonElement e : Store.list("contests")) {
				if (signOf(e.getAsJsonObject(), uid) != null) {
					rows.add(row(e.getAsJsonObject()));
				}
			}
			return Api.ok(r.page(rows));
		});
		Api.on("contesthomenew/gettopiclist", r -> Api.ok(r.page(list(contest(r.str("id")), "topics"))));
		Api.on("contesthomenew/matchinfo", r -> Api.ok(list(contest(r.str("id")), "matchinfo")));
		Api.on("contesthomenew/getvideolist", r -> {
			JsonObject c = contest(r.str("id"));
			String type = r.str("type");
			JsonArray rows = new JsonArray();
			for (JsonElement v : list(c, "videos")) {
				if (type.isEmpty() || "0".equals(type) || type.equals(v.getAsJsonObject().get("type").getAsString())) {
					rows.add(v);
				}
			}
			JsonObject reply = Api.ok(r.page(rows));
			reply.add("types", list(c, "types"));
			return reply;
		});
		Api.on("contestvideo/home", r -> Api.ok(r.page(infos("videos"))));
		Api.on("contestsituation/home", r -> Api.ok(r.page(infos("matchinfo"))));
	}

	private static JsonObject contest(String id) {
		JsonObject c = Store.find("contests", "id", id);
		if (c == null) {
			throw Api.fail(0, "赛事不存在");
		}
		return c;
	}

	/** A competition as a list row. */
	private static JsonObject row(JsonObject c) {
		JsonObject o = new JsonObject();
		for (String f : new String[] {"id", "name", "img", "days"}) {
			o.add(f, c.get(f));
		}
		return o;
	}

	/** The competitions that have videos (or match data), as rows of that list. */
	private static JsonArray infos(String field) {
		JsonArray rows = new JsonArray();
		for (JsonElement e : Store.list("contests")) {
			JsonObject c = e.getAsJsonObject();
			if (list(c, field).size() > 0) {
				JsonObject o = new JsonObject();
				o.add("id", c.get("id"));
				o.add("name", c.get("name"));
				o.add("logo", c.get("img"));
				o.addProperty("readnum", String.valueOf(list(c, field).size()));
				rows.add(o);
			}
		}
		return rows;
	}

	private static JsonArray signs(JsonObject c) {
		if (!c.has("signs")) {
			c.add("signs", new JsonArray());
		}
		return c.getAsJsonArray("signs");
	}

	/** The sign-up of a team led by uid, or null. */
	private static JsonObject signOf(JsonObject c, int uid) {
		for (JsonElement s : signs(c)) {
			JsonObject corps = Store.find("corps", "id", s.getAsJsonObject().get("corpid").getAsString());
			if (corps != null && corps.get("leader").getAsInt() == uid) {
				return s.getAsJsonObject();
			}
		}
		return null;
	}

	private static JsonArray myCorps(int uid) {
		JsonArray rows = new JsonArray();
		for (JsonElement e : Store.list("corps")) {
			if (e.getAsJsonObject().get("leader").getAsInt() == uid) {
				rows.add(team(e.getAsJsonObject()));
			}
		}
		return rows;
	}

	/** A team as the app shows it: the captain's nickname and the member count. */
	private static JsonObject team(JsonObject corps) {
		JsonObject o = new JsonObject();
		for (String f : new String[] {"id", "corps_name", "corps_logo", "corps_sa"}) {
			o.add(f, corps.get(f));
		}
		JsonObject leader = Store.find("users", "uid", corps.get("leader").getAsInt());
		o.addProperty("leader", leader == null ? "" : leader.get("nickname").getAsString());
		o.addProperty("pnum", String.valueOf(list(corps, "members").size()));
		return o;
	}

	private static JsonArray list(JsonObject o, String field) {
		return o.has(field) ? o.getAsJsonArray(field).deepCopy() : new JsonArray();
	}
}
