package com.zalnelix.phone.android.healthnews;

/**
 * 健康资讯 - 空容器<br/>
 */
public final class HealthNewsEmptyHolder
{}
