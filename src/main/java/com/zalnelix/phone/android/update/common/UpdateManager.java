package com.zalnelix.phone.android.update.common;

/**
 * 应用更新管理器
 */
public class UpdateManager {
	/**
	 * 检查更新消息
	 */
	public static final int CHECK_UPDATE = 100;
}
