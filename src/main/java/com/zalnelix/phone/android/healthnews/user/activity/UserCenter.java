/*
 * Shows the user's profile header above four tabbed lists: replies, comment-me, praise and
 * collect. Each tab has its own item list, adapter, load task and end flag, and all four lists
 * share one scroll view. onCreate builds the views, then the data, and starts loading only the
 * first tab. Tapping a tab hides the other lists, highlights the tab and starts its task, whose
 * rows come back through the matching on...Loaded method and are appended. onResume reapplies the
 * day or night theme, redraws the header and drops rows flagged by the cancel_praise and
 * cancel_collect preferences. onPause saves the newest comment-me time, and the next comment-me
 * load compares against it to clear the red dot.
 */
package com.zalnelix.phone.android.healthnews.user.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalnelix.phone.android.healthnews.R;
import com.zalnelix.phone.android.healthnews.pubblico.activity.BaseActivity;
import com.zalnelix.phone.android.healthnews.pubblico.util.Logger2;
import com.zalnelix.phone.android.healthnews.pubblico.util.NetworkUtil2;
import com.zalnelix.phone.android.healthnews.pubblico.util.PrefUtil;
import com.zalnelix.phone.android.healthnews.pubblico.util.StringUtil2;
import com.zalnelix.phone.android.healthnews.pubblico.widget.CustomDialog;
import com.zalnelix.phone.android.healthnews.user.adapter.LoadMoreAdapter;
import com.zalnelix.phone.android.healthnews.user.adapter.LoadMoreAdapter2;
import com.zalnelix.phone.android.healthnews.user.widget.ParentScrollListView;
import com.zalnelix.phone.android.healthnews.user.widget.ScrollBottomScrollView;

import java.util.ArrayList;
import java.util.HashMap;

public class UserCenter extends BaseActivity implements View.OnClickListener {

    private CustomDialog confirmDialog;
    /**
     * Indexed by tab: 0 replies, 1 comment-me, 2 praise, 3 collect. tabLayouts, tabIcons and
     * emptyTabViews follow the same order, and hasVisibleList scans this array.
     */
    ParentScrollListView[] listViews = new ParentScrollListView[4];
    private RelativeLayout userInfoLayout;
    private TextView signatureView;
    private ImageView genderView;
    /**
     * Rows are used as HashMap objects; onResume and the red-dot check read the info_id, info_type
     * and add_time keys from them.
     */
    ArrayList replyItems = new ArrayList();
    private LoadCommentsTask repliesTask = null;
    LoadMoreAdapter2 replyAdapter = null;
    ArrayList commentMeItems = new ArrayList();
    private UserCenterListTask commentMeTask = null;
    LoadMoreAdapter2 commentMeAdapter = null;
    ArrayList praiseItems = new ArrayList();
    private LoadMoreCommentsTask praiseTask = null;
    LoadMoreAdapter praiseAdapter = null;
    ArrayList collectItems = new ArrayList();
    private UserCenterMoreTask collectTask = null;
    LoadMoreAdapter collectAdapter = null;
    private ScrollBottomScrollView scrollView;
    int currentTab = 0;
    private LinearLayout[] tabLayouts = new LinearLayout[4];
    private ImageView[] tabIcons = new ImageView[4];
    PopupWindow mainMenu;
    /**
     * Indexes 0-3 hold the unselected backgrounds of tabs 0-3 and indexes 4-7 the selected ones,
     * so highlightTab uses index i + 4 for the active tab.
     */
    private int[] tabBackgrounds = {
            R.drawable.user_bg_replybefore, R.drawable.user_bg_praisebefore, R.drawable.user_bg_collectbefore, R.drawable.user_bg_historybefore,
            R.drawable.user_bg_replyafter, R.drawable.user_bg_praiseafter, R.drawable.user_bg_collectafter, R.drawable.user_bg_historyafter
    };
    String selectedCommentId;
    String selectedCommentText;
    String selectedReplyId;
    String selectedReplyText;
    String selectedUserId;
    String selectedUserName;
    PopupWindow photoPopup;
    PopupWindow otherPopup;
    String infoId;
    String infoType;
    String pendingKey;
    /**
     * Each flag is set to true by the matching on...Loaded method when a load returns no items.
     */
    boolean repliesEnded = false;
    boolean commentMeEnded = false;
    boolean praiseEnded = false;
    boolean collectEnded = false;
    String pendingText = "";
    int selectedIndex = -1;
    ProgressDialog progressDialog;
    private ImageView avatarView;
    private TextView nameView;
    private ImageView redDotView;
    RelativeLayout emptyLayout;
    /**
     * Passed with every UserInfo launch so onActivityResult can recognise the returning result.
     */
    private final int requestCode = 100;
    LinearLayout[] emptyTabViews = new LinearLayout[4];

