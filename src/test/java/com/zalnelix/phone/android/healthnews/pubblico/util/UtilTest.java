/*
 * Covers utilities the news screens rely on: CacheHelper's named object files and per-article
 * offline files, StringUtil2's string checks, and JsonParser on a live reply from the news API.
 * The article test removes its offline file at the end, so the hasEntity check at its start holds
 * again on the next run.
 */
package com.zalnelix.phone.android.healthnews.pubblico.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.zalnelix.phone.android.healthnews.HealthNewsTestSupport;
import com.zalnelix.phone.android.healthnews.more.constant.OfflinePaths;
import com.zalnelix.phone.android.healthnews.more.util.CacheUtil;
import com.zalnelix.phone.android.healthnews.pubblico.common.HttpClient2;
import com.zalnelix.phone.android.healthnews.pubblico.entity.InfoEntity;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;

public class UtilTest extends HealthNewsTestSupport {

	/** 频道缓存按名字存取；离线文章按 id 存在离线目录里，文件名是离线页面认的那个 */
	@Test
	public void channelAndArticleCaches() {
		// Before anything is saved, reading the name yields null rather than an empty list.
		assertNull(CacheHelper.read(app, "user_channel.bin"));
		HashMap<String, String> channel = new HashMap<String, String>();
		channel.put("channel_id", "2");
		channel.put("channel_name", "养生保健");
		ArrayList<HashMap<String, String>> channels = new ArrayList<HashMap<String, String>>(List.of(channel));
		CacheHelper.save(app, "user_channel.bin", channels);
		// assertEquals compares by content, so the list read back must hold maps with equal keys
		// and values.
		assertEquals(channels, CacheHelper.readObject(app, "user_channel.bin"));

		InfoEntity article = new InfoEntity();
		article.setId("i6-101");
		article.setTitle("春季养生：早睡早起身体好");
		assertFalse(CacheHelper.hasEntity(app, "i6-101"));
		CacheHelper.saveInfo(app, "i6-101", article);
		assertTrue(CacheHelper.isInfoCached(app, "i6-101"));
		assertEquals("春季养生：早睡早起身体好", ((InfoEntity) CacheHelper.loadEntity(app, "i6-101")).getTitle());
		// With the article saved offline just above, filterCached returns one entry for the
		// one-element list.
		assertEquals(1, CacheUtil.filterCached(new ArrayList<InfoEntity>(List.of(article))).size());
		// The file is located by the same id-to-file-name mapping, so deleting it returns
		// hasEntity to false for the next run.
		new File(OfflinePaths.CACHE_DIR, StringUtil2.toCacheFileName("i6-101")).delete();
	}

	/** isOutdated：最新一条的时间（秒）早于现在才去取更新的；以及各项字符串检查 */
	@Test
	public void stringChecks() {
		long now = System.currentTimeMillis() / 1000;
		assertTrue(StringUtil2.isOutdated("1717000000"));
		// One hour ahead of now is not outdated, and empty, null and non-numeric text all return
		// false instead of throwing.
		assertFalse(StringUtil2.isOutdated(String.valueOf(now + 3600)));
		assertFalse(StringUtil2.isOutdated(""));
		assertFalse(StringUtil2.isOutdated(null));
		assertFalse(StringUtil2.isOutdated("昨天"));

		assertTrue(StringUtil2.isNotEmpty(" a"));
		// The literal text "null" counts as empty, while text with a leading space does not.
		assertFalse(StringUtil2.isNotEmpty("null"));
		// The boolean decides whether blank text is rejected: with true, spaces fail; with false,
		// they pass.
		assertFalse(StringUtil2.isValid("  ", true));
		assertTrue(StringUtil2.isValid("  ", false));
		assertTrue(StringUtil2.isEmail("li.ming@mail.example.com"));
		assertFalse(StringUtil2.isEmail("li.ming@"));
		assertEquals("e14fcd72fc01736928c70c08a0328de5", StringUtil2.encodePassword("123456"));
	}

	/** 服务器应答解析：数组里的对象都成了字符串值的 HashMap；不是 JSON 时为 null、空列表 */
	@Test
	public void jsonParserOnServerReply() throws Exception {
		// The carousel array arrives as a string inside data, so it is parsed a second time;
		// values come back as strings, hence info_id is "101".
		JSONObject reply = JsonParser.parse(HttpClient2.get("http://news-api.example/healthnews.php?mod=channel_lunbo&channel_id=1&relevance=0"));
		ArrayList<HashMap<String, String>> carousel = JsonParser.toList(JsonParser.parseArray(reply.getJSONObject("data").getString("channel_info_img")));
		assertEquals("春季养生：早睡早起身体好", carousel.get(0).get("infoTitle"));
		assertEquals("101", carousel.get(0).get("info_id"));
		// Input that is not JSON returns null, and an empty array string yields an empty list, not
		// an exception.
		assertNull(JsonParser.parse("<html>"));
		assertTrue(JsonParser.toList(JsonParser.parseArray("")).isEmpty());
	}
}
