package qwbserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;

/**
 * Stand-in server (see QwbServer): what users do at a net bar beyond booking: messages to the bar,
 * complaints, reviews, claims by owners, the bars' specials and the official events.
 */
final class NetBarActApi {

	private NetBarActApi() {
	}

	static void register() {
		Api.on("message", r -> Api.ok(Store.list("leaveMessages").deepCopy()));
		// a message to the bar (c_uid) from the logged-in user; the bar answers later (reply)
		Api.on("order_message/edit", r -> {
			JsonObject u = r.user();
			JsonObject bar = bar(r.str("c_uid"));
			if (r.str("message").trim().isEmpty()) {
				throw Api.fail(0, "请输入留言内容");
			}
			JsonObject m = new JsonObject();
			m.addProperty("id", String.valueOf(Store.nextId()));
			m.addProperty("uid", u.get("uid").getAsInt());
			m.addProperty("nickname", u.get("nickname").getAsString());
			m.addProperty("head_image_url", u.get("head_image_url").getAsString());
			m.addProperty("message", r.str("message").trim());
			m.addProperty("ctime", now());
			m.addProperty("reply", "");
			bar.getAsJsonArray("message").add(m);
			return Api.ok("留言成功");
		});
		// the bar's messages (c_uid), newest first, with the page numbers; or the one message id
		Api.on("order_message/show", r -> {
			JsonArray all = r.str("id").isEmpty() ? bar(r.str("c_uid")).getAsJsonArray("message") : message(r.str("id"));
			JsonArray newest = new JsonArray();
			for (int i = all.size() - 1; i >= 0; i--) {
				newest.add(all.get(i).deepCopy());
			}
			int size = Math.max(1, r.num("offset", 10));
			JsonObject page = new JsonObject();
			page.addProperty("currentPage", String.valueOf(r.num("limit", 0) / size + 1));
			page.addProperty("totalPage", String.valueOf(Math.max(1, (newest.size() + size - 1) / size)));
			page.addProperty("totalRows", String.valueOf(newest.size()));
			JsonObject reply = Api.ok(r.page(newest));
			reply.add("page", page);
			return reply;
		});
		Api.on("complain", r -> {
			int uid = r.uid();
			bar(r.str("bid"));
			if (r.str("content").trim().isEmpty()) {
				throw Api.fail(0, "请输入投诉内容");
			}
			JsonObject c = new JsonObject();
			c.addProperty("uid", uid);
			c.addProperty("bid", r.num("bid", 0));
			c.addProperty("content", r.str("content").trim());
			c.addProperty("time", now());
			Store.list("complaints").add(c);
			return Api.ok("投诉成功");
		});
		// a review of the bar after an order of the user; the order is marked as reviewed
		Api.on("comment/add", r -> {
			JsonObject u = r.user();
			JsonObject bar = bar(r.str("c_uid"));
			double score = r.num("score", 0.0);
			if (score < 1 || score > 5) {
				throw Api.fail(0, "请评分");
			}
			JsonObject order = Store.find("orders", "order_num", r.str("order_id"));
			if (order == null) {
				order = Store.find("orders", "id", r.str("order_id"));
			}
			if (r.num("order_type", 0) == 3) {
				order = Store.find("hotOrders", "hot_order", r.str("order_id"));
			}
			if (order != null) {
				if (order.get("uid").getAsInt() != u.get("uid").getAsInt()) {
					throw Api.fail(0, "订单不存在");
				}
				order.addProperty("is_comment", "1");
			}
			JsonObject c = new JsonObject();
			c.addProperty("nickname", u.get("nickname").getAsString());
			c.addProperty("head_image_url", u.get("head_image_url").getAsString());
			c.addProperty("comment_time", now());
			c.addProperty("score", String.valueOf(score));
			c.addProperty("comment_content", r.str("comment_content"));
			c.addProperty("order_type", r.str("order_type"));
			c.add("images", r.str("images").isEmpty() ? new JsonArray() : JsonParser.parseString(r.str("images")));
			bar.getAsJsonArray("comment").add(c);
			return Api.ok("评价成功");
		});
		// an owner may claim a bar that nobody owns yet
		Api.on("bar_claim/is_claim", r -> {
			r.uid();
			if ("1".equals(bar(r.str("bid")).get("claim").getAsString())) {
				throw Api.fail(0, "该网吧已被认领");
			}
			return Api.ok("可以认领");
		});
		Api.on("bar_claim/my_claim", r -> {
			int uid = r.uid();
			return Api.ok(r.page(NetBarApi.bars(r, b -> b.has("owner_uid") && b.get("owner_uid").getAsInt() == uid, null)));
		});
		// bars not claimed yet, in the city, whose name or address contains the keyword
		Api.on("search_claim", r -> Api.ok(r.page(NetBarApi.bars(r, b -> !"1".equals(b.get("claim").getAsString())
				&& (r.str("city").isEmpty() || b.get("city").getAsString().equals(r.str("city")))
				&& (b.get("name").getAsString().contains(r.str("keyword"))
						|| b.get("address").getAsString().contains(r.str("keyword"))), null))));
		Api.on("barActDetails", r -> {
			for (JsonElement b : Store.list("bars")) {
				for (JsonElement s : b.getAsJsonObject().getAsJsonArray("specials")) {
					if (s.getAsJsonObject().get("id").getAsString().equals(r.str("id"))) {
						return Api.ok(s.deepCopy());
					}
				}
			}
			throw Api.fail(0, "活动不存在");
		});
		// events of the city (or of every city when it has none)
		Api.on("official_list", r -> {
			JsonArray out = new JsonArray();
			for (JsonElement e : Store.list("officials")) {
				String area = e.getAsJsonObject().get("active_area").getAsString();
				if (r.str("city").isEmpty() || area.isEmpty() || area.contains(r.str("city"))) {
					out.add(official(e.getAsJsonObject(), r));
				}
			}
			return Api.ok(out);
		});
		Api.on("official_details", r -> Api.ok(official(official(r), r)));
		Api.on("official_attend", r -> {
			int uid = r.uid();
			JsonObject o = official(r);
			JsonArray users = attendees(o);
			for (JsonElement e : users) {
				if (e.getAsInt() == uid) {
					throw Api.fail(0, "已报名");
				}
			}
			users.add(uid);
			o.addProperty("attends", String.valueOf(users.size()));
			return Api.ok("报名成功");
		});
	}

