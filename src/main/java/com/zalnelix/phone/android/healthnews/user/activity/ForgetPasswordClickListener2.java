/*
 * Reads the trimmed account and email fields and checks them in order, reporting only the first
 * failure. When all checks pass, it starts PasswordResetTask with the account, the email and the
 * device model.
 */
package com.zalnelix.phone.android.healthnews.user.activity;

import android.os.Build;
import android.view.View;

import com.zalnelix.phone.android.healthnews.pubblico.util.StringUtil2;

/**
 * 忘记密码：校验用户名和邮箱后请求重置
 */
class ForgetPasswordClickListener2 implements View.OnClickListener {
	final UserForgetPassword activity;

	ForgetPasswordClickListener2(UserForgetPassword activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		String account = activity.accountInput.getText().toString().trim();
		String email = activity.verifyInput.getText().toString().trim();
		if (!StringUtil2.hasText(account)) {
			activity.showMessage("请输入用户名");
		} else if (!StringUtil2.hasText(email)) {
			activity.showMessage("请输入邮箱");
		} else if (!StringUtil2.isEmail(email)) {
			activity.showMessage("邮箱格式不正确");
		} else {
			// The order matters: PasswordResetTask reads these as params[0], [1] and [2].
			new PasswordResetTask(activity).execute(account, email, Build.MODEL);
		}
	}
}
