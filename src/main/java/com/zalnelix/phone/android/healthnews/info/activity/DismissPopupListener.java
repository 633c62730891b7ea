/*
 * Dismisses the detail screen's hintPop when the view it is attached to is clicked.
 */
package com.zalnelix.phone.android.healthnews.info.activity;

import android.view.View;

// 监听器类
class DismissPopupListener implements View.OnClickListener {
	
	final InfoDetail detail;
	
	DismissPopupListener(InfoDetail detail) {
		this.detail = detail;
	}

	@Override
	public void onClick(View view) {
		detail.hintPop.dismiss();
    }
	
}
