package qwbserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.function.Predicate;

/** Stand-in server (see QwbServer): net-bar lists, search, details, cities/districts and banners. */
final class NetBarApi {

	private NetBarApi() {
	}

	static void register() {
		Api.on("app_main_page/orderList", r -> Api.ok(r.page(bars(r, b -> inCity(b, r.str("city")),
				Comparator.comparingInt((JsonObject b) -> -b.get("isTop").getAsInt())))));
		Api.on("nearbyList", r -> Api.ok(r.page(bars(r, b -> inCity(b, r.str("city"))
				&& (!"1".equals(r.str("online_pay")) || "1".equals(b.get("online_pay").getAsString())),
				"orderNum".equals(r.str("orderby")) ? Comparator.comparingInt((JsonObject b) -> -b.get("orderNum").getAsInt()) : null))));
		Api.on("search", r -> {
			if ("act".equals(r.str("what"))) {
				JsonArray specials = new JsonArray();
				for (JsonElement b : bars(r, b -> matches(b, r), null)) {
					// a ptype asks for one kind of special only
					for (JsonElement s : b.getAsJsonObject().getAsJsonArray("specials")) {
						if (r.str("ptype").isEmpty() || (s.getAsJsonObject().has("ptype") && r.str("ptype").equals(s.getAsJsonObject().get("ptype").getAsString()))) {
							specials.add(s);
						}
					}
				}
				// the app reads the specials from dataAct (data for its offline copy)
				JsonObject reply = Api.ok(r.page(specials));
				reply.add("dataAct", reply.get("data").deepCopy());
				return reply;
			}
			return Api.ok(r.page(bars(r, b -> matches(b, r), null)));
		});
		Api.on("barDetails", r -> {
			JsonObject b = Store.find("bars", "id", r.num("bid", r.num("id", 0)));
			if (b == null) {
				throw Api.fail(0, "网吧不存在");
			}
			return Api.ok(withDistance(b, r));
		});
		Api.on("area_control", r -> {
			JsonObject o = Api.ok("成功");
			JsonArray hot = new JsonArray();
			JsonObject common = new JsonObject();
			JsonArray all = new JsonArray();
			for (JsonElement e : Store.list("cities")) {
				JsonObject c = e.getAsJsonObject();
				JsonObject name = new JsonObject();
				name.add("city", c.get("city"));
				if (c.get("hot").getAsInt() == 1) {
					hot.add(name);
				}
				all.add(name);
				String key = c.get("initials").getAsString();
				if (!common.has(key)) {
					common.add(key, new JsonArray());
				}
				common.getAsJsonArray(key).add(c.get("city"));
			}
			o.add("hot", hot);
			// SelectCityFragment (hot_common_city) reads common keyed by initials, the other operates a list of cities
			o.add("common", "hot_common_city".equals(r.str("operate")) ? common : all);
			o.add("data", Store.list("cities").deepCopy());
			return o;
		});
		// operate is the level (province/city/district); parent_id picks the parent area (the root: 0, or -1 as the search sends).
		Api.on("areas", r -> {
			JsonArray out = new JsonArray();
			for (JsonElement e : Store.list("areas")) {
				JsonObject a = e.getAsJsonObject();
				if (a.get("parent_id").getAsInt() == Math.max(r.num("parent_id", 0), 0)) {
					JsonObject c = a.deepCopy();
					c.add("city", a.get("area_name"));
					out.add(c);
				}
			}
			return Api.ok(out);
		});
		Api.on("banner", r -> Api.ok(banners("banners", r.str("city"))));
		Api.on("combineBanner", r -> Api.ok(banners("combineBanners", r.str("city"))));
	}

	private static boolean inCity(JsonObject b, String city) {
		return city.isEmpty() || b.get("city").getAsString().equals(city);
	}

	/** keyword: name or address contains it (in the city, when one is sent); else city + district. */
	private static boolean matches(JsonObject b, Req r) {
		if ("keyword".equals(r.str("type")) || !r.str("keyword").isEmpty()) {
			String k = r.str("keyword");
			return inCity(b, r.str("city")) && (b.get("name").getAsString().contains(k) || b.get("address").getAsString().contains(k));
		}
		return inCity(b, r.str("city")) && (r.str("district").isEmpty() || b.get("district").getAsString().equals(r.str("district")));
	}

	/** Matching bars with distance and isCollect filled in; sorted by order, then by distance. */
	static JsonArray bars(Req r, Predicate<JsonObject> filter, Comparator<JsonObject> order) {
		List<JsonObject> list = new ArrayList<>();
		for (JsonElement e : Store.list("bars")) {
			if (filter.test(e.getAsJsonObject())) {
				list.add(withDistance(e.getAsJsonObject(), r));
			}
		}
		Comparator<JsonObject> byDistance = Comparator.comparingDouble(b -> b.get("distance").getAsDouble());
		list.sort(order == null ? byDistance : order.thenComparing(byDistance));
		JsonArray out = new JsonArray();
		list.forEach(out::add);
		return out;
	}

	static JsonObject withDistance(JsonObject b, Req r) {
		JsonObject c = b.deepCopy();
		c.addProperty("distance", String.valueOf(Math.round(distance(r, b))));
		JsonObject u = r.userOrNull();
		c.addProperty("isCollect", u != null && CollectApi.has(u, 1, b.get("id").getAsString()) ? 1 : 0);
		return c;
	}

	/** Metres from the request's lng/lat (0 when the request has none). */
	static double distance(Req r, JsonObject o) {
		double lng = r.num("lng", 0.0), lat = r.num("lat", 0.0);
		if (lng == 0 && lat == 0) {
			return 0;
		}
		double la1 = Math.toRadians(lat), la2 = Math.toRadians(o.get("lat").getAsDouble());
		double dLng = Math.toRadians(o.get("lng").getAsDouble() - lng);
		double cos = Math.sin(la1) * Math.sin(la2) + Math.cos(la1) * Math.cos(la2) * Math.cos(dLng);
		return 6371000 * Math.acos(Math.min(1, cos));
	}

	/** Banner sets for the city (all open ones when the city has none). */
	private static JsonArray banners(String list, String city) {
		JsonArray all = new JsonArray(), local = new JsonArray();
		for (JsonElement e : Store.list(list)) {
			JsonObject b = e.getAsJsonObject();
			if (b.get("open").getAsInt() == 1) {
				all.add(b.deepCopy());
				if (b.get("areas").getAsString().contains(city) && !city.isEmpty()) {
					local.add(b.deepCopy());
				}
			}
		}
		return local.size() > 0 ? local : all;
	}
}
