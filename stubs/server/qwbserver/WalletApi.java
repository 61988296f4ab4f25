package qwbserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;

/**
 * Stand-in server (see QwbServer): the wallet (balance, balance records, withdrawals), real-name
 * verification, coupons, points (credit) and point tasks with invitations.
 *
 * A user's wallet lives on the user: balance, auth_status (0 none, 1 pending, 2 failed, 3
 * verified), rz_name, wallet_status ("1" = frozen, freeze_reason) and credit. Balance records
 * ("balances") have type 1 (income from a companion order) or 2 (withdrawal; status 2 = under
 * review, 0 = approved, 1 = paid out). The points mall is a web page whose address is the server
 * setting qwb.mall.url (default: this server's /mall page).
 */
final class WalletApi {

	private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm");

	private WalletApi() {
	}

	static void register() {
		Api.on("user_info/wallet", r -> wallet(r.user()));
		Api.on("mars_order/balance", r -> wallet(r.user()));
		Api.on("mars_order/balance_list", r -> Api.ok(r.page(mine(r, "balances"))));
		Api.on("mars_order/balance_info", r -> {
			JsonObject b = Store.find("balances", "id", r.str("id"));
			if (b == null || b.get("uid").getAsInt() != r.uid()) {
				throw Api.fail(0, "记录不存在");
			}
			return Api.ok(b.deepCopy());
		});
		Api.on("mars_order/withdraw", WalletApi::withdraw);
		Api.on("my_mars/realname_auth", WalletApi::realName);
		registerCoupons();
		registerCredit();
	}

	private static String get(JsonObject u, String field, String def) {
		return u.has(field) ? u.get(field).getAsString() : def;
	}

	/** The wallet's fields at the top level of the reply. */
	private static JsonObject wallet(JsonObject u) {
		int uid = u.get("uid").getAsInt();
		int coupons = 0;
		for (JsonElement e : Store.list("coupons")) {
			JsonObject c = e.getAsJsonObject();
			if (c.get("uid").getAsInt() == uid && c.get("coupon_status").getAsInt() == 0) {
				coupons++;
			}
		}
		JsonObject o = Api.ok("成功");
		o.addProperty("balance", get(u, "balance", "0"));
		o.addProperty("couponCount", String.valueOf(coupons));
		o.addProperty("credit", get(u, "credit", "0"));
		o.addProperty("mars_role", "1".equals(get(u, "isMars", "0")) ? 1 : 0);
		o.addProperty("auth_status", get(u, "auth_status", "0"));
		o.addProperty("rz_name", get(u, "rz_name", ""));
		o.addProperty("status", get(u, "wallet_status", "0"));
		o.addProperty("desc", get(u, "freeze_reason", ""));
		return o;
	}

	/** The caller's rows of a list, newest first. */
	private static JsonArray mine(Req r, String list) {
		int uid = r.uid();
		JsonArray out = new JsonArray();
		JsonArray all = Store.list(list);
		for (int i = all.size() - 1; i >= 0; i--) {
			JsonObject o = all.get(i).getAsJsonObject();
			if (o.get("uid").getAsInt() == uid) {
				out.add(o.deepCopy());
			}
		}
		return out;
	}

	/** Withdraws amount (draw_type 1 Alipay, 2 WeChat, 3 bank card) to the account given. */
	private static JsonObject withdraw(Req r) {
		JsonObject u = r.user();
		double amount = r.num("amount", 0.0);
		double balance = Double.parseDouble(get(u, "balance", "0"));
		if (!"3".equals(get(u, "auth_status", "0"))) {
			throw Api.fail(0, "请先完成实名认证");
		}
		if ("1".equals(get(u, "wallet_status", "0"))) {
			throw Api.fail(0, "余额已冻结");
		}
		if (r.str("account").isEmpty() || ("3".equals(r.str("draw_type")) && r.str("bankname").isEmpty())) {
			throw Api.fail(0, "请填写收款账户");
		}
		if (amount <= 0) {
			throw Api.fail(0, "请输入提现金额");
		}
		if (amount > balance) {
			throw Api.fail(0, "提现金额超过余额");
		}
		u.addProperty("balance", String.format("%.2f", balance - amount));
		LocalDateTime now = LocalDateTime.now();
		JsonObject b = new JsonObject();
		b.addProperty("id", String.valueOf(Store.nextId()));
		b.addProperty("uid", u.get("uid").getAsInt());
		b.addProperty("type", "2");
		b.addProperty("tradeType", "提现");
		b.addProperty("draw_type", r.str("draw_type"));
		b.addProperty("bankname", r.str("bankname"));
		b.addProperty("bankCardNumber", r.str("account"));
		b.addProperty("amount", String.format("%.2f", amount));
		b.addProperty("status", "2");
		b.addProperty("desc", "提现审核中");
		b.addProperty("tel", "4000000000");
		b.addProperty("date", now.toLocalDate().toString());
		b.addProperty("week_day", now.getDayOfWeek().toString());
		b.addProperty("applyDate", now.format(TIME));
		b.addProperty("checkTime", "");
		b.addProperty("clearTime", "");
		Store.list("balances").add(b);
		return Api.ok("提现申请已提交");
	}

