package qwbserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Collections;

/** Stand-in server (see QwbServer): companion posts ("dyna"); a publish adds a post the lists show. */
final class MarsApi {

	private MarsApi() {
	}

	static void register() {
		// images: the uploads as a JSON array of {name (the upload key), size_h, size_w}, stored as their addresses
		// (or URLs, comma separated)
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
				for (JsonElement e : JsonParser.parseString(raw).getAsJsonArray()) {
					images.add("/files/" + e.getAsJsonObject().get("name").getAsString());
				}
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
		Api.on("mars/mars_dyna_list", r -> Api.ok(r.page(posts(r, r.any("mars_id", "a_uid", "uid")))));
		// type 1 nearest, 2 newest, 3 most popular, 4 most orders; sex 0 male, 1 female, else all
		Api.on("mars/mars_list", r -> {
			ArrayList<JsonObject> list = new ArrayList<>();
			for (JsonElement e : Store.list("mars")) {
				JsonObject m = e.getAsJsonObject().deepCopy();
				int sex = r.num("sex", 2);
				if (sex == 2 || m.get("sex").getAsString().equals(String.valueOf(sex))) {
					m.addProperty("distance", String.format("%.1f", NetBarApi.distance(r, m) / 1000));
					list.add(m);
				}
			}
			String key = new String[] {"distance", "distance", "sh_time", "popularity", "order_count"}[Math.max(0, Math.min(4, r.num("type", 1)))];
			list.sort((a, b) -> key.equals("sh_time") ? a.get(key).getAsString().compareTo(b.get(key).getAsString())
					: Double.compare(Double.parseDouble(a.get(key).getAsString()), Double.parseDouble(b.get(key).getAsString())));
			if (!key.equals("distance")) {
				Collections.reverse(list);
			}
			JsonArray out = new JsonArray();
			list.forEach(out::add);
			return Api.ok(r.page(out));
		});
		// like / unlike a post (by the caller)
		Api.on("my_mars/dyna_zan", r -> {
			JsonObject p = post(r);
			String key = "zan_" + r.uid();
			boolean liked = p.has(key);
			if (liked) {
				p.remove(key);
			} else {
				p.addProperty(key, 1);
			}
			p.addProperty("praise_count", String.valueOf(Integer.parseInt(p.get("praise_count").getAsString()) + (liked ? -1 : 1)));
			return Api.ok(liked ? "已取消点赞" : "点赞成功");
		});
		// a post with one page of its comments (limit = comments already shown)
		Api.on("mars/mars_dyna_detail", r -> {
			JsonObject p = post(r);
			JsonObject me = r.userOrNull();
			JsonObject reply = Api.ok("成功");
			JsonObject detail = p.deepCopy();
			detail.addProperty("isPraise", me != null && p.has("zan_" + me.get("uid").getAsString()) ? 1 : 0);
			detail.addProperty("distance", "0");
			reply.add("dyna_detail", detail);
			reply.addProperty("isMe", me != null && p.get("uid").getAsString().equals(me.get("uid").getAsString()) ? "1" : "0");
			reply.addProperty("report_status", me != null && p.has("report_" + me.get("uid").getAsString()) ? "1" : "0");
			reply.addProperty("attention_status", me != null && CollectApi.has(me, 2, p.get("uid").getAsString()) ? "1" : "0");
			JsonArray discuss = new JsonArray();
			for (JsonElement e : Store.list("discuss")) {
				JsonObject d = e.getAsJsonObject();
				if (d.get("dynamic_id").getAsString().equals(r.str("dynamic_id"))) {
					JsonObject c = d.deepCopy();
					c.addProperty("isMe", me != null && d.get("da_uid").getAsString().equals(me.get("uid").getAsString()) ? "1" : "0");
					discuss.add(c);
				}
			}
			reply.add("discuss_list", r.page(discuss));
			return reply;
		});
		Api.on("my_mars/dyna_delete", r -> {
			JsonObject p = post(r);
			if (!p.get("uid").getAsString().equals(String.valueOf(r.uid()))) {
				throw Api.fail(0, "只能删除自己的动态");
			}
			Store.list("posts").remove(p);
			return Api.ok("删除成功");
		});
		// a comment on the post (object "dynamic") or a reply to the comment obj_id (object "discuss")
		Api.on("my_mars/dyna_discuss", r -> {
			JsonObject u = r.user();
			JsonObject p = post(r);
			if (r.str("content").trim().isEmpty()) {
				throw Api.fail(0, "内容不能为空");
			}
			JsonObject to = "discuss".equals(r.str("object")) ? Store.find("discuss", "id", r.str("obj_id")) : null;
			JsonObject d = new JsonObject();
			d.addProperty("id", String.valueOf(Store.nextId()));
			d.addProperty("dynamic_id", p.get("id").getAsString());
			d.addProperty("da_uid", u.get("uid").getAsString());
			d.addProperty("nickname", u.get("nickname").getAsString());
			d.addProperty("head_image_url", u.get("head_image_url").getAsString());
			d.addProperty("content", r.str("content"));
			d.addProperty("object", to == null ? "dynamic" : "discuss");
			d.addProperty("obj_id", to == null ? p.get("id").getAsString() : r.str("obj_id"));
			d.addProperty("to_uid", to == null ? p.get("uid").getAsString() : to.get("da_uid").getAsString());
			d.addProperty("to_nickname", to == null ? p.get("nickname").getAsString() : to.get("nickname").getAsString());
			d.addProperty("to_head_image_url", to == null ? p.get("head_image_url").getAsString() : to.get("head_image_url").getAsString());
			d.addProperty("discuss_time", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm").format(new java.util.Date()));
			Store.list("discuss").add(d);
			p.addProperty("comments", String.valueOf(Integer.parseInt(p.get("comments").getAsString()) + 1));
			return Api.ok("评论成功");
		});
		Api.on("my_mars/dyna_discuss_delete", r -> {
			JsonObject d = Store.find("discuss", "id", r.str("discuss_id"));
			if (d == null || !d.get("da_uid").getAsString().equals(String.valueOf(r.uid()))) {
				throw Api.fail(0, "评论不存在");
			}
			Store.list("discuss").remove(d);
			JsonObject p = Store.find("posts", "id", d.get("dynamic_id").getAsString());
			if (p != null) {
				p.addProperty("comments", String.valueOf(Integer.parseInt(p.get("comments").getAsString()) - 1));
			}
			return Api.ok("删除成功");
		});
		Api.on("my_mars/dyna_report", r -> {
			post(r).addProperty("report_" + r.uid(), r.str("report_note"));
			return Api.ok("举报成功");
		});
		// my comments (type 1: written by me) or replies to me (type 2), newest first; shows/myDiscussList is the
		// older page's name for my comments
		Api.Handler discussList = r -> {
			String me = String.valueOf(r.uid());
			JsonArray out = new JsonArray();
			JsonArray all = Store.list("discuss");
			for (int i = all.size() - 1; i >= 0; i--) {
				JsonObject d = all.get(i).getAsJsonObject();
				if (d.get(r.num("type", 1) == 2 ? "to_uid" : "da_uid").getAsString().equals(me)) {
					JsonObject c = d.deepCopy();
					c.addProperty("comment_content", d.get("content").getAsString());
					c.addProperty("ctime", d.get("discuss_time").getAsString());
					out.add(c);
				}
			}
			return Api.ok(r.page(out));
		};
		Api.on("mars/dyna_discuss_list", discussList);
		Api.on("shows/myDiscussList", discussList);
		// the tags a customer may give a companion
		Api.on("mars_assist/mars_tag", r -> {
			JsonArray tags = new JsonArray();
			for (String t : new String[] {"技术好", "准时", "耐心", "声音好听", "幽默"}) {
				tags.add(t);
			}
			return Api.ok(tags);
		});
		// the customer rates a finished order (once)
		Api.on("my_mars/evaluate", r -> {
			JsonObject u = r.user();
			JsonObject o = Store.find("marsOrders", "order_sn", r.str("order_sn"));
			if (o == null || o.get("uid").getAsInt() != u.get("uid").getAsInt() || o.get("ostatus").getAsInt() != 5) {
				throw Api.fail(0, "订单不能评价");
			}
			if ("1".equals(o.get("isEvaluate").getAsString())) {
				throw Api.fail(0, "订单已评价");
			}
			double skill = r.num("skill_score", 0.0), look = r.num("visualize_score", 0.0), time = r.num("punctuality_score", 0.0);
			if (skill <= 0 || look <= 0 || time <= 0) {
				throw Api.fail(0, "请评分");
			}
			JsonObject e = new JsonObject();
			e.addProperty("id", String.valueOf(Store.nextId()));
			e.addProperty("mars_id", o.get("pa_uid").getAsString());
			e.addProperty("nickname", u.get("nickname").getAsString());
			e.addProperty("head_image_url", u.get("head_image_url").getAsString());
			e.addProperty("skill", skill);
			e.addProperty("visualize", look);
			e.addProperty("punctuality", time);
			e.addProperty("score", String.format("%.1f", (skill + look + time) / 3));
			e.addProperty("comment_content", r.str("evaluate_tags").replaceAll("[\\[\\]\"]", ""));
			e.addProperty("ctime", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm").format(new java.util.Date()));
			Store.list("evaluations").add(e);
			o.addProperty("isEvaluate", "1");
			return Api.ok("评价成功");
		});
		// a companion's average scores and one page of reviews (data.evaluate_list)
		Api.on("mars/mars_evaluate_list", r -> {
			JsonArray list = new JsonArray();
			double[] sum = new double[3];
			JsonArray all = Store.list("evaluations");
			for (int i = all.size() - 1; i >= 0; i--) {
				JsonObject e = all.get(i).getAsJsonObject();
				if (e.get("mars_id").getAsString().equals(r.str("mars_id"))) {
					list.add(e.deepCopy());
					sum[0] += e.get("skill").getAsDouble();
					sum[1] += e.get("visualize").getAsDouble();
					sum[2] += e.get("punctuality").getAsDouble();
				}
			}
			int n = Math.max(1, list.size());
			JsonObject data = new JsonObject();
			data.addProperty("skill", String.format("%.1f", sum[0] / n));
			data.addProperty("visualize", String.format("%.1f", sum[1] / n));
			data.addProperty("punctuality", String.format("%.1f", sum[2] / n));
			data.addProperty("synthesize", String.format("%.1f", (sum[0] + sum[1] + sum[2]) / 3 / n));
			data.add("evaluate_list", r.page(list));
			return Api.ok(data);
		});
		// my application state: 1 being checked, 2 refused, 3 I am a companion, 4 not applied
		Api.on("my_mars/isMars", r -> {
			JsonObject u = r.user();
			JsonObject reply = Api.ok("成功");
			JsonObject app = Store.find("marsApplications", "uid", u.get("uid").getAsString());
			reply.addProperty("isMars", "1".equals(u.get("isMars").getAsString()) ? 3 : app == null ? 4 : app.get("state").getAsInt());
			return reply;
		});
		// apply to be a companion: name, phone, city, games and photos; the application waits for checking
		Api.on("my_mars/apply", r -> {
			JsonObject u = r.user();
			if (r.str("compellation").trim().isEmpty() || r.str("telephone").trim().isEmpty()) {
				throw Api.fail(0, "请填写姓名和电话");
			}
			if ("1".equals(u.get("isMars").getAsString())) {
				throw Api.fail(0, "您已经是战神");
			}
			JsonObject app = Store.find("marsApplications", "uid", u.get("uid").getAsString());
			if (app == null) {
				app = new JsonObject();
				app.addProperty("uid", u.get("uid").getAsString());
				Store.list("marsApplications").add(app);
			}
			for (String k : new String[] {"city", "compellation", "telephone", "game_details", "mars_imgs"}) {
				app.addProperty(k, r.str(k));
			}
			app.addProperty("state", 1);
			return Api.ok("申请已提交，请等待审核");
		});
		// my order-taking settings: oper index reads them, oper update saves them
		Api.on("my_mars/order_setting", r -> {
			JsonObject u = r.user();
			JsonObject m = Store.find("mars", "a_uid", u.get("uid").getAsString());
			if (m == null || !"1".equals(u.get("isMars").getAsString())) {
				throw Api.fail(0, "您还不是战神");
			}
			if ("update".equals(r.str("oper"))) {
				if (r.str("price").isEmpty() || r.str("price_online").isEmpty()) {
					throw Api.fail(0, "请设置价格");
				}
				m.addProperty("receive_status", r.str("receive_status"));
				m.addProperty("idiograph", r.str("idiograph"));
				m.add("game_details", JsonParser.parseString(r.str("game_details").isEmpty() ? "[]" : r.str("game_details")));
				for (String k : new String[] {"receive_week", "receive_time", "areas", "price", "price_online"}) {
					m.addProperty(k, r.str(k));
				}
			}
			JsonObject reply = Api.ok("update".equals(r.str("oper")) ? "保存成功" : "成功");
			for (String k : new String[] {"receive_week", "receive_time", "areas", "price", "price_online", "idiograph"}) {
				reply.add(k, m.get(k));
			}
			reply.addProperty("receive_status", m.has("receive_status") ? m.get("receive_status").getAsString() : "1");
			reply.add("game_details", m.get("game_details"));
			reply.addProperty("city", u.get("city").getAsString());
			JsonObject city = Store.find("areas", "area_name", u.get("city").getAsString());
			JsonArray areas = new JsonArray();
			for (JsonElement e : Store.list("areas")) {
				JsonObject a = e.getAsJsonObject();
				if (city != null && a.get("parent_id").getAsString().equals(city.get("id").getAsString())) {
					areas.add(a.get("area_name").getAsString());
				}
			}
			reply.add("cityAreas", areas);
			return reply;
		});
		// companions whose nickname holds mars_name
		Api.on("mars/mars_search", r -> {
			JsonArray out = new JsonArray();
			for (JsonElement e : Store.list("mars")) {
				JsonObject m = e.getAsJsonObject().deepCopy();
				if (!r.str("mars_name").trim().isEmpty() && m.get("nickname").getAsString().contains(r.str("mars_name").trim())) {
					m.addProperty("distance", String.format("%.1f", NetBarApi.distance(r, m) / 1000));
					out.add(m);
				}
			}
			return Api.ok(r.page(out));
		});
		// a companion's page (mars_id = the companion's uid), with the state of the caller's open order with them
		Api.on("my_mars/mars_page", r -> {
			JsonObject m = Store.find("mars", "a_uid", r.str("mars_id"));
			if (m == null) {
				throw Api.fail(0, "该用户不是战神");
			}
			JsonObject p = m.deepCopy();
			JsonObject me = r.userOrNull();
			JsonObject owner = Store.find("users", "uid", m.get("a_uid").getAsString());
			p.addProperty("username", owner == null ? "" : owner.get("username").getAsString());
			// the head image and the photos as one comma-separated list of full urls
			StringBuilder images = new StringBuilder(url(r, m.get("head_image_url").getAsString()));
			m.getAsJsonArray("mars_images").forEach(i -> images.append(',').append(url(r, i.getAsString())));
			p.addProperty("head_image_url", images.toString());
			p.addProperty("mars_role", me != null && me.get("uid").getAsString().equals(m.get("a_uid").getAsString()) ? "1" : "2");
			p.addProperty("attention_status", me != null && CollectApi.has(me, 2, m.get("a_uid").getAsString()) ? "1" : "0");
			p.addProperty("status", "0");
			for (JsonElement e : Store.list("marsOrders")) {
				JsonObject o = e.getAsJsonObject();
				MarsOrderApi.settle(o);
				int st = o.get("ostatus").getAsInt();
				if (me != null && o.get("uid").getAsInt() == me.get("uid").getAsInt() && o.get("pa_uid").getAsString().equals(r.str("mars_id")) && st < 4) {
					p.addProperty("status", String.valueOf(st));
					p.addProperty("order_sn", o.get("order_sn").getAsString());
				}
			}
			JsonArray dyna = posts(r, m.get("a_uid").getAsString());
			p.addProperty("dynamic_count", String.valueOf(dyna.size()));
			if (dyna.size() > 0) {
				p.add("new_dynamic", dyna.get(0));
			}
			int evaluations = 0;
			for (JsonElement e : Store.list("evaluations")) {
				evaluations += e.getAsJsonObject().get("mars_id").getAsString().equals(r.str("mars_id")) ? 1 : 0;
			}
			p.addProperty("evaluate_count", String.valueOf(evaluations));
			return Api.ok(p);
		});
	}

	static String url(Req r, String path) {
		return path.startsWith("/") ? r.base + path : path;
	}

	private static JsonObject post(Req r) {
		JsonObject p = Store.find("posts", "id", r.str("dynamic_id"));
		if (p == null) {
			throw Api.fail(0, "动态不存在");
		}
		return p;
	}

	static JsonArray posts(Req r, String uid) {
		JsonArray out = new JsonArray();
		JsonArray all = Store.list("posts");
		for (int i = all.size() - 1; i >= 0; i--) {
			JsonObject p = all.get(i).getAsJsonObject().deepCopy();
			if (uid == null || p.get("uid").getAsString().equals(uid)) {
				p.addProperty("distance", p.get("lat").getAsString().isEmpty() ? "0" : String.valueOf(Math.round(NetBarApi.distance(r, p))));
				JsonObject me = r.userOrNull();
				p.addProperty("isPraise", me != null && p.has("zan_" + me.get("uid").getAsString()) ? 1 : 0);
				p.addProperty("age", ProfileApi.age(Store.find("users", "uid", p.get("uid").getAsString())));
				out.add(p);
			}
		}
		return out;
	}
}
