package qwbserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

/**
 * Stand-in server (see QwbServer): promotion tasks. The task hall (hall/*, with venues entered by
 * hand kept in addedBars), taking a task and signing a venue up for a session (task_order/*), and
 * the user's accepted task orders with their proof (myorder/*). Task status 1 = underway,
 * 2 = completed; role 1 = promoter, 2 = promotion merchant. Task order status 1 = auditing,
 * 2 = underway, 3 = not passed, 4 = completed, 5 = cancelled.
 */
final class SportApi {

	private SportApi() {
	}

	static void register() {
		Api.on("hall/area", r -> {
			JsonArray provinces = new JsonArray();
			for (JsonElement e : Store.list("areas")) {
				JsonObject p = e.getAsJsonObject();
				if (p.get("parent_id").getAsInt() != 0) {
					continue;
				}
				JsonArray cities = new JsonArray();
				for (JsonElement c : Store.list("areas")) {
					if (c.getAsJsonObject().get("parent_id").getAsInt() == p.get("id").getAsInt()) {
						JsonObject city = new JsonObject();
						city.add("area_name", c.getAsJsonObject().get("area_name"));
						cities.add(city);
					}
				}
				JsonObject province = new JsonObject();
				province.add("area_name", p.get("area_name"));
				province.add("citys", cities);
				provinces.add(province);
			}
			return Api.ok(provinces);
		});
		Api.on("hall/hall", r -> {
			JsonArray found = new JsonArray();
			for (JsonElement e : Store.list("tasks")) {
				JsonObject t = e.getAsJsonObject();
				if (matches(t, "area", r.str("area")) && matches(t, "task_status", r.str("task_status"))
						&& matches(t, "role", r.str("role")) && t.get("title").getAsString().contains(r.str("search_title"))) {
					found.add(summary(t));
				}
			}
			if ("DESC".equals(r.str("by"))) {
				JsonArray desc = new JsonArray();
				for (int i = found.size() - 1; i >= 0; i--) {
					desc.add(found.get(i));
				}
				found = desc;
			}
			return Api.ok(r.page(found));
		});
		Api.on("hall/detail", r -> {
			JsonObject t = task(r.str("id"));
			JsonObject d = new JsonObject();
			d.add("title", t.get("title"));
			d.add("url", t.get("url"));
			d.add("share_url", t.get("share_url"));
			return Api.ok(d);
		});
		Api.on("hall/receive", r -> {
			JsonObject u = r.user();
			JsonObject t = task(r.str("id"));
			if (!"3".equals(u.has("auth_status") && !u.get("auth_status").isJsonNull() ? u.get("auth_status").getAsString() : "")) {
				throw Api.fail(2, "请先完成认证");
			}
			int left = 0;
			for (JsonElement s : t.getAsJsonArray("sessions")) {
				left += s.getAsJsonObject().get("left_changci").getAsInt();
			}
			if ("2".equals(t.get("task_status").getAsString()) || left == 0) {
				throw Api.fail(0, "任务已结束");
			}
			JsonObject d = new JsonObject();
			d.addProperty("left_text", "剩余场次 " + left);
			d.addProperty("button_text", "立即接单");
			return Api.ok(d);
		});
		Api.on("hall/get_lnglat", r -> {
			String address = r.str("address");
			for (JsonElement e : Store.list("bars")) {
				JsonObject bar = e.getAsJsonObject();
				if (!address.isEmpty() && (address.contains(bar.get("address").getAsString())
						|| address.contains(bar.get("city").getAsString() + bar.get("district").getAsString()))) {
					JsonObject d = new JsonObject();
					d.add("lat", bar.get("lat"));
					d.add("lng", bar.get("lng"));
					return Api.ok(d);
				}
			}
			throw Api.fail(0, "无法定位该地址，请重新输入");
		});
		Api.on("hall/add_bars", r -> {
			int uid = r.uid();
			if (r.str("cybercafe_name").isEmpty() || r.str("cybercafe_address").isEmpty()) {
				throw Api.fail(0, "请填写网吧名称和地址");
			}
			JsonObject bar = new JsonObject();
			bar.addProperty("id", Store.nextId());
			bar.addProperty("uid", uid);
			bar.addProperty("name", r.str("cybercafe_name"));
			bar.addProperty("address", r.str("cybercafe_address"));
			Store.list("addedBars").add(bar);
			return Api.ok(bar.deepCopy());
		});
		Api.on("task_order/changci", r -> {
			JsonObject t = task(r.str("id"));
			JsonObject d = new JsonObject();
			JsonArray cities = t.getAsJsonArray("sessions").deepCopy();
			d.add("citys", cities);
			d.add("first", cities.get(0));
			d.add("money", t.get("money"));
			int left = 0;
			for (JsonElement s : cities) {
				left += s.getAsJsonObject().get("left_changci").getAsInt();
			}
			d.addProperty("count", String.valueOf(left));
			JsonObject reply = Api.ok(d);
			reply.add("implement_start", t.get("implement_start"));
			reply.add("implement_end", t.get("implement_end"));
			return reply;
		});
		Api.on("task_order/persontype", r -> {
			JsonObject u = r.user();
			JsonObject d = new JsonObject();
			d.addProperty("username", u.has("rz_name") ? u.get("rz_name").getAsString() : u.get("nickname").getAsString());
			d.add("tel", u.get("username"));
			return Api.ok(d);
		});
		Api.on("task_order/submit", r -> {
			int uid = r.uid();
			JsonObject task = null;
			JsonObject session = null;
			for (JsonElement e : Store.list("tasks")) {
				for (JsonElement s : e.getAsJsonObject().getAsJsonArray("sessions")) {
					if (s.getAsJsonObject().get("id").getAsString().equals(r.str("id"))) {
						task = e.getAsJsonObject();
						session = s.getAsJsonObject();
					}
				}
			}
			if (session == null) {
				throw Api.fail(0, "场次不存在");
			}
			for (String k : new String[] {"cy_name", "cy_username", "cy_tel", "execute"}) {
				if (r.str(k).isEmpty()) {
					throw Api.fail(0, "请填写完整的报名信息");
				}
			}
			int left = session.get("left_changci").getAsInt();
			if (left < 1) {
				throw Api.fail(0, "该城市已无剩余场次");
			}
			session.addProperty("left_changci", String.valueOf(left - 1));
			JsonObject o = new JsonObject();
			int id = Store.nextId();
			o.addProperty("id", String.valueOf(id));
			o.addProperty("uid", uid);
			o.add("task_id", task.get("id"));
			o.add("title", task.get("title"));
			o.addProperty("order_num", "RW" + id);
			o.addProperty("time", r.str("execute"));
			o.addProperty("status", 1);
			o.add("money", task.get("money"));
			o.addProperty("pay", "0");
			o.addProperty("area", session.get("city").getAsString());
			o.addProperty("range", task.get("implement_start").getAsString() + "~" + task.get("implement_end").getAsString());
			for (String k : new String[] {"cy_name", "cy_add", "cid", "cy_username", "cy_tel", "execute", "username", "tel"}) {
				o.addProperty(k, r.str(k));
			}
			o.addProperty("percent", "0");
			o.addProperty("reason", "");
			o.add("standard", task.getAsJsonArray("standard").deepCopy());
			Store.list("taskOrders").add(o);
			return Api.ok("报名成功，请等待审核");
		});
		Api.on("myorder/getOrderList", r -> {
			int uid = r.uid();
			JsonArray found = new JsonArray();
			for (JsonElement e : Store.list("taskOrders")) {
				JsonObject o = e.getAsJsonObject();
				if (o.get("uid").getAsInt() == uid && o.get("status").getAsString().equals(r.str("type"))) {
					found.add(o.deepCopy());
				}
			}
			return Api.ok(r.page(found));
		});
		Api.on("myorder/getOrderDetail", r -> Api.ok(order(r).deepCopy()));
		Api.on("myorder/setOrder", r -> {
			JsonObject o = order(r);
			if (o.get("status").getAsInt() != 2) {
				throw Api.fail(0, "该订单不能取消");
			}
			o.addProperty("status", 5);
			return Api.ok("订单已取消");
		});
		Api.Handler preSubmit = r -> {
			JsonObject d = new JsonObject();
			d.add("standard", order(r).getAsJsonArray("standard").deepCopy());
			return Api.ok(d);
		};
		Api.on("myorder/getPreSubmit", preSubmit);
		Api.on("myorder/getPreSubmitAgain", preSubmit);
		Api.Handler submit = r -> {
			JsonObject o = order(r);
			int status = o.get("status").getAsInt();
			if (status != 2 && status != 3) {
				throw Api.fail(0, "该订单不能提交资料");
			}
			for (JsonElement e : JsonParser.parseString(r.str("imgs").isEmpty() ? "[]" : r.str("imgs")).getAsJsonArray()) {
				JsonObject item = e.getAsJsonObject();
				for (JsonElement s : o.getAsJsonArray("standard")) {
					JsonObject standard = s.getAsJsonObject();
					if (standard.get("id").getAsString().equals(item.get("id").getAsString()) && item.has("images")) {
						standard.addProperty("content", String.join(",", Store.GSON.fromJson(item.get("images"), String[].class)));
						standard.addProperty("status", 1);
						standard.addProperty("reason", "");
					}
				}
			}
			o.addProperty("status", 1);
			return Api.ok("提交成功，请等待审核");
		};
		Api.on("myorder/setSubmit", submit);
		Api.on("myorder/setSubmitAgain", submit);
	}

	/** An empty filter matches every task. */
	private static boolean matches(JsonObject t, String field, String want) {
		return want.isEmpty() || t.get(field).getAsString().equals(want);
	}

	private static JsonObject summary(JsonObject t) {
		JsonObject s = new JsonObject();
		for (String k : new String[] {"id", "title", "area", "money", "task_status", "role"}) {
			s.add(k, t.get(k));
		}
		return s;
	}

	private static JsonObject task(String id) {
		JsonObject t = Store.find("tasks", "id", id);
		if (t == null) {
			throw Api.fail(0, "任务不存在");
		}
		return t;
	}

	/** The logged-in user's task order "id". */
	private static JsonObject order(Req r) {
		int uid = r.uid();
		JsonObject o = Store.find("taskOrders", "id", r.str("id"));
		if (o == null || o.get("uid").getAsInt() != uid) {
			throw Api.fail(0, "订单不存在");
		}
		return o;
	}
}
