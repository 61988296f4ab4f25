package qwbserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

/** Stand-in server (see QwbServer): circles and news (lists "circleNews": id, content_url, ...;
 * "circles": id, ci_name, ci_image, popularity,
 * selected, members (uids), signs (uids signed in today); "circleTopics": id, ci_id, topic_name, top,
 * uid (writer), content, time, lauds (uids); "circleComments": id, topic_id, uid, content, time, likes (uids);
 * "circleReplies": id, comment_id, uid, replied_uid, content, time; a user's circleSince: "yyyy-MM-dd"). */
final class CircleApi {

	private CircleApi() {
	}

	static void register() {
		// news home: all circles for the header, one page of the topics of circle id (all when empty);
		// toptopics: only its topics marked top
		// circle lists, each circle with its topic count and isadd for the asking user (if any)
		Api.on("circlelist/getlist", r -> circles(r, null, false));
		Api.on("circle_circle/my_circle", r -> circles(r, r.uid(), false));
		Api.on("circle_circle/selected_circle_list", r -> circles(r, null, true));
		Api.on("circle_userhomepage/getcircle", r -> circles(r, r.num("id", 0), false));
		// circle home: the circle, its top topics and one page of its topics; sign in, join, exit
		Api.on("circle_home/getdata", r -> {
			JsonObject c = circle(r.str("id"));
			JsonObject data = new JsonObject();
			data.add("circle", row(c, r.userOrNull()));
			data.add("toptopic", topics(c.get("id").getAsString(), true));
			data.add("topic", r.page(topics(c.get("id").getAsString(), false)));
			return Api.ok(data);
		});
		Api.on("circle_home/signcircle", r -> {
			JsonObject c = circle(r.str("id"));
			JsonPrimitive uid = new JsonPrimitive(r.uid());
			if (!c.getAsJsonArray("members").contains(uid)) {
				throw Api.fail(0, "请先加入圈子");
			}
			if (c.getAsJsonArray("signs").contains(uid)) {
				throw Api.fail(0, "今天已签到");
			}
			c.getAsJsonArray("signs").add(uid);
			return Api.ok("签到成功");
		});
		Api.on("circle_home/joincircle", r -> {
			JsonObject c = circle(r.str("id"));
			JsonPrimitive uid = new JsonPrimitive(r.uid());
			if (c.getAsJsonArray("members").contains(uid)) {
				throw Api.fail(0, "已加入该圈子");
			}
			c.getAsJsonArray("members").add(uid);
			return Api.ok("加入成功");
		});
		Api.on("circle_home/exitcircle", r -> {
			JsonObject c = circle(r.str("id"));
			JsonPrimitive uid = new JsonPrimitive(r.uid());
			if (!c.getAsJsonArray("members").remove(uid)) {
				throw Api.fail(0, "未加入该圈子");
			}
			c.getAsJsonArray("signs").remove(uid);
			return Api.ok("已退出圈子");
		});
		// a topic with its comments (isAsc 1: oldest first), the top topics of its circle; like, delete
		Api.on("toppic_info/getdata", r -> {
			JsonObject t = topic(r.str("id"));
			JsonObject me = r.userOrNull();
			JsonArray comments = new JsonArray();
			for (JsonElement e : Store.list("circleComments")) {
				JsonObject c = e.getAsJsonObject();
				if (c.get("topic_id").getAsString().equals(t.get("id").getAsString())) {
					comments.add(commentRow(c, me, comments.size() + 1));
				}
			}
			if (r.num("isAsc", 1) != 1) {
				JsonArray desc = new JsonArray();
				for (int i = comments.size() - 1; i >= 0; i--) {
					desc.add(comments.get(i));
				}
				comments = desc;
			}
			JsonObject data = new JsonObject();
			data.add("topic", topicRow(t, me));
			data.addProperty("user_status", "0");
			data.addProperty("isliketopic", me != null && t.getAsJsonArray("lauds").contains(me.get("uid")) ? "1" : "0");
			data.add("top_topic", topics(t.get("ci_id").getAsString(), true));
			data.add("comment", r.page(comments));
			return Api.ok(data);
		});
		Api.on("toppic_info/liketopic", r -> Api.ok(like(topic(r.str("id")), "lauds", r.uid())));
		Api.on("toppic_info/likecomment", r -> Api.ok(like(comment(r.str("comment_id")), "likes", r.uid())));
		Api.on("toppic_info/del", r -> {
			JsonObject t = topic(r.str("id"));
			if (!t.has("uid") || t.get("uid").getAsInt() != r.uid()) {
				throw Api.fail(0, "只能删除自己的话题");
			}
			Store.list("circleTopics").remove(t);
			return Api.ok("删除成功");
		});
		// comments and replies: a comment with one page of its replies, write, and the user's own
		Api.on("circle_gossip/reply_list", r -> {
			JsonObject c = comment(r.str("comment_id"));
			JsonArray replys = new JsonArray();
			for (JsonElement e : Store.list("circleReplies")) {
				JsonObject y = e.getAsJsonObject();
				if (y.get("comment_id").getAsString().equals(c.get("id").getAsString())) {
					replys.add(replyRow(y));
				}
			}
			JsonObject data = new JsonObject();
			data.add("comment", commentRow(c, r.userOrNull(), 0));
			data.add("replys", r.page(replys));
			return Api.ok(data);
		});
		Api.on("circle_gossip/add_comment", r -> {
			JsonObject t = topic(r.str("topic_id"));
			JsonObject c = written(r, "circleComments");
			c.add("topic_id", t.get("id"));
			c.add("likes", new JsonArray());
			return Api.ok("评论成功");
		});
		Api.on("circle_gossip/add_reply", r -> {
			JsonObject c = comment(r.str("comment_id"));
			JsonObject y = written(r, "circleReplies");
			y.add("comment_id", c.get("id"));
			y.addProperty("replied_uid", r.str("replied_uid").isEmpty() ? c.get("uid").getAsString() : r.str("replied_uid"));
			return Api.ok("回复成功");
		});
		// type comment: comments others wrote on my topics; type reply: replies to me
		Api.on("circle_gossip/my_gossip", r -> {
			String uid = String.valueOf(r.uid());
			boolean replies = "reply".equals(r.str("type"));
			JsonArray out = new JsonArray();
			for (JsonElement e : Store.list(replies ? "circleReplies" : "circleComments")) {
				JsonObject c = e.getAsJsonObject();
				if (replies ? uid.equals(c.get("replied_uid").getAsString())
						: uid.equals(topicOwner(c.get("topic_id").getAsString())) && !uid.equals(c.get("uid").getAsString())) {
					JsonObject row = new JsonObject();
					row.add("id", replies ? c.get("comment_id") : c.get("id"));
					row.addProperty("topic_id", replies ? comment(c.get("comment_id").getAsString()).get("topic_id").getAsString()
							: c.get("topic_id").getAsString());
					row.add("content", c.get("content"));
					row.add("publicTime", c.get("time"));
					row.addProperty("nickname", nickname(c.get("uid").getAsString()));
					out.add(row);
				}
			}
			return Api.ok(r.page(out));
		});
		// topics: post one, the most liked, mine, a user's
		Api.on("circle_topic/add", r -> {
			JsonObject c = circle(r.str("ci_id"));
			if (r.str("topic_name").isEmpty() || r.str("words").isEmpty()) {
				throw Api.fail(0, "请填写标题和内容");
			}
			JsonObject t = written(r, "circleTopics");
			t.add("ci_id", c.get("id"));
			t.addProperty("topic_name", r.str("topic_name"));
			t.addProperty("content", r.str("words"));
			t.addProperty("images", r.str("images"));
			t.addProperty("top", 0);
			t.add("lauds", new JsonArray());
			return Api.ok("发布成功");
		});
		Api.on("circle_topic/hot_topic", r -> {
			JsonArray all = userTopics(null, r.userOrNull());
			java.util.List<JsonElement> list = new java.util.ArrayList<>();
			all.forEach(list::add);
			list.sort((a, b) -> Integer.parseInt(b.getAsJsonObject().get("laud_num").getAsString())
					- Integer.parseInt(a.getAsJsonObject().get("laud_num").getAsString()));
			JsonArray out = new JsonArray();
			list.forEach(out::add);
			return Api.ok(r.page(out));
		});
		Api.on("circle_topic/my_topic", r -> Api.ok(r.page(userTopics(String.valueOf(r.uid()), r.userOrNull()))));
		Api.on("circle_userhomepage/gettopic", r -> Api.ok(r.page(userTopics(r.str("id"), r.userOrNull()))));
		// a user's circle home header: nickname, avatar and the days since joining circles
		Api.on("circle_days", r -> {
			JsonObject u = Store.find("users", "uid", r.str("id"));
			if (u == null) {
				throw Api.fail(0, "用户不存在");
			}
			long days = 0;
			if (u.has("circleSince")) {
				days = java.time.temporal.ChronoUnit.DAYS.between(java.time.LocalDate.parse(u.get("circleSince").getAsString()),
						java.time.LocalDate.now());
			}
			JsonObject data = new JsonObject();
			data.add("nickname", u.get("nickname"));
			data.add("head_image_url", u.get("head_image_url"));
			data.addProperty("days", String.valueOf(days));
			return Api.ok(data);
		});
		Api.on("circlenew/home", r -> news(r, false));
		Api.on("circlenew/toptopics", r -> news(r, true));
		Api.on("circlenew/detail", r -> {
			JsonObject n = Store.find("circleNews", "id", r.str("id"));
			if (n == null) {
				throw Api.fail(0, "资讯不存在");
			}
			return Api.ok(n.deepCopy());
		});
	}

