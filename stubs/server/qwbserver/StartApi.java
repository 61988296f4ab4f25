package qwbserver;

import com.google.gson.JsonObject;

/** Stand-in server (see QwbServer): start page, version checks, feedback and the Qiniu URL/token calls. */
final class StartApi {

	private StartApi() {
	}

	static void register() {
		Api.on("app_start_page", r -> Api.ok(Store.obj("startPage").deepCopy()));
		// The app sends its major version as majVer; the reply names the oldest one still served.
		Api.on("minVer", r -> {
			JsonObject o = Api.ok("最低版本 " + minVer());
			o.addProperty("minVer", minVer());
			return o;
		});
		Api.on("checkUpdate", r -> {
			JsonObject v = Store.obj("version");
			boolean newer = v.get("versionCode").getAsInt() > r.num("versionCode", 0);
			JsonObject o = newer ? Api.ok("发现新版本") : Api.fail(0, "已是最新版本").reply();
			for (String k : new String[] {"versionCode", "versionName", "downloadUrl"}) {
				o.add(k, v.get(k));
			}
			return o;
		});
		// a feedback is kept with its contact details; the page needs some text
		Api.on("feedback", r -> {
			JsonObject f = new JsonObject();
			for (String k : new String[] {"content", "qq", "email", "IMEI"}) {
				f.addProperty(k, r.str(k));
			}
			if (f.get("content").getAsString().isEmpty()) {
				throw Api.fail(0, "请输入反馈内容");
			}
			Store.list("feedbacks").add(f);
			return Api.ok("感谢您的反馈");
		});
		Api.on("qiniu_upload/get_upToken", r -> {
			JsonObject o = Api.ok("成功");
			o.addProperty("upToken", "local-" + r.any("bucket") + "-" + Store.nextId());
			return o;
		});
		// key may be "name" or "name&style"; the file is served by this server under its name. A key that is
		// already an address (images this server names) is handed back as it is.
		Api.on("qiniu_upload/get_downloadUrl_key_css", r -> {
			String key = r.str("key").split("&")[0];
			JsonObject o = Api.ok("成功");
			o.addProperty("downloadUrl", key.contains("://") ? key : (Store.files.containsKey(key) ? "/files/" : "/img/") + key);
			return o;
		});
	}

	static String minVer() {
		return Store.obj("version").get("minVer").getAsString();
	}
}
