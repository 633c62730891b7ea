/*
 * Builds a search screen with a keyword box, a search button, a voice-input button and pages of
 * hot search words shown in a ViewFlipper. onCreate runs init, which wires the views first and
 * then starts the task that loads hot words; each loaded batch is appended to hotWords and turned
 * into five more flipper pages. A voice result from onActivityResult fills the box and starts a
 * background search when the network is up. Night mode is read from the "pref_night_mode"
 * preference, both when pages are built and on every resume.
 */
package com.zalnelix.phone.android.healthnews.info.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.speech.RecognizerIntent;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AnimationSet;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.zalnelix.phone.android.healthnews.R;
import com.zalnelix.phone.android.healthnews.info.channel.AnimationHelper;
import com.zalnelix.phone.android.healthnews.info.channel.AppUtils;
import com.zalnelix.phone.android.healthnews.pubblico.activity.BaseActivity;
import com.zalnelix.phone.android.healthnews.pubblico.util.NetworkUtil2;
import com.zalnelix.phone.android.healthnews.pubblico.util.PrefUtil;
import com.zalnelix.phone.android.healthnews.pubblico.widget.CustomDialog;

import java.util.ArrayList;
import java.util.Vector;

public class InfoSearch extends BaseActivity {
	
	private ImageView voiceButton;
	private SearchTask2 voiceSearchTask;
	private LoadHotWordsTask hotWordsTask;
	
	/**
	 * Set when a voice result arrives, so that the onResume that follows does not wipe the
	 * recognised text from the search box.
	 */
	private boolean voiceResultReceived = false;
	
	
	CustomDialog dialog;
	AnimationSet inAnimation;
	AnimationSet outAnimation;
    
	ProgressDialog progressDialog;
	EditText searchEdit = null;
	/**
	 * Holds every hot word loaded so far; each batch is appended, so page cells index into the
	 * whole list.
	 */
	Vector hotWords = new Vector();
	int pageIndex = 0;
	boolean hasMoreHotWords = true;
	ViewFlipper viewFlipper = null;
	private LinearLayout flipperContainer = null;
	private Button moreButton = null;

