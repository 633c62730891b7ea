/*
 * Shares InfoComment's replyToContent to the Wechat platform with ShareContent and no editor, then
 * dismisses the share popup.
 */
package com.zalnelix.phone.android.healthnews.info.activity;

import android.view.View;

import cn.sharesdk.wechat.friends.Wechat;

import com.zalnelix.phone.android.healthnews.open.onekeyshare.ShareContent;

class CommentShareWechatListener implements View.OnClickListener
{
	CommentShareWechatListener(InfoComment commentdetail)
	{
		 comment = commentdetail;
	}

	public void onClick(View view)
	{
		ShareContent sharecontent = new ShareContent();
		sharecontent.setText(comment.replyToContent);
		sharecontent.setPlatform(Wechat.NAME);
		sharecontent.setShowEditor(false);
		// show runs before the popup is dismissed, with InfoComment's context as the host.
		sharecontent.show(comment.context);
		comment.sharePopup.dismiss();
	}

	final InfoComment comment;
}
