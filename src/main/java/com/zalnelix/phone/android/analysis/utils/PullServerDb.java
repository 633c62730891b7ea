/*
 * Stores and reads an app's local records in one SQLite database: push messages, message ids
 * already seen, splash screen images with display windows, activity tracks and feedback
 * conversations. The constructor opens a single writable connection through MySQLiteOpenHelper and
 * keeps it in a field that every method uses, so closeDB must come after all other calls on an
 * instance. The add methods first check for an existing row and insert only when none is found.
 * The clean methods empty tables and reset their sqlite_sequence counters so autoincrement ids
 * start again from 1.
 */
package com.zalnelix.phone.android.analysis.utils;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.zalnelix.phone.android.analysis.bean.ActivityTrack;
import com.zalnelix.phone.android.analysis.bean.FeedbackMessageRequest;
import com.zalnelix.phone.android.analysis.bean.PushMessage;
import com.zalnelix.phone.android.analysis.bean.SplashScreenImage;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;

public class PullServerDb {
	private Context context = null;
	private MySQLiteOpenHelper helper = null;
	private SQLiteDatabase db = null;

	public static final String TAG = "PullServerDb";
	public static final String[] FIELDS = {
		"app_id", 
		"msg_id"
	};
	
	public PullServerDb(Context context) {
		this.context = context;
		helper = new MySQLiteOpenHelper(context);
		// Opens the database once here; later methods reuse this handle instead of reopening it.
		db = helper.getWritableDatabase();
	}

	public void CleanALLPushMsg() {
		db.execSQL("delete from message");
		db.execSQL("delete from push_message");
		// Resetting seq to 0 makes the next autoincrement _id in the emptied table start at 1.
		db.execSQL("update sqlite_sequence set seq=0 where name='message'");
		db.execSQL("update sqlite_sequence set seq=0 where name='push_message'");
	}

	//如果是第一次启动，那么清空数据库
	public void CleanALLPushMsg4Yaodian(){
		SharedPreferences sharedPrefs = this.context.getSharedPreferences("pull_client_preferences", Context.MODE_PRIVATE);
		Boolean fisrt_launch = sharedPrefs.getBoolean("fisrt_launch_1900", true);
		if (fisrt_launch){
			db.execSQL("delete from message");
			db.execSQL("delete from push_message");
			db.execSQL("update sqlite_sequence set seq=0 where name='message'");
			db.execSQL("update sqlite_sequence set seq=0 where name='push_message'");
			Log.d(TAG,"第一次启动清空数据库");
		}else{
			Log.d(TAG,"不是第一次启动不清空数据库");
		}
		SharedPreferences.Editor editor = sharedPrefs.edit();//记录已不是第一次启动
		editor.putBoolean("fisrt_launch_1900", false);
		// commit writes synchronously, so the flag is stored before this method returns.
		editor.commit();
	}
	
	
	/**
	 * 添加推送消息
	 * 
	 * @param pm
	 * @return
	 */
	public boolean addPushMessage(PushMessage pm) {
		// Duplicates are matched on the app_id and msg_id pair, so the same msg_id under another
		// app_id counts as a new message.
		Cursor msg = db.query("push_message", null, "app_id = ? and msg_id = ?", new String[] { pm.app_id, pm.msg_id }, null, null, null);
		boolean flag = msg.moveToFirst();
		msg.close();
		// Returns true both when the message is already stored and when the insert succeeds; false
		// only when insertOrThrow throws.
		if (flag) {
			flag = true;
		} else {
			ContentValues values = new ContentValues();
			values.put("app_id", pm.app_id);
			values.put("msg_id", pm.msg_id);
			values.put("msg_title", pm.msg_title);
			values.put("msg_content", pm.msg_content);
			values.put("msg_url", pm.msg_url);
			values.put("moudle", pm.moudle);
			values.put("type", pm.type);
			values.put("expiration_time", pm.expiration_time);
			flag = false;
			try {
				db.insertOrThrow("push_message", null, values);
				flag = true;
			} catch (SQLException e) {
				Log.e(TAG, "添加消息记录失败", e);
			}
		}
		return flag;
	}