	private static JsonObject news(Req r, boolean top) {
		JsonObject data = new JsonObject();
		JsonArray circles = new JsonArray();
		for (JsonElement c : Store.list("circles")) {
			circles.add(row(c.getAsJsonObject(), r.userOrNull()));
		}
		data.add("circles", circles);
		data.add("topics", r.page(topics(r.str("id"), top)));
		return Api.ok(data);
	}

	/** One page of circles: those member joined (all when null), only selected ones when selected. */
	private static JsonObject circles(Req r, Integer member, boolean selected) {
		JsonObject me = r.userOrNull();
		JsonArray out = new JsonArray();
		for (JsonElement e : Store.list("circles")) {
			JsonObject c = e.getAsJsonObject();
			JsonArray members = c.getAsJsonArray("members");
			if ((member != null && !members.contains(new JsonPrimitive(member)))
					|| (selected && c.get("selected").getAsInt() != 1)) {
				continue;
			}
			out.add(row(c, me));
		}
		return Api.ok(r.page(out));
	}

	/** The circle as the app reads it: topic count, isadd and issign for me (null: "0"). */
	private static JsonObject row(JsonObject c, JsonObject me) {
		JsonObject row = c.deepCopy();
		row.remove("members");
		row.remove("signs");
		row.addProperty("isadd", me != null && c.getAsJsonArray("members").contains(me.get("uid")) ? "1" : "0");
		row.addProperty("issign", me != null && c.getAsJsonArray("signs").contains(me.get("uid")) ? "1" : "0");
		row.addProperty("topicnum", String.valueOf(topics(c.get("id").getAsString(), false).size()));
		return row;
	}

