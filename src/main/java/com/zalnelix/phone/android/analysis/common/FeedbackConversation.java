package com.zalnelix.phone.android.analysis.common;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.Checkable;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.zalnelix.phone.android.analysis.bean.DeviceInfo;
import com.zalnelix.phone.android.analysis.bean.FeedbackMessageRequest;
import com.zalnelix.phone.android.analysis.bean.FeedbackMessageResponse;
import com.zalnelix.phone.android.analysis.utils.DeviceInfoUtil;
import com.zalnelix.phone.android.analysis.utils.GlobalUtil;
import com.zalnelix.phone.android.analysis.utils.LogUtil;
import com.zalnelix.phone.android.analysis.utils.PullServerDb;
import com.zalnelix.phone.android.analysis.utils.QueryUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

public class FeedbackConversation extends Activity {

	private static final String LOGTAG = LogUtil.makeLogTag(FeedbackConversation.class);
	private GlobalUtil globalutil;
	private ListView listView;
	private Button umeng_fb_btnSendFb;
	private EditText umeng_fb_editTxtFb;
	private PullServerDb db;
	private String[] fields;
	private int[] rids;
	private long feedbackId;
	private ArrayList<HashMap<String, Object>> contents;
	private SimpleAdapter adapter;
	private ArrayList<FeedbackMessageRequest> msgs;
	private FeedbackMessageRequest msg;

	public FeedbackConversation() {
		globalutil = GlobalUtil.getInstance();
		fields = new String[] { "umeng_fb_atomtxt", "umeng_fb_stateOrTime"};
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(globalutil.getResid(this, "layout", "zalnelix_fb_conversation"));

		feedbackId = getIntent().getLongExtra("feedbackId", 0);
		msgs = (ArrayList<FeedbackMessageRequest>) getIntent().getSerializableExtra("msgs");
		init();
		initButton();
		initListView();
		new AsyncGetFeedbackConversationTask().execute();
	}

	private void init() {
		db = new PullServerDb(this);
		contents = new ArrayList<HashMap<String, Object>>();

		rids = new int[] { globalutil.getResid(this, "id", "umeng_fb_atomtxt"), globalutil.getResid(this, "id", "umeng_fb_stateOrTime")};

		umeng_fb_editTxtFb = (EditText) findViewById(globalutil.getResid(this, "id", "umeng_fb_editTxtFb"));
	}

