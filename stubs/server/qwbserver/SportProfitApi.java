package qwbserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;

/**
 * Stand-in server (see QwbServer): the promotion side's earnings and payout cards (Income),
 * certification as promoter, company or net bar (Infoauth) and a merchant's promoters (promoter).
 * These replies carry "code" (0 = done) and "msg", as the sport screens read them.
 *
 * A user's promotion state is the object "sport" on the user (made on first use): role (0 none,
 * 1 promoter, 2 company, 3 net bar, 4 promoter + company, 5 promoter + net bar), rz_status (0 none,
 * 1 submitted, 2 certified, 3 refused), type and status of the payout form, mymoney, and the bound
 * cards (perbankinfo / credit_card_* for a person, combankinfo / bank_card_* for a company).
 * Earnings ("incomes") belong to a uid; paid = "1" once paid out. Promoters ("promoters") belong to
 * the merchant's uid.
 */
final class SportProfitApi {

	private SportProfitApi() {
	}

	static void register() {
		Api.on("Income/home", r -> data(sport(r.user()).deepCopy()));
		Api.on("Income/getIncomeList", r -> {
			String paid = "2".equals(r.str("type")) ? "1" : "0";
			JsonArray out = new JsonArray();
			for (JsonElement e : Store.list("incomes")) {
				JsonObject o = e.getAsJsonObject();
				if (o.get("uid").getAsInt() == r.uid() && paid.equals(o.get("paid").getAsString())) {
					out.add(o.deepCopy());
				}
			}
			return data(out);
		});
		Api.on("Income/getIncomeDetail", r -> {
			JsonObject o = Store.find("incomes", "id", r.str("id"));
			if (o == null || o.get("uid").getAsInt() != r.uid()) {
				return reply(2, "收益单不存在");
			}
			return data(o.deepCopy());
		});
		Api.on("Income/setBankInfo", SportProfitApi::setBankInfo);
		Api.on("Infoauth/home", r -> data(sport(r.user()).deepCopy()));
		Api.on("Infoauth/setPerson", r -> certify(r, 1, "name", "idcard", "tel", "picfront", "picback"));
		Api.on("Infoauth/setCompany", r -> certify(r, 2, "company", "license", "tel", "name", "img"));
		Api.on("Infoauth/setBar", r -> certify(r, 3, "cid", "barname", "barchartered", "ownerName", "ownerTel", "businessLicense"));
		Api.on("promoter/manage", r -> {
			JsonObject s = sport(r.user());
			JsonArray out = new JsonArray();
			for (JsonElement e : Store.list("promoters")) {
				if (e.getAsJsonObject().get("uid").getAsInt() == r.uid()) {
					out.add(e.deepCopy());
				}
			}
			JsonObject o = data(out);
			o.addProperty("mode", merchant(s) ? 1 : 0);
			return o;
		});
		Api.on("promoter/edit", SportProfitApi::editPromoter);
	}

	static JsonObject reply(int code, String msg) {
		JsonObject o = new JsonObject();
		o.addProperty("code", code);
		o.addProperty("msg", msg);
		return o;
	}

	private static JsonObject data(JsonElement data) {
		JsonObject o = reply(0, "成功");
		o.add("data", data);
		return o;
	}

	/** The user's promotion state, made with nothing certified and nothing earned. */
	static JsonObject sport(JsonObject user) {
		if (!user.has("sport")) {
			JsonObject s = new JsonObject();
			s.addProperty("role", "0");
			s.addProperty("rz_status", "0");
			s.addProperty("type", "4");
			s.addProperty("status", "0");
			s.addProperty("mymoney", "0.00");
			s.addProperty("perbankinfo", "0");
			s.addProperty("combankinfo", "0");
			user.add("sport", s);
		}
		return user.getAsJsonObject("sport");
	}

	/** A certified company or net bar (roles 2 to 5) may add promoters. */
	private static boolean merchant(JsonObject s) {
		return s.get("role").getAsInt() >= 2 && s.get("rz_status").getAsInt() == 2;
	}

	/** type 1 binds the person's card, type 2 the company's account; all three fields are needed. */
	private static JsonObject setBankInfo(Req r) {
		JsonObject s = sport(r.user());
		String user = r.str("bankuser"), name = r.str("bankname"), card = r.str("bankcard");
		if (user.isEmpty() || name.isEmpty() || card.isEmpty()) {
			return reply(2, "请填写完整的银行卡信息");
		}
		String prefix = "2".equals(r.str("type")) ? "bank_card" : "credit_card";
		s.addProperty(prefix + "_user", user);
		s.addProperty(prefix + "_name", name);
		s.addProperty(prefix, card);
		s.addProperty("2".equals(r.str("type")) ? "combankinfo" : "perbankinfo", "1");
		return reply(0, "绑定成功");
	}

	/**
	 * Certification as promoter (1), company (2) or net bar (3): the given fields are needed and the
	 * whole form is kept (as "auth"); one under review or a certified merchant can not apply again.
	 * A promoter who applies as a merchant becomes role 4 or 5.
	 */
	private static JsonObject certify(Req r, int role, String... fields) {
		JsonObject s = sport(r.user());
		for (String f : fields) {
			if (r.str(f).isEmpty()) {
				return reply(2, "请填写完整的认证信息");
			}
		}
		int old = s.get("role").getAsInt();
		int status = s.get("rz_status").getAsInt();
		if (status == 1 || (status == 2 && (old >= 2 || role == 1))) {
			return reply(3, status == 1 ? "认证审核中" : "已认证");
		}
		JsonObject form = new JsonObject();
		for (Map.Entry<String, String> e : r.params.entrySet()) {
			if (!e.getKey().equals("ac") && !e.getKey().equals("operate") && !e.getKey().equals("token")) {
				form.addProperty(e.getKey(), e.getValue());
			}
		}
		s.add("auth", form);
		s.addProperty("role", String.valueOf(old == 1 && status == 2 && role > 1 ? role + 2 : role));
		s.addProperty("rz_status", "1");
		return reply(0, "提交成功，请等待审核");
	}

	/** act 1 adds a promoter to the merchant, act 2 changes the merchant's promoter id. */
	private static JsonObject editPromoter(Req r) {
		JsonObject s = sport(r.user());
		if (!merchant(s)) {
			return reply(2, "认证商家后才能添加推广者");
		}
		for (String f : new String[]{"name", "card", "tel", "idface", "idback"}) {
			if (r.str(f).isEmpty()) {
				return reply(2, "请填写完整的推广者信息");
			}
		}
		JsonObject p;
		if ("2".equals(r.str("act"))) {
			p = Store.find("promoters", "id", r.str("id"));
			if (p == null || p.get("uid").getAsInt() != r.uid()) {
				return reply(2, "推广者不存在");
			}
		} else {
			p = new JsonObject();
			p.addProperty("id", String.valueOf(Store.nextId()));
			p.addProperty("uid", r.uid());
			p.addProperty("status", "0");
			Store.list("promoters").add(p);
		}
		p.addProperty("name", r.str("name"));
		p.addProperty("card", r.str("card"));
		p.addProperty("tel", r.str("tel"));
		p.addProperty("QQ", r.str("qq"));
		p.addProperty("idface", r.str("idface"));
		p.addProperty("idback", r.str("idback"));
		return reply(0, "保存成功");
	}
}
