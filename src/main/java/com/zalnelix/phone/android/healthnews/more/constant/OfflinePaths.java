/*
 * Builds, once at class load, the app's file directory path on external storage.
 */
package com.zalnelix.phone.android.healthnews.more.constant;

import android.os.Environment;

public class OfflinePaths
{

    public static final String CACHE_DIR;

    public OfflinePaths()
    {
    }

    static 
    {
        // Ends in a slash, so file names can be appended directly.
        CACHE_DIR = (new StringBuilder(String.valueOf(Environment.getExternalStorageDirectory()))).append("/.examplevendor/").append("healthnews").append("/file/").toString();
    }
}
