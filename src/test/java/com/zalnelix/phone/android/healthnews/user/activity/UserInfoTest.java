/*
 * Robolectric tests for the UserInfo profile screen. open() logs in a user made by
 * UserAccountTest.newUser, starts UserInfo with a "from" extra and waits until the server profile
 * has filled the form. The tests then work the widgets through the dialogs ShadowDialog records,
 * through faked camera or gallery results and through the CropImageActivity step in crop(), and
 * save with UserAccountTest.submit. Each test checks the toast, the server copy read back through
 * UserApi.getUserInfo and the login preferences read with pref. open() sets the field me, so it
 * must run before anything that reads it.
 */
package com.zalnelix.phone.android.healthnews.user.activity;

import static com.zalnelix.phone.android.healthnews.user.activity.UserAccountTest.pref;
import static com.zalnelix.phone.android.healthnews.user.activity.UserAccountTest.submit;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.widget.EditText;

import com.zalnelix.phone.android.healthnews.HealthNewsTestSupport;
import com.zalnelix.phone.android.healthnews.R;
import com.zalnelix.phone.android.healthnews.user.entity.UserInfoEntity;
import com.zalnelix.phone.android.healthnews.user.remote.UserApi;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * app, loggedIn and waitFor are not imported here, so they come from HealthNewsTestSupport.
 */
public class UserInfoTest extends HealthNewsTestSupport {

	/**
	 * The cast throws ClassCastException when the most recent dialog is not an AlertDialog, so
	 * call this right after the click that opens the wanted dialog.
	 */
	private static AlertDialog latestDialog() {
		return (AlertDialog) ShadowDialog.getLatestDialog();
	}

