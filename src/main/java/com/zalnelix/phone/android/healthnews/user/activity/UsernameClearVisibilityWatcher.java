/*
 * Shows the login screen's clear-account icon while the account field holds any text, and sets it
 * to GONE once the field is empty, rechecking after every edit.
 */
package com.zalnelix.phone.android.healthnews.user.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

class UsernameClearVisibilityWatcher implements TextWatcher {
    final UserLogin activity;

    UsernameClearVisibilityWatcher(UserLogin userlogin) {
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
            this.activity.clearAccountIcon.setVisibility(View.VISIBLE);
        } else {
            this.activity.clearAccountIcon.setVisibility(View.GONE);
        }
    }
}
