package qwbserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;

/**
 * Stand-in server (see QwbServer): seat bookings. Order state 1 = booked (new), 2 = confirmed by
 * the bar, 3 = finished, 4 = cancelled.
 */
final class OrderApi {

	private OrderApi() {
	}

	static void register() {
		registerPayment();
		Api.on("book", r -> {
			int uid = r.uid();
			JsonObject bar = Store.find("bars", "id", r.num("bid", 0));
			if (bar == null) {
				throw Api.fail(0, "网吧不存在");
			}
			if (r.num("count", 0) < 1 || r.str("time").isEmpty()) {
				throw Api.fail(0, "请选择座位数和时间");
			}
			JsonObject o = new JsonObject();
			int id = Store.nextId();
			o.addProperty("id", id);
			o.addProperty("uid", uid);
			o.addProperty("c_uid", bar.get("id").getAsString());
			o.addProperty("bid", bar.get("id").getAsInt());
			o.addProperty("name", bar.get("name").getAsString());
			o.addProperty("tel", bar.get("tel").getAsString());
			o.addProperty("payWechat", bar.get("payWechat").getAsString());
			o.addProperty("order_num", "QWB" + id);
			o.addProperty("seat", r.str("count"));
			// the app sends "date HH:mm" and reads date and time apart (OrderAdapter shows date + " " + time)
			o.addProperty("date", r.str("time").split(" ")[0]);
			o.addProperty("time", r.str("time").substring(r.str("time").indexOf(' ') + 1));
			o.addProperty("note", r.str("message"));
			o.addProperty("state", 1);
			o.addProperty("status", 1);
			o.addProperty("expire", 0);
			o.addProperty("isCost", 0);
			o.addProperty("is_comment", "0");
			o.addProperty("payable", "0");
			o.addProperty("subsidy", "0");
			o.addProperty("consumption", "0");
			o.addProperty("refund", "0");
			o.addProperty("netPay", "0");
			o.addProperty("payMethod", "");
			o.addProperty("product", "座位预订");
			o.addProperty("isNew", 1);
			Store.list("orders").add(o);
			JsonObject reply = Api.ok("预订成功");
			reply.add("data", o.deepCopy());
			return reply;
		});
		// newest first; reading the list marks the orders as seen for hasNewOrder
		Api.on("myOrder", r -> {
			JsonArray mine = new JsonArray();
			JsonArray all = Store.list("orders");
			for (int i = all.size() - 1; i >= 0; i--) {
				JsonObject o = all.get(i).getAsJsonObject();
				if (o.get("uid").getAsInt() == r.uid()) {
					mine.add(o.deepCopy());
					o.addProperty("isNew", 0);
				}
			}
			return Api.ok(r.page(mine));
		});
		Api.on("hasNewOrder", r -> {
			JsonObject reply = Api.ok("成功");
			reply.addProperty("orders", count("orders", r.uid()));
			reply.addProperty("mars_orders", count("marsOrders", r.uid()));
			return reply;
		});
		Api.on("cancelOrder", r -> {
			JsonObject o = Store.find("orders", "id", r.num("id", 0));
			if (o == null || o.get("uid").getAsInt() != r.uid()) {
				throw Api.fail(0, "订单不存在");
			}
			int state = o.get("state").getAsInt();
			if (state != 1 && state != 2) {
				throw Api.fail(0, "该订单不能取消");
			}
			o.addProperty("state", 4);
			o.addProperty("status", 4);
			o.addProperty("reason", r.str("reason"));
			JsonObject reply = Api.ok("订单已取消");
			reply.add("data", o.deepCopy());
			return reply;
		});
	}

