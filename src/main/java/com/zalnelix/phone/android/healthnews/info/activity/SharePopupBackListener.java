/*
 * Click listener that closes the share popup held by the given InfoComment.
 */
package com.zalnelix.phone.android.healthnews.info.activity;

import android.view.View;

/**
 * 评论分享弹出框的返回按钮
 */
class SharePopupBackListener implements View.OnClickListener {

	final InfoComment comment;

	SharePopupBackListener(InfoComment comment) {
		this.comment = comment;
	}

	@Override
	public void onClick(View view) {
		comment.sharePopup.dismiss();
	}
}
