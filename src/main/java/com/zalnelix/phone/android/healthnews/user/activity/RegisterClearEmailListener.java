/*
 * Empties the registration screen's confirmPasswordInput field when its view is tapped, and
 * changes no other input or button.
 */
package com.zalnelix.phone.android.healthnews.user.activity;

import android.view.View;

class RegisterClearEmailListener implements View.OnClickListener {

	final UserRegister userRegister;

	RegisterClearEmailListener(UserRegister userregister) {
		userRegister = userregister;
	}

	@Override
	public void onClick(View view) {
		userRegister.confirmPasswordInput.setText("");
	}
}
