/*
 * 替身（stand-in）：自动更新服务器 update.example:1984。检查更新（type=check_update）与安装包下载
 * （/apk/<文件>，文件在 stubs/backend/update/），数据在 data.json 的 update 部分：apps 按应用 ID 存最新版本信息。
 */
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;

final class UpdateApi {

	static void register() {
		Backend.route("update.example", "/", UpdateApi::checkUpdate);
		Backend.route("update.example", "*", call -> Backend.Reply.file(
				new File(Backend.DIR, "update/" + new File(call.path).getName()), "application/vnd.android.package-archive"));
	}

	// 有比 device_info.app_version 新的版本时回版本信息，否则回 0；不认识的应用回空；不是对象的数据原样回（如维护页）
	private static Backend.Reply checkUpdate(Backend.Call call) {
		if (!"check_update".equals(call.param("type"))) {
			return Backend.Reply.notFound();
		}
		JsonObject device = JsonParser.parseString(call.param("device_info")).getAsJsonObject();
		JsonElement app = Backend.data("update").getAsJsonObject("apps").get(device.get("app_id").getAsString());
		if (app == null || !app.isJsonObject()) {
			return Backend.Reply.text(app == null ? "" : app.getAsString(), "text/html");
		}
		String version = app.getAsJsonObject().get("app_version").getAsString();
		return Backend.Reply.json(version.compareToIgnoreCase(device.get("app_version").getAsString()) > 0 ? app : "0");
	}
}
