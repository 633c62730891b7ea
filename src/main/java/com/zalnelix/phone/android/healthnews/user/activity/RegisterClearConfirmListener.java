/*
 * Empties the registration screen's passwordInput field when its view is tapped, and leaves every
 * other input as it is.
 */
package com.zalnelix.phone.android.healthnews.user.activity;

import android.view.View;

class RegisterClearConfirmListener implements View.OnClickListener {

	final UserRegister userRegister;

	RegisterClearConfirmListener(UserRegister userregister) {
		userRegister = userregister;
	}

	@Override
	public void onClick(View view) {
		userRegister.passwordInput.setText("");
	}
}