    /**
     * The layout must be set before init, because initViews looks up every view in it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.health_user_manager);
        init();
    }

    /**
     * On first start this runs after onCreate, so the adapters that applyTheme notifies already
     * exist. When a cancel flag is set, the first praise or collect row whose info_id and
     * info_type equal infoId and infoType is removed and the flag is cleared. If no row matches,
     * the flag stays set and is checked again on the next resume.
     */
    @Override
    protected void onResume() {
        super.onResume();
        applyTheme();
        refreshHeader();
        if (PrefUtil.getBoolean(context, "cancel_praise", false)) {
            for (int i = 0; i < praiseItems.size(); i++) {
                if (infoId.equals(((HashMap) praiseItems.get(i)).get("info_id")) && infoType.equals(((HashMap) praiseItems.get(i)).get("info_type"))) {
                    // Leaving the loop right after the removal means only the first matching row
                    // goes, and no shifted element is skipped.
                    praiseItems.remove(i);
                    praiseAdapter.notifyDataSetChanged();
                    PrefUtil.putBoolean(context, "cancel_praise", Boolean.valueOf(false));
                    break;
                }
            }
        }
        if (PrefUtil.getBoolean(context, "cancel_collect", false)) {
            for (int i2 = 0; i2 < collectItems.size(); i2++) {
                if (infoId.equals(((HashMap) collectItems.get(i2)).get("info_id")) && infoType.equals(((HashMap) collectItems.get(i2)).get("info_type"))) {
                    collectItems.remove(i2);
                    collectAdapter.notifyDataSetChanged();
                    PrefUtil.putBoolean(context, "cancel_collect", Boolean.valueOf(false));
                    // This return leaves onResume entirely, so any step added after this loop
                    // would be skipped whenever a collect row is removed.
                    return;
                }
            }
        }
    }

    /**
     * A stored mode of "1" selects the night palette. Any other value, including the default "0"
     * when the preference is absent, selects the day palette. The adapters are notified afterwards
     * so their rows redraw; replyAdapter is redrawn in refreshHeader instead.
     */
    private void applyTheme() {
        String mode = PrefUtil.getString(context, "pref_night_mode", "0");
        View rootLayout = findViewById(R.id.layout_root);
        View mainRoot = findViewById(R.id.root_view_m);
        TextView signatureText = (TextView) findViewById(R.id.tv_user_info_signature);
        View tabBar = findViewById(R.id.tab_parent_layout);
        View emptyHint = findViewById(R.id.layout_no_network);
        if ("1".equals(mode)) {
            rootLayout.setBackgroundColor(Color.parseColor("#1A1A1A"));
            mainRoot.setBackgroundResource(R.drawable.health_bg_default_night);
            signatureText.setTextColor(Color.parseColor("#474747"));
            tabBar.setBackgroundColor(Color.parseColor("#1A1A1A"));
            emptyHint.setBackgroundColor(Color.parseColor("#1A1A1A"));
        } else {
            rootLayout.setBackgroundColor(Color.parseColor("#FFFFFF"));
            mainRoot.setBackgroundResource(R.drawable.health_bg_default);
            signatureText.setTextColor(Color.parseColor("#4f4f4f"));
            tabBar.setBackgroundColor(Color.parseColor("#fff8f8f8"));
            emptyHint.setBackgroundColor(Color.parseColor("#00000000"));
        }
        praiseAdapter.notifyDataSetChanged();
        collectAdapter.notifyDataSetChanged();
        commentMeAdapter.notifyDataSetChanged();
    }

