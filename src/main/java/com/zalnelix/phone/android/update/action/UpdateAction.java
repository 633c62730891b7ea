/*
 * Asks a remote update service whether a newer version of an app exists and turns the reply into
 * an UpdateInfo. CheckUpdate fills the app id, version and a fixed third value into a URL
 * template, fetches the body through HttpRequest, then branches on it: a body rejected by
 * StringUtil.valid gives null, a trimmed "0" gives a result holding only a toast message, and
 * anything else is parsed as JSON into the UpdateInfo fields.
 */
package com.zalnelix.phone.android.update.action;

import com.zalnelix.phone.android.update.bean.UpdateInfo;
import com.zalnelix.phone.android.update.common.HttpRequest;
import com.zalnelix.phone.android.update.utils.Logger;
import com.zalnelix.phone.android.update.utils.StringUtil;

import java.io.IOException;
import java.text.MessageFormat;

import org.apache.http.client.ClientProtocolException;
import org.json.JSONException;
import org.json.JSONObject;

public class UpdateAction {
	public static UpdateInfo CheckUpdate(String app_id,String app_version) {
		UpdateInfo ui=null;
		String check_update_url1 = "http://update.example:1984/?device_info=%7b%22app_id%22:%22{0}%22,%22app_version%22:%22{1}%22,%22uid%22:%22{2}%22%7d&type=check_update";

		// MessageFormat replaces {0}, {1} and {2} in argument order, so the fixed "11" always
		// fills the third placeholder.
		check_update_url1 = MessageFormat.format(check_update_url1, app_id,
				app_version, "11");
		Logger.i(check_update_url1);

		HttpRequest request = new HttpRequest(check_update_url1);
		String updateRight = "";
		// Network errors are only printed, which leaves updateRight as "" for the validity check
		// below.
		try {
			updateRight = request.getString();
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		Logger.v("" + updateRight);
		// Callers must handle a null return here, unlike the other branches, which always return
		// an instance.
		if (!StringUtil.valid(updateRight, true)) {
			// 更新版本数据为空
			return null;
		} else if ("0".equals(updateRight.trim())) {
			// No newer version: every field keeps its default and only toastMsg is set.
			Logger.v("无新版本");
			ui=new UpdateInfo();
			ui.setToastMsg("当前版本为最新版本");
		} else {
			JSONObject jo = null;
			try {
				jo = new JSONObject(updateRight);
			} catch (JSONException e1) {
				Logger.e(e1.toString());
			}
			// A reply that is not valid JSON still returns an UpdateInfo, carrying an error toast
			// instead of version data.
			if (jo == null) {
				ui=new UpdateInfo();
				ui.setToastMsg("版本信息解析出错");
			} else {
				ui = new UpdateInfo();
				// optString falls back to "" for missing keys, so absent fields stay empty rather
				// than null.
				ui.setAppId(jo.optString("app_id", ""));
				ui.setAppVer(jo.optString("app_version", ""));
				ui.setAppUrl(jo.optString("apk_url", ""));
				ui.setBugfixInfo(jo.optString("bugfix_info", ""));
				ui.setNewInfo(jo.optString("new_info", ""));
				ui.setOptimizeInfo(jo.optString("optimize_info", ""));
				ui.setUpdateLog(jo.optString("update_log", ""));
				// A flag is true only when its value reads as "1", so a numeric 1 or the string
				// "1" sets it, while a missing key (default "0") or "2" leaves it false.
				ui.setRedUpdate("1".equals(jo.optString("red_info", "0")));
				ui.setForceUpdate("1".equals(jo.optString("auto_update", "0")));
			}
		}
		return ui;

	}
}
