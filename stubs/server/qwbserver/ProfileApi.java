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
	}
}
