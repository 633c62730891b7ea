/*
 * 替身（stand-in）：启动美图接口 phone.service.example/yaodian.php（mod=index_recommend）与图片文件
 * （/launch/<文件>，文件在 stubs/backend/launch/）。数据在 data.json 的 launch 部分：images 每项属于一个 appid，
 * 已开始（start_time 不晚于今天）的最新一项即当前美图；展示与使用的次数记在该项的 pop_count、application_count 里。
 */
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Map;

final class LaunchApi {

	static void register() {
		Backend.route("phone.service.example", "/yaodian.php", LaunchApi::yaodian);
		Backend.route("phone.service.example", "*", call -> Backend.Reply.file(
				new File(Backend.DIR, "launch/" + new File(call.path).getName()), "image/png"));
	}

	private static Backend.Reply yaodian(Backend.Call call) {
		String action = call.param("action");
		if (!"index_recommend".equals(call.param("mod"))) {
			return Backend.Reply.notFound();
		}
		if ("beauty_img_get".equals(action)) {
			JsonObject current = current(call.param("appid"));
			return Backend.Reply.json(current == null ? Map.of("state", "-1") : Map.of("state", "1", "data", List.of(current)));
		}
		// beauty_img_pop_count / beauty_img_application_count：该项计数加一
		String key = action.replace("beauty_img_", "");
		for (JsonElement e : Backend.data("launch").getAsJsonArray("images")) {
			JsonObject image = e.getAsJsonObject();
			if (image.get("id").getAsString().equals(call.param("id")) && image.has(key)) {
				image.addProperty(key, String.valueOf(image.get(key).getAsInt() + 1));
				return Backend.Reply.json(Map.of("state", "1"));
			}
		}
		return Backend.Reply.json(Map.of("state", "-1"));
	}

	// 该 appid 已开始（start_time 不晚于今天）的最新一项
	private static JsonObject current(String appid) {
		String today = new SimpleDateFormat("yyyyMMdd").format(new Date());
		JsonObject current = null;
		for (JsonElement e : Backend.data("launch").getAsJsonArray("images")) {
			JsonObject image = e.getAsJsonObject();
			String start = image.get("start_time").getAsString();
			if (image.get("appid").getAsString().equals(appid) && start.compareTo(today) <= 0
					&& (current == null || start.compareTo(current.get("start_time").getAsString()) > 0)) {
				current = image;
			}
		}
		return current;
	}
}
