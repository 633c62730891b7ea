/*
 * Uploads the UserInfo screen's avatar file for its uid in the background, then on the UI thread
 * dismisses the screen's progress dialog and, when the server returns an avatar URL, saves that
 * URL and the edited profile fields to preferences and moves on according to the screen's mode.
 * doInBackground and onPostExecute are the raw AsyncTask entry points and only forward, with
 * casts, to uploadAvatar and onAvatarUploaded. The progress dialog is read from the activity, not
 * created here, so it must already have been shown.
 */
package com.zalnelix.phone.android.healthnews.user.activity;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;

import com.zalnelix.phone.android.healthnews.pubblico.util.PrefUtil;
import com.zalnelix.phone.android.healthnews.user.remote.UserApi;

final class AvatarUploadTask extends AsyncTask {
    final UserInfo activity;

    AvatarUploadTask(UserInfo userinfo) {
        this.activity = userinfo;
    }

    protected String uploadAvatar(Void... params) {
        return UserApi.updateAvatar(this.activity.uid, this.activity.avatarFile);
    }

    protected void onAvatarUploaded(String avatarUrl) {
        if (this.activity.progressDialog != null && this.activity.progressDialog.isShowing()) {
            this.activity.progressDialog.dismiss();
        }
        // A null URL means the upload failed, so nothing is saved and the screen stays as it is.
        if (avatarUrl == null) {
            this.activity.showMessage("\u66f4\u65b0\u5931\u8d25\uff0c\u8bf7\u68c0\u67e5\u7f51\u7edc");
        } else {
            this.activity.showMessage("\u66f4\u65b0\u6210\u529f");
            PrefUtil.putValue((Context) this.activity, "pref_user_login_avatar_url", (Object) avatarUrl);
            PrefUtil.putValue((Context) this.activity, "pref_user_login_nickname", (Object) this.activity.nicknameInput.getText().toString());
            PrefUtil.putValue((Context) this.activity, "pref_user_login_signature", (Object) this.activity.signatureInput.getText().toString());
            // Gender "0" is saved as "m"; any other value, null included, is saved as "f".
            PrefUtil.putValue((Context) this.activity, "pref_user_gender", (Object) ("0".equals(this.activity.gender) ? "m" : "f"));
            Intent intent;
            // Modes "0" and "1" open UserCenter and close this screen, "2" leaves editing mode and
            // redraws in place, and "3" returns RESULT_OK (-1) to the caller; any other mode only
            // saves.
            if ("0".equals(this.activity.mode) || "1".equals(this.activity.mode)) {
                intent = new Intent(this.activity, UserCenter.class);
                this.activity.startActivity(intent);
                this.activity.finish();
            } else if ("2".equals(this.activity.mode)) {
                this.activity.editButton.setText("\u7f16\u8f91");
                this.activity.editing = false;
                this.activity.refreshView();
            } else if ("3".equals(this.activity.mode)) {
                intent = new Intent();
                this.activity.setResult(-1, intent);
                this.activity.finish();
            }
        }
        super.onPostExecute(avatarUrl);
    }

    protected Object doInBackground(Object[] objects) {
        return uploadAvatar((Void[]) objects);
    }

    protected void onPostExecute(Object object) {
        onAvatarUploaded((String) object);
    }
}
