package qwbserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.UUID;

/**
 * Stand-in server (see QwbServer): login, registration, SMS codes, passwords, phone, profile, logout.
 * The SMS code "sent" is the system property qwb.smsCode (default 123456).
 */
final class AccountApi {

	private AccountApi() {
	}

	static void register() {
		Api.on("login", AccountApi::login);
		Api.on("thirdLogin", AccountApi::thirdLogin);
		Api.on("register", AccountApi::register);
		// type: register, bind or findpwd
		Api.on("sendCode", AccountApi::sendCode);
		Api.on("findPassword", AccountApi::findPassword);
		Api.on("bindPhone", AccountApi::bindPhone);
		Api.on("newUserCoupon", AccountApi::newUserCoupon);
		Api.on("changePassword", r -> {
			JsonObject u = r.user();
			if (!u.get("password").getAsString().equals(r.str("password"))) {
				throw Api.fail(2, "原密码错误");
			}
			if (r.str("password_1").isEmpty() || !r.str("password_1").equals(r.str("password_2"))) {
				throw Api.fail(3, "两次密码不一致");
			}
			u.addProperty("password", r.str("password_1"));
			return Api.ok("密码修改成功");
		});
		Api.on("changePhoneNumber/get_verify", r -> {
			String tel = r.any("newTel", "oldTel");
			if (!r.str("newTel").isEmpty() && Store.find("users", "username", tel) != null) {
				throw Api.fail(3, "该手机号已注册");
			}
			Store.codes.put(tel, smsCode());
			return Api.ok("验证码已发送");
		});
		Api.on("changePhoneNumber/change_phone", r -> {
			JsonObject u = r.user();
			if (!u.get("username").getAsString().equals(r.str("oldTel"))) {
				throw Api.fail(2, "原手机号不正确");
			}
			checkCode(r.str("oldTel"), r.str("oldCode"));
			checkCode(r.str("newTel"), r.str("newCode"));
			u.addProperty("username", r.str("newTel"));
			return Api.ok("手机号修改成功");
		});
		Api.on("logout", r -> {
			r.user();
			Store.sessions.remove(r.str("token"));
			return Api.ok("已退出登录");
		});
		Api.on("user_info", r -> userReply(r.user(), "成功", null));
		setter("setNickname", "nickname");
		setter("setIdCard", "idCard");
		setter("setSex", "sex");
		setter("setBirth", "birth");
	}

	private static void setter(String operate, String field) {
		Api.on("user_info/" + operate, r -> {
			JsonObject u = r.user();
			String v = r.any(field, "value", "content");
			if (v.isEmpty()) {
				throw Api.fail(0, field + " 不能为空");
			}
			u.addProperty(field, v);
			return userReply(u, "保存成功", null);
		});
	}

	static String smsCode() {
		return System.getProperty("qwb.smsCode", "123456");
	}

	private static String phone(Req r) {
		return r.str("username");
	}

	private static void checkCode(String phone, String code) {
		if (code.isEmpty() || !code.equals(Store.codes.get(phone))) {
			throw Api.fail(5, "验证码错误");
		}
	}

	/** Reply with the user's fields at the top level (the app parses UserInfo from it) and as data. */
	static JsonObject userReply(JsonObject u, String msg, String token) {
		JsonObject o = Api.ok(msg);
		JsonObject pub = u.deepCopy();
		pub.remove("password");
		pub.remove("openid");
		if (token != null) {
			pub.addProperty("token", token);
		}
		for (String k : pub.keySet()) {
			o.add(k, pub.get(k));
		}
		o.add("data", pub);
		return o;
	}

	private static JsonObject session(JsonObject u, String msg) {
		String token = UUID.randomUUID().toString().replace("-", "");
		Store.sessions.put(token, u.get("uid").getAsInt());
		return userReply(u, msg, token);
	}

	private static JsonObject login(Req r) {
		JsonObject u = Store.find("users", "username", phone(r));
		if (u == null) {
			throw Api.fail(4, "用户不存在");
		}
		if (!u.get("password").getAsString().equals(r.str("password"))) {
			throw Api.fail(2, "密码错误");
		}
		return session(u, "登录成功");
	}

	/** Code 200 tells the app that this QQ/WeChat account has no user yet. */
	private static JsonObject thirdLogin(Req r) {
		String openid = r.str("openid");
		JsonObject u = openid.isEmpty() ? null : Store.find("users", "openid", openid);
		if (u == null) {
			throw Api.fail(200, "新用户，请完善资料");
		}
		return session(u, "登录成功");
	}

