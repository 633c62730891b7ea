/*
 * Logs in through UserApi.login on a background thread, sending the username and encoded password
 * in the URL template. The reply is mapped to a result: null, "-1" and "-2" give error toasts, and
 * anything else is parsed as a JSON profile. A parsed profile is written to preferences, and the
 * activity returns RESULT_OK and finishes. A third_account_login event carrying the typed username
 * then goes to both analytics hooks.
 */
package com.zalnelix.phone.android.healthnews.user.activity;

import android.content.Context;
import android.os.AsyncTask;

import com.zalnelix.phone.android.analysis.common.EventHook;
import com.zalnelix.phone.android.healthnews.pubblico.util.PrefUtil;
import com.zalnelix.phone.android.healthnews.pubblico.util.StringUtil2;
import com.zalnelix.phone.android.healthnews.user.remote.UserApi;
import com.zalnelix.phone.android.update.utils.Logger;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONException;
import org.json.JSONObject;

class YaodianLoginTask extends AsyncTask<String, Void, String> {

	final UserYaodianLogin yaodianLogin;
	private String username;
	private String password;

	YaodianLoginTask(UserYaodianLogin useryaodianlogin) {
		yaodianLogin = useryaodianlogin;
	}

	@Override
	protected String doInBackground(String... as) {
		username = as[0];
		password = as[1];
		// 送往服务器、记在本机的都是编码后的密码
		String encodedPassword = StringUtil2.encodePassword(password);
		return UserApi
				.login(yaodianLogin,
						"http://login.example/phone.php?mod=login_new&username={0}&password={1}",
						username, encodedPassword);
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		// Unlike registration, this task relies on the activity having already created
		// progressDialog, which is not null-checked here or in onPostExecute.
		yaodianLogin.progressDialog.setMessage("登录中...");
		yaodianLogin.progressDialog.show();
	}

	@Override
	protected void onPostExecute(String s) {
		yaodianLogin.progressDialog.dismiss();
		if (s == null)
			yaodianLogin.showToast("网络异常");
		else if ("-1".equals(s))
			yaodianLogin.showToast("用户不存在");
		else if ("-2".equals(s))
			yaodianLogin.showToast("用户名密码错误");
		else
			try {
				JSONObject jsonobject = new JSONObject(s);
				// Username, uid, avatar URL and nickname come from the server's JSON rather than
				// from what was typed; optString yields an empty string for any missing key.
				PrefUtil.save((Context) yaodianLogin, "pref_user_login_uname",
						(Object) jsonobject.optString("username"));
				PrefUtil.save((Context) yaodianLogin, "pref_user_login_uid",
						(Object) jsonobject.optString("uid", ""));
				PrefUtil.save((Context) yaodianLogin, "pref_user_login_password", (Object) StringUtil2.encodePassword(password));
				PrefUtil.save((Context) yaodianLogin, "pref_user_login_avatar_url",
						(Object) jsonobject.optString("uiconurl"));
				// Only a gender of exactly "0" maps to "m"; "1", a missing key or any other value
				// is stored as "f".
				PrefUtil.save((Context) yaodianLogin, "pref_user_gender",
						(Object) ("0".equals(jsonobject.optString("gender")) ? "m" : "f"));
				PrefUtil.save((Context) yaodianLogin, "pref_user_login_nickname",
						(Object) jsonobject.optString("unickname"));
				yaodianLogin.showToast("授权成功");
				// -1 is Activity.RESULT_OK, which tells the calling activity that the login
				// succeeded.
				yaodianLogin.setResult(-1);
				yaodianLogin.finish();
				EventHook.getInstance(yaodianLogin.context).sendEventMsg("third_account_login",
						"",
						(new StringBuilder("掌上药店+")).append(username).toString());
				MobclickAgent.onEvent(
						yaodianLogin.context,
						"third_account_login",
						(new StringBuilder("掌上药店+")).append(username).toString());
			} catch (JSONException jsonexception) {
				// On a malformed reply nothing is saved, no toast is shown and the activity stays
				// open.
				Logger.e(jsonexception.getMessage());
			}
		super.onPostExecute(s);
	}
}
