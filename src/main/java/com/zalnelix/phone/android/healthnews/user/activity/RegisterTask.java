/*
 * Registers a new account on a background thread and picks a toast from the server's reply string.
 * On success it saves the uid, username and encoded password to preferences, opens the user-info
 * screen with from set to "0", finishes the activity and sends a user_register event to both
 * analytics hooks.
 */
package com.zalnelix.phone.android.healthnews.user.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;

import com.zalnelix.phone.android.analysis.common.EventHook;
import com.zalnelix.phone.android.healthnews.pubblico.util.PrefUtil;
import com.zalnelix.phone.android.healthnews.pubblico.util.StringUtil2;
import com.zalnelix.phone.android.healthnews.user.remote.UserApi;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONException;
import org.json.JSONObject;

class RegisterTask extends AsyncTask<String, Void, String> {

	final UserRegister userRegister;
	private String username;
	private String password;

	RegisterTask(UserRegister userregister) {
		userRegister = userregister;
	}

	@Override
	protected String doInBackground(String... as) {
		// These are kept in fields because onPostExecute reads them on the main thread, and
		// AsyncTask makes these writes visible there; the caller must pass at least four strings.
		username = as[0];
		password = as[1];
		return UserApi.register(as[0], as[1], as[2], as[3]);
	}

	@Override
	protected void onPreExecute() {
		// The dialog is created here rather than reused, so onPostExecute checks it for null and
		// isShowing before dismissing it.
		userRegister.progressDialog = new ProgressDialog(userRegister);
		userRegister.progressDialog.setMessage("注册中...");
		userRegister.progressDialog.show();
		super.onPreExecute();
	}

	@Override
	protected void onPostExecute(String s) {
		if (userRegister.progressDialog != null && userRegister.progressDialog.isShowing())
			userRegister.progressDialog.dismiss();
		// A null reply means a generic failure, and "-1" to "-5" are error codes; any other
		// string, even one that is not JSON, counts as success.
		if (s == null) {
			userRegister.showToast("注册失败，请重试");
		} else if ("-1".equals(s))
			userRegister.showToast("用户名已经存在，请重试");
		else if ("-2".equals(s)) {
			userRegister.showToast("邮箱已经存在，请重试");
		} else if ("-3".equals(s) || "-4".equals(s) || "-5".equals(s)) {
			userRegister.showToast("用户名含非法字符，请重试");
		} else {
			userRegister.showToast("注册成功");
			JSONObject jsonobject = null;
			String uid = "";
			try {
				jsonobject = new JSONObject(s);
				// On a parse error the exception is only printed, and an empty uid is still saved
				// below.
				uid = jsonobject.optString("uid", "");
			} catch (JSONException jsonexception) {
				jsonexception.printStackTrace();
			}
			PrefUtil.save((Context) userRegister, "pref_user_login_uid", (Object) uid);
			PrefUtil.save((Context) userRegister, "pref_user_login_uname", (Object) username);
			PrefUtil.save((Context) userRegister, "pref_user_login_password", (Object) StringUtil2.encodePassword(password));
			Intent intent = new Intent(userRegister, UserInfo.class);
			intent.putExtra("from", "0");
			userRegister.startActivity(intent);
			userRegister.finish();
			EventHook.getInstance(userRegister.context).sendEventMsg("user_register",
					"",
					username);
			MobclickAgent.onEvent(
					userRegister.context,
					"user_register",
					username);
			super.onPostExecute(s);
		}
	}
}
