package qwbserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * Stand-in server (see QwbServer): hot-sale deals (list "hotSales": id, hot_name, hot_price, price,
 * remain, ...) and their orders (list "hotOrders": hot_order, uid, id, pay_status 0 unpaid / 1 paid / 2 used / 3 refunded).
 */
final class HotSaleApi {

	private HotSaleApi() {
	}

	static void register() {
		// the caller's orders of one state: not_use paid and unused, use used, refund refunded;
		// an empty page answers code 200
		for (String[] st : new String[][] { { "not_use", "1" }, { "use", "2" }, { "refund", "3" } }) {
			Api.on("hot/" + st[0], r -> {
				int uid = r.uid();
				JsonArray mine = new JsonArray();
				for (JsonElement e : Store.list("hotOrders")) {
					JsonObject o = e.getAsJsonObject();
					if (o.get("uid").getAsInt() == uid && st[1].equals(o.get("pay_status").getAsString())) {
						JsonObject row = sale(o.get("id").getAsString()).deepCopy();
						row.add("hot_order", o.get("hot_order"));
						mine.add(row);
					}
				}
				JsonArray page = r.page(mine);
				if (page.size() == 0) {
					throw Api.fail(200, "暂无订单");
				}
				return Api.ok(page);
			});
		}
		// one page of deals with their distance; an empty page answers code 0
		Api.on("nearbyhot", r -> {
			JsonArray page = new JsonArray();
			for (JsonElement e : r.page(Store.list("hotSales"))) {
				page.add(NetBarApi.withDistance(e.getAsJsonObject(), r));
			}
			if (page.size() == 0) {
				throw Api.fail(0, "暂无数据");
			}
			return Api.ok(page);
		});
		Api.on("ac_hot/detail", r -> Api.ok(sale(r.str("id")).deepCopy()));
		// one of the caller's orders as the app reads it: pay_status 7 unpaid, 1 paid (status 1 unused,
		// 2 used), 3 refunded; the deal's fields with the order's over them
		Api.on("ac_hot/order_details", r -> {
			JsonObject o = mine(r);
			JsonObject row = sale(o.get("id").getAsString()).deepCopy();
			for (String k : o.keySet()) {
				row.add(k, o.get(k));
			}
			row.remove("uid");
			String st = o.get("pay_status").getAsString();
			row.addProperty("pay_status", "0".equals(st) ? "7" : "3".equals(st) ? "3" : "1");
			row.addProperty("status", st);
			row.add("leixing", row.get("type"));
			return Api.ok(row);
		});
		// the pay result as stored (the WeChat stand-in answers unpaid): pay_status as in order_details
		Api.on("ac_hot/wx_pay_lunxun", r -> {
			String st = mine(r).get("pay_status").getAsString();
			JsonObject reply = Api.ok("查询成功");
			reply.addProperty("pay_status", "0".equals(st) ? "7" : "3".equals(st) ? "3" : "1");
			return reply;
		});
		// a paid unused order is refunded and its deal gets the place back
		Api.on("ac_hot/refund", r -> {
			JsonObject o = mine(r);
			if (!"1".equals(o.get("pay_status").getAsString())) {
				throw Api.fail(0, "该订单不能退款");
			}
			o.addProperty("pay_status", "3");
			JsonObject s = sale(o.get("id").getAsString());
			s.addProperty("remain", s.get("remain").getAsInt() + 1);
			return Api.ok("退款成功");
		});
		// takes one from remain and opens an unpaid order; data is the deal with its hot_order
		Api.on("ac_hot/purchase", r -> {
			int uid = r.uid();
			JsonObject s = sale(r.str("id"));
			int remain = s.get("remain").getAsInt();
			if (remain < 1) {
				throw Api.fail(0, "已售罄");
			}
			s.addProperty("remain", remain - 1);
			JsonObject o = new JsonObject();
			o.addProperty("hot_order", "H" + Store.nextId());
			o.addProperty("uid", uid);
			o.addProperty("id", s.get("id").getAsString());
			o.addProperty("pay_status", "0");
			o.addProperty("order_time", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date()));
			o.addProperty("wx_order", "");
			Store.list("hotOrders").add(o);
			JsonObject data = s.deepCopy();
			data.addProperty("hot_order", o.get("hot_order").getAsString());
			data.addProperty("pay_status", "0");
			return Api.ok(data);
		});
		// an unpaid order is dropped and its deal gets the place back
		Api.on("ac_hot/cancel", r -> {
			JsonObject o = unpaid(r);
			Store.list("hotOrders").remove(o);
			JsonObject s = sale(o.get("id").getAsString());
			s.addProperty("remain", s.get("remain").getAsInt() + 1);
			return Api.ok("已取消");
		});
		Api.on("wxpay_hot", r -> {
			String sn = unpaid(r).get("hot_order").getAsString();
			JsonObject data = new JsonObject();
			data.addProperty("appid", "wxqwb");
			data.addProperty("mch_id", "qwb");
			data.addProperty("prepay_id", "wx" + sn);
			data.addProperty("nonce_str", String.valueOf(Store.nextId()));
			data.addProperty("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
			data.addProperty("sign", Integer.toHexString(sn.hashCode()));
			return Api.ok(data);
		});
	}

	private static JsonObject sale(String id) {
		JsonObject s = Store.find("hotSales", "id", id);
		if (s == null) {
			throw Api.fail(0, "活动不存在");
		}
		return s;
	}

	/** The caller's order of hot_order. */
	static JsonObject mine(Req r) {
		JsonObject o = Store.find("hotOrders", "hot_order", r.str("hot_order"));
		if (o == null || o.get("uid").getAsInt() != r.uid()) {
			throw Api.fail(0, "订单不存在");
		}
		return o;
	}

	/** The caller's unpaid order of hot_order. */
	private static JsonObject unpaid(Req r) {
		JsonObject o = mine(r);
		if (!"0".equals(o.get("pay_status").getAsString())) {
			throw Api.fail(0, "订单已支付");
		}
		return o;
	}
}
