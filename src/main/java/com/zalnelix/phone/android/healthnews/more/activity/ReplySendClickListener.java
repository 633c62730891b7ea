/*
 * Sends the text typed in the reply box. Empty text or no network stops with a toast. Otherwise
 * the text is kept in reply.replyContent for SendReplyTask, the box is cleared, the keyboard is
 * hidden, a placeholder entry with the in-progress status is inserted and sendFeedback is called.
 */
package com.zalnelix.phone.android.healthnews.more.activity;

import android.view.View;

import com.zalnelix.phone.android.healthnews.more.util.CacheUtil;
import com.zalnelix.phone.android.healthnews.pubblico.util.NetworkUtil2;

import java.util.HashMap;

class ReplySendClickListener implements View.OnClickListener {

    final FeedBackReply reply;

    ReplySendClickListener(FeedBackReply reply2) {
        reply = reply2;
    }

    @Override
    public void onClick(View v) {
        reply.replyContent = reply.contentInput.getText().toString();
        
        if (!"".equals(reply.replyContent)) {
            if (!NetworkUtil2.isNetworkAvailable(reply.context)) {
                reply.showToast("网络异常");
            } else {
                reply.contentInput.setText("");
                CacheUtil.hideKeyboard(reply.context);
                
                HashMap<String, String> entry = new HashMap<String, String>();
                entry.put("status_msg", reply.replyContent);
                entry.put("client_status", "发送中...");
                // The placeholder goes to index 1, or to index 0 when the list is empty;
                // SendReplyTask removes the entry at that same index.
                reply.feeds.add(Math.min(1, reply.feeds.size()), entry);
                reply.adapter.notifyDataSetChanged();
                
                reply.sendFeedback();
            }
        } else {
            reply.showToast("回复内容不能为空");
        }
    }

}
