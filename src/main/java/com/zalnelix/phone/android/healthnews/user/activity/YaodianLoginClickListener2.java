/*
 * Reads the account and password text from the pharmacy login screen and starts a YaodianLoginTask
 * with them. If a field is empty, it shows a toast for the first empty field instead.
 */
package com.zalnelix.phone.android.healthnews.user.activity;

import android.text.TextUtils;
import android.view.View;

class YaodianLoginClickListener2 implements View.OnClickListener {

	final UserYaodianLogin yaodianLogin;

	YaodianLoginClickListener2(UserYaodianLogin useryaodianlogin) {
		yaodianLogin = useryaodianlogin;
	}

	@Override
	public void onClick(View view) {
		String as[] = new String[2];
		as[0] = yaodianLogin.accountInput.getText().toString();
		as[1] = yaodianLogin.passwordInput.getText().toString();
		// TextUtils.isEmpty treats null and "" alike; the account is checked first, so when both
		// fields are empty only the account toast appears.
		if (TextUtils.isEmpty(as[0]))
			yaodianLogin.showToast("用户名为空");
		else if (TextUtils.isEmpty(as[1])) {
			yaodianLogin.showToast("密码为空");
		} else {
			new YaodianLoginTask(yaodianLogin).execute(as);
		}
	}
}