	/**
	 * Paying a finished seat order's bill by WeChat: payment/trade sets the amount (payable) and
	 * answers the bill, pay answers the WeChat prepay order; the order counts as paid only when a
	 * test sets pay_status "1" (see PayApi). payment/info answers the bill (as an order and as
	 * data) with its payment status (2 paid, 0 not yet, as recharge_list gives it), payment/expire
	 * opens the payment of an order whose pay time ran out again.
	 */
	static void registerPayment() {
		Api.on("payment/trade", r -> {
			JsonObject o = mine(r, r.num("id", 0));
			double payable;
			try {
				payable = Double.parseDouble(r.str("payable"));
			} catch (NumberFormatException e) {
				payable = 0;
			}
			if (o.get("state").getAsInt() != 3 || !"1".equals(o.get("payWechat").getAsString())) {
				throw Api.fail(0, "该订单不能支付");
			}
			if (payable <= 0) {
				throw Api.fail(0, "请输入消费金额");
			}
			double subsidy = Double.parseDouble(o.get("subsidy").getAsString());
			o.addProperty("payable", r.str("payable"));
			o.addProperty("netPay", BigDecimal.valueOf(Math.max(payable - subsidy, 0)).stripTrailingZeros().toPlainString());
			return bill(o);
		});
		Api.on("pay", r -> {
			JsonObject o = mine(r, r.num("order_no", 0));
			if (Double.parseDouble(o.get("payable").getAsString()) <= 0) {
				throw Api.fail(0, "请先确认账单");
			}
			o.addProperty("payMethod", "微信支付");
			String num = o.get("order_num").getAsString();
			JsonObject data = new JsonObject();
			data.addProperty("appid", "wxqwb");
			data.addProperty("mch_id", "qwb");
			data.addProperty("prepay_id", "wx" + num);
			data.addProperty("nonce_str", String.valueOf(Store.nextId()));
			data.addProperty("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
			// The WeChat fields here are fixed or made up: appid and mch_id are constants,
			// prepay_id is built from the order number, and sign is only the hex hash of that
			// number. In WeChat Pay, by contrast, prepay_id comes from its unified order, and sign
			// is computed over the fields with the merchant key.
			data.addProperty("sign", Integer.toHexString(num.hashCode()));
			data.addProperty("prepaidNum", num);
			return Api.ok(data);
		});
		Api.on("payment/info", r -> {
			JsonObject o = mine(r, r.num("id", 0));
			JsonObject reply = bill(o);
			reply.addProperty("status", o.has("pay_status") && "1".equals(o.get("pay_status").getAsString()) ? 2 : 0);
			return reply;
		});
		Api.on("payment/expire", r -> {
			JsonObject o = mine(r, r.num("id", 0));
			if (o.get("expire").getAsInt() != 1) {
				throw Api.fail(0, "订单未过期");
			}
			o.addProperty("expire", 0);
			return Api.ok("已重新开放付款");
		});
	}

	private static JsonObject mine(Req r, int id) {
		JsonObject o = Store.find("orders", "id", id);
		if (o == null || o.get("uid").getAsInt() != r.uid()) {
			throw Api.fail(0, "订单不存在");
		}
		return o;
	}

	/** The order's fields at the top level, and its bill in data. */
	private static JsonObject bill(JsonObject o) {
		JsonObject data = new JsonObject();
		data.addProperty("c_uid", o.get("bid").getAsString());
		data.addProperty("prepaidNum", o.get("order_num").getAsString());
		data.addProperty("cybercafeName", o.get("name").getAsString());
		data.addProperty("payProductName", o.get("product").getAsString());
		data.addProperty("payType", o.get("payMethod").getAsString());
		data.addProperty("payTime", o.get("date").getAsString() + " " + o.get("time").getAsString());
		data.addProperty("payable", o.get("payable").getAsString());
		data.addProperty("subsidy", o.get("subsidy").getAsString());
		data.addProperty("netPay", o.get("netPay").getAsString());
		data.addProperty("consumption", o.get("consumption").getAsString());
		data.addProperty("refund", o.get("refund").getAsString());
		JsonObject reply = o.deepCopy();
		reply.addProperty("resultCode", 100);
		reply.addProperty("msg", "成功");
		reply.add("data", data);
		return reply;
	}

	/** 1 when the user has a new (unseen) order in the list, else 0: the app reads only 1 as "new". */
	static int count(String list, int uid) {
		for (JsonElement e : Store.list(list)) {
			JsonObject o = e.getAsJsonObject();
			if (o.get("uid").getAsInt() == uid && o.has("isNew") && o.get("isNew").getAsInt() == 1) {
				return 1;
			}
		}
		return 0;
	}
}
