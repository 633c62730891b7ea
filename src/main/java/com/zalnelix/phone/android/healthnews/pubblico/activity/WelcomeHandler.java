/*
 * Handler on the given Looper that ends the Welcome screen: any message, whatever its contents,
 * starts Home and then finishes Welcome.
 */
package com.zalnelix.phone.android.healthnews.pubblico.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

class WelcomeHandler extends Handler {
	final Welcome welcome;

	public void handleMessage(Message message) {
		Intent intent = new Intent(welcome, Home.class);
		welcome.startActivity(intent);
		welcome.finish();
	}

	WelcomeHandler(Welcome welcome, Looper looper) {
		super(looper);
		this.welcome = welcome;
	}
}
