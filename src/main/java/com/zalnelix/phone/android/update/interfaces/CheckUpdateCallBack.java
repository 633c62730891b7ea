/*
 * Callback interface that receives the result of an update check.
 */
package com.zalnelix.phone.android.update.interfaces;

import com.zalnelix.phone.android.update.bean.UpdateInfo;

/**
 * 检测更新回调
 */
public interface CheckUpdateCallBack {
  public void onComplete(UpdateInfo updateInfo);
}
