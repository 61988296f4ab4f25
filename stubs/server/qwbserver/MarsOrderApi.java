package qwbserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * Stand-in server (see QwbServer): companion orders (list "marsOrders") and their payment.
 * ostatus: 1 waiting for the companion, 2 waiting for payment, 3 under way, 5 finished,
 * 6 cancelled; status is ostatus, or "4" while a refund is asked for. Payment stand-ins answer
 * unpaid: an order is paid only when a test sets its "pay_status" to "1" itself.
 */
final class MarsOrderApi {

	private MarsOrderApi() {
	}

	static void register() {
		Api.on("mars_order/obook", r -> {
			JsonObject u = r.user();
			JsonObject mars = Store.find("mars", "a_uid", r.str("pa_uid"));
			if (mars == null) {
				throw Api.fail(0, "该用户不是战神");
			}
			if (r.str("stime").isEmpty() || r.num("long", 0) < 1) {
				throw Api.fail(0, "请选择开始时间和时长");
			}
			JsonObject o = new JsonObject();
			int id = Store.nextId();
			o.addProperty("uid", u.get("uid").getAsInt());
			o.addProperty("pa_uid", r.str("pa_uid"));
			o.addProperty("order_sn", "M" + id);
			o.addProperty("ctime", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm").format(new java.util.Date()));
			o.addProperty("stime", r.str("stime"));
			o.addProperty("olong", r.str("long"));
			o.addProperty("price", r.str("price"));
			JsonObject coupon = r.str("serial").isEmpty() ? null : Store.find("coupons", "serial", r.str("serial"));
			double off = coupon == null ? 0 : Double.parseDouble(coupon.get("couponAmount").getAsString());
			o.addProperty("coupon", coupon == null ? "0" : coupon.get("couponAmount").getAsString());
			o.addProperty("netPay", String.valueOf(Math.max(0, r.num("price", 0.0) * r.num("long", 0) - off)));
			o.addProperty("ostatus", 1);
			o.addProperty("status", "1");
			o.addProperty("pay_status", "0");
			o.addProperty("refund_status", "0");
			o.addProperty("isEvaluate", "0");
			o.addProperty("cancel_reason", "");
			o.addProperty("left_min", "30");
			o.addProperty("isNew", 1);
			Store.list("marsOrders").add(o);
			JsonObject reply = Api.ok("下单成功");
			reply.addProperty("order_sn", o.get("order_sn").getAsString());
			return reply;
		});
		// the caller's orders in one ostatus, as customer and as companion (isMars "1"); newest first
		Api.on("mars_order/olist", r -> {
			String me = String.valueOf(r.uid());
			JsonArray out = new JsonArray();
			JsonArray all = Store.list("marsOrders");
			for (int i = all.size() - 1; i >= 0; i--) {
				JsonObject o = all.get(i).getAsJsonObject();
				settle(o);
				boolean customer = o.get("uid").getAsString().equals(me);
				if ((customer || o.get("pa_uid").getAsString().equals(me)) && o.get("ostatus").getAsInt() == r.num("ostatus", 0)) {
					JsonObject other = customer ? Store.find("mars", "a_uid", o.get("pa_uid").getAsString())
							: Store.find("users", "uid", o.get("uid").getAsString());
					JsonObject row = o.deepCopy();
					row.addProperty("isMars", customer ? "0" : "1");
					for (String k : new String[] {"nickname", "sex", "age"}) {
						row.addProperty(k, other != null && other.has(k) ? other.get(k).getAsString() : "");
					}
					JsonObject chat = Store.find("users", "uid", customer ? o.get("pa_uid").getAsString() : o.get("uid").getAsString());
					row.addProperty("hx_user", chat == null ? "" : chat.get("username").getAsString());
					out.add(row);
					o.addProperty("isNew", 0);
				}
			}
			return Api.ok(r.page(out));
		});
		// the customer cancels before paying
		Api.on("mars_order/ocancel", r -> {
			JsonObject o = order(r, false);
			if (o.get("ostatus").getAsInt() > 2) {
				throw Api.fail(0, "订单已支付，不能取消");
			}
			move(o, 6);
			o.addProperty("cancel_reason", "用户取消");
			return Api.ok("订单已取消");
		});
		// the companion accepts (flag 1) or refuses (flag 2)
		Api.on("mars_order/oreceive", r -> {
			JsonObject o = order(r, true);
			if (o.get("ostatus").getAsInt() != 1) {
				throw Api.fail(0, "订单状态已改变");
			}
			move(o, r.num("flag", 0) == 1 ? 2 : 6);
			if (r.num("flag", 0) != 1) {
				o.addProperty("cancel_reason", "战神拒绝接单");
			}
			return Api.ok(r.num("flag", 0) == 1 ? "已接单" : "已拒绝");
		});
		// the customer confirms the order done; an unpaid order answers 5 (pay first)
		Api.on("mars_order/ofinish", r -> {
			JsonObject o = order(r, false);
			if (!"1".equals(o.get("pay_status").getAsString())) {
				throw Api.fail(5, "订单未支付");
			}
			if (o.get("ostatus").getAsInt() != 3) {
				throw Api.fail(0, "订单状态已改变");
			}
			move(o, 5);
			return Api.ok("订单已完成");
		});
		// the companion gives the money back: the order shows as refunding
		Api.on("mars_refund", r -> {
			JsonObject o = order(r, true);
			if (o.get("ostatus").getAsInt() != 3) {
				throw Api.fail(0, "订单状态已改变");
			}
			if (r.str("refund_reason").isEmpty()) {
				throw Api.fail(0, "请填写退款原因");
			}
			o.addProperty("status", "4");
			o.addProperty("refund_status", "1");
			o.addProperty("cancel_reason", r.str("refund_reason"));
			return Api.ok("退款申请已提交");
		});
		// the caller's unused coupons of one category (type)
		Api.on("coupon_enabled_list", r -> {
			JsonArray out = new JsonArray();
			for (JsonElement e : Store.list("coupons")) {
				JsonObject c = e.getAsJsonObject();
				if (c.get("uid").getAsInt() == r.uid() && c.get("coupon_status").getAsInt() == 0
						&& c.get("category").getAsString().equals(r.str("type"))) {
					out.add(c.deepCopy());
				}
			}
			return Api.ok(r.page(out));
		});
		Api.on("alipay_mars", r -> {
			JsonObject o = payable(r);
			JsonObject data = new JsonObject();
			data.addProperty("payinfo", "out_trade_no=" + o.get("order_sn").getAsString() + "&total_fee=" + o.get("netPay").getAsString());
			return Api.ok(data);
		});
		Api.on("wxpay_mars", r -> {
			JsonObject o = payable(r);
			JsonObject data = new JsonObject();
			data.addProperty("appid", "wxqwb");
			data.addProperty("mch_id", "qwb");
			data.addProperty("prepay_id", "wx" + o.get("order_sn").getAsString());
			data.addProperty("nonce_str", String.valueOf(Store.nextId()));
			data.addProperty("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
			data.addProperty("sign", Integer.toHexString(o.get("order_sn").getAsString().hashCode()));
			return Api.ok(data);
		});
		// paid (set by a test) moves an order waiting for payment to under way
		Api.on("pay_mars_query", r -> {
			JsonObject o = order(r, false);
			if (!"1".equals(o.get("pay_status").getAsString())) {
				throw Api.fail(0, "订单未支付");
			}
			settle(o);
			JsonObject data = new JsonObject();
			data.addProperty("payTime", o.get("ctime").getAsString());
			data.addProperty("netPay", o.get("netPay").getAsString());
			data.addProperty("payProductName", "战神订单");
			return Api.ok(data);
		});
	}

	/** The order of order_sn; the caller must be its customer (or, with companion, its companion). */
	private static JsonObject order(Req r, boolean companion) {
		String me = String.valueOf(r.uid());
		JsonObject o = Store.find("marsOrders", "order_sn", r.str("order_sn"));
		if (o == null || !o.get(companion ? "pa_uid" : "uid").getAsString().equals(me)) {
			throw Api.fail(0, "订单不存在");
		}
		return o;
	}

	private static JsonObject payable(Req r) {
		JsonObject o = order(r, false);
		if (o.get("ostatus").getAsInt() != 2) {
			throw Api.fail(0, "订单不是待支付状态");
		}
		return o;
	}

	/** A paid order waiting for payment is under way (the payment notice of the real server). */
	static void settle(JsonObject o) {
		if ("1".equals(o.get("pay_status").getAsString()) && o.get("ostatus").getAsInt() == 2) {
			move(o, 3);
		}
	}

	private static void move(JsonObject o, int ostatus) {
		o.addProperty("ostatus", ostatus);
		o.addProperty("status", String.valueOf(ostatus));
		o.addProperty("isNew", 1);
	}
}
