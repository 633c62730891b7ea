/*
 * Eagerly created singleton whose only job is to hand the same lock object to every caller.
 */
package com.zalnelix.phone.android.analysis.utils;

public class GlobalCache {
	private static final GlobalCache instance = new GlobalCache();

	/** 读写待统计数据的线程共用的锁 */
	private final Object lock = new Object();

	public static GlobalCache getInstance() {
		return instance;
	}

	public Object getLock() {
		return lock;
	}
}
