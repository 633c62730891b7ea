/*
 * Logs in with a third-party account off the UI thread. The first argument picks a username
 * prefix, and the nickname, avatar and gender come from the login screen's userInfo. On a non-null
 * result it saves the returned profile fields to preferences, then opens UserInfo, opens
 * UserCenter or simply closes the login screen; a null result only shows a network-failure toast.
 * onPreExecute creates the progress dialog, and onPostExecute dismisses it before anything else.
 */
package com.zalnelix.phone.android.healthnews.user.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;

import com.zalnelix.phone.android.healthnews.pubblico.util.PrefUtil;
import com.zalnelix.phone.android.healthnews.user.remote.UserApi;
import com.zalnelix.phone.android.update.utils.Logger;

class ThirdPartyLoginTask extends AsyncTask<String, Void, String[]> {

  final UserLogin userLogin;

  ThirdPartyLoginTask(UserLogin userlogin) {
    userLogin = userlogin;
  }

  @Override
  protected String[] doInBackground(String... as) {
    // "qq" and "txwb" each pick their own prefix; any other first argument, null included, falls
    // through to "weibo_", so "wx" gives "weibo_" plus the nickname.
    if ("qq".equals(as[0])) {
      Logger.i((new StringBuilder("qq_"))
          .append(userLogin.userInfo.getNickname()).append(":::::")
          .append(userLogin.userInfo.getAvatar()).toString());
      // The account name sent is the prefix plus the nickname, so nickname "Amy" with "qq" gives
      // "qq_Amy"; the bare nickname is also passed as the last argument.
      return UserApi.thirdPartyLogin((new StringBuilder("qq_"))
          .append(userLogin.userInfo.getNickname()).toString(), userLogin.userInfo
          .getAvatar(), userLogin.userInfo.getGender(), userLogin.userInfo
          .getNickname());
    }
    if ("txwb".equals(as[0])) {
      Logger.i((new StringBuilder("txwb_"))
          .append(userLogin.userInfo.getNickname()).append(":::::")
          .append(userLogin.userInfo.getAvatar()).toString());
      return UserApi.thirdPartyLogin((new StringBuilder("txwb_"))
          .append(userLogin.userInfo.getNickname()).toString(), userLogin.userInfo
          .getAvatar(), userLogin.userInfo.getGender(), userLogin.userInfo
          .getNickname());
    } else {
      Logger.i((new StringBuilder("weibo_"))
          .append(userLogin.userInfo.getNickname()).append(":::::")
          .append(userLogin.userInfo.getAvatar()).toString());
      return UserApi.thirdPartyLogin((new StringBuilder("weibo_"))
          .append(userLogin.userInfo.getNickname()).toString(), userLogin.userInfo
          .getAvatar(), userLogin.userInfo.getGender(), userLogin.userInfo
          .getNickname());
    }
  }

  @Override
  protected void onPostExecute(String[] as) {
    if (userLogin.progressDialog != null && userLogin.progressDialog.isShowing())
      userLogin.progressDialog.dismiss();
    if (as != null) {
      userLogin.showToast("第三方登录成功");
      // The result array is read by fixed index up to 6, so it needs at least seven entries: 0
      // uid, 1 username, 3 nickname, 4 gender code, 5 avatar URL, 6 signature.
      PrefUtil.save((Context) userLogin, "pref_user_login_uid",
          (Object) as[0]);
      PrefUtil.save((Context) userLogin, "pref_user_login_uname",
          (Object) as[1]);
      PrefUtil.save((Context) userLogin, "pref_user_login_avatar_url",
          (Object) as[5]);
      PrefUtil.save((Context) userLogin, "pref_user_login_nickname",
          (Object) as[3]);
      // Gender code "0" maps to "m"; any other value, null included, maps to "f".
      PrefUtil.save((Context) userLogin, "pref_user_gender",
          (Object) ("0".equals(as[4]) ? "m" : "f"));
      PrefUtil.save((Context) userLogin, "pref_user_login_signature",
          (Object) as[6]);
      // When index 2 equals "0", the user goes to UserInfo and the method returns early. Otherwise
      // UserCenter opens only when fromSource is "0", and the screen finishes in both cases.
      if ("0".equals(as[2])) {
        Intent intent = new Intent(userLogin, UserInfo.class);
        intent.putExtra("from", "1");
        userLogin.startActivity(intent);
        PrefUtil.save(userLogin.context, "is_import_cache_channel", Boolean.valueOf(true));
        userLogin.finish();
        return;
      }
      if ("0".equals(userLogin.fromSource)) {
        Intent intent1 = new Intent(userLogin, UserCenter.class);
    		// 跳转到目标Activity
    		userLogin.startActivity(intent1);
        PrefUtil.save(userLogin.context, "is_import_cache_channel", Boolean.valueOf(true));
    }
      userLogin.finish();
    } else {
      userLogin.showToast("登录失败，请检查网络");
    }
    super.onPostExecute(as);
  }

  @Override
  protected void onPreExecute() {
    userLogin.progressDialog = new ProgressDialog(userLogin);
    userLogin.progressDialog.setMessage("登录中...");
    userLogin.progressDialog.show();
    super.onPreExecute();
  }
}