    /**
     * Views must be found first, because initData wires adapters and listeners to listViews,
     * scrollView and emptyLayout.
     */
    private void init() {
        initViews();
        initData();
    }

    private void initViews() {
        setTitle("用户中心");
        initTitleBar();
        View menuButton = findViewById(R.id.text_save);
        menuButton.setOnClickListener(this);
        menuButton.setVisibility(View.VISIBLE);
        emptyLayout = (RelativeLayout) findViewById(R.id.layout_no_network);
        userInfoLayout = (RelativeLayout) findViewById(R.id.layout_user_info);
        userInfoLayout.setOnClickListener(this);
        redDotView = (ImageView) findViewById(R.id.imageview_msg_before);
        // The showRedpoint extra turns the dot on. onCommentMeLoaded hides it once row 0's
        // add_time is no older than the saved mark.
        if (getIntent().getBooleanExtra("showRedpoint", false)) {
            redDotView.setVisibility(View.VISIBLE);
        }
        listViews[0] = (ParentScrollListView) findViewById(R.id.listview_replies_before);
        listViews[1] = (ParentScrollListView) findViewById(R.id.listview_comment_me_before);
        listViews[2] = (ParentScrollListView) findViewById(R.id.listview_praise_before);
        listViews[3] = (ParentScrollListView) findViewById(R.id.listview_collect_before);
        tabLayouts[0] = (LinearLayout) findViewById(R.id.linearlayout_replies_tab);
        tabLayouts[1] = (LinearLayout) findViewById(R.id.linearlayout_comment_me_tab);
        tabLayouts[2] = (LinearLayout) findViewById(R.id.linearlayout_praise_tab);
        tabLayouts[3] = (LinearLayout) findViewById(R.id.linearlayout_collect_tab);
        tabIcons[0] = (ImageView) findViewById(R.id.imageview_replies_tab_img);
        tabIcons[1] = (ImageView) findViewById(R.id.imageview_comment_me_tab_img);
        tabIcons[2] = (ImageView) findViewById(R.id.imageview_praise_tab_img);
        tabIcons[3] = (ImageView) findViewById(R.id.imageview_collect_tab_img);
        emptyTabViews[0] = (LinearLayout) findViewById(R.id.emptyviews_replies_tab);
        emptyTabViews[1] = (LinearLayout) findViewById(R.id.emptyviews_comment_me_tab);
        emptyTabViews[2] = (LinearLayout) findViewById(R.id.emptyviews_praise_tab);
        emptyTabViews[3] = (LinearLayout) findViewById(R.id.emptyviews_collect_tab);
        // All four tabs share this activity's onClick, which tells them apart by view id.
        for (int i = 0; i < 4; i++) {
            tabLayouts[i].setOnClickListener(this);
        }
        this.avatarView = (ImageView) findViewById(R.id.imageview_user_photo);
        this.avatarView.setOnClickListener(this);
        genderView = (ImageView) findViewById(R.id.imageview_sex);
        nameView = (TextView) findViewById(R.id.systemcodeview_username);
        nameView.setOnClickListener(this);
        signatureView = (TextView) findViewById(R.id.tv_user_info_signature);
        scrollView = (ScrollBottomScrollView) findViewById(R.id.usercenter_scrollview);
    }

