/*
 * Turns a PushMessage into a status-bar notification, reading every switch and the callback target
 * from the "pull_client_preferences" store. notify checks the enable switch, may post a toast,
 * picks an icon, and sets sound and vibrate defaults. It then chooses a click intent from the URL
 * scheme and wraps it in a PendingIntent keyed by the numeric message id. That id, tagged with the
 * saved callback package name, is what NotificationManager shows, so a later message with the same
 * id replaces the earlier notification.
 */
package com.zalnelix.phone.android.analysis.common;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import com.zalnelix.phone.android.analysis.bean.PushMessage;
import com.zalnelix.phone.android.analysis.utils.GlobalUtil;
import com.zalnelix.phone.android.analysis.utils.LogUtil;

import java.util.Random;

/**
 * This class is to notify the user of messages with NotificationManager.
 */

public class Notifier {

    private static final String LOGTAG = LogUtil.makeLogTag(Notifier.class);

    private Context context;
    private SharedPreferences sharedPrefs;
    private NotificationManager notificationManager;

    private static final Random random = new Random(System.currentTimeMillis());


    public Notifier(Context context) {
        this.context = context;
        // The same preference store backs every getter below and the callback lookup inside
        // notify.
        sharedPrefs = context.getSharedPreferences("pull_client_preferences", Context.MODE_PRIVATE);
        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /**
     * Creates a notification and shows it in the OS drag-down status bar
     */
    public void notify(PushMessage msg) {
        Log.d(LOGTAG, "notify()...");

        Log.d(LOGTAG, "notificationId=" + msg.msg_id);
        Log.d(LOGTAG, "notificationTitle=" + msg.msg_title);
        Log.d(LOGTAG, "notificationMessage=" + msg.msg_content);
        Log.d(LOGTAG, "notificationUri=" + msg.msg_url);
        Log.d(LOGTAG, "notificationMoudle=" + msg.moudle);

        // An absent key counts as enabled, so notifications show until the preference is stored as
        // false.
        if (isNotificationEnabled()) {
            if (isNotificationToastEnabled()) {
                // 轮询线程没有Looper：提示交给主线程
                final String content = msg.msg_content;
                // The content is copied into a final local so the Runnable, run later on the main
                // thread, reads it without holding the message.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    public void run() {
                        Toast.makeText(context, content, Toast.LENGTH_LONG).show();
                    }
                });
            }

            Log.d(LOGTAG, "notificationcontext=" + context.getPackageName());

            /* Create the notification to be shown. */
            Notification notification = new Notification();

            // The getter returns 0 when no resource id is stored, which sends control to the name
            // lookup; a stored positive id is used directly.
            if (getNotificationIcon() <= 0) {
                // 没有设置图标资源id时，按保存的图标名称在drawable中查找
                Log.d(LOGTAG, "推送图标ID没设置好，开始使用名称匹配...");
                String mIconName = sharedPrefs.getString("NOTIFICATION_ICON_NAME", "");

                notification.icon = GlobalUtil.getInstance().getResid(context, "drawable", mIconName);
            } else {
                notification.icon = getNotificationIcon();
            }

            // Defaults start with lights only; with both sound and vibrate prefs unset (default
            // true) the result is DEFAULT_LIGHTS | DEFAULT_SOUND | DEFAULT_VIBRATE.
            notification.defaults = Notification.DEFAULT_LIGHTS;

            if (isNotificationSoundEnabled()) {
                notification.defaults |= Notification.DEFAULT_SOUND;
            }

            if (isNotificationVibrateEnabled()) {
                notification.defaults |= Notification.DEFAULT_VIBRATE;
            }

            /*
            * Clicking the notification itself does not automatically remove
            * the icon, so we also have to add FLAG_AUTO_CANCEL.
            */
            notification.flags |= Notification.FLAG_AUTO_CANCEL;
            notification.when = System.currentTimeMillis();

            notification.tickerText = msg.msg_content;

            // 取得callback activity
            SharedPreferences preferences = this.context.getSharedPreferences("pull_client_preferences", Context.MODE_PRIVATE);

