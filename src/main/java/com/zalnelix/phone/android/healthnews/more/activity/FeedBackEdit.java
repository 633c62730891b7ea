/*
 * Collects a feedback message, plus gender and birthday details entered through pickers, and
 * submits it in a background task once the user is online, has entered text, has personal info and
 * is logged in. onCreate builds the views and dialogs. Clicks open one shared CustomDialog as
 * either the gender or the birthday picker, and that picker's listener classes receive this
 * activity. onClick checks its preconditions in a fixed order and then shows a toast, redirects to
 * the login screen or starts SubmitFeedbackTask. onResume uses submitTask as a marker to clear a
 * message that has been submitted.
 */
package com.zalnelix.phone.android.healthnews.more.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalnelix.phone.android.healthnews.R;
import com.zalnelix.phone.android.healthnews.more.util.CacheUtil;
import com.zalnelix.phone.android.healthnews.pubblico.activity.BaseActivity;
import com.zalnelix.phone.android.healthnews.pubblico.util.NetworkUtil2;
import com.zalnelix.phone.android.healthnews.pubblico.util.PrefUtil;
import com.zalnelix.phone.android.healthnews.pubblico.util.StringUtil2;
import com.zalnelix.phone.android.healthnews.pubblico.widget.CustomDialog;

import java.util.Calendar;
import java.util.regex.Pattern;

/**
 * 意见反馈
 * 
 */
public class FeedBackEdit extends BaseActivity implements View.OnClickListener {

    private EditText feedbackInput;
    ProgressDialog submitDialog;
    /**
     * Both pickers reuse this one instance. Each show call replaces its content layout and
     * listeners, so the checkbox and input fields below refer to the most recently built picker.
     */
    private CustomDialog dialog = null;

    boolean birthdaySelected = false, ageSelected = false, genderSelected = false;
    TextView birthdayView, ageView;
    String gender = "男";
    String feedType = "0";
    /**
     * Becomes non-null once submitFeedback starts a task. onResume reads it and resets it to null.
     */
    private SubmitFeedbackTask submitTask = null;

    /**
     * onClick refuses to submit while personalInfo is null.
     */
    String feedbackText, personalInfo;

    protected void onCreate(Bundle icicle) {

        super.onCreate(icicle);

        setContentView(R.layout.feed_back_edit);
        initViews();

    }

    /**
     * Runs on first display and on every return to this screen. The field is cleared only when
     * submitFeedback has created a task since the last clear.
     */
    protected void onResume() {
        super.onResume();

        if (submitTask != null) { // 提交过的内容回到此页时清空，未提交的（如去登录后回来）留着
            feedbackInput.setText("");
            submitTask = null;
        }
        feedbackInput.requestFocus();
        // Focusing the input first means the keyboard toggle, requested with no delay, targets the
        // feedback field.
        CacheUtil.scheduleSoftInputToggle(context, 0L);
        applyNightMode();
    }

    private void applyNightMode() {
        // A stored "1" selects the dark background. Any other value selects the light one,
        // including the default "0" used when the preference is absent.
        String flag = PrefUtil.getString(context, "pref_night_mode", "0");

        View topView = (View) findViewById(R.id.feed_back_edit_main);
        View bottomView = (View) findViewById(R.id.feed_back_edit_submit);

        if ("1".equals(flag)) {
            topView.setBackgroundColor(Color.parseColor("#1a1a1a"));
            bottomView.setBackgroundColor(Color.parseColor("#1a1a1a"));
        } else {
            topView.setBackgroundColor(Color.parseColor("#fff8f8f8"));
            bottomView.setBackgroundColor(Color.parseColor("#fff8f8f8"));

        }
    }

    private void initViews() {
        bindViews();
        initData();
    }

    private void bindViews() {
        setTitle("反馈");
        initTitleBar();
        View genderView = findViewById(R.id.feed_back_edit_gender);
        genderView.setOnClickListener(this);

        birthdayView = (TextView) findViewById(R.id.feed_back_edit_age);
        View birthdayLayout = findViewById(R.id.feed_back_edit_age_layout);
        birthdayLayout.setOnClickListener(this);

        ageView = (TextView) findViewById(R.id.feed_back_edit_age_real);
        Button submitButton = (Button) findViewById(R.id.feed_back_edit_btn);
        submitButton.setOnClickListener(this);

        ImageView rightButton = (ImageView) findViewById(R.id.feed_back_edit_history_btn);
        rightButton.setOnClickListener(this);

        feedbackInput = (EditText) findViewById(R.id.feed_back_edit_content);
    }

