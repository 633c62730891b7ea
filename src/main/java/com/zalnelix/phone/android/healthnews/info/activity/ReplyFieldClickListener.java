/*
 * Sets up the comment input to reply to pendingComment. It records the target uid and, when the
 * uid is missing or the user's own, shows a toast and resets the hint. Otherwise it stores the
 * reply name, content and comment id on InfoComment and shows the name in the hint.
 */
package com.zalnelix.phone.android.healthnews.info.activity;

import android.view.View;

import com.zalnelix.phone.android.healthnews.info.channel.AppUtils;
import com.zalnelix.phone.android.healthnews.pubblico.util.StringUtil2;

class ReplyFieldClickListener
  implements View.OnClickListener
{
  final InfoComment comment;

  ReplyFieldClickListener(InfoComment comment)
  {
    this.comment = comment;
  }

  @Override
  public void onClick(View view)
  {
    this.comment.moreMenu.dismiss();
    this.comment.replyToUid = ((String)this.comment.pendingComment.get("uid"));
    // A null uid is rejected the same way as replying to oneself, and the reply fields set earlier
    // are left untouched.
    if ((this.comment.replyToUid == null) || (this.comment.replyToUid.equals(this.comment.getUid())))
    {
      this.comment.showToast("不可以回复自己奥");
      this.comment.defaultHint = "我来评论一下";
      this.comment.commentInput.setHint(this.comment.defaultHint);
      return;
    }
    this.comment.commentInput.requestFocus();
    // The keyboard is hidden at once only while isLoaded is false.
    if (!this.comment.isLoaded)
      AppUtils.hideKeyboardDelayed(this.comment.activity, 0L);
    // Nickname is used when it passes isValidName, otherwise uname.
    if (StringUtil2.isValidName((String)this.comment.pendingComment.get("nickname"), true))
      this.comment.replyToName = ((String)this.comment.pendingComment.get("nickname"));
    else
      this.comment.replyToName = ((String)this.comment.pendingComment.get("uname"));
    this.comment.replyToContent = ((String)this.comment.pendingComment.get("content"));
    this.comment.commentId = ((String)this.comment.pendingComment.get("id"));
    this.comment.defaultHint = ("回复:" + this.comment.replyToName);
    this.comment.commentInput.setHint(this.comment.defaultHint);
  }
}
