/*
 * Shows clearUsernameButton while the watched text is non-empty, and hides it with GONE once the
 * text is empty. GONE also frees the button's layout space; afterTextChanged is the only callback
 * that does anything.
 */
package com.zalnelix.phone.android.healthnews.user.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

class RegisterClearIconWatcher implements TextWatcher {

	final UserRegister userRegister;

	RegisterClearIconWatcher(UserRegister userregister) {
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
		// Runs after each change to the watched text, programmatic setText calls included, so a
		// length of 0 always hides the button.
		if (editable.length() > 0)
			userRegister.clearUsernameButton.setVisibility(View.VISIBLE);
		else
			userRegister.clearUsernameButton.setVisibility(View.GONE);
	}
}
