/*
 * Empties the login screen's password field when the bound view is clicked.
 */
package com.zalnelix.phone.android.healthnews.user.activity;

import android.view.View;

class ClearPasswordClickListener implements View.OnClickListener {
    final UserLogin activity;

    ClearPasswordClickListener(UserLogin userlogin) {
        this.activity = userlogin;
    }

    public void onClick(View v) {
        this.activity.passwordInput.setText("");
    }
}
