/*
 * Chrome client for WebActivity's WebView. Page progress below 50 keeps the progress dialog
 * showing; from 50 up, the dialog is closed directly or, when activityType is set, by an
 * ActivityFetchTask that loads share content. Geolocation requests from a page are answered
 * through an allow or deny dialog.
 */
package com.zalnelix.phone.android.healthnews.pubblico.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.WindowManager;
import android.webkit.GeolocationPermissions;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

class WebProgressClient extends WebChromeClient {
	final WebActivity webActivity;

	public void onProgressChanged(WebView webview, int i) {
		if (i < 50)
			try {
				// Called on every progress update below 50. show can throw BadTokenException once
				// the activity window is gone, or IllegalStateException, and the dialog is then
				// dismissed instead.
				webActivity.progressDialog.show();
			} catch (WindowManager.BadTokenException badtokenexception) {
				webActivity.progressDialog.dismiss();
			} catch (IllegalStateException illegalstateexception) {
				webActivity.progressDialog.dismiss();
			}
		else if (!TextUtils.isEmpty(webActivity.activityType))
			(new ActivityFetchTask(webActivity)).execute(new String[]{webActivity.activityType});
		else
			webActivity.progressDialog.dismiss();
	}

	/**
	 * The origin s and the callback are final so the dialog's button listeners can use them after
	 * this method returns.
	 */
	public void onGeolocationPermissionsShowPrompt(final String s, final GeolocationPermissions.Callback callback) {
		try {
			new AlertDialog.Builder(webActivity)
					.setMessage(s + "\n\u8BF7\u6C42\u83B7\u53D6\u60A8\u7684\u4F4D\u7F6E")
					.setPositiveButton("\u5141\u8BB8", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							// Arguments are origin, allow and retain; retain false means the
							// answer is not remembered, so the page is asked again next time.
							callback.invoke(s, true, false);
						}
					})
					.setNegativeButton("\u62D2\u7EDD", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							callback.invoke(s, false, false);
						}
					})
					.setOnCancelListener(new DialogInterface.OnCancelListener() {
						// Closing the dialog with back counts as a refusal, so the page always
						// gets an answer.
						public void onCancel(DialogInterface dialog) {
							callback.invoke(s, false, false);
						}
					})
					.show();
		} catch (WindowManager.BadTokenException badtokenexception) {
			// If the dialog cannot be attached to the window, location is refused rather than left
			// unanswered.
			callback.invoke(s, false, false);
		}
		super.onGeolocationPermissionsShowPrompt(s, callback);
	}

	WebProgressClient(WebActivity webactivity) {
		super();
		webActivity = webactivity;
	}
}
