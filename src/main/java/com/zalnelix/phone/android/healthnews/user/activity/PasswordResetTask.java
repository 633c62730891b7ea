/*
 * Shows a progress dialog kept on the activity and calls UserApi off the main thread. It then
 * dismisses the dialog and turns the trimmed reply into a message, finishing the activity only on
 * "0".
 */
package com.zalnelix.phone.android.healthnews.user.activity;

import android.app.ProgressDialog;
import android.os.AsyncTask;

import com.zalnelix.phone.android.healthnews.user.remote.UserApi;

/**
 * 找回密码请求：0 新密码已发到邮箱，-1 用户不存在，-2 邮箱与用户名不符
 */
class PasswordResetTask extends AsyncTask<String, Void, String> {
	final UserForgetPassword activity;

	PasswordResetTask(UserForgetPassword activity) {
		this.activity = activity;
	}

	@Override
	protected void onPreExecute() {
		activity.progressDialog = new ProgressDialog(activity);
		activity.progressDialog.setMessage("提交中...");
		activity.progressDialog.show();
	}

	@Override
	protected String doInBackground(String... params) {
		return UserApi.requestPasswordReset(params[0], params[1], params[2]);
	}

	@Override
	protected void onPostExecute(String result) {
		activity.progressDialog.dismiss();
		// Null is treated as a network failure; any reply other than "0" and "-1" falls through to
		// the mismatch message.
		if (result == null) {
			activity.showMessage("网络异常");
		} else if ("0".equals(result.trim())) {
			activity.showMessage("新密码已发送到您的邮箱");
			activity.finish();
		} else if ("-1".equals(result.trim())) {
			activity.showMessage("用户不存在");
		} else {
			activity.showMessage("邮箱与用户名不符");
		}
	}
}