	/** A mainland ID card number: 17 digits and a check character (ISO 7064 mod 11-2), or an old 15-digit one. */
	static boolean idCardValid(String id) {
		if (id.matches("\\d{15}")) {
			return true;
		}
		if (!id.matches("\\d{17}[0-9Xx]")) {
			return false;
		}
		int[] w = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
		int sum = 0;
		for (int i = 0; i < 17; i++) {
			sum += (id.charAt(i) - '0') * w[i];
		}
		return "10X98765432".charAt(sum % 11) == Character.toUpperCase(id.charAt(17));
	}

	private static JsonObject realName(Req r) {
		JsonObject u = r.user();
		String state = get(u, "auth_status", "0");
		if ("1".equals(state) || "3".equals(state)) {
			throw Api.fail(0, "1".equals(state) ? "实名认证审核中" : "已完成实名认证");
		}
		if (r.str("rz_name").isEmpty() || !idCardValid(r.str("rz_idCard"))) {
			throw Api.fail(0, "姓名或身份证号不正确");
		}
		u.addProperty("rz_name", r.str("rz_name"));
		u.addProperty("idCard", r.str("rz_idCard"));
		u.addProperty("auth_status", "1");
		return Api.ok("提交成功，请等待审核");
	}

	/** coupon_list: the caller's coupons (couponType 0 = all, else one category); coupon_detail: one. */
	private static void registerCoupons() {
		Api.on("coupon_list", r -> {
			JsonArray out = new JsonArray();
			String type = r.str("couponType");
			for (JsonElement e : mine(r, "coupons")) {
				JsonObject c = e.getAsJsonObject();
				if (type.isEmpty() || "0".equals(type) || type.equals(c.get("category").getAsString())) {
					out.add(c);
				}
			}
			return Api.ok(r.page(out));
		});
		Api.on("coupon_detail", r -> {
			JsonObject c = Store.find("coupons", "id", r.any("coupon_id", "id"));
			if (c == null || c.get("uid").getAsInt() != r.uid()) {
				throw Api.fail(0, "优惠券不存在");
			}
			return Api.ok(c.deepCopy());
		});
	}

	/**
	 * user_info/integration: the caller's point records and total (myIntegration);
	 * user_info/duiba: the mall address for the caller; credittask/list: the point tasks (list);
	 * credittask/mycode: the caller's invite code and invite page; credittask/myInvitelist: the users
	 * the caller invited (these two answer with status/error, as the invite page reads them).
	 */
	private static void registerCredit() {
		Api.on("user_info/integration", r -> {
			JsonObject o = Api.ok(r.page(mine(r, "credits")));
			o.addProperty("myIntegration", Integer.parseInt(get(r.user(), "credit", "0")));
			return o;
		});
		Api.on("user_info/duiba", r -> {
			JsonObject o = Api.ok("成功");
			o.addProperty("url", System.getProperty("qwb.mall.url", r.base + "/mall") + "?uid=" + r.uid()
					+ "&credits=" + get(r.user(), "credit", "0"));
			return o;
		});
		Api.on("credittask/list", r -> {
			r.user();
			JsonObject o = Api.ok("成功");
			o.add("list", Store.list("creditTasks").deepCopy());
			return o;
		});
		Api.on("credittask/mycode", r -> {
			JsonObject u = r.user();
			JsonObject data = new JsonObject();
			data.addProperty("mycode", get(u, "invite_code", ""));
			data.addProperty("url", r.base + "/invite?code=" + get(u, "invite_code", ""));
			data.addProperty("title", "邀请好友");
			data.addProperty("sub_title", "邀请码 " + get(u, "invite_code", "") + "，已邀请 " + mine(r, "invites").size() + " 人");
			data.addProperty("pic", r.base + "/invite.png");
			return task(data);
		});
		Api.on("credittask/myInvitelist", r -> {
			JsonObject data = new JsonObject();
			data.add("data", r.page(mine(r, "invites")));
			return task(data);
		});
	}

	/** The credittask replies that the invite page reads: status 1 and error 0 on success, around data. */
	private static JsonObject task(JsonObject data) {
		JsonObject o = new JsonObject();
		o.addProperty("status", 1);
		o.addProperty("error", 0);
		o.add("data", data);
		return o;
	}
}
