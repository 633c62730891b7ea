/*
 * Loads the profile for the UserInfo screen's uid in the background behind a progress dialog, then
 * passes it to showUserInfo. If UserApi returns null, it shows an error message instead. The
 * dialog is stored in the activity's progressDialog field, the same field AvatarUploadTask
 * dismisses, so any reference already held there is replaced.
 */
package com.zalnelix.phone.android.healthnews.user.activity;

import android.app.ProgressDialog;
import android.os.AsyncTask;

import com.zalnelix.phone.android.healthnews.user.remote.UserApi;
import com.zalnelix.phone.android.healthnews.user.entity.UserInfoEntity;

final class UserInfoFetchTask extends AsyncTask {
  final UserInfo activity;

  UserInfoFetchTask(UserInfo userInfo)
  {
    this.activity = userInfo;
  }

  protected Object doInBackground(Object[] objects)
  {
    return fetchUserInfo((Void[]) objects);
  }

  protected void onPostExecute(Object object)
  {
    onUserInfoLoaded((UserInfoEntity) object);
  }

  protected UserInfoEntity fetchUserInfo(Void... params)
  {
    return UserApi.getUserInfo(this.activity.uid);
  }

  protected void onUserInfoLoaded(UserInfoEntity userInfo)
  {
    if ((this.activity.progressDialog != null) && (this.activity.progressDialog.isShowing()))
      this.activity.progressDialog.dismiss();
    // Null stands for a failed request, so showUserInfo is only ever called with a loaded profile.
    if (userInfo != null)
    {
      this.activity.showUserInfo(userInfo);
    }
    else
    {
      this.activity.showMessage("网络错误，获取用户资料失败");
    }
    super.onPostExecute(userInfo);
  }

  protected void onPreExecute()
  {
    this.activity.progressDialog = new ProgressDialog(this.activity);
    this.activity.progressDialog.setMessage("加载中...");
    this.activity.progressDialog.show();
    super.onPreExecute();
  }
}
