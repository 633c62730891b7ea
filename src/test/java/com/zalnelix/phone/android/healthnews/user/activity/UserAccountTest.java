/*
 * Runs the login, Sina Weibo and pharmacy authorization, registration, forgotten-password and
 * change-password screens under Robolectric against the server reached through UserApi. The tests
 * check toasts, stored preferences and the activities each screen starts. Each test fills inputs
 * by id and clicks through submit, which waits for a toast or for the screen to finish. Tables of
 * input rows run through expectToasts, where each row's last element is the expected toast. prefs
 * and started turn stored values and the next activity into one string each, so a single
 * assertEquals covers several facts. Accounts made here get names derived from System.nanoTime so
 * repeated runs do not collide with existing users.
 */
package com.zalnelix.phone.android.healthnews.user.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.widget.EditText;

import com.zalnelix.phone.android.healthnews.HealthNewsTestSupport;
import com.zalnelix.phone.android.healthnews.R;
import com.zalnelix.phone.android.healthnews.pubblico.activity.Home;
import com.zalnelix.phone.android.healthnews.pubblico.util.PrefUtil;
import com.zalnelix.phone.android.healthnews.pubblico.util.StringUtil2;
import com.zalnelix.phone.android.healthnews.user.remote.UserApi;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;

import java.util.HashMap;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class UserAccountTest extends HealthNewsTestSupport {

	static String pref(String key) {
		// A missing key reads as "", so comparing with "" shows nothing was stored.
		return PrefUtil.getString(RuntimeEnvironment.getApplication(), key, "");
	}

	static String prefs(String... keys) {
		StringBuilder all = new StringBuilder();
		for (String key : keys) {
			// Each value is followed by '|', so uid 1 and name tester give "1|tester|"; an empty
			// value still leaves its bar.
			all.append(pref("pref_user_" + key)).append('|');
		}
		return all.toString();
	}

	/** 在服务器上注册一个新用户（有邮箱），返回 {uid, 用户名} */
	static String[] newUser(String password) throws Exception {
		// nanoTime modulo 100000000 gives at most eight digits, so the name is "u" plus up to
		// eight digits. The returned pair is the uid from the register response and that name.
		String name = "u" + (System.nanoTime() % 100000000);
		return new String[] { new JSONObject(UserApi.register(name, password, name + "@example.com", "test")).getString("uid"), name };
	}

	/** 服务器登录（md5 密码）所得的 uid */
	private String uidOf(String name, String password) throws Exception {
		// The URL template takes the name and the md5 of the password in {0} and {1}; login also
		// stores the md5 form in prefs. getString throws JSONException if the response has no uid,
		// failing the caller.
		return new JSONObject(UserApi.login(app, "http://phone.healthapp.example/phone.php?mod=login_new&username={0}&password={1}", name,
				StringUtil2.md5(password))).getString("uid");
	}

	private static void type(Activity a, int[] ids, String... texts) {
		// ids and texts are paired by index, and extra texts are ignored. That is how expectToasts
		// passes a whole row whose last element is the expected toast.
		for (int i = 0; i < ids.length; i++) {
			((EditText) a.findViewById(ids[i])).setText(texts[i]);
		}
	}

	/** 点按钮，等到有提示或页面关闭 */
	static void submit(Activity a, int button) throws Exception {
		// Clearing toasts first stops one left over from an earlier step from ending the wait at
		// once.
		ShadowToast.reset();
		a.findViewById(button).performClick();
		// Either outcome ends the wait, because some success paths finish the screen and may show
		// no toast.
		waitFor(() -> a.isFinishing() || ShadowToast.getTextOfLatestToast() != null);
	}

	/** 每行：各输入框的文字，最后是点按钮后应有的提示 */
	private static void expectToasts(Activity a, int[] inputs, int button, String[]... cases) throws Exception {
		for (String[] c : cases) {
			type(a, inputs, c);
			submit(a, button);
			assertEquals(c[c.length - 1], ShadowToast.getTextOfLatestToast());
		}
	}

	private static String started(Activity a) {
		Intent next = shadowOf(a).getNextStartedActivity();
		// Gives the short class name (such as ".user.activity.UserCenter") plus the "from" extra,
		// which reads "null" when absent. An activity that started nothing gives null.
		// getNextStartedActivity consumes the Intent, so a second call sees the next one.
		return next == null ? null : next.getComponent().getShortClassName() + ":" + next.getStringExtra("from");
	}

	private static final int[] LOGIN = { R.id.user_login_account_input, R.id.user_login_pwd_input };

	private UserLogin openLogin() {
		return Robolectric.buildActivity(UserLogin.class).setup().get();
	}

	// 工作 1：首页菜单“登录” → 正确账号：记下用户资料，关闭登录页并打开用户中心
	@Test
	public void loginFromHomeMenu() throws Exception {
		Home home = Robolectric.buildActivity(Home.class).setup().get();
		// The menu key opens a popup window, and its login item starts UserLogin.
		home.onKeyDown(KeyEvent.KEYCODE_MENU, null);
		shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.login).performClick();
		UserLogin login = Robolectric.buildActivity(UserLogin.class, shadowOf(home).getNextStartedActivity()).setup().get();
		type(login, LOGIN, "tester", "123456");
		submit(login, R.id.btn_user_login);
		assertTrue(login.isFinishing());
		// The password is stored as its md5, not as typed.
		assertEquals("1|tester|小测|每天进步一点点|m|" + StringUtil2.md5("123456") + "|",
				prefs("login_uid", "login_uname", "login_nickname", "login_signature", "gender", "login_password"));
		assertEquals(".user.activity.UserCenter:null", started(login));
	}

	// 空用户名、空密码、无此用户、密码错：各自的提示，不记账号
	@Test
	public void loginErrors() throws Exception {
		// The rows run in order on one screen: empty name, empty password, unknown user, then
		// wrong password.
		expectToasts(openLogin(), LOGIN, R.id.btn_user_login, new String[] { "", "x", "请输入用户名" }, new String[] { "tester", "", "请输入密码" },
				new String[] { "nobody_xyz", "123456", "用户不存在" }, new String[] { "tester", "654321", "用户名密码错误" });
		assertEquals("", pref("pref_user_login_uid"));
	}

	// 工作 2：新浪微博授权：没有账号 → 取消授权；有账号 → 服务器第三方登录，首次进个人资料，再次登录回到调用者
	@Test
	public void thirdPartyLogin() throws Exception {
		UserLogin login = openLogin();
		login.findViewById(R.id.view_user_login_sina).performClick();
		// With no account set on the SinaWeibo platform, the click ends in 取消授权.
		waitFor(() -> "取消授权".equals(ShadowToast.getTextOfLatestToast()));
		HashMap<String, Object> info = new HashMap<>();
		info.put("gender", "f");
		String nick = "微博" + System.nanoTime();
		Platform sina = ShareSDK.getPlatform(app, SinaWeibo.NAME);
		sina.setAccount(nick, null, info);
		try {
			login.findViewById(R.id.view_user_login_sina).performClick();
			waitFor(() -> login.isFinishing());
			assertEquals("第三方登录成功", ShadowToast.getTextOfLatestToast());
			// The stored user name is the nickname with a "weibo_" prefix, and gender comes from
			// the account's info map.
			assertEquals("weibo_" + nick + "|" + nick + "|f|", prefs("login_uname", "login_nickname", "gender"));
			// A first third-party login starts UserInfo with from=1, while logging in again
			// finishes without starting anything.
			assertEquals(".user.activity.UserInfo:1", started(login));
			UserLogin again = openLogin();
			again.findViewById(R.id.view_user_login_sina).performClick();
			waitFor(() -> again.isFinishing());
			assertNull(started(again));
		} finally {
			// Clearing the account in finally leaves the platform without one for later tests,
			// even if an assertion failed.
			sina.setAccount(null, null, null);
		}
	}

	// 工作 3：掌上药店账号授权 → 记下账号，回到登录页后打开用户中心
	@Test
	public void pharmacyLogin() throws Exception {
		UserLogin login = openLogin();
		login.findViewById(R.id.view_user_login_yaodian).performClick();
		Intent open = shadowOf(login).getNextStartedActivity();
		UserYaodianLogin yaodian = Robolectric.buildActivity(UserYaodianLogin.class, open).setup().get();
		type(yaodian, new int[] { R.id.et_yaodian_login_account, R.id.et_yaodian_login_password }, "xiaomei", "abc123");
		submit(yaodian, R.id.btn_yaodian_login);
		assertEquals("授权成功", ShadowToast.getTextOfLatestToast());
		assertEquals("2|xiaomei|小美|f|" + StringUtil2.md5("abc123") + "|", prefs("login_uid", "login_uname", "login_nickname", "gender", "login_password"));
		// The pharmacy screen's result code is fed back to the login screen, which must then open
		// UserCenter and finish.
		shadowOf(login).receiveResult(open, shadowOf(yaodian).getResultCode(), null);
		assertEquals(".user.activity.UserCenter:null", started(login));
		assertTrue(login.isFinishing());
	}

	private static final int[] REGISTER = { R.id.user_register_username_input, R.id.user_register_email_input,
			R.id.user_register_password_input, R.id.user_register_password_confirm_input };

	private UserRegister openRegister() {
		UserLogin login = openLogin();
		login.findViewById(R.id.header_right_layout).performClick();
		return Robolectric.buildActivity(UserRegister.class, shadowOf(login).getNextStartedActivity()).setup().get();
	}

	// 工作 4：登录页“注册” → 服务器建账号，记下账号并进个人资料；四个推荐应用打开服务器给的地址
	@Test
	public void register() throws Exception {
		UserRegister r = openRegister();
		// Waits until the last link has a click listener before clicking all four links.
		waitFor(() -> r.findViewById(R.id.richeng_home_bottom_bar).hasOnClickListeners());
		int[] links = { R.id.indicator, R.id.user_register_content, R.id.user_login_footer, R.id.richeng_home_bottom_bar };
		String[] apps = { "yaodian", "jibu", "huazhuang", "yongyao" };
		for (int i = 0; i < 4; i++) {
			r.findViewById(links[i]).performClick();
			Intent view = shadowOf(r).getNextStartedActivity();
			// The four views map by index to the four apk addresses, each opened with ACTION_VIEW.
			assertEquals(Intent.ACTION_VIEW + " http://download.example/apk/" + apps[i] + ".apk", view.getAction() + " " + view.getDataString());
		}
		String name = "r" + (System.nanoTime() % 100000000);
		type(r, REGISTER, name, name + "@example.com", "secret1", "secret1");
		submit(r, R.id.btn_user_register);
		assertEquals("注册成功", ShadowToast.getTextOfLatestToast());
		// The stored uid must equal the one the server returns when logging in with the new
		// password.
		assertEquals(uidOf(name, "secret1") + "|" + name + "|" + StringUtil2.md5("secret1") + "|", prefs("login_uid", "login_uname", "login_password"));
		// Registration starts UserInfo with from=0; the first third-party login uses from=1.
		assertEquals(".user.activity.UserInfo:0", started(r));
	}

	// 注册页的检查与服务器的拒绝：每种一句提示，不记账号
	@Test
	public void registerChecks() throws Exception {
		// Each row passes every check before its own, which shows their order. A 17-character
		// password with an empty confirmation gets the length toast, so length is checked before
		// confirmation. The last three rows pass local checks and are refused by the server.
		expectToasts(openRegister(), REGISTER, R.id.btn_user_register, new String[][] { { "", "a@b.cn", "secret1", "secret1", "请输入用户名" }, { "abc", "", "secret1", "secret1", "请输入邮箱" },
				{ "abc", "a@b", "secret1", "secret1", "邮箱格式不正确" }, { "abc", "a@b.cn", "", "", "请输入密码" },
				{ "abc", "a@b.cn", "12345", "12345", "密码必须大于六位" }, { "abc", "a@b.cn", "12345678901234567", "", "密码必须小于十六位" },
				{ "abc", "a@b.cn", "secret1", "", "请再次输入密码" }, { "abc", "a@b.cn", "secret1", "secret2", "两次输入密码不一致" },
				{ "tester", "new@b.cn", "secret1", "secret1", "用户名已经存在，请重试" },
				{ "abcnew", "tester@example.com", "secret1", "secret1", "邮箱已经存在，请重试" },
				{ "a b!", "x@b.cn", "secret1", "secret1", "用户名含非法字符，请重试" } });
		assertEquals("", pref("pref_user_login_uid"));
	}

	// 工作 5：登录页“忘记密码” → 未知账号：用户不存在；已知账号与邮箱：服务器受理
	@Test
	public void forgetPassword() throws Exception {
		UserLogin login = openLogin();
		login.findViewById(R.id.tv_user_forget_password).performClick();
		UserForgetPassword f = Robolectric.buildActivity(UserForgetPassword.class, shadowOf(login).getNextStartedActivity()).setup().get();
		// The second input, user_login_verify_input, receives the email address.
		expectToasts(f, new int[] { R.id.user_forget_account_input, R.id.user_login_verify_input }, R.id.btn_user_login_forget_password,
				new String[] { "nobody_xyz", "tester@example.com", "用户不存在" }, new String[] { "tester", "tester@example.com", "新密码已发送到您的邮箱" });
		// Once the server accepts the request, the screen finishes.
		assertTrue(f.isFinishing());
	}

	private String changePassword(String... passwords) throws Exception {
		UserChangePassword c = Robolectric.buildActivity(UserChangePassword.class).setup().get();
		type(c, new int[] { R.id.edittext_old_password, R.id.edittext_new_password, R.id.edittext_confirm_password }, passwords);
		submit(c, R.id.header_right_layout);
		// Adds "+关闭" when the screen finished, so one string records both the toast and whether
		// the screen closed.
		return ShadowToast.getTextOfLatestToast() + (c.isFinishing() ? "+关闭" : "");
	}

	// 工作 6：修改密码：服务器改了密码，新密码能登录
	@Test
	public void changePassword() throws Exception {
		String[] user = newUser("first1");
		loggedIn(user[0], user[1], "");
		assertEquals("修改成功+关闭", changePassword("first1", "second2", "second2"));
		// Logging in with the new password yields the same uid, so the server really changed it.
		assertEquals(user[0], uidOf(user[1], "second2"));
	}

	// 修改密码的检查与服务器的回答：旧密码不对、账号没有邮箱
	@Test
	public void changePasswordChecks() throws Exception {
		// Rows are ordered so each passes earlier checks. The last row is valid input with no user
		// logged in in this test, giving 请先登录.
		String[][] cases = { { "", "second2", "second2", "请输入旧密码" }, { "first1", "", "", "请输入新密码" },
				{ "first1", "12345", "12345", "密码不小于6位字符" }, { "first1", "second2", "", "请重新输入新密码" },
				{ "first1", "second2", "second3", "两次输入的新密码不一致" }, { "first1", "second2", "second2", "请先登录" } };
		for (String[] c : cases) {
			assertEquals(c[3], changePassword(c[0], c[1], c[2]));
		}
		loggedIn("1", "tester", "小测");
		// User 1 with a wrong old password gets 请输入正确密码. User 3's refusal asks for an email, so
		// that account is taken to have none.
		assertEquals("请输入正确密码", changePassword("wrong99", "second2", "second2"));
		loggedIn("3", "laowang", "老王");
		assertEquals("请先到个人中心填写邮箱", changePassword("wang888", "second2", "second2"));
	}
}