    /**
     * Each tab gets its own adapter class, item list, row layout and result callback, and every
     * list is attached to the single scroll view, whose bottom listener is
     * UserCenterLoadMoreListener. Only tab 0 is loaded here; the other tabs load when first
     * tapped. When offline, the no-network layout replaces list 0, and tapping it goes to
     * UserCenterTabClickListener.
     */
    private void initData() {
        progressDialog = new ProgressDialog(context);
        confirmDialog = new CustomDialog(context);
        scrollView.setScrollBottomListener(new UserCenterLoadMoreListener(this));
        replyAdapter = new CommentListAdapter(this, false, this, replyItems, R.layout.health_list_reply_item, listViews[0]);
        replyAdapter.setCallback(new CommentResultCallback(this));
        commentMeAdapter = new FavoriteListAdapter(this, true, this, commentMeItems, R.layout.health_list_comment_item, listViews[1]);
        commentMeAdapter.setCallback(new ReplyResultCallback(this));
        praiseAdapter = new ReplyListAdapter(this, true, this, praiseItems, R.layout.health_list_praise_item, listViews[2]);
        praiseAdapter.setCallback(new InfoResultCallback(this));
        collectAdapter = new MessageListAdapter(this, true, this, collectItems, R.layout.health_list_collect_item, listViews[3]);
        collectAdapter.setCallback(new CenterInfoCallback(this));
        listViews[0].setAdapter(replyAdapter);
        listViews[1].setAdapter(commentMeAdapter);
        listViews[2].setAdapter(praiseAdapter);
        listViews[3].setAdapter(collectAdapter);
        for (int i = 0; i < 4; i++) {
            listViews[i].setParentScrollView(scrollView);
        }
        if (!NetworkUtil2.isNetworkAvailable(context)) {
            emptyLayout.setVisibility(View.VISIBLE);
            listViews[0].setVisibility(View.GONE);
        } else {
            // The footer is shown before the first request; onRepliesLoaded hides it when the
            // first page holds exactly one row.
            replyAdapter.showFooter();
            emptyLayout.setVisibility(View.GONE);
            listViews[0].setVisibility(View.VISIBLE);
            loadReplies();
        }
        emptyLayout.setOnClickListener(new UserCenterTabClickListener(this));
        setupMainMenu();
    }

    /**
     * The name shows the nickname, or the user name when the nickname is blank. The gender icon is
     * male only for "m" and female otherwise, and a fixed greeting replaces an empty signature.
     * The avatar comes from the image cache if present, otherwise from an AvatarLoadTask2. With no
     * URL, a placeholder is used: female for "f", male for anything else.
     */
    private void refreshHeader() {
        if (StringUtil2.isNotBlank(getNickName(), true)) {
            nameView.setText(getNickName());
        } else {
            nameView.setText(getUname());
        }
        if ("m".equals(gender)) {
            genderView.setImageResource(R.drawable.health_gender_m);
        } else {
            genderView.setImageResource(R.drawable.health_gender_f);
        }
        if (!StringUtil2.isNotEmpty(getSignature())) {
            signatureView.setText("每天一读，享受健康生活!");
        } else {
            signatureView.setText(getSignature());
        }
        // the server's default head image counts as no avatar
        if ("http://image.newsapp.example/image/application/defaulthead/48px.jpg".equals(avatarUrl)) {
            avatarUrl = "";
        }
        if (StringUtil2.isNotBlank(avatarUrl, true)) {
            // On a cache hit the bitmap is set directly; on a miss the URL and view are handed to
            // a new AvatarLoadTask2.
            if (com.zalnelix.phone.android.healthnews.pubblico.common.ImageLoader.getInstance().getCachedBitmap(avatarUrl, false) != null) {
                avatarView.setImageBitmap(com.zalnelix.phone.android.healthnews.pubblico.common.ImageLoader.getInstance().getCachedBitmap(avatarUrl, false));
            } else {
                new AvatarLoadTask2(UserCenter.this, avatarUrl, avatarView).execute(new Void[0]);
            }
        } else if ("f".equals(gender)) {
            avatarView.setImageResource(R.drawable.health_woman);
        } else {
            avatarView.setImageResource(R.drawable.health_man);
        }
        // replyAdapter is notified here rather than in applyTheme, so it still redraws on every
        // resume.
        replyAdapter.notifyDataSetChanged();
    }

    /**
     * Builds the bottom menu once, in onCreate; onClick and onKeyDown only show or dismiss this
     * same PopupWindow. It fills the window, so its backdrop view gets its own listener, separate
     * from the three entries' listeners.
     */
    private void setupMainMenu() {
        View popupView = LayoutInflater.from(this.getApplicationContext()).inflate(R.layout.health_menu_usercenter, null);
        popupView.setOnClickListener(new UserCenterDismissListener(this));
        mainMenu = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mainMenu.setAnimationStyle(R.style.animLampAuto);
        popupView.findViewById(R.id.popup_user_info).setOnClickListener(new UserCenterOpenInfoListener(this));
        popupView.findViewById(R.id.popup_change_password).setOnClickListener(new UserCenterChangePasswordListener(this));
        popupView.findViewById(R.id.popup_user_logout).setOnClickListener(new UserCenterLogoutListener(this));
    }

