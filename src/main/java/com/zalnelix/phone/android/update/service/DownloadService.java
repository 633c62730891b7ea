/*
 * Downloads an app update package into external storage, shows its progress in the status bar and
 * then offers to install it. onStart reads the settings from the intent extras. If the target file
 * already exists, it posts an install notification and stops. Otherwise a worker thread
 * (updateRunnable) clears older packages, calls downloadUpdateFile and posts DOWNLOAD_COMPLETE or
 * DOWNLOAD_FAIL to updateHandler, which updates the notification and preferences, may launch the
 * installer, and stops the service. The worker and the handler share updateFile and
 * updateNotification, and the public static flags are visible to other classes for the whole
 * process.
 */
package com.zalnelix.phone.android.update.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.preference.PreferenceManager;
import android.widget.Toast;

import com.zalnelix.phone.android.update.bean.UpdateInfo;
import com.zalnelix.phone.android.update.business.AppUpdate;
import com.zalnelix.phone.android.update.utils.Logger;
import com.zalnelix.phone.android.update.utils.PreferenceUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.DecimalFormat;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Works only as a started service: onBind returns null, and each start passes its whole
 * configuration in the intent extras.
 */
public class DownloadService extends Service {

  /**
   * 固定的通知ID
   */
  public final static int NOTIFY_ID = 0;

  private String appName = ""; // 应用名
  private int appIcon = 0; // 应用图标

  /**
   * The version wrapped in parentheses and appended to the app name in each notification title,
   * e.g. version "2.1" gives "(2.1)".
   */
  private String appNotifyVer;

  /**
   * Static, so the value outlives a service instance and other classes can read it; each onStart
   * overwrites it from the extras.
   */
  public static boolean forceUpdate = false; // 是否强制更新

  private boolean autoInstall = false; // 是否自动安装

  /**
   * Read on the download thread for every chunk; volatile so that writes from other threads are
   * seen there. onStart resets it to false for forced updates.
   */
  public static volatile boolean forceNotifyShow = false; // 是否在通知栏显示进度

  private File updateDir = null; // 文件存放目录

  private File updateFile = null; // 新版本文件

  private NotificationManager updateNotificationManager = null; // 通知栏管理
  private Notification updateNotification = null; // 通知栏信息
  private Intent updateIntent = null; // 通知栏意图
  private PendingIntent updatePendingIntent = null; // 建立一个意图

  // 文件下载状态标志
  private final static int DOWNLOAD_COMPLETE = 0;
  /**
   * Codes carried in Message.what from the worker thread to updateHandler.
   */
  private final static int DOWNLOAD_FAIL = 1;

  /**
   * Deserialized from the "update_info" extra; it supplies the version used in names and the
   * download URL.
   */
  private UpdateInfo updateInfo;

  private AppUpdate appUpdate;

  /**
   * Set true when downloadUpdateFile begins and false again in updateHandler on either outcome.
   */
  public static boolean isDownloading = false; // 是否下载中

  public static boolean stopService = false;

  /**
   * 更新来源标识
   */
  public String updateState = "";

  @Override
  public void onCreate() {

    super.onCreate();

  }

