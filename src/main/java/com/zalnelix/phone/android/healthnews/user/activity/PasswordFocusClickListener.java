/*
 * Moves input focus to the login screen's password field when the bound view is clicked.
 */
package com.zalnelix.phone.android.healthnews.user.activity;

import android.view.View;

class PasswordFocusClickListener implements View.OnClickListener {
    final UserLogin activity;

    PasswordFocusClickListener(UserLogin userlogin) {
        this.activity = userlogin;
    }

    public void onClick(View v) {
        this.activity.passwordInput.requestFocus();
    }
}
