/*
 * 替身（stand-in）：analysis 模块的服务器接口（统计、事件、意见反馈、推送消息、推荐应用、闪屏图片、
 * 版本检查、开机规则）。数据在 data.json 的 "analysis" 部分：收到的统计、事件、设备信息、反馈存进去，
 * 推送消息、推荐应用、闪屏图片、新版本、规则从中读出。
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.math.BigInteger;
import java.nio.file.Files;
import java.security.MessageDigest;

final class AnalysisApi {
	private static final String HOST = "stats.example";
	private static final File FILES = new File(Backend.DIR, "analysis");

	private AnalysisApi() {
	}

	static void register() {
		Backend.route(HOST, "/pull.php", AnalysisApi::pull);
		Backend.route(HOST, "/analysis.php", AnalysisApi::analysis);
		Backend.route(HOST, "/version.php", AnalysisApi::version);
		Backend.route(HOST, "/splash.php", AnalysisApi::splash);
		Backend.route(HOST, "/rule.php", c -> Backend.Reply.json("{\"rule_list\":"
				+ (data().getAsJsonObject("rules").has(c.param("app_id")) ? data().getAsJsonObject("rules").get(c.param("app_id")) : "[]") + "}"));
		Backend.route(HOST, "*", c -> Backend.Reply.file(new File(FILES, new File(c.path).getName()), "application/octet-stream"));
		Backend.route("service.example", "/phone.php", AnalysisApi::recommendApps);
	}

	private static JsonObject data() {
		return Backend.data("analysis");
	}

	private static Backend.Reply one() {
		return Backend.Reply.text("1", "text/plain");
	}

	/** 推送：查询新消息（按过滤串）、回执计数、上报设备信息 */
	private static Backend.Reply pull(Backend.Call c) {
		String type = c.param("type");
		if (!c.param("device_info").isEmpty()) {
			data().getAsJsonArray("device_reports").add(JsonParser.parseString(c.param("device_info")));
		}
		if (type.equals("add_num")) {
			JsonObject msg = message(c.param("app_id"), c.param("msg_id"));
			if (msg != null) {
				msg.addProperty(c.param("sub_type"), (msg.has(c.param("sub_type")) ? msg.get(c.param("sub_type")).getAsInt() : 0) + 1);
			}
			return one();
		}
		if (type.equals("post_msg")) {
			return one();
		}
		// check_msg、check_and_post_msg：msg_id 之后该应用的第一条，过滤串里其类别为 1（或没有过滤串）
		String filter = c.param("filter");
		long after = Long.parseLong(c.param("msg_id"));
		for (JsonElement e : data().getAsJsonArray("push_messages")) {
			JsonObject msg = e.getAsJsonObject();
			int category = msg.get("category").getAsInt();
			if (msg.get("app_id").getAsString().equals(c.param("app_id")) && msg.get("msg_id").getAsLong() > after
					&& (filter.isEmpty() || filter.length() > category && filter.charAt(category) == '1')) {
				return Backend.Reply.json(msg);
			}
		}
		return Backend.Reply.text("0", "text/plain");
	}

	private static JsonObject message(String appId, String msgId) {
		for (JsonElement e : data().getAsJsonArray("push_messages")) {
			JsonObject msg = e.getAsJsonObject();
			if (msg.get("app_id").getAsString().equals(appId) && msg.get("msg_id").getAsString().equals(msgId)) {
				return msg;
			}
		}
		return null;
	}

	/** 统计：启动数据、事件、意见反馈 */
	private static Backend.Reply analysis(Backend.Call c) {
		String mod = c.param("mod");
		if (mod.equals("get_collected_info")) {
			data().getAsJsonArray("collected").add(JsonParser.parseString(c.param("collected_info")));
			return one();
		}
		if (mod.equals("post_event_msg")) {
			data().getAsJsonArray("events").add(JsonParser.parseString(c.param("event_info")));
			return one();
		}
		JsonArray feedback = data().getAsJsonArray("feedback");
		if (mod.equals("get_feedback")) {
			// 该设备的会话里尚未取走的开发者回复
			JsonArray msgs = new JsonArray();
			for (JsonElement e : feedback) {
				JsonObject msg = e.getAsJsonObject();
				if (msg.get("msgType").getAsString().equals(c.param("msg_type")) && !msg.has("delivered")
						&& c.param("device_uid").equals(owner(msg.get("feedbackId").getAsLong(), "deviceUid"))
						&& c.param("app_id").equals(owner(msg.get("feedbackId").getAsLong(), "appId"))) {
					msgs.add(msg.deepCopy());
					msg.addProperty("delivered", true);
				}
			}
			JsonObject reply = new JsonObject();
			reply.add("msgs", msgs);
			return Backend.Reply.json(reply);
		}
		if (!mod.equals("send_feedback")) {
			return Backend.Reply.notFound();
		}
		JsonObject msg = JsonParser.parseString(c.param("msg")).getAsJsonObject();
		JsonObject reply = new JsonObject();
		long feedbackId = msg.get("feedbackId").getAsLong();
		boolean isNew = msg.get("msgType").getAsString().equals("newFeedback");
		if (isNew) {
			feedbackId = 0;
			for (JsonElement e : feedback) {
				feedbackId = Math.max(feedbackId, e.getAsJsonObject().get("feedbackId").getAsLong());
			}
			feedbackId++;
			msg.addProperty("appId", msg.getAsJsonObject("deviceInfo").get("app_id").getAsString());
		} else if (!msg.get("deviceUid").getAsString().equals(owner(feedbackId, "deviceUid"))) {
			reply.addProperty("result", "fail");
			return Backend.Reply.json(reply);
		}
		msg.addProperty("feedbackId", feedbackId);
		msg.addProperty("msgId", feedback.size() + 1);
		msg.addProperty("timestamp", System.currentTimeMillis() / 1000);
		msg.remove("deviceInfo");
		feedback.add(msg);
		reply.addProperty("result", "success");
		reply.addProperty("feedback_id", feedbackId);
		reply.addProperty("msg_id", msg.get("msgId").getAsLong());
		reply.addProperty("timestamp", msg.get("timestamp").getAsLong());
		return Backend.Reply.json(reply);
	}

	/** 会话发起人（newFeedback 那一条）的某个字段 */
	private static String owner(long feedbackId, String field) {
		for (JsonElement e : data().getAsJsonArray("feedback")) {
			JsonObject msg = e.getAsJsonObject();
			if (msg.get("feedbackId").getAsLong() == feedbackId && msg.get("msgType").getAsString().equals("newFeedback")) {
				return msg.get(field).getAsString();
			}
		}
		return null;
	}

	/** 版本检查：服务器上的版本比 version 新则给出下载地址 */
	private static Backend.Reply version(Backend.Call c) {
		JsonObject latest = data().getAsJsonObject("versions").getAsJsonObject(c.param("app_id"));
		if (latest == null) {
			return Backend.Reply.text("-1", "text/plain");
		}
		String[] have = c.param("version").split("\\.");
		String[] last = latest.get("version").getAsString().split("\\.");
		for (int i = 0; i < last.length; i++) {
			int a = i < have.length && have[i].matches("\\d+") ? Integer.parseInt(have[i]) : 0;
			int b = Integer.parseInt(last[i]);
			if (a != b) {
				return a < b ? Backend.Reply.json(latest) : Backend.Reply.text("0", "text/plain");
			}
		}
		return Backend.Reply.text("0", "text/plain");
	}

	/** 闪屏图片：img_id 为图片文件的 MD5 */
	private static Backend.Reply splash(Backend.Call c) throws Exception {
		JsonArray list = new JsonArray();
		for (JsonElement e : data().getAsJsonArray("splash_images")) {
			JsonObject img = e.getAsJsonObject();
			if (img.get("app_id").getAsString().equals(c.param("app_id"))) {
				byte[] bytes = Files.readAllBytes(new File(FILES, img.get("file").getAsString()).toPath());
				JsonObject out = new JsonObject();
				out.addProperty("img_id", String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(bytes))));
				out.addProperty("img_url", "http://" + HOST + ":82/files/" + img.get("file").getAsString());
				out.add("starting_timestamp", img.get("starting_timestamp"));
				out.add("expiration_timestamp", img.get("expiration_timestamp"));
				list.add(out);
			}
		}
		return Backend.Reply.json(list);
	}

	/** 推荐应用：按 app_id，从 start 起取 rows 条；没有更多时 -2 */
	private static Backend.Reply recommendApps(Backend.Call c) {
		if (!c.param("mod").equals("recommend_app")) {
			return Backend.Reply.notFound();
		}
		JsonArray apps = new JsonArray();
		for (JsonElement e : data().getAsJsonArray("apps")) {
			if (e.getAsJsonObject().get("app_id").getAsString().equals(c.param("app_id"))) {
				apps.add(e);
			}
		}
		int start = Integer.parseInt(c.param("start"));
		int rows = Integer.parseInt(c.param("rows"));
		if (start >= apps.size()) {
			return Backend.Reply.text("-2", "text/plain");
		}
		JsonArray page = new JsonArray();
		for (int i = start; i < Math.min(start + rows, apps.size()); i++) {
			page.add(apps.get(i));
		}
		JsonObject reply = new JsonObject();
		reply.addProperty("response_num", apps.size());
		reply.add("content", page);
		return Backend.Reply.json(reply);
	}
}