	/**
	 * 获取消息列表
	 * @return
	 */
	public ArrayList<PushMessage> getPushMessageList(String condition, String order) {
		ArrayList<PushMessage> pushMsgList = new ArrayList<PushMessage>();
		Cursor row = null;
		// condition must be non-null, or the call throws NullPointerException; any value other
		// than "unreaded" (case ignored) returns all rows.
		if (condition.equalsIgnoreCase("unreaded")) {
			// order is appended to "_id ", so callers pass "asc" or "desc"; an empty string gives
			// the default ascending order.
			row = db.query("push_message", null, "unreaded = 1", null, null, null, "_id " + order);
		} else {
			row = db.query("push_message", null, null, null, null, null, "_id " + order);
		}
		int count = row.getCount();
		for (int i = 0; i < count; i++) {
			row.moveToPosition(i);

			PushMessage pm = new PushMessage();

			// Every column is read as a string whatever its stored type, and columns not named
			// here, such as _id, are skipped.
			for (int j = 0; j < row.getColumnCount(); j++) {
				String columnName = row.getColumnName(j);
				String value = row.getString(j);

				if (columnName.equals("app_id")) {
					pm.app_id = value;
				} else if (columnName.equals("msg_id")) {
					pm.msg_id = value;
				} else if (columnName.equals("msg_title")) {
					pm.msg_title = value;
				} else if (columnName.equals("msg_content")) {
					pm.msg_content = value;
				} else if (columnName.equals("msg_url")) {
					pm.msg_url = value;
				} else if (columnName.equals("moudle")) {
					pm.moudle = value;
				} else if (columnName.equals("type")) {
					pm.type = value;
				} else if (columnName.equals("unreaded")) {
					pm.unreaded = value;
				} else if (columnName.equals("expiration_time")) {
					pm.expiration_time = value;
				}
			}

			pushMsgList.add(pm);
		}
		// 释放资源
		row.close();
		return pushMsgList;
	}

	public void cleanMsgUnreadedFlag(String msg_id) {
		// Matches on msg_id alone, so rows with that msg_id under every app_id are marked read.
		String sql = "update `push_message` set unreaded = 0 where msg_id = ?;";
		db.execSQL(sql, new Object[] { msg_id });
	}

	/**
	 * 删除推送消息
	 * @return
	 */
	public boolean delPushMessage(String app_id, String msg_id) {
		boolean flag = true;
		// A null msg_id removes every push message of the app_id instead of a single message.
		if (msg_id != null) {
			if (db.delete("push_message", "app_id = ? and msg_id = ?", new String[] { app_id, msg_id }) < 0) {
				flag = false;
			}
		} else {
			if (db.delete("push_message", "app_id = ?", new String[] { app_id }) < 0) {
				flag = false;
			}
		}
		return flag;
	}

	/**
	 * 添加消息
	 * 
	 * @param app_id
	 * @param msg_id
	 * @return
	 */
	public boolean addMessage(String app_id, String msg_id) {
		// A pair already present in the message table counts as success without a second insert.
		boolean flag = exists(app_id, msg_id);

		if (!flag) {
			ContentValues values = new ContentValues();
			values.put("app_id", app_id);
			values.put("msg_id", msg_id);
			flag = false;
			try {
				db.insertOrThrow("message", null, values);
				flag = true;
			} catch (SQLException e) {
				Log.e(TAG, "添加消息记录失败", e);
			}
		}

		return flag;
	}

	/**
	 * 消息重复判断
	 * 
	 * @param app_id
	 * @param msg_id
	 * @return
	 */
	public boolean exists(String app_id, String msg_id) {
		Cursor msg = db.query("message", null, "app_id = ? and msg_id = ?", new String[] { app_id, msg_id }, null, null, null);

		boolean flag = msg.moveToFirst();

		msg.close();

		return flag;
	}

