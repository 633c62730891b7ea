/*
 * Bitmap cache on external storage: put writes each bitmap as a PNG to
 * launch/cache/<dirName>/<name>, and get decodes that file back.
 */
package com.zalnelix.phone.android.launch.cache;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 图片文件缓存：SD 卡上 <dirName>/<name>，PNG
 */
public class FileCache {
	private final File dir;

	public FileCache(String dirName) {
		dir = new File(Environment.getExternalStorageDirectory(), "launch/cache/" + dirName);
	}

	public Bitmap get(String name) {
		// Gives null when the file is missing or cannot be decoded, as BitmapFactory.decodeFile
		// does.
		return BitmapFactory.decodeFile(new File(dir, name).getPath());
	}

	public void put(String name, Bitmap bitmap) {
		dir.mkdirs();
		try (FileOutputStream out = new FileOutputStream(new File(dir, name))) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
