package qwbserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

/** Stand-in server (see QwbServer): companion posts ("dyna"); a publish adds a post the lists show. */
final class MarsApi {

	private MarsApi() {
	}

	static void register() {
		// images: the uploaded image URLs as a JSON array (or comma separated)
		Api.on("my_mars/dyna_publish", r -> {
			JsonObject u = r.user();
			if (r.str("words").isEmpty() && r.str("images").replaceAll("[\\[\\] ]", "").isEmpty()) {
				throw Api.fail(0, "内容不能为空");
			}
			JsonObject p = new JsonObject();
			p.addProperty("id", String.valueOf(Store.nextId()));
			for (String k : new String[] {"uid", "nickname", "head_image_url", "sex"}) {
				p.add(k, u.get(k));
			}
			p.addProperty("words", r.str("words"));
			JsonArray images = new JsonArray();
			String raw = r.str("images").trim();
			if (raw.startsWith("[")) {
				images = JsonParser.parseString(raw).getAsJsonArray();
			} else if (!raw.isEmpty()) {
				for (String s : raw.split(",")) {
					images.add(s.trim());
				}
			}
			p.add("images", images);
			p.add("images_x", images.deepCopy());
			p.addProperty("lng", r.str("lng"));
			p.addProperty("lat", r.str("lat"));
			p.addProperty("ctime", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm").format(new java.util.Date()));
			p.addProperty("praise_count", "0");
			p.addProperty("comments", "0");
			p.addProperty("isPraise", 0);
			Store.list("posts").add(p);
			return Api.ok("发布成功");
		});
		Api.on("mars/dyna_list", r -> Api.ok(r.page(posts(r, null))));
		// one companion's posts: uid (or a_uid) names the author
		Api.on("mars/mars_dyna_list", r -> Api.ok(r.page(posts(r, r.any("a_uid", "uid")))));
	}

	private static JsonArray posts(Req r, String uid) {
		JsonArray out = new JsonArray();
		JsonArray all = Store.list("posts");
		for (int i = all.size() - 1; i >= 0; i--) {
			JsonObject p = all.get(i).getAsJsonObject().deepCopy();
			if (uid == null || p.get("uid").getAsString().equals(uid)) {
				p.addProperty("distance", p.get("lat").getAsString().isEmpty() ? "0" : String.valueOf(Math.round(NetBarApi.distance(r, p))));
				out.add(p);
			}
		}
		return out;
	}
}
