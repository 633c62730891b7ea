/*
 * Reloads the UserCenter tab that is currently selected. With a network connection it hides the
 * empty layout, shows that tab's list, resets that tab's adapter and loads it again. Without a
 * connection it shows the empty layout in place of the list.
 */
package com.zalnelix.phone.android.healthnews.user.activity;

import android.view.View;

import com.zalnelix.phone.android.healthnews.pubblico.util.NetworkUtil2;

class UserCenterTabClickListener implements View.OnClickListener {
    final UserCenter activity;

    UserCenterTabClickListener(UserCenter usercenter) {
        this.activity = usercenter;
    }

    public void onClick(View v) {
        if (NetworkUtil2.isNetworkAvailable(this.activity.context)) {
            this.activity.emptyLayout.setVisibility(View.GONE);
            // currentTab must be a valid index into listViews. Tabs 0 to 3 each pair an adapter
            // with its load method, so any other index shows the list but loads nothing.
            this.activity.listViews[this.activity.currentTab].setVisibility(View.VISIBLE);
            switch (this.activity.currentTab) {
                case 0:
                    this.activity.replyAdapter.reset();
                    this.activity.loadReplies();
                    break;
                case 1:
                    this.activity.commentMeAdapter.reset();
                    this.activity.loadCommentMe();
                    break;
                case 2:
                    this.activity.praiseAdapter.reset();
                    this.activity.loadPraise();
                    break;
                case 3:
                    this.activity.collectAdapter.reset();
                    this.activity.loadCollect();
                    break;
                default:
                    break;
            }
        } else {
            this.activity.emptyLayout.setVisibility(View.VISIBLE);
            this.activity.listViews[this.activity.currentTab].setVisibility(View.GONE);
        }
    }
}
