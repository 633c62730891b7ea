/*
 * Runs the About screen. On creation it inflates the layout, routes clicks on three buttons to
 * this activity, shows the app's version name, and pulls the phone and QQ numbers out of the
 * button labels. A click either opens a call confirmation dialog, copies the QQ number to the
 * clipboard, or starts an app market search for this package. Each resume re-applies the
 * night-mode background colours.
 */
package com.zalnelix.phone.android.healthnews.more.activity;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.ClipboardManager;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.zalnelix.phone.android.healthnews.R;
import com.zalnelix.phone.android.healthnews.pubblico.activity.BaseActivity;
import com.zalnelix.phone.android.healthnews.pubblico.util.DensityUtil;
import com.zalnelix.phone.android.healthnews.pubblico.util.ImageUrlUtil;
import com.zalnelix.phone.android.healthnews.pubblico.util.PrefUtil;
import com.zalnelix.phone.android.healthnews.pubblico.widget.CustomDialog;

public class AboutUs extends BaseActivity implements View.OnClickListener {
    private Button callButton;
    private Button qqButton;
    private CustomDialog callDialog = null;
    String phoneNumber;
    private String qqNumber;
    private Button marketButton;

    protected void onCreate(Bundle icicle) {
        super.onCreate(icicle);

        setContentView(R.layout.about_us);
        initUi();
    }

    private void initUi() {
        bindViews();
        // Must run after bindViews, because it reads the text of buttons that bindViews looks up.
        initData();
    }

    private void bindViews() {
        setTitle("关于我们");
        initTitleBar();

        callButton = (Button) findViewById(R.id.about_us_call_btn);
        callButton.setOnClickListener(this);

        qqButton = (Button) findViewById(R.id.about_us_qq_btn);
        qqButton.setOnClickListener(this);

        marketButton = (Button) findViewById(R.id.about_us_market_btn);
        marketButton.setOnClickListener(this);

        TextView version = (TextView) findViewById(R.id.about_us_cur_version);
        String verTxt = ImageUrlUtil.getVersionName(context);
        version.setText(verTxt);
    }

    private void initData() {
        callDialog = new CustomDialog(context);
        // The label must contain a colon, since extractValue reads the second piece after
        // splitting.
        phoneNumber = extractValue(callButton.getText().toString());
        qqNumber = extractValue(qqButton.getText().toString());
    }

    public void onClick(View v) {
        if (v.getId() == R.id.about_us_call_btn) {
            showCallDialog();
        } else if (v.getId() == R.id.about_us_qq_btn) {
            // The legacy text-only clipboard API; setText stores the number as plain text.
            ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
            cmb.setText(qqNumber);
            showToast("QQ群号码已经复制到剪切板中");
        } else if (v.getId() == R.id.about_us_market_btn) {
            openMarket();
        }
    }

    private void showCallDialog() {
        callDialog.setTitle("提示");
        callDialog.setContentMessage("确定拨打电话?");
        callDialog.setPositiveButtonText("确定");
        callDialog.setPositiveListener(new DialNumberListener(this));
        callDialog.setNegativeButtonText("取消");
        callDialog.setNegativeListener(new AboutUsDismissListener(this));
        callDialog.show();

    }

    // 打开应用商店

    private void openMarket() {
        // Searches the market by this app's own package name. If no app handles market URIs, the
        // catch shows a toast instead of crashing.
        Uri uri = Uri.parse("market://search?q=pname:" + context.getPackageName());
        Intent it = new Intent(Intent.ACTION_VIEW, uri);
        try {
            startActivity(it);
        } catch (ActivityNotFoundException e) {
            showToast("未找到应用市场");
        }
    }

    // --------- 辅助函数 -----------------

    private String extractValue(String text) {
        // For a label like "Call:12345" the pieces are "Call" and "12345", so "12345" is returned.
        // With no colon there is a single piece and array[1] throws
        // ArrayIndexOutOfBoundsException. With extra colons only the text between the first and
        // second colon is kept.
        String[] array = text.split(":");

        return array[1];
    }

    protected void onResume() {
        super.onResume();
        // Runs on every resume, so a night-mode change made on another screen shows up on return.
        applyNightMode();
    }

    private void applyNightMode() {
        // Defaults to "0", so any value other than exactly "1" gives the light colours.
        String flag = PrefUtil.getString(context, "pref_night_mode", "0");
        View topView = findViewById(R.id.about_us_top);
        View bottomView = findViewById(R.id.about_us_bottom);

        if ("1".equals(flag)) {
            topView.setBackgroundColor(Color.parseColor("#1a1a1a"));
            bottomView.setBackgroundColor(Color.parseColor("#1a1a1a"));
        } else {
            topView.setBackgroundColor(Color.parseColor("#fff8f8f8"));
            bottomView.setBackgroundColor(Color.parseColor("#fff8f8f8"));
        }

        // 9 dp is converted to pixels for the left and right padding; top and bottom stay at zero
        // in both modes.
        bottomView.setPadding(DensityUtil.dip2px(context, (float) 9.0), 0, DensityUtil.dip2px(context, (float) 9.0), 0);
    }

}
