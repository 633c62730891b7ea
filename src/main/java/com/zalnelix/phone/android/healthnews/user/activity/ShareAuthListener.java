/*
 * Turns the three third-party authorization callbacks into Messages posted to the login screen's
 * handler, so the UI work runs on that handler's thread. arg1 is 1 for success, 2 for error and 3
 * for cancel, matching the cases ThirdPartyAuthHandler switches on. arg2 carries the action and
 * obj the Platform.
 */
package com.zalnelix.phone.android.healthnews.user.activity;

import android.os.Bundle;
import android.os.Message;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import com.zalnelix.phone.android.healthnews.user.util.JsonConverter;
import com.zalnelix.phone.android.update.utils.Logger;

import java.util.HashMap;

class ShareAuthListener implements PlatformActionListener {
    final UserLogin activity;

    ShareAuthListener(UserLogin userlogin) {
        this.activity = userlogin;
    }

    public void onComplete(Platform plat, int action, HashMap<String, Object> res) {
        Message msg = new Message();
        msg.arg1 = 1;
        msg.arg2 = action;
        msg.obj = plat;
        Bundle data = new Bundle();
        // Only success attaches data: the result map is converted to JSON under the key "json",
        // which the handler parses for profile fields.
        data.putString("json", new JsonConverter().toJson(res));
        msg.setData(data);
        this.activity.handler.sendMessage(msg);
    }

    public void onError(Platform plat, int action, Throwable t) {
        Logger.i("onError===============");
        Logger.e(t.getMessage());
        Message msg = new Message();
        msg.arg1 = 2;
        msg.arg2 = action;
        msg.obj = plat;
        this.activity.handler.sendMessage(msg);
    }

    public void onCancel(Platform plat, int action) {
        Message msg = new Message();
        msg.arg1 = 3;
        msg.arg2 = action;
        msg.obj = plat;
        this.activity.handler.sendMessage(msg);
    }
}
