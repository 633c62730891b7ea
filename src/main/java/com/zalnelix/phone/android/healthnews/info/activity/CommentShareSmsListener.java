/*
 * Sends InfoComment's replyToContent through the ShortMessage platform, using ShareContent with
 * the editor hidden, then closes the share popup.
 */
package com.zalnelix.phone.android.healthnews.info.activity;

import android.view.View;

import cn.sharesdk.system.text.ShortMessage;

import com.zalnelix.phone.android.healthnews.open.onekeyshare.ShareContent;

class CommentShareSmsListener implements View.OnClickListener
{
	CommentShareSmsListener(InfoComment commentdetail)
	{
		 comment = commentdetail;
	}

	public void onClick(View view)
	{
		ShareContent sharecontent = new ShareContent();
		sharecontent.setText(comment.replyToContent);
		// The image URL is set to an empty string here, while the Wechat and WechatMoments
		// listeners leave it unset.
		sharecontent.setImageUrl("");
		sharecontent.setPlatform(ShortMessage.NAME);
		sharecontent.setShowEditor(false);
		sharecontent.show(comment.context);
		comment.sharePopup.dismiss();
	}

	final InfoComment comment;
}
