/*
 * Opens the pull_server.db SQLite database at schema version 1 and creates its five tables the
 * first time the database is opened.
 */
package com.zalnelix.phone.android.analysis.utils;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 推送、闪屏图片、页面轨迹、意见反馈的数据库（PullServerDb使用）
 */
public class MySQLiteOpenHelper extends SQLiteOpenHelper {

	public MySQLiteOpenHelper(Context context) {
		super(context, "pull_server.db", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// Shared start of every column list, an autoincrement _id key; each statement appends its
		// own columns and the closing parenthesis.
		String id = "(_id INTEGER PRIMARY KEY AUTOINCREMENT, ";
		// IF NOT EXISTS leaves a table that is already there untouched.
		db.execSQL("CREATE TABLE IF NOT EXISTS message " + id + "app_id TEXT, msg_id INTEGER)");
		db.execSQL("CREATE TABLE IF NOT EXISTS push_message " + id + "app_id TEXT, msg_id TEXT, msg_title TEXT, msg_content TEXT, msg_url TEXT, moudle TEXT, type TEXT, unreaded INTEGER DEFAULT 1, expiration_time TEXT)");
		// 时间戳为秒
		db.execSQL("CREATE TABLE IF NOT EXISTS splashscreen_image " + id + "img_id TEXT, img_url TEXT, starting_timestamp INTEGER, expiration_timestamp INTEGER)");
		// 时间戳为毫秒
		db.execSQL("CREATE TABLE IF NOT EXISTS activity_track " + id + "activity_name TEXT, status TEXT, timestamp TEXT)");
		// Feedback messages default to read (0), while push messages above default to unread (1).
		db.execSQL("CREATE TABLE IF NOT EXISTS feedback_message " + id + "feedback_id INTEGER, msg_id INTEGER, msg_type TEXT, msg_content TEXT, timestamp INTEGER, unreaded INTEGER DEFAULT 0)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
