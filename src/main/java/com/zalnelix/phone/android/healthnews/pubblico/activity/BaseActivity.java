/*
 * Base class for the app's plain activities. On create and on every resume it reloads the
 * signed-in user's fields through PrefUtil, and on resume and pause it notifies the analytics
 * agents, ActivityTracker and AppUpdate in step with the lifecycle. Header-bar helpers look up
 * fixed view ids, so a subclass must have set a layout holding those ids before calling them, or
 * findViewById returns null and the call throws. startActivity and startActivityForResult first
 * check that the target class can be loaded here, and show a dialog instead of launching when it
 * cannot. Night mode is a translucent window overlay whose on/off state is kept in
 * "pref_night_mode" and re-applied in every onResume.
 */
package com.zalnelix.phone.android.healthnews.pubblico.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.PixelFormat;
import android.graphics.Shader;
import android.os.Bundle;
import android.provider.Settings;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.widget.Button;
import android.widget.TextView;

import com.bbdtek.gather.ums.UmsAgent;
import com.zalnelix.phone.android.analysis.common.ActivityTracker;
import com.zalnelix.phone.android.healthnews.R;
import com.zalnelix.phone.android.healthnews.pubblico.common.CityStore;
import com.zalnelix.phone.android.healthnews.pubblico.util.Logger2;
import com.zalnelix.phone.android.healthnews.pubblico.util.PrefUtil;
import com.zalnelix.phone.android.healthnews.pubblico.widget.CustomDialog;
import com.zalnelix.phone.android.healthnews.pubblico.widget.MessageToast;
import com.zalnelix.phone.android.update.business.AppUpdate;
import com.umeng.analytics.MobclickAgent;

/**
 * 全部Activity的基类
 */
public abstract class BaseActivity extends Activity {

