/*
 * Checks PullServerDb: the first-launch cleanup of push data, unread flags, the newest received
 * message id per app, and the choice of splash image by validity window and start time.
 */
package com.zalnelix.phone.android.analysis.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.zalnelix.phone.android.analysis.AnalysisTestSupport;
import com.zalnelix.phone.android.analysis.bean.PushMessage;
import com.zalnelix.phone.android.analysis.bean.SplashScreenImage;

import org.junit.Test;

public class PullServerDbTest extends AnalysisTestSupport {

	/**
	 * Records the id for app 66 and stores the message itself, as a received push would be.
	 */
	private static void receive(PullServerDb db, String msgId) {
		PushMessage msg = new PushMessage();
		msg.app_id = "66";
		msg.msg_id = msgId;
		db.addMessage(msg.app_id, msg.msg_id);
		db.addPushMessage(msg);
	}

	/** 首次启动清空推送表（以后不清），打开的消息不再是未读 */
	@Test
	public void firstLaunchCleansAndOpenedMessageIsRead() {
		PullServerDb db = new PullServerDb(app);
		receive(db, "5");
		// The first call empties the push tables, so no id is held.
		db.CleanALLPushMsg4Yaodian();
		assertEquals(0, db.queryMsgId("66"));
		assertTrue(db.getPushMessageList("all", "asc").isEmpty());
		receive(db, "5");
		// A second call keeps the data, so the newest id is 5.
		db.CleanALLPushMsg4Yaodian();
		assertEquals(5, db.queryMsgId("66"));
		db.cleanMsgUnreadedFlag("5");
		assertTrue(db.getPushMessageList("unreaded", "asc").isEmpty());
		assertEquals(1, db.getPushMessageList("all", "asc").size());
		db.closeDB();
	}

	/** 已收到的最新消息号按数值比较、按应用区分 */
	@Test
	public void newestMessageIdIsNumericPerApp() {
		PullServerDb db = new PullServerDb(app);
		receive(db, "9");
		// Ids compare as numbers: 10 beats 9, although as text "9" would sort after "10".
		receive(db, "10");
		// App 67's id 99 does not count for app 66.
		db.addMessage("67", "99");
		assertEquals(10, db.queryMsgId("66"));
		db.closeDB();
	}

	private static void addImage(PullServerDb db, String id, long start, long end) {
		SplashScreenImage ssi = new SplashScreenImage();
		ssi.img_id = id;
		ssi.starting_timestamp = "" + start;
		ssi.expiration_timestamp = "" + end;
		db.addSplashScreenImage(ssi);
	}

	/** 闪屏图片：取现在有效的里面开始最晚的一张 */
	@Test
	public void splashImageIsTheNewestValidNow() {
		PullServerDb db = new PullServerDb(app);
		long now = System.currentTimeMillis() / 1000;
		// With no images stored, the result is an empty id.
		assertEquals("", db.getSplashScreenImage());
		addImage(db, "expired", now - 200, now - 100);
		addImage(db, "older", now - 300, now + 100);
		addImage(db, "newest", now - 100, now + 100);
		addImage(db, "future", now + 100, now + 200);
		// "expired" has ended and "future" has not started. Of "older" and "newest", both valid
		// now, "newest" starts later.
		assertEquals("newest", db.getSplashScreenImage());
		db.closeDB();
	}
}
