/*
 * Shows clearPasswordButton while the watched text has at least one character, and hides it with
 * GONE, taking no layout space, when the text becomes empty.
 */
package com.zalnelix.phone.android.healthnews.user.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

class RegisterEmailIconWatcher implements TextWatcher {

	final UserRegister userRegister;

	RegisterEmailIconWatcher(UserRegister userregister) {
		userRegister = userregister;
	}

	@Override
	public void onTextChanged(CharSequence charsequence, int i, int j, int k) {
	}

	@Override
	public void beforeTextChanged(CharSequence charsequence, int i, int j,
			int k) {
	}

	@Override
	public void afterTextChanged(Editable editable) {
		// Checked after every edit, so typing one character shows the button and deleting the last
		// character hides it again.
		if (editable.length() > 0)
			userRegister.clearPasswordButton.setVisibility(View.VISIBLE);
		else
			userRegister.clearPasswordButton.setVisibility(View.GONE);
	}
}