    /**
     * Besides naming the app, this is the log tag used when a subclass has no usable static TAG
     * field.
     */
    public final String appName = "健康时讯";
    public String uid;
    public String uname;
    protected String nickname;
    protected String signature;
    public String avatarUrl;
    public String gender;
    /**
     * Set to this in initUserInfo, so it is null until onCreate has run; the toast helpers and
     * onResume depend on it.
     */
    public Activity activity;
    /**
     * Assigned at construction, so unlike activity it is already non-null before onCreate.
     */
    public Activity context = this;
    /**
     * Non-null from enableNightMode until disableNightMode; disableNightMode uses it to decide
     * whether there is an overlay to remove.
     */
    private View nightModeView = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate, so the preference reads and the Logger2 tag setup see a fully
        // created activity.
        initUserInfo();
    }

    private void initUserInfo() {
        MobclickAgent.onError(BaseActivity.this);
        activity = this;
        Logger2.debug(getClass().getSimpleName(), getClass().getCanonicalName()
                + " created.");
        // Empty string is the fallback for every login field and "m" for gender, so callers get a
        // non-null value even when no user has signed in.
        uid = PrefUtil.getPref(this, "pref_user_login_uid", "");
        uname = PrefUtil.getPref(this, "pref_user_login_uname", "");
        nickname = PrefUtil.getPref(this, "pref_user_login_nickname", "");
        signature = PrefUtil.getPref(this, "pref_user_login_signature", "");
        avatarUrl = PrefUtil.getPref(this, "pref_user_login_avatar_url", "");
        gender = PrefUtil.getPref(this, "pref_user_gender", "m");
        // 动态获取各个Activity的TAG
        try {
            // getField finds only a public field named TAG, including inherited ones, and
            // get(null) only works if it is static. An instance field, or a static TAG holding
            // null, throws NullPointerException, which the catch below handles.
            Logger2.tag = this.getClass().getField("TAG").get(null).toString();
        } catch (SecurityException | NoSuchFieldException
                | IllegalArgumentException | IllegalAccessException | NullPointerException e) {
            // Any lookup failure falls back to the app name, so Logger2.tag is always overwritten
            // by the newest created activity.
            Logger2.tag = appName;
        }
    }
    /**
     * Both lookups need header_left in the current layout; the listener is given this activity so
     * it can act on it when tapped.
     */
    public void initTitleBar() {
        findViewById(R.id.header_left).setVisibility(View.VISIBLE);
        findViewById(R.id.header_left).setOnClickListener(new FinishClickListener(this));
    }
    /**
     * Wires btn_close to the same listener type that initTitleBar uses for header_left.
     */
    public void setupRefreshButton() {
        findViewById(R.id.btn_close).setVisibility(View.VISIBLE);
        findViewById(R.id.btn_close).setOnClickListener(new FinishClickListener(this));
    }
    public void showRightButton() {
        findViewById(R.id.header_right).setVisibility(View.VISIBLE);
        findViewById(R.id.header_right).setOnClickListener(new NavigateHomeListener(this));
    }
    /**
     * 显示右上角的文字按钮
     */
    public void setButton(String str, OnClickListener clickListener) {
        // With a null listener the button keeps whatever listener it already had, but it is still
        // relabelled and shown.
        Button button = (Button) findViewById(R.id.header_rightBtn);
        button.setText(str);
        if (clickListener != null) {
            button.setOnClickListener(clickListener);
        }
        button.setVisibility(View.VISIBLE);
    }
    /**
     * 显示右侧按钮
     */
    public void setRightButton(String str, OnClickListener clickListener) {
        ((Button) findViewById(R.id.header_right)).setText(str);
        // The visibility change and the listener go on header_right_layout, not on the
        // header_right button whose text was just set.
        findViewById(R.id.header_right_layout).setVisibility(View.VISIBLE);
        if (clickListener != null) {
            findViewById(R.id.header_right_layout).setOnClickListener(clickListener);
        }
    }
    @Override
    public void setTitle(CharSequence title) {
        // Only a String equal to "" is skipped; an empty CharSequence of another type passes this
        // check and still clears the title.
        if (!"".equals(title)) {
            TextView tv = (TextView) findViewById(R.id.header_title);
            tv.setText(title);
            // Vertical gradient from y=55 to y=25 in the text's paint coordinates; CLAMP repeats
            // the end colours beyond that band, so glyphs above y=25 or below y=55 take a solid
            // colour.
            LinearGradient lg2 = new LinearGradient(0, 55, 0, 25, Color.parseColor("#b6c5d1"), Color.parseColor("#e9f0f2"), Shader.TileMode.CLAMP);
            tv.getPaint().setShader(lg2);
        }
    }
    public void showToast(CharSequence message) {
        // Uses the application context so the toast is not bound to this window; it passes 0 where
        // showLongToast passes 1.
        MessageToast.makeText(activity.getApplicationContext(), message,
                0).show();
    }
    /**
     * Same as showToast, for callers holding a String.
     */
    public void showMessage(String message) {
        showToast(message);
    }
    protected void showLongToast(CharSequence message) {
        MessageToast.makeText(activity.getApplicationContext(), message,
                1).show();
    }
    @Override
    protected void onResume() {
        super.onResume();
        UmsAgent.onResume(this);
        com.umeng.analytics.MobclickAgent.onResume(this);
        ActivityTracker.onResume(this);
        Logger2.debug(getClass().getSimpleName(), getClass().getCanonicalName()
                + " resumed.");
        // Re-read on every resume so a login, logout or profile change made in another activity
        // shows up when the user returns here.
        uid = PrefUtil.getPref(this, "pref_user_login_uid", "");
        uname = PrefUtil.getPref(this, "pref_user_login_uname", "");
        nickname = PrefUtil.getPref(this, "pref_user_login_nickname", "");
        signature = PrefUtil.getPref(this, "pref_user_login_signature", "");
        avatarUrl = PrefUtil.getPref(this, "pref_user_login_avatar_url", "");
        gender = PrefUtil.getPref(this, "pref_user_gender", "m");
        // activity was set in onCreate, so this relies on onCreate having run first, which the
        // lifecycle guarantees.
        AppUpdate.getInstance(activity).onResume();
        // Example: a stored "1" calls enableNightMode; a stored "0", any other value or a missing
        // key (default "0") calls disableNightMode.
        if ("1".equals(PrefUtil.getPref(activity, "pref_night_mode", "0"))) {
            enableNightMode();
        } else {
            disableNightMode();
        }
    }
    @Override
    protected void onPause() {
        super.onPause();
        UmsAgent.onPause(this);
        com.umeng.analytics.MobclickAgent.onPause(this);
        ActivityTracker.onPause(this);
        Logger2.debug(getClass().getSimpleName(), getClass().getCanonicalName()
                + " paused.");
        AppUpdate.getInstance(activity).onPause();

    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
    /*
     * 目标类不存在时提示没有该模块权限
     */
    @Override
    public void startActivity(Intent intent) {
        // An intent without a component is sent as is, with no class check.
        if (intent.getComponent() == null) {
            super.startActivity(intent);
            return;
        }
        // The wireless settings screen belongs to the system settings app, so Class.forName below
        // would fail for it; it is let through unchecked.
        if (Settings.ACTION_WIRELESS_SETTINGS.equals(intent.getAction()) || ("com.android.settings.WirelessSettings".equals(intent.getComponent().getClassName()))) {
            super.startActivity(intent);
            return;
        }
        try {
            // Only tests that the class can be loaded by this app's class loader; the result is
            // not used.
            Class.forName(intent.getComponent().getClassName());
            // getShortClassName drops the package prefix, e.g. ".ui.Home" splits into ["", "ui",
            // "Home"], so the last element is the simple name.
            String[] className = intent.getComponent().getShortClassName()
                    .split("\\.");
            if ("Home".equals(className[className.length - 1])) {
                // setFlags replaces every flag already on the intent with just
                // FLAG_ACTIVITY_CLEAR_TOP.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            }
        } catch (ClassNotFoundException e) {
            // A target that cannot be loaded here is not started; the user sees the "no permission
            // for this module" dialog.
            CustomDialog dialog = new CustomDialog(this);
            dialog.setMessage("暂时没有该模块权限");
            dialog.show();
            return;
        } catch (Exception e) {
            // Any other failure in the check, such as a runtime exception while splitting, still
            // launches the intent.
            super.startActivity(intent);
            return;
        }
        super.startActivity(intent);
    }
    /*
     * 目标类不存在时提示没有该模块权限
     */
    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        if (intent.getComponent() == null) {
            super.startActivityForResult(intent, requestCode);
            return;
        }
        if (Settings.ACTION_WIRELESS_SETTINGS.equals(intent.getAction()) || ("com.android.settings.WirelessSettings".equals(intent.getComponent().getClassName()))) {
            super.startActivityForResult(intent, requestCode);
            return;
        }
        try {
            // Same check as startActivity, but here CLEAR_TOP is set for a target named IndexNew
            // rather than Home.
            Class.forName(intent.getComponent().getClassName());
            String[] className = intent.getComponent().getShortClassName()
                    .split("\\.");
            if ("IndexNew".equals(className[className.length - 1])) {
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            }
            // The launch is inside the try, so only ClassNotFoundException is handled here; any
            // other exception propagates to the caller.
            super.startActivityForResult(intent, requestCode);
        } catch (ClassNotFoundException e) {
            CustomDialog dialog = new CustomDialog(this);
            dialog.setMessage("暂时没有该模块权限");
            dialog.show();
        }
    }

    public String getUid() {
        return uid;
    }
    public String getUname() {
        return uname;
    }
    public String getNickname() {
        return nickname;
    }
    /**
     * Returns the same field as getNickname.
     */
    public String getNickName() {
        return nickname;
    }
    public String getCityName() {
        // The city comes from CityStore, not from the per-activity fields that onResume reloads.
        return CityStore.getCity();
    }
    public String getSignature() {
        return signature;
    }
    public String getAvatarUrl() {
        return avatarUrl;
    }
    /**
     * Only the field changes; the next onResume overwrites it from "pref_user_gender".
     */
    public void setGender(String gender) {
        this.gender = gender;
    }

    /**
     * 夜间模式
     */
    public void enableNightMode() {
        WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        // Full-screen application-layer overlay that takes neither focus nor touches, so input
        // still reaches the activity beneath, and whose TRANSPARENT format lets the tint blend
        // over the content.
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT,
                LayoutParams.TYPE_APPLICATION,
                LayoutParams.FLAG_NOT_FOCUSABLE | LayoutParams.FLAG_NOT_TOUCHABLE, PixelFormat.TRANSPARENT);
        lp.gravity = Gravity.BOTTOM;
        // With BOTTOM gravity, y is an offset up from the bottom edge, here 10 pixels.
        lp.y = 10;
        // The existing overlay is reused, so repeated calls, one per resume while night mode is
        // on, share one view.
        if (nightModeView == null) {
            // 0x66000000 is black at alpha 0x66 (102 of 255, about 40%).
            nightModeView = new TextView(this);
            ((TextView) nightModeView).setBackgroundColor(0x66000000);
        }
        try {
            // When the overlay is already attached, addView may throw; the empty catch keeps that
            // from escaping onResume.
            windowManager.addView(nightModeView, lp);
        } catch (Exception e) {
        }
        // The preference is set to "1" even when addView failed.
        PrefUtil.putPref(activity, "pref_night_mode", "1");
    }
    /**
     * 日间模式
     */
    public void disableNightMode() {
        WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        // The preference is reset to "0" only when an overlay reference existed; with none, the
        // stored value is left unchanged.
        if (nightModeView != null) {
            windowManager.removeView(nightModeView);
            nightModeView = null;
            PrefUtil.putPref(activity, "pref_night_mode", "0");
        }
    }
    public View getNightModeView() {
        // Returns null whenever night mode is off or has never been enabled.
        return nightModeView;
    }
}
