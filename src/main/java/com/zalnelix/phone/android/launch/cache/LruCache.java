/*
 * Android's LruCache, with a clear() that evicts every entry through evictAll.
 */
package com.zalnelix.phone.android.launch.cache;

/**
 * 内存缓存：android.util.LruCache 加上 clear()
 */
public class LruCache<K, V> extends android.util.LruCache<K, V> {
	public LruCache(int maxSize) {
		super(maxSize);
	}

	public void clear() {
		evictAll();
	}
}
