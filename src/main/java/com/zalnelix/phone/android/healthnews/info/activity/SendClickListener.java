/*
 * Closes the menu, copies the pending comment's content into replyToContent, then opens the share
 * popup.
 */
package com.zalnelix.phone.android.healthnews.info.activity;

import android.view.View;

class SendClickListener
  implements View.OnClickListener
{
  final InfoComment comment;

  SendClickListener(InfoComment comment)
  {
    this.comment = comment;
  }

  @Override
  public void onClick(View view)
  {
    this.comment.moreMenu.dismiss();
    this.comment.replyToContent = ((String)this.comment.pendingComment.get("content"));
    this.comment.showSharePopup();
  }
}
