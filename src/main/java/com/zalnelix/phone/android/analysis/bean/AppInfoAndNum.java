/*
 * Pairs an AppInfo array with an empty flag and the num and start counters.
 */
package com.zalnelix.phone.android.analysis.bean;

public class AppInfoAndNum {
	public boolean empty = false;
	public AppInfo[] applist = null;
	public int num = 0;
	public int start;

	public AppInfoAndNum() {
		super();
	}

}
