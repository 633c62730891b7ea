/*
 * Opens ShareEditActivity to share InfoComment's replyToContent on the SinaWeibo platform, passing
 * "text", "name" and "from" extras. It then closes the share popup.
 */
package com.zalnelix.phone.android.healthnews.info.activity;

import android.content.Intent;
import android.view.View;

import cn.sharesdk.sina.weibo.SinaWeibo;

import com.zalnelix.phone.android.healthnews.open.share.ShareEditActivity;

class CommentShareSinaListener implements View.OnClickListener
{
	CommentShareSinaListener(InfoComment infoComment)
	{
		comment = infoComment;
	}

	public void onClick(View view)
	{
		Intent intent = new Intent(comment.context, ShareEditActivity.class);
		// Unlike the other comment share buttons, this one goes through an edit screen rather than
		// ShareContent.
		intent.putExtra("text", comment.replyToContent);
		intent.putExtra("name", SinaWeibo.NAME);
		intent.putExtra("from", "0");
		comment.startActivity(intent);
		comment.sharePopup.dismiss();
	}

	final InfoComment comment;
}
