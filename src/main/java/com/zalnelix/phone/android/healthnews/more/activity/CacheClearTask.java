/*
 * Clears the app's cache directory off the main thread while a progress dialog is shown on the
 * More screen. onPreExecute shows the dialog, doInBackground deletes the directory, and
 * onPostExecute hands the outcome to showClearResult, which closes the dialog and reports the
 * result.
 */
package com.zalnelix.phone.android.healthnews.more.activity;

import android.os.AsyncTask;

import com.zalnelix.phone.android.healthnews.more.util.CacheUtil;

/**
 * 异步清除缓存
 */
class CacheClearTask extends AsyncTask<String, Boolean, Boolean> {
    final MoreHome home;

    CacheClearTask(MoreHome PActivity) {
        home = PActivity;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        home.progressDialog.setMessage("清除缓存...");
        home.progressDialog.show();
    }

    @Override
    protected Boolean doInBackground(String... params) {
        return clearCache(params);

    }

    @Override
    protected void onPostExecute(Boolean result) {
        showClearResult(result);
    }

    /**
     * The result is whatever CacheUtil.deleteRecursive reports for the screen's cachePath. The
     * params passed in are not used.
     */
    protected Boolean clearCache(String... params) {
        return CacheUtil.deleteRecursive(home.cachePath);

    }

    @SuppressWarnings("deprecation")
    protected void showClearResult(Boolean result) {
        // Runs on the main thread because onPostExecute calls it, so touching the dialog, toast
        // and text view here is allowed.
        super.onPostExecute(result);
        home.progressDialog.cancel();
        if (result) {
            home.showToast("清除成功");
            // Sets the size label to zero only on success, so after a failed delete the label
            // keeps showing the old size.
            home.cacheSizeText.setText("0.0 M");
        } else {
            home.showToast("清除失败");
        }
    }
}
