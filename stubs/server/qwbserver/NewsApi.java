package qwbserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/** Stand-in server (see QwbServer): hot news, the topics of "circleTopics" as rows (CircleApi.topicRow) most read first (readnum, absent 0). */
final class NewsApi {

	private NewsApi() {
	}

	static void register() {
		Api.on("circlenew/hottopics", r -> {
			List<JsonObject> topics = new ArrayList<>();
			for (JsonElement e : Store.list("circleTopics")) {
				topics.add(CircleApi.topicRow(e.getAsJsonObject(), null));
			}
			topics.sort(Comparator.comparingInt(t -> -(t.has("readnum") ? t.get("readnum").getAsInt() : 0)));
			JsonArray all = new JsonArray();
			topics.forEach(all::add);
			return Api.ok(r.page(all));
		});
	}
}
