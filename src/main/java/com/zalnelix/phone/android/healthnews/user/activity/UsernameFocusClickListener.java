/*
 * Moves input focus to the login screen's account field when the bound view is clicked.
 */
package com.zalnelix.phone.android.healthnews.user.activity;

import android.view.View;

class UsernameFocusClickListener implements View.OnClickListener {
    final UserLogin activity;

    UsernameFocusClickListener(UserLogin userlogin) {
        this.activity = userlogin;
    }

    public void onClick(View v) {
        this.activity.accountInput.requestFocus();
    }
}
