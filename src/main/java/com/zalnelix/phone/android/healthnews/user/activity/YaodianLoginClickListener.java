/*
 * Opens UserYaodianLogin for a result with request code 100, so its reply comes back to the login
 * screen tagged with that code.
 */
package com.zalnelix.phone.android.healthnews.user.activity;

import android.content.Intent;
import android.view.View;

class YaodianLoginClickListener implements View.OnClickListener {
    final UserLogin activity;

    YaodianLoginClickListener(UserLogin userlogin) {
        this.activity = userlogin;
    }

    public void onClick(View v) {
        this.activity.startActivityForResult(new Intent(this.activity, UserYaodianLogin.class), 100);
    }
}