  @Override
  public void onStart(Intent intent, int startId) {
    // The intent must carry extras including a non-null "update_info", or the reads below throw.
    super.onStart(intent, startId);
    appUpdate = AppUpdate.getInnerInstance();
    appName = intent.getExtras().getString("app_name");
    appIcon = intent.getExtras().getInt("app_icon");
    forceUpdate = intent.getExtras().getBoolean("force_update", false);
    autoInstall = intent.getExtras().getBoolean("auto_install", false);
    updateInfo = (UpdateInfo) intent.getExtras().getSerializable("update_info");

    appNotifyVer = "(" + updateInfo.getAppVer() + ")";

    updateState = intent.getExtras().getString("update_state");

    // A forced update starts with its progress hidden; downloadUpdateFile shows progress only if
    // forceNotifyShow becomes true later.
    if (forceUpdate) {
      forceNotifyShow = false;
    }

    String state = Environment.getExternalStorageState();
    // Without mounted external storage nothing is downloaded: a toast is shown and the service
    // stops.
    if (Environment.MEDIA_MOUNTED.equals(state)) {
      // 获取当前要保存的APK存放目录的路径
      updateDir = new File(Environment.getExternalStorageDirectory(), "bbdtek/download/app/");
      // One file per app and version, e.g. appName "Foo" and version "2.1" give "Foo_2.1.apk", so
      // a finished earlier download of the same version is found below.
      updateFile = new File(updateDir.getPath(), appName + "_" + updateInfo.getAppVer() + ".apk");

      // 获得通知栏
      updateNotificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
      String tickerText = "";
      long when = System.currentTimeMillis();
      updateNotification = new Notification(appIcon, tickerText, when);

      // 判断当前要保存的APK文件是否存在
      if (updateFile.exists()) {
        Uri uri = Uri.fromFile(updateFile);
        Intent in = new Intent(Intent.ACTION_VIEW);
        in.setDataAndType(uri, "application/vnd.android.package-archive");
        updatePendingIntent = PendingIntent.getActivity(this, 0, in, PendingIntent.FLAG_IMMUTABLE);
        updateNotification.defaults = Notification.DEFAULT_SOUND;// 声音
        updateNotification.defaults = updateNotification.defaults | Notification.DEFAULT_VIBRATE;// 震动
        // Assigning rather than OR-ing leaves auto-cancel as the only flag, so tapping the
        // notification dismisses it.
        updateNotification.flags = Notification.FLAG_AUTO_CANCEL;
        updateNotification.contentView = null;

        // 点击通知 安装
        Intent intent2 = new Intent();
        intent2.setAction(Intent.ACTION_VIEW);
        intent2.setDataAndType(Uri.parse("file://" + updateFile), "application/vnd.android.package-archive");
        intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Opens the package installer view for the APK; FLAG_ACTIVITY_NEW_TASK is needed because a
        // service has no activity task to start into.
        PendingIntent contentIntent = PendingIntent.getActivity(this, 0, intent2, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        if (forceUpdate) {
          updateNotification.setLatestEventInfo(DownloadService.this, appName + appNotifyVer, "发现新版本，点击安装！",
              contentIntent);
        } else {
          updateNotification.setLatestEventInfo(DownloadService.this, appName + appNotifyVer,
              "发现新版本，点击安装！", contentIntent);
        }

        // 把Notification传递给NotificationManager
        updateNotificationManager.notify(NOTIFY_ID, updateNotification);
        // The notification stays posted after the service stops.
        stopSelf();
      } else {
        // 正在下载
        String tickerTextWhenDownload = "";
        // Replaces the notification built above for the download phase.
        updateNotification = new Notification(appIcon, tickerTextWhenDownload, when);
        // Ongoing, so the user cannot swipe it away while the download runs.
        updateNotification.flags = Notification.FLAG_ONGOING_EVENT;
        if (!forceUpdate) {
          // An intent with no target, used only because setLatestEventInfo needs a content intent.
          Intent downloading = new Intent();
          PendingIntent updateReadyPendingIntent =
              PendingIntent.getActivity(DownloadService.this, 0, downloading, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
          updateNotification.setLatestEventInfo(DownloadService.this, "正在下载" + appName + appNotifyVer, "",
              updateReadyPendingIntent);
          // 把Notification传递给NotificationManager
          updateNotificationManager.notify(NOTIFY_ID, updateNotification);
        }

        // 开启更新线程
        new Thread(new updateRunnable()).start();
      }
    } else {
      Toast.makeText(this, "未检测到SD卡，无法启动下载", Toast.LENGTH_SHORT).show();
      stopSelf();
    }
  }

  @Override
  public IBinder onBind(Intent intent) {
    return null;
  }

  /**
   * 更新UI线程
   */
  private Handler updateHandler = new Handler() {

    // The handler is created when the service is constructed, so it runs on that thread's looper,
    // and the notification work here stays off the download thread.
    @Override
    public void handleMessage(Message msg) {
      switch (msg.what) {
        case DOWNLOAD_COMPLETE:
          isDownloading = false;
          // 点击安装
          Uri uri = Uri.fromFile(updateFile);
          Intent installIntent = new Intent(Intent.ACTION_VIEW);
          installIntent.setDataAndType(uri, "application/vnd.android.package-archive");
          updatePendingIntent = PendingIntent.getActivity(DownloadService.this, 0, installIntent, PendingIntent.FLAG_IMMUTABLE);
          // The notification object used for progress is reused, so sound and vibration are added
          // to it in place.
          updateNotification.defaults |= Notification.DEFAULT_SOUND;// 声音
          updateNotification.defaults |= Notification.DEFAULT_VIBRATE;// 震动
          // Replaces the ongoing flag so the finished notification can be dismissed.
          updateNotification.flags = Notification.FLAG_AUTO_CANCEL;
          updateNotification.contentView = null;

          // 点击通知 安装
          Intent intent2 = new Intent();
          intent2.setAction(Intent.ACTION_VIEW);
          intent2.setDataAndType(Uri.parse("file://" + updateFile), "application/vnd.android.package-archive");
          intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
          PendingIntent contentIntent =
              PendingIntent.getActivity(DownloadService.this, 0, intent2, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

          // A forced update that did not come from the "wifi" source shows the "new version" text;
          // all other cases say the download is complete.
          if (forceUpdate && !"wifi".equals(updateState)) {
            updateNotification.setLatestEventInfo(DownloadService.this, appName + appNotifyVer,
                "发现新版本，点击安装！", contentIntent);
          } else {
            updateNotification.setLatestEventInfo(DownloadService.this, appName + appNotifyVer,
                appName + "下载完成，点击安装！", contentIntent);
          }

          // 把Notification传递给NotificationManager
          updateNotificationManager.notify(NOTIFY_ID, updateNotification);

          // The installer is launched directly only through the app context kept by AppUpdate; if
          // that context is null, only the notification remains.
          if (autoInstall || forceNotifyShow) {
            if (appUpdate.getAppContext() != null) appUpdate.getAppContext().startActivity(intent2); // 自动安装
          }

          // A successful download clears the interrupted-download mark that a failed "wifi"
          // download sets below.
          if (appUpdate.getAppContext() != null) {
            SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(appUpdate.getAppContext());
            PreferenceUtil.updateSetting(pref, "PRE_WIFI_INTERRUPT_DOWNLOAD", false);
          }

          stopSelf();
          break;
        case DOWNLOAD_FAIL:
          isDownloading = false;
          // Removes the partial APK so a later start does not take it for a finished file.
          cheanUpdateFile(appName);
          if ("wifi".equals(updateState) && appUpdate.getAppContext() != null) {
            SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(appUpdate.getAppContext());
            PreferenceUtil.updateSetting(pref, "PRE_WIFI_INTERRUPT_DOWNLOAD", true);
          }
          // stopSelf is called only inside this branch, together with the failure notification.
          if (!forceUpdate || forceNotifyShow) {
            updateNotification.flags = Notification.FLAG_AUTO_CANCEL;
            updateNotification.contentView = null;
            Intent intent = new Intent();
            PendingIntent updateFailPendingIntent =
                PendingIntent.getActivity(DownloadService.this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            updateNotification.setLatestEventInfo(DownloadService.this, appName + appNotifyVer,
                "下载失败，请检测网络或稍后重试", updateFailPendingIntent);
            updateNotificationManager.notify(NOTIFY_ID, updateNotification);
            stopSelf();
          }
          break;
        default:
          stopSelf();
      }
    }
  };

  /**
   * 开启线程进行下载
   */
  class updateRunnable implements Runnable {
    /**
     * Obtained once, when the runnable is constructed, and sent at most once per run; only its
     * what code changes.
     */
    Message message = updateHandler.obtainMessage();

    @Override
    public void run() {
      // Starts as success and is switched to failure when the download or file setup goes wrong.
      message.what = DOWNLOAD_COMPLETE;
      try {

        // 如果该目录不存在，则创建该目录
        if (!updateDir.exists()) {
          updateDir.mkdirs();
        } else {
          // The directory exists, so every APK whose name contains appName is deleted, including
          // files from other versions, before the new file is created.
          cheanUpdateFile(appName);
        }
        if (!updateFile.exists()) {
          updateFile.createNewFile();
        }

        // Returns the byte count when it matches the reported length, else -1.
        float downloadSize = downloadUpdateFile(updateInfo.getAppUrl(), updateFile);

        // 下载失败
        if (downloadSize == -1) {
          message.what = DOWNLOAD_FAIL;
          // 发送消息
          updateHandler.sendMessage(message);
        } else if (downloadSize > 0) {
          // 下载成功
          updateHandler.sendMessage(message);
        }

      } catch (Exception ex) {
        // Failures in creating the directory or file, or in closing the streams inside
        // downloadUpdateFile, end up here and are reported as a failed download.
        Logger.e(ex.getMessage());
        message.what = DOWNLOAD_FAIL;
        // 发送消息
        updateHandler.sendMessage(message);
      }
    }
  }

  /**
   * 下载文件，返回已下载的大小，未下载完整时返回 -1
   * @Title: downloadUpdateFile
   */
  public float downloadUpdateFile(String apkUrl, File file) throws Exception {
    // Network and read errors inside are logged and not rethrown, so the result depends only on
    // how many bytes were written compared with the Content-Length.
    isDownloading = true;

    // The progress percentage at which the notification was last refreshed, raised in steps of 3.
    int downloadCount = 0;
    int currentSize = 0;
    float totalSize = 0;
    float updateTotalSize = 0;

    HttpURLConnection httpConnection = null;
    InputStream is = null;
    FileOutputStream fos = null;

    try {
      URL url = new URL(apkUrl);
      httpConnection = (HttpURLConnection) url.openConnection();
      httpConnection.setRequestProperty("User-Agent", "PacificHttpClient");
      if (currentSize > 0) {
        httpConnection.setRequestProperty("RANGE", "bytes=" + currentSize + "-");
      }
      // 10 seconds to connect and 20 seconds between reads.
      httpConnection.setConnectTimeout(10000);
      httpConnection.setReadTimeout(20000);
      // If the server sends no length this is -1, and the final comparison then returns -1
      // whatever the body size.
      updateTotalSize = httpConnection.getContentLength();
      // Only 404 is checked here; HttpURLConnection's getInputStream throws for other error
      // responses, and that is logged in the catch below.
      if (httpConnection.getResponseCode() == 404) {
        throw new Exception("fail!");
      }
      is = httpConnection.getInputStream();
      // Opened with append false, so any earlier content is overwritten.
      fos = new FileOutputStream(file, false);
      byte buf[] = new byte[4096];
      int readsize = 0;
      // Stores the expected size before any bytes are read.
      saveUpdateFileSize(updateTotalSize);

      while ((readsize = is.read(buf)) > 0) {
        fos.write(buf, 0, readsize);
        totalSize += readsize;

        // For example, 1,572,864 of 10,485,760 bytes gives 15.
        int progress = (int) (100.0F * totalSize / updateTotalSize);
        Logger.i("下载进度：" + (int) totalSize * 100 / updateTotalSize + "%");
        Logger.i("forceUpdate:" + forceUpdate);
        Logger.i("forceNotifyShow:" + forceNotifyShow);

        // 每增加3%以上才刷新一次通知栏进度
        if ((!forceUpdate || forceNotifyShow) && (downloadCount == 0 || progress - 3 > downloadCount)) {
          // Refresh schedule: the first chunk always notifies and sets the count to 3; the next
          // refresh needs progress above 6, then above 9, and so on. A large jump triggers one
          // refresh per chunk until the count catches up.
          downloadCount += 3;
          Intent intent = new Intent();
          PendingIntent updateFailPendingIntent =
              PendingIntent.getActivity(DownloadService.this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
          // One decimal place, e.g. 1,572,864 bytes shows as "1.5" MB.
          DecimalFormat df = new DecimalFormat("#.#");

          String progressStr =
              "已下载" + progress + "%   " + df.format((float) totalSize / (1024 * 1024)) + "MB/"
                  + df.format((float) updateTotalSize / (1024 * 1024)) + "MB";
          updateNotification.setLatestEventInfo(DownloadService.this, "正在下载" + appName + appNotifyVer,
              progressStr, updateFailPendingIntent);
          // The same NOTIFY_ID updates the one notification in place rather than adding new ones.
          updateNotificationManager.notify(NOTIFY_ID, updateNotification);
        }

      }
    } catch (Exception ex) {
      Logger.e(ex.getMessage());
    } finally {
      // Exceptions thrown while closing are not caught here and reach the caller.
      if (httpConnection != null) {
        httpConnection.disconnect();
      }
      if (is != null) {
        is.close();
      }
      if (fos != null) {
        fos.close();
      }
    }

    // A complete body, e.g. 10,485,760 bytes of 10,485,760, returns its size; a short read returns
    // -1.
    return (totalSize == updateTotalSize ? totalSize : -1);
  }

  /**
   * 删除已下载的安装文件
   * @Title: cheanUpdateFile
   */
  public void cheanUpdateFile(final String appName) {
    // The same directory that onStart uses for updateDir.
    String path = Environment.getExternalStorageDirectory() + "/bbdtek/download/app/";
    File file = new File(path);
    File[] files = file.listFiles(new FilenameFilter() {
      @Override
      public boolean accept(File dir, String name) {
        // Matches any .apk whose name contains appName, e.g. "Foo_2.0.apk" and also "MyFoo.apk"
        // for appName "Foo".
        return name.endsWith(".apk") && name.indexOf(appName) != -1;
      }
    });
    for (File file1 : files) {
      file1.delete();
    }
  }

  /**
   * 服务终止
   */
  @Override
  public void onDestroy() {
    Logger.i("下载服务销毁了");
    super.onDestroy();
  }

  private void saveUpdateFileSize(float size) {
    // Skipped when appName is empty. Sizes are kept in one JSON object keyed by app name.
    if (!"".equals(appName)) {
      String jsonStr = PreferenceUtil.getShared(appUpdate.getAppContext(), "PRE_APP_UPDATE_FILE_SIZE", "");
      JSONObject json = null;
      try {
        if ("".equals(jsonStr)) {
          json = new JSONObject();
        } else {
          json = new JSONObject(jsonStr);
        }
      } catch (JSONException e) {
        Logger.e(e.getMessage());
      }
      // json stays null when the stored text is not valid JSON; nothing is saved then.
      if (json == null) return;
      try {
        // For appName "Foo" and 10,485,760 bytes this yields {"Foo":10485760}.
        json.put(appName, size);
      } catch (JSONException e) {
        Logger.e(e.getMessage());
        return;
      }
      Logger.i("持久 化json:" + json.toString());
      SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(appUpdate.getAppContext());
      PreferenceUtil.updateSetting(pref, "PRE_UPDATE_APP_UPDATE_FILE_SIZE", json.toString());
    }

  }

}
