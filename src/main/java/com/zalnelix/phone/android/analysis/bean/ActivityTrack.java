/*
 * Serializable record of one activity's visit: its id, name, the time it was shown and a status
 * code.
 */
package com.zalnelix.phone.android.analysis.bean;

import java.io.Serializable;

public class ActivityTrack implements Serializable {
	private static final long serialVersionUID = 1L;
	public String id;
	public String name;
	public String timestamp;// YYYY-MM-DD HH:MM:SS进入show activity的时间
	public String status;// 包括：INIT-初始化，SHOW-从后台到前台，HIDE-从前台到后台，KILL-被应用杀掉，EXIT-被用户关闭，

	public ActivityTrack() {
	}

}
