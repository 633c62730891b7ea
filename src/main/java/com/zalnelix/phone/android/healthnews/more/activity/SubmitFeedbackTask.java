/*
 * Submits new feedback from FeedBackEdit in the background. First the progress dialog is shown and
 * the keyboard hidden. Then the age, gender, message, user identity, feed type and fixed paging
 * values are posted. The dialog is closed in both outcomes. On success a toast is shown and
 * FeedBackInfo opens; on failure only a toast is shown.
 */
package com.zalnelix.phone.android.healthnews.more.activity;

import android.content.Intent;
import android.os.AsyncTask;

import com.zalnelix.phone.android.healthnews.more.feedback.FeedbackApi;
import com.zalnelix.phone.android.healthnews.more.util.CacheUtil;

import java.util.HashMap;

class SubmitFeedbackTask extends AsyncTask<String, Void, Boolean>{
    
    final FeedBackEdit edit;
    
    SubmitFeedbackTask(FeedBackEdit edit2) {
        edit = edit2;
    }

    @Override
    protected Boolean doInBackground(String... params) {
        return submit(params);
    }

    protected Boolean submit(String... params) {
        HashMap<String,String> entry = new HashMap<String,String>();
        
        // personalInfo is null when the age dialog last confirmed an invalid date, so the age can
        // be posted as null.
        entry.put("age",edit.personalInfo);
        entry.put("gender",edit.gender);
        entry.put("msg",edit.feedbackText);
        entry.put("uid", edit.getUid());
        entry.put("uname", edit.getUname());
        
        // These three values are fixed for every submission and do not depend on the form.
        entry.put("app_id", "66");
        entry.put("rows", "10");  
        entry.put("start", "0");
        
        entry.put("feed_type",edit.feedType);
        return FeedbackApi.postFeedback(entry,0);
    }
    
    @Override
    protected void onPostExecute(Boolean result) {
        showResult(result);
    }
    
    protected void showResult(Boolean result) {
        super.onPostExecute(result);
        edit.submitDialog.cancel();
        
        if(result) {
            edit.showToast("提交成功");
            Intent intent = new Intent(edit.context, FeedBackInfo.class);
            edit.startActivity(intent);
        }
        else {
            edit.showToast("提交失败");
        }
    }
    
    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        edit.submitDialog.show();
        CacheUtil.hideKeyboard(edit.context);
    }

}
