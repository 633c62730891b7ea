/*
 * Opens UserForgetPassword from the change-password screen, using that activity as the Intent's
 * context; the current screen is not finished.
 */
package com.zalnelix.phone.android.healthnews.user.activity;

import android.content.Intent;
import android.view.View;

class ForgetPasswordClickListener implements View.OnClickListener {

    ForgetPasswordClickListener(UserChangePassword changepassword) {
        this.changepassword = changepassword;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(changepassword, UserForgetPassword.class);
        changepassword.startActivity(intent);
    }
    
    final UserChangePassword changepassword;
}
