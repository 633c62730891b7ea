/*
 * Account and password login screen. onCreate sets the layout, looks up the two inputs and the
 * button, and creates a ProgressDialog that is stored but not shown here. The button's listener is
 * handed this activity, and the inputs and dialog are in package-private fields visible to classes
 * in this package.
 */
package com.zalnelix.phone.android.healthnews.user.activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;

import com.zalnelix.phone.android.healthnews.R;
import com.zalnelix.phone.android.healthnews.pubblico.activity.BaseActivity;

/**
 * 药店账号登录
 * 
 *
 */
public class UserYaodianLogin extends BaseActivity {

	private Button loginButton;
	EditText accountInput;
	EditText passwordInput;
	ProgressDialog progressDialog;
	
	/* (non-Javadoc)
	 * @see com.zalnelix.phone.android.healthnews.pubblico.activity.BaseActivity#onCreate(android.os.Bundle)
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_user_yaodian_login);
		init();
	}
	
	private void init() {
		initViews();
		// The dialog is created after the views and kept in a package-private field for later use.
		createProgressDialog();
	}
	
	private void createProgressDialog() {
		progressDialog = new ProgressDialog(context);
	}

	private void initViews() {
		setTitle("授权");
		initTitleBar();
		
		accountInput = (EditText) findViewById(R.id.et_yaodian_login_account);
		passwordInput = (EditText) findViewById(R.id.et_yaodian_login_password);
		loginButton = (Button) findViewById(R.id.btn_yaodian_login);
		// The listener is built with this activity, so it can reach the package-private input
		// fields.
		loginButton.setOnClickListener(new YaodianLoginClickListener2(this));
		
	}
}
