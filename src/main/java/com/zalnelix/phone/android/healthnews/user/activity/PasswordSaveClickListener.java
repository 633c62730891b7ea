/*
 * Validates the change-password form of UserChangePassword on a save click and, only when every
 * check passes, starts a ChangePasswordTask.
 */
package com.zalnelix.phone.android.healthnews.user.activity;

import android.text.TextUtils;
import android.view.View;

class PasswordSaveClickListener implements View.OnClickListener {

    PasswordSaveClickListener(UserChangePassword changepassword) {
        this.changepassword = changepassword;
    }

    @Override
    public void onClick(View v) {
        String oldPassword = changepassword.oldPasswordEdit.getText().toString();
        String newPassword = changepassword.newPasswordEdit.getText().toString();
        String confirmPassword = changepassword.confirmPasswordEdit.getText().toString();

        // Checks run in order and stop at the first failure with a single message; for example,
        // the new password "abc12" (5 characters) fails the six-character minimum before the
        // confirmation is examined.
        if (TextUtils.isEmpty(oldPassword)) {
            changepassword.showMessage("请输入旧密码");
        } else if (TextUtils.isEmpty(newPassword)) {
            changepassword.showMessage("请输入新密码");
        } else if (newPassword.length() < 6) {
            changepassword.showMessage("密码不小于6位字符");
        } else if (TextUtils.isEmpty(confirmPassword)) {
            changepassword.showMessage("请重新输入新密码");
        } else if (confirmPassword.length() < 6) {
            changepassword.showMessage("密码不小于6位字符");
        } else if (!newPassword.equals(confirmPassword)) {
            changepassword.showMessage("两次输入的新密码不一致");
        } else if ("".equals(changepassword.uid)) {
            changepassword.showMessage("请先登录");
        } else {
            // The argument order of user name, new password, old password matches what
            // ChangePasswordTask passes to UserApi.
            new ChangePasswordTask(changepassword).execute(changepassword.uname, newPassword, oldPassword);
        }
    }
    
    final UserChangePassword changepassword;
}
