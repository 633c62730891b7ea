/*
 * 替身（stand-in）：健康时讯的账号服务器接口：登录（phone.healthapp.example 与掌上药店的 login.example，密码为 md5）、
 * 注册、第三方登录、找回与修改密码、个人资料、头像上传（phone.newsapp.example），个人中心的列表（我的评论、
 * 回复我的、赞过的、收藏的）、删除评论、推荐应用。数据在 data.json 的 "user" 部分（账号存 md5 密码）；
 * 评论、点赞、收藏在 "news" 部分。上传的头像存在内存里，由 NewsApi 的图片接口按文件名送出。
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import static backend.NewsApi.fail;
import static backend.NewsApi.obj;
import static backend.NewsApi.ok;
import static backend.NewsApi.p;
import static backend.NewsApi.s;

final class AccountApi {
	static final Map<String, byte[]> UPLOADS = new ConcurrentHashMap<>();
	private static final String PHONE = "phone.newsapp.example";
	private static final String LISTS = PHONE + "/healthnews.php";
	private static final String DEFAULT_HEAD = NewsApi.IMAGES + "image/application/defaulthead/48px.jpg";

	private AccountApi() {
	}

	static void register() {
		NewsApi.mod("login_new", AccountApi::login, "phone.healthapp.example/phone.php", "login.example/phone.php");
		NewsApi.mod("reg_new", AccountApi::signUp, PHONE + "/phone.php");
		NewsApi.mod("recommend_app", c -> Backend.Reply.json(Map.of("content", NewsApi.page(NewsApi.objects("user", "apps",
				a -> s(a, "app_for").equals(p(c, "app_id"))).stream().map(a -> obj("app_id", s(a, "app_id"), "app_name", s(a, "app_name"),
				"app_url", s(a, "app_url"))).collect(Collectors.toList()), c, 10))), PHONE + "/phone.php");
		NewsApi.mod("phone_repasswd", AccountApi::resetPassword, PHONE + "/member.php");
		NewsApi.mod("phone_chpasswd", AccountApi::changePassword, PHONE + "/member.php");
		NewsApi.mod("index_recommend", AccountApi::profile, PHONE + "/yaodian.php");
		NewsApi.mod("new", AccountApi::avatar, PHONE + "/tumor.php");
		Backend.route(PHONE, "/phone_other_login.php", AccountApi::otherLogin);
		NewsApi.mod("get_usercomment_zxlist", c -> userList(c, NewsApi.comments(cm -> s(cm, "uid").equals(p(c, "uid")))), LISTS);
		NewsApi.mod("get_comment_aboutme", c -> userList(c, NewsApi.comments(cm -> !s(cm, "uid").equals(p(c, "uid"))
				&& s(NewsApi.find("comments", "id", s(cm, "to_comment_id")), "uid").equals(p(c, "uid")))), LISTS);
		NewsApi.mod("get_userzan_zxlist", c -> userList(c, marked("likes", p(c, "uid"))), LISTS);
		NewsApi.mod("get_userfavor_zxlist", c -> userList(c, marked("favors", p(c, "uid"))), LISTS);
		NewsApi.mod("delete_comment", AccountApi::deleteComment, LISTS);
	}

	static JsonObject user(String uid) {
		return uid.isEmpty() ? null : NewsApi.find("user", "users", "uid", uid);
	}

	private static JsonObject named(String username) {
		return username.isEmpty() ? null : NewsApi.find("user", "users", "username", username);
	}

	static String md5(String text) throws Exception {
		return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))));
	}

	private static Backend.Reply text(String body) {
		return Backend.Reply.text(body, "text/plain");
	}

	/** 登录：-1 无此用户，-2 密码（md5）不对 */
	private static Backend.Reply login(Backend.Call c) {
		JsonObject user = named(p(c, "username"));
		if (user == null || !s(user, "password").equalsIgnoreCase(p(c, "password")) || s(user, "password").isEmpty()) {
			return text(user == null ? "-1" : "-2");
		}
		return Backend.Reply.json(obj("uid", s(user, "uid"), "username", s(user, "username"), "unickname", s(user, "nickname"),
				"uiconurl", s(user, "avatar"), "gender", s(user, "gender"), "signature", s(user, "signature")));
	}

	private static JsonObject newUser(String username, String password, String email, String nickname, String gender, String avatar) {
		JsonObject user = obj("uid", NewsApi.nextId("user", "users", "uid"), "username", username, "password", password, "email", email,
				"nickname", nickname, "gender", gender, "avatar", avatar, "signature", "", "birthyear", "", "birthmonth", "", "birthday", "",
				"residecity", "", "profession", "");
		NewsApi.array("user", "users").add(user);
		return user;
	}

	/** 注册：-1 用户名已有，-2 邮箱已有，-3 用户名含非法字符，-4 用户名长度不对 */
	private static Backend.Reply signUp(Backend.Call c) throws Exception {
		String username = p(c, "username"), email = p(c, "email");
		String code = named(username) != null ? "-1" : !email.isEmpty() && NewsApi.find("user", "users", "email", email) != null ? "-2"
				: !username.matches("[\\w\\u4e00-\\u9fa5]*") ? "-3" : username.length() < 3 || username.length() > 15 || p(c, "password").isEmpty() ? "-4" : null;
		if (code != null) {
			return text(code);
		}
		JsonObject user = newUser(username, md5(p(c, "password")), email, "", "3", DEFAULT_HEAD);
		user.addProperty("device", p(c, "imie"));
		return Backend.Reply.json(obj("uid", s(user, "uid")));
	}

	/** 第三方登录：按带前缀的用户名找账号，没有就建一个（flag 为 0） */
	private static Backend.Reply otherLogin(Backend.Call c) {
		String username = p(c, "username");
		if (!username.matches("(weibo|qq|txwb)_.+")) {
			return Backend.Reply.json(obj("code", "1", "msg", "用户名不对"));
		}
		JsonObject user = named(username);
		String flag = user == null ? "0" : "1";
		if (user == null) {
			user = newUser(username, "", "", p(c, "nickname"), p(c, "gender"), p(c, "head_img").isEmpty() ? DEFAULT_HEAD : p(c, "head_img"));
		}
		return Backend.Reply.json(obj("code", "0", "uid", s(user, "uid"), "username", username, "flag", flag, "nickname", s(user, "nickname"),
				"gender", s(user, "gender"), "avatar", s(user, "avatar"), "signature", s(user, "signature")));
	}

	/** 找回密码：0 已记下（发信），-1 无此用户，-2 邮箱不符 */
	private static Backend.Reply resetPassword(Backend.Call c) {
		JsonObject user = named(p(c, "username"));
		if (user == null || s(user, "email").isEmpty() || !s(user, "email").equalsIgnoreCase(p(c, "email"))) {
			return text(user == null ? "-1" : "-2");
		}
		NewsApi.array("user", "password_resets").add(obj("username", s(user, "username"), "email", s(user, "email"), "title", p(c, "title"), "time", NewsApi.now()));
		return text("0");
	}

	/** 修改密码：0 成功，-1 无此用户，-2 旧密码不对，-4 账号没有邮箱 */
	private static Backend.Reply changePassword(Backend.Call c) throws Exception {
		JsonObject user = named(p(c, "username"));
		String code = user == null ? "-1" : !s(user, "password").equalsIgnoreCase(md5(p(c, "oldpassword"))) ? "-2"
				: s(user, "email").isEmpty() ? "-4" : p(c, "newpassword").isEmpty() ? "-3" : "0";
		if (code.equals("0")) {
			user.addProperty("password", md5(p(c, "newpassword")));
		}
		return text(code);
	}

	/** 个人资料：读（get_user_info）与存（update_user_info）；无此用户时 state 为 7 */
	private static Backend.Reply profile(Backend.Call c) {
		JsonObject user = user(p(c, "user_id"));
		String action = p(c, "action");
		if (!action.equals("get_user_info") && !action.equals("update_user_info")) {
			return Backend.Reply.notFound();
		}
		if (user == null) {
			return NewsApi.reply("7", "用户不存在", null);
		}
		if (action.equals("update_user_info")) {
			for (String key : List.of("nickname", "birthyear", "birthmonth", "birthday", "residecity", "signature", "gender", "email", "profession")) {
				if (c.params.containsKey(key)) {
					user.addProperty(key, p(c, key));
				}
			}
			return NewsApi.reply("0", "保存成功", null);
		}
		JsonArray data = new JsonArray();
		data.add(obj("birthyear", s(user, "birthyear"), "birthmonth", s(user, "birthmonth"), "birthday", s(user, "birthday"),
				"avatar", s(user, "avatar"), "gender", s(user, "gender"), "residecity", s(user, "residecity"), "profession", s(user, "profession"),
				"email", s(user, "email"), "username", s(user, "nickname").isEmpty() ? s(user, "username") : s(user, "nickname"),
				"signature", s(user, "signature")));
		return ok(data);
	}

	/** 头像上传（multipart：user_id、file）：存下图片，头像地址指向它 */
	private static Backend.Reply avatar(Backend.Call c) {
		Map<String, String[]> parts = multipart(c.body);
		JsonObject user = parts.containsKey("user_id") ? user(parts.get("user_id")[1]) : null;
		if (!p(c, "action").equals("update_avatar") || user == null || !parts.containsKey("file") || parts.get("file")[1].isEmpty()) {
			return Backend.Reply.json(obj("code", "1", "msg", user == null ? "用户不存在" : "没有图片"));
		}
		String[] file = parts.get("file");
		String name = "u" + s(user, "uid") + "_" + (UPLOADS.size() + 1) + (file[0].toLowerCase().endsWith(".png") ? ".png" : ".jpg");
		UPLOADS.put(name, file[1].getBytes(StandardCharsets.ISO_8859_1));
		user.addProperty("avatar", NewsApi.IMAGES + "avatar/" + name);
		JsonArray data = new JsonArray();
		data.add(obj("avatar", s(user, "avatar")));
		JsonObject reply = obj("code", "0", "msg", "上传成功");
		reply.add("data", data);
		return Backend.Reply.json(reply);
	}

	/** multipart/form-data 的各部分：名字 → {文件名, 内容（ISO-8859-1 逐字节）}；文本部分的内容已按 UTF-8 解出 */
	private static Map<String, String[]> multipart(byte[] body) {
		Map<String, String[]> parts = new HashMap<>();
		String all = new String(body, StandardCharsets.ISO_8859_1);
		int eol = all.indexOf("\r\n");
		if (!all.startsWith("--") || eol < 0) {
			return parts;
		}
		for (String part : all.split(Pattern.quote(all.substring(0, eol)))) {
			int blank = part.indexOf("\r\n\r\n");
			Matcher name = Pattern.compile("name=\"([^\"]*)\"").matcher(blank < 0 ? "" : part.substring(0, blank));
			if (name.find()) {
				Matcher file = Pattern.compile("filename=\"([^\"]*)\"").matcher(part.substring(0, blank));
				String content = part.substring(blank + 4, Math.max(blank + 4, part.length() - 2));
				parts.put(name.group(1), file.find() ? new String[] {file.group(1), content}
						: new String[] {"", new String(content.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8)});
			}
		}
		return parts;
	}

	// ---------------------------------------------------------------- 个人中心

	/** 某用户的列表，按 start/rows 分页；无此用户时失败 */
	private static Backend.Reply userList(Backend.Call c, List<JsonObject> items) {
		return user(p(c, "uid")) == null ? fail("用户不存在") : ok(NewsApi.page(items, c, 10));
	}

	/** 用户赞过或收藏的资讯，后做的在前 */
	private static List<JsonObject> marked(String list, String uid) {
		List<JsonObject> marks = NewsApi.objects("news", list, m -> s(m, "uid").equals(uid));
		Collections.reverse(marks);
		return marks.stream().map(m -> NewsApi.article(s(m, "info_id"), s(m, "info_type"))).filter(a -> a != null)
				.map(a -> obj("info_id", s(a, "id"), "info_type", s(a, "relevance"), "infoTitle", s(a, "title"), "infoContent", s(a, "intro"),
						"infoCommentCount", NewsApi.commentCount(a), "imgUrl", s(a, "img"), "xin", s(a, "xin"), "you", s(a, "you")))
				.collect(Collectors.toList());
	}

	/** 删除自己的评论（回复它的评论随后带 to_delete_flag 1） */
	private static Backend.Reply deleteComment(Backend.Call c) {
		JsonObject cm = NewsApi.find("comments", "id", p(c, "id"));
		if (cm == null || !s(cm, "uid").equals(p(c, "uid")) || s(cm, "deleted").equals("1")
				|| !p(c, "info_id").isEmpty() && !s(cm, "info_id").equals(p(c, "info_id"))) {
			return fail("评论不存在");
		}
		cm.addProperty("deleted", "1");
		return NewsApi.reply("0", "删除成功", null);
	}
}