	String keyword;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.info_search_header);
		init();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Android delivers the result before onResume, so the flag set here is still true when
		// onResume checks it. A cancelled recognition or any other request code is ignored.
		if(requestCode == 1000 && resultCode == RESULT_OK) {
			voiceResultReceived = true;


			ArrayList<String> matches = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
			// Only the first match is used. A null or empty list leaves the box and keyword
			// unchanged, though the flag is still set.
			if(matches != null && matches.size() > 0 && matches.get(0) != null) {
				searchEdit.setText(matches.get(0));
				keyword = matches.get(0);
				if (!NetworkUtil2.isNetworkAvailable(context)) {
					showMessage("网络异常");
				} else {
					startVoiceSearchTask();
				}
			}

		}
		
	}

	@Override
	public void onResume(){
		super.onResume();
		// On a normal return the box is cleared. The flag is then reset so only the resume that
		// follows a voice result keeps the text.
		if(!voiceResultReceived) {
			searchEdit.setText("");
		}
		voiceResultReceived = false;
		
		updateNightMode();
	}
	
	/**
	 * Repaints the backgrounds and recolours every hot-word cell for the current mode. The casts
	 * assume the flipper holds only the page, row and TextView nesting that fillHotWordViews
	 * builds; any other child type would throw ClassCastException.
	 */
	private void updateNightMode() {
		String settingValue = PrefUtil.getString(context, "pref_night_mode", "0");
		View layout = findViewById(R.id.info_search_header);
		View layoutContainer = findViewById(R.id.search_layout_container);
		View layoutFooter = findViewById(R.id.header_layout_footer);
		
		// Only the value "1" selects night colours; a missing preference defaults to "0", the day
		// colours.
		if("1".equals(settingValue)) {
			layout.setBackgroundColor(Color.parseColor("#1a1a1a"));
			layoutContainer.setBackgroundColor(Color.parseColor("#1a1a1a"));
			layoutFooter.setBackgroundColor(Color.parseColor("#1a1a1a"));
			ViewFlipper flipper = viewFlipper;
			if(flipper != null) {
				LinearLayout innerLayout = null;
				LinearLayout itemLayout = null;
				TextView textView = null;
				for(int i = 0; i < flipper.getChildCount(); i++) {
					innerLayout = (LinearLayout)flipper.getChildAt(i);
					for(int j = 0; j < innerLayout.getChildCount(); j++) {
						itemLayout = (LinearLayout)innerLayout.getChildAt(j);
						for(int k = 0; k < itemLayout.getChildCount(); k++) {
							textView = (TextView)itemLayout.getChildAt(k);
							textView.setTextColor(0xffbfc3c6);
							textView.setBackgroundResource(R.drawable.header_grey_bottom_night);
						}
					}
				}
			}
			
		} else {
			layout.setBackgroundColor(Color.parseColor("#fff8f8f8"));
        	layoutContainer.setBackgroundColor(Color.parseColor("#fff8f8f8"));
        	layoutFooter.setBackgroundColor(Color.parseColor("#fff8f8f8"));
			
        	ViewFlipper flipper = viewFlipper;
			if(flipper != null) {
				LinearLayout innerLayout = null;
				LinearLayout itemLayout = null;
				TextView textView = null;
				for(int i = 0; i < flipper.getChildCount(); i++) {
					innerLayout = (LinearLayout)flipper.getChildAt(i);
					for(int j = 0; j < innerLayout.getChildCount(); j++) {
						itemLayout = (LinearLayout)innerLayout.getChildAt(j);
						for(int k = 0; k < itemLayout.getChildCount(); k++) {
							textView = (TextView)itemLayout.getChildAt(k);
							textView.setTextColor(0xff000000);
							textView.setBackgroundResource(R.drawable.header_grey_bottom);
						}
					}
				}
			}
		}
	}
	
	private void init() {
		// setupViews must run first because initAnimations uses searchEdit and the task it starts
		// ends in code that touches viewFlipper and moreButton.
		setupViews();
		initAnimations();
	}
	
	private void initAnimations() {
		searchEdit.requestFocus();
		AppUtils.hideKeyboardDelayed(context, 0l);
		inAnimation = AnimationHelper.createShowAnimation(500);
		outAnimation = AnimationHelper.createHideAnimation(500);
		progressDialog = new ProgressDialog(context);
		
		startHotWordsTask();
	}
	
	private void setupViews() {
		setTitle("搜索");
		initTitleBar();
		searchEdit = (EditText)findViewById(R.id.search_keyword);
		searchEdit.setOnKeyListener(new SearchKeyListener(this));

		viewFlipper = new ViewFlipper(this);
        flipperContainer = (LinearLayout)findViewById(R.id.flipper_container);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        flipperContainer.addView(viewFlipper, layoutParams);
		
		moreButton = (Button)findViewById(R.id.btn_more);
		LinearLayout.LayoutParams moreParam = new LinearLayout.LayoutParams(-2, -2);
		moreParam.topMargin = 15;
		moreParam.bottomMargin = 15;
		moreParam.gravity = Gravity.CENTER;
		
		findViewById(R.id.search_button).setOnClickListener(new SearchClickListener(this));
		
		voiceButton = (ImageView)findViewById(R.id.voice_button);
		voiceButton.setOnClickListener(new VoiceSearchClickListener(this));
	}
	
	final void startHotWordsTask() {
		// A task still running is cancelled before a new one starts, so two loads are not left in
		// flight at once.
		if(hotWordsTask != null && hotWordsTask.getStatus() == AsyncTask.Status.RUNNING) hotWordsTask.cancel(true);
		hotWordsTask = new LoadHotWordsTask(this);
		hotWordsTask.execute();
	}
	
	final void startVoiceSearchTask() {  
  		// Same cancel-then-restart pattern as the hot-word task, with this activity passed to the
  		// new search task.
  		if(voiceSearchTask != null && voiceSearchTask.getStatus() == AsyncTask.Status.RUNNING) voiceSearchTask.cancel(true);
  		voiceSearchTask = new SearchTask2(this);
  		voiceSearchTask.execute();
  	}
	
	final void showVoiceDownloadDialog() {
		dialog = new CustomDialog(context);
		dialog.setCancelable(false);
		String url = getResources().getString(R.string.str_google_voice_search_url);
		dialog.setTitle("语音识别");
		dialog.setMessage("需要语音识别包, 现在下载吗？");
		dialog.setPositiveText("确定");
		dialog.setPositiveListener(new GoogleVoiceDownloadListener(this, url));
		dialog.setNegativeText("取消");
		// The dialog cannot be closed with the back key, so the user must pick one of the two
		// buttons.
		dialog.setNegativeListener(new DismissDialogListener(this));
		dialog.show();
	}

	public void onHotWordsLoaded(Vector hotWordsResult) {
		// A null or empty batch shows an error and adds no pages, leaving the existing pages and
		// hasMoreHotWords as they were.
		if (hotWordsResult == null || hotWordsResult.size() == 0) {
			showMessage("获取热搜索词失败");
			return;
		}
		
		// Cells start at the first word of this batch, not at the start of the list. For example,
		// after one batch of 80, a second batch fills cells from index 80.
		int startIndex = hotWords.size();
		for (int i = 0; i < hotWordsResult.size(); i++)
			hotWords.add(hotWordsResult.get(i));
		// a batch that is not a multiple of 80 is the last one
		if ((hotWordsResult.size() % 80) != 0)
			hasMoreHotWords = false;
		
		// init views
		// 4 rows, 4 items per row, 5 views
		int endIndex = hotWords.size();
		if(hotWords.size() <= 0) {
			moreButton.setVisibility(View.GONE);
		}
		fillHotWordViews(startIndex, endIndex);
	}
	
	private void fillHotWordViews(int startIndex, int endIndex) {
		int index = startIndex;
		// The listener is set again on each call; only the newest one is kept.
		moreButton.setOnClickListener(new NextHotWordClickListener(this));
		// Each call builds 5 pages of 4 rows with 4 cells, which is 80 cells, one full batch. A
		// shorter batch repeats earlier words to fill the grid. For example, with 50 words in
		// total, cells 50 to 79 show words 0 to 29.
		for (int i = 0; i < 5; i++) {
			LinearLayout linearLayout = new LinearLayout(this);
			linearLayout.setOrientation(LinearLayout.VERTICAL);
			for (int j = 0; j < 4; j++) {
				LinearLayout wrappLayout = new LinearLayout(this);				
				wrappLayout.setOrientation(LinearLayout.HORIZONTAL);
				wrappLayout.setGravity(Gravity.CENTER);
				// -1 and -2 are the MATCH_PARENT and WRAP_CONTENT constants, so each row is as
				// wide as its page.
				LinearLayout.LayoutParams wrappParam = new LinearLayout.LayoutParams(-1, -2);
				wrappParam.topMargin = 10;
				for (int k = 0; k < 4; k++) {
					TextView textView = new TextView(this);
					if (index < endIndex) {
						textView.setText((CharSequence) hotWords.get(index));
					} else {
						textView.setText("");
					}
					textView.setTextSize(16);
					textView.setGravity(Gravity.CENTER);
					// The preference is read for each cell so that new pages match the current
					// mode without waiting for updateNightMode.
					String settingValue = PrefUtil.getString(context, "pref_night_mode", "0");
					if("1".equals(settingValue)) {
						textView.setTextColor(0xffbfc3c6);
						textView.setBackgroundResource(R.drawable.header_grey_bottom_night);
					} else {
						textView.setTextColor(0xff000000);
						textView.setBackgroundResource(R.drawable.header_grey_bottom);
					}
					
					textView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
					textView.setSingleLine(true);
					// A limit of -1 makes the marquee repeat without end for words too long for
					// one line.
					textView.setMarqueeRepeatLimit(-1);
					HotWordClickListener hotWordListener = new HotWordClickListener(this, textView);
					textView.setOnClickListener(hotWordListener);
					// The 70-pixel base width plus weight 1 lets the four cells share the leftover
					// row space equally.
					LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(70, -2);
					param.leftMargin = 5;
					param.rightMargin = 5;
					param.weight = 1;
					wrappLayout.addView(textView, param);
					index++;
					// wrap around to the first hot word
					if (index >= hotWords.size()) {
						index = 0;
					}
				}
				linearLayout.addView(wrappLayout, wrappParam);
			}
			
			searchEdit.requestFocus();
			// New pages are added after the existing ones, so earlier batches stay reachable in
			// the flipper.
			viewFlipper.addView(linearLayout);
			
			moreButton.setVisibility(View.VISIBLE);
		}
	}
	
}
