/*
 * Base class for TabActivity screens: onCreate and each onResume reload uid and uname through
 * PrefUtil, and onResume and onPause notify the analytics agent and ActivityTracker. Header
 * helpers use fixed view ids, so the tab layout must contain them. Launches through startActivity
 * or startActivityForResult are blocked with a dialog when the target class cannot be loaded, and
 * CLEAR_TOP is added only for a target whose short name ends in "pubblico.Home".
 */
package com.zalnelix.phone.android.healthnews.pubblico.activity;

import android.app.Activity;
import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.TextView;

import com.zalnelix.phone.android.analysis.common.ActivityTracker;
import com.zalnelix.phone.android.healthnews.R;
import com.zalnelix.phone.android.healthnews.pubblico.util.Logger2;
import com.zalnelix.phone.android.healthnews.pubblico.util.PrefUtil;
import com.zalnelix.phone.android.healthnews.pubblico.widget.CustomDialog;
import com.zalnelix.phone.android.healthnews.pubblico.widget.MessageToast;
import com.umeng.analytics.MobclickAgent;

/**
 * 用于TabActivity继承的BaseActivity
 */
public class BaseTabActivity extends TabActivity{

    /**
     * Static here, unlike the instance field in the other two base classes.
     */
    public static final String appName = "健康时讯";
    protected String uid;
    protected String uname;
    /**
     * Set in onCreate; the toast helpers read it and fail if they are called before onCreate.
     */
    protected Activity activity;
    protected Activity context = this;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MobclickAgent.onError(BaseTabActivity.this);
        BaseTabActivity.this.activity = BaseTabActivity.this;
        Logger2.debug(getClass().getSimpleName(), getClass().getCanonicalName()
                + " created.");
        // Empty string is the fallback when no user is signed in.
        uid = PrefUtil.getPref(this, "pref_user_login_uid", "");
        uname = PrefUtil.getPref(this, "pref_user_login_uname", "");
    }

    protected void showLeftButton()
    {
        // Showing the left button hides header_rightBtn in the same step.
        findViewById(R.id.header_rightBtn).setVisibility(View.GONE);
        findViewById(R.id.header_leftBtn).setVisibility(View.VISIBLE);
        findViewById(R.id.header_leftBtn).setOnClickListener(new FinishClickListener3(this));
    }

    protected void showRightButton()
    {
        findViewById(R.id.header_right).setVisibility(View.VISIBLE);
        // The listener receives this activity.
        findViewById(R.id.header_right).setOnClickListener(
                new TabBackToHomeClickListener(this));
    }

    protected void setButton(String str , OnClickListener clickListener)
    {
        Button button = (Button) findViewById(R.id.header_rightBtn);
        button.setText(str);
        if(clickListener != null)
        {
            button.setOnClickListener(clickListener);
        }
        button.setVisibility(View.VISIBLE);
    }

    protected void setRightButton(String str , OnClickListener clickListener)
    {
        // Unlike the other base classes, the listener and visibility go on the header_right button
        // itself, not on a surrounding layout.
        Button button = (Button) findViewById(R.id.header_right);
        button.setText(str);
        if(clickListener != null)
        {
            button.setOnClickListener(clickListener);
        }
        button.setVisibility(View.VISIBLE);
    }

    @Override
    public void setTitle(CharSequence title)
    {
        // Sets plain text only; no gradient or size change is applied here.
        if(!"".equals(title))
        {
            ((TextView) findViewById(R.id.header_title)).setText(title);
        }
    }

    protected void showToast(CharSequence message){
        // Application context; 0 here versus 1 in showLongToast.
        MessageToast.makeText(activity.getApplicationContext(), message,
                0).show();
    }

    protected void showLongToast(CharSequence message) {
        MessageToast.makeText(activity.getApplicationContext(), message,
                1).show();
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        com.umeng.analytics.MobclickAgent.onResume(this);
        ActivityTracker.onResume(this);
        Logger2.debug(getClass().getSimpleName(), getClass().getCanonicalName()
                + " resumed.");
        // Refreshed on every resume to pick up login changes made in other screens.
        uid = PrefUtil.getPref(this, "pref_user_login_uid", "");
        uname = PrefUtil.getPref(this, "pref_user_login_uname", "");
    }

    @Override
    protected void onPause()
    {
        super.onPause();
        com.umeng.analytics.MobclickAgent.onPause(this);
        ActivityTracker.onPause(this);
        Logger2.debug(getClass().getSimpleName(), getClass().getCanonicalName()
                + " paused.");
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
    }

    @Override
    public void startActivity(Intent intent)
    {
        // There is no wireless-settings exemption here, so any explicit component outside this
        // app's class loader ends in the dialog.
        if(intent.getComponent() == null){
            super.startActivity(intent);
        } else {
            try
            {
                Class.forName(intent.getComponent().getClassName());
                String[] className = intent.getComponent().getShortClassName().split("\\.");
                // Both names must match: ".pubblico.Home" splits into ["", "pubblico", "Home"] and
                // gets CLEAR_TOP, while ".ui.Home" does not. A one-segment name makes index -1
                // throw, which the generic catch below turns into a plain launch.
                if ("Home".equals(className[className.length - 1]) && "pubblico".equals(className[className.length - 2])) {
                    // setFlags replaces all flags already on the intent.
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                }
            } catch (ClassNotFoundException e) {
                // The target is not started; the "no permission for this module" dialog is shown.
                CustomDialog dialog = new CustomDialog(BaseTabActivity.this);
                dialog.setMessage("暂时没有该模块权限");
                dialog.show();
                return;
            } catch (Exception e) {
                // Any other exception during the check still launches the intent unchanged.
                super.startActivity(intent);
                return;
            }
            super.startActivity(intent);
        }
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode)
    {
        if(intent.getComponent() == null){
            super.startActivityForResult(intent, requestCode);
        } else {
            try
            {
                Class.forName(intent.getComponent().getClassName());
                String[] className = intent.getComponent().getShortClassName().split("\\.");
                if ("Home".equals(className[className.length - 1]) && "pubblico".equals(className[className.length - 2])) {
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                }
                // Only ClassNotFoundException is caught here; other exceptions from the check or
                // the launch reach the caller.
                super.startActivityForResult(intent, requestCode);
            } catch (ClassNotFoundException e) {
                CustomDialog dialog = new CustomDialog(BaseTabActivity.this);
                dialog.setMessage("暂时没有该模块权限");
                dialog.show();
            }
        }
    }
}
