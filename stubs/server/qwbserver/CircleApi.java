package qwbserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

/** Stand-in server (see QwbServer): circles and news (lists "circleNews": id, content_url, ...;
 * "circles": id, ci_name, ci_image, popularity,
 * selected, members (uids), signs (uids signed in today); "circleTopics": id, ci_id, topic_name, top). */
final class CircleApi {

	private CircleApi() {
	}

	static void register() {
		// news home: all circles for the header, one page of the topics of circle id (all when empty);
		// toptopics: only its topics marked top
		// circle lists, each circle with its topic count and isadd for the asking user (if any)
		Api.on("circlelist/getlist", r -> circles(r, null, false));
		Api.on("circle_circle/my_circle", r -> circles(r, r.uid(), false));
		Api.on("circle_circle/selected_circle_list", r -> circles(r, null, true));
		Api.on("circle_userhomepage/getcircle", r -> circles(r, r.num("id", 0), false));
		// circle home: the circle, its top topics and one page of its topics; sign in, join, exit
		Api.on("circle_home/getdata", r -> {
			JsonObject c = circle(r);
			JsonObject data = new JsonObject();
			data.add("circle", row(c, r.userOrNull()));
			data.add("toptopic", topics(c.get("id").getAsString(), true));
			data.add("topic", r.page(topics(c.get("id").getAsString(), false)));
			return Api.ok(data);
		});
		Api.on("circle_home/signcircle", r -> {
			JsonObject c = circle(r);
			JsonPrimitive uid = new JsonPrimitive(r.uid());
			if (!c.getAsJsonArray("members").contains(uid)) {
				throw Api.fail(0, "请先加入圈子");
			}
			if (c.getAsJsonArray("signs").contains(uid)) {
				throw Api.fail(0, "今天已签到");
			}
			c.getAsJsonArray("signs").add(uid);
			return Api.ok("签到成功");
		});
		Api.on("circle_home/joincircle", r -> {
			JsonObject c = circle(r);
			JsonPrimitive uid = new JsonPrimitive(r.uid());
			if (c.getAsJsonArray("members").contains(uid)) {
				throw Api.fail(0, "已加入该圈子");
			}
			c.getAsJsonArray("members").add(uid);
			return Api.ok("加入成功");
		});
		Api.on("circle_home/exitcircle", r -> {
			JsonObject c = circle(r);
			JsonPrimitive uid = new JsonPrimitive(r.uid());
			if (!c.getAsJsonArray("members").remove(uid)) {
				throw Api.fail(0, "未加入该圈子");
			}
			c.getAsJsonArray("signs").remove(uid);
			return Api.ok("已退出圈子");
		});
		Api.on("circlenew/home", r -> news(r, false));
		Api.on("circlenew/toptopics", r -> news(r, true));
		Api.on("circlenew/detail", r -> {
			JsonObject n = Store.find("circleNews", "id", r.str("id"));
			if (n == null) {
				throw Api.fail(0, "资讯不存在");
			}
			return Api.ok(n.deepCopy());
		});
	}

	private static JsonObject news(Req r, boolean top) {
		JsonObject data = new JsonObject();
		JsonArray circles = new JsonArray();
		for (JsonElement c : Store.list("circles")) {
			circles.add(row(c.getAsJsonObject(), r.userOrNull()));
		}
		data.add("circles", circles);
		data.add("topics", r.page(topics(r.str("id"), top)));
		return Api.ok(data);
	}

	/** One page of circles: those member joined (all when null), only selected ones when selected. */
	private static JsonObject circles(Req r, Integer member, boolean selected) {
		JsonObject me = r.userOrNull();
		JsonArray out = new JsonArray();
		for (JsonElement e : Store.list("circles")) {
			JsonObject c = e.getAsJsonObject();
			JsonArray members = c.getAsJsonArray("members");
			if ((member != null && !members.contains(new JsonPrimitive(member)))
					|| (selected && c.get("selected").getAsInt() != 1)) {
				continue;
			}
			out.add(row(c, me));
		}
		return Api.ok(r.page(out));
	}

	/** The circle as the app reads it: topic count, isadd and issign for me (null: "0"). */
	private static JsonObject row(JsonObject c, JsonObject me) {
		JsonObject row = c.deepCopy();
		row.remove("members");
		row.remove("signs");
		row.addProperty("isadd", me != null && c.getAsJsonArray("members").contains(me.get("uid")) ? "1" : "0");
		row.addProperty("issign", me != null && c.getAsJsonArray("signs").contains(me.get("uid")) ? "1" : "0");
		row.addProperty("topicnum", String.valueOf(topics(c.get("id").getAsString(), false).size()));
		return row;
	}

	private static JsonArray topics(String circleId, boolean top) {
		JsonArray out = new JsonArray();
		for (JsonElement e : Store.list("circleTopics")) {
			JsonObject t = e.getAsJsonObject();
			if ((circleId.isEmpty() || circleId.equals(t.get("ci_id").getAsString()))
					&& (!top || t.get("top").getAsInt() == 1)) {
				out.add(t.deepCopy());
			}
		}
		return out;
	}

	private static JsonObject circle(Req r) {
		JsonObject c = Store.find("circles", "id", r.str("id"));
		if (c == null) {
			throw Api.fail(0, "圈子不存在");
		}
		return c;
	}
}
