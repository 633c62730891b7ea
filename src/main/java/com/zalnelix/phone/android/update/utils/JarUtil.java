package com.zalnelix.phone.android.update.utils;

/**
 * 按名字取资源 id：即 launch 的 GlobalUtils.getResid
 */
public class JarUtil extends com.zalnelix.phone.android.launch.util.GlobalUtils {
}
