/*
 * Single-method callback interface for code that runs on completion through onFinish.
 */
package com.zalnelix.phone.android.healthnews.user.widget;

public interface FinishCallback {
	void onFinish();
}
