/*
 * Holds one compile-time constant that switches the health news feature on.
 */
package com.zalnelix.phone.android.healthnews;

/**
 * 健康资讯 - 产品开关<br/>
 */
public final class HealthNewsFlags
{
	public final static boolean enabled = true;
	
}
