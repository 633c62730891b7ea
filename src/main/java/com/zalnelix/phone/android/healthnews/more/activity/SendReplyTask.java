/*
 * Posts reply.replyContent for reply.feedId in the background and shows the progress dialog while
 * the post runs. When it finishes, it shows a toast with the outcome and replaces the placeholder
 * row with an entry holding the same text and the success or failed status.
 */
package com.zalnelix.phone.android.healthnews.more.activity;

import android.os.AsyncTask;

import com.zalnelix.phone.android.healthnews.more.feedback.FeedbackApi;

import java.util.HashMap;

class SendReplyTask extends AsyncTask<String, Void, Boolean>{
    
    final FeedBackReply reply;
    
    SendReplyTask(FeedBackReply reply2) {
        reply = reply2;
    }

    @Override
    protected Boolean doInBackground(String... params) {
        return sendReply(params);
    }
    
    protected Boolean sendReply(String... params) {
        HashMap<String,String> entry = new HashMap<String,String>();
        
        entry.put("uid", reply.getUid());
        entry.put("uname", reply.getUname());
        entry.put("reply",reply.replyContent);
        entry.put("fid",reply.feedId);
        
        // SubmitFeedbackTask passes 0 here instead of 1.
        return FeedbackApi.postFeedback(entry,1);
    }
    
    @Override
    protected void onPostExecute(Boolean result) {
        onSent(result);
    }
    
    protected void onSent(Boolean result) {
        super.onPostExecute(result);
        reply.progressDialog.cancel();
        
        String clientStatus;
        
        if(result) {
            reply.showToast("发送成功");
            clientStatus = "1分钟前";
        }
        else {
            reply.showToast("发送失败，请稍后再试");
            clientStatus = "发送失败";
        }
        
        // Removes the placeholder's slot. With three entries min(1, 2) removes index 1, and with
        // one entry min(1, 0) removes index 0. At least one entry is needed, because an empty list
        // gives index -1.
        reply.feeds.remove(Math.min(1, reply.feeds.size() - 1));
        HashMap<String, String> entry = new HashMap<String, String>();
        entry.put("status_msg", reply.replyContent);
        entry.put("client_status", clientStatus);
        reply.feeds.add(Math.min(1, reply.feeds.size()), entry);
        reply.adapter.notifyDataSetChanged();
    }
    
    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        reply.progressDialog.show();
    }

}
