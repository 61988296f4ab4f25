package qwbserver;

import com.google.gson.JsonObject;

/**
 * Stand-in server (see QwbServer): the payment state that the app's PollingService asks for after
 * WeChat or Alipay. A seat order counts as paid only when "pay_status" is "1" (set by a test);
 * otherwise the reply is 101 (still open) with the order's details.
 */
final class PayApi {

	private PayApi() {
	}

	static void register() {
		Api.on("pay_query", r -> {
			// pay_type 2 and 3: a recharge (WeChat, Alipay) by its number; 1: a seat order by its id
			JsonObject c = Store.find("recharges", "prepaidNum", r.str("order_sn"));
			if (c != null && c.get("uid").getAsInt() == r.uid()) {
				return RechargeApi.payState(c);
			}
			JsonObject o = Store.find("orders", "order_num", r.str("order_sn"));
			if (o == null) {
				o = Store.find("orders", "id", r.str("order_sn"));
			}
			if (o == null || o.get("uid").getAsInt() != r.uid()) {
				throw Api.fail(0, "订单不存在");
			}
			JsonObject data = new JsonObject();
			data.addProperty("c_uid", o.get("c_uid").getAsString());
			data.addProperty("prepaidNum", o.get("order_num").getAsString());
			data.addProperty("cybercafeName", o.get("name").getAsString());
			data.addProperty("payProductName", o.get("product").getAsString());
			data.addProperty("payType", o.get("payMethod").getAsString());
			data.addProperty("payable", o.get("payable").getAsString());
			data.addProperty("subsidy", o.get("subsidy").getAsString());
			data.addProperty("netPay", o.get("netPay").getAsString());
			data.addProperty("consumption", o.get("consumption").getAsString());
			boolean paid = o.has("pay_status") && "1".equals(o.get("pay_status").getAsString());
			JsonObject reply = Api.ok(data);
			if (!paid) {
				reply.addProperty("resultCode", 101);
				reply.addProperty("msg", "等待支付结果");
			}
			return reply;
		});
	}
}