    private void initData() {
        // Overwrites the "0" default, and is null when the caller did not supply a "feed_type"
        // extra.
        feedType = this.getIntent().getStringExtra("feed_type");
        dialog = new CustomDialog(context);
        submitDialog = new ProgressDialog(context);
        submitDialog.setMessage("正在提交信息...");
    }

    public void onClick(View v) {

        if (v.getId() == R.id.feed_back_edit_gender) { // 选择性别
            showGenderDialog();
        } else if (v.getId() == R.id.feed_back_edit_age_layout) {
            showBirthdayDialog();
        } else if (v.getId() == R.id.feed_back_edit_btn) {
            // The checks run in this order, so a network failure is reported before empty text.
            // Login is requested only after the content and personal info checks pass.
            feedbackText = feedbackInput.getText().toString();
            boolean isNetworkNormal = NetworkUtil2.isNetworkAvailable(context);
            if (!isNetworkNormal) {
                showToast("网络异常");
            } else if ("".equals(feedbackText)) {
                showToast("反馈信息不能为空");
            } else if (personalInfo == null) {
                showToast("请填写正确的个人信息");
            } else if (!StringUtil2.isNotEmpty(getUid(), true)) {
                Intent intent = new Intent();
                intent.setClassName(context, "com.zalnelix.phone.android.healthnews.user.activity.UserLogin");
                // The extra carries this activity's class name to the login screen. If no
                // submission was started earlier, submitTask stays null and onResume keeps the
                // unsent text.
                intent.putExtra("activity_name", this.getClass().getName());
                startActivity(intent);
            } else {
                submitFeedback();
            }
        } else if (v.getId() == R.id.feed_back_edit_history_btn) {
            // Feedback history opens only for a logged-in user. Others get the same login redirect
            // as the submit button.
            if (StringUtil2.isNotEmpty(getUid(), true)) {
                Intent intent = new Intent(context, FeedBackInfo.class);
                startActivity(intent);
            } else {
                Intent intent = new Intent();
                intent.setClassName(context, "com.zalnelix.phone.android.healthnews.user.activity.UserLogin");
                intent.putExtra("activity_name", this.getClass().getName());
                startActivity(intent);
            }
        }
    }

    // ----------- 提交反馈信息 -----------------------
    private void submitFeedback() {
        // A task still running from an earlier tap is cancelled with interruption before being
        // replaced. Finished or pending tasks are simply dropped, so the field always holds the
        // newest task.
        if (submitTask != null && submitTask.getStatus() == AsyncTask.Status.RUNNING) {
            submitTask.cancel(true);
        }
        submitTask = new SubmitFeedbackTask(this);
        submitTask.execute();
    }

    // ------------- 性别选择功能 --------------------

    CheckBox maleCheck, femaleCheck;

    private void showGenderDialog() {
        // The content layout is set first so that the lookups below search the gender layout
        // rather than a previous picker's.
        dialog.setContentLayout(R.layout.gender_picker_dialog);
        ViewGroup layout = dialog.getContentLayout();

        maleCheck = (CheckBox) layout.findViewById(R.id.gender_picker_male_ck);
        femaleCheck = (CheckBox) layout.findViewById(R.id.gender_picker_female_ck);

        maleCheck.setOnClickListener(new GenderMaleListener(this));
        femaleCheck.setOnClickListener(new GenderFemaleListener(this));

        dialog.setTitle("提示");
        dialog.setPositiveButtonText("确定");
        dialog.setPositiveListener(new GenderDialogConfirmListener(this));
        dialog.setNegativeButtonText("取消");
        dialog.setNegativeListener(new GenderDialogCancelListener(this));
        dialog.show();
    }

    // --------- 出生年月日选择功能 ---------------
    EditText yearInput, monthInput, dayInput;
    String birthYear, birthMonth, birthDay;

