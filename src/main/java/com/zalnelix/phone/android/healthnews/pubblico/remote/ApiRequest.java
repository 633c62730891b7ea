/*
 * Holds shared helpers for the remote request classes. buildUrl fills the placeholders of a URL
 * template and appends fixed os, app and version parameters. parseResponse unwraps the data member
 * of a reply whose state is "0".
 */
package com.zalnelix.phone.android.healthnews.pubblico.remote;

import com.zalnelix.phone.android.healthnews.pubblico.util.Logger2;
import com.zalnelix.phone.android.healthnews.pubblico.util.StringUtil2;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.MessageFormat;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @ClassName: ApiRequest
 * @Description: API返回处理类
 */
public class ApiRequest {
	protected static String buildUrl(final String sourceUrl, String... params) {
		StringBuilder sb = new StringBuilder();
		sb.append("&os=android");
		sb.append("&app_id=");
		sb.append("YOUR_APP_ID");
		sb.append("&ver=");
		sb.append("1.1.1");
		String url;
		// A call with no varargs passes an empty array, not null, so it takes the length check
		// below and gets sourceUrl back unchanged, without the appended parameters.
		if (params == null) {
			url = sourceUrl + sb.toString();
		} else {
			final int length = params.length;
			if (!StringUtil2.isNotEmpty(sourceUrl, true) || length == 0) {
				url = sourceUrl;
			} else {
				// encoding stops at the first failure; the remaining params are used as they are
				try {
					for (int i = 0; i < length; i++) {
						// Encoding writes back into params, so an array passed in by the caller is
						// changed; for example, "a b" becomes "a+b".
						params[i] = URLEncoder.encode(params[i], "UTF-8");
					}
				} catch (UnsupportedEncodingException e) {
					Logger2.error("Action encode url param error.");
				} catch (NullPointerException e) {
					Logger2.error("Action encode url param NullPointerException.");
				}
				
				url = sourceUrl + sb.toString();
				// MessageFormat replaces {0}, {1} and so on with the encoded params, in order.
				url = MessageFormat.format(url, params);
			}
		}
		return url;
	}
	
	/**
	 * @Title: parseResponse
	 * @Description 解析服务返回数据，返回jsonobject或jsonarray
	 * */
	protected static Object parseResponse(final String result, Boolean isArray) {
		Object obj = null;
		try {
			JSONObject jobj = new JSONObject(result);
			if ("0".equals(jobj.optString("state", ""))) {
				if (isArray) {
					// data is read as a string and parsed again, so a missing data member gives an
					// empty string, fails to parse, and yields null through the catch.
					obj = new JSONArray(jobj.optString("data", ""));
				} else {
					obj = new JSONObject(jobj.optString("data", ""));
				}
			} else {
				Logger2.error(jobj.optString("msg", ""));
			}
		} catch (JSONException e) {
			Logger2.error("数据解析异常");
			Logger2.error(e.getMessage());
		}
		return obj;
	}
}
