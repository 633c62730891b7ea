/*
 * Login screen offering account and password login, authorization through QZone, SinaWeibo or
 * TencentWeibo via ShareSDK, and links to password recovery and other login entry points. A click
 * on the login button is validated and runs a LoginTask, and only one such task runs at a time. A
 * platform click initializes ShareSDK, resolves the platform from the view id, and requests the
 * user through a ShareAuthListener. When a result with REQUEST_LOGIN comes back as RESULT_OK, the
 * screen opens the activity named in the "activity_name" extra, or UserCenter when that is empty.
 * It then sets the is_import_cache_channel preference and finishes. The theme is applied on each
 * resume.
 */
package com.zalnelix.phone.android.healthnews.user.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.tencent.weibo.TencentWeibo;

import com.zalnelix.phone.android.healthnews.R;
import com.zalnelix.phone.android.healthnews.pubblico.activity.BaseActivity;
import com.zalnelix.phone.android.healthnews.pubblico.util.PrefUtil;
import com.zalnelix.phone.android.healthnews.pubblico.util.StringUtil2;
import com.zalnelix.phone.android.healthnews.user.entity.UserInfoEntity;
import com.zalnelix.phone.android.update.utils.Logger;

/**
 * 用户登录
 * 
 * 
 */
public class UserLogin extends BaseActivity implements View.OnClickListener {
	/**
	 * Only results returned with this request code lead to navigation in onActivityResult.
	 */
	private static final int REQUEST_LOGIN = 100;
	/**
	 * Static, so the field is shared by every UserLogin instance. attemptLogin therefore blocks a
	 * second login even from a recreated screen while the first task is still running.
	 */
	private static LoginTask loginTask;
	private Button loginButton;
	private TextView forgetPasswordView;
	ImageView clearAccountIcon;
	ImageView clearPasswordIcon;
	private View registerView;
	private View tencentLoginView;
	private View sinaLoginView;
	private View qzoneLoginView;
	EditText accountInput;
	EditText passwordInput;
	ProgressDialog progressDialog;
	/**
	 * Taken from the "from" extra. It stays null when the extra is absent.
	 */
	String fromSource;

	UserInfoEntity userInfo = new UserInfoEntity();
	private View guestLoginView;
	private View registerLink;

