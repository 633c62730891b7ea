package com.zalnelix.phone.android.launch.util;

/**
 * Holds seven public string constants named for launch data; the class has no state or methods of
 * its own.
 */
public class UserService {

	static public final String LAUNCH_TIME = "launch_time";
	static public final String LAUNCH_TITLE = "launch_title";
	static public final String LAUNCH_CONTENT = "launch_content";
	static public final String LAUNCH_IMAGE_NAME = "launch_image_name";
	static public final String LAUNCH_DATE = "launch_date";
	static public final String LAUNCH_ID = "launch_id";
	static public final String LAUNCH_UPDATE_TIME = "launch_update_time";

}
