/*
 * Base activity that gives subclasses a shared spinner progress dialog field.
 */
package com.zalnelix.phone.android.analysis.common;

import android.app.Activity;
import android.app.ProgressDialog;

public abstract class BaseActivity extends Activity {

	protected ProgressDialog progressdialog;

	/**
	 * Only builds the dialog, titled "提示" and not cancelable by the user; the caller must show and
	 * dismiss it.
	 */
	protected void creatProgressDialog(String msg) {
		progressdialog = new ProgressDialog(this);
		progressdialog.setTitle("提示");
		progressdialog.setMessage(msg);
		progressdialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressdialog.setIndeterminate(false);
		progressdialog.setCancelable(false);
	}

}
