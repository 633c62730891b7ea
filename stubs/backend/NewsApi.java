/*
 * 替身（stand-in）：健康时讯资讯部分的服务器接口（news-api.example、api.newsapp.example、api.newsportal.example、
 * phone.newsapp.example 等主机的 healthnews.php，按 mod 分派）：频道与订阅、资讯列表、详情、评论、点赞收藏、搜索、
 * 热词、轮播图与广告、启动推荐、活动；另有图片（image.newsapp.example，文件在 stubs/backend/news/）和
 * health.example 的网页。数据在 data.json 的 "news" 部分；评论、点赞、收藏、订阅存回其中。
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.io.File;
import java.time.LocalDate;
import java.time.Period;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

final class NewsApi {
	static final String IMAGES = "http://image.newsapp.example/";
	static final String NEWS = "news-api.example/healthnews.php";
	// 资讯接口的两个主机名（InfoApi 与 info/constants/ApiUrls）
	static final String[] INFO = {"api.newsapp.example/healthnews.php", "api.newsportal.example/healthnews.php"};
	private static final Map<String, Backend.Endpoint> MODS = new ConcurrentHashMap<>();

	private NewsApi() {
	}

	static void register() {
		mod("user_subscribe", NewsApi::userSubscribe, NEWS, INFO[0], INFO[1]);
		mod("channel_zixun_list", c -> articles(c, "times", false), NEWS);
		mod("channelzixun_list_time", c -> articles(c, "times", true), NEWS);
		mod("ttzixun_list", c -> articles(c, "recommend_time", false), NEWS);
		mod("ttzixun_list_time", c -> articles(c, "recommend_time", true), NEWS);
		mod("info_ttlunbotu", c -> banners(find("channels", "is_head", "1"), p(c, "city")), "news-api.example/yaodian.php");
		mod("channel_lunbo", c -> banners(channel(p(c, "channel_id"), p(c, "relevance")), ""), NEWS);
		mod("adv_dialog", NewsApi::advDialog, NEWS);
		mod("zixun_adv", NewsApi::articleAds, NEWS);
		mod("channel_hd", NewsApi::channelHd, NEWS);
		mod("newsletter_user", NewsApi::recommend, NEWS);
		mod("user_one_customize", c -> subscribe("dev:" + p(c, "device_id"), c), NEWS);
		mod("subscribe_post", c -> subscribe(p(c, "uid").isEmpty() ? "dev:" + p(c, "device_id") : "uid:" + p(c, "uid"), c), INFO);
		mod("cate_channel_list", NewsApi::categories, INFO);
		mod("zixun_content", c -> detail(c, false), INFO[0], INFO[1], "api.example/healthnews.php", "phone.example/healthnews.php");
		mod("zixuninfo", c -> detail(c, true), INFO);
		mod("zixun_favor", c -> mark(c, "favors", true), INFO);
		mod("zixun_cancle_favor", c -> mark(c, "favors", false), INFO);
		mod("zixun_zan", c -> mark(c, "likes", true), INFO);
		mod("zixun_cancle_zan", c -> mark(c, "likes", false), INFO);
		mod("comment_list", NewsApi::comments, INFO);
		mod("comment_list_time", NewsApi::comments, INFO);
		mod("comment_post", NewsApi::postComment, INFO);
		mod("search_hotword", c -> ok(page(list("news", "hotwords").stream().map(w -> obj("keyword", w.getAsString()))
				.collect(Collectors.toList()), c, 80)), INFO);
		mod("zixun_search", NewsApi::search, INFO);
		mod("activity_content", c -> {
			JsonObject a = find("activities", "aid", p(c, "activity_id"));
			return a == null ? fail("活动不存在") : ok(a);
		}, "phone.newsapp.example/healthnews.php");
		Backend.route("image.newsapp.example", "*", NewsApi::image);
		Backend.route("image.example", "*", NewsApi::image);
		Backend.route("health.example", "*", NewsApi::page);
	}

	// ---------------------------------------------------------------- 各部分共用的小工具

	/** 在各 host/path 上登记 mod 的接口；请求按 host、path、mod 找到它 */
	static void mod(String mod, Backend.Endpoint endpoint, String... hostPaths) {
		for (String hostPath : hostPaths) {
			MODS.put(hostPath + "?" + mod, endpoint);
			int slash = hostPath.indexOf('/');
			Backend.route(hostPath.substring(0, slash), hostPath.substring(slash), c -> {
				Backend.Endpoint e = MODS.get(c.host + c.path + "?" + c.param("mod"));
				return e == null ? Backend.Reply.notFound() : e.answer(c);
			});
		}
	}

	/** 参数；"null"（空参数）与未填的 {n} 占位符当作空 */
	static String p(Backend.Call c, String name) {
		String v = c.param(name).trim();
		return v.equals("null") || v.matches("\\{\\d+}") ? "" : v;
	}

	static int num(Backend.Call c, String name, int fallback) {
		return p(c, name).matches("\\d+") ? Integer.parseInt(p(c, name)) : fallback;
	}

	static long time(String s) {
		return s.matches("\\d+") ? Long.parseLong(s) : 0;
	}

	static String now() {
		return String.valueOf(System.currentTimeMillis() / 1000);
	}

	/** 字符串键值对组成的对象 */
	static JsonObject obj(String... pairs) {
		JsonObject o = new JsonObject();
		for (int i = 0; i < pairs.length; i += 2) {
			o.addProperty(pairs[i], pairs[i + 1] == null ? "" : pairs[i + 1]);
		}
		return o;
	}

	static String s(JsonObject o, String key) {
		return o == null || !o.has(key) ? "" : o.get(key).getAsString();
	}

	static JsonArray array(String part, String key) {
		return Backend.data(part).getAsJsonArray(key);
	}

	static List<JsonElement> list(String part, String key) {
		return new ArrayList<>(array(part, key).asList());
	}

	static List<JsonObject> objects(String part, String key, Predicate<JsonObject> filter) {
		return list(part, key).stream().map(JsonElement::getAsJsonObject).filter(filter).collect(Collectors.toList());
	}

	/** 某部分某列表里 key 等于 value 的第一项 */
	static JsonObject find(String part, String list, String key, String value) {
		List<JsonObject> found = objects(part, list, o -> s(o, key).equals(value));
		return found.isEmpty() ? null : found.get(0);
	}

	static JsonObject find(String list, String key, String value) {
		return find("news", list, key, value);
	}

	static String nextId(String part, String list, String key) {
		return String.valueOf(objects(part, list, o -> true).stream().mapToLong(o -> time(s(o, key))).max().orElse(0) + 1);
	}

	/** 从 start 起取 rows 条（rows 未给时取 fallback 条） */
	static JsonArray page(List<JsonObject> items, Backend.Call c, int fallback) {
		JsonArray out = new JsonArray();
		int start = num(c, "start", 0);
		items.stream().skip(start).limit(Math.max(num(c, "rows", fallback), 0)).forEach(out::add);
		return out;
	}

	/** 按某个时间字段从新到旧 */
	static Comparator<JsonObject> newest(String key) {
		return Comparator.comparingLong((JsonObject o) -> time(s(o, key))).thenComparingLong(o -> time(s(o, "id"))).reversed();
	}

	static Backend.Reply reply(String state, String msg, JsonElement data) {
		JsonObject o = obj("state", state, "msg", msg);
		if (data != null) {
			o.add("data", data);
		}
		return Backend.Reply.json(o);
	}

	static Backend.Reply ok(JsonElement data) {
		return reply("0", "成功", data);
	}

	static Backend.Reply fail(String msg) {
		return reply("1", msg, null);
	}

	// ---------------------------------------------------------------- 频道与订阅

	static JsonObject channel(String id, String relevance) {
		List<JsonObject> found = objects("news", "channels", ch -> s(ch, "id").equals(id) && s(ch, "relevance").equals(relevance));
		return found.isEmpty() ? null : found.get(0);
	}

	private static JsonObject subscriptions() {
		return Backend.data("news").getAsJsonObject("subscriptions");
	}

	/** 订阅数：原有的加上存着的订阅里含它的份数 */
	private static String subscribeCount(JsonObject ch) {
		long n = time(s(ch, "subscribe_count"));
		for (String key : subscriptions().keySet()) {
			for (JsonElement e : subscriptions().getAsJsonArray(key)) {
				n += channel(s(e.getAsJsonObject(), "channel_id"), s(e.getAsJsonObject(), "relevant_type")) == ch ? 1 : 0;
			}
		}
		return String.valueOf(n);
	}

	/** 用户（否则设备）订阅的频道；都没有时为默认频道 */
	private static List<JsonObject> subscribed(String uid, String device) {
		JsonArray kept = subscriptions().getAsJsonArray(uid.isEmpty() ? "dev:" + device : "uid:" + uid);
		if (kept == null && !uid.isEmpty()) {
			kept = subscriptions().getAsJsonArray("dev:" + device);
		}
		if (kept == null) {
			return objects("news", "channels", ch -> s(ch, "default").equals("1"));
		}
		List<JsonObject> out = new ArrayList<>();
		kept.forEach(e -> out.add(channel(s(e.getAsJsonObject(), "channel_id"), s(e.getAsJsonObject(), "relevant_type"))));
		return out;
	}

	private static boolean pinned(JsonObject ch) {
		return s(ch, "is_head").equals("1") || s(ch, "is_force").equals("1");
	}

	/** 头条频道、固定频道在前，其后是订阅的频道 */
	private static Backend.Reply userSubscribe(Backend.Call c) {
		List<JsonObject> channels = objects("news", "channels", ch -> s(ch, "is_head").equals("1"));
		channels.addAll(objects("news", "channels", ch -> s(ch, "is_force").equals("1") && !s(ch, "is_head").equals("1")));
		subscribed(p(c, "uid"), p(c, "imei")).stream().filter(ch -> ch != null && !pinned(ch)).forEach(channels::add);
		JsonArray out = new JsonArray();
		for (JsonObject ch : channels) {
			out.add(obj("channel_id", s(ch, "id"), "channel_name", s(ch, "name"), "relevant_type", s(ch, "relevance"),
					"webview_url", s(ch, "webview_url"), "web_type", s(ch, "web_type"), "is_head", s(ch, "is_head"), "is_force", s(ch, "is_force")));
		}
		return ok(out);
	}

	/** 存下 channel_ids 与 channel_type（逐一对应）为 key 的订阅 */
	private static Backend.Reply subscribe(String key, Backend.Call c) {
		String ids = p(c, "channel_ids"), types = p(c, "channel_type");
		List<String> idList = ids.isEmpty() ? List.of() : Arrays.asList(ids.split(","));
		List<String> typeList = types.isEmpty() ? List.of() : Arrays.asList(types.split(","));
		if (key.length() <= 4 || idList.size() != typeList.size()) {
			return fail("参数错误");
		}
		JsonArray kept = new JsonArray();
		for (int i = 0; i < idList.size(); i++) {
			if (channel(idList.get(i).trim(), typeList.get(i).trim()) == null) {
				return fail("频道不存在：" + idList.get(i));
			}
			kept.add(obj("channel_id", idList.get(i).trim(), "relevant_type", typeList.get(i).trim()));
		}
		subscriptions().add(key, kept);
		return reply("0", "订阅成功", null);
	}

	private static JsonObject channelItem(JsonObject ch) {
		return obj("id", s(ch, "id"), "title", s(ch, "name"), "name", s(ch, "name"), "relevance", s(ch, "relevance"), "intro", s(ch, "intro"),
				"subscribe_count", subscribeCount(ch), "xin", s(ch, "xin"), "you", s(ch, "you"), "webview_url", s(ch, "webview_url"), "type", s(ch, "web_type"));
	}

	/** 分类及其频道（订阅页） */
	private static Backend.Reply categories(Backend.Call c) {
		JsonArray out = new JsonArray();
		objects("news", "categories", o -> true).stream().sorted(Comparator.comparingLong(o -> time(s(o, "sort")))).forEach(cat -> {
			JsonObject item = obj("id", s(cat, "id"), "name", s(cat, "name"), "sort", s(cat, "sort"));
			JsonArray channels = new JsonArray();
			cat.getAsJsonArray("channels").forEach(id -> channels.add(channelItem(find("channels", "id", id.getAsString()))));
			if (channels.isEmpty()) {
				item.addProperty("channel", "");
			} else {
				item.add("channel", channels);
			}
			out.add(item);
		});
		return ok(out);
	}

	/** “最新时讯”里有 channelids（i/m + 频道 id）之外的频道时为 1 */
	private static Backend.Reply channelHd(Backend.Call c) {
		List<String> seen = Arrays.asList(p(c, "channelids").split(","));
		JsonObject newest = find("categories", "name", "最新时讯");
		boolean fresh = false;
		for (JsonElement id : newest.getAsJsonArray("channels")) {
			JsonObject ch = find("channels", "id", id.getAsString());
			fresh |= !seen.contains((s(ch, "relevance").equals("0") ? "i" : "m") + s(ch, "id"));
		}
		return reply("0", "成功", new JsonPrimitive(fresh ? "1" : "0"));
	}

	/** 启动页推荐：按性别、年龄、体重指数挑频道 */
	private static Backend.Reply recommend(Backend.Call c) {
		Matcher birth = Pattern.compile("(\\d{4})\\D+(\\d{1,2})\\D+(\\d{1,2})").matcher(p(c, "birthday"));
		Matcher height = Pattern.compile("\\d+(\\.\\d+)?").matcher(p(c, "height"));
		Matcher weight = Pattern.compile("\\d+(\\.\\d+)?").matcher(p(c, "weight"));
		if (!birth.find() || !height.find() || !weight.find() || Double.parseDouble(height.group()) <= 0) {
			return fail("资料不完整");
		}
		int age = Period.between(LocalDate.of(Integer.parseInt(birth.group(1)), Integer.parseInt(birth.group(2)),
				Integer.parseInt(birth.group(3))), LocalDate.now()).getYears();
		double bmi = Double.parseDouble(weight.group()) / Math.pow(Double.parseDouble(height.group()), 2);
		String sex = p(c, "sex"), level = bmi < 18.5 ? "low" : bmi < 24 ? "normal" : "high";
		JsonObject data = obj("summary", String.format("%s%d岁，体重指数%.1f（%s）：为您推荐以下频道",
				sex.equals("1") ? "男，" : sex.equals("0") ? "女，" : "", age, bmi, Map.of("low", "偏瘦", "normal", "正常", "high", "偏胖").get(level)));
		if (subscriptions().has("dev:" + p(c, "device_id"))) {
			data.add("subscribed", cates(subscribed("", p(c, "device_id"))));
		}
		data.add("one_Channel", cates(objects("news", "channels", ch -> !sex.isEmpty() && sex.equals(s(audience(ch), "sex")))));
		data.add("two_Channel", cates(objects("news", "channels", ch -> audience(ch).has("ages")
				&& audience(ch).getAsJsonArray("ages").get(0).getAsInt() <= age && age <= audience(ch).getAsJsonArray("ages").get(1).getAsInt())));
		data.add("three_Channel", cates(objects("news", "channels", ch -> level.equals(s(audience(ch), "bmi")))));
		return ok(data);
	}

	private static JsonObject audience(JsonObject ch) {
		return ch.getAsJsonObject("audience");
	}

	private static JsonArray cates(List<JsonObject> channels) {
		JsonArray out = new JsonArray();
		channels.stream().filter(ch -> ch != null).forEach(ch -> out.add(obj("cate_id", s(ch, "id"), "cate_name", s(ch, "name"), "isMagazine", s(ch, "relevance"))));
		return out;
	}

	// ---------------------------------------------------------------- 资讯

	static JsonObject article(String id, String type) {
		JsonObject a = find("articles", "id", id);
		return a == null || !type.isEmpty() && !type.equals(s(a, "relevance")) ? null : a;
	}

	static String commentCount(JsonObject a) {
		return String.valueOf(objects("news", "comments", cm -> s(cm, "info_id").equals(s(a, "id")) && !s(cm, "deleted").equals("1")).size());
	}

	private static JsonObject listItem(JsonObject a) {
		JsonObject ch = channel(s(a, "channel"), s(a, "relevance"));
		return obj("id", s(a, "id"), "name", s(a, "title"), "title", s(a, "title"), "relevance", s(a, "relevance"), "relevant", s(a, "relevance"),
				"img", s(a, "img"), "content", s(a, "intro"), "comment_count", commentCount(a), "xin", s(a, "xin"), "you", s(a, "you"),
				"times", s(a, "times"), "recommend_time", s(a, "recommend_time"), "channel_name", s(ch, "name"),
				"subscribe_count", subscribeCount(ch), "cate_id", s(ch, "id"));
	}

	/** 资讯列表：头条（按推荐时间）或某频道（按发布时间），从新到旧分页；byTime 时取比 timestamp 新的 */
	private static Backend.Reply articles(Backend.Call c, String timeKey, boolean byTime) {
		boolean head = timeKey.equals("recommend_time");
		JsonObject ch = head ? find("channels", "is_head", "1") : channel(p(c, "channel_id"), p(c, "relevance"));
		if (ch == null) {
			return fail("频道不存在");
		}
		long after = time(p(c, "timestamp"));
		List<JsonObject> items = objects("news", "articles", a -> (head ? a.has(timeKey) : s(a, "channel").equals(s(ch, "id")))
				&& (!byTime || time(s(a, timeKey)) > after)).stream().sorted(newest(timeKey)).map(NewsApi::listItem).collect(Collectors.toList());
		return ok(page(items, c, 10));
	}

	/** 资讯详情（brief 时另带标签与相关资讯），点赞、收藏标记按 uid */
	private static Backend.Reply detail(Backend.Call c, boolean brief) {
		JsonObject a = article(p(c, "id"), p(c, "type"));
		if (a == null) {
			return fail("资讯不存在");
		}
		String uid = p(c, "uid"), id = s(a, "id"), type = s(a, "relevance");
		JsonObject data = obj("id", id, "title", s(a, "title"), "intro", s(a, "intro"), "img", s(a, "img"), "content", s(a, "content"),
				"times", s(a, "times"), "comment_count", commentCount(a), "like_count", String.valueOf(marks("likes", "", id, type)),
				"favor_count", String.valueOf(marks("favors", "", id, type)), "like_flag", marks("likes", uid, id, type) > 0 ? "1" : "0",
				"collect_flag", marks("favors", uid, id, type) > 0 ? "1" : "0", "url", s(a, "url"), "share_url", "http://health.example/html/zixun/" + id + ".html");
		if (brief) {
			data.add("tag", a.get("tags"));
			JsonArray sames = new JsonArray();
			a.getAsJsonArray("sames").forEach(e -> {
				JsonObject same = find("articles", "id", e.getAsString());
				if (same != null) {
					sames.add(obj("id", s(same, "id"), "type", s(same, "relevance"), "name", s(same, "title")));
				}
			});
			data.add("sames", sames);
		}
		return ok(data);
	}

	/** likes/favors 里某资讯的份数（uid 为空时数所有人的） */
	static int marks(String list, String uid, String id, String type) {
		return objects("news", list, m -> (uid.isEmpty() ? true : s(m, "uid").equals(uid)) && s(m, "info_id").equals(id) && s(m, "info_type").equals(type)).size();
	}

	/** 点赞、收藏及取消 */
	private static Backend.Reply mark(Backend.Call c, String list, boolean on) {
		String uid = p(c, "uid"), id = p(c, "info_id"), type = p(c, "info_type");
		if (AccountApi.user(uid) == null || article(id, type) == null) {
			return fail(AccountApi.user(uid) == null ? "请先登录" : "资讯不存在");
		}
		if ((marks(list, uid, id, type) > 0) == on) {
			return fail(on ? "已经操作过了" : "还没有操作过");
		}
		JsonObject m = obj("uid", uid, "info_id", id, "info_type", type);
		if (on) {
			array("news", list).add(m);
		} else {
			array("news", list).remove(m);
		}
		return reply("0", "操作成功", null);
	}

	// ---------------------------------------------------------------- 评论

	/** 一条评论（带发表者、所回复的评论与资讯标题） */
	static JsonObject comment(JsonObject cm) {
		JsonObject user = AccountApi.user(s(cm, "uid")), to = find("comments", "id", s(cm, "to_comment_id"));
		JsonObject toUser = to == null ? null : AccountApi.user(s(to, "uid"));
		JsonObject a = find("articles", "id", s(cm, "info_id"));
		return obj("id", s(cm, "id"), "uid", s(cm, "uid"), "uname", s(user, "username"), "nickname", s(user, "nickname"),
				"avatar", s(user, "avatar"), "gender", s(user, "gender"), "content", s(cm, "content"), "add_time", s(cm, "add_time"),
				"info_id", s(cm, "info_id"), "info_type", s(cm, "info_type"), "title", s(a, "title"), "infoTitle", s(a, "title"),
				"comment_type", to == null ? "zixun" : "reply", "to_uid", s(to, "uid"), "to_nickname", s(toUser, "nickname"),
				"to_uname", s(toUser, "username"), "to_comment_reply", s(to, "content"), "to_delete_flag", s(to, "deleted").equals("1") ? "1" : "0");
	}

	/** 未删除的评论，从新到旧 */
	static List<JsonObject> comments(Predicate<JsonObject> filter) {
		return objects("news", "comments", cm -> !s(cm, "deleted").equals("1") && filter.test(cm)).stream()
				.sorted(newest("add_time")).map(NewsApi::comment).collect(Collectors.toList());
	}

	/** 某资讯的评论：按 start/rows 分页，或比 timestamp 新的（timestamp 为空时为最新一页） */
	private static Backend.Reply comments(Backend.Call c) {
		JsonObject a = article(p(c, "info_id"), p(c, "info_type"));
		if (a == null) {
			return fail("资讯不存在");
		}
		long after = time(p(c, "timestamp"));
		return ok(page(comments(cm -> s(cm, "info_id").equals(s(a, "id")) && time(s(cm, "add_time")) > after), c, 10));
	}

	private static Backend.Reply postComment(Backend.Call c) {
		JsonObject a = article(p(c, "info_id"), p(c, "info_type"));
		String to = p(c, "to_comment_id").equals("-1") ? "" : p(c, "to_comment_id");
		JsonObject target = find("comments", "id", to);
		if (AccountApi.user(p(c, "uid")) == null || a == null || p(c, "content").isEmpty()
				|| !to.isEmpty() && (target == null || !s(target, "info_id").equals(s(a, "id")))) {
			return fail(AccountApi.user(p(c, "uid")) == null ? "请先登录" : a == null ? "资讯不存在" : p(c, "content").isEmpty() ? "评论内容不能为空" : "回复的评论不存在");
		}
		array("news", "comments").add(obj("id", nextId("news", "comments", "id"), "uid", p(c, "uid"), "info_id", s(a, "id"),
				"info_type", s(a, "relevance"), "content", p(c, "content"), "add_time", now(), "to_comment_id", to));
		return reply("0", "评论成功", null);
	}

	// ---------------------------------------------------------------- 搜索

	/** 标题、简介或正文（去掉标签）含关键词的资讯；无结果的一页 search 为 ""，反馈结果另列 */
	private static Backend.Reply search(Backend.Call c) {
		String key = p(c, "key").toLowerCase();
		if (key.isEmpty()) {
			return fail("请输入关键词");
		}
		JsonArray hits = page(objects("news", "articles", a -> (s(a, "title") + s(a, "intro") + s(a, "content").replaceAll("<[^>]*>", ""))
				.toLowerCase().contains(key)).stream().sorted(newest("times"))
				.map(a -> obj("id", s(a, "id"), "type", s(a, "relevance"), "infoTitle", s(a, "title"), "infoContent", s(a, "intro"),
						"infoCommentCount", commentCount(a), "imgUrl", s(a, "img"), "xin", s(a, "xin"), "you", s(a, "you")))
				.collect(Collectors.toList()), c, 10);
		JsonArray feedback = page(FeedbackServerApi.matching(key), c, 10);
		JsonObject data = new JsonObject();
		data.add("search", hits.isEmpty() ? new JsonPrimitive("") : hits);
		data.add("feedback", feedback.isEmpty() ? new JsonPrimitive("") : feedback);
		return ok(data);
	}

	// ---------------------------------------------------------------- 轮播图与广告

	private static boolean inCity(JsonObject o, String city) {
		return s(o, "city").isEmpty() || s(o, "city").equals(city);
	}

	private static Backend.Reply images(List<JsonObject> info, List<JsonObject> adv) {
		JsonObject data = new JsonObject();
		data.add("channel_info_img", Backend.GSON.toJsonTree(info));
		data.add("channel_adv_img", Backend.GSON.toJsonTree(adv));
		return ok(data);
	}

	/** 频道的轮播图与广告（广告按位置：头部在前，底部在后） */
	private static Backend.Reply banners(JsonObject ch, String city) {
		if (ch == null) {
			return fail("频道不存在");
		}
		Predicate<JsonObject> here = o -> s(o, "channel_id").equals(s(ch, "id")) && inCity(o, city);
		return images(objects("news", "carousel", here).stream().map(o -> obj("id", s(o, "id"), "infoTitle", s(o, "infoTitle"),
						"info_img", s(o, "info_img"), "package", s(o, "package"), "info_id", s(o, "info_id"), "relevance", s(o, "relevance")))
						.collect(Collectors.toList()),
				objects("news", "ads", here.and(o -> s(o, "relevance").equals(s(ch, "relevance")))).stream()
						.sorted(Comparator.comparing(o -> s(o, "location"))).map(o -> obj("id", s(o, "id"), "adv_img", s(o, "adv_img"),
								"url", s(o, "url"), "relevance", s(o, "relevance"), "channel_id", s(o, "channel_id"), "location", s(o, "location")))
						.collect(Collectors.toList()));
	}

	/** 启动弹出的广告，按城市 */
	private static Backend.Reply advDialog(Backend.Call c) {
		return images(objects("news", "popups", o -> inCity(o, p(c, "city"))).stream().map(o -> obj("id", s(o, "id"), "info_img", s(o, "info_img"),
				"url", s(o, "url"), "title", s(o, "title"), "content", s(o, "content"))).collect(Collectors.toList()), List.of());
	}

	/** 资讯页里的广告：该频道的在前，不分频道的在后 */
	private static Backend.Reply articleAds(Backend.Call c) {
		if (!p(c, "id").isEmpty() && article(p(c, "id"), p(c, "type")) == null) {
			return fail("资讯不存在");
		}
		String channel = p(c, "channel_name");
		return images(objects("news", "article_ads", o -> inCity(o, p(c, "city")) && (s(o, "channel_name").isEmpty() || s(o, "channel_name").equals(channel)))
				.stream().sorted(Comparator.comparing(o -> s(o, "channel_name").isEmpty())).map(o -> obj("img", s(o, "img"), "url", s(o, "url"),
						"title", s(o, "title"), "content", s(o, "content"))).collect(Collectors.toList()), List.of());
	}

	// ---------------------------------------------------------------- 图片与网页

	/** 图片按文件名：先找上传的头像，再找 stubs/backend/news/ 里的文件（small、big 两种路径同一文件） */
	private static Backend.Reply image(Backend.Call c) throws Exception {
		String name = new File(c.path).getName();
		String type = name.endsWith(".png") ? "image/png" : "image/jpeg";
		byte[] uploaded = AccountApi.UPLOADS.get(name);
		return uploaded != null ? new Backend.Reply(200, type, uploaded) : Backend.Reply.file(new File(Backend.DIR, "news/" + name), type);
	}

	/** health.example 的网页：资讯原文/分享页、网页频道、活动页 */
	private static Backend.Reply page(Backend.Call c) {
		Matcher m = Pattern.compile("/html/(zixun|channel|activity)/(\\d+)\\.html").matcher(c.path);
		JsonObject o = !m.matches() ? null : find(m.group(1).equals("zixun") ? "articles" : m.group(1).equals("channel") ? "channels" : "activities",
				m.group(1).equals("activity") ? "aid" : "id", m.group(2));
		if (o == null) {
			return Backend.Reply.notFound();
		}
		String title = o.has("name") ? s(o, "name") : s(o, "title"), body = s(o, "content");
		if (m.group(1).equals("channel")) {
			body = objects("news", "articles", a -> s(a, "channel").equals(s(o, "id"))).stream().sorted(newest("times"))
					.map(a -> "<li><a href=\"/html/zixun/" + s(a, "id") + ".html\">" + s(a, "title") + "</a></li>").collect(Collectors.joining("", "<ul>", "</ul>"));
		} else if (m.group(1).equals("activity")) {
			body = "<p>" + body + "</p><img src=\"" + s(o, "img") + "\">";
		}
		return Backend.Reply.text("<html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h1>" + title + "</h1>"
				+ body + "</body></html>", "text/html");
	}
}
