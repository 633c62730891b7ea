/*
 * Serializable container that bundles arrays of device info records, activity track lists and
 * event messages into one object.
 */
package com.zalnelix.phone.android.analysis.bean;

import java.io.Serializable;

public class CollectedInfo implements Serializable{

	public static final long serialVersionUID = 1L;
	public DeviceInfo[] device_info_list;
	public ActivityTrackList[] activity_track_list;
	public EventMsg[] event_msg_list;
}
