package qwbserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.security.MessageDigest;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;

/** Stand-in server (see QwbServer): the registry of ac handlers, one register() per area class. */
public final class Api {

	public interface Handler {
		JsonObject handle(Req r);
	}

	/** A reply other than success: resultCode and msg. */
	public static final class Fail extends RuntimeException {
		final int code;

		Fail(int code, String msg) {
			super(msg);
			this.code = code;
		}

		JsonObject reply() {
			JsonObject o = new JsonObject();
			o.addProperty("resultCode", code);
			o.addProperty("msg", getMessage());
			return o;
		}
	}

	private static final Map<String, Handler> HANDLERS = new HashMap<>();

	static {
		StartApi.register();
		AccountApi.register();
		NetBarApi.register();
		NetBarActApi.register();
		OrderApi.register();
		CollectApi.register();
		MarsApi.register();
		MatchApi.register();
		MarsOrderApi.register();
		PayApi.register();
		RechargeApi.register();
		WalletApi.register();
		ProfileApi.register();
		HotSaleApi.register();
		CircleApi.register();
		MessageApi.register();
		TeamApi.register();
		CompetitionApi.register();
		SportApi.register();
		NewsApi.register();
		SportProfitApi.register();
	}

	private Api() {
	}

	/** key is "ac" or "ac/operate". */
	public static void on(String key, Handler h) {
		if (HANDLERS.put(key, h) != null) {
			throw new IllegalStateException("ac registered twice: " + key);
		}
	}

	public static Fail fail(int code, String msg) {
		return new Fail(code, msg);
	}

	public static JsonObject ok(String msg) {
		JsonObject o = new JsonObject();
		o.addProperty("resultCode", 100);
		o.addProperty("msg", msg);
		return o;
	}

	public static JsonObject ok(JsonElement data) {
		JsonObject o = ok("成功");
		o.add("data", data);
		return o;
	}

	static JsonObject dispatch(Req r) {
		String ac = r.str("ac");
		Handler h = HANDLERS.get(ac + "/" + r.str("operate"));
		if (h == null) {
			h = HANDLERS.get(ac);
		}
		JsonObject reply;
		synchronized (Store.class) {
			try {
				reply = h == null ? fail(404, "unknown ac: " + ac + " operate: " + r.str("operate")).reply() : h.handle(r);
			} catch (Fail f) {
				reply = f.reply();
			}
		}
		return reply;
	}

	/** Qiniu stand-in upload: the "file" part is kept under "key" (or a new key). */
	static JsonObject upload(Req r) {
		byte[] data = r.files.isEmpty() ? new byte[0] : r.files.values().iterator().next();
		// A missing key becomes a name built from a new store id and the file name, unlike Qiniu,
		// which keys such uploads by content hash.
		String key = r.str("key").isEmpty() ? "up" + Store.nextId() + "-" + r.fileNames.values().stream().findFirst().orElse("file") : r.str("key");
		synchronized (Store.class) {
			Store.files.put(key, data);
		}
		JsonObject o = new JsonObject();
		o.addProperty("key", key);
		try {
			// Encodes the bare SHA-1, unlike Qiniu's hash, which for uploads up to 4 MB prefixes a
			// 0x16 byte first.
			o.addProperty("hash", Base64.getUrlEncoder().encodeToString(MessageDigest.getInstance("SHA-1").digest(data)));
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
		o.addProperty("url", "/files/" + key);
		return o;
	}
}
