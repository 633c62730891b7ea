/*
 * Lets web-page script dial phone numbers, open a URI with a view intent, or pass a rule string to
 * UrlRouter. call moves work onto the UI thread, where dialNumber splits the string into numbers.
 * A single number goes straight to the dialer. Several numbers fill the TextView children of a
 * bottom popup, and each child gets a click listener built with this dialer, the popup and its
 * number. The held Activity is used for threading, inflation and every intent.
 */
package com.zalnelix.phone.android.healthnews.pubblico.action;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zalnelix.phone.android.healthnews.R;
import com.zalnelix.phone.android.healthnews.pubblico.exception.RouteException;
import com.zalnelix.phone.android.healthnews.pubblico.util.Logger2;
import com.zalnelix.phone.android.healthnews.pubblico.util.StringUtil2;

public class PhoneDialer {
    /**
     * Used for runOnUiThread, layout inflation, the popup's anchor window and every startActivity
     * call, so it must stay a live Activity while the page can call in.
     */
    private Activity activity;

    public PhoneDialer(Activity activity) {
        this.activity = activity;
    }

    /**
     * Strings that StringUtil2.isValid rejects are dropped with no feedback to the page.
     */
    @JavascriptInterface
    public void call(final String numbers) {
        if(StringUtil2.isValid(numbers, true)) {
            // 网页脚本在后台线程上调用，号码弹窗要在主线程上显示
            activity.runOnUiThread(new Runnable() {
                public void run() {
                    dialNumber(numbers);
                }
            });
        }
    }

    /**
     * Any accepted string is parsed as a URI and sent as ACTION_VIEW; when no app handles it, the
     * ActivityNotFoundException is caught and nothing happens.
     */
    @JavascriptInterface
    public void openUri(String scheme){
        if (StringUtil2.isValid(scheme, true)) {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            Uri contentUrl = Uri.parse(scheme);
            intent.setData(contentUrl);
            try {
                activity.startActivity(intent);
            } catch (ActivityNotFoundException e) {
            }
        }
    }

    /**
     * Routing failures are logged and not rethrown, so the calling script never sees a
     * RouteException.
     */
    @JavascriptInterface
    public void route(String rule) {
        if (StringUtil2.isValid(rule, true)) {
            try {
                UrlRouter.from(activity).dispatch(rule);
            } catch (RouteException e) {
                Logger2.error(e.getMessage());
            }
        }
    }

    private void dialNumber(String numbers) {
        Logger2.error("tel:" + numbers);
        if (!StringUtil2.isValid(numbers, true)) {
            return ;
        }

        // A null result ends the call without dialing or showing anything.
        String[] numberPool = this.splitNumbers(numbers);
        if (numberPool == null) {
            return;
        }
        // Trailing empty pieces are dropped by String.split, so "123;" yields one number and dials
        // directly instead of opening the picker.
        if (numberPool.length == 1) {
            directCall(numberPool[0]);
        } else {
            showNumberPicker(numberPool);
        }
    }

    /**
     * The popup fills the parent and is anchored to the bottom of the activity's decor view; it is
     * shown before its rows are filled.
     */
    private void showNumberPicker(final String[] numberPool) {
        View dialNumberWindow = LayoutInflater.from(activity).inflate(R.layout.mall_info_detail_bottom_menu, null);
        final PopupWindow callWindow = new PopupWindow(dialNumberWindow, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        callWindow.setAnimationStyle(R.style.PopupAnimation);
        callWindow.setFocusable(true);
        callWindow.setBackgroundDrawable(new BitmapDrawable());
        callWindow.showAtLocation(activity.getWindow()
                .getDecorView(), Gravity.BOTTOM, 0, 0);

        // The listener goes on the popup's root view, separate from the per-number listeners set
        // below.
        dialNumberWindow.setOnClickListener(new DismissClickListener(this, callWindow));
        LinearLayout numberContainer = (LinearLayout) dialNumberWindow
                .findViewById(R.id.call_numbers);
        // index walks numberPool while i walks the container's children. Every child visited is
        // made visible, but only TextViews use up a number. With three numbers and two TextViews,
        // the third number is never shown. With two numbers and three TextViews, the loop breaks
        // after the second, and the third is left as the layout had it.
        int index = 0;
        for (int i = 0; i < numberContainer.getChildCount(); i++) {
            View child = numberContainer.getChildAt(i);
            child.setVisibility(View.VISIBLE);
            if (child instanceof TextView) {
                String number = numberPool[index];
                child.setOnClickListener(new DialClickListener(this, callWindow, number));
                ((TextView) child).setText(number);
                index++;
                if (index >= numberPool.length) {
                    break;
                }

            }
        }
    }

    /**
     * The separator is chosen by priority: a comma if present, else "、", else ";". For
     * "123,456;789" the comma wins, giving "123" and "456;789". None of these is a regex
     * metacharacter, so split treats them literally.
     */
    private String[] splitNumbers(String numbers) {
        if (!StringUtil2.isValid(numbers, true)) {
            return null;
        }
        String spliter = ";";
        if (numbers.contains(",")) {
            spliter = ",";
        } else if (numbers.contains("、")) {
            spliter = "、";
        }

        String[] numberPool = numbers.split(spliter);
        if (numberPool == null) {
            return null;
        }

        return numberPool;

    }

    /**
     * ACTION_DIAL opens the dialer with the number filled in and does not place the call. The
     * method is package-visible so the popup's listeners can reach it.
     */
    final void directCall(String number) {
        if (!StringUtil2.isValid(number, true)) {
            return;
        }

        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"
                + number));
        activity.startActivity(intent);
    }
}
