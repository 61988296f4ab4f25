package qwbserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Stand-in server (see QwbServer): teams (list "corps": id, corps_name, corps_logo, leader uid,
 * corps_present, company_present, sponsor_present, sponsor_need, honors [{id, honor_name,
 * honor_time, honor_explain}], members [{id, leaguer_name, logo, gameRole, goodAt, corps_status}],
 * fans [uid]); the teams' posts (list "corpsDynamics": id, corpid, content, img, ctime, istop, likes
 * [uid], comments [{id, uid, content, time, likes [uid], replies [{id, uid, b_uid, content, ctime}]}]);
 * recruitment ads (list "corpsRecruits": id, corpid, game, position, salary, num, province, area,
 * requirement, addtime, readtimes) and the resumes sent to them (list "corpsResumes": id, rid, uid,
 * addtime; the resume is the sender's "cv").
 */
final class TeamApi {

	private TeamApi() {
	}

	static void register() {
		Api.on("corpsnew/getCorpinfo", r -> Api.ok(corps(r).deepCopy()));
		Api.on("corpsnew/honor", r -> {
			JsonObject c = corps(r);
			JsonObject info = new JsonObject();
			for (String f : new String[] {"id", "corps_name", "corps_logo"}) {
				info.add(f, c.get(f));
			}
			JsonObject reply = Api.ok(r.page(list(c, "honors")));
			reply.add("corpinfo", info);
			return reply;
		});
		Api.on("corpsnew/teamusers", r -> Api.ok(r.page(list(corps(r), "members"))));
		Api.on("corpsnew/list", r -> {
			JsonArray rows = new JsonArray();
			for (JsonElement e : Store.list("corps")) {
				rows.add(pick(e.getAsJsonObject(), "id", "corps_name", "corps_logo"));
			}
			return Api.ok(r.page(rows));
		});
		Api.on("corpsnew/home", r -> {
			JsonObject c = corps(r);
			JsonObject me = r.userOrNull();
			int uid = me == null ? 0 : me.get("uid").getAsInt();
			JsonObject corp = pick(c, "id", "corps_name", "corps_logo", "corps_present");
			corp.addProperty("corps_fans", String.valueOf(list(c, "fans").size()));
			corp.addProperty("ismycorp", c.get("leader").getAsInt() == uid ? "1" : "0");
			corp.addProperty("islike", has(list(c, "fans"), uid) ? "1" : "0");
			JsonArray rows = new JsonArray();
			for (JsonElement e : Store.list("corpsDynamics")) {
				JsonObject d = e.getAsJsonObject();
				if (d.get("corpid").getAsString().equals(c.get("id").getAsString())) {
					JsonObject row = dynamic(d, c, uid);
					row.addProperty("commentnum", row.remove("comnum").getAsString());
					rows.add(row);
				}
			}
			JsonObject reply = Api.ok(r.page(rows));
			reply.add("corp", corp);
			return reply;
		});
		Api.on("corpsnew/corp_addlike", r -> {
			int uid = r.uid();
			JsonObject c = corps(r);
			if (!c.has("fans")) {
				c.add("fans", new JsonArray());
			}
			JsonArray fans = c.getAsJsonArray("fans");
			boolean follow = !has(fans, uid);
			if (follow) {
				fans.add(uid);
			} else {
				for (int i = 0; i < fans.size(); i++) {
					if (fans.get(i).getAsInt() == uid) {
						fans.remove(i);
					}
				}
			}
			JsonObject data = new JsonObject();
			data.addProperty("islike", follow ? "1" : "0");
			data.addProperty("corps_fans", String.valueOf(fans.size()));
			JsonObject reply = Api.ok(data);
			reply.addProperty("msg", follow ? "关注成功" : "已取消关注");
			return reply;
		});
		Api.on("corpsnew/publish_dy", r -> {
			JsonObject c = corps(r);
			if (c.get("leader").getAsInt() != r.uid()) {
				throw Api.fail(0, "只有战队队长可以发布动态");
			}
			if (r.str("content").trim().isEmpty()) {
				throw Api.fail(0, "动态内容不能为空");
			}
			JsonObject d = new JsonObject();
			d.addProperty("id", String.valueOf(Store.nextId()));
			d.add("corpid", c.get("id"));
			d.addProperty("content", r.str("content"));
			d.addProperty("img", r.str("img"));
			d.addProperty("ctime", now());
			d.addProperty("istop", "0");
			Store.list("corpsDynamics").add(d);
			return Api.ok("发布成功");
		});
		Api.on("corpsnew/detail", r -> {
			JsonObject d = find("corpsDynamics", r.str("id"), "动态不存在");
			JsonObject me = r.userOrNull();
			int uid = me == null ? 0 : me.get("uid").getAsInt();
			d.addProperty("reads", d.has("reads") ? d.get("reads").getAsInt() + 1 : 1);
			JsonArray rows = new JsonArray();
			JsonArray comments = list(d, "comments");
			for (int i = 0; i < comments.size(); i++) {
				JsonObject row = comment(comments.get(i).getAsJsonObject(), i + 1, uid);
				row.addProperty("comlikenum", row.remove("laud").getAsString());
				row.addProperty("morereply", String.valueOf(list(comments.get(i).getAsJsonObject(), "replies").size()));
				rows.add(row);
			}
			JsonObject reply = Api.ok(r.page(rows));
			reply.add("dynamic", dynamic(d, Store.find("corps", "id", d.get("corpid").getAsString()), uid));
			return reply;
		});
		Api.on("corpsnew/comment", r -> {
			int uid = r.uid();
			JsonObject d = find("corpsDynamics", r.str("id"), "动态不存在");
			if (r.str("com_text").trim().isEmpty()) {
				throw Api.fail(0, "评论内容不能为空");
			}
			if (!d.has("comments")) {
				d.add("comments", new JsonArray());
			}
			JsonObject c = new JsonObject();
			c.addProperty("id", String.valueOf(Store.nextId()));
			c.addProperty("uid", uid);
			c.addProperty("content", r.str("com_text"));
			c.addProperty("time", now());
			d.getAsJsonArray("comments").add(c);
			return Api.ok("评论成功");
		});
		Api.on("corpsnew/dy_addlike", r -> {
			int uid = r.uid();
			JsonObject d = find("corpsDynamics", r.str("id"), "动态不存在");
			if (!d.has("likes")) {
				d.add("likes", new JsonArray());
			}
			if (has(d.getAsJsonArray("likes"), uid)) {
				throw Api.fail(0, "已经赞过了");
			}
			d.getAsJsonArray("likes").add(uid);
			return Api.ok("点赞成功");
		});
		Api.on("corpsnew/rep_list", r -> {
			JsonObject me = r.userOrNull();
			int uid = me == null ? 0 : me.get("uid").getAsInt();
			for (JsonElement e : Store.list("corpsDynamics")) {
				JsonArray comments = list(e.getAsJsonObject(), "comments");
				for (int i = 0; i < comments.size(); i++) {
					JsonObject c = comments.get(i).getAsJsonObject();
					if (c.get("id").getAsString().equals(r.str("id"))) {
						JsonObject data = comment(c, i + 1, uid);
						JsonArray replies = new JsonArray();
						for (JsonElement re : list(c, "replies")) {
							replies.add(reply(re.getAsJsonObject(), uid));
						}
						data.add("reply", r.page(replies));
						return Api.ok(data);
					}
				}
			}
			throw Api.fail(0, "评论不存在");
		});
		Api.on("corpsnew/reply", r -> {
			int uid = r.uid();
			if (r.str("rep_text").trim().isEmpty()) {
				throw Api.fail(0, "回复内容不能为空");
			}
			for (JsonElement e : Store.list("corpsDynamics")) {
				JsonObject c = e.getAsJsonObject().has("comments") ? findIn(e.getAsJsonObject().getAsJsonArray("comments"), r.str("comid")) : null;
				if (c != null) {
					if (!c.has("replies")) {
						c.add("replies", new JsonArray());
					}
					JsonObject re = new JsonObject();
					re.addProperty("id", String.valueOf(Store.nextId()));
					re.addProperty("uid", uid);
					re.addProperty("b_uid", r.str("b_uid"));
					re.addProperty("content", r.str("rep_text"));
					re.addProperty("ctime", now());
					c.getAsJsonArray("replies").add(re);
					return Api.ok("回复成功");
				}
			}
			throw Api.fail(0, "评论不存在");
		});
		Api.on("corpsnew/getCorprecruitlist", r -> {
			JsonArray rows = new JsonArray();
			for (JsonElement e : Store.list("corpsRecruits")) {
				if (e.getAsJsonObject().get("corpid").getAsString().equals(r.str("id"))) {
					rows.add(recruit(e.getAsJsonObject()));
				}
			}
			return Api.ok(r.page(rows));
		});
		Api.on("corpsnew/getRecruitdetail", r -> {
			JsonObject rec = find("corpsRecruits", r.str("id"), "招聘信息不存在");
			rec.addProperty("readtimes", rec.has("readtimes") ? rec.get("readtimes").getAsInt() + 1 : 1);
			return Api.ok(recruit(rec));
		});
		Api.on("corpsnew/applyjob", r -> {
			JsonObject u = r.user();
			JsonObject rec = find("corpsRecruits", r.str("r_id"), "招聘信息不存在");
			if (!u.has("cv")) {
				throw Api.fail(2, "请先填写简历");
			}
			for (JsonElement e : Store.list("corpsResumes")) {
				JsonObject a = e.getAsJsonObject();
				if (a.get("rid").getAsString().equals(rec.get("id").getAsString()) && a.get("uid").getAsInt() == u.get("uid").getAsInt()) {
					throw Api.fail(0, "已经投递过该职位");
				}
			}
			JsonObject a = new JsonObject();
			a.addProperty("id", String.valueOf(Store.nextId()));
			a.add("rid", rec.get("id"));
			a.add("uid", u.get("uid"));
			a.addProperty("addtime", now());
			Store.list("corpsResumes").add(a);
			return Api.ok("简历投递成功");
		});
		Api.on("corpsnew/myRecruitlist", r -> {
			JsonObject c = myCorps(r.uid());
			JsonArray rows = new JsonArray();
			for (JsonElement e : Store.list("corpsRecruits")) {
				JsonObject rec = e.getAsJsonObject();
				if (rec.get("corpid").getAsString().equals(c.get("id").getAsString())) {
					JsonObject row = recruit(rec);
					row.add("salaryx", rec.get("salary"));
					row.add("province", rec.get("province"));
					row.addProperty("readtimes", rec.has("readtimes") ? rec.get("readtimes").getAsString() : "0");
					row.addProperty("counts", String.valueOf(resumes(rec).size()));
					rows.add(row);
				}
			}
			return Api.ok(r.page(rows));
		});
		Api.on("corpsnew/addPublish", r -> {
			JsonObject c = myCorps(r.uid());
			JsonObject rec = new JsonObject();
			rec.addProperty("id", String.valueOf(Store.nextId()));
			rec.add("corpid", c.get("id"));
			rec.addProperty("addtime", now());
			Store.list("corpsRecruits").add(fillRecruit(rec, r));
			return Api.ok("发布成功");
		});
		Api.on("corpsnew/editPublish", r -> {
			JsonObject c = myCorps(r.uid());
			JsonObject rec = find("corpsRecruits", r.str("id"), "招聘信息不存在");
			if (!rec.get("corpid").getAsString().equals(c.get("id").getAsString())) {
				throw Api.fail(0, "只能修改本战队的招聘");
			}
			fillRecruit(rec, r);
			return Api.ok("修改成功");
		});
		Api.on("corpsnew/getResumelist", r -> {
			JsonObject c = myCorps(r.uid());
			JsonArray rows = new JsonArray();
			for (JsonElement e : Store.list("corpsRecruits")) {
				JsonObject rec = e.getAsJsonObject();
				if (rec.get("corpid").getAsString().equals(c.get("id").getAsString())) {
					for (JsonElement a : resumes(rec)) {
						rows.add(resume(a.getAsJsonObject(), rec));
					}
				}
			}
			return Api.ok(r.page(rows));
		});
		Api.on("corpsnew/getResumedetail", r -> {
			JsonObject c = myCorps(r.uid());
			JsonObject a = find("corpsResumes", r.str("id"), "简历不存在");
			JsonObject rec = find("corpsRecruits", a.get("rid").getAsString(), "招聘信息不存在");
			if (!rec.get("corpid").getAsString().equals(c.get("id").getAsString())) {
				throw Api.fail(0, "简历不存在");
			}
			return Api.ok(resume(a, rec));
		});
		Api.on("corpsnew/getState", r -> {
			int uid = r.uid();
			for (int i = 0; i < Store.list("corps").size(); i++) {
				JsonObject c = Store.list("corps").get(i).getAsJsonObject();
				if (c.has("leader") && c.get("leader").getAsInt() == uid) {
					return Api.ok("可以发布");
				}
			}
			throw Api.fail(0, "只有战队队长可以发布招聘");
		});
	}

	private static JsonObject corps(Req r) {
		JsonObject c = Store.find("corps", "id", r.str("id"));
		if (c == null) {
			throw Api.fail(0, "战队不存在");
		}
		return c;
	}

	private static JsonObject myCorps(int uid) {
		for (JsonElement e : Store.list("corps")) {
			if (e.getAsJsonObject().get("leader").getAsInt() == uid) {
				return e.getAsJsonObject();
			}
		}
		throw Api.fail(0, "只有战队队长可以管理招聘");
	}

	private static JsonObject find(String list, String id, String missing) {
		JsonObject o = Store.find(list, "id", id);
		if (o == null) {
			throw Api.fail(0, missing);
		}
		return o;
	}

	private static JsonObject findIn(JsonArray rows, String id) {
		for (JsonElement e : rows) {
			if (e.getAsJsonObject().get("id").getAsString().equals(id)) {
				return e.getAsJsonObject();
			}
		}
		return null;
	}

	private static JsonObject pick(JsonObject o, String... fields) {
		JsonObject out = new JsonObject();
		for (String f : fields) {
			out.addProperty(f, o.has(f) ? o.get(f).getAsString() : "");
		}
		return out;
	}

	private static boolean has(JsonArray uids, int uid) {
		for (JsonElement e : uids) {
			if (e.getAsInt() == uid) {
				return true;
			}
		}
		return false;
	}

	private static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}

	private static JsonObject dynamic(JsonObject d, JsonObject c, int uid) {
		JsonObject o = pick(d, "id", "istop");
		o.addProperty("corps_name", c.get("corps_name").getAsString());
		o.addProperty("corps_logo", c.get("corps_logo").getAsString());
		o.addProperty("dynamic_content", d.get("content").getAsString());
		o.addProperty("dynamic_img", d.get("img").getAsString());
		o.addProperty("dynamic_ctime", d.get("ctime").getAsString());
		o.addProperty("laud", String.valueOf(list(d, "likes").size()));
		o.addProperty("islike", has(list(d, "likes"), uid) ? "1" : "0");
		o.addProperty("comnum", String.valueOf(list(d, "comments").size()));
		o.addProperty("read", d.has("reads") ? d.get("reads").getAsString() : "0");
		return o;
	}

	/** A comment with its writer; builder is its floor. */
	private static JsonObject comment(JsonObject c, int floor, int uid) {
		JsonObject o = pick(c, "id", "content", "time");
		JsonObject u = Store.find("users", "uid", c.get("uid").getAsInt());
		o.addProperty("nickname", u.get("nickname").getAsString());
		o.addProperty("head_image_url", u.get("head_image_url").getAsString());
		o.addProperty("sex", u.get("sex").getAsString());
		o.addProperty("builder", String.valueOf(floor));
		o.addProperty("laud", String.valueOf(list(c, "likes").size()));
		o.addProperty("islike", has(list(c, "likes"), uid) ? "1" : "0");
		return o;
	}

	private static JsonObject reply(JsonObject re, int uid) {
		JsonObject o = pick(re, "id", "content", "ctime", "b_uid");
		JsonObject u = Store.find("users", "uid", re.get("uid").getAsInt());
		JsonObject to = re.get("b_uid").getAsString().isEmpty() ? null : Store.find("users", "uid", re.get("b_uid").getAsString());
		o.addProperty("h_uid", re.get("uid").getAsString());
		o.addProperty("h_isme", re.get("uid").getAsInt() == uid ? "1" : "0");
		o.addProperty("rep_user", u.get("nickname").getAsString());
		o.addProperty("head_image_url", u.get("head_image_url").getAsString());
		o.addProperty("berep_user", to == null ? "" : to.get("nickname").getAsString());
		return o;
	}

	private static JsonObject recruit(JsonObject rec) {
		return pick(rec, "id", "game", "position", "salary", "num", "area", "requirement", "addtime");
	}

	private static JsonObject fillRecruit(JsonObject rec, Req r) {
		if (r.str("game").trim().isEmpty() || r.str("position").trim().isEmpty()) {
			throw Api.fail(0, "请填写游戏名称和职位名称");
		}
		for (String f : new String[] {"game", "position", "salary", "num", "province", "area", "requirement"}) {
			rec.addProperty(f, r.str(f));
		}
		return rec;
	}

	private static JsonArray resumes(JsonObject rec) {
		JsonArray rows = new JsonArray();
		for (JsonElement e : Store.list("corpsResumes")) {
			if (e.getAsJsonObject().get("rid").getAsString().equals(rec.get("id").getAsString())) {
				rows.add(e);
			}
		}
		return rows;
	}

	/** A resume sent to an ad: the sender's cv, the position and when. */
	private static JsonObject resume(JsonObject a, JsonObject rec) {
		JsonObject u = Store.find("users", "uid", a.get("uid").getAsInt());
		JsonObject o = u.has("cv") ? u.getAsJsonObject("cv").deepCopy() : new JsonObject();
		o.add("id", a.get("id"));
		o.add("position", rec.get("position"));
		o.add("addtime", a.get("addtime"));
		return o;
	}

	private static JsonArray list(JsonObject c, String field) {
		return c.has(field) ? c.getAsJsonArray(field).deepCopy() : new JsonArray();
	}
}