    /**
     * Inflates the popup on the first call and reuses it afterwards. Gravity 80 is Gravity.BOTTOM,
     * which anchors the popup to the bottom of the decor view. Listeners are attached right after
     * the first show, using the same row ids as the main menu layout.
     */
    final void showPhotoPopup() {
        if (photoPopup != null) {
            photoPopup.showAtLocation(getWindow().getDecorView(), 80, 0, 0);
            return;
        }
        View contentView = LayoutInflater.from(this.getApplicationContext()).inflate(R.layout.health_menu_popup, null);
        contentView.setOnClickListener(new UserCenterDialogDismissListener(this));
        photoPopup = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        photoPopup.setAnimationStyle(R.style.animLampAuto);
        photoPopup.showAtLocation(getWindow().getDecorView(), 80, 0, 0);
        ((TextView) contentView.findViewById(R.id.popup_user_info)).setOnClickListener(new UserCenterRefreshDismissListener(this));
        contentView.findViewById(R.id.popup_change_password).setOnClickListener(new UserCenterOpenDetailListener(this));
        contentView.findViewById(R.id.popup_user_logout).setOnClickListener(new UserCenterCancelListener(this));
    }

    /**
     * Same create-once, then reuse pattern as showPhotoPopup, but with the comment-reply layout
     * and its own three listeners.
     */
    final void showOtherPopup() {
        if (otherPopup != null) {
            otherPopup.showAtLocation(getWindow().getDecorView(), 80, 0, 0);
            return;
        }
        View contentView = LayoutInflater.from(this.getApplicationContext()).inflate(R.layout.health_menu_comment_reply, null);
        contentView.setOnClickListener(new UserCenterDismissBListener(this));
        otherPopup = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        otherPopup.setAnimationStyle(R.style.animLampAuto);
        otherPopup.showAtLocation(getWindow().getDecorView(), 80, 0, 0);
        ((TextView) contentView.findViewById(R.id.popup_user_info)).setOnClickListener(new CommentClickListener(this));
        contentView.findViewById(R.id.popup_change_password).setOnClickListener(new DetailClickListener(this));
        contentView.findViewById(R.id.popup_user_logout).setOnClickListener(new DismissClickListener(this));
    }

    /**
     * Reuses the single CustomDialog created in initData, resetting its text and both button
     * listeners on each call.
     */
    final void showDeleteCommentDialog() {
        confirmDialog.setTitle("提示");
        confirmDialog.setMessage("该评论将彻底被删除，是否删除?");
        confirmDialog.setPositiveButtonText("确定");
        confirmDialog.setPositiveButtonListener(new DeleteConfirmListener(this));
        confirmDialog.setNegativeButtonText("取消");
        confirmDialog.setNegativeButtonListener(new CancelClickListener(this));
        confirmDialog.show();
    }

    /**
     * A task still RUNNING is cancelled before a fresh one starts, so the superseded task is asked
     * to stop first. A task that is only PENDING is not cancelled. The other three load methods
     * repeat this pattern for their own task fields.
     */
    final void loadReplies() {
        if (repliesTask != null && repliesTask.getStatus() == AsyncTask.Status.RUNNING) {
            repliesTask.cancel(true);
        }
        repliesTask = new LoadCommentsTask(this);
        repliesTask.execute(new Void[0]);
    }

    final void loadCommentMe() {
        if (commentMeTask != null && commentMeTask.getStatus() == AsyncTask.Status.RUNNING) {
            commentMeTask.cancel(true);
        }
        commentMeTask = new UserCenterListTask(this);
        commentMeTask.execute(new Void[0]);
    }

    final void loadPraise() {
        if (praiseTask != null && praiseTask.getStatus() == AsyncTask.Status.RUNNING) {
            praiseTask.cancel(true);
        }
        praiseTask = new LoadMoreCommentsTask(this);
        praiseTask.execute(new Void[0]);
    }

    final void loadCollect() {
        if (collectTask != null && collectTask.getStatus() == AsyncTask.Status.RUNNING) {
            collectTask.cancel(true);
        }
        collectTask = new UserCenterMoreTask(this);
        collectTask.execute(new Void[0]);
    }

