/*
 * Lists the device's feedback threads, one row per feedback id. Each time the screen resumes, a
 * background task pulls new developer replies from the server, stores them locally as unread, then
 * reads every stored message grouped by feedback id. On the main thread the grouped map goes into
 * conversations and its keys into feedbackIds, in the same order the rows are built. A tapped row
 * position therefore maps straight to its feedback id and message list, which are handed to the
 * conversation screen.
 */
package com.zalnelix.phone.android.analysis.common;

import android.app.ListActivity;
import android.content.Intent;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.google.gson.Gson;
import com.zalnelix.phone.android.analysis.bean.FeedbackMessageRequest;
import com.zalnelix.phone.android.analysis.bean.FeedbackMessages;
import com.zalnelix.phone.android.analysis.utils.DeviceInfoUtil;
import com.zalnelix.phone.android.analysis.utils.GlobalUtil;
import com.zalnelix.phone.android.analysis.utils.PullServerDb;
import com.zalnelix.phone.android.analysis.utils.QueryUtil;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 意见反馈会话列表：每个会话一行（最新一条消息），点击进入该会话
 */
public class FeedbackConversations extends ListActivity {
	/**
	 * Both fields are null until the first background load finishes.
	 */
	private HashMap<Long, ArrayList<FeedbackMessageRequest>> conversations;
	private ArrayList<Long> feedbackIds;

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume, so returning from a conversation reloads the list and picks up new
		// replies.
		new AsyncGetFeedbackConversationsTask().execute();
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		// position indexes feedbackIds because the rows were added in that list's order.
		long feedbackId = feedbackIds.get(position);
		Intent intent = new Intent(this, FeedbackConversation.class);
		intent.putExtra("feedbackId", feedbackId);
		// The whole message list travels in the intent as a serializable extra.
		intent.putExtra("msgs", conversations.get(feedbackId));
		startActivity(intent);
	}

	class AsyncGetFeedbackConversationsTask extends AsyncTask<String, Integer, HashMap<Long, ArrayList<FeedbackMessageRequest>>> {

		@Override
		protected HashMap<Long, ArrayList<FeedbackMessageRequest>> doInBackground(String... params) {
			PullServerDb db = new PullServerDb(FeedbackConversations.this);
			// 取回开发者的新回复，存为未读
			String result = QueryUtil.getInstance(FeedbackConversations.this).getFeedbackMessage(DeviceInfoUtil.getInstance(FeedbackConversations.this).getDeviceUid());
			// Only a body that starts with a JSON object is parsed; a null or other reply skips
			// the inserts, and the locally stored messages are still shown.
			if (result != null && result.startsWith("{")) {
				for (FeedbackMessageRequest msg : new Gson().fromJson(result, FeedbackMessages.class).msgs) {
					// Set before the insert so the stored copy carries the unread flag.
					msg.unreaded = 1;
					db.insertFeedbackMessage(msg);
				}
			}
			HashMap<Long, ArrayList<FeedbackMessageRequest>> map = db.getHashFeedbackConversations();
			// Closed once the map has been read into memory.
			db.closeDB();
			return map;
		}

		@Override
		protected void onPostExecute(HashMap<Long, ArrayList<FeedbackMessageRequest>> result) {
			conversations = result;
			feedbackIds = new ArrayList<Long>(result.keySet());
			ArrayList<HashMap<String, Object>> rows = new ArrayList<HashMap<String, Object>>();
			for (long feedbackId : feedbackIds) {
				ArrayList<FeedbackMessageRequest> msgs = result.get(feedbackId);
				// The last element of each thread's list is the one shown in its row.
				FeedbackMessageRequest last = msgs.get(msgs.size() - 1);
				HashMap<String, Object> row = new HashMap<String, Object>();
				row.put("msgContent", last.msgContent);
				// Stored timestamps are in seconds and are converted to milliseconds first, e.g.
				// 1500 becomes 1500000.
				row.put("timestamp", GlobalUtil.getInstance().timestamp2Date(last.timestamp * 1000L, "YYYY-MM-DD HH:MM:SS"));
				rows.add(row);
			}
			setListAdapter(new SimpleAdapter(FeedbackConversations.this, rows, android.R.layout.simple_list_item_2,
					new String[] { "msgContent", "timestamp" }, new int[] { android.R.id.text1, android.R.id.text2 }));
		}
	}
}
