/*
 * Binds the profile form and starts UserInfoFetchTask; showUserInfo fills the fields from a
 * UserInfoEntity. editing decides whether the inputs are enabled, and whether the right button
 * saves through ProfileSaveTask or switches into edit mode. One DialogInterface listener serves
 * the avatar, city, job and birthday dialogs. A new avatar comes from the camera or the gallery
 * (request 1 or 2) and then goes to CropImageActivity (request 3). The cropped file becomes
 * avatarFile for saving.
 */
package com.zalnelix.phone.android.healthnews.user.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.zalnelix.phone.android.healthnews.R;
import com.zalnelix.phone.android.healthnews.more.activity.FeedBackEdit;
import com.zalnelix.phone.android.healthnews.pubblico.activity.BaseActivity;
import com.zalnelix.phone.android.healthnews.pubblico.common.ImageLoader;
import com.zalnelix.phone.android.healthnews.user.adapter.CityListAdapter;
import com.zalnelix.phone.android.healthnews.user.adapter.IndustryListAdapter;
import com.zalnelix.phone.android.healthnews.user.entity.UserInfoEntity;
import com.zalnelix.phone.android.healthnews.user.util.CityListBuilder;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * 个人资料编辑。from：0 注册后，1 第三方首次登录后，2 用户中心头像/昵称（先查看，点“编辑”后修改），3 用户中心菜单
 */
public class UserInfo extends BaseActivity implements View.OnClickListener, DialogInterface.OnClickListener {

