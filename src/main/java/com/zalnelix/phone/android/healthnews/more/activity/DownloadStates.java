/*
 * Holds the string flags for a channel's offline download state. They are stored under the "flag"
 * key of each channel map and carried in the progress messages that the background download sends
 * to the UI handler.
 */
package com.zalnelix.phone.android.healthnews.more.activity;

public interface DownloadStates {

    public static final String PRE_DOWNLOAD = "pre_download";
    public static final String DOWNLOADING = "downloading";
    public static final String DOWNLOAD_FINISH = "download_finish";
    public static final String ALL_DOWNLOAD_FINISH = "all_download_finish";
    public static final String STOP_DOWNLOAD = "stop_download";
    public static final String READ_CACHE_INFO = "read_cache_info";
}