	/**
	 * 查询应用最新消息ID
	 * 
	 * @param app_id
	 * @return
	 */
	public int queryMsgId(String app_id) {
		int result = 0;
		// Takes the first msg_id for the app in descending msg_id order and reads it as an int;
		// with no rows the result is 0.
		Cursor msg = db.query("message", new String[] { "msg_id" }, "app_id = ?", new String[] { app_id }, null, null, "msg_id desc", "1");

		boolean flag = msg.moveToFirst();

		if (flag) {
			result = msg.getInt(0);
		}

		msg.close();

		return result;
	}

	/**
	 * 删除不在推送消息列表里的消息
	 * 
	 * @param app_id
	 * @param msg_id
	 * @return
	 */
	public boolean delMessage(String app_id, String msg_id) {
		boolean flag = false;

		// delete reports how many rows it removed, so a pair that is not present still gives true.
		if (db.delete("message", "app_id = ? and msg_id = ?", new String[] { app_id, msg_id }) >= 0) {
			flag = true;
		}

		return flag;
	}

	/**
	 * 释放DB
	 */
	public void closeDB() {
		// The isOpen check lets closeDB be called more than once; the other methods need the
		// handle still open.
		if (this.db.isOpen()) {
			this.db.close();
		}
	}

	/**
	 * 判断闪屏图片是否存在
	 * 
	 * @param img_id
	 * @return
	 */
	public boolean existsSplashScreenImage(String img_id) {
		Cursor cursor = db.query("splashscreen_image", null, "img_id = ?", new String[] { img_id }, null, null, null);

		boolean result = cursor.moveToFirst();

		cursor.close();

		return result;
	}

	/**
	 * 添加闪屏图片和图片显示期限
	 * 
	 * @param ssi
	 * @return
	 */
	public boolean addSplashScreenImage(SplashScreenImage ssi) {
		// A known img_id returns true without updating its url or timestamps.
		boolean result = existsSplashScreenImage(ssi.img_id);

		if (!result) {
			ContentValues values = new ContentValues();
			values.put("img_id", ssi.img_id);
			values.put("img_url", ssi.img_url);
			values.put("starting_timestamp", ssi.starting_timestamp);
			values.put("expiration_timestamp", ssi.expiration_timestamp);
			result = false;
			try {
				db.insertOrThrow("splashscreen_image", null, values);
				result = true;
			} catch (SQLException e) {
				Log.e(TAG, e.getMessage());
			}
		}

		return result;
	}

	/**
	 * 获取在展示期限内的闪屏图片
	 * 
	 * @return
	 */
	public String getSplashScreenImage() {
		String resultImgId = "";
		
		Date now = new Date();
		// Example: 12345678 ms becomes "12345678" and dropping the last three characters gives
		// "12345", the time in seconds that the stored timestamps are compared with.
		String nowForInt = Long.toString(now.getTime());
		// 毫秒时间戳截成秒
		nowForInt = nowForInt.substring(0, nowForInt.length()-3);

	    // Both comparisons are strict, so an image is not returned at the exact second its window
	    // starts or ends; among images in their window, the one with the latest start wins.
	    Cursor cursor = db.query("splashscreen_image", new String[] {"img_id"}, "starting_timestamp < ? and expiration_timestamp > ?", new String[] {nowForInt, nowForInt }, null, null, "starting_timestamp desc", "1");
	    if (cursor.moveToFirst()) {
	    	resultImgId = cursor.getString(0);
	    }

		cursor.close();

		// An empty string means no image is currently in its display window.
		return resultImgId;
	}
	
	/**
	 * 添加页面跳转轨迹数据
	 * 
	 * @param at
	 * @return
	 */
	public boolean addActivityTrack(ActivityTrack at) {
		boolean flag = false;
		
		// Unlike the other add methods, no existence check is made, so identical tracks are stored
		// as separate rows.
		ContentValues values = new ContentValues();
		values.put("activity_name", at.name);
		values.put("status", at.status);
		values.put("timestamp", at.timestamp);
		flag = false;
		try {
			db.insertOrThrow("activity_track", null, values);
			flag = true;
		} catch (SQLException e) {
			Log.e(TAG, e.getMessage());
		}

		return flag;
	}
	
