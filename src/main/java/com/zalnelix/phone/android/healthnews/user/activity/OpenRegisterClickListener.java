/*
 * Opens the UserRegister screen on click without finishing the login screen, so going back returns
 * to it.
 */
package com.zalnelix.phone.android.healthnews.user.activity;

import android.content.Intent;
import android.view.View;

class OpenRegisterClickListener implements View.OnClickListener {
    final UserLogin activity;

    OpenRegisterClickListener(UserLogin userlogin) {
        this.activity = userlogin;
    }

    public void onClick(View v) {
        this.activity.startActivity(new Intent(this.activity, UserRegister.class));
    }
}
