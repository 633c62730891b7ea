/*
 * Retries a failed comment: restores its reply quote from the stored to_user fields, switches the
 * item to its sending status, and sends again through the item's InfoComment.
 */
package com.zalnelix.phone.android.healthnews.info.activity;

import android.view.View;

import java.util.HashMap;

class ResendClickListener
  implements View.OnClickListener
{
  final CommentItemView2 itemView;
  final HashMap data;

  ResendClickListener(CommentItemView2 itemView, HashMap data)
  {
    this.itemView = itemView;
    this.data = data;
  }

  @Override
  public void onClick(View view)
  {
    this.itemView.setReplyQuote((String)this.data.get("to_user_name"), (String)this.data.get("to_user_content"), false);
    this.itemView.setStatus(false, (String)this.data.get("status_msg"), "发送中...");
    this.itemView.comment.sendComment();
  }
}
