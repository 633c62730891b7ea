/*
 * Empties the registration screen's emailInput field when its view is tapped, and changes no other
 * input or button.
 */
package com.zalnelix.phone.android.healthnews.user.activity;

import android.view.View;

class RegisterClearPasswordListener implements View.OnClickListener {

	final UserRegister userRegister;

	RegisterClearPasswordListener(UserRegister userregister) {
		userRegister = userregister;
	}

	@Override
	public void onClick(View view) {
		userRegister.emailInput.setText("");
	}
}
