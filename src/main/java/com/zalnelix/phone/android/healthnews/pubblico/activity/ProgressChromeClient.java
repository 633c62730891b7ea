/*
 * Drives Home's loading dialog from WebView progress, and asks the user before granting a page
 * access to geolocation.
 */
package com.zalnelix.phone.android.healthnews.pubblico.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.WindowManager;
import android.webkit.GeolocationPermissions;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

class ProgressChromeClient extends WebChromeClient {
	ProgressChromeClient(Home act) {
		this.home = act;
	}

	@Override  
    public void onProgressChanged(WebView view, int newProgress) {
		if(newProgress < 50){
			try {
				// Showing can fail once Home's window is gone; the dialog is then dismissed rather
				// than letting the exception escape.
				home.loadingDialog.show();
			} catch (WindowManager.BadTokenException e) {
				home.loadingDialog.dismiss();
			} catch (IllegalStateException isE) {
				home.loadingDialog.dismiss();
			}
		}else{
			// Every progress callback of 50 or more starts a new ShareActivityLoadTask with "6".
			new ShareActivityLoadTask(home).execute("6");
			home.loadingDialog.dismiss();
		}
	}
	
	@Override
	public void onGeolocationPermissionsShowPrompt(final String origin,
            final GeolocationPermissions.Callback callback) {
		DialogInterface.OnClickListener answer = new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				// The allow button grants access for this origin; the final false means the choice
				// is not retained.
				callback.invoke(origin, which == DialogInterface.BUTTON_POSITIVE, false);
			}
		};
		new AlertDialog.Builder(home)
				.setTitle(origin)
				.setMessage("是否允许该网页获取您的位置？")
				.setCancelable(false)
				.setPositiveButton("允许", answer)
				.setNegativeButton("拒绝", answer)
				.show();
		super.onGeolocationPermissionsShowPrompt(origin, callback);
	}

	final Home home;
}
