/*
 * Closes the more menu, copies the "content" of InfoComment's pendingComment to the clipboard,
 * then shows a toast. The map read is whatever pendingComment holds at click time.
 */
package com.zalnelix.phone.android.healthnews.info.activity;

import android.text.ClipboardManager;
import android.view.View;

class CommentCopyListener implements View.OnClickListener
{
	CommentCopyListener(InfoComment infoComment)
	{
		comment = infoComment;
	}

	public void onClick(View view)
	{
		comment.moreMenu.dismiss();
		((ClipboardManager) comment.getSystemService("clipboard")).setText((CharSequence) comment.pendingComment.get("content"));
		comment.showToast("内容已经复制到剪切板中");
	}

	final InfoComment comment;
}