	File avatarFile;
	ProgressDialog progressDialog;
	EditText nicknameInput;
	EditText signatureInput;
	TextView birthdayInput;
	RadioGroup genderGroup;
	TextView location;
	EditText phone;
	TextView qq;
	String mode;
	Button editButton;
	boolean editing;
	boolean yearFormatted, monthFormatted, dayFormatted;
	String birthYear = "", birthMonth = "", birthDay = "";
	private ImageView avatarView;
	private EditText yearInput, monthInput, dayInput;
	private Dialog cityDialog, jobDialog;
	/**
	 * Each entry is a HashMap whose "cityTxt" value is shown when the city is picked.
	 */
	private ArrayList cities = CityListBuilder.buildCityList();
	private IndustryListAdapter jobAdapter;
	private File photoFile;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_activity_userinfo);
		setTitle("个人资料");
		initTitleBar();
		mode = getIntent().getStringExtra("from");
		// Only "2" starts read-only; a missing extra starts in edit mode.
		editing = !"2".equals(mode);
		setRightButton(editing ? "保存" : "编辑", this);
		editButton = (Button) findViewById(R.id.header_right);
		avatarView = (ImageView) findViewById(R.id.user_info_avatar);
		nicknameInput = (EditText) findViewById(R.id.user_info_nickname);
		signatureInput = (EditText) findViewById(R.id.user_info_signature);
		birthdayInput = (TextView) findViewById(R.id.user_info_birthday);
		genderGroup = (RadioGroup) findViewById(R.id.user_info_gender);
		location = (TextView) findViewById(R.id.user_info_city);
		// phone is bound to the email field and qq to the profession field, which matches what
		// showUserInfo writes into them.
		phone = (EditText) findViewById(R.id.user_info_email);
		qq = (TextView) findViewById(R.id.user_info_profession);
		for (View v : new View[] { avatarView, birthdayInput, location, qq }) {
			v.setOnClickListener(this);
		}
		jobAdapter = new IndustryListAdapter(this);
		// Camera output target; for request 1, onActivityResult hands its URI to the cropper.
		photoFile = new File(getExternalCacheDir(), "avatar_camera.jpg");
		refreshView();
		new UserInfoFetchTask(this).execute(new Void[0]);
	}

	void showUserInfo(UserInfoEntity info) {
		nicknameInput.setText(info.getNickname());
		signatureInput.setText(info.getSignature());
		birthdayInput.setText(info.getBirthday());
		location.setText(info.getCity());
		phone.setText(info.getEmail());
		qq.setText(info.getJob());
		// Gender "0" checks male and "1" checks female; any other value leaves the group as it is.
		if ("0".equals(info.getGender())) {
			genderGroup.check(R.id.user_info_gender_male);
		} else if ("1".equals(info.getGender())) {
			genderGroup.check(R.id.user_info_gender_female);
		}
		// The avatar is set only when getCachedBitmap returns a bitmap; otherwise the view keeps
		// its current image.
		if (info.getAvatar() != null && ImageLoader.getInstance().getCachedBitmap(info.getAvatar(), false) != null) {
			avatarView.setImageBitmap(ImageLoader.getInstance().getCachedBitmap(info.getAvatar(), false));
		}
	}

	/** 按是否在编辑状态开关各输入项 */
	void refreshView() {
		// Disabled views get no clicks, so in view mode the avatar, birthday, city and job pickers
		// cannot open.
		for (View v : new View[] { avatarView, nicknameInput, signatureInput, birthdayInput, location, phone, qq,
				findViewById(R.id.user_info_gender_male), findViewById(R.id.user_info_gender_female) }) {
			v.setEnabled(editing);
		}
	}

	/** 生日输入框首次按键后只保留新输入的字符（删空时为空） */
	String formatText(String old, String current) {
		// Empty text is returned as it is, so deleting everything clears the field without calling
		// diffChar.
		return current.isEmpty() ? current : FeedBackEdit.diffChar(old, current);
	}

	@Override
	public void onClick(View v) {
		// Right button: in edit mode it saves; otherwise it switches to edit mode, relabels the
		// button and enables the fields.
		if (v.getId() == R.id.header_right_layout) {
			if (editing) {
				new ProfileSaveTask(this).execute(new Void[0]);
			} else {
				editing = true;
				editButton.setText("保存");
				refreshView();
			}
		} else if (v == avatarView) {
			new AlertDialog.Builder(this).setTitle("修改头像").setItems(new String[] { "拍照", "从相册选择" }, this).show();
		} else if (v == location) {
			cityDialog = new AlertDialog.Builder(this).setTitle("选择城市").setAdapter(new CityListAdapter(this, cities), this).show();
		} else if (v == qq) {
			jobDialog = new AlertDialog.Builder(this).setTitle("选择职业").setAdapter(jobAdapter, this).show();
		} else {
			showBirthdayDialog();
		}
	}

	private void showBirthdayDialog() {
		View layout = getLayoutInflater().inflate(R.layout.user_edit_info_birth_dialog, null);
		// split drops trailing empty pieces, so parts may hold fewer than three entries: "1990"
		// becomes "1990--" and yields just ["1990"], which leaves month and day blank.
		String[] parts = (birthdayInput.getText() + "--").split("-");
		yearInput = (EditText) layout.findViewById(R.id.user_info_birth_year);
		monthInput = (EditText) layout.findViewById(R.id.user_info_birth_month);
		dayInput = (EditText) layout.findViewById(R.id.user_info_birth_day);
		EditText[] inputs = { yearInput, monthInput, dayInput };
		int[] hints = { R.id.user_info_birth_year_txt, R.id.user_info_birth_month_txt, R.id.user_info_birth_day_txt };
		for (int i = 0; i < 3; i++) {
			inputs[i].setText(i < parts.length ? parts[i] : "");
			// Each field gets one watcher with its hint view and its index from 0 to 2, and that
			// watcher handles focus, touch and text changes.
			UserInfoFieldWatcher2 watcher = new UserInfoFieldWatcher2(this, inputs[i], layout.findViewById(hints[i]), i);
			inputs[i].setOnFocusChangeListener(watcher);
			inputs[i].setOnTouchListener(watcher);
			inputs[i].addTextChangedListener(watcher);
		}
		// Cancel has no listener, so only the OK button reaches onClick below.
		new AlertDialog.Builder(this).setTitle("出生日期").setView(layout).setPositiveButton("确定", this).setNegativeButton("取消", null).show();
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// The order matters: the city and job dialogs are matched by identity first, because their
		// item indices from 0 upward would otherwise be read as avatar choices.
		if (dialog == cityDialog) {
			location.setText((String) ((HashMap) cities.get(which)).get("cityTxt"));
		} else if (dialog == jobDialog) {
			qq.setText((String) jobAdapter.getItem(which));
		} else if (which == DialogInterface.BUTTON_POSITIVE) {
			if (yearInput.length() > 0 && monthInput.length() > 0 && dayInput.length() > 0) {
				birthdayInput.setText(yearInput.getText() + "-" + monthInput.getText() + "-" + dayInput.getText());
			}
		} else if (which == 0) {
			startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photoFile)), 1);
		} else {
			startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), 2);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled or failed results are ignored, including a cancelled crop.
		if (resultCode != RESULT_OK) {
			return;
		}
		if (requestCode == 3) {
			// 裁剪完成：保存时上传
			avatarFile = new File(data.getStringExtra("path"));
			avatarView.setImageBitmap(BitmapFactory.decodeFile(avatarFile.getPath()));
		} else {
			// Request 1 uses the camera's output file and request 2 uses the picked item's URI;
			// both go to the cropper as request 3.
			Uri image = requestCode == 1 ? Uri.fromFile(photoFile) : data.getData();
			startActivityForResult(new Intent(this, CropImageActivity.class).setData(image), 3);
		}
	}
}