	/**
	 * 获取页面跳转轨迹数据列表
	 * @return ArrayList<ActivityTrack>
	 */
	public ArrayList<ActivityTrack> getActivityTrackList() {
		ArrayList<ActivityTrack> acTrackList = new ArrayList<ActivityTrack>();
		
		Cursor row = null;
		row = db.query("activity_track", null, null, null, null, null, "_id asc");
		
		int count = row.getCount();
		for (int i = 0; i < count; i++) {
			row.moveToPosition(i);

			ActivityTrack at = new ActivityTrack();

			for (int j = 0; j < row.getColumnCount(); j++) {
				String columnName = row.getColumnName(j);
				String value = row.getString(j);

				if (columnName.equals("activity_name")) {
					at.name = value;
				} else if (columnName.equals("status")) {
					at.status = value;
				} else if (columnName.equals("timestamp")) {
					at.timestamp = value;
				}
			}
			// id is the zero-based position in the _id-ordered result, not the stored _id; the
			// third row gets "2".
			at.id = ""+i;
			acTrackList.add(at);
		}
		// 释放资源
		row.close();
		return acTrackList;
	}
	
	/**
	 * 清空页面跳转轨迹记录
	 */
	public void CleanActivityTrack() {
		db.execSQL("delete from activity_track");
		// The activity_track rows are deleted first, then its sequence counter is reset so new
		// tracks number again from 1.
		db.execSQL("select * from activity_track");
		db.execSQL("update sqlite_sequence set seq=0 where name='activity_track'");
	}
	
	 /**
	 * 保存用户意见反馈沟通的信息
	 */
	public boolean insertFeedbackMessage(FeedbackMessageRequest  feedbackMessage) {
		ContentValues values = new ContentValues();
		values.put("feedback_id", feedbackMessage.feedbackId);
		values.put("msg_id", feedbackMessage.msgId);
		values.put("msg_type", feedbackMessage.msgType);
		values.put("msg_content", feedbackMessage.msgContent);
		values.put("timestamp", feedbackMessage.timestamp);
		values.put("unreaded", feedbackMessage.unreaded);
		boolean flag = false;
		try{
			db.insertOrThrow("feedback_message", null, values);
			flag = true;
		} catch(SQLException e){
			Log.e(TAG, e.getMessage());
		}
		return flag;
	}
	
	 /**
	 * 从数据库读取用户意见反馈的数据,每次意见反馈ID相同的只显示最新一条
	 */
	public ArrayList<FeedbackMessageRequest>  getFeedbackConversations() {
		ArrayList<FeedbackMessageRequest> msgs = new ArrayList<FeedbackMessageRequest>();
		// The outer group by feedback_id yields one row per conversation, ordered by timestamp
		// descending.
		String sql = "select * from (select * from `feedback_message` order by `timestamp` desc) ` feedback_message`  group by feedback_id order by `timestamp` desc;";
		Cursor cursor = db.rawQuery(sql, null);
		
		int count = cursor.getCount();
		for (int i = 0; i < count; i++) {
			cursor.moveToPosition(i);

			FeedbackMessageRequest msg = new FeedbackMessageRequest();

			// Only feedback_id, msg_type, msg_content and timestamp are copied; msgId and unreaded
			// keep the defaults of a new FeedbackMessageRequest.
			for (int j = 0; j < cursor.getColumnCount(); j++) {
				String columnName = cursor.getColumnName(j);
				
				if (columnName.equals("feedback_id")) {
					msg.feedbackId = cursor.getLong(j);
				} else if (columnName.equals("msg_type")) {
					msg.msgType = cursor.getString(j);
				} else if (columnName.equals("msg_content")) {
					msg.msgContent = cursor.getString(j);
				} else if (columnName.equals("timestamp")) {
					msg.timestamp = cursor.getLong(j);
				} 
			}
			msgs.add(msg);
		}
		// 释放资源
		cursor.close();
		return msgs;
	}

