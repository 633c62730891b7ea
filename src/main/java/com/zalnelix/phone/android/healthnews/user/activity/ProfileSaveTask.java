/*
 * Saves the profile edited on a UserInfo screen through UserApi.updateUserInfo on a background
 * thread, then updates that screen from the result. onPreExecute shows a progress dialog stored on
 * the activity. doInBackground hands off to submitProfile, which reads the birthday, gender and
 * text fields and sends them. onPostExecute passes the Boolean to onProfileSaved. On success with
 * a pending avatar file, AvatarUploadTask runs next; otherwise the dialog is dismissed, nickname,
 * signature and gender are cached with PrefUtil, and the activity navigates or leaves edit mode
 * depending on its mode string.
 */
package com.zalnelix.phone.android.healthnews.user.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.zalnelix.phone.android.healthnews.R;
import com.zalnelix.phone.android.healthnews.pubblico.util.PrefUtil;
import com.zalnelix.phone.android.healthnews.user.remote.UserApi;
import com.zalnelix.phone.android.update.utils.Logger;

final class ProfileSaveTask extends AsyncTask {
    final UserInfo activity;
    /**
     * Birthday parts stay empty strings and are sent that way when the birthday input is empty.
     */
    private String birthYear = "";
    private String birthMonth = "";
    private String birthDay = "";
    /**
     * Stays "3" when neither gender button is checked; submitProfile sets "0" for male and "1" for
     * female.
     */
    private String gender = "3";

    ProfileSaveTask(UserInfo userinfo) {
        this.activity = userinfo;
    }

    /**
     * Expects the birthday text as year-month-day joined by hyphens, e.g. "1990-05-12" gives
     * "1990", "05" and "12"; a non-empty text with fewer than two hyphens makes the index access
     * throw.
     */
    protected Boolean submitProfile(Void... params) {
        String birthday = this.activity.birthdayInput.getText().toString();
        if (!TextUtils.isEmpty(birthday)) {
            String[] splits = birthday.split("-");
            this.birthYear = splits[0];
            this.birthMonth = splits[1];
            this.birthDay = splits[2];
        }
        if (R.id.user_info_gender_male == this.activity.genderGroup.getCheckedRadioButtonId()) {
            this.gender = "0";
        } else if (R.id.user_info_gender_female == this.activity.genderGroup.getCheckedRadioButtonId()) {
            this.gender = "1";
        }
        // Writes the chosen code into the activity's gender field before the request is sent.
        this.activity.gender = this.gender;
        return UserApi.updateUserInfo(this.activity.uid, this.activity.nicknameInput.getText().toString(), this.birthYear, this.birthMonth, this.birthDay, this.activity.location.getText().toString(), this.activity.signatureInput.getText().toString(), this.gender, this.activity.phone.getText().toString(), this.activity.qq.getText().toString());
    }

    /**
     * Runs on the UI thread; saved is the Boolean returned by submitProfile.
     */
    protected void onProfileSaved(Boolean saved) {
        if (saved.booleanValue()) {
            if (this.activity.avatarFile != null) {
                // The progress dialog is not dismissed on this path; AvatarUploadTask is started
                // with the same activity.
                new AvatarUploadTask(this.activity).execute(new Void[0]);
            } else {
                if (this.activity.progressDialog != null && this.activity.progressDialog.isShowing()) {
                    this.activity.progressDialog.dismiss();
                }
                Intent intent;
                this.activity.showMessage("\u66f4\u65b0\u6210\u529f");
                Logger.i(new StringBuilder("nickname:").append(this.activity.nicknameInput.getText().toString()).toString());
                Logger.i(new StringBuilder("sex:").append(this.gender).toString());
                PrefUtil.putValue((Context) this.activity, "pref_user_login_nickname", (Object) this.activity.nicknameInput.getText().toString());
                PrefUtil.putValue((Context) this.activity, "pref_user_login_signature", (Object) this.activity.signatureInput.getText().toString());
                // Only code "0" is stored as "m"; "1" and the default "3" are both stored as "f".
                PrefUtil.putValue((Context) this.activity, "pref_user_gender", (Object) ("0".equals(this.gender) ? "m" : "f"));
                // Modes "0" and "1" open UserCenter and close this screen, "2" stays here and
                // leaves edit mode, and "3" returns RESULT_OK (-1) with a UserCenter intent to the
                // caller.
                if ("0".equals(this.activity.mode) || "1".equals(this.activity.mode)) {
                    intent = new Intent(this.activity, UserCenter.class);
                    this.activity.startActivity(intent);
                    this.activity.finish();
                } else if ("2".equals(this.activity.mode)) {
                    this.activity.editButton.setText("\u7f16\u8f91");
                    this.activity.editing = false;
                    this.activity.refreshView();
                } else if ("3".equals(this.activity.mode)) {
                    intent = new Intent(this.activity, UserCenter.class);
                    this.activity.setResult(-1, intent);
                    this.activity.finish();
                }
            }
        } else {
            if (this.activity.progressDialog != null && this.activity.progressDialog.isShowing()) {
                this.activity.progressDialog.dismiss();
            }
            this.activity.showMessage("\u66f4\u65b0\u5931\u8d25\uff0c\u8bf7\u68c0\u67e5\u7f51\u7edc");
        }
        super.onPostExecute(saved);
    }

    protected void onPreExecute() {
        this.activity.progressDialog = new ProgressDialog(this.activity);
        this.activity.progressDialog.setMessage("更新中...");
        this.activity.progressDialog.show();
        super.onPreExecute();
    }

    /**
     * Adapts the raw AsyncTask signature to submitProfile; the params array is only cast, never
     * read.
     */
    protected Object doInBackground(Object[] objects) {
        return submitProfile((Void[]) objects);
    }

    protected void onPostExecute(Object object) {
        onProfileSaved((Boolean) object);
    }
}
