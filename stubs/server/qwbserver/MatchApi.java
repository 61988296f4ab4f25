package qwbserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.Comparator;
import java.util.function.Predicate;

/**
 * Stand-in server (see QwbServer): battles ("约战"). matchStatus 1 = open, 2 = over, 3 = cancelled.
 * A battle keeps its acceptors' uids in "acceptUids"; for the caller a reply adds matchRole
 * (1 = published it, 2 = not), isMatched (1 = accepted, 2 = not) and acceptNums (how many accepted).
 * Detail and accept replies carry the battle's fields at the top level and again under "data".
 */
final class MatchApi {

	private MatchApi() {
	}

	static void register() {
		// the open battles of a city, nearest first
		Api.on("match/list", r -> {
			String city = r.str("city");
			return Api.ok(r.page(battles(r, b -> b.get("matchStatus").getAsInt() == 1
					&& (city.isEmpty() || city.equals(b.get("city").getAsString())),
					Comparator.comparingDouble(b -> b.get("distance").getAsDouble()))));
		});
		Api.on("match/detail", r -> reply(view(battle(r), r)));
		Api.on("my_match/accept", r -> {
			JsonObject b = battle(r);
			int uid = r.uid();
			JsonArray acceptors = acceptors(b);
			if (b.get("uid").getAsInt() == uid) {
				throw Api.fail(0, "不能应战自己的约战");
			}
			if (b.get("matchStatus").getAsInt() != 1) {
				throw Api.fail(0, "约战已结束");
			}
			if (has(acceptors, uid)) {
				throw Api.fail(0, "已应战");
			}
			if (acceptors.size() >= b.get("inviteNums").getAsInt()) {
				throw Api.fail(0, "人数已满");
			}
			acceptors.add(uid);
			return reply(view(b, r));
		});
		Api.on("my_match/cancel", r -> {
			JsonObject b = battle(r);
			int uid = r.uid();
			JsonArray acceptors = acceptors(b);
			if (!has(acceptors, uid)) {
				throw Api.fail(0, "未应战");
			}
			for (int i = acceptors.size() - 1; i >= 0; i--) {
				if (acceptors.get(i).getAsInt() == uid) {
					acceptors.remove(i);
				}
			}
			return reply(view(b, r));
		});
		Api.on("my_match/cancelMatch", r -> {
			JsonObject b = battle(r);
			if (b.get("uid").getAsInt() != r.uid()) {
				throw Api.fail(0, "只有发起者可以取消约战");
			}
			b.addProperty("matchStatus", 3);
			return Api.ok("约战已取消");
		});
		Api.on("my_match/report", r -> {
			JsonObject report = new JsonObject();
			report.addProperty("uid", r.uid());
			report.addProperty("id", battle(r).get("id").getAsInt());
			report.addProperty("report_type", r.str("report_type"));
			report.addProperty("report_note", r.str("report_note"));
			Store.list("reports").add(report);
			return Api.ok("举报成功");
		});
		Api.on("my_match/publish", r -> {
			JsonObject u = r.user();
			if (r.str("gameName").isEmpty() || r.str("matchTime").isEmpty() || r.num("inviteNums", 0) < 1) {
				throw Api.fail(0, "约战信息不完整");
			}
			JsonObject b = new JsonObject();
			int id = Store.nextId();
			b.addProperty("id", id);
			for (String k : new String[] {"uid", "nickname", "sex", "head_image_url", "username"}) {
				b.add(k, u.get(k));
			}
			b.addProperty("age", 0);
			for (String k : new String[] {"gameName", "gameServer", "matchType", "matchNote", "matchTime", "city", "barName",
					"bar_location", "lat", "lng", "matchCondition"}) {
				b.addProperty(k, r.str(k));
			}
			b.addProperty("ctime", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date()));
			b.addProperty("inviteNums", r.num("inviteNums", 0));
			b.addProperty("matchStatus", 1);
			b.addProperty("status", r.str("barName").isEmpty() ? "1" : "0");
			String images = r.str("matchImages").trim();
			JsonArray list = images.startsWith("[") ? JsonParser.parseString(images).getAsJsonArray() : new JsonArray();
			b.add("matchImages", list);
			b.add("matchImages_s", list.deepCopy());
			b.add("tag", new JsonArray());
			b.addProperty("groupid", "g" + id);
			Store.list("battles").add(b);
			return Api.ok("发布成功");
		});
		// type 1: open battles, 2: over or cancelled
		Api.on("my_match/my_match_list", r -> {
			int uid = r.uid();
			return Api.ok(r.page(battles(r, b -> b.get("uid").getAsInt() == uid && ended(b, r), null)));
		});
		Api.on("my_match/my_accept_list", r -> {
			int uid = r.uid();
			return Api.ok(r.page(battles(r, b -> b.get("isMatched").getAsInt() == 1 && ended(b, r), null)));
		});
		// the users who accepted battle id, as rows with the user's fields
		Api.on("match_assist/match_user_list", r -> {
			JsonArray users = new JsonArray();
			for (JsonElement e : acceptors(battle(r))) {
				JsonObject u = Store.find("users", "uid", e.getAsInt());
				JsonObject row = new JsonObject();
				for (String k : new String[] {"uid", "nickname", "sex", "head_image_url", "username"}) {
					row.add(k, u.get(k));
				}
				users.add(row);
			}
			return Api.ok(r.page(users));
		});
		Api.on("match_assist/game_list", r -> Api.ok(Store.list("games")));
		Api.on("match_assist/search_cybercafe", r -> {
			String keyword = r.str("keyword");
			return Api.ok(r.page(NetBarApi.bars(r, b -> b.get("name").getAsString().contains(keyword), null)));
		});
	}

	private static boolean ended(JsonObject b, Req r) {
		return "2".equals(r.str("type")) == (b.get("matchStatus").getAsInt() != 1);
	}

	private static JsonObject battle(Req r) {
		JsonObject b = Store.find("battles", "id", r.num("id", 0));
		if (b == null) {
			throw Api.fail(0, "约战不存在");
		}
		return b;
	}

	private static JsonArray acceptors(JsonObject b) {
		if (!b.has("acceptUids")) {
			b.add("acceptUids", new JsonArray());
		}
		return b.getAsJsonArray("acceptUids");
	}

	private static boolean has(JsonArray acceptors, int uid) {
		for (JsonElement e : acceptors) {
			if (e.getAsInt() == uid) {
				return true;
			}
		}
		return false;
	}

	/** A copy of the battle as the caller sees it. */
	private static JsonObject view(JsonObject b, Req r) {
		JsonObject v = b.deepCopy();
		JsonArray acceptors = acceptors(v);
		v.remove("acceptUids");
		JsonObject u = r.userOrNull();
		int uid = u == null ? 0 : u.get("uid").getAsInt();
		v.addProperty("matchRole", b.get("uid").getAsInt() == uid ? 1 : 2);
		v.addProperty("isMatched", has(acceptors, uid) ? 1 : 2);
		v.addProperty("acceptNums", acceptors.size());
		v.addProperty("hasMatchCount", acceptors.size());
		v.addProperty("distance", b.get("lat").getAsString().isEmpty() ? 0 : Math.round(NetBarApi.distance(r, b)));
		return v;
	}

	private static JsonArray battles(Req r, Predicate<JsonObject> filter, Comparator<JsonObject> order) {
		java.util.List<JsonObject> list = new java.util.ArrayList<>();
		for (JsonElement e : Store.list("battles")) {
			JsonObject v = view(e.getAsJsonObject(), r);
			if (filter.test(v)) {
				list.add(v);
			}
		}
		if (order != null) {
			list.sort(order);
		} else {
			list.sort(Comparator.comparingInt(b -> -b.get("id").getAsInt()));
		}
		JsonArray out = new JsonArray();
		list.forEach(out::add);
		return out;
	}

	private static JsonObject reply(JsonObject battle) {
		JsonObject o = Api.ok("成功");
		for (String k : battle.keySet()) {
			o.add(k, battle.get(k));
		}
		o.add("data", battle);
		return o;
	}
}
