/*
 * Shares InfoComment's replyToContent to the WechatMoments platform through ShareContent with the
 * editor hidden, then closes the share popup.
 */
package com.zalnelix.phone.android.healthnews.info.activity;

import android.view.View;

import cn.sharesdk.wechat.moments.WechatMoments;

import com.zalnelix.phone.android.healthnews.open.onekeyshare.ShareContent;

class CommentShareMomentsListener implements View.OnClickListener
{
	CommentShareMomentsListener(InfoComment commentdetail)
	{
		comment = commentdetail;
	}

	public void onClick(View view)
	{
		ShareContent sharecontent = new ShareContent();
		// replyToContent is read at click time, so it is whatever text InfoComment set last.
		sharecontent.setText(comment.replyToContent);
		sharecontent.setPlatform(WechatMoments.NAME);
		sharecontent.setShowEditor(false);
		sharecontent.show(comment.context);
		comment.sharePopup.dismiss();
	}

	final InfoComment comment;
}
