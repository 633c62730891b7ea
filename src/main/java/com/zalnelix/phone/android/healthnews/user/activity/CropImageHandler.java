/*
 * Shows or hides the crop activity's progress view in response to message codes 2000 (show) and
 * 2001 (hide) posted to it.
 */
package com.zalnelix.phone.android.healthnews.user.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;

class CropImageHandler extends Handler {
	final CropImageActivity activity;

	CropImageHandler(CropImageActivity cropImageActivity) {
		this.activity = cropImageActivity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 2000:
			this.activity.progressView.setVisibility(View.VISIBLE);
			break;
		case 2001:
			// Drops any pending 2000 from the activity's handler, so a show request queued earlier
			// cannot make the view reappear after this hide.
			this.activity.handler.removeMessages(2000);
			this.activity.progressView.setVisibility(View.INVISIBLE);
			break;
		}
	}
}
