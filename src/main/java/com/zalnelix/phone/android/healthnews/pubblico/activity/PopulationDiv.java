/*
 * Collects a user's gender, birthday, height and weight on one screen and then submits them.
 * Creation starts a city location request, wires the row and button clicks, records a guide
 * version in default preferences and prepares a progress dialog. Tapping a row opens a wheel
 * dialog whose confirm listener is handed this activity. The yearIndex, monthIndex, dayIndex,
 * heightIndex and weightIndex fields, when non-zero, set where each wheel opens. Submit first runs
 * validateInput over the gender group and the three text views, and only then shows the progress
 * dialog and starts a RecommendTask.
 */
package com.zalnelix.phone.android.healthnews.pubblico.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.bbdtek.wheelview.NumericWheelAdapter;
import com.bbdtek.wheelview.WheelView;
import com.zalnelix.phone.android.healthnews.R;
import com.zalnelix.phone.android.healthnews.pubblico.common.CityStore;
import com.zalnelix.phone.android.healthnews.pubblico.common.GuideHelper;
import com.zalnelix.phone.android.healthnews.pubblico.util.DensityUtil;
import com.zalnelix.phone.android.healthnews.pubblico.util.Logger2;
import com.zalnelix.phone.android.healthnews.pubblico.widget.CustomDialog;
import com.zalnelix.phone.android.healthnews.pubblico.widget.MessageToast;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 填写性别、生日、身高、体重的页面。
 *
 */

public class PopulationDiv extends Activity implements View.OnClickListener{
    /**
     * Bounds of the birthday year wheel; the default year position is computed relative to
     * minYear.
     */
    static int minYear = 1900;
    private static int maxYear = 2100;
    
    /**
     * Static reference overwritten in every onCreate, so it points at the most recently created
     * instance.
     */
    static Activity instance;

    private View birthdayRow, heightRow, weightRow;
    TextView birthdayView, heightView, weightView;
    private RadioButton maleButton, femaleButton;
    private Button submitButton;

    private RecommendTask submitTask;
    RadioGroup genderGroup;

