/*
 * Empties the registration screen's usernameInput field when its view is tapped, and changes no
 * other input or button.
 */
package com.zalnelix.phone.android.healthnews.user.activity;

import android.view.View;

class RegisterClearNameListener implements View.OnClickListener {

	final UserRegister userRegister;

	RegisterClearNameListener(UserRegister userregister) {
		userRegister = userregister;
	}

	@Override
	public void onClick(View view) {
		userRegister.usernameInput.setText("");
	}
}
