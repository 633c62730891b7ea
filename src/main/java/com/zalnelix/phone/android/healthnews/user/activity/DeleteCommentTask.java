/*
 * Deletes the comment selected in UserCenter off the UI thread, then updates the reply list on the
 * UI thread. Arguments passed to execute are ignored; the request is built from UserCenter's
 * pendingText, uid, selectedCommentId and selectedCommentText, which must be set before execution.
 */
package com.zalnelix.phone.android.healthnews.user.activity;

import android.os.AsyncTask;
import android.view.View;

import com.zalnelix.phone.android.healthnews.user.remote.UserApi;

class DeleteCommentTask extends AsyncTask<String, Void, Boolean> {

    DeleteCommentTask(UserCenter userCenter) {
        this.userCenter = userCenter;
    }

    @Override
    protected Boolean doInBackground(String... params) {
        return deleteComment(params);
    }

    @Override
    protected void onPostExecute(Boolean aBoolean) {
        onDeleteResult(aBoolean);
    }

    protected Boolean deleteComment(String... params) {
        return UserApi.deleteComment(userCenter.pendingText, userCenter.getUid(), userCenter.selectedCommentId, userCenter.selectedCommentText);
    }

    protected void onDeleteResult(Boolean aBoolean) {
        // Expects progressDialog to exist already, since onPreExecute only reuses it.
        userCenter.progressDialog.dismiss();

        if (aBoolean) {
            // selectedIndex must still point at the deleted row; when the last reply goes, the
            // KIND_FIRST list is hidden and its empty view is shown instead of refreshing the
            // adapter.
            userCenter.replyItems.remove(userCenter.selectedIndex);
            if (userCenter.replyItems.size() == 0) {
                userCenter.listViews[CommentKind.KIND_FIRST].setVisibility(View.GONE);
                userCenter.emptyTabViews[CommentKind.KIND_FIRST].setVisibility(View.VISIBLE);
            } else {
                userCenter.replyAdapter.notifyDataSetChanged();
            }
            userCenter.showMessage("删除成功");
        } else {
            userCenter.showMessage("删除失败");
        }
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        userCenter.progressDialog.setMessage("删除评论...");
        userCenter.progressDialog.show();
    }
    
    final UserCenter userCenter;

}
