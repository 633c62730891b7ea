/*
 * Singleton that fetches URLs with HttpClient2.get and can keep successful responses in an
 * in-memory map keyed by URL until clearCache. The lock on the map is released during the network
 * call, so two threads that miss on the same URL both fetch it, and the later put wins.
 */
package com.zalnelix.phone.android.healthnews.pubblico.common;

import java.util.HashMap;
import java.util.Map;

/**
 * 接口请求，可按地址缓存应答
 */
public class HttpManager {

	private static HttpManager instance;

	private final Map<String, String> cache = new HashMap<String, String>();

	public static synchronized HttpManager getInstance() {
		if (instance == null) {
			instance = new HttpManager();
		}
		return instance;
	}

	/** useCache 时先用缓存的应答，没有再请求并缓存成功的应答 */
	public String getHttpResponse(String url, boolean useCache) {
		synchronized (cache) {
			if (useCache && cache.containsKey(url)) {
				return cache.get(url);
			}
		}
		String response = HttpClient2.get(url);
		if (useCache && response != null) {
			synchronized (cache) {
				cache.put(url, response);
			}
		}
		return response;
	}

	/** 直接请求，不经缓存 */
	public String getDishHttpResponse(String url) {
		return getHttpResponse(url, false);
	}

	public void clearCache() {
		synchronized (cache) {
			cache.clear();
		}
	}
}