	/**
	 * Produces a blank w by h image encoded as PNG. The tests pass non-square sizes (60 by 40, 50
	 * by 80) so that the square check on the cropped avatar means something.
	 */
	private static byte[] png(int w, int h) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		return out.toByteArray();
	}

	/**
	 * me[0] serves as the user id for UserApi and in the expected avatar name. me[1] is the
	 * nickname the form shows and the local part of the account email.
	 */
	private String[] me;

	/** 新注册的用户打开个人资料，等服务器资料读出 */
	private UserInfo open(String from) throws Exception {
		me = UserAccountTest.newUser("pass11");
		loggedIn(me[0], me[1], "");
		// setup() takes the activity through create, start and resume. "3" opens the form ready
		// for editing, while "2" opens it read-only until the header button is pressed.
		UserInfo info = Robolectric.buildActivity(UserInfo.class, new Intent(app, UserInfo.class).putExtra("from", from)).setup().get();
		// Blocks until the loaded nickname appears, so later assertions and edits act on the
		// server profile rather than on an empty form.
		waitFor(() -> me[1].contentEquals(info.nicknameInput.getText()));
		return info;
	}

	/** 拍照或选图之后：在裁剪页点图放大再保存，把结果交回个人资料页；返回裁出的图 */
	private static Bitmap crop(UserInfo info) throws Exception {
		// Pops the intent UserInfo started after it received the camera or gallery result; crop()
		// takes it to be the crop screen's intent.
		Intent crop = shadowOf(info).getNextStartedActivity();
		CropImageActivity cropper = Robolectric.buildActivity(CropImageActivity.class, crop).setup().get();
		cropper.findViewById(R.id.crop_image).performClick();
		// Runs the work that the image click posted to the main looper before the save button is
		// pressed.
		shadowOf(Looper.getMainLooper()).idle();
		cropper.findViewById(R.id.header_right_layout).performClick();
		waitFor(() -> cropper.isFinishing());
		// Hands the cropper's result back to UserInfo as an activity result, paired with the
		// intent that started the cropper.
		shadowOf(info).receiveResult(crop, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());
		// The result carries the cropped file's path under "path". decodeFile gives null when that
		// file cannot be decoded, and the callers' size checks would then fail.
		return BitmapFactory.decodeFile(shadowOf(cropper).getResultIntent().getStringExtra("path"));
	}

	/** 像键盘那样逐个字符输入 */
	private static void keys(EditText input, String text) {
		// Calling append once per character fires the text watchers for every keystroke, which a
		// single setText would not do.
		for (char ch : text.toCharArray()) {
			input.append(String.valueOf(ch));
		}
	}

	// 工作 9：个人资料（用户中心菜单，from 3）：读出服务器资料；改昵称、签名、性别、生日、城市、职业，拍照裁剪，保存时送出并上传头像
	@Test
	public void editProfile() throws Exception {
		UserInfo info = open("3");
		// The loaded profile supplies the birthday and, in the phone view, the account email built
		// from me[1].
		assertEquals("1980-10-01|" + me[1] + "@example.com", info.birthdayInput.getText() + "|" + info.phone.getText());
		info.nicknameInput.setText("新昵称");
		info.signatureInput.setText("早睡早起");
		// Choosing female appears as "1" in the server profile and as "f" in the gender preference
		// checked at the end.
		info.findViewById(R.id.user_info_gender_female).performClick();
		info.birthdayInput.performClick();
		AlertDialog birthday = latestDialog();
		keys((EditText) birthday.findViewById(R.id.user_info_birth_year), "1990");
		EditText month = (EditText) birthday.findViewById(R.id.user_info_birth_month);
		keys(month, "7");
		// Touching the month field while it holds "7", deleting that character and typing "8"
		// leaves "8". The expected birthday keeps the month as a single digit, without padding.
		month.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0)); // 点一下再删掉重输
		month.getText().delete(0, 1);
		keys(month, "8");
		keys((EditText) birthday.findViewById(R.id.user_info_birth_day), "15");
		birthday.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Lets the updates posted by the positive button reach the birthday field before it is
		// read.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("1990-8-15", info.birthdayInput.getText().toString());
		info.location.performClick();
		// Index 2 of the city list and index 8 of the list opened by qq give the city and job
		// asserted next and later saved to the server.
		shadowOf(latestDialog()).clickOnItem(2);
		info.qq.performClick();
		shadowOf(latestDialog()).clickOnItem(8);
		assertEquals("上海|医疗/护理/制药", info.location.getText() + "|" + info.qq.getText());
		info.findViewById(R.id.user_info_avatar).performClick();
		shadowOf(latestDialog()).clickOnItem(0); // 拍照
		// The camera intent names an output Uri, and writing a 60 by 40 PNG to its path plays the
		// camera's part. Because the RESULT_OK comes with null data, UserInfo has to read the
		// picture from that file.
		Intent camera = shadowOf(info).getNextStartedActivity();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		try (FileOutputStream out = new FileOutputStream(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath())) {
			out.write(png(60, 40));
		}
		shadowOf(info).receiveResult(camera, Activity.RESULT_OK, null);
		Bitmap avatar = crop(info);
		// The crop turns the 60 by 40 source into a square.
		assertEquals(avatar.getWidth(), avatar.getHeight());
		submit(info, R.id.header_right_layout);
		assertEquals("更新成功", ShadowToast.getTextOfLatestToast());
		assertEquals(Activity.RESULT_OK, shadowOf(info).getResultCode());
		UserInfoEntity saved = UserApi.getUserInfo(me[0]);
		assertEquals("新昵称|早睡早起|1|1990-8-15|上海|医疗/护理/制药", String.join("|", saved.getNickname(), saved.getSignature(), saved.getGender(),
				saved.getBirthday(), saved.getCity(), saved.getJob()));
		// The avatar address is built from the user id, which shows that the upload went out
		// together with the save.
		assertTrue(saved.getAvatar().startsWith("http://image.newsapp.example/avatar/u" + me[0]));
		// After the save, the login preferences mirror the server's avatar address and nickname,
		// while gender is stored locally as "f".
		assertEquals(saved.getAvatar() + "|新昵称|f", pref("pref_user_login_avatar_url") + "|" + pref("pref_user_login_nickname") + "|"
				+ pref("pref_user_gender"));
	}

	// 用户中心头像进来（from 2）：先只看，点“编辑”才可改；相册选图裁剪后保存，回到只看
	@Test
	public void viewThenEdit() throws Exception {
		UserInfo info = open("2");
		assertFalse(info.nicknameInput.isEnabled());
		// The same header button acts as edit here and as save in the submit call below.
		info.findViewById(R.id.header_right_layout).performClick(); // 编辑
		assertTrue(info.nicknameInput.isEnabled());
		info.findViewById(R.id.user_info_avatar).performClick();
		shadowOf(latestDialog()).clickOnItem(1); // 从相册选择
		Intent pick = shadowOf(info).getNextStartedActivity();
		Uri image = Uri.parse("content://media/external/images/media/7");
		// Registering the stream lets UserInfo open the content Uri and read a 50 by 80 PNG as if
		// it came from the media store.
		shadowOf(app.getContentResolver()).registerInputStream(image, new ByteArrayInputStream(png(50, 80)));
		shadowOf(info).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(image));
		crop(info);
		submit(info, R.id.header_right_layout);
		assertEquals("更新成功", ShadowToast.getTextOfLatestToast());
		// Saving in this mode puts the button back to its edit label and disables the fields,
		// while the activity stays open.
		assertEquals("编辑", info.editButton.getText().toString());
		assertFalse(info.nicknameInput.isEnabled() || info.isFinishing());
		assertEquals(UserApi.getUserInfo(me[0]).getAvatar(), pref("pref_user_login_avatar_url"));
	}
}
