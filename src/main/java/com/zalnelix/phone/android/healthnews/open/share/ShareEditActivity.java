/*
 * Lets the user edit share text before sending it. The launching intent supplies the platform
 * name, the text, the image URL, the share URL and a source code. The text fills an edit field,
 * and the title bar's right button gets a ShareClickListener. Share results return through
 * handler, a ShareResultHandler bound to the main looper, so they are handled on the UI thread.
 */
package com.zalnelix.phone.android.healthnews.open.share;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ImageView;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;

import com.zalnelix.phone.android.healthnews.R;
import com.zalnelix.phone.android.healthnews.pubblico.activity.BaseActivity;
import com.zalnelix.phone.android.update.utils.Logger;

/**
 * 分享
 */
public class ShareEditActivity extends BaseActivity {

    /**
     * 微博名称,QQ空间
     */
    String shareName;

    ImageView imageView;

    EditText editText;

    /**
     * 分享内容
     */
    private String shareText;

    /**
     * 分享图片路径
     */
    String imageUrl;

    /**
     * 分享url
     */
    String shareUrl;

    /**
     * 分享代码来自哪里
     */
    String from = null;

    Handler handler = new ShareResultHandler(this, Looper.getMainLooper());

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before init, because setupViews finds the edit field by ID.
        setContentView(R.layout.share_edit_content);
        init();
    }

    private void init() {
        readIntent();
        setupViews();
    }

    private void readIntent() {
        // 初始化shareSDK
        ShareSDK.initSDK(this);
        Intent intent = getIntent();
        // A missing extra comes back null; "name" must be present, since setupViews calls equals
        // on it.
        shareName = intent.getStringExtra("name");
        Logger.i("分享名称： " + shareName);
        shareText = intent.getStringExtra("text");
        Logger.i("分享文本： " + shareText);
        imageUrl = intent.getStringExtra("img");
        Logger.i("分享图片Url: " + imageUrl);
        shareUrl = intent.getStringExtra("url");
        Logger.i("分享图片urlShare: " + shareUrl);
        from = intent.getStringExtra("from");
        Logger.i("分享图片from: " + from);
    }

    private void setupViews() {
        // Any name other than SinaWeibo.NAME gets the second title, with no further check.
        setTitle(shareName.equals(SinaWeibo.NAME) ? "新浪微博" : "QQ空间");
        initTitleBar();
        setRightButton("发送", new ShareClickListener(this));
        editText = (EditText) findViewById(R.id.et_share_content);
        editText.setText(shareText);
    }
}
