/*
 * Comment page for a news item: it loads comments into a pull-to-refresh list, lets a logged-in
 * user post a comment or a reply, and offers copy/reply, more-menu and share popups. initViews
 * finds the views and attaches listeners; initData then reads the item id, type and an optional
 * reply target from the intent, binds the adapter to the comments list, and either shows the
 * network error layout or starts loading. Loads and sends run through CommentLoadTask2 and
 * CommentSendTask. Each start cancels a still-running task of the same kind. Loaded pages return
 * through onCommentsLoaded. Touching the main views clears the reply state and hides the keyboard,
 * and a rightward fling closes the page.
 */
package com.zalnelix.phone.android.healthnews.info.activity;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.sharesdk.framework.ShareSDK;

import com.zalnelix.phone.android.healthnews.R;
import com.zalnelix.phone.android.healthnews.info.channel.AppUtils;
import com.zalnelix.phone.android.healthnews.info.widget.KeyboardLayout;
import com.zalnelix.phone.android.healthnews.pubblico.activity.BaseActivity;
import com.zalnelix.phone.android.healthnews.pubblico.adapter.PagedImageAdapter;
import com.zalnelix.phone.android.healthnews.pubblico.common.NewsApp;
import com.zalnelix.phone.android.healthnews.pubblico.util.DensityUtil;
import com.zalnelix.phone.android.healthnews.pubblico.util.NetworkUtil2;
import com.zalnelix.phone.android.healthnews.pubblico.util.PrefUtil;
import com.zalnelix.phone.android.healthnews.pubblico.util.StringUtil2;
import com.zalnelix.phone.android.healthnews.pubblico.widget.PullToRefreshListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * 资讯评论页
 * 
 */
public class InfoComment extends BaseActivity implements GestureDetector.OnGestureListener,View.OnClickListener,View.OnTouchListener{
	/*****************栏目详细参数****************/
	
	private View contentView;
	
	private GestureDetector gestureDetector;
	
	private KeyboardLayout keyboardLayout;
	
	ScrollView scrollView;
	
	PullToRefreshListView listView;
	
	/**
	 * Kept so that a new load can cancel one that is still running.
	 */
	private CommentLoadTask2 loadTask;
	
	/**
	 * Kept so that a new send can cancel one that is still running.
	 */
	private CommentSendTask sendTask;
	
	PagedImageAdapter adapter;
	
	PopupWindow moreMenu;
	
	PopupWindow sharePopup;
	
	RelativeLayout networkErrorLayout;
	
	/**
	 * The entry placed at the top of the list when a comment is sent, so it shows with the status
	 * "发送中..." right away.
	 */
	HashMap newComment;
	
	 PopupWindow actionPopup;
	/*
	 * 新闻id
	 */
	String infoId;
	/*
	 * 新闻类型
	 */
	String infoType;
	
	/*
	 * 评论输入框
	 */
	EditText commentInput;
	/*
	 * 评论输入内容
	 */
	String commentText;
	
	/**
	 * Set INVISIBLE rather than GONE while the network error layout shows, so it keeps its space
	 * in the layout.
	 */
	LinearLayout commentBar;
	
	/*
	 * 刷新按钮对象
	 */
	ImageView refreshIcon;
	/*
	 * 评论id
	 */
	String commentId = "";
	
	/*
	 * 评论草稿（未发送的内容）
	 */
	String draftText = "";
	
	String defaultHint = "我来评论一下";
	
	
	/*
	 * 发送评论进度条
	 */
	ProgressDialog progressDialog;
	/*
	 * 是否正在加载评论
	 */
	boolean loadingComments = true;
	
	/**
	 * Starts true, and the refresh button ignores taps while it is true, so refreshing by button
	 * waits until this is cleared.
	 */
	boolean refreshing = true;
	
	/**
	 * Set when a load returns no comments and reset when it returns some; a failed load leaves it
	 * unchanged.
	 */
	boolean noMoreComments = false;
	
	/*
	 * 没有评论TextView评论暂无
	 */
	private TextView emptyText = null;
	
	/*
	 * 回复名称
	 */
	String replyToName = "";
	/*
	 * 回复用户id
	 */
	String replyToUid = "";
	/*
	 * 回复内容
	 */
	String replyToContent = "";
	
	boolean isLoaded = false;
	
	/*
	 * 保存评论的ArrayList.
	 */
	ArrayList comments = new ArrayList();  
	
