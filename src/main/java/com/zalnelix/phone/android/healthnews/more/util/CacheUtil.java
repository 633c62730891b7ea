/*
 * Static helpers for the offline-reading screens: hiding the keyboard, relative time text,
 * recursive delete and size of a directory tree, size text in megabytes, and matching articles
 * against files in the offline cache directory. The cache helpers read the listing of
 * OfflinePaths.CACHE_DIR and compare entry names with StringUtil2.toCacheFileName of each article
 * id. An article therefore counts as cached only when a file with exactly that converted name sits
 * directly in that directory.
 */
package com.zalnelix.phone.android.healthnews.more.util;

import android.app.Activity;
import android.view.inputmethod.InputMethodManager;

import com.zalnelix.phone.android.healthnews.more.constant.OfflinePaths;
import com.zalnelix.phone.android.healthnews.pubblico.entity.InfoEntity;
import com.zalnelix.phone.android.healthnews.pubblico.util.StringUtil2;

import java.io.File;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Timer;

public class CacheUtil {
    /**
     * 隐藏系统的软键盘
     * @param activity
     */
    public static void hideKeyboard(Activity activity) {
        // The window token comes from the focused view, so nothing is hidden when no view has
        // focus.
        if (activity.getCurrentFocus() == null) return;
        ((InputMethodManager) activity.getSystemService("input_method"))
                .hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * Runs SoftInputToggleTask once, on a new Timer thread, after delay milliseconds.
     */
    public static void scheduleSoftInputToggle(Activity activity, long delay) {
        (new Timer()).schedule(new SoftInputToggleTask(activity), delay);
    }

    /**
     * 将秒级的时间戳，转换为刚刚，小时前，X月X日
     * @param time
     * @return
     */
    public static String formatTime(String time) {
        if (time == null) {
            return "\u521A\u521A";
        }
        Calendar c_before = Calendar.getInstance();
        Calendar c_now = Calendar.getInstance();
        //将秒级的时间戳转换为时间
        try {
            // Appending "000" turns seconds into milliseconds as text. A non-numeric time makes
            // parsing fail, and the catch returns the input unchanged.
            c_before.setTime(new Date(Long.parseLong(time + "000")));
            c_now.setTime(new Date(System.currentTimeMillis()));
        } catch (NumberFormatException e) {
            return time;
        }
        //判断
        int nowYear = c_now.get(Calendar.YEAR);
        int beforeYear = c_before.get(Calendar.YEAR);
        int nowMonth = c_now.get(Calendar.MONTH);
        int beforeMonth = c_before.get(Calendar.MONTH);
        int nowDay = c_now.get(Calendar.DATE);
        int beforeDay = c_before.get(Calendar.DATE);
        int nowHour = c_now.get(Calendar.HOUR_OF_DAY);
        int beforeHour = c_before.get(Calendar.HOUR_OF_DAY);
        int nowMinute = c_now.get(Calendar.MINUTE);
        int beforeMinute = c_before.get(Calendar.MINUTE);
        // Fields are compared from year down to minute, and the first one that is larger now
        // decides the result. For example, posted at 12:50 and viewed at 14:05 the same day gives
        // an hour difference of 2, even though 75 minutes passed.
        if (nowYear > beforeYear) {
            return "" + beforeYear + "\u5E74" + (1 + c_before.get(Calendar.MONTH)) + "\u6708" + c_before.get(Calendar.DATE) + "\u65E5";
        }
        // Reached only within the same year, so a later month shows month and day without the
        // year.
        if (nowMonth > beforeMonth) {
            return "" + (1 + c_before.get(Calendar.MONTH)) + "\u6708" + c_before.get(Calendar.DATE) + "\u65E5";
        }
        if (nowDay > beforeDay) {
            return "" + (1 + c_before.get(Calendar.MONTH)) + "\u6708" + c_before.get(Calendar.DATE) + "\u65E5";
        }
        if (nowHour > beforeHour) {
            return "" + (nowHour - beforeHour) + "\u5C0F\u65F6\u524D";
        }
        // A later minute within the same hour gives the minute difference. Equal minutes fall
        // through to the same fixed text that is returned for null.
        if (nowMinute > beforeMinute) {
            return "" + (nowMinute - beforeMinute) + "\u5206\u949F\u524D";
        } else {
            return "\u521A\u521A";
        }
    }

    /**
     * 返回当前时间的文本形式
     */
    public static String currentTimeText() {
        // The pattern gives a two-digit month and day followed by 24-hour time. updateText both
        // saves and shows this string.
        return (new SimpleDateFormat("MM/dd HH:mm")).format(new Date(System.currentTimeMillis()));
    }


    // 删除整个目录或文件.

    public static boolean deleteRecursive(String fileName) {
        // Returns false only when the path does not exist. Otherwise it returns true, whatever
        // each delete call reports.
        boolean flag = false;
        File file = new File(fileName);
        // 判断文件是否存在
        if (!file.exists()) {
            return flag;
        } else {
            // 如果不是目录，直接删除，返回true
            if (!file.isDirectory()) {
                file.delete();
                flag = true;
                return flag;
            } else {
                // 目录.
                String s[] = file.list();
                int length = s.length;
                for (int i = 0; i < length; i++) {
                    // Children are deleted first because a directory can be removed only when
                    // empty. The double slash in the joined path is collapsed by File's path
                    // normalization.
                    String newFileName = fileName + "//" + s[i];
                    deleteRecursive(newFileName);
                }
                file.delete();
                flag = true;
                return flag;
            }
        }
    }

    /**
     * Sums file lengths through all nested directories. A missing path gives 0, and a plain file
     * gives its own length.
     */
    public static long folderSize(File file) {
        long size = 0;
        if (file.exists()) {
            // 判断是不是文件夹.
            if (!file.isDirectory()) {
                return file.length();

            } else {
                // 遍历整个文件夹
                File files[] = file.listFiles();
                for (int i = 0; i < files.length; i++) {
                    if (files[i].isDirectory()) {
                        size = size + folderSize(files[i]);
                    } else {
                        size = size + files[i].length();
                    }
                }
            }
        }
        return size;
    }

    // 格式化成 "#0.0 M" 这种结构.

    public static String formatSize(long byteSize) {
        String size = "0.0 M";
        // Zero bytes gives the fixed "0.0 M" text.
        if (byteSize == 0) {
            return size;
        } else {
            DecimalFormat df = new DecimalFormat("#0.0");
            // Formats with Locale.US so the result always uses a dot, which Double.parseDouble can
            // read back.
            double sizeM = Double.parseDouble(new DecimalFormat("#0.0", new DecimalFormatSymbols(Locale.US)).format((double) byteSize / 1048576D));
            if (sizeM > 10) {
                double temp = sizeM - 10;
                double sizeH = temp / 2;
                sizeM = sizeM + sizeH;
                return df.format(sizeM) + " M";
            }
            // At or below 10 M, the byte count is divided by 1048576 and shown with one decimal in
            // the default locale. For example, 5767168 bytes gives 5.5 M.
            return df.format((double) byteSize / 1048576D) + " M";
        }
    }

    public static int countCached(ArrayList articleIds) {
        int cnt = 0;
        // A null or empty id list, or an empty or unreadable directory, gives 0.
        if (articleIds != null && articleIds.size() != 0) {
            File cacheDir = new File(OfflinePaths.CACHE_DIR);
            HashSet hash = new HashSet();
            String listFiles[] = cacheDir.list();
            if (listFiles != null && listFiles.length != 0) {
                List strList = Arrays.asList(listFiles);
                // Counts the overlap by set arithmetic. With 3 ids and 10 files of which 2 match,
                // the union holds 11, so 3 + 10 - 11 = 2.
                cnt = articleIds.size() + strList.size();
                hash.addAll(articleIds);
                hash.addAll(strList);
                cnt = cnt - hash.size();
            } else {
                cnt = 0;
            }
        } else {
            cnt = 0;
        }
        return cnt;
    }

    /**
     * Keeps each article whose cache file name equals some directory entry, in the articles'
     * order. The inner loop stops at the first match, so each article is added at most once. An
     * empty or unreadable directory gives an empty list.
     */
    public static ArrayList filterCached(ArrayList articles) {
        ArrayList ids = new ArrayList();
        File cacheDir = new File(OfflinePaths.CACHE_DIR);
        String listFiles[] = cacheDir.list();
        if (listFiles != null && listFiles.length != 0) {
            int i = 0;
            do {
                if (i >= articles.size()) {
                    break;
                }
                int j = 0;
                do {
                    if (j >= listFiles.length) {
                        break;
                    }
                    if (listFiles[j].equals(StringUtil2.toCacheFileName(((InfoEntity) articles.get(i)).getId()))) {
                        ids.add(articles.get(i));
                        break;
                    }
                    j++;
                } while (true);
                i++;
            } while (true);
        }
        return ids;
    }
}
