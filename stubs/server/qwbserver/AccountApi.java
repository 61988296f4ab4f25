package qwbserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.UUID;

/**
 * Stand-in server (see QwbServer): login, registration, SMS codes, passwords, phone, profile, logout.
 * The SMS code "sent" is the system property qwb.smsCode (default 123456).
 */
final class AccountApi {

	private AccountApi() {
	}

	private static void on(Api.Handler h, String... acs) {
		for (String ac : acs) {
			Api.on(ac, h);
		}
	}

	static void register() {
		on(AccountApi::login, "login", "userLogin", "user_login");
		on(AccountApi::thirdLogin, "thirdLogin", "third_login", "thirdlogin", "thirdPartyLogin");
		on(AccountApi::register, "register", "userRegister", "thirdRegister", "thirdregister", "third_register");
		on(r -> sendCode(r, null), "sendCode", "send_code", "getCode", "get_code", "sendVerifyCode", "getVerifyCode", "verify_code", "sms");
		on(r -> sendCode(r, true), "findPwdCode", "findpwd_code", "find_pwd_code", "getFindPwdCode");
		on(AccountApi::findPassword, "findPassword", "find_password", "findPwd", "findpwd", "resetPassword", "forgetPassword");
		on(AccountApi::bindPhone, "bindPhone", "bind_phone", "bindTel");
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
		// tag is a JSON array of {name, isSelected, type}
		Api.on("user_info/myTag", r -> {
			JsonObject u = r.user();
			if (!r.str("tag").isEmpty()) {
				u.add("tag", JsonParser.parseString(r.str("tag")));
			}
			return userReply(u, "成功", null);
		});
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
		return r.any("username", "phone", "mobile", "tel", "cellphone");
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
		if (!u.get("password").getAsString().equals(r.any("password", "pwd", "passwd"))) {
			throw Api.fail(2, "密码错误");
		}
		return session(u, "登录成功");
	}

	/** Code 200 tells the app that this QQ/WeChat account has no user yet. */
	private static JsonObject thirdLogin(Req r) {
		String openid = r.any("openid", "open_id", "third_id", "userId");
		JsonObject u = openid.isEmpty() ? null : Store.find("users", "openid", openid);
		if (u == null) {
			throw Api.fail(200, "新用户，请完善资料");
		}
		return session(u, "登录成功");
	}

	/** Phone users need the SMS code; a QQ/WeChat user (openid) may come without phone and code. */
	private static JsonObject register(Req r) {
		String phone = phone(r);
		String openid = r.any("openid", "open_id", "third_id", "userId");
		if (openid.isEmpty() || !phone.isEmpty()) {
			if (phone.isEmpty()) {
				throw Api.fail(0, "请输入手机号");
			}
			if (Store.find("users", "username", phone) != null) {
				throw Api.fail(3, "该手机号已注册");
			}
			checkCode(phone, r.any("code", "verify_code", "verifyCode", "smscode"));
			if (r.any("password", "pwd").length() < 6) {
				throw Api.fail(6, "密码至少6位");
			}
		}
		JsonObject u = new JsonObject();
		u.addProperty("uid", Store.nextId());
		u.addProperty("username", phone);
		u.addProperty("password", r.any("password", "pwd"));
		u.addProperty("openid", openid);
		u.addProperty("nickname", r.any("nickname", "nick").isEmpty() ? "用户" + phone : r.any("nickname", "nick"));
		u.addProperty("sex", r.any("sex").isEmpty() ? "3" : r.str("sex"));
		u.addProperty("birth", r.str("birth"));
		u.addProperty("idCard", "");
		u.addProperty("isMars", "0");
		u.addProperty("isNewUser", 1);
		String head = r.any("head_image_url", "headimg", "avatar");
		u.addProperty("head_image_url", head.isEmpty() ? "/img/head_default.png" : head);
		u.addProperty("head_image_url_s", u.get("head_image_url").getAsString());
		u.addProperty("head_image_url_three", u.get("head_image_url").getAsString());
		u.add("tag", new JsonArray());
		u.addProperty("city", r.str("city"));
		u.addProperty("invite_code", "QWB" + u.get("uid").getAsInt());
		u.addProperty("invited_by", r.any("invite_code", "inviteCode", "invite"));
		Store.list("users").add(u);
		Store.codes.remove(phone);
		return session(u, "注册成功");
	}

	/** mustExist: true = the phone must have an account (password reset), null = register form. */
	private static JsonObject sendCode(Req r, Boolean mustExist) {
		String phone = phone(r);
		if (!phone.matches("1\\d{10}")) {
			throw Api.fail(0, "手机号格式不正确");
		}
		String type = r.any("type", "operate", "flag");
		boolean find = Boolean.TRUE.equals(mustExist) || type.toLowerCase().contains("find") || type.toLowerCase().contains("pwd");
		boolean exists = Store.find("users", "username", phone) != null;
		if (find && !exists) {
			throw Api.fail(4, "用户不存在");
		}
		if (!find && exists && !type.toLowerCase().contains("bind")) {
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
		checkCode(phone, r.any("code", "verify_code", "verifyCode", "smscode"));
		String pwd = r.any("password", "new_password", "newPassword", "pwd");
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
		checkCode(phone, r.any("code", "verify_code", "verifyCode", "smscode"));
		u.addProperty("username", phone);
		return userReply(u, "绑定成功", null);
	}
}
