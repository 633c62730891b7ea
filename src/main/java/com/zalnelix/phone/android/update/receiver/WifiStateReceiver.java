/*
 * Watches Wi-Fi broadcasts and, once a Wi-Fi network reports connected and the stored Wi-Fi-update
 * flag is set, checks for a newer version and starts the download service. onReceive stores the
 * application context, startUpdate loads this app's PackageInfo into a field, and CheckUpdateTask
 * runs the check off the main thread before handing the result to handlerUpdateInfo, which reads
 * both fields.
 */
package com.zalnelix.phone.android.update.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.preference.PreferenceManager;

import com.zalnelix.phone.android.update.action.UpdateAction;
import com.zalnelix.phone.android.update.bean.UpdateInfo;
import com.zalnelix.phone.android.update.service.DownloadService;
import com.zalnelix.phone.android.update.utils.Logger;
import com.zalnelix.phone.android.update.utils.PreferenceUtil;

public class WifiStateReceiver extends BroadcastReceiver {
  public static final String TAG = "WifiStateReceiver";

  private Context mContext;

  private PackageInfo packageInfo;

  @Override
  public void onReceive(Context context, Intent intent) {
    // The application context is stored because the AsyncTask and handlerUpdateInfo use it after
    // onReceive has returned.
    mContext = context.getApplicationContext();
    Logger.i(context.getApplicationContext().getPackageName());
    Logger.i(intent.getAction());

    if (intent.getAction().equals(WifiManager.NETWORK_STATE_CHANGED_ACTION)) {
      NetworkInfo networkInfo = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
      // Only the CONNECTED state starts an update attempt; other states and the Wi-Fi on/off
      // broadcast below are only logged.
      if (networkInfo.getState().equals(NetworkInfo.State.CONNECTED)) {
        Logger.i("连接上了");

        startUpdate();

      }

      if (networkInfo.getState().equals(NetworkInfo.State.DISCONNECTED)) {
        Logger.i("断开连接");

      }
    } else if (intent.getAction().equals(WifiManager.WIFI_STATE_CHANGED_ACTION)) {

      // Defaults to WIFI_STATE_DISABLED when the extra is absent, so a missing value is logged as
      // Wi-Fi off.
      int wifistate = intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, WifiManager.WIFI_STATE_DISABLED);
      if (wifistate == WifiManager.WIFI_STATE_DISABLED) {
        Logger.i("关闭WIFI");
      }

      if (wifistate == WifiManager.WIFI_STATE_ENABLED) {
        Logger.i("打开WIFI");

      }
    }
  }

  private void startUpdate() {
    // The flag defaults to false, so nothing happens until it is set elsewhere; handlerUpdateInfo
    // clears it once a download starts.
    boolean wifiUpdate = PreferenceUtil.getShared(mContext, "PRE_UPDATE_WIFI_UPDATE", false);
    if (wifiUpdate) {
      try {
        packageInfo = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0);
      } catch (PackageManager.NameNotFoundException e) {
        Logger.e(TAG + e.getMessage());
      }

      // The check is skipped here because both the version name and the app label come from
      // packageInfo.
      if (packageInfo == null) {
        Logger.e(TAG + "解析包信息时出错");
        return;
      }

      // 检测更新
      checkUpdate();
    }
  }

  private void checkUpdate() {

    // The network check runs off the main thread, and its result returns through onPostExecute.
    new CheckUpdateTask().execute();

  }

  /**
   * 处理检测结果，有新版本时开启下载服务
   * @param info
   */
  public void handlerUpdateInfo(UpdateInfo info) {
    // A null result (no package info) or a non-empty toast message both count as no new version.
    if (info == null || info.getToastMsg().length() > 0) {
      Logger.i(TAG + "暂无新版本");
    } else {
      SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(mContext);
      // Clearing the flag stops later Wi-Fi connections from starting another check and download.
      PreferenceUtil.updateSetting(pref, "PRE_UPDATE_WIFI_UPDATE", false);

      // 开启下载服务
      Intent intent = new Intent(mContext, DownloadService.class);
      intent.putExtra("app_name", mContext.getResources().getString(packageInfo.applicationInfo.labelRes));
      intent.putExtra("app_icon", packageInfo.applicationInfo.icon);
      intent.putExtra("update_info", info);
      // The service receives the app label, the icon resource id and the UpdateInfo, and
      // force_update is always true on this path.
      intent.putExtra("force_update", true);

      mContext.startService(intent);
    }

  }

  public class CheckUpdateTask extends AsyncTask<Void, Void, UpdateInfo> {

    @Override
    protected UpdateInfo doInBackground(Void... voids) {
      if (packageInfo == null) {
        return null;
      }
      // The app id falls back to the string "0" when it is unset, and the installed versionName is
      // passed with it.
      return UpdateAction.CheckUpdate(PreferenceUtil.getShared(mContext, "PRE_UPDATE_APP_ID", "0"),
          packageInfo.versionName);
    }

    @Override
    protected void onPostExecute(UpdateInfo result) {
      super.onPostExecute(result);
      // Runs on the main thread, so the download service is started from there.
      handlerUpdateInfo(result);
    }
  }

}
