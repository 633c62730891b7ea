/*
 * Runs a password change off the UI thread for UserChangePassword: onPreExecute creates and shows
 * a progress dialog stored on the activity, doInBackground hands the three string arguments to
 * UserApi.changePassword, and onPostExecute dismisses that dialog and maps the returned code to a
 * message, finishing the activity only on "0".
 */
package com.zalnelix.phone.android.healthnews.user.activity;

import android.app.ProgressDialog;
import android.os.AsyncTask;

import com.zalnelix.phone.android.healthnews.user.remote.UserApi;

class ChangePasswordTask extends AsyncTask<String, Void, String> {

    ChangePasswordTask(UserChangePassword changepassword) {
        this.changepassword = changepassword;
    }

    @Override
    protected String doInBackground(String... voids) {
        return changePassword(voids);
    }

    @Override
    protected void onPostExecute(String s) {
        onChangePasswordResult(s);
    }

    /**
     * Expects exactly three arguments in the order user name, new password, old password, as
     * PasswordSaveClickListener supplies them.
     */
    protected String changePassword(String... params) {
        return UserApi.changePassword(params[0], params[1], params[2]);
    }

    protected void onChangePasswordResult(String result) {
        if (changepassword.progressDialog != null && changepassword.progressDialog.isShowing()) {
            changepassword.progressDialog.dismiss();
        }
        // A null result shows a save-failure message; a code other than "0", "-1", "-2" or "-4"
        // shows nothing and keeps the screen open.
        if (null == result) {
            changepassword.showMessage("保存失败");
        } else {
            if (result.equals("0")) {
                changepassword.showMessage("修改成功");
                changepassword.finish();
            } else if (result.equals("-1")) {
                changepassword.showMessage("请输入正确密码");
            } else if (result.equals("-2")) {
                changepassword.showMessage("请输入正确密码");
            } else if (result.equals("-4")) {
                changepassword.showMessage("请先到个人中心填写邮箱");
            }
            super.onPostExecute(result);
        }
    }

    @Override
    protected void onPreExecute() {
        changepassword.progressDialog = new ProgressDialog(changepassword);
        changepassword.progressDialog.setMessage("更新中...");
        changepassword.progressDialog.show();
        super.onPreExecute();
    }
    
    final UserChangePassword changepassword;
}