	private static JsonObject bar(String id) {
		JsonObject bar = Store.find("bars", "id", id);
		if (bar == null) {
			throw Api.fail(0, "网吧不存在");
		}
		return bar;
	}

	private static JsonArray message(String id) {
		JsonArray one = new JsonArray();
		for (JsonElement b : Store.list("bars")) {
			for (JsonElement m : b.getAsJsonObject().getAsJsonArray("message")) {
				if (m.getAsJsonObject().get("id").getAsString().equals(id)) {
					one.add(m);
				}
			}
		}
		if (one.size() == 0) {
			throw Api.fail(0, "留言不存在");
		}
		return one;
	}

	private static JsonObject official(Req r) {
		JsonObject o = Store.find("officials", "id", r.str("id"));
		if (o == null) {
			throw Api.fail(0, "活动不存在");
		}
		return o;
	}

	private static JsonArray attendees(JsonObject o) {
		if (!o.has("attendees")) {
			o.add("attendees", new JsonArray());
		}
		return o.getAsJsonArray("attendees");
	}

	/** The event as the app reads it: isAttend tells whether the asking user has signed up. */
	private static JsonObject official(JsonObject o, Req r) {
		JsonObject c = o.deepCopy();
		c.remove("attendees");
		JsonObject u = r.userOrNull();
		boolean attended = u != null && attendees(o).contains(u.get("uid"));
		c.addProperty("isAttend", attended ? 1 : 0);
		// sort: 1 open to join, 2 joined (for the asking user)
		if (attended && c.get("sort").getAsInt() == 1) {
			c.addProperty("sort", 2);
		}
		return c;
	}

	private static String now() {
		return LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
	}
}
