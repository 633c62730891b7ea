/*
 * Sends GET or POST requests through the Apache HTTP client and returns the body as UTF-8 text, or
 * null. Every public method ends in fetch: get and doGet send a GET, post and doPost send a form
 * POST, and postMultipart picks the encoding by its flag. fetch builds the POST entity with
 * HttpConnector, sets a 10-second connect and read timeout, and logs every failure through
 * Logger2.
 */
package com.zalnelix.phone.android.healthnews.pubblico.common;

import com.zalnelix.phone.android.healthnews.pubblico.util.Logger2;
import com.zalnelix.phone.android.launch.util.HttpConnector;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;

/**
 * HTTP 请求：GET、表单 POST、multipart POST；应答按 UTF-8 解码，出错为 null
 */
public class HttpClient2 {

	/**
	 * Milliseconds, used for both the connection timeout and the socket read timeout.
	 */
	private static final int TIMEOUT = 10000;

	/** params 为 null 时 GET，否则 POST（multipart 时 File 值作为文件上传）；非 200 或出错为 null */
	static byte[] fetch(String url, HashMap<String, Object> params, boolean multipart) {
		try {
			HttpUriRequest request;
			if (params == null) {
				request = new HttpGet(url);
			} else {
				HttpPost post = new HttpPost(url);
				post.setEntity(HttpConnector.createEntity(params, multipart));
				request = post;
			}
			HttpParams httpParams = new BasicHttpParams();
			HttpConnectionParams.setConnectionTimeout(httpParams, TIMEOUT);
			HttpConnectionParams.setSoTimeout(httpParams, TIMEOUT);
			// A new client is built on each call, so no connections or cookies are kept from one
			// request to the next.
			HttpResponse response = new DefaultHttpClient(httpParams).execute(request);
			// Only status 200 returns a body; any other code, including another 2xx such as 204,
			// is logged and gives null.
			if (response.getStatusLine().getStatusCode() == 200) {
				return EntityUtils.toByteArray(response.getEntity());
			}
			Logger2.error("请求失败 " + response.getStatusLine().getStatusCode() + "：" + url);
		} catch (Exception e) {
			Logger2.error("请求失败：" + url, e);
		}
		return null;
	}

	private static String text(byte[] body) {
		return body == null ? null : new String(body, StandardCharsets.UTF_8);
	}

	public static String get(String url) {
		return text(fetch(url, null, false));
	}

	public static String doGet(String url) {
		return get(url);
	}

	public static String postMultipart(String url, HashMap<String, Object> params, boolean multipart) {
		return text(fetch(url, params, multipart));
	}

	public static String post(String url, HashMap<String, Object> params) {
		return postMultipart(url, params, false);
	}

	public static String doPost(String url, HashMap<String, Object> params) {
		return post(url, params);
	}
}