	private void initListView() {
		listView = (ListView) findViewById(globalutil.getResid(this, "id", "listview"));
		adapter = new MySimpleAdapter(FeedbackConversation.this, contents, globalutil.getResid(this, "layout", "zalnelix_fb_conversation_item"), fields, rids);
		listView.setCacheColorHint(0);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			}
		});
	}

	@Override
	protected void onResume() {
		Log.i(LOGTAG, "onResume()");
		super.onResume();
		db.clearUnreadedFlag(feedbackId);
	}

	@Override
	protected void onDestroy() {
		Log.i(LOGTAG, "onDestroy()");
		super.onDestroy();
		db.closeDB();
	}

	private void initButton() {
		umeng_fb_btnSendFb = (Button) findViewById(globalutil.getResid(this, "id", "umeng_fb_btnSendFb"));
		umeng_fb_btnSendFb.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				umeng_fb_btnSendFb.setClickable(false);

				if (umeng_fb_editTxtFb.getText().toString().equals("")) {
					Toast.makeText(FeedbackConversation.this, "请输入您的反馈意见！", Toast.LENGTH_SHORT).show();
					umeng_fb_btnSendFb.setClickable(true);
				} else if (umeng_fb_editTxtFb.getText().toString().length() > 140) {
					Toast.makeText(FeedbackConversation.this, "您的反馈太长了，请再简短一些吧！", Toast.LENGTH_SHORT).show();
					umeng_fb_btnSendFb.setClickable(true);
				} else {
					new SendFeedbackMessage().execute();
				}
			}
		});
	}

	class SendFeedbackMessage extends AsyncTask<String, Integer, String> {

		@Override
		protected String doInBackground(String... params) {
			Gson gson = new Gson();
			return QueryUtil.getInstance(FeedbackConversation.this).postFeedbackMessage(gson.toJson(msg));
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			boolean flag = false;
			if (result != null && result.startsWith("{")) {
				Gson gson = new Gson();
				FeedbackMessageResponse fmr = gson.fromJson(result, FeedbackMessageResponse.class);
				if (fmr.result != null && fmr.result.equals("success")) {
					flag = true;
					msg.msgId = fmr.msg_id;
					msg.timestamp = fmr.timestamp;
					db.insertFeedbackMessage(msg);
					HashMap<String, Object> item = new HashMap<String, Object>();
					item.put("umeng_fb_atomtxt", msg.msgContent);
					item.put("type", msg.msgType);
					item.put("umeng_fb_stateOrTime", globalutil.timestamp2Date(msg.timestamp * 1000L, "YYYY-MM-DD HH:MM:SS"));
					contents.add(item);
					adapter.notifyDataSetChanged();
					umeng_fb_editTxtFb.setText("");
				}
			}
			if (!flag) {
				Toast.makeText(FeedbackConversation.this, "发送失败！", Toast.LENGTH_SHORT).show();
			}
			listView.setSelection(contents.size() - 1);
			umeng_fb_btnSendFb.setClickable(true);
		}

		@Override
		protected void onPreExecute() {
			msg = new FeedbackMessageRequest();
			DeviceInfo deviceInfo = DeviceInfoUtil.getInstance(FeedbackConversation.this).getDeviceInfo(LOGTAG);
			msg.deviceInfo = deviceInfo;
			msg.msgType = "userReply";
			msg.msgContent = umeng_fb_editTxtFb.getText().toString();
			msg.deviceUid = deviceInfo.uid;
			msg.feedbackId = feedbackId;
		}
	}

	public class MySimpleAdapter extends SimpleAdapter {
		private List<? extends Map<String, ?>> mData;
		private int[] mTo;
		private String[] mFrom;
		private ViewBinder mViewBinder;
		private int mResource;
		private LayoutInflater mInflater;
		private final WeakHashMap<View, View[]> mHolders = new WeakHashMap<View, View[]>();

		/**
		 * Constructor
		 * 
		 * @param context
		 *            The context where the View associated with this SimpleAdapter
		 *            is running
		 * @param data
		 *            A List of Maps. Each entry in the List corresponds to one row
		 *            in the list. The Maps contain the data for each row, and
		 *            should include all the entries specified in "from"
		 * @param resource
		 *            Resource identifier of a view layout that defines the views
		 *            for this list item. The layout file should include at least
		 *            those named views defined in "to"
		 * @param from
		 *            A list of column names that will be added to the Map
		 *            associated with each item.
		 * @param to
		 *            The views that should display column in the "from" parameter.
		 *            The first N views in this list are given the values of the
		 *            first N columns in the from parameter.
		 */
		public MySimpleAdapter(Context context, List<? extends Map<String, ?>> data, int resource, String[] from, int[] to) {
			super(context, data, resource, from, to);
			mData = data;
			mResource = resource;
			mFrom = from;
			mTo = to;
			mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		@Override
		public int getCount() {
			return mData.size();
		}

		@Override
		public Object getItem(int position) {
			return mData.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * Shows developer replies on the left and user messages on the right.
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = createViewFromResource(position, convertView, parent, mResource);
			if (((String) mData.get(position).get("type")).equalsIgnoreCase("devReply")) {
				view.findViewById(globalutil.getResid(FeedbackConversation.this, "id", "umeng_fb_atom_right_margin")).setVisibility(View.GONE);
				view.findViewById(globalutil.getResid(FeedbackConversation.this, "id", "umeng_fb_atom_left_margin")).setVisibility(View.VISIBLE);
				view.findViewById(globalutil.getResid(FeedbackConversation.this, "id", "umeng_fb_bubble")).setBackgroundResource(
						globalutil.getResid(FeedbackConversation.this, "drawable", "zalnelix_fb_dev_bubble"));
			} else {
				view.findViewById(globalutil.getResid(FeedbackConversation.this, "id", "umeng_fb_atom_right_margin")).setVisibility(View.VISIBLE);
				view.findViewById(globalutil.getResid(FeedbackConversation.this, "id", "umeng_fb_atom_left_margin")).setVisibility(View.GONE);
				view.findViewById(globalutil.getResid(FeedbackConversation.this, "id", "umeng_fb_bubble")).setBackgroundResource(
						globalutil.getResid(FeedbackConversation.this, "drawable", "zalnelix_fb_user_bubble"));
			}
			return view;
		}

		/**
		 * Inflates a new row view (caching its target views) or reuses
		 * convertView, then binds the data at the given position.
		 * 
		 * @param position
		 *            The position of the item in the list
		 * @param convertView
		 *            The old view to reuse, or null
		 * @param parent
		 *            The parent that this view will eventually be attached to
		 * @param resource
		 *            The resource identifier of the view layout
		 * @return A View corresponding to the data at the specified position.
		 */
		private View createViewFromResource(int position, View convertView, ViewGroup parent, int resource) {
			View v;
			if (convertView == null) {
				v = mInflater.inflate(resource, parent, false);

				final int[] to = mTo;
				final int count = to.length;
				final View[] holder = new View[count];

				for (int i = 0; i < count; i++) {
					holder[i] = v.findViewById(to[i]);
				}

				mHolders.put(v, holder);
			} else {
				v = convertView;
			}

			bindView(position, v);

			return v;
		}

		/**
		 * Binds the data at the given position to the cached views of a row.
		 * 
		 * @param position
		 *            the position of the item in the list
		 * @param view
		 *            the row view
		 */
		private void bindView(int position, View view) {
			final Map dataSet = mData.get(position);
			if (dataSet == null) {
				return;
			}

			final ViewBinder binder = mViewBinder;
			final View[] holder = mHolders.get(view);
			final String[] from = mFrom;
			final int[] to = mTo;
			final int count = to.length;

			for (int i = 0; i < count; i++) {
				final View v = holder[i];
				if (v != null) {
					final Object data = dataSet.get(from[i]);
					String text;
					if (data == null) {
						text = "";
					} else {
						text = data.toString();
					}
					if (text == null) {
						text = "";
					}

					boolean bound = false;
					if (binder != null) {
						bound = binder.setViewValue(v, data, text);
					}

					if (!bound) {
						if (v instanceof Checkable) {
							if (data instanceof Boolean) {
								((Checkable) v).setChecked((Boolean) data);
							} else {
								throw new IllegalStateException(v.getClass().getName() + " should be bound to a Boolean, not a " + data.getClass());
							}
						} else if (v instanceof TextView) {
							setViewText((TextView) v, text);
						} else if (v instanceof ImageView) {
							if (data instanceof Integer) {
								setViewImage((ImageView) v, (Integer) data);
							} else {
								setViewImage((ImageView) v, text);
							}
						} else {
							throw new IllegalStateException(v.getClass().getName() + " is not a " + " view that can be bounds by this SimpleAdapter");
						}
					}
				}
			}
		}
	}

	class AsyncGetFeedbackConversationTask extends AsyncTask<String, Integer, ArrayList<FeedbackMessageRequest>> {

		@Override
		protected ArrayList<FeedbackMessageRequest> doInBackground(String... params) {
			return msgs;
		}

		@Override
		protected void onPostExecute(ArrayList<FeedbackMessageRequest> result) {
			super.onPostExecute(result);

			if (result != null && !result.isEmpty()) {
				for (FeedbackMessageRequest msg : result) {
					HashMap<String, Object> item = new HashMap<String, Object>();
					item.put("umeng_fb_atomtxt", msg.msgContent);
					item.put("type", msg.msgType);
					item.put("umeng_fb_stateOrTime", globalutil.timestamp2Date(msg.timestamp * 1000L, "YYYY-MM-DD HH:MM:SS"));
					contents.add(item);
				}
			}
			adapter.notifyDataSetChanged();
			listView.setSelection(contents.size() - 1);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}
	}
}
