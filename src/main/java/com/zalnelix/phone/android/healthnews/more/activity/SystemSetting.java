/*
 * Screen with two check boxes, one for automatic version checks and one for automatically loading
 * more items. onCreate inflates the layout, attaches a listener to each box and then sets each box
 * from preferences. Colours for day or night mode are reapplied on every resume.
 */
package com.zalnelix.phone.android.healthnews.more.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.zalnelix.phone.android.healthnews.R;
import com.zalnelix.phone.android.healthnews.pubblico.activity.BaseActivity;
import com.zalnelix.phone.android.healthnews.pubblico.common.AppConfig;
import com.zalnelix.phone.android.healthnews.pubblico.util.PrefUtil;

/**
 * 系统设置
 */
public class SystemSetting extends BaseActivity
{
	/**
	 * Loaded value of pref_system_auto_check_version, which defaults to true when the key is
	 * absent.
	 */
	private boolean autoCheckVersion = false;
	/**
	 * Loaded value of pref_system_auto_load_more, which defaults to AppConfig.autoLoadMore when
	 * the key is absent.
	 */
	private boolean autoLoadMore = false;
	private CheckBox autoCheckVersionBox;
	private CheckBox autoLoadMoreBox;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.system_setting);
        init();
    }

    /**
     * Listeners are attached before the stored values are applied, so setChecked in
     * loadPreferences can fire them when it changes a box's state.
     */
    private void init() {
        setupViews();
        loadPreferences();
	}

    private void setupViews() {
        // top bar
        setTitle("系统设置");

		// 左边
        initTitleBar();

        // body
        autoCheckVersionBox = (CheckBox) findViewById(R.id.auto_check_version_check);
        autoLoadMoreBox = (CheckBox) findViewById(R.id.auto_load_more_check);

        autoCheckVersionBox.setOnCheckedChangeListener(new SystemAutoCheckListener(this));
        autoLoadMoreBox.setOnCheckedChangeListener(new SystemAutoLoadMoreListener(this));
	}

    private void loadPreferences() {
		this.autoCheckVersion = PrefUtil.getBoolean(context, "pref_system_auto_check_version", true);
		this.autoLoadMore = PrefUtil.getBoolean(context, "pref_system_auto_load_more", AppConfig.autoLoadMore);

        // The boxes only show the stored values here; nothing in this class writes the values
        // back.
        autoCheckVersionBox.setChecked(autoCheckVersion);
        autoLoadMoreBox.setChecked(autoLoadMore);
	}

	@Override
	protected void onResume() {
		super.onResume();

		applyNightMode();
	}

	private static final String TEXT_COLOR_DAY_TIP = "#999fa5";
	private static final String TEXT_COLOR_NIGHT_TIP = "#7a7a7a";
	private static final String TEXT_COLOR_DAY = "#4f4f4f";
	private static final String TEXT_COLOR_NIGHT = "#bfc3c6";
	/**
	 * A pref value of "1" picks the dark palette; any other value, including the default "0",
	 * picks the day palette.
	 */
	private void applyNightMode() {
        String value = PrefUtil.getString(context, "pref_night_mode", "0");

        View container1 = findViewById(R.id.setting_system_item1);
        View container2 = findViewById(R.id.setting_system_item2);
        View container3 = findViewById(R.id.setting_system_item3);
        View divider1 = findViewById(R.id.divider1);
        TextView txt_auto_check_version = (TextView) findViewById(R.id.auto_check_version_text);
        TextView txt_auto_load_more = (TextView) findViewById(R.id.auto_load_more_text);
        TextView txt_auto_check_version_tip = (TextView) findViewById(R.id.auto_check_version_text_tip);
        TextView txt_auto_load_more_tip = (TextView) findViewById(R.id.auto_load_more_text_tip);

        // At night all three rows share one dark background.
        if ("1".equals(value)) {
        	container1.setBackgroundColor(Color.parseColor("#1A1A1A"));
        	container2.setBackgroundColor(Color.parseColor("#1A1A1A"));
        	container3.setBackgroundColor(Color.parseColor("#1A1A1A"));
    		divider1.setBackgroundResource(R.drawable.read_divider_night);

    		txt_auto_load_more.setTextColor(Color.parseColor(TEXT_COLOR_NIGHT));
    		txt_auto_check_version.setTextColor(Color.parseColor(TEXT_COLOR_NIGHT));
    		// The tip texts use a dimmer tip colour than the main labels, in both modes.
    		txt_auto_load_more_tip.setTextColor(Color.parseColor(TEXT_COLOR_NIGHT_TIP));
        	txt_auto_check_version_tip.setTextColor(Color.parseColor(TEXT_COLOR_NIGHT_TIP));
        } else {
        	// By day the first row is white and the other two are light grey; these colours are
        	// #AARRGGBB with full alpha.
        	container1.setBackgroundColor(Color.parseColor("#ffffffff"));
        	container2.setBackgroundColor(Color.parseColor("#fff8f8f8"));
        	container3.setBackgroundColor(Color.parseColor("#fff8f8f8"));
    		divider1.setBackgroundResource(R.drawable.read_divider_day);

    		txt_auto_load_more.setTextColor(Color.parseColor(TEXT_COLOR_DAY));
    		txt_auto_check_version.setTextColor(Color.parseColor(TEXT_COLOR_DAY));
    		txt_auto_load_more_tip.setTextColor(Color.parseColor(TEXT_COLOR_DAY_TIP));
        	txt_auto_check_version_tip.setTextColor(Color.parseColor(TEXT_COLOR_DAY_TIP));
        }

	}

}