	/**
	 * Starts as "" but is overwritten by readIntentExtras, and is null when the extra is missing.
	 * onActivityResult checks it with StringUtil2.isNotEmpty before using it.
	 */
	String targetActivityName = "";
	/**
	 * Created in a field initializer, so the handler already holds this activity before onCreate
	 * runs.
	 */
	Handler handler = new ThirdPartyAuthHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.in_user_login);
		init();

	}

	private void init() {
		initViews();
		readIntentExtras();
	}

	/**
	 * 获取跳转目标activity的类名
	 */
	private void readIntentExtras() {
		targetActivityName = getIntent().getStringExtra("activity_name");
	}

	private void initViews() {
		setTitle("登录");
		initTitleBar();
		setRightButton("注册", new OpenRegisterClickListener(this));

		Intent intent = getIntent();
		if (intent != null) {
			fromSource = intent.getStringExtra("from");
		}

		registerLink = findViewById(R.id.user_login_register_link);
		registerLink.setOnClickListener(new UsernameFocusClickListener(this));
		guestLoginView = findViewById(R.id.user_login_guest);
		guestLoginView.setOnClickListener(new PasswordFocusClickListener(this));

		accountInput = (EditText) findViewById(R.id.user_login_account_input);
		accountInput
				.addTextChangedListener(new UsernameClearVisibilityWatcher(this));
		passwordInput = (EditText) findViewById(R.id.user_login_pwd_input);
		passwordInput
				.addTextChangedListener(new PasswordClearVisibilityWatcher(this));
		clearAccountIcon = (ImageView) findViewById(R.id.user_login_clear_user_img);
		clearAccountIcon
				.setOnClickListener(new ClearUsernameClickListener(this));
		clearPasswordIcon = (ImageView) findViewById(R.id.user_login_clear_pwd_img);
		clearPasswordIcon
				.setOnClickListener(new ClearPasswordClickListener(this));
		loginButton = (Button) findViewById(R.id.btn_user_login);
		// The login button, the forgot-password text and the three platform views all share this
		// activity's onClick, which branches on the view id.
		loginButton.setOnClickListener(this);
		forgetPasswordView = (TextView) findViewById(R.id.tv_user_forget_password);
		forgetPasswordView.setOnClickListener(this);
		registerView = findViewById(R.id.view_user_login_yaodian);
		registerView.setOnClickListener(new YaodianLoginClickListener(this));

		sinaLoginView = findViewById(R.id.view_user_login_sina);
		sinaLoginView.setOnClickListener(this);
		qzoneLoginView = findViewById(R.id.view_user_login_qzone);
		qzoneLoginView.setOnClickListener(this);
		tencentLoginView = findViewById(R.id.view_user_login_tencent);
		tencentLoginView.setOnClickListener(this);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public void onClick(View paramView) {
		// 三方授权
		switch (paramView.getId()) {
		case R.id.view_user_login_sina:
		case R.id.view_user_login_qzone:
		case R.id.view_user_login_tencent:
			// ShareSDK is initialized before findPlatform calls ShareSDK.getPlatform. This runs
			// again on every platform click.
			ShareSDK.initSDK(this);
			authorizeWith(paramView);
			break;
		case R.id.btn_user_login:
			login();
			break;
		case R.id.tv_user_forget_password:
			startActivity(new Intent(this, UserForgetPassword.class));
			break;
		}
	}

	/**
	 * 使用所点击视图对应的平台进行授权
	 * 
	 * @param v
	 */
	private void authorizeWith(View v) {
		// Null when the id matches none of the three platform views, in which case the click does
		// nothing.
		Platform platform = findPlatform(v.getId());
		if (null == platform) {
			return;
		}
		// The listener is set before showUser, so the platform's response is delivered to
		// ShareAuthListener.
		platform.setPlatformActionListener(new ShareAuthListener(this));
		platform.showUser(null);
	}

	private Platform findPlatform(int id) {
		Platform result = null;
		String name = null;
		// The view id maps to a ShareSDK platform name. Any other id leaves the name null, and no
		// platform is looked up.
		switch (id) {
		case R.id.view_user_login_qzone:
			name = QZone.NAME;
			break;
		case R.id.view_user_login_sina:
			name = SinaWeibo.NAME;
			break;
		case R.id.view_user_login_tencent:
			name = TencentWeibo.NAME;
			break;
		}

		if (null != name) {
			Logger.v("name======" + name);
			result = ShareSDK.getPlatform(this, name);
		}
		return result;
	}

	private void login() {
		// Both inputs are trimmed, so whitespace-only text counts as empty. For example, "  "
		// becomes "", and the 请输入用户名 toast is shown.
		String usernameText = accountInput.getText().toString().trim();
		String passwordText = passwordInput.getText().toString().trim();
		if (TextUtils.isEmpty(usernameText)) {
			showToast("请输入用户名");
			return;
		}

		// The password is checked only after the username passes, so at most one toast appears per
		// click.
		if (TextUtils.isEmpty(passwordText)) {
			showToast("请输入密码");
			return;
		}

		attemptLogin(usernameText, passwordText);
	}

	private void attemptLogin(String account, String password) {
		// A new task is created only if none exists or the last one is not RUNNING. A second tap
		// during a login is ignored. A FINISHED task is replaced rather than re-executed, because
		// an AsyncTask instance can execute only once.
		if (loginTask == null
				|| loginTask.getStatus() != AsyncTask.Status.RUNNING) {
			loginTask = new LoginTask(this);
			// LoginTask receives the parameters in the order account, then password.
			loginTask.execute(new String[] { account, password });
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.app.Activity#onDestroy()
	 */
	@Override
	protected void onDestroy() {
		// A dialog that is still showing is dismissed before the activity is torn down, so its
		// window is not left attached to a destroyed activity.
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
		super.onDestroy();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * android.app.Activity#onActivityResult(int, int,
	 * android.content.Intent)
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent result) {
		// Results other than RESULT_OK are skipped entirely.
		if (Activity.RESULT_OK == resultCode) {
			switch (requestCode) {
			case REQUEST_LOGIN:
				// 登录成功跳转回调
				if (StringUtil2.isNotEmpty(targetActivityName, true)) {
					Intent targetIntent = new Intent();
					// The target is resolved by class name within this app's context. The name
					// must therefore be a fully qualified activity class declared in the app.
					targetIntent.setClassName(context, targetActivityName);
					startActivity(targetIntent);
				} else {
					startActivity(new Intent(this, UserCenter.class));
				}
				// 设置缓存栏目对应的新闻数据
				PrefUtil.put(context, "is_import_cache_channel",
						Boolean.valueOf(true));
				// Finishing removes the login screen, so going back from the opened activity does
				// not return to it.
				finish();
				break;
			}
			super.onActivityResult(requestCode, resultCode, result);

		}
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
		applyTheme();
	}

	private void applyTheme() {
		// "1" selects night mode. The default "0" or any other value selects day mode.
		String themeMode = PrefUtil.getString(context, "pref_night_mode", "0");
		View wrapperV = (View) findViewById(R.id.user_login_wrapper);
		View mainV = (View) findViewById(R.id.user_login_layout);
		TextView titleView1 = (TextView) findViewById(R.id.user_login_tip1);
		TextView droidView = (TextView) findViewById(R.id.user_login_tip2);
		View titleView2 = (View) findViewById(R.id.user_login_tip_thridstand);
		TextView titleView3 = (TextView) findViewById(R.id.qq_textview);
		TextView titleView4 = (TextView) findViewById(R.id.weixin_textview);
		TextView titleView5 = (TextView) findViewById(R.id.xinlang_textview);
		TextView titleView6 = (TextView) findViewById(R.id.yaodian_textview);
		// Both branches style the same nine views. A view added to one branch should also be added
		// to the other, or switching modes would leave it in the previous mode's colours.
		if ("1".equals(themeMode)) {
			wrapperV.setBackgroundColor(Color.parseColor("#1A1A1A"));
			mainV.setBackgroundResource(R.drawable.yp_main_bg_white_night);
			titleView1.setTextColor(Color.parseColor("#747474"));
			droidView.setTextColor(Color.parseColor("#747474"));
			titleView2.setBackgroundResource(R.drawable.yp_main_bg_white_night);
			titleView3.setTextColor(Color.parseColor("#747474"));
			titleView4.setTextColor(Color.parseColor("#747474"));
			titleView5.setTextColor(Color.parseColor("#747474"));
			titleView6.setTextColor(Color.parseColor("#747474"));
		} else {
			wrapperV.setBackgroundColor(Color.WHITE);
			mainV.setBackgroundResource(R.drawable.yp_main_bg_white);
			titleView1.setTextColor(Color.parseColor("#4f4f4f"));
			droidView.setTextColor(Color.parseColor("#4f4f4f"));
			titleView2.setBackgroundResource(R.drawable.yp_main_bg_white);
			titleView3.setTextColor(Color.parseColor("#4f4f4f"));
			titleView4.setTextColor(Color.parseColor("#4f4f4f"));
			titleView5.setTextColor(Color.parseColor("#4f4f4f"));
			titleView6.setTextColor(Color.parseColor("#4f4f4f"));
		}
	}
}