	private static JsonArray topics(String circleId, boolean top) {
		JsonArray out = new JsonArray();
		for (JsonElement e : Store.list("circleTopics")) {
			JsonObject t = e.getAsJsonObject();
			if ((circleId.isEmpty() || circleId.equals(t.get("ci_id").getAsString()))
					&& (!top || t.get("top").getAsInt() == 1)) {
				out.add(topicRow(t, null));
			}
		}
		return out;
	}

	/** The topics user uid wrote (all when null), newest first. */
	private static JsonArray userTopics(String uid, JsonObject me) {
		JsonArray out = new JsonArray();
		JsonArray all = Store.list("circleTopics");
		for (int i = all.size() - 1; i >= 0; i--) {
			JsonObject t = all.get(i).getAsJsonObject();
			if (uid == null || (t.has("uid") && uid.equals(t.get("uid").getAsString()))) {
				out.add(topicRow(t, me));
			}
		}
		return out;
	}

	/** The topic as the app reads it (model Topic) besides its stored fields; fields the store lacks are empty. */
	static JsonObject topicRow(JsonObject t, JsonObject me) {
		JsonObject row = t.deepCopy();
		row.remove("lauds");
		JsonObject c = Store.find("circles", "id", t.get("ci_id").getAsString());
		row.addProperty("ci_name", c == null ? "" : c.get("ci_name").getAsString());
		row.addProperty("topic_content", t.has("content") ? t.get("content").getAsString() : "");
		row.addProperty("topic_time", t.has("time") ? t.get("time").getAsString() : "");
		String uid = t.has("uid") ? t.get("uid").getAsString() : "";
		JsonObject u = Store.find("users", "uid", uid);
		row.addProperty("writer", u == null ? "" : u.get("nickname").getAsString());
		row.addProperty("userlogo", u == null ? "" : u.get("head_image_url").getAsString());
		row.addProperty("sex", u == null ? "0" : u.get("sex").getAsString());
		row.addProperty("laud_num", String.valueOf(t.has("lauds") ? t.getAsJsonArray("lauds").size() : 0));
		int comments = 0;
		for (JsonElement e : Store.list("circleComments")) {
			if (e.getAsJsonObject().get("topic_id").getAsString().equals(t.get("id").getAsString())) {
				comments++;
			}
		}
		row.addProperty("comment_num", String.valueOf(comments));
		row.addProperty("isMytopic", me != null && uid.equals(me.get("uid").getAsString()) ? "1" : "0");
		return row;
	}

