/*
 * Writes the JPEG off the main thread and returns the file path as the activity result. It posts
 * message codes 2000 and 2001 to the activity's handler before and after the work.
 */
package com.zalnelix.phone.android.healthnews.user.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 把裁剪结果存为 JPEG，进度由 CropImageHandler 显示
 */
class CropSaveTask extends AsyncTask<Bitmap, Void, File> {
	final CropImageActivity activity;

	CropSaveTask(CropImageActivity activity) {
		this.activity = activity;
	}

	@Override
	protected void onPreExecute() {
		activity.handler.sendEmptyMessage(2000);
	}

	@Override
	protected File doInBackground(Bitmap... bitmaps) {
		// The same cache file is overwritten on every save.
		File file = new File(activity.getCacheDir(), "avatar_crop.jpg");
		try {
			FileOutputStream out = new FileOutputStream(file);
			bitmaps[0].compress(Bitmap.CompressFormat.JPEG, 90, out);
			out.close();
			return file;
		} catch (IOException e) {
			// A null result makes onPostExecute report the failure and leave the activity open.
			return null;
		}
	}

	@Override
	protected void onPostExecute(File file) {
		activity.handler.sendEmptyMessage(2001);
		if (file == null) {
			activity.showMessage("保存头像失败");
			return;
		}
		// RESULT_OK with the extra "path" is what UserInfo reads for request 3.
		activity.setResult(CropImageActivity.RESULT_OK, new Intent().putExtra("path", file.getPath()));
		activity.finish();
	}
}
