package qwbserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Stand-in server (see QwbServer): recharging a net bar's card by Alipay or WeChat, and the
 * records of recharges and seat payments. A recharge starts unpaid (status 0, pay_status "0");
 * only a test may set pay_status "1", which pay_query then turns into status 2 (paid), using up
 * the coupon. The reply's top-level "orderID" is the recharge's number (prepaidNum).
 */
final class RechargeApi {

	private RechargeApi() {
	}

	static void register() {
		Api.on("alipay_recharge", r -> {
			JsonObject c = recharge(r, "支付宝");
			JsonObject data = new JsonObject();
			// Here payinfo holds only the recharge number and amount, unlike an Alipay app-payment
			// order string, which also carries the app id and order details and is signed by the
			// merchant.
			data.addProperty("payinfo", "out_trade_no=" + c.get("prepaidNum").getAsString() + "&total_fee=" + c.get("netPay").getAsString());
			return reply(c, data);
		});
		Api.on("wxpay_recharge", r -> {
			JsonObject c = recharge(r, "微信支付");
			String num = c.get("prepaidNum").getAsString();
			JsonObject data = new JsonObject();
			data.addProperty("appid", "wxqwb");
			data.addProperty("mch_id", "qwb");
			data.addProperty("prepay_id", "wx" + num);
			data.addProperty("nonce_str", String.valueOf(Store.nextId()));
			data.addProperty("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
			// As in OrderApi's pay handler, prepay_id is built from the recharge number rather
			// than taken from WeChat's unified order, and sign is the hex hash of that number, not
			// a WeChat Pay signature computed with the merchant key.
			data.addProperty("sign", Integer.toHexString(num.hashCode()));
			data.addProperty("prepaidNum", num);
			return reply(c, data);
		});
		// type "payment": the paid seat orders as records; otherwise the recharges. Newest first.
		Api.on("recharge_list", r -> {
			int uid = r.uid();
			JsonArray out = new JsonArray();
			boolean payments = "payment".equals(r.str("type"));
			JsonArray all = Store.list(payments ? "orders" : "recharges");
			for (int i = all.size() - 1; i >= 0; i--) {
				JsonObject o = all.get(i).getAsJsonObject();
				if (o.get("uid").getAsInt() != uid) {
					continue;
				}
				if (!payments) {
					out.add(o.deepCopy());
				} else if (o.has("pay_status") && "1".equals(o.get("pay_status").getAsString())) {
					out.add(paymentRecord(o));
				}
			}
			return Api.ok(r.page(out));
		});
		// the record's fields at the top level of the reply
		Api.on("recharge_detail", r -> {
			JsonObject c = Store.find("recharges", "id", r.num("id", 0));
			if (c == null || c.get("uid").getAsInt() != r.uid()) {
				throw Api.fail(0, "充值记录不存在");
			}
			JsonObject reply = c.deepCopy();
			reply.addProperty("resultCode", 100);
			reply.addProperty("msg", "成功");
			return reply;
		});
	}

	/** A new unpaid recharge of the logged-in user at bar c_uid for netPay, with couponId if given. */
	private static JsonObject recharge(Req r, String payType) {
		int uid = r.uid();
		JsonObject bar = Store.find("bars", "id", r.num("c_uid", 0));
		if (bar == null) {
			throw Api.fail(0, "网吧不存在");
		}
		double netPay;
		try {
			netPay = Double.parseDouble(r.str("netPay"));
		} catch (NumberFormatException e) {
			netPay = 0;
		}
		if (netPay <= 0) {
			throw Api.fail(0, "充值金额不正确");
		}
		double couponFee = 0;
		String serial = null;
		if (!r.str("couponId").isEmpty()) {
			JsonObject coupon = Store.find("coupons", "id", r.str("couponId"));
			if (coupon == null || coupon.get("uid").getAsInt() != uid || coupon.get("coupon_status").getAsInt() != 0) {
				throw Api.fail(0, "优惠券不可用");
			}
			couponFee = Double.parseDouble(coupon.get("couponAmount").getAsString());
			serial = coupon.get("serial").getAsString();
		}
		int id = Store.nextId();
		JsonObject c = new JsonObject();
		c.addProperty("id", id);
		c.addProperty("uid", uid);
		c.addProperty("c_uid", bar.get("id").getAsString());
		c.addProperty("cybercafe_name", bar.get("name").getAsString());
		c.addProperty("cybercafe_address", bar.get("address").getAsString());
		c.addProperty("prepaidNum", "CZ" + id);
		c.addProperty("time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
		c.addProperty("product", r.str("rechargeDesc"));
		c.addProperty("recharge_desc", r.str("rechargeDesc"));
		c.addProperty("payType", payType);
		c.addProperty("amount", netPay + couponFee);
		c.addProperty("coupon_value", couponFee);
		c.addProperty("netPay", netPay);
		c.addProperty("couponId", r.str("couponId"));
		if (serial != null) {
			c.addProperty("serial", serial);
		}
		c.addProperty("status", 0);
		c.addProperty("pay_status", "0");
		c.addProperty("type", "recharge");
		c.addProperty("is_comment", "0");
		Store.list("recharges").add(c);
		return c;
	}

	private static JsonObject reply(JsonObject recharge, JsonElement data) {
		JsonObject reply = Api.ok(data);
		reply.addProperty("orderID", recharge.get("prepaidNum").getAsString());
		return reply;
	}

	/** A paid seat order as a payment record (Recharge fields). */
	private static JsonObject paymentRecord(JsonObject o) {
		JsonObject p = new JsonObject();
		p.addProperty("id", o.get("id").getAsInt());
		p.addProperty("status", 2);
		p.addProperty("type", "payment");
		p.addProperty("c_uid", o.get("bid").getAsString());
		p.addProperty("cybercafe_name", o.get("name").getAsString());
		p.addProperty("prepaidNum", o.get("order_num").getAsString());
		p.addProperty("time", o.get("date").getAsString() + " " + o.get("time").getAsString());
		p.addProperty("product", o.get("product").getAsString());
		p.addProperty("payType", o.get("payMethod").getAsString());
		p.addProperty("amount", Double.parseDouble(o.get("payable").getAsString()));
		p.addProperty("coupon_value", Double.parseDouble(o.get("subsidy").getAsString()));
		p.addProperty("netPay", Double.parseDouble(o.get("netPay").getAsString()));
		p.addProperty("is_comment", o.get("is_comment").getAsString());
		return p;
	}

	/** pay_query for a recharge: paid (set by a test) makes it status 2 and uses up its coupon. */
	static JsonObject payState(JsonObject c) {
		boolean paid = "1".equals(c.get("pay_status").getAsString());
		if (paid && c.get("status").getAsInt() == 0) {
			c.addProperty("status", 2);
			JsonObject coupon = Store.find("coupons", "id", c.get("couponId").getAsString());
			if (coupon != null) {
				coupon.addProperty("coupon_status", 1);
			}
		}
		JsonObject data = new JsonObject();
		data.addProperty("c_uid", c.get("c_uid").getAsString());
		data.addProperty("prepaidNum", c.get("prepaidNum").getAsString());
		data.addProperty("payTime", c.get("time").getAsString());
		data.addProperty("payType", c.get("payType").getAsString());
		data.addProperty("payProductName", c.get("product").getAsString());
		data.addProperty("cybercafeName", c.get("cybercafe_name").getAsString());
		data.addProperty("couponSerialId", c.has("serial") ? c.get("serial").getAsString() : "");
		data.addProperty("rechargeAmount", c.get("amount").getAsString());
		data.addProperty("couponFee", c.get("coupon_value").getAsString());
		data.addProperty("netPay", c.get("netPay").getAsString());
		JsonObject reply = Api.ok(data);
		if (!paid) {
			reply.addProperty("resultCode", 101);
			reply.addProperty("msg", "等待支付结果");
		}
		return reply;
	}
}
