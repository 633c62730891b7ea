/*
 * Shows clearConfirmButton while the watched text is non-empty and hides it with GONE when the
 * text is empty. Only afterTextChanged reacts; the other two callbacks are no-ops.
 */
package com.zalnelix.phone.android.healthnews.user.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

class RegisterRepeatClearWatcher implements TextWatcher {

	final UserRegister userRegister;

	RegisterRepeatClearWatcher(UserRegister userregister) {
		userRegister = userregister;
	}

	@Override
	public void beforeTextChanged(CharSequence charsequence, int i, int j,
			int k) {
	}

	@Override
	public void onTextChanged(CharSequence charsequence, int i, int j, int k) {
	}

	@Override
	public void afterTextChanged(Editable editable) {
		// The length test runs after each change, so clearing the field through setText("") also
		// hides the button.
		if (0 < editable.length())
			userRegister.clearConfirmButton.setVisibility(View.VISIBLE);
		else
			userRegister.clearConfirmButton.setVisibility(View.GONE);
	}
}