	 /**
	 * 从数据库读取用户意见反馈的数据,按意见反馈ID分组返回每个会话的全部信息
	 */
	public HashMap<Long, ArrayList<FeedbackMessageRequest>>  getHashFeedbackConversations() {
		// LinkedHashMap keeps conversations in the order their newFeedback rows were read, newest
		// first; a conversation with no newFeedback row is not included.
		HashMap<Long, ArrayList<FeedbackMessageRequest>> fullFeedbackMap = new LinkedHashMap<Long, ArrayList<FeedbackMessageRequest>>();
		String sql = "select feedback_id from `feedback_message` where msg_type = 'newFeedback' order by `timestamp` desc;";
		Cursor cursor = db.rawQuery(sql, null);
		
		int count = cursor.getCount();
		for (int i = 0; i < count; i++) {
			cursor.moveToPosition(i);
			Long feedback_id = cursor.getLong(0);
			ArrayList<FeedbackMessageRequest> msgs = new ArrayList<FeedbackMessageRequest>();
			// A second query per feedback_id loads the whole conversation oldest first; this
			// cursor is closed inside each pass so only the outer cursor stays open across
			// iterations.
			Cursor cursor_next = db.query("feedback_message", null, "feedback_id = ?", new String[]{""+feedback_id}, null, null, "timestamp asc");
			int count_next = cursor_next.getCount();
			for (int m = 0; m < count_next; m++) {
				cursor_next.moveToPosition(m);
				FeedbackMessageRequest msg = new FeedbackMessageRequest();
				for (int j = 0; j < cursor_next.getColumnCount(); j++) {
					String columnName = cursor_next.getColumnName(j);
					
					if (columnName.equals("feedback_id")) {
						msg.feedbackId = cursor_next.getLong(j);
					} else if (columnName.equals("msg_type")) {
						msg.msgType = cursor_next.getString(j);
					} else if (columnName.equals("msg_content")) {
						msg.msgContent = cursor_next.getString(j);
					} else if (columnName.equals("timestamp")) {
						msg.timestamp = cursor_next.getLong(j);
					} else if (columnName.equals("unreaded")) {
						// Unlike the other feedback readers, this one also copies unreaded.
						msg.unreaded = cursor_next.getInt(j);
					} 
				}
				msgs.add(msg);
			}
			cursor_next.close();
			// If a feedback_id has two newFeedback rows, its list is loaded twice and replaced by
			// an identical list; its position in the map stays where it was first put.
			fullFeedbackMap.put(feedback_id, msgs);
		}
		// 释放资源
		cursor.close();
		return fullFeedbackMap;
	}
	
	
	
	 /**
	 * 按ID从数据库读取用户意见反馈的数据
	 */
	public ArrayList<FeedbackMessageRequest>  getFeedbackConversation(long feedbackId) {
		ArrayList<FeedbackMessageRequest> msgs = new ArrayList<FeedbackMessageRequest>();
		// feedbackId is passed as its decimal string, and the rows come back oldest first so the
		// conversation reads in order.
		Cursor cursor = db.query("feedback_message", null, "feedback_id = ?", new String[]{""+feedbackId}, null, null, "timestamp asc");
		
		int count = cursor.getCount();
		for (int i = 0; i < count; i++) {
			cursor.moveToPosition(i);

			FeedbackMessageRequest msg = new FeedbackMessageRequest();

			for (int j = 0; j < cursor.getColumnCount(); j++) {
				String columnName = cursor.getColumnName(j);
				
				if (columnName.equals("feedback_id")) {
					msg.feedbackId = cursor.getLong(j);
				} else if (columnName.equals("msg_type")) {
					msg.msgType = cursor.getString(j);
				} else if (columnName.equals("msg_content")) {
					msg.msgContent = cursor.getString(j);
				} else if (columnName.equals("timestamp")) {
					msg.timestamp = cursor.getLong(j);
				} 
			}
			msgs.add(msg);
		}
		// 释放资源
		cursor.close();
		return msgs;
	}
	
	
	/**
	 * 当阅读某个ID的会话时，将信息的未读状态置为：已读
	 */
	public void clearUnreadedFlag(long feedbackId) {
		// The id goes straight into the SQL text; every message of that conversation, of any
		// msg_type, is marked read.
		String sql = "update `feedback_message` set unreaded = 0 where feedback_id = "+feedbackId+";";
		db.execSQL(sql);
	}
	
}
