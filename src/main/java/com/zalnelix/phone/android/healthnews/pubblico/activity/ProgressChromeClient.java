package com.zalnelix.phone.android.healthnews.pubblico.activity;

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
				home.loadingDialog.show();
			} catch (WindowManager.BadTokenException e) {
				home.loadingDialog.dismiss();
			} catch (IllegalStateException isE) {
				home.loadingDialog.dismiss();
			}
		}else{
			new ShareActivityLoadTask(home).execute("6");
			home.loadingDialog.dismiss();
		}
	}
	
	@Override
	public void onGeolocationPermissionsShowPrompt(String origin,
            GeolocationPermissions.Callback callback) {
		callback.invoke(origin, true,false);
		super.onGeolocationPermissionsShowPrompt(origin, callback);
	}

	final Home home;
}
