/*
 * Saves and loads objects as Java-serialized Base64 text in UTF-8 files, through SerializeHelper
 * and StreamUtils. Named objects go in the app's private file directory through getFileStreamPath.
 * Offline articles go under OfflinePaths.CACHE_DIR in a file named by the MD5 of the id. Reads
 * give null when the file is missing or cannot be decoded, and writes log errors instead of
 * throwing.
 */
package com.zalnelix.phone.android.healthnews.pubblico.util;

import android.content.Context;

import com.zalnelix.phone.android.healthnews.more.constant.OfflinePaths;
import com.zalnelix.phone.android.healthnews.pubblico.entity.InfoEntity;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

/**
 * 对象缓存：频道等按名字存在应用的文件目录；离线文章按 id 存在离线缓存目录
 */
public class CacheHelper {

	private static Object readFile(File file) {
		try {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			StreamUtils.copy(new FileInputStream(file), bytes);
			// A missing file throws FileNotFoundException, which the catch handles, so a missing
			// file and a corrupt one both give null.
			return SerializeHelper.deserialize(bytes.toString("UTF-8"));
		} catch (Exception e) {
			return null;
		}
	}

	private static void writeFile(File file, Object object) {
		// The parent directories are created first, so the offline cache directory does not need
		// to exist beforehand.
		file.getParentFile().mkdirs();
		try {
			// If serialize returns null, getBytes throws before the FileOutputStream is opened;
			// the catch logs the error, and any existing file is left as it was.
			StreamUtils.copy(new ByteArrayInputStream(SerializeHelper.serialize(object).getBytes("UTF-8")),
					new FileOutputStream(file));
		} catch (Exception e) {
			Logger2.error("缓存写入失败：" + file, e);
		}
	}

	private static File entityFile(String id) {
		return new File(OfflinePaths.CACHE_DIR, StringUtil2.toCacheFileName(id));
	}

	/** 读出以 name 保存的对象；没有或读不出时为 null */
	public static Object read(Context context, String name) {
		return readFile(context.getFileStreamPath(name));
	}

	public static Object readObject(Context context, String name) {
		return read(context, name);
	}

	public static Object readCache(Context context, String name) {
		return read(context, name);
	}

	public static void save(Context context, String name, Object object) {
		writeFile(context.getFileStreamPath(name), object);
	}

	public static void saveObject(Context context, String name, Object object) {
		save(context, name, object);
	}

	public static void writeObject(Context context, String name, Object object) {
		save(context, name, object);
	}

	public static void saveEntity(Context context, String id, InfoEntity entity) {
		writeFile(entityFile(id), entity);
	}

	public static void saveInfo(Context context, String id, InfoEntity entity) {
		saveEntity(context, id, entity);
	}

	public static Object loadEntity(Context context, String id) {
		return readFile(entityFile(id));
	}

	public static Object loadObject(Context context, String id) {
		return loadEntity(context, id);
	}

	public static boolean hasEntity(Context context, String id) {
		return entityFile(id).exists();
	}

	public static boolean isInfoCached(Context context, String id) {
		return hasEntity(context, id);
	}
}
