package com.zalnelix.phone.android.update.utils;

/**
 * 日志调试工具：即 launch 的 Logger（i/e/v）
 */
public class Logger extends com.zalnelix.phone.android.launch.util.Logger {
}
