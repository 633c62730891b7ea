/*
 * Retries a failed reply. It redraws the row's bubble with the saved message and the in-progress
 * label, which hides the resend button, then calls sendFeedback on the holder's FeedBackReply
 * again.
 */
package com.zalnelix.phone.android.healthnews.more.activity;

import android.view.Gravity;
import android.view.View;

import java.util.HashMap;

class ResendClickListener implements View.OnClickListener {
    
    final ReplyItemViewHolder holder;
    
    final HashMap statusMap;

    ResendClickListener(ReplyItemViewHolder holder2, HashMap statusMap) {
        holder = holder2;
        this.statusMap = statusMap;
    }

    @Override
    public void onClick(View v) {
        holder.setBubble(false, Gravity.LEFT, (String)statusMap.get("status_msg"), "发送中...");
        holder.reply.sendFeedback();
    }

}
