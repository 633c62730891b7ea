/*
 * Copies a comment's "content" entry, taken from the map captured at creation, to the clipboard.
 * It then shows a confirmation toast and closes InfoComment's action popup.
 */
package com.zalnelix.phone.android.healthnews.info.activity;

import android.text.ClipboardManager;
import android.view.View;

import java.util.HashMap;

class CommentCopyClickListener implements View.OnClickListener
{
	CommentCopyClickListener(InfoComment commentdetail,HashMap map)
	{
		this.comment = commentdetail;
		this.commentMap = map;
	}

	public void onClick(View v)
	{
		((ClipboardManager) comment.context.getSystemService("clipboard")).setText((CharSequence) this.commentMap.get("content"));
		comment.showToast("评论复制成功");
		comment.actionPopup.dismiss();
	}

	final InfoComment comment;
	final HashMap commentMap;
}
