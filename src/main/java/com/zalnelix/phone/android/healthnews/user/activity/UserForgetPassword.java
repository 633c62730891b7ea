/*
 * Screen for recovering a password, with an account field, a verification field, a clear icon for
 * each, and a submit button. Every listener is a separate class that receives this activity. The
 * widget fields it reaches are package-private. The night or day colours are applied in onResume
 * rather than onCreate, so a mode change made elsewhere takes effect whenever the screen returns
 * to the foreground.
 */
package com.zalnelix.phone.android.healthnews.user.activity;

import android.app.ProgressDialog;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zalnelix.phone.android.healthnews.R;
import com.zalnelix.phone.android.healthnews.pubblico.activity.BaseActivity;
import com.zalnelix.phone.android.healthnews.pubblico.util.PrefUtil;

public class UserForgetPassword extends BaseActivity {

	private ProgressBar submitProgress;
	private Button submitButton;
	/**
	 * These fields are package-private, so they are visible to the listener classes in this
	 * package that are handed this activity.
	 */
	EditText accountInput;
	EditText verifyInput;
	ImageView clearAccountButton;
	ImageView clearVerifyButton;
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
		// The layout has to be set before init, because initViews looks the widgets up with
		// findViewById.
		setContentView(R.layout.layout_yaodian_forget_password);
		init();
	}

	private void init() {
		initViews();
	}

	private void initViews() {
		setTitle("忘记密码");
		initTitleBar();
		submitProgress = (ProgressBar) findViewById(R.id.btn_user_login_pb);
		accountInput = (EditText) findViewById(R.id.user_forget_account_input);
		// Each input gets its own watcher instance, built with this activity.
		accountInput.addTextChangedListener(new AccountWatcher(this));
		verifyInput = (EditText) findViewById(R.id.user_login_verify_input);
		verifyInput.addTextChangedListener(new CodeWatcher(this));
		clearAccountButton = (ImageView) findViewById(R.id.user_login_clear_code_img);
		clearAccountButton
				.setOnClickListener(new ClearAccountClickListener(this));
		clearVerifyButton = (ImageView) findViewById(R.id.user_forget_clear_user_img);
		clearVerifyButton.setOnClickListener(new ClearCodeClickListener(this));
		submitButton = (Button) findViewById(R.id.btn_user_login_forget_password);
		submitButton.setOnClickListener(new ForgetPasswordClickListener2(this));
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
		// Called on every resume, not once, so the theme follows the current value of the
		// preference.
		applyTheme();
	}

	private void applyTheme() {
		// "1" selects the night colours. Any other value, including the default "0" when nothing
		// is stored, selects the day colours.
		String themeMode = PrefUtil.getString(context, "pref_night_mode", "0");
		View wrapperV=(View)findViewById(R.id.user_forget_wrapper);
		View mainV=(View)findViewById(R.id.user_forget_layout);
		TextView titleView=(TextView)findViewById(R.id.user_forget_tip1);
		TextView droidView = (TextView) findViewById(R.id.user_forget_tip2);
		if ("1".equals(themeMode)) {
			wrapperV.setBackgroundColor(Color.parseColor("#1a1a1a"));
			mainV.setBackgroundResource(R.drawable.yp_main_bg_white_night);
			titleView.setTextColor(Color.parseColor("#747474"));
			droidView.setTextColor(Color.parseColor("#747474"));
		} else {
			wrapperV.setBackgroundColor(Color.WHITE);
			mainV.setBackgroundResource(R.drawable.yp_main_bg_white);
			titleView.setTextColor(Color.parseColor("#4f4f4f"));
			droidView.setTextColor(Color.parseColor("#4f4f4f"));
		}
	}
}