    ProgressDialog progressDialog;
    /**
     * Wheel positions used when a picker reopens; 0 means none stored, so a stored index of 0
     * falls back to the default position.
     */
    int yearIndex=0;
    int monthIndex=0;
    int dayIndex=0;
    int heightIndex=0;
    int weightIndex=0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pubblico_activity_populationdiv);
        instance = this;
        initAll();

    }

    private void initAll() {
    	startLocation();
        // Must finish before any click, since onClick and validateInput read the views it assigns.
        findViews();
        saveGuideVersion();
        createProgressDialog();
    }

    private void saveGuideVersion() {
        SharedPreferences sp = PreferenceManager
                .getDefaultSharedPreferences(this);
        SharedPreferences.Editor editor = sp.edit();
        // Writes 1 under the key that showGuideIfNeeded reads, so after creation that method sees
        // a non-zero version and skips the guide.
        editor.putInt("pref_guide_version", 1);
        editor.commit();
    }

    /**
     * 找出需要处理的各种控件
     */
    private void findViews() {
        genderGroup = (RadioGroup)findViewById(R.id.rg_gender);
        maleButton = (RadioButton)findViewById(R.id.rb_male);
        femaleButton = (RadioButton)findViewById(R.id.rb_female);
        submitButton = (Button)findViewById(R.id.btn_population_submit);
        birthdayView = (TextView)findViewById(R.id.tv_birthday);
        birthdayRow = (View)findViewById(R.id.layout_birthday);
        birthdayRow.setOnClickListener(this);
        heightView = (TextView)findViewById(R.id.tv_height);
        heightRow = (View)findViewById(R.id.layout_height);
        heightRow.setOnClickListener(this);
        weightView = (TextView)findViewById(R.id.tv_weight);
        weightRow = (View)findViewById(R.id.layout_weight);
        weightRow.setOnClickListener(this);
        submitButton.setOnClickListener(this);
    }

    private void createProgressDialog() {
        progressDialog = new ProgressDialog(this);
    }

    private void startLocation() {
    	Logger2.i("启动定位");
        // Any exception from starting location is logged and swallowed, so creation continues
        // without a location.
        try {
            //定位
        	CityStore.getInstance(this)
        		.startLocation(new CityLocationListener(this));
        }
        catch (Exception e) {
        	Logger2.i("定位异常："+ e.getMessage());
        }
    }

    private void showHeightPicker() {
        final CustomDialog dialog = new CustomDialog(this);
        dialog.setTitle("请选择身高");

        dialog.setContentLayout(R.layout.pubblico_edit_info_dialog_height_layout, false);
        View view = dialog.getContentView();

        WheelView height = (WheelView)view.findViewById(R.id.wheel_single);
        // Range 50 to 250 cm; with cyclic scrolling the wheel wraps from the last value back to
        // the first.
        height.setAdapter(new NumericWheelAdapter(50, 250));
        height.setCyclic(true);
        height.setLabel("CM");
        // With no stored index the wheel opens at position 100, which on a range starting at 50 is
        // 150 cm.
        if(heightIndex!=0){
        	height.setCurrentItem(heightIndex);
        }
        else height.setCurrentItem(100);
        // Text size is given in dp and converted to pixels for the current screen density.
        height.TEXT_SIZE = DensityUtil.dpToPx(this, 15);

        Button confirm = (Button)view.findViewById(R.id.btn_wheel_ok);
        Button cancel = (Button)view.findViewById(R.id.btn_wheel_cancel);

        // The confirm listener is handed this activity, the wheel and the dialog; the cancel
        // listener gets only the activity and the dialog.
        confirm.setOnClickListener(new FirstWheelConfirmListener(this, height, dialog));
        cancel.setOnClickListener(new WheelCancelListener(this, dialog));
        dialog.show();
    }

    private void showWeightPicker() {
        final CustomDialog dialog = new CustomDialog(this);
        dialog.setTitle("请选择体重");

        // Reuses the height layout, which supplies the single wheel and the two buttons looked up
        // by the same ids.
        dialog.setContentLayout(R.layout.pubblico_edit_info_dialog_height_layout, false);
        View view = dialog.getContentView();

        WheelView weight = (WheelView)view.findViewById(R.id.wheel_single);
        // Range 20 to 200 kg; the default position 30 below corresponds to 50 kg.
        weight.setAdapter(new NumericWheelAdapter(20, 200));
        weight.setCyclic(true);
        weight.setLabel("KG");
        if (weightIndex!=0){
        	weight.setCurrentItem(weightIndex);
        }
        else weight.setCurrentItem(30);
        weight.TEXT_SIZE = DensityUtil.dpToPx(this, 15);

        Button confirm = (Button)view.findViewById(R.id.btn_wheel_ok);
        Button cancel = (Button)view.findViewById(R.id.btn_wheel_cancel);

        confirm
                .setOnClickListener(new SecondWheelConfirmListener(this,
                        weight, dialog));
        cancel.setOnClickListener(new CloseDialogClickListener(this, dialog));
        dialog.show();
    }

    private void showBirthdayPicker() {
        final CustomDialog dialog = new CustomDialog(this);
        dialog.setTitle("请选择时间和日期");

        dialog.setContentLayout(R.layout.user_edit_info_dialog_births_layout, false);
        Calendar c = Calendar.getInstance();
        int currentYear = c.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based, hence the +1 before comparing with the one-based month
        // strings below.
        int currentMonth = c.get(Calendar.MONTH);
        int currentDay = c.get(Calendar.DAY_OF_MONTH);

        // Month numbers with 31 and with 30 days; February is the only month in neither list.
        final String[] data1 = { "1", "3", "5", "7", "8", "10", "12" };
        final String[] data2 = { "4", "6", "9", "11" };

        final List<String> nl31 = Arrays.asList(data1);
        final List<String> nl30 = Arrays.asList(data2);

        View view = dialog.getContentView();

        WheelView year = (WheelView)view.findViewById(R.id.wheel_year);
        year.setAdapter(new NumericWheelAdapter(minYear, maxYear));
        year.setCyclic(true);
        year.setLabel("年");

        WheelView month = (WheelView)view.findViewById(R.id.wheel_month);
        month.setAdapter(new NumericWheelAdapter(1, 12));
        month.setCyclic(true);
        month.setLabel("月");

        WheelView day = (WheelView)view.findViewById(R.id.wheel_day);
        day.setCyclic(true);
        // 判断大小月及是否闰年,用来确定"日"的数据

        if (nl31.contains(String.valueOf(currentMonth + 1))) {
            day.setAdapter(new NumericWheelAdapter(1, 31));
        }
        else if (nl30.contains(String.valueOf(currentMonth + 1))) {
            day.setAdapter(new NumericWheelAdapter(1, 30));
        }
        else {
            // 闰年
            if ((currentYear % 4 == 0 && currentYear % 100 != 0)
                    || currentYear % 400 == 0) {
                day.setAdapter(new NumericWheelAdapter(1, 29));
            }
            else {
                day.setAdapter(new NumericWheelAdapter(1, 28));
            }
        }
        day.setLabel("日");

        // Opens at index 1991 - 1900 = 91, which is the year 1991, unless a non-zero yearIndex was
        // stored.
        year.setCurrentItem(1991 - minYear);
		if (yearIndex != 0) {
			year.setCurrentItem(yearIndex);
		}
		month.setCurrentItem(12);
		if (monthIndex != 0) {
			month.setCurrentItem(monthIndex);
		}
		// Day items start at 1 while indexes start at 0, so today's day of month minus one selects
		// the same day.
		day.setCurrentItem(currentDay - 1);
		if (dayIndex != 0) {
			day.setCurrentItem(dayIndex);
		}

        // 添加"年"监听
        MonthWheelListener wheelListenerYear = new MonthWheelListener(this,
                nl31, month, day, nl30);

        // 添加"月"监听
        YearWheelListener wheelListenerMonth = new YearWheelListener(this,
                nl31, day, nl30, year);

        year.addChangingListener(wheelListenerYear);

        month.addChangingListener(wheelListenerMonth);

        // One dp-to-pixel conversion sets the same text size on all three wheels.
        day.TEXT_SIZE = month.TEXT_SIZE = year.TEXT_SIZE = DensityUtil.dpToPx(
                this, 15);

        Button confirm = (Button)view.findViewById(R.id.btn_wheel_ok);
        Button cancel = (Button)view.findViewById(R.id.btn_wheel_cancel);

        // The confirm listener receives all three wheels plus the dialog.
        confirm.setOnClickListener(new DateConfirmClickListener(this, year,
                month, day, dialog));
        cancel.setOnClickListener(new CancelDialogClickListener(this, dialog));
        dialog.show();

    }

    @Override
    public void onClick(View v) {
        // Dispatches on the clicked view id; the three rows open pickers and the submit button
        // validates first.
        switch (v.getId()) {
            case R.id.layout_birthday:
                showBirthdayPicker();
                break;
            case R.id.layout_height:
                showHeightPicker();
                break;
            case R.id.layout_weight:
                showWeightPicker();
                break;
            case R.id.btn_population_submit:
                // The progress dialog is shown only after validation passes, so a failed check
                // leaves no dialog open.
                if (validateInput()) {
                    progressDialog.setMessage("请稍后...");
                    progressDialog.show();
                    submitData();
                }
                break;
        }
    }

    protected void showToast(CharSequence message) {
        MessageToast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT)
                .show();
    }

    /**
     * Checks run in a fixed order and stop at the first failure, so each tap shows at most one
     * toast; true needs a chosen gender, non-empty birthday, height and weight texts, and a
     * birthday not after today.
     */
    protected boolean validateInput() {
        // getCheckedRadioButtonId returns -1 when no button in the group is checked.
        if (-1 == genderGroup.getCheckedRadioButtonId()) {
            showToast("请选择性别");
        }
        else
            if (TextUtils.isEmpty(birthdayView.getText().toString())) {
                showToast("请填写生日");
            }
            else
                if (!isValidBirthday(birthdayView.getText().toString())) {
                    showToast("请填写正确的生日");
                }
                else
                    if (TextUtils.isEmpty(heightView.getText().toString())) {
                        showToast("请填写身高");
                    }
                    else
                        if (TextUtils.isEmpty(weightView.getText().toString())) {
                            showToast("请填写体重");
                        }
                        else {
                            return true;
                        }

        return false;
    }

    /**
     * Compares year, then month, then day against today as integers; the text must be three
     * dash-separated numbers, or parseInt or the array index throws. In the current year, a later
     * month is rejected, an earlier month passes without looking at the day, and the same month
     * passes when the day is not after today's.
     */
    protected boolean isValidBirthday(String birthday) {
        boolean valid = false;
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        String date = formatter.format(new Date());

        String[] today = date.split("-");
        String[] patientDay = birthday.split("-");
        if (Integer.parseInt(patientDay[0]) <= Integer.parseInt(today[0])) {
            if (Integer.parseInt(patientDay[0]) == Integer.parseInt(today[0])) {
                if (Integer.parseInt(patientDay[1]) <= Integer.parseInt(today[1])) {
                    if (Integer.parseInt(patientDay[1]) == Integer
                            .parseInt(today[1])) {
                        if (Integer.parseInt(patientDay[2]) <= Integer
                                .parseInt(today[2])) {
                            valid = true;
                        }
                    }
                    else {
                        valid = true;
                    }
                }
            }
            else {
                valid = true;
            }
        }
        return valid;
    }

    private void showGuideIfNeeded() {
        SharedPreferences sp = PreferenceManager
                .getDefaultSharedPreferences(this);
        int guideSavedVersion = sp.getInt("pref_guide_version", 0);

        // Only a stored version of 0, the default when the key is missing, shows the guide and
        // switches the window to full screen.
        if (guideSavedVersion == 0) {
            GuideHelper helper = new GuideHelper(this);
            // 检测是否需要显示导航层；
            helper.showIfNeeded();

            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }
    

    private void submitData() {
        // AsyncTask instances run only once, so each submission builds a new task after asking a
        // running one to cancel with interruption.
        if (submitTask != null && submitTask.getStatus() == AsyncTask.Status.RUNNING) {
            submitTask.cancel(true); // 如果Task还在运行，则先取消它
        }
        submitTask = new RecommendTask(this);
        submitTask.execute();
    }
    
    
}