	/** The comment as the app reads it (model Comment); floor is its place under the topic (0: none). */
	private static JsonObject commentRow(JsonObject c, JsonObject me, int floor) {
		JsonObject row = new JsonObject();
		row.add("id", c.get("id"));
		row.add("topic_id", c.get("topic_id"));
		row.add("content", c.get("content"));
		row.add("comment_content", c.get("content"));
		row.add("publicTime", c.get("time"));
		row.add("comment_time", c.get("time"));
		JsonObject u = Store.find("users", "uid", c.get("uid").getAsString());
		row.addProperty("nickname", u == null ? "" : u.get("nickname").getAsString());
		row.addProperty("head_image_url", u == null ? "" : u.get("head_image_url").getAsString());
		row.addProperty("zan_num", String.valueOf(c.getAsJsonArray("likes").size()));
		row.addProperty("islike", me != null && c.getAsJsonArray("likes").contains(me.get("uid")) ? "1" : "0");
		int replies = 0;
		for (JsonElement e : Store.list("circleReplies")) {
			if (e.getAsJsonObject().get("comment_id").getAsString().equals(c.get("id").getAsString())) {
				replies++;
			}
		}
		row.addProperty("reply_num", String.valueOf(replies));
		if (floor > 0) {
			row.addProperty("building", floor + "楼");
		}
		return row;
	}

	/** The reply as the app reads it (model Reply): writer and replied user by nickname. */
	private static JsonObject replyRow(JsonObject y) {
		JsonObject row = new JsonObject();
		row.add("content", y.get("content"));
		row.addProperty("reply_uid", y.get("uid").getAsString());
		row.addProperty("replied_uid", y.get("replied_uid").getAsString());
		row.addProperty("reply", nickname(y.get("uid").getAsString()));
		row.addProperty("bereply", nickname(y.get("replied_uid").getAsString()));
		return row;
	}

	private static String nickname(String uid) {
		JsonObject u = Store.find("users", "uid", uid);
		return u == null ? "" : u.get("nickname").getAsString();
	}

	private static String topicOwner(String topicId) {
		JsonObject t = Store.find("circleTopics", "id", topicId);
		return t == null || !t.has("uid") ? "" : t.get("uid").getAsString();
	}

	/** Adds uid to the list field of o once (code 0 when already there); the count is the reply's data. */
	private static JsonPrimitive like(JsonObject o, String field, int uid) {
		if (!o.has(field)) {
			o.add(field, new JsonArray());
		}
		JsonArray uids = o.getAsJsonArray(field);
		if (uids.contains(new JsonPrimitive(uid))) {
			throw Api.fail(0, "已经赞过了");
		}
		uids.add(uid);
		return new JsonPrimitive(String.valueOf(uids.size()));
	}

	/** A new row of list written now by the asking user with the request's content (which must not be empty). */
	private static JsonObject written(Req r, String list) {
		int uid = r.uid();
		String content = r.str("content").isEmpty() ? r.str("words") : r.str("content");
		if (content.isEmpty()) {
			throw Api.fail(0, "内容不能为空");
		}
		JsonObject o = new JsonObject();
		o.addProperty("id", String.valueOf(Store.nextId()));
		o.addProperty("uid", uid);
		o.addProperty("content", content);
		o.addProperty("time", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm").format(new java.util.Date()));
		Store.list(list).add(o);
		return o;
	}

	private static JsonObject topic(String id) {
		JsonObject t = Store.find("circleTopics", "id", id);
		if (t == null) {
			throw Api.fail(0, "话题不存在");
		}
		return t;
	}

	private static JsonObject comment(String id) {
		JsonObject c = Store.find("circleComments", "id", id);
		if (c == null) {
			throw Api.fail(0, "评论不存在");
		}
		return c;
	}

	private static JsonObject circle(String id) {
		JsonObject c = Store.find("circles", "id", id);
		if (c == null) {
			throw Api.fail(0, "圈子不存在");
		}
		return c;
	}
}
