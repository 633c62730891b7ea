/*
 * Wraps a URL and fetches its body as a string through HttpConnector using GlobalConst.ENCODING;
 * getString declares IOException.
 */
package com.zalnelix.phone.android.update.common;

import com.zalnelix.phone.android.launch.util.HttpConnector;

import java.io.IOException;

/**
 * GET 请求，应答体按 UTF-8 读成字符串
 */
public class HttpRequest {
	private String url;

	public HttpRequest(String url) {
		this.url = url;
	}

	public String getString() throws IOException {
		return HttpConnector.getStringFromUrl(url, GlobalConst.ENCODING);
	}
}