	HashMap pendingComment=new HashMap();
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.info_comment);  
		this.init();
	}
	
	private void init(){
		// initViews must run first because initData uses commentInput, listView, keyboardLayout
		// and the other views it assigns.
		this.initViews();
		this.initData();
	}
	
	private void initViews(){
		this.setTitle("评论");
		this.setupRefreshButton();
		
		contentView = this.findViewById(R.id.comment_root);
		keyboardLayout = (KeyboardLayout)this.findViewById(R.id.comment_keyboard_layout);
		listView = (PullToRefreshListView)this.findViewById(R.id.comment_list);
		// The same touch handler is attached to several views so that a tap on any of them runs
		// onTouch and reaches the gesture detector.
		contentView.setOnTouchListener(this);
		listView.setOnTouchListener(this);
		// The activity is its own gesture listener; only onFling does any work.
		gestureDetector = new GestureDetector(this);
		
		//评论加载网络异常时的父容器布局
		networkErrorLayout = (RelativeLayout)this.findViewById(R.id.network_error_layout);
		networkErrorLayout.setOnClickListener(new CommentLikeListener(this));
		commentBar = (LinearLayout)this.findViewById(R.id.comment_bar);
		commentInput = (EditText)this.findViewById(R.id.comment_input);
		scrollView = (ScrollView)this.findViewById(R.id.comment_scroll);
		scrollView.setOnTouchListener(this);
		emptyText = (TextView)this.findViewById(R.id.comment_empty_text);
		emptyText.setOnTouchListener(this);
		refreshIcon = (ImageView)this.findViewById(R.id.btn_refresh);
		refreshIcon.setOnClickListener(this);
		((Button)this.findViewById(R.id.btn_comment)).setOnClickListener(this);
	}
	
	private void initData (){
		progressDialog = new ProgressDialog(activity);
		progressDialog.setMessage("正在发送数据...");
		Intent intent = this.getIntent();
		infoId = intent.getStringExtra("info_id");
		infoType = intent.getStringExtra("info_type");	
		replyToName = intent.getStringExtra("other_name");
		replyToContent = intent.getStringExtra("other_content");
		replyToUid = intent.getStringExtra("other_uid");
		commentId = intent.getStringExtra("comment_id");
		
		// A non-null other_name extra opens the page in reply mode: the input gets focus and the
		// hint names the user being replied to.
		if (replyToName!=null) {
			commentInput.requestFocus();
			commentInput.setHint("回复:"+replyToName);
		}
		
		listView.setShowLastUpdatedText(true);
		listView.setLastUpdatedDateFormat(new SimpleDateFormat("MM/dd HH:mm:ss"));
		listView.setTextPullToRefresh("下拉刷新");
		listView.setTextReleaseToRefresh("松开立即刷新");
		listView.setTextRefreshing("加载中...");
		
		listView.setOnRefreshListener(new CommentLoadMoreListener(this));
		keyboardLayout.setOnkbdStateListener(new CommentInputDialogListener(this));
		adapter = new CommentListAdapter2(InfoComment.this, true,InfoComment.this, comments, R.layout.comment_list_item,listView);
		adapter.setAdapterListener(new CommentItemListener(this));
		adapter.hideFooter();
		listView.setAdapter(adapter);  
		// Without a network the error layout and scroll view are shown, the list hidden and the
		// comment bar made invisible, and nothing is loaded; with a network the refresh header is
		// shown and the first page is requested.
		if (!NetworkUtil2.isNetworkAvailable(activity)) {
			networkErrorLayout.setVisibility(View.VISIBLE);
			listView.setVisibility(View.GONE);
			commentBar.setVisibility(View.INVISIBLE);
			scrollView.setVisibility(View.VISIBLE);
			
		} else {
			networkErrorLayout.setVisibility(View.GONE);
			listView.setVisibility(View.VISIBLE);
			commentBar.setVisibility(View.VISIBLE);
			scrollView.setVisibility(View.GONE);
			// The guard avoids restarting a refresh that is already showing.
			if (!listView.isRefreshing()) {
				listView.setRefreshing();
			}
			loadComments(0);
		}
	}
	
	/**
	 * Builds a 120×70 dp copy/reply popup for one comment each time, dismissing any earlier one
	 * first so only one is open.
	 */
	final void showCommentMenu(View parent,HashMap entry,int position,float y){
		if (actionPopup!=null && actionPopup.isShowing()) {
			actionPopup.dismiss();
		}
		int[] location = new int[2];
		parent.getLocationOnScreen(location);
		int screenWidth = getWindowManager().getDefaultDisplay().getWidth();//窗口的宽度
		actionPopup = new PopupWindow(parent, DensityUtil.dip2px(activity, 120.0F), DensityUtil.dip2px(activity, 70.0F));
		
		LayoutInflater inflater = LayoutInflater.from(activity);
		// Inflate the view from a predefined XML layout
		View layout = inflater.inflate(R.layout.infomenu_layout, null);
		
		actionPopup.setContentView(layout);	
		actionPopup.setAnimationStyle(R.style.popwindow_anim_style_right);
		TextView copy = (TextView)layout.findViewById(R.id.text_copy);
		TextView reply = (TextView) layout.findViewById(R.id.btn_reply);
		copy.setOnClickListener(new CommentCopyClickListener(this, entry));
		reply.setOnClickListener(new ReplyClickListener(this,entry));
		actionPopup.setOutsideTouchable(true);
		actionPopup.setFocusable(true);
		
		actionPopup.setBackgroundDrawable(new BitmapDrawable());
		// Dividing the pixel size by the display density gives the comment content width in dp.
		float commentContentWidth = getResources().getDimension(R.dimen.comment_content_width) / getResources().getDisplayMetrics().density;
		float usedWidth = 2.0F * commentContentWidth + 60.0F;
		// With screen width W dp and content width c dp this is (W - 3c - 60) / 2 + 2c; for W =
		// 360 and c = 80 it gives 30 + 160 = 190 dp from the left edge.
		float xOffSet = (DensityUtil.px2dip(activity, screenWidth) - usedWidth - commentContentWidth) / 2.0F + usedWidth - 60.0F;
		// Subtracting the popup's 70 dp height from the touch y places the popup just above the
		// touched point.
		actionPopup.showAtLocation(parent, Gravity.NO_GRAVITY,
				DensityUtil.dip2px(activity, xOffSet), (int) y-DensityUtil.dip2px(activity, 70.0F));
	}
	
	final void sendComment(){
		// A send still running is cancelled so that only the newest send task remains tracked.
		if (sendTask!=null && sendTask.getStatus()==AsyncTask.Status.RUNNING) {
			this.sendTask.cancel(true);
		}
		sendTask = new CommentSendTask(InfoComment.this);
		sendTask.execute(new String[]{});
		
		
	}
	void loadComments(int position){
		if (loadTask!=null && loadTask.getStatus()==AsyncTask.Status.RUNNING) {
			this.loadTask.cancel(true);
		}
		loadTask = new CommentLoadTask2(InfoComment.this, position);
		loadTask.execute(new String[]{});
	}
	
	/**
	 * A null list means the load failed: only a toast is shown and the list is left as it is.
	 */
	public void onCommentsLoaded(ArrayList commentList,int loadPosition){
		if (commentList == null) {
			this.showToast("获取信息失败");
		} else if (commentList.size() == 0) {
			noMoreComments = true;
			// The empty-comments text appears only when nothing has ever been loaded; otherwise
			// the footer is hidden.
			if (comments.size()==0) {
				emptyText.setVisibility(View.VISIBLE);
				scrollView.setVisibility(View.VISIBLE);
			} else {
				adapter.hideFooter();
			}
		} else {
			noMoreComments = false;
			// Position 0 is a refresh: entries marked "1分钟前" are dropped before the new batch is
			// put at the front; any other position appends.
			if (loadPosition == 0){
				this.removeExpiredComments();
				// 保存最新要反馈的历史数据,数据放在集合的最前端
				comments.addAll(0, commentList);
			}else{
				comments.addAll(commentList);
			}
			adapter.notifyDataSetChanged();
		}
	}
	
	private void removeExpiredComments(){
		for (int i=0;i<comments.size();i++) {
			HashMap entry = (HashMap) comments.get(i);
			if ("1分钟前".equals(entry.get("client_status"))) {
				// Stepping i back after a removal is needed because later items shift down one
				// place; for [x, y] with both matching, y moves to index 0 and is checked next
				// instead of being skipped.
				comments.remove(i);
				i--;
			}
		}
	}
	
	
	/**
	 * The popup is built once and then reused; its click listeners are attached only on that first
	 * build.
	 */
	@SuppressLint("NewApi") private void showMoreMenu(View parent){
		int xOffSet = DensityUtil.dip2px(activity, 20.0F);
		if (moreMenu != null) {  
			moreMenu.showAsDropDown(parent,xOffSet, DensityUtil.dip2px(activity, -60.0F));
		} else {  
			LayoutInflater layoutInflater = LayoutInflater.from(getApplicationContext());  
			View view = layoutInflater.inflate(R.layout.more_menu, null);  
			
			// 初始化 
			moreMenu = new PopupWindow(view, LayoutParams.WRAP_CONTENT,  
					LayoutParams.WRAP_CONTENT); 
			moreMenu.setBackgroundDrawable(new BitmapDrawable());
			moreMenu.setOutsideTouchable(true);
			// 设置动画
			moreMenu.setAnimationStyle(R.style.popwindow_anim_style_top);
			// The popup is as wide as the screen minus the offset on both sides; with 1080 px and
			// 20 dp at density 3 (60 px) it is 960 px wide.
			int dialogWidth=NewsApp.screenWidth-xOffSet*2;
			moreMenu.setWidth(dialogWidth);
			// The -60 dp vertical offset draws the popup up over its anchor instead of below it.
			moreMenu.showAsDropDown(parent, xOffSet, DensityUtil.dip2px(activity, -60.0F));
			
			view.findViewById(R.id.btn_sharesina).setOnClickListener(new CommentShareSinaListener(this));
			view.findViewById(R.id.btn_sharewechat).setOnClickListener(new CommentShareWechatListener(this));
			view.findViewById(R.id.btn_copy).setOnClickListener(new CommentCopyListener(this));
		}  	

	}
	
	final void showSharePopup(){
		// The share SDK is initialised on every call, before the popup is shown or built.
		ShareSDK.initSDK(this);
		// Like the more menu, the share popup is built once, centred on the window, and shown
		// again on later calls.
		if (this.sharePopup!=null) {
			sharePopup.showAtLocation(activity.getWindow().getDecorView(), Gravity.CENTER, 0, 0); 
		}else {
			LayoutInflater inflater = LayoutInflater.from(activity);  
			// Inflate the view from a predefined XML layout  
			View layout = inflater.inflate(R.layout.commentshare_layout, null);
			sharePopup = new PopupWindow(layout, LayoutParams.WRAP_CONTENT,
					LayoutParams.WRAP_CONTENT);
			sharePopup.setAnimationStyle(R.style.popwindow_anim_style_right);
			sharePopup.setBackgroundDrawable(new BitmapDrawable());
			sharePopup.setOutsideTouchable(true);
			sharePopup.showAtLocation(activity.getWindow().getDecorView(), Gravity.CENTER, 0, 0); 
			layout.findViewById(R.id.btn_comment_message).setOnClickListener(
					new CommentShareSmsListener(this));
			layout.findViewById(R.id.btn_comment_moments).setOnClickListener(
					new CommentShareMomentsListener(this));
			layout.findViewById(R.id.back).setOnClickListener(
					new SharePopupBackListener(this));
			layout.findViewById(R.id.reply_input_layout).setOnClickListener(
					new ReplyFieldClickListener(this));
		}
	}
	
	@Override
	public boolean onDown(MotionEvent arg0) {
		return false;
	}
	@Override
	public void onShowPress(MotionEvent arg0) {
		
	}
	@Override
	public boolean onSingleTapUp(MotionEvent arg0) {
		return false;
	}
	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		return false;
	}
	@Override
	public void onLongPress(MotionEvent arg0) {
		
	}
	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		// Either event may be null, so both are checked before the distances are measured.
		if (e1 != null && e2 != null){
			float lowerLimit = 50f;
			float refiningValue = e2.getX()-e1.getX();
			float refiningValue2 = e2.getY()-e1.getY();
			// Closes the page only for a mostly horizontal rightward swipe: dx = 120 and dy = 30
			// finishes the activity, while dx = -120 or dy = 80 does not.
			if (Math.abs(refiningValue)>lowerLimit && Math.abs(refiningValue2)<lowerLimit && refiningValue > 0){
				this.finish();
			}
		}
		// Always reports the fling as unhandled.
		return false;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Every touch ends reply mode by clearing the reply target.
		replyToName = "";
		replyToContent = "";
		replyToUid = "";
		// 如果输入框不为空则保持评论草稿
		if(StringUtil2.isNotEmpty(commentInput.getText().toString(), true)){
			draftText = commentInput.getText().toString();
		}
		commentInput.setText("");
		AppUtils.hideKeyboard(activity);
		
		commentInput.setHint("我来评论一下");
		return gestureDetector.onTouchEvent(event); 
	}
	@Override
	public void onClick(View v) {
		// 刷新事件
		if( v.getId() == R.id.btn_refresh){
			// Taps are ignored while a refresh is already marked as running.
			if(!refreshing){
				if(!NetworkUtil2.isNetworkAvailable(activity)) {
					// Without a network the error layout replaces the list only when the list is
					// empty; otherwise a toast is shown and the loaded comments stay visible.
					if(comments.size()==0){
						networkErrorLayout.setVisibility(View.VISIBLE);
						listView.setVisibility(View.GONE);
						commentBar.setVisibility(View.INVISIBLE);
						scrollView.setVisibility(View.VISIBLE);
					}else{
						showToast("网络异常");
					}
					
				}else{
					networkErrorLayout.setVisibility(View.GONE);
					listView.setVisibility(View.VISIBLE);
					commentBar.setVisibility(View.VISIBLE);
					
					//滚动到列表顶部
					listView.setSelection(0);
					//设置图标
					Animation anim = AnimationUtils.loadAnimation(activity, R.anim.refresh_animation);
					anim.setInterpolator(new LinearInterpolator());
					refreshIcon.startAnimation(anim);
					
					listView.setRefreshing(); //下拉刷新框
					//设置正在刷新
					refreshing = true;
					emptyText.setVisibility(View.GONE);
					this.loadComments(0);
				}
			}
		}else if (v.getId()==R.id.btn_comment) {
			// The input is read before the login check, but it is sent only once the user is
			// logged in and the network is up.
			commentText = commentInput.getText().toString(); 
			//判断用户登录状态,跳转到登录页面
			if(!StringUtil2.isNotEmpty(getUid(), true)){
				Intent intent=new Intent();
				intent.setClassName(activity,"com.zalnelix.phone.android.healthnews.user.activity.UserLogin");
				intent.putExtra("activity_name", this.getClass().getName());
				this.startActivity(intent);
			} 
			else if(NetworkUtil2.isNetworkAvailable(activity)){
				//判断评论内容
				if(!"".equals(commentText)){
					//如果正在加载评论则不提交
					if(!loadingComments){
						listView.setVisibility(View.VISIBLE);
						emptyText.setVisibility(View.GONE);
						//清空编辑框，收键盘
						commentInput.setText("");
						AppUtils.hideKeyboard(activity);
						//构造评论数据
						newComment = new HashMap();
						newComment.put("status_msg", commentText);
						newComment.put("client_status", "发送中...");
						newComment.put("avatar", avatarUrl);
						if (!"".equals(replyToName)) {
							newComment.put("to_user_name",replyToName);
							newComment.put("to_user_content",replyToContent);
						}
						//插入到ListView
						comments.add(0,newComment);
						adapter.notifyDataSetChanged();
						
						//发送评论
						this.sendComment();
						
						commentInput.clearFocus();
						// The draft is cleared because its text has now been sent.
						draftText = "";
					} else {
						this.showToast("正在加载评论,加载完成后在评论!");
					}
				}else {
					this.showToast("评论内容不能为空");
				}
			}else{
				this.showToast("网络异常");
			}
		}
	}
	
	/*
	 * 监听返回键
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean b = false;
		// Back closes the more menu first, then the share popup, and only then finishes the page;
		// it is always consumed, while other keys go to the base class.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (moreMenu != null && moreMenu.isShowing()) {
				moreMenu.dismiss();
			} else if (this.sharePopup!=null && sharePopup.isShowing()) {
				sharePopup.dismiss();
			} else {
				this.finish();
			}
			b = true;
		} else {
			b = super.onKeyDown(keyCode, event);
		}
		return b;
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		applyNightMode();
	}
	
	private void applyNightMode() {
		// Only the stored value "1" selects the dark background; any other value selects the light
		// one.
		String isNightMode = PrefUtil.getString(activity, "pref_night_mode", "0");
		View infoCommentMainLayout = findViewById(R.id.comment_keyboard_layout);
		if ("1".equals(isNightMode)) {
			infoCommentMainLayout.setBackgroundColor(Color.parseColor("#1A1A1A"));
		} else {
			infoCommentMainLayout.setBackgroundColor(Color.parseColor("#fff8f8f8"));
		}
	}
}
