/*
 * Drives a registration screen: onCreate inflates the layout, wires the inputs, clear icons and
 * submit button, starts a background links download and reports a registration-screen event to two
 * analytics sinks. Tapping submit checks the trimmed username, email, password and confirmation in
 * a fixed order and stops at the first failure with a toast. If every check passes, it hands the
 * values and the device id to a background registration task. onResume reapplies a day or night
 * palette from a stored preference each time the screen returns to the foreground.
 */
package com.zalnelix.phone.android.healthnews.user.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalnelix.phone.android.analysis.common.EventHook;
import com.zalnelix.phone.android.analysis.utils.DeviceInfoUtil;
import com.zalnelix.phone.android.healthnews.R;
import com.zalnelix.phone.android.healthnews.pubblico.activity.BaseActivity;
import com.zalnelix.phone.android.healthnews.pubblico.util.PrefUtil;
import com.zalnelix.phone.android.healthnews.pubblico.util.StringUtil2;
import com.umeng.analytics.MobclickAgent;

/**
 * 用户注册
 * 
 * 
 */
public class UserRegister extends BaseActivity implements View.OnClickListener {

	private Button submitButton;
	View titleBar;
	View contentArea;
	View footerArea;
	View bottomBar;
	EditText usernameInput;
	EditText emailInput;
	EditText passwordInput;
	EditText confirmPasswordInput;
	ImageView clearUsernameButton;
	ImageView clearEmailButton;
	ImageView clearPasswordButton;
	ImageView clearConfirmButton;
	ProgressDialog progressDialog;

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.zalnelix.phone.android.healthnews.pubblico.activity.BaseActivity#
	 * onCreate(android.os.Bundle)
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_user_register);
		// init must run after setContentView, because initViews looks up views in the layout just
		// set; before that, findViewById would return null.
		init();

	}

	private void init() {
		initViews();
		reportRegisterEvent();
	}

	/**
	 * Sends the same "user_register" event name both to the in-app event hook and to the Umeng
	 * agent, so the two reports use one label.
	 */
	private void reportRegisterEvent() {
		// 用户注册
		EventHook.getInstance(context).sendEventMsg(
				"user_register", "", "");
		MobclickAgent.onEvent(context, "user_register");
	}

	private void initViews() {
		setTitle("注册");
		initTitleBar();

		usernameInput = (EditText) findViewById(R.id.user_register_username_input);
		usernameInput
				.addTextChangedListener(new RegisterClearIconWatcher(this));
		emailInput = (EditText) findViewById(R.id.user_register_email_input);
		emailInput
				.addTextChangedListener(new RegisterPasswordIconWatcher(this));
		passwordInput = (EditText) findViewById(R.id.user_register_password_input);
		passwordInput
				.addTextChangedListener(new RegisterEmailIconWatcher(this));
		confirmPasswordInput = (EditText) findViewById(R.id.user_register_password_confirm_input);
		confirmPasswordInput
				.addTextChangedListener(new RegisterRepeatClearWatcher(this));
		clearUsernameButton = (ImageView) findViewById(R.id.user_register_clear_user_img);
		clearEmailButton = (ImageView) findViewById(R.id.user_register_clear_email_img);
		clearPasswordButton = (ImageView) findViewById(R.id.user_register_clear_pwd_img);
		clearConfirmButton = (ImageView) findViewById(R.id.user_register_clear_pwd_ok_img);
		clearUsernameButton
				.setOnClickListener(new RegisterClearNameListener(this));
		clearEmailButton
				.setOnClickListener(new RegisterClearPasswordListener(this));
		clearPasswordButton
				.setOnClickListener(new RegisterClearConfirmListener(this));
		clearConfirmButton
				.setOnClickListener(new RegisterClearEmailListener(this));
		submitButton = (Button) findViewById(R.id.btn_user_register);
		submitButton.setOnClickListener(this);

		titleBar = findViewById(R.id.indicator);
		contentArea = findViewById(R.id.user_register_content);
		footerArea = findViewById(R.id.user_login_footer);
		bottomBar = findViewById(R.id.richeng_home_bottom_bar);

		// The task is started on every onCreate, so recreating the activity, for example on
		// rotation, starts another download.
		DownloadLinksTask linksTask = new DownloadLinksTask(this);
		linksTask.execute();

	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public void onClick(View paramView) {
		// Only the submit button is handled; clicks from any other view using this listener do
		// nothing.
		switch (paramView.getId()) {
		case R.id.btn_user_register:
			// Each value is trimmed before checking, so input made only of spaces counts as empty
			// and gets the prompt to enter the field rather than a format error.
			String usernameText = usernameInput.getText().toString().trim();
			if (!StringUtil2.hasText(usernameText)) {
				showToast("请输入用户名");
				return;
			}

			String emailText = emailInput.getText().toString().trim();
			if (!StringUtil2.hasText(emailText)) {
				showToast("请输入邮箱");
				return;
			}

			// Format is checked only after presence, so an empty email gets the missing-field
			// message, not the format one.
			if (!StringUtil2.isEmail(emailText)) {
				showToast("邮箱格式不正确");
				return;
			}

			String password = passwordInput.getText().toString().trim();
			if (!StringUtil2.hasText(password)) {
				showToast("请输入密码");
				return;
			}

			// Together with the next check, the accepted length is 6 to 16 characters inclusive
			// after trimming: "abc12" (5) is rejected here, a 16-character password passes, and 17
			// fails below.
			if (password.length() < 6) {
				showToast("密码必须大于六位");
				return;
			}

			if (password.length() > 16) {
				showToast("密码必须小于十六位");
				return;
			}

			String passwordConfirm = confirmPasswordInput.getText().toString()
					.trim();
			if (!StringUtil2.hasText(passwordConfirm)) {
				showToast("请再次输入密码");
				return;
			}

			// Both values were trimmed, so a trailing space typed in only one of the two fields
			// still matches.
			if (!passwordConfirm.equals(password)) {
				showToast("两次输入密码不一致");
				return;
			}

			// The array order is username, password, email, device uid; the task receives the
			// values by position, so reordering here changes what it gets.
			String androidId = DeviceInfoUtil.getInstance(context)
					.getDeviceUid();
			RegisterTask registerTask = new RegisterTask(this);
			registerTask.execute(new String[] { usernameText, password,
					emailText, androidId });
			break;
		}
	}

	/**
	 * Hands the URL to any app that can view it; if none can, startActivity throws
	 * ActivityNotFoundException.
	 */
	void openUrl(String url) {
		Intent i = new Intent();
		i.setAction(Intent.ACTION_VIEW);
		i.setData(Uri.parse(url));
		startActivity(i);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.zalnelix.phone.android.healthnews.pubblico.activity.BaseActivity#
	 * onResume()
	 */
	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume, not only at creation, so a night-mode change made on another
		// screen shows when the user comes back.
		applyTheme();
	}

	private void applyTheme() {
		String themeMode = PrefUtil.getString(context, "pref_night_mode", "0");
		View wrapperV = (View) findViewById(R.id.user_register_wrapper);
		View mainV = (View) findViewById(R.id.user_register_main_layout);
		TextView titleName = (TextView) findViewById(R.id.user_forget_tip1);
		TextView usernameV = (TextView) findViewById(R.id.user_register_uname);
		TextView emailV = (TextView) findViewById(R.id.user_register_email);
		TextView passwordV = (TextView) findViewById(R.id.user_register_pwd);

		// Only the exact stored value "1" selects night colors; the default "0" or any other value
		// falls to the day palette.
		if ("1".equals(themeMode)) {
			wrapperV.setBackgroundColor(Color.parseColor("#1A1A1A"));
			mainV.setBackgroundResource(R.drawable.yp_main_bg_white_night);
			titleName.setTextColor(Color.parseColor("#747474"));
			usernameV.setTextColor(Color.parseColor("#747474"));
			emailV.setTextColor(Color.parseColor("#747474"));
			passwordV.setTextColor(Color.parseColor("#747474"));

		} else {
			wrapperV.setBackgroundColor(Color.WHITE);
			mainV.setBackgroundResource(R.drawable.yp_main_bg_white);
			titleName.setTextColor(Color.parseColor("#4f4f4f"));
			usernameV.setTextColor(Color.parseColor("#4f4f4f"));
			emailV.setTextColor(Color.parseColor("#4f4f4f"));
			passwordV.setTextColor(Color.parseColor("#4f4f4f"));

		}
	}
}
