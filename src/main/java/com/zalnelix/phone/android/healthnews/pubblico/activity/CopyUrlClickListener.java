/*
 * Handler in WebActivity's more popup: copies the page address through the activity's
 * copyToClipboard helper, confirms with a short MessageToast, and then closes morePopupWindow.
 */
package com.zalnelix.phone.android.healthnews.pubblico.activity;

import android.view.View;
import android.widget.Toast;

import com.zalnelix.phone.android.healthnews.pubblico.widget.MessageToast;

class CopyUrlClickListener implements View.OnClickListener {
	final WebActivity webActivity;

	public void onClick(View view) {
		// url and context are read from the activity at click time, not captured when the listener
		// is built.
		webActivity.copyToClipboard(webActivity.url, webActivity.context);
		MessageToast.makeText(webActivity.context, "\u7f51\u5740\u5DF2\u7ECF\u590D\u5236\u5230\u7C98\u8D34\u677F\u4E0A\u4E86",
				Toast.LENGTH_SHORT).show();
		webActivity.morePopupWindow.dismiss();
	}

	CopyUrlClickListener(WebActivity webactivity) {
		super();
		webActivity = webactivity;
	}
}
