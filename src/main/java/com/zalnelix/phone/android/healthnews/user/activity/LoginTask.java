/*
 * Runs a login off the UI thread for the UserLogin screen. doInBackground passes the arguments to
 * performLogin, which hashes the password with StringUtil2.md5 and calls UserApi.login.
 * onPreExecute shows a progress dialog held on the activity. onPostExecute hands the string reply
 * to onLoginResult, which dismisses that dialog and either shows an error or stores the returned
 * profile in preferences and closes the activity. The task must be executed with the username
 * first and the password second.
 */
package com.zalnelix.phone.android.healthnews.user.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;

import com.zalnelix.phone.android.analysis.common.EventHook;
import com.zalnelix.phone.android.healthnews.pubblico.util.PrefUtil;
import com.zalnelix.phone.android.healthnews.pubblico.util.StringUtil2;
import com.zalnelix.phone.android.healthnews.user.remote.UserApi;
import com.zalnelix.phone.android.update.utils.Logger;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONException;
import org.json.JSONObject;

class LoginTask extends AsyncTask {
    /**
     * Both fields are set in performLogin on the worker thread and read again in onLoginResult on
     * the UI thread.
     */
    private String username;
    private String password;
    final UserLogin activity;

    LoginTask(UserLogin userlogin) {
        this.activity = userlogin;
    }

    /**
     * Fewer than two params throws ArrayIndexOutOfBoundsException. The password goes into the {1}
     * placeholder only as its md5 hash, never as plain text.
     */
    protected String performLogin(String... params) {
        this.username = params[0];
        this.password = params[1];
        String md5Password = StringUtil2.md5(this.password);
        return UserApi.login(this.activity, "http://phone.healthapp.example/phone.php?mod=login_new&username={0}&password={1}", this.username, md5Password);
    }

    protected void onPreExecute() {
        // The dialog is stored on the activity so onLoginResult can find and dismiss it later.
        this.activity.progressDialog = new ProgressDialog(this.activity);
        this.activity.progressDialog.setMessage("登录中...");
        this.activity.progressDialog.show();
        super.onPreExecute();
    }

    protected void onLoginResult(String result) {
        if (this.activity.progressDialog != null && this.activity.progressDialog.isShowing()) {
            this.activity.progressDialog.dismiss();
        }
        // A null reply and the codes "-1" and "-2" each show a message and leave the activity
        // open.
        if (result == null) {
            this.activity.showMessage("网络异常");
        } else if ("-1".equals(result)) {
            this.activity.showMessage("用户不存在");
        } else if ("-2".equals(result)) {
            this.activity.showMessage("用户名密码错误");
        } else {
            try {
                // Any other reply is parsed as the user's JSON profile.
                JSONObject json = new JSONObject(result);
                PrefUtil.putValue((Context) this.activity, "pref_user_login_uname", (Object) json.optString("username"));
                PrefUtil.putValue((Context) this.activity, "pref_user_login_uid", (Object) json.optString("uid"));
                PrefUtil.putValue((Context) this.activity, "pref_user_login_password", (Object) StringUtil2.md5(this.password));
                PrefUtil.putValue((Context) this.activity, "pref_user_login_avatar_url", (Object) json.optString("uiconurl"));
                // A gender of "0" is stored as "m". Any other value, including a missing key
                // (which optString turns into ""), is stored as "f".
                PrefUtil.putValue((Context) this.activity, "pref_user_gender", (Object) ("0".equals(json.optString("gender")) ? "m" : "f"));
                PrefUtil.putValue((Context) this.activity, "pref_user_login_nickname", (Object) json.optString("unickname"));
                PrefUtil.putValue((Context) this.activity, "pref_user_login_signature", (Object) json.optString("signature"));
                if ("0".equals(this.activity.fromSource)) {
                    Intent intent = new Intent(this.activity, UserCenter.class);
                    this.activity.startActivity(intent);
                    PrefUtil.putValue(this.activity.context, "is_import_cache_channel", Boolean.valueOf(true));
                }
                // -1 equals Activity.RESULT_OK, so the caller sees a successful login.
                this.activity.setResult(-1);
                EventHook.getInstance(this.activity.context).sendEventMsg("user_login", "", this.username);
                MobclickAgent.onEvent(this.activity.context, "user_login", this.username);
                this.activity.finish();
            } catch (JSONException e) {
                // A parse failure is only logged. The dialog is already gone, so the activity
                // stays open with no message.
                Logger.e(e.getMessage());
            }
        }
        super.onPostExecute(result);
    }

    protected Object doInBackground(Object[] objects) {
        // The cast works only when execute was given a String array.
        return performLogin((String[]) objects);
    }

    protected void onPostExecute(Object object) {
        onLoginResult((String) object);
    }
}