            // Both names default to empty strings when the callback activity was never saved.
            String packageName = preferences.getString("CALLBACK_ACTIVITY_PACKAGE_NAME", "");
            String className = preferences.getString("CALLBACK_ACTIVITY_CLASS_NAME", "");

            // 根据消息的url创建intent
            Intent intent = null;

            // Routing by URL: an http or https URL opens the in-app web activity, a tel or geo URL
            // goes to ACTION_VIEW, and any other URL or an empty or null one targets the saved
            // callback activity.
            if (msg.msg_url != null && msg.msg_url.length() > 0) {
                if (msg.msg_url.startsWith("http:") || msg.msg_url.startsWith("https:")) {
                    // 跳转内部浏览器
                    intent = new Intent(context, NotificationWebDetailsActivity.class);
                    // The whole message travels as an extra so the web activity can read its
                    // fields.
                    intent.putExtra("PushMessage", msg);
                    intent.putExtra("isFromNotifier", true);
                } else {
                    // 跳转拨号器或地图
                    if (msg.msg_url.startsWith("tel:") || msg.msg_url.startsWith("geo:")) {
                        // For example, "tel:123" becomes an ACTION_VIEW intent on that Uri, which
                        // the system resolves to a handling app.
                        intent = new Intent(Intent.ACTION_VIEW, Uri.parse(msg.msg_url));
                    } else {
                        // 跳转目标activity
                        intent = new Intent().setClassName(packageName, className);
                        intent.putExtra("msgId", msg.msg_id);
                        intent.putExtra("moudle", msg.moudle);
                        // Unrecognised schemes reach the callback activity raw, leaving their
                        // handling to it.
                        intent.putExtra("url", msg.msg_url);

                        // 保证回调界面在栈顶
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    }
                }
            } else {
                // 跳转目标activity
                intent = new Intent().setClassName(packageName, className);
                intent.putExtra("msgId", msg.msg_id);
                intent.putExtra("moudle", msg.moudle);
                // An empty string rather than no extra lets the receiver read "url" without a
                // missing-key case.
                intent.putExtra("url", "");

                // 保证回调界面在栈顶
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            }

            // The message id is the request code, so distinct ids keep separate PendingIntents,
            // while FLAG_UPDATE_CURRENT refreshes the extras for a repeated id; an id like "42"
            // gives request code 42, and a non-numeric id throws NumberFormatException before
            // anything is shown.
            PendingIntent contentIntent = PendingIntent.getActivity(context, Integer.parseInt(msg.msg_id), intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

            notification.setLatestEventInfo(context, msg.msg_title,
                    msg.msg_content, contentIntent);

            int notifyId = Integer.parseInt(msg.msg_id);

            // Tag plus id identify the notification: posting "42" again under the same package
            // name replaces the shown entry instead of adding one.
            notificationManager.notify(packageName, notifyId, notification);
        } else {
            Log.w(LOGTAG, "Notificaitons disabled.");
        }
    }

    /**
     * 获取资源id
     */
    private int getNotificationIcon() {
        // Zero means no icon resource was stored and makes notify fall back to the saved icon
        // name.
        return sharedPrefs.getInt("NOTIFICATION_ICON", 0);
    }

    /**
     * Checks shared preferences if the user has enabled notifications for this
     * application
     */
    public boolean isNotificationEnabled() {
        return sharedPrefs.getBoolean("SETTINGS_NOTIFICATION_ENABLED", true);
    }

    private boolean isNotificationSoundEnabled() {
        return sharedPrefs.getBoolean("SETTINGS_SOUND_ENABLED", true);
    }

    private boolean isNotificationVibrateEnabled() {
        return sharedPrefs.getBoolean("SETTINGS_VIBRATE_ENABLED", true);
    }

    private boolean isNotificationToastEnabled() {
        // Unlike the other switches, toasts are off unless the preference is stored as true.
        return sharedPrefs.getBoolean("SETTINGS_TOAST_ENABLED", false);
    }

}
