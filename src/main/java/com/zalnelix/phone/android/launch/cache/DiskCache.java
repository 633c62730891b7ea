/*
 * Byte-array cache keyed by int. Each entry is a file named by the key under
 * launch/cache/<dirName> on external storage, and its last-modified time is the stored time that
 * get checks against maxAge.
 */
package com.zalnelix.phone.android.launch.cache;

import android.os.Environment;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 数据文件缓存：SD 卡上 <dirName>/<key> 一个文件一条，修改时间即存入时间；maxAge（毫秒）为 0 时不过期
 */
public class DiskCache {
	private final File dir;

	public DiskCache(String dirName) {
		dir = new File(Environment.getExternalStorageDirectory(), "launch/cache/" + dirName);
	}

	public boolean isDataAvailable(int key, int maxAge) {
		File f = new File(dir, String.valueOf(key));
		// For example, an entry stamped 5000 ms ago is stale for a maxAge of 3000; a maxAge of 0
		// or less accepts any age.
		return f.isFile() && (maxAge <= 0 || System.currentTimeMillis() - f.lastModified() < maxAge);
	}

	public byte[] get(int key, int maxAge) {
		if (!isDataAvailable(key, maxAge)) {
			return null;
		}
		File f = new File(dir, String.valueOf(key));
		byte[] data = new byte[(int) f.length()];
		try (DataInputStream in = new DataInputStream(new FileInputStream(f))) {
			in.readFully(data);
			return data;
		} catch (IOException e) {
			return null;
		}
	}

	public void put(int key, byte[] data, long time) {
		if (data == null) {
			return;
		}
		dir.mkdirs();
		File f = new File(dir, String.valueOf(key));
		try (FileOutputStream out = new FileOutputStream(f)) {
			out.write(data);
		} catch (IOException e) {
			return;
		}
		// Stamps the caller's time rather than the write time, so ages count from that value; it
		// is skipped if the write fails.
		f.setLastModified(time);
	}

	// 每条都直接写入文件，无需另行刷新或关闭
	public void flush() {
	}

	public void close() {
	}
}
