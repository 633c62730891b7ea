/*
 * Turns a Serializable object graph into one line of Base64 text and back. Both directions report
 * a failure as null instead of throwing.
 */
package com.zalnelix.phone.android.healthnews.pubblico.util;

import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * 对象与 Base64 字符串之间的 Java 序列化
 */
public class SerializeHelper {

	/** 序列化失败时为 null */
	public static String serialize(Object object) {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		try {
			ObjectOutputStream out = new ObjectOutputStream(bytes);
			out.writeObject(object);
			out.close();
		} catch (IOException e) {
			Logger2.error("序列化失败", e);
			return null;
		}
		// NO_WRAP keeps the text on one line, and deserialize decodes with the same flag, so the
		// two methods match.
		return Base64.encodeToString(bytes.toByteArray(), Base64.NO_WRAP);
	}

	/** 读不出时为 null */
	public static Object deserialize(String text) {
		try {
			return new ObjectInputStream(new ByteArrayInputStream(Base64.decode(text, Base64.NO_WRAP))).readObject();
		} catch (Exception e) {
			return null;
		}
	}
}
