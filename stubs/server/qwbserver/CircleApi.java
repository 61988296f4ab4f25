package qwbserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/** Stand-in server (see QwbServer): circles and news (lists "circleNews": id, content_url, ...;
 * "circles": id, ci_name, ci_image; "circleTopics": id, ci_id, title, top). */
final class CircleApi {

	private CircleApi() {
	}

	static void register() {
		// news home: all circles for the header, one page of the topics of circle id (all when empty);
		// toptopics: only its topics marked top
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
		JsonArray topics = new JsonArray();
		for (JsonElement e : Store.list("circleTopics")) {
			JsonObject t = e.getAsJsonObject();
			if ((r.str("id").isEmpty() || r.str("id").equals(t.get("ci_id").getAsString()))
					&& (!top || t.get("top").getAsInt() == 1)) {
				topics.add(t.deepCopy());
			}
		}
		JsonObject data = new JsonObject();
		data.add("circles", Store.list("circles").deepCopy());
		data.add("topics", r.page(topics));
		return Api.ok(data);
	}
}
