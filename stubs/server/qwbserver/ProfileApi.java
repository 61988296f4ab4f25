package qwbserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

/** Stand-in server (see QwbServer): the profile and social graph (labels, head images, fans, blacklist). */
final class ProfileApi {

	private ProfileApi() {
	}

	static void register() {
		// manage=index: the label choice (seed "labels", type 0) plus the user's own (type 1), each
		// with isSelected; manage=add: "tags" (JSON array of {name, type, isSelected}) replaces them.
		Api.on("user_info/myTag", r -> {
			JsonObject u = r.user();
			if ("add".equals(r.str("manage"))) {
				u.add("tag", JsonParser.parseString(r.str("tags")));
				return Api.ok(u.getAsJsonArray("tag"));
			}
			JsonArray out = new JsonArray();
			for (JsonElement e : Store.list("labels")) {
				JsonObject t = new JsonObject();
				t.addProperty("name", e.getAsString());
				t.addProperty("type", 0);
				t.addProperty("isSelected", 0);
				out.add(t);
			}
			for (JsonElement e : u.has("tag") ? u.getAsJsonArray("tag") : new JsonArray()) {
				JsonObject own = e.getAsJsonObject();
				JsonObject same = null;
				for (JsonElement o : out) {
					if (o.getAsJsonObject().get("name").equals(own.get("name"))) {
						same = o.getAsJsonObject();
					}
				}
				if (same == null) {
					out.add(own.deepCopy());
				} else {
					same.add("isSelected", own.get("isSelected"));
				}
			}
			return Api.ok(out);
		});
		// image_names: JSON array of uploaded keys; the first is the head shown everywhere.
		Api.on("head_img_manage/upload", r -> {
			JsonObject u = r.user();
			JsonArray images = new JsonArray();
			for (JsonElement e : JsonParser.parseString(r.str("image_names")).getAsJsonArray()) {
				String name = e.getAsString();
				images.add(name.startsWith("/") || name.startsWith("http") ? name : "/files/" + name);
			}
			if (images.size() == 0) {
				throw Api.fail(0, "请选择头像");
			}
			u.add("head_images", images);
			u.add("head_image_url", images.get(0));
			JsonObject data = new JsonObject();
			data.add("head_image_url", images.get(0));
			data.add("images", images.deepCopy());
			return Api.ok(data);
		});
		Api.on("head_img_manage/head_list", r -> {
			JsonObject u = r.user();
			JsonArray images = new JsonArray();
			if (u.has("head_images")) {
				images = u.getAsJsonArray("head_images").deepCopy();
			} else if (u.has("head_image_url")) {
				images.add(u.get("head_image_url"));
			}
			return Api.ok(images);
		});
			// The user's blacklist ("black": uids), listed as rows of the blocked users.
		Api.on("mars_black/blist", r -> {
			JsonArray out = new JsonArray();
			JsonObject u = r.user();
			for (JsonElement id : u.has("black") ? u.getAsJsonArray("black") : new JsonArray()) {
				JsonObject b = Store.find("users", "uid", id.getAsString());
				if (b != null) {
					JsonObject row = new JsonObject();
					for (String k : new String[] {"uid", "nickname", "sex", "head_image_url", "isMars"}) {
						row.add(k, b.get(k));
					}
					row.addProperty("uid", b.get("uid").getAsString());
					out.add(row);
				}
			}
			return Api.ok(r.page(out));
		});
		// mars_ids: JSON array of uids to take off the blacklist.
		Api.on("mars_black/delete", r -> {
			JsonObject u = r.user();
			JsonArray ids = JsonParser.parseString(r.str("mars_ids")).getAsJsonArray();
			JsonArray keep = new JsonArray();
			for (JsonElement id : u.has("black") ? u.getAsJsonArray("black") : new JsonArray()) {
				if (!ids.contains(new com.google.gson.JsonPrimitive(id.getAsString()))) {
					keep.add(id);
				}
			}
			if (ids.size() == 0 || keep.size() == (u.has("black") ? u.getAsJsonArray("black").size() : 0)) {
				throw Api.fail(0, "不在黑名单中");
			}
			u.add("black", keep);
			return Api.ok("已移出黑名单");
		});
			// The gaming resume ("cv" on the user): getCV answers it (empty before the first save),
		// editCV stores the fields the app sends.
		// editbasic (the base-info page) stores nickname, sex, birth and constellation and answers in the
		// rc/desc form that page reads (rc 0 = saved), next to resultCode/msg.
		Api.on("editinfo/editbasic", r -> {
			JsonObject u = r.user();
			for (String k : new String[] {"nickname", "sex", "birth", "constellation"}) {
				if (!r.str(k).isEmpty()) {
					u.addProperty(k, r.str(k));
				}
			}
			JsonObject o = Api.ok("保存成功");
			o.addProperty("rc", 0);
			o.addProperty("desc", "保存成功");
			return o;
		});
		Api.on("editinfo/getCV", r -> {
			JsonObject u = r.user();
			return Api.ok(u.has("cv") ? u.getAsJsonObject("cv").deepCopy() : new JsonObject());
		});
		Api.on("editinfo/editCV", r -> {
			JsonObject u = r.user();
			JsonObject cv = new JsonObject();
			for (String k : new String[] {"img", "username", "sex", "birth", "tel", "email", "abstracts", "postscript"}) {
				cv.addProperty(k, r.str(k));
			}
			if (r.str("username").isEmpty() || r.str("tel").isEmpty()) {
				throw Api.fail(0, "请填写完整");
			}
			u.add("cv", cv);
			return Api.ok("保存成功");
		});
		// A user's public page (id = uid) in the error/data form it reads: profile, photos as {f: url},
		// the first page of dynamics, heart = followers (type 2 collections of id) with the rank by it
		// as order, attention_status whether the caller follows, and birth carrying the age.
		Api.on("shows/home", r -> {
			JsonObject u = Store.find("users", "uid", r.str("id"));
			if (u == null) {
				throw Api.fail(0, "用户不存在");
			}
			JsonObject p = new JsonObject();
			for (String k : new String[] {"username", "nickname", "sex", "constellation", "idiograph"}) {
				p.addProperty(k, u.has(k) ? u.get(k).getAsString() : "");
			}
			p.addProperty("a_uid", r.str("id"));
			p.addProperty("birth", age(u));
			int heart = followers(r.str("id"));
			int order = 1;
			for (JsonElement e : Store.list("users")) {
				order += followers(e.getAsJsonObject().get("uid").getAsString()) > heart ? 1 : 0;
			}
			p.addProperty("heart", heart);
			p.addProperty("attention_count", heart);
			p.addProperty("order", String.valueOf(order));
			JsonObject me = r.userOrNull();
			p.addProperty("attention_status", me != null && CollectApi.has(me, 2, r.str("id")) ? "1" : "0");
			JsonArray images = new JsonArray();
			for (JsonElement e : u.has("head_images") ? u.getAsJsonArray("head_images") : new JsonArray()) {
				JsonObject i = new JsonObject();
				i.addProperty("f", MarsApi.url(r, e.getAsString()));
				images.add(i);
			}
			p.add("image", images);
			p.add("dynamic", r.page(MarsApi.posts(r, r.str("id"))));
			JsonObject o = Api.ok(p);
			o.addProperty("error", 0);
			return o;
		});
		Api.on("shows/myList", r -> {
			JsonObject o = Api.ok(r.page(MarsApi.posts(r, r.str("id"))));
			o.addProperty("error", 0);
			return o;
		});
		// Blacklists user id for the caller (the "black" uids of mars_black); answers in the rc/desc
		// form (rc 0 = added).
		Api.on("idle", r -> {
			JsonObject u = r.userOrNull();
			JsonObject b = Store.find("users", "uid", r.str("id"));
			JsonObject o = Api.ok("已加入黑名单");
			if (u == null || b == null || b == u) {
				o = Api.fail(0, u == null ? "请先登录" : "用户不存在").reply();
				o.addProperty("rc", 1);
				o.addProperty("desc", o.get("msg").getAsString());
				return o;
			}
			JsonArray black = u.has("black") ? u.getAsJsonArray("black") : new JsonArray();
			if (!black.contains(new com.google.gson.JsonPrimitive(r.str("id")))) {
				black.add(r.str("id"));
			}
			u.add("black", black);
			o.addProperty("rc", 0);
			o.addProperty("desc", o.get("msg").getAsString());
			return o;
		});
	}

	/** The user's age in years from the year of their birth ("0" when it is not set). */
	static String age(JsonObject u) {
		String birth = u.has("birth") ? u.get("birth").getAsString() : "";
		return birth.length() < 4 ? "0" : String.valueOf(java.time.Year.now().getValue() - Integer.parseInt(birth.substring(0, 4)));
	}

	/** Users following uid (type 2 collections of it). */
	private static int followers(String uid) {
		int n = 0;
		for (JsonElement e : Store.list("collections")) {
			JsonObject c = e.getAsJsonObject();
			n += c.get("type").getAsInt() == 2 && c.get("id").getAsString().equals(uid) ? 1 : 0;
		}
		return n;
	}
}
