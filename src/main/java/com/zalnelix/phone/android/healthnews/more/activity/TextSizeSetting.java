/*
 * Screen for choosing a reading font size from four options, shown as check boxes that behave as a
 * single choice. onCreate attaches a listener to each box, then checks the box that matches the
 * stored pref_read_font_size index, and selectSize keeps only that box checked. Colours for day or
 * night mode and one row's padding are reapplied on every resume.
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
import com.zalnelix.phone.android.healthnews.pubblico.util.DensityUtil;
import com.zalnelix.phone.android.healthnews.pubblico.util.PrefUtil;

/**
 * 字体大小设置
 *
 */
public class TextSizeSetting extends BaseActivity
{
	/**
	 * Index of the selected size, 0 to 3, as loaded from preferences.
	 */
	private int textSizeIndex = 0;
    /**
     * Slot i holds the check box for option i+1 in the layout; selectSize loops over exactly four
     * slots.
     */
    CheckBox[] sizeCheckBoxes = new CheckBox[4];

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.text_size_setting);
        init();
    }

    private void init() {
        setupViews();
        loadPreferences();
	}

    private void setupViews() {
        // top bar
        setTitle("字体大小");

		// 左边
        initTitleBar();

        // body
        sizeCheckBoxes[0] = (CheckBox) findViewById(R.id.option1_check);
        sizeCheckBoxes[1] = (CheckBox) findViewById(R.id.option2_check);
        sizeCheckBoxes[2] = (CheckBox) findViewById(R.id.option3_check);
        sizeCheckBoxes[3] = (CheckBox) findViewById(R.id.option4_check);

        // Each option has its own listener class, so which class is attached fixes the option's
        // index.
        sizeCheckBoxes[0].setOnClickListener(new FontSizeOption0Listener(this));
        sizeCheckBoxes[1].setOnClickListener(new FontSizeOption1Listener(this));
        sizeCheckBoxes[2].setOnClickListener(new FontSizeOption2Listener(this));
        sizeCheckBoxes[3].setOnClickListener(new FontSizeOption3Listener(this));
	}

    private void loadPreferences() {
		// Falls back to AppConfig.defaultLayoutMode when no size is stored.
		textSizeIndex = PrefUtil.getInt(context, "pref_read_font_size",
				AppConfig.defaultLayoutMode);
        selectSize(textSizeIndex);
    }

    /**
     * 根据已有配置更新checkBox状态
     *
     * @param size 选中的字体大小序号
     */
    void selectSize(int size) {
    	// Checks the box at the given index and unchecks the other three; an index outside 0 to 3
    	// leaves all four unchecked.
    	for (int i = 0; i < 4; i++) {
			if (i != size) {
				sizeCheckBoxes[i].setChecked(false);
			} else {
				sizeCheckBoxes[i].setChecked(true);
			}
		}
    }

	@Override
	protected void onResume() {
		super.onResume();

		applyNightMode();
	}

	private static final String TEXT_COLOR_DAY = "#4f4f4f";
	private static final String TEXT_COLOR_NIGHT = "#747474";
	/**
	 * A pref value of "1" picks the dark palette; any other value, including the default "0",
	 * picks the day palette.
	 */
	private void applyNightMode() {
        String value = PrefUtil.getString(context, "pref_night_mode", "0");

        View container = findViewById(R.id.setting_text_size_layout);
        View container1 = findViewById(R.id.text_size_setting_item1);
        View container2 = findViewById(R.id.text_size_setting_item2);
        View divider = findViewById(R.id.divider1);
        TextView txt_title = (TextView) findViewById(R.id.text_size_text1);

        TextView txt_text_size1 = (TextView) findViewById(R.id.text_size1);
        TextView txt_text_size2 = (TextView) findViewById(R.id.text_size2);
        TextView txt_text_size3 = (TextView) findViewById(R.id.text_size3);
        TextView txt_text_size4 = (TextView) findViewById(R.id.text_size4);

        // At night the screen and both rows share one dark background, and the title and all four
        // size labels use TEXT_COLOR_NIGHT.
        if ("1".equals(value)) {
        	container.setBackgroundColor(Color.parseColor("#1a1a1a"));
        	container1.setBackgroundColor(Color.parseColor("#1a1a1a"));
        	container2.setBackgroundColor(Color.parseColor("#1a1a1a"));
    		divider.setBackgroundResource(R.drawable.read_divider_night);

    		txt_title.setTextColor(Color.parseColor(TEXT_COLOR_NIGHT));
    		txt_text_size1.setTextColor(Color.parseColor(TEXT_COLOR_NIGHT));
    		txt_text_size2.setTextColor(Color.parseColor(TEXT_COLOR_NIGHT));
    		txt_text_size3.setTextColor(Color.parseColor(TEXT_COLOR_NIGHT));
    		txt_text_size4.setTextColor(Color.parseColor(TEXT_COLOR_NIGHT));
        } else {
        	// By day the screen is white and both rows are light grey.
        	container.setBackgroundColor(Color.WHITE);
    		container1.setBackgroundColor(Color.parseColor("#fff8f8f8"));
        	container2.setBackgroundColor(Color.parseColor("#fff8f8f8"));
    		divider.setBackgroundResource(R.drawable.read_divider_day);

    		txt_title.setTextColor(Color.parseColor(TEXT_COLOR_DAY));
    		txt_text_size1.setTextColor(Color.parseColor(TEXT_COLOR_DAY));
    		txt_text_size2.setTextColor(Color.parseColor(TEXT_COLOR_DAY));
    		txt_text_size3.setTextColor(Color.parseColor(TEXT_COLOR_DAY));
    		txt_text_size4.setTextColor(Color.parseColor(TEXT_COLOR_DAY));
        }

        // Padding is set after the backgrounds in both modes: 14dp on the left, top and bottom and
        // 9dp on the right, converted to pixels for the device density.
        container2.setPadding(DensityUtil.dip2px(context, 14.0F), DensityUtil.dip2px(context, 14.0F), DensityUtil.dip2px(context, 9.0F), DensityUtil.dip2px(context, 14.0F));

	}
}
