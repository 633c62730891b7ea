/*
 * Draws one reply as a chat bubble. bind chooses the look from the row map. Entries with
 * client_status were added on this device: they are aligned left, and a failed one shows a resend
 * button wired to ResendClickListener. Server entries use reply_flag: "0" aligns the bubble right
 * with the send style, and any other value aligns it left with the reply style. setBubble then
 * sets visibility, text, background, padding, gravity and color in one pass.
 */
package com.zalnelix.phone.android.healthnews.more.activity;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalnelix.phone.android.healthnews.R;
import com.zalnelix.phone.android.healthnews.more.util.CacheUtil;
import com.zalnelix.phone.android.healthnews.pubblico.common.BaseNewsView;
import com.zalnelix.phone.android.healthnews.pubblico.util.DensityUtil;

import java.util.HashMap;

public class ReplyItemViewHolder extends BaseNewsView {
    
    private TextView contentView;
    
    private TextView replyTimeView;
    
    private Button resendButton;
    
    private LinearLayout bubbleLayout;
    
    private LinearLayout rowLayout;
    
    /**
     * Created once per holder in initView and reused on every bind; only its gravity changes, and
     * its width stays at 200 dp.
     */
    private LinearLayout.LayoutParams bubbleParams;
    
    private int position;
    
    final FeedBackReply reply;

    public ReplyItemViewHolder(FeedBackReply reply2, Context context, View itemView) {
        super(context, itemView);
        reply = reply2;
    }

    @Override
    protected void initView(View convertView) {
        contentView = (TextView) convertView.findViewById(R.id.reply_item_bubble_content);
        replyTimeView = (TextView) convertView.findViewById(R.id.reply_item_reply_date);
        resendButton = (Button) convertView.findViewById(R.id.reply_item_resend_button);
        bubbleLayout = (LinearLayout) convertView.findViewById(R.id.reply_item_bubble_layout);
        rowLayout = (LinearLayout) convertView.findViewById(R.id.reply_item_bubble_row_layout);
        bubbleParams = new LinearLayout.LayoutParams(DensityUtil.dp2px(convertView.getContext(), 200), LinearLayout.LayoutParams.WRAP_CONTENT);
    }

    public void bind(HashMap<String, String> data, int position) {
        this.position = position;

        String clientStatus = data.get("client_status");
        if (clientStatus != null) {
            // A failed send shows the resend button. The time slot gets the in-progress label but
            // stays hidden while the button is shown.
            if ("发送失败".equals(clientStatus)) {
                setBubble(true, Gravity.LEFT, data.get("status_msg"), "发送中...");
                resendButton.setOnClickListener(new ResendClickListener(this, data));
            } else {
                // Any other local status, such as the labels SendReplyTask sets, is passed through
                // formatTime into the visible time slot.
                setBubble(false, Gravity.LEFT, data.get("status_msg"), clientStatus);
            }
        } else {
            if ("0".equals(data.get("reply_flag"))) {
                // Server entries keep their text under "reply" and their time under "rely_time".
                setBubble(false, Gravity.RIGHT, data.get("reply"), data.get("rely_time"));
            } else {
                setBubble(false, Gravity.LEFT, data.get("reply"), data.get("rely_time"));
            }
        }
    }

    @Override
    public int getPosition() {
        return this.position;
    }

    @Override
    public String getUrl() {
        return null;
    }

    @Override
    public ImageView getImageView() {
        return null;
    }

    @Override
    public void bind(Object data, int position) {
        bind((HashMap<String, String>) data, position);
    }

    /**
     * Every attribute is set on each call because holders are recycled across rows; an attribute
     * that was skipped would keep the previous row's value.
     */
    final void setBubble(boolean showResendButton, int gravity, String content, String time) {
        if (showResendButton) {
            replyTimeView.setVisibility(View.GONE);
            resendButton.setVisibility(View.VISIBLE);
        } else {
            replyTimeView.setVisibility(View.VISIBLE);
            resendButton.setVisibility(View.GONE);
        }
        contentView.setText(content);
        replyTimeView.setText(CacheUtil.formatTime(time));
        if (gravity == Gravity.LEFT) {
            bubbleLayout.setBackgroundResource(R.drawable.bubble_reply);
        } else {
            bubbleLayout.setBackgroundResource(R.drawable.bubble_send);
        }
        bubbleParams.gravity = gravity;
        // Padding is set again after the background because setBackgroundResource can replace it
        // with the drawable's own padding.
        bubbleLayout.setPadding(
                DensityUtil.dp2px(reply.context, 10),
                DensityUtil.dp2px(reply.context, 6),
                DensityUtil.dp2px(reply.context, 10),
                DensityUtil.dp2px(reply.context, 6));
        // The params object is not attached to the bubble, so updateViewLayout is needed to apply
        // the new gravity inside the row.
        rowLayout.updateViewLayout(bubbleLayout, bubbleParams);
        contentView.setGravity(gravity);
        if (gravity == Gravity.LEFT) {
            contentView.setTextColor(Color.BLACK);
        } else {
            contentView.setTextColor(Color.parseColor("#267ec2"));
        }
        replyTimeView.setGravity(gravity);
    }
}
