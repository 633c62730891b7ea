/*
 * Checked exception with a fixed message text, plus the numeric code when one is given.
 */
package com.zalnelix.phone.android.healthnews.pubblico.exception;

/**
 * 跳转规则无法执行
 */
public class RouteException extends Exception {

	public RouteException() {
		super("跳转失败");
	}

	/** code：1 未知的类型，2 规则不完整，3 打开目标失败 */
	public RouteException(int code) {
		super("跳转失败：" + code);
	}
}
