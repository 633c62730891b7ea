/*
 * Click listener for the web screen's more menu that opens the current url with an ACTION_VIEW
 * intent and then closes the popup.
 */
package com.zalnelix.phone.android.healthnews.pubblico.activity;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

// 更多菜单：在浏览器中打开当前网址
class OpenInBrowserClickListener implements View.OnClickListener {
	final WebActivity webActivity;

	public void onClick(View view) {
		webActivity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(webActivity.url)));
		// Dismissed after the viewer starts, so the popup is gone when the user comes back.
		webActivity.morePopupWindow.dismiss();
	}

	OpenInBrowserClickListener(WebActivity webactivity) {
		webActivity = webactivity;
	}
}