    private void showBirthdayDialog() {
        dialog.setContentLayout(R.layout.birthday_picker_dialog);
        ViewGroup layout = dialog.getContentLayout();

        yearInput = (EditText) layout.findViewById(R.id.birthday_picker_dialog_year_edit);
        View yearTxt = layout.findViewById(R.id.birthday_picker_dialog_year_txt);
        // The trailing 0, 1 and 2 tell each watcher whether it serves the year, month or day
        // field. One watcher handles focus, touch and text changes for its field.
        InputFieldWatcher yearWatcher = new InputFieldWatcher(this, yearInput, yearTxt, 0);
        yearInput.setOnFocusChangeListener(yearWatcher);
        yearInput.setOnTouchListener(yearWatcher);
        yearInput.addTextChangedListener(yearWatcher);

        monthInput = (EditText) layout.findViewById(R.id.birthday_picker_dialog_month_edit);
        View monthTxt = layout.findViewById(R.id.birthday_picker_dialog_month_txt);
        InputFieldWatcher monthWatcher = new InputFieldWatcher(this, monthInput, monthTxt, 1);
        monthInput.setOnFocusChangeListener(monthWatcher);
        monthInput.setOnTouchListener(monthWatcher);
        monthInput.addTextChangedListener(monthWatcher);

        dayInput = (EditText) layout.findViewById(R.id.birthday_picker_dialog_day_edit);
        View dayTxt = layout.findViewById(R.id.birthday_picker_dialog_day_txt);
        InputFieldWatcher dayWatcher = new InputFieldWatcher(this, dayInput, dayTxt, 2);
        dayInput.setOnFocusChangeListener(dayWatcher);
        dayInput.setOnTouchListener(dayWatcher);
        dayInput.addTextChangedListener(dayWatcher);

        dialog.setTitle("提示");
        dialog.setPositiveButtonText("确定");
        dialog.setPositiveListener(new AgeDialogConfirmListener(this));
        dialog.setNegativeButtonText("取消");
        dialog.setNegativeListener(new AgeDialogCancelListener(this));
        dialog.show();
    }

    // --------------- 辅助函数 --------------------

    public static String diffChar(String src, String dest) {
        String result = "";
        // Only the common prefix, up to the shorter length, is compared. For example, src "12" and
        // dest "132" differ at index 1, giving "3". src "19" and dest "199" match over two
        // characters, so dest's last character "9" is returned. dest must be non-empty in that
        // case, since charAt(-1) throws.
        int index = src.length() > dest.length() ? dest.length() : src.length();

        for (int i = 0; i < index; i++) {
            char c1 = src.charAt(i);
            char c2 = dest.charAt(i);

            if (c1 != c2) {
                result += c2;
                break;
            }
        }

        if ("".equals(result)) {
            result += dest.charAt(dest.length() - 1);
        }

        return result;
    }

    String getAge(String _birthYear) {
        Calendar today = Calendar.getInstance();
        int year = today.get(Calendar.YEAR);
        // Integer.parseInt throws NumberFormatException on non-numeric text, so the year should be
        // validated first. Only years are subtracted, so the result ignores whether the birthday
        // has passed this year.
        int birth = Integer.parseInt(_birthYear);

        return String.valueOf(year - birth);
    }

    final boolean isValidBirthday(String _bYear, String _bMonth, String _bDay) {
        boolean valid = false;

        // "[0-9]*" also matches an empty string, so the length checks are what reject blanks. The
        // year must be exactly four ASCII digits.
        if (_bYear != null && _bYear.length() == 4 && Pattern.compile("[0-9]*").matcher(_bYear).matches()) {
            int year = Integer.parseInt(_bYear);

            // Years from 2013 onward are rejected.
            if (year < 2013) {
                if (_bMonth != null && _bMonth.length() > 0 && _bMonth.length() <= 2
                        && Pattern.compile("[0-9]*").matcher(_bMonth).matches()) {
                    int month = Integer.parseInt(_bMonth);

                    // One or two digits are allowed, so "02" and "2" both parse to 2. Values of
                    // "0" and "13" are rejected.
                    if (month > 0 && month < 13) {

                        if (_bDay != null && _bDay.length() > 0 && _bDay.length() <= 2
                                && Pattern.compile("[0-9]*").matcher(_bDay).matches()) {
                            int day = Integer.parseInt(_bDay);

                            // Day is checked only against 1 to 31 and not against the month, so
                            // "1990", "2", "31" passes.
                            if (day > 0 && day < 32) {
                                valid = true;
                            }
                        }
                    }
                }
            }
        }
        return valid;
    }

}
