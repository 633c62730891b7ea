/*
 * 替身（stand-in）：“更多”里意见反馈的服务器接口（api.example 与 phone.example 的 healthnews.php）：反馈列表、
 * 一条反馈的往来回复、提交反馈、回复；另有按关键词搜反馈（api.newsapp.example 的 feedback_search，资讯搜索
 * 无结果时也用它）。数据在 data.json 的 "more" 部分：feedback 每项是一条反馈及其回复（reply_flag 0 为客服，1 为用户）。
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

import static backend.NewsApi.fail;
import static backend.NewsApi.obj;
import static backend.NewsApi.ok;
import static backend.NewsApi.p;
import static backend.NewsApi.s;

final class FeedbackServerApi {
	private static final String[] HOSTS = {"api.example/healthnews.php", "phone.example/healthnews.php"};

	private FeedbackServerApi() {
	}

	static void register() {
		NewsApi.mod("feedback_list", c -> ok(NewsApi.page(NewsApi.objects("more", "feedback", f -> mine(f, c)).stream()
				.sorted(NewsApi.newest("feed_time")).map(f -> obj("feed_id", s(f, "feed_id"), "msg", s(f, "msg"), "feed_time", s(f, "feed_time")))
				.collect(Collectors.toList()), c, 10)), HOSTS);
		NewsApi.mod("feedback_content", FeedbackServerApi::content, HOSTS);
		NewsApi.mod("feedback_post", FeedbackServerApi::post, HOSTS);
		NewsApi.mod("feedback_reply", FeedbackServerApi::reply, HOSTS);
		NewsApi.mod("feedback_search", c -> ok(NewsApi.page(matching(p(c, "keyword").toLowerCase()), c, 10)), NewsApi.INFO);
	}

	/** 反馈属于发请求的人：登录用户按 uid，未登录按 uname（tmp_ + 设备号） */
	private static boolean mine(JsonObject f, Backend.Call c) {
		return p(c, "uid").isEmpty() ? s(f, "uid").isEmpty() && !p(c, "uname").isEmpty() && s(f, "uname").equals(p(c, "uname"))
				: s(f, "uid").equals(p(c, "uid"));
	}

	private static JsonObject thread(Backend.Call c) {
		JsonObject f = NewsApi.find("more", "feedback", "feed_id", p(c, "fid"));
		return f != null && mine(f, c) ? f : null;
	}

	/** 一条反馈：第一项是反馈本身，其后是回复（新的在前） */
	private static Backend.Reply content(Backend.Call c) {
		JsonObject f = thread(c);
		if (f == null) {
			return fail("反馈不存在");
		}
		List<JsonObject> items = new ArrayList<>();
		f.getAsJsonArray("replies").forEach(r -> items.add(r.getAsJsonObject()));
		Collections.reverse(items);
		items.add(0, obj("reply", s(f, "msg"), "reply_flag", "1", "rely_time", s(f, "feed_time")));
		return ok(NewsApi.page(items, c, 10));
	}

	private static Backend.Reply post(Backend.Call c) {
		if (p(c, "msg").isEmpty() || p(c, "uid").isEmpty() && p(c, "uname").isEmpty()) {
			return fail(p(c, "msg").isEmpty() ? "反馈内容不能为空" : "缺少用户");
		}
		JsonObject f = obj("feed_id", NewsApi.nextId("more", "feedback", "feed_id"), "uid", p(c, "uid"), "uname", p(c, "uname"), "age", p(c, "age"),
				"gender", p(c, "gender"), "msg", p(c, "msg"), "feed_time", NewsApi.now(), "feed_type", p(c, "feed_type"));
		f.add("replies", new JsonArray());
		NewsApi.array("more", "feedback").add(f);
		return NewsApi.reply("0", "提交成功", obj("feed_id", s(f, "feed_id")));
	}

	private static Backend.Reply reply(Backend.Call c) {
		JsonObject f = thread(c);
		if (f == null || p(c, "reply").isEmpty()) {
			return fail(f == null ? "反馈不存在" : "回复内容不能为空");
		}
		f.getAsJsonArray("replies").add(obj("reply", p(c, "reply"), "reply_flag", "1", "rely_time", NewsApi.now()));
		return NewsApi.reply("0", "回复成功", null);
	}

	/** 内容含关键词（已小写）的反馈，新的在前，带发表者 */
	static List<JsonObject> matching(String key) {
		return NewsApi.objects("more", "feedback", f -> !key.isEmpty() && s(f, "msg").toLowerCase().contains(key)).stream()
				.sorted(NewsApi.newest("feed_time")).map(f -> {
					JsonObject user = AccountApi.user(s(f, "uid"));
					return obj("feed_id", s(f, "feed_id"), "nickname", s(user, "nickname"), "uname", user == null ? s(f, "uname") : s(user, "username"),
							"gender", user == null ? "0" : s(user, "gender"), "msg", s(f, "msg"),
							"avatar", user == null ? NewsApi.IMAGES + "image/application/defaulthead/48px.jpg" : s(user, "avatar"));
				}).collect(Collectors.toList());
	}
}
