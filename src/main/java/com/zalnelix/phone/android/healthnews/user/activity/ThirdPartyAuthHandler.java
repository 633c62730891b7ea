/*
 * Acts on third-party authorization results posted as Messages, switching on arg1. On success it
 * opens the optional target screen and copies the platform's user name and icon, plus parsed
 * profile fields, into the login screen's userInfo. It then records an analytics event and starts
 * ThirdPartyLoginTask with a site code for the platform. On error or cancel it shows a message and
 * removes the platform's stored account.
 */
package com.zalnelix.phone.android.healthnews.user.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qzone.QZone;

import com.zalnelix.phone.android.analysis.common.EventHook;
import com.zalnelix.phone.android.healthnews.pubblico.util.StringUtil2;
import com.zalnelix.phone.android.update.utils.Logger;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONException;
import org.json.JSONObject;

class ThirdPartyAuthHandler extends Handler
{
  final UserLogin activity;

  ThirdPartyAuthHandler(UserLogin userlogin)
  {
    this.activity = userlogin;
  }

  public void handleMessage(Message msg)
  {
    Platform platform = (Platform)msg.obj;
    switch (msg.arg1)
    {
    case 1:
    {
      this.activity.showMessage("授权成功");
      // targetActivityName is a class name; when it is empty, no extra screen is opened before the
      // login runs.
      if (StringUtil2.isNotEmpty(this.activity.targetActivityName, true))
      {
        Intent intent = new Intent();
        intent.setClassName(this.activity.context, this.activity.targetActivityName);
        this.activity.startActivity(intent);
      }
      String userIcon = platform.getDb().getUserIcon();
      String userName = platform.getDb().getUserName();
      this.activity.userInfo.setAvatar(userIcon);
      this.activity.userInfo.setNickname(userName);
      EventHook.getInstance(this.activity.context).sendEventMsg("third_account_login", "", new StringBuilder("微博+").append(userName).toString());
      MobclickAgent.onEvent(this.activity.context, "third_account_login", new StringBuilder("微博+").append(userName).toString());
      String response = msg.getData().getString("json");
      Logger.i(new StringBuilder("授权用户资料").append(response).toString());
      try
      {
        JSONObject json = new JSONObject(response);
        String city = json.optString("location");
        String gender = json.optString("gender");
        String desc = json.optString("description");
        this.activity.userInfo.setCity(city);
        // "m" is stored as "0", and anything else, a missing field included, as "1".
        this.activity.userInfo.setGender("m".equals(gender) ? "0" : "1");
        this.activity.userInfo.setSignature(desc);
      }
      catch (JSONException e)
      {
        // A malformed JSON string skips only city, gender and signature; the login below still
        // runs.
        Logger.e(e.getMessage());
      }
      String site = "";
      // Any platform other than SinaWeibo or QZone is sent as "txwb".
      if (platform.getName().equals(SinaWeibo.NAME))
        site = "sina";
      else if (platform.getName().equals(QZone.NAME))
        site = "qq";
      else
        site = "txwb";
      new ThirdPartyLoginTask(this.activity).execute(new String[] { site });
      break;
    }
    case 2:
      this.activity.showMessage("授权失败");
      platform.removeAccount();
      break;
    case 3:
      this.activity.showMessage("取消授权");
      platform.removeAccount();
      break;
    default:
      break;
    }
  }
}
