/*
 * Wraps org.json parsing so that input that cannot be parsed gives null instead of an exception.
 * It also turns an array of objects into a list of string maps.
 */
package com.zalnelix.phone.android.healthnews.pubblico.util;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

/**
 * 服务器应答的 JSON 解析
 */
public class JsonParser {

	/** JSON 对象；不是合法的 JSON 对象时为 null */
	public static JSONObject parse(String json) {
		try {
			return new JSONObject(json);
		} catch (JSONException | NullPointerException e) {
			Logger2.error("不是 JSON 对象：" + json);
			return null;
		}
	}

	public static JSONObject parseObject(String json) {
		return parse(json);
	}

	/** JSON 数组；空串或不合法时为 null */
	public static JSONArray parseArray(String json) {
		try {
			return new JSONArray(json);
		} catch (JSONException | NullPointerException e) {
			return null;
		}
	}

	/** 数组里的每个对象转成一个键值都是字符串的 HashMap；null 为空列表 */
	public static ArrayList<HashMap<String, String>> toList(JSONArray array) {
		ArrayList<HashMap<String, String>> list = new ArrayList<HashMap<String, String>>();
		// The null check is in the loop condition, so a null array gives an empty list, never
		// null. The maps keep the order of the array.
		for (int i = 0; array != null && i < array.length(); i++) {
			JSONObject object = array.optJSONObject(i);
			HashMap<String, String> map = new HashMap<String, String>();
			for (Iterator<String> keys = object.keys(); keys.hasNext();) {
				String key = keys.next();
				// Every value goes through optString, so numbers and booleans become text; for
				// example, 3 becomes "3".
				map.put(key, object.optString(key));
			}
			list.add(map);
		}
		return list;
	}

	public static ArrayList<HashMap<String, String>> parseList(JSONArray array) {
		return toList(array);
	}
}