    /**
     * A null list means the request failed, and only a toast is shown. An empty list marks the end
     * of the data; a non-empty one is appended. Example: the first load returns 1 row while
     * replyItems is empty, so the footer is hidden and the row appended. A later empty load then
     * sets repliesEnded and, since replyItems holds 1 row, hides the empty view.
     */
    public void onRepliesLoaded(ArrayList arrayList) {
        if (arrayList == null) {
            showToast("获取信息失败");
        } else {
            if (arrayList.size() == 1 && replyItems.size() == 0) {
                replyAdapter.hideFooter();
            }
            if (arrayList.size() == 0) {
                repliesEnded = true;
                if (replyItems.size() == 0) {
                    listViews[0].setVisibility(View.GONE);
                    // This tab's empty view appears only when no list at all is visible, that is,
                    // when no other tab's list is showing after this one was hidden.
                    if (!hasVisibleList()) {
                        emptyTabViews[0].setVisibility(View.VISIBLE);
                    }
                } else {
                    emptyTabViews[0].setVisibility(View.GONE);
                    // hasVisibleList checks all four lists, so this list is shown again only when
                    // none of them is visible.
                    if (!hasVisibleList()) {
                        listViews[0].setVisibility(View.VISIBLE);
                    }
                }
            } else {
                replyItems.addAll(arrayList);
                replyAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Follows onRepliesLoaded for list index 1 and adds red-dot bookkeeping through the
     * pref_commentme_last_time preference.
     */
    public void onCommentMeLoaded(ArrayList arrayList) {
        if (arrayList == null) {
            showToast("获取信息失败");
        } else {
            if (arrayList.size() == 1 && commentMeItems.size() == 0) {
                commentMeAdapter.hideFooter();
            }
            if (arrayList.size() == 0) {
                commentMeEnded = true;
                if (commentMeItems.size() == 0) {
                    listViews[1].setVisibility(View.GONE);
                    // With no comment-me rows at all, the current time is saved as the last-seen
                    // mark, so a later check compares against that moment.
                    SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(this).edit();
                    // stored in seconds, like the items' add_time
                    String tmp = "" + System.currentTimeMillis();
                    // Dropping the last three digits turns milliseconds into seconds as text; for
                    // example, "12345678" becomes "12345".
                    editor.putString("pref_commentme_last_time", tmp.substring(0, tmp.length() - 3));
                    editor.commit();
                    if (!hasVisibleList()) {
                        emptyTabViews[1].setVisibility(View.VISIBLE);
                    }
                } else {
                    emptyTabViews[1].setVisibility(View.GONE);
                    if (!hasVisibleList()) {
                        listViews[1].setVisibility(View.VISIBLE);
                    }
                }
            } else {
                commentMeItems.addAll(arrayList);
                // getVisibility() == 0 means View.VISIBLE. The check runs after appending and
                // reads row 0 of the whole list as the newest row.
                if (redDotView.getVisibility() == 0 && commentMeItems != null && commentMeItems.size() != 0) {
                    String lastTime = PreferenceManager.getDefaultSharedPreferences(this).getString("pref_commentme_last_time", "");
                    if (!lastTime.equals("")) {
                        // Appending "000" turns both second values into milliseconds. A saved
                        // "12345" and a newest add_time of "12346" give 12345000 and 12346000, so
                        // the dot is hidden; a newest "12344" keeps it. Long.parseLong throws if
                        // either value is not all digits.
                        Long lastTimeMillis = Long.parseLong(lastTime + "000");
                        Long newestTimeMillis = Long.parseLong((String) ((HashMap) commentMeItems.get(0)).get("add_time") + "000");
                        if (newestTimeMillis >= lastTimeMillis) {
                            redDotView.setVisibility(View.GONE);
                        }
                    } else {
                        redDotView.setVisibility(View.GONE);
                    }
                }
                commentMeAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Same handling as onRepliesLoaded, applied to praiseItems, praiseAdapter, praiseEnded and
     * list index 2.
     */
    public void onPraiseLoaded(ArrayList arrayList) {
        if (arrayList == null) {
            showToast("获取信息失败");
        } else {
            if (arrayList.size() == 1 && praiseItems.size() == 0) {
                praiseAdapter.hideFooter();
            }
            if (arrayList.size() == 0) {
                praiseEnded = true;
                if (praiseItems.size() == 0) {
                    listViews[2].setVisibility(View.GONE);
                    if (!hasVisibleList()) {
                        emptyTabViews[2].setVisibility(View.VISIBLE);
                    }
                } else {
                    emptyTabViews[2].setVisibility(View.GONE);
                    if (!hasVisibleList()) {
                        listViews[2].setVisibility(View.VISIBLE);
                    }
                }
            } else {
                praiseItems.addAll(arrayList);
                praiseAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Same handling as onRepliesLoaded, applied to collectItems, collectAdapter, collectEnded and
     * list index 3.
     */
    public void onCollectLoaded(ArrayList arrayList) {
        if (arrayList == null) {
            showToast("获取信息失败");
        } else {
            if (arrayList.size() == 1 && collectItems.size() == 0) {
                collectAdapter.hideFooter();
            }
            if (arrayList.size() == 0) {
                collectEnded = true;
                if (collectItems.size() == 0) {
                    listViews[3].setVisibility(View.GONE);
                    if (!hasVisibleList()) {
                        emptyTabViews[3].setVisibility(View.VISIBLE);
                    }
                } else {
                    emptyTabViews[3].setVisibility(View.GONE);
                    if (!hasVisibleList()) {
                        listViews[3].setVisibility(View.VISIBLE);
                    }
                }
            } else {
                collectItems.addAll(arrayList);
                collectAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Hides every tab's empty view and every list except the chosen one. The chosen list is shown
     * when online, or replaced by the no-network layout when offline. The tab's load method then
     * starts a new task whether or not the list already holds rows. An index outside 0-3 hides
     * every list and loads nothing.
     */
    private void switchTab(int index) {
        for (int i = 0; i < listViews.length; i++) {
            emptyTabViews[i].setVisibility(View.GONE);
            if (i == index) {
                if (!NetworkUtil2.isNetworkAvailable(context)) {
                    emptyLayout.setVisibility(View.VISIBLE);
                    listViews[i].setVisibility(View.GONE);
                } else {
                    emptyLayout.setVisibility(View.GONE);
                    listViews[i].setVisibility(View.VISIBLE);
                }
            } else {
                listViews[i].setVisibility(View.GONE);
            }
        }
        switch (index) {
            case 0:
                loadReplies();
                break;
            case 1:
                loadCommentMe();
                break;
            case 2:
                loadPraise();
                break;
            case 3:
                loadCollect();
                break;
        }
    }

    /**
     * Example: index 2 gives tab 2 tabBackgrounds[6], its selected background, while tabs 0, 1 and
     * 3 get tabBackgrounds[0], [1] and [3].
     */
    private void highlightTab(int index) {
        for (int i = 0; i < 4; i++) {
            if (i == index) {
                tabLayouts[i].setBackgroundResource(tabBackgrounds[(i + 4)]);
            } else {
                tabLayouts[i].setBackgroundResource(tabBackgrounds[i]);
            }
        }
    }

    /**
     * Returns true as soon as any of the four lists has visibility 0, which is View.VISIBLE. The
     * load callbacks use this to decide whether an empty view or a list may be shown.
     */
    private boolean hasVisibleList() {
        boolean hasVisible = false;
        for (int i = 0; i < listViews.length; i++) {
            if (listViews[i].getVisibility() == 0) {
                hasVisible = true;
                break;
            }
        }
        return hasVisible;
    }

    /**
     * Each tab click stores currentTab before switching and highlighting. The avatar, the name and
     * the info area all open UserInfo with "from" set to "2" and the requestCode field, which
     * onActivityResult checks. The text_save view toggles the main menu at the bottom of the
     * screen.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.linearlayout_replies_tab) {
            currentTab = 0;
            switchTab(currentTab);
            highlightTab(currentTab);
        } else if (v.getId() == R.id.linearlayout_comment_me_tab) {
            currentTab = 1;
            switchTab(currentTab);
            highlightTab(currentTab);
        } else if (v.getId() == R.id.linearlayout_praise_tab) {
            currentTab = 2;
            switchTab(currentTab);
            highlightTab(currentTab);
        } else if (v.getId() == R.id.linearlayout_collect_tab) {
            currentTab = 3;
            switchTab(currentTab);
            highlightTab(currentTab);
        } else if (v.getId() == R.id.imageview_user_photo) {
            Intent intent = new Intent(this, UserInfo.class);
            intent.putExtra("from", "2");
            startActivityForResult(intent, requestCode);
        } else if (v.getId() == R.id.systemcodeview_username) {
            Intent intent = new Intent(this, UserInfo.class);
            intent.putExtra("from", "2");
            startActivityForResult(intent, requestCode);
        } else if (v.getId() == R.id.layout_user_info) {
            Intent intent = new Intent(this, UserInfo.class);
            intent.putExtra("from", "2");
            startActivityForResult(intent, requestCode);
        } else if (v.getId() == R.id.text_save) {
            if (mainMenu != null && mainMenu.isShowing()) {
                mainMenu.dismiss();
            } else {
                mainMenu.showAtLocation(getWindow().getDecorView(), 80, 0, 0);
            }
        }
    }

    /**
     * Key code 4 is KEYCODE_BACK and 82 is KEYCODE_MENU. Back closes the first open popup,
     * checking the main menu, then the photo popup, then the other popup, and finishes the
     * activity only when none is showing. Menu toggles the main menu. Both keys return true so
     * they are consumed, and other keys go to the superclass.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled = true;
        if (keyCode == 4) {
            if (mainMenu != null && mainMenu.isShowing()) {
                mainMenu.dismiss();
            } else if (photoPopup != null && photoPopup.isShowing()) {
                photoPopup.dismiss();
            } else if (otherPopup != null && otherPopup.isShowing()) {
                otherPopup.dismiss();
            } else if (mainMenu != null && mainMenu.isShowing()) {
                mainMenu.dismiss();
            } else {
                finish();
            }
        } else if (keyCode == 82) {
            if (mainMenu.isShowing()) {
                mainMenu.dismiss();
            } else {
                mainMenu.showAtLocation(getWindow().getDecorView(), 80, 0, 0);
            }
        } else {
            handled = super.onKeyDown(keyCode, event);
        }
        return handled;
    }

    /**
     * Acts only on RESULT_OK (-1) for the UserInfo request. It re-reads the avatar, signature,
     * name and gender much as refreshHeader does, but replaces the avatar only when the URL is
     * non-empty. Since onResume follows onActivityResult, refreshHeader then runs again.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (-1 == resultCode && this.requestCode == requestCode) {
            Logger2.i("最新头像地址： " + avatarUrl);
            if (StringUtil2.isNotEmpty(avatarUrl)) {
                if (com.zalnelix.phone.android.healthnews.pubblico.common.ImageLoader.getInstance().getCachedBitmap(avatarUrl, false) != null) {
                    avatarView.setImageBitmap(com.zalnelix.phone.android.healthnews.pubblico.common.ImageLoader.getInstance().getCachedBitmap(avatarUrl, false));
                } else {
                    new AvatarLoadTask2(UserCenter.this, avatarUrl, avatarView).execute(new Void[0]);
                }
            }
            Logger2.i("最新签名： " + getSignature());
            if (!StringUtil2.isNotEmpty(getSignature())) {
                signatureView.setText("每天一读，享受健康生活!");
            } else {
                signatureView.setText(getSignature());
            }
            if (StringUtil2.isNotBlank(getNickName(), true)) {
                nameView.setText(getNickName());
            } else {
                nameView.setText(getUname());
            }
            if ("m".equals(gender)) {
                genderView.setImageResource(R.drawable.health_gender_m);
            } else {
                genderView.setImageResource(R.drawable.health_gender_f);
            }
        }
    }

    /**
     * Saves row 0's add_time as the last-seen comment-me time whenever the screen is left; the
     * next onCommentMeLoaded compares against it. With no rows nothing is written, so any earlier
     * mark is kept.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (commentMeItems != null && commentMeItems.size() != 0) {
            SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(this).edit();
            editor.putString("pref_commentme_last_time", (String) ((HashMap) commentMeItems.get(0)).get("add_time"));
            editor.commit();
        }
    }
}
