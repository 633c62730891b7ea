/*
 * Shows the login screen's clear-password icon while the password field holds any text, and sets
 * it to GONE once the field is empty, rechecking after every edit.
 */
package com.zalnelix.phone.android.healthnews.user.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

class PasswordClearVisibilityWatcher implements TextWatcher {
    final UserLogin activity;

    PasswordClearVisibilityWatcher(UserLogin userlogin) {
        this.activity = userlogin;
    }

    /**
     * Left empty because only the text left after an edit matters.
     */
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    public void afterTextChanged(Editable s) {
        if (s.length() > 0) {
            this.activity.clearPasswordIcon.setVisibility(View.VISIBLE);
        } else {
            this.activity.clearPasswordIcon.setVisibility(View.GONE);
        }
    }
}
