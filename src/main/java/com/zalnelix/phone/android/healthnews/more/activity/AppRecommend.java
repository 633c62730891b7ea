/*
 * Shows a screen of two recommended apps and opens a download link for the one tapped. bindViews
 * wires each app's row and its separate action view to onClick, which maps either id to that app's
 * package URL and hands it to openUrl as an ACTION_VIEW intent. applyNightMode runs on every
 * onResume, so a change to the pref_night_mode preference made elsewhere is applied when the user
 * comes back to this screen.
 */
package com.zalnelix.phone.android.healthnews.more.activity;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.zalnelix.phone.android.healthnews.R;
import com.zalnelix.phone.android.healthnews.pubblico.activity.BaseActivity;
import com.zalnelix.phone.android.healthnews.pubblico.util.DensityUtil;
import com.zalnelix.phone.android.healthnews.pubblico.util.PrefUtil;
import com.zalnelix.phone.android.healthnews.pubblico.util.StringUtil2;

public class AppRecommend extends BaseActivity implements View.OnClickListener {

    protected void onCreate(Bundle icicle) {
        super.onCreate(icicle);

        setContentView(R.layout.app_recommend);
        initUi();
    }

    private void initUi() {
        bindViews();
        initData();
    }

    private void bindViews() {
        setTitle("应用推荐");
        initTitleBar();

        // The whole row and its action view both start the same download, so onClick handles both
        // ids in one case.
        View itemView1, itemView1_1;
        itemView1 = findViewById(R.id.app_nduoa_layout);
        itemView1_1 = findViewById(R.id.app_nduoa_layout_action);
        itemView1.setOnClickListener(this);
        itemView1_1.setOnClickListener(this);

        View itemView2, itemView2_1;
        itemView2 = findViewById(R.id.app_baodian_layout);
        itemView2_1 = findViewById(R.id.app_baodian_layout_action);
        itemView2.setOnClickListener(this);
        itemView2_1.setOnClickListener(this);
    }

    private void initData() {

    }

    /**
     * Paired case labels let a row and its action view share one branch; any id outside these four
     * falls to default and does nothing.
     */
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.app_nduoa_layout:
        case R.id.app_nduoa_layout_action: {
            String url = "http://static.nduoa.com/apk/780/780572/1497825/com.zalnelix.phone.android.yaodian.apk";
            openUrl(url);
            break;
        }
        case R.id.app_baodian_layout:
        case R.id.app_baodian_layout_action: {
            String url = "http://gdown.baidu.com/data/wisegame/46fa340ecc803d38/huazhuangbaodian_201406230.apk";
            openUrl(url);
            break;
        }

        default:
            break;
        }

    }

    /**
     * Hands the link to whatever activity handles ACTION_VIEW for it; a url that StringUtil2
     * reports as empty starts nothing.
     */
    public void openUrl(String url) {
        if (StringUtil2.isNotEmpty(url, true)) {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(url));
            context.startActivity(intent);
        }
    }

    protected void onResume() {
        super.onResume();

        applyNightMode();
    }

    private void applyNightMode() {
        // Only the stored value "1" selects the night colours; the default "0" or any other value
        // gives the day palette.
        String flag = PrefUtil.getString(context, "pref_night_mode", "0");
        TextView txt;

        View topView = findViewById(R.id.app_recommend_layout);
        View itemView1 = findViewById(R.id.app_nduoa_item);
        txt = (TextView) findViewById(R.id.app_nduoa_txt_title);
        TextView txt1 = (TextView) findViewById(R.id.app_nduoa_txt_sub_title);
        TextView txt2 = (TextView) findViewById(R.id.app_baodian_txt_title);
        TextView txt3 = (TextView) findViewById(R.id.app_baodian_txt_sub_title);

        if ("1".equals(flag)) {
            topView.setBackgroundColor(Color.parseColor("#1a1a1a"));
            itemView1.setBackgroundResource(R.drawable.item_button_bottom_selector_night);
            txt.setTextColor(Color.parseColor("#bfc3c6"));
            txt1.setTextColor(Color.parseColor("#747474"));
            txt2.setTextColor(Color.parseColor("#bfc3c6"));
            txt3.setTextColor(Color.parseColor("#747474"));
        } else {
            topView.setBackgroundColor(Color.parseColor("#fff8f8f8"));
            itemView1.setBackgroundResource(R.drawable.item_button_bottom_selector);
            txt.setTextColor(Color.parseColor("#4f4f4f"));
            txt1.setTextColor(Color.parseColor("#4f4f4f"));
            txt2.setTextColor(Color.parseColor("#4f4f4f"));
            txt3.setTextColor(Color.parseColor("#4f4f4f"));
        }

        // setBackgroundResource can replace a view's padding with the drawable's own, so the 16dp
        // top and bottom padding is set again after either branch has changed the background;
        // dip2px converts it to pixels for the screen density.
        itemView1.setPadding(0, DensityUtil.dip2px(context, (float) 16.0), 0, DensityUtil.dip2px(context, (float) 16.0));
    }

}