	/** Phone users need the SMS code; a QQ/WeChat user (openid) may come without phone and code. */
	private static JsonObject register(Req r) {
		String phone = phone(r);
		String openid = r.str("openid");
		if (openid.isEmpty() || !phone.isEmpty()) {
			if (phone.isEmpty()) {
				throw Api.fail(0, "请输入手机号");
			}
			if (Store.find("users", "username", phone) != null) {
				throw Api.fail(3, "该手机号已注册");
			}
			checkCode(phone, r.str("code"));
			if (r.str("password").length() < 6) {
				throw Api.fail(6, "密码至少6位");
			}
		}
		JsonObject u = new JsonObject();
		u.addProperty("uid", Store.nextId());
		u.addProperty("username", phone);
		u.addProperty("password", r.str("password"));
		u.addProperty("openid", openid);
		u.addProperty("nickname", r.str("nickname").isEmpty() ? "用户" + phone : r.str("nickname"));
		u.addProperty("sex", r.str("sex").isEmpty() ? "3" : r.str("sex"));
		u.addProperty("birth", r.str("birth"));
		u.addProperty("idCard", "");
		u.addProperty("isMars", "0");
		u.addProperty("isNewUser", 1);
		String head = r.str("head_image_url");
		u.addProperty("head_image_url", head.isEmpty() ? "/img/head_default.png" : head);
		u.addProperty("head_image_url_s", u.get("head_image_url").getAsString());
		u.addProperty("head_image_url_three", u.get("head_image_url").getAsString());
		u.add("tag", new JsonArray());
		u.addProperty("city", r.str("city"));
		u.addProperty("invite_code", "QWB" + u.get("uid").getAsInt());
		u.addProperty("invited_by", r.str("invite_code"));
		Store.list("users").add(u);
		Store.codes.remove(phone);
		return session(u, "注册成功");
	}

	/** type findpwd: the phone must have an account; register: it must not; bind: either. */
	private static JsonObject sendCode(Req r) {
		String phone = phone(r);
		if (!phone.matches("1\\d{10}")) {
			throw Api.fail(0, "手机号格式不正确");
		}
		String type = r.str("type");
		boolean find = type.equals("findpwd");
		boolean exists = Store.find("users", "username", phone) != null;
		if (find && !exists) {
			throw Api.fail(4, "用户不存在");
		}
		if (type.equals("register") && exists) {
			throw Api.fail(3, "该手机号已注册");
		}
		Store.codes.put(phone, smsCode());
		return Api.ok("验证码已发送");
	}

	private static JsonObject findPassword(Req r) {
		String phone = phone(r);
		JsonObject u = Store.find("users", "username", phone);
		if (u == null) {
			throw Api.fail(4, "用户不存在");
		}
		checkCode(phone, r.str("code"));
		String pwd = r.str("password");
		if (pwd.length() < 6) {
			throw Api.fail(6, "密码至少6位");
		}
		u.addProperty("password", pwd);
		Store.codes.remove(phone);
		return Api.ok("密码已重置");
	}

	private static JsonObject bindPhone(Req r) {
		JsonObject u = r.user();
		String phone = phone(r);
		JsonObject other = Store.find("users", "username", phone);
		if (other != null && other != u) {
			throw Api.fail(3, "该手机号已注册");
		}
		checkCode(phone, r.str("code"));
		u.addProperty("username", phone);
		return userReply(u, "绑定成功", r.str("token"));
	}

	/** A new user with a bound phone gets the new-user coupon once. */
	private static JsonObject newUserCoupon(Req r) {
		JsonObject u = r.user();
		if (u.get("isNewUser").getAsInt() != 1 || u.get("username").getAsString().isEmpty()) {
			throw Api.fail(2, "仅限绑定手机的新用户");
		}
		String serial = "N" + u.get("uid").getAsInt();
		if (Store.find("coupons", "serial", serial) != null) {
			throw Api.fail(3, "新用户红包已领取");
		}
		JsonObject c = new JsonObject();
		c.addProperty("id", String.valueOf(Store.nextId()));
		c.addProperty("uid", u.get("uid").getAsInt());
		c.addProperty("couponAmount", "10");
		c.addProperty("category", "1");
		c.addProperty("serial", serial);
		c.addProperty("valid_date", "2026-12-31");
		c.addProperty("coupon_status", 0);
		c.addProperty("useMsg", "新用户红包");
		c.addProperty("whLicense", "");
		c.addProperty("instructions", "网咖充值抵扣");
		Store.list("coupons").add(c);
		return Api.ok("新用户红包已发放");
	}
}
