/*
 * Shows the web page of the push message passed in the PushMessage extra; when the screen was
 * opened from a notification, pressing back first launches the activity whose package and class
 * are stored in pull_client_preferences.
 */
package com.zalnelix.phone.android.analysis.common;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;

import com.zalnelix.phone.android.analysis.bean.PushMessage;

/**
 * 显示推送消息的网页；从通知栏进入时，返回回到应用的回调界面
 */
public class NotificationWebDetailsActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		PushMessage msg = (PushMessage) getIntent().getSerializableExtra("PushMessage");
		setTitle(msg.msg_title);
		WebView webView = new WebView(this);
		webView.loadUrl(msg.msg_url);
		setContentView(webView);
	}

	@Override
	public void onBackPressed() {
		// Without the flag, back only finishes this screen.
		if (getIntent().getBooleanExtra("isFromNotifier", false)) {
			String packageName = getSharedPreferences("pull_client_preferences", MODE_PRIVATE).getString("CALLBACK_ACTIVITY_PACKAGE_NAME", "");
			String className = getSharedPreferences("pull_client_preferences", MODE_PRIVATE).getString("CALLBACK_ACTIVITY_CLASS_NAME", "");
			startActivity(new Intent().setClassName(packageName, className));
		}
		// This screen still finishes after the callback activity has been started.
		super.onBackPressed();
	}
}
