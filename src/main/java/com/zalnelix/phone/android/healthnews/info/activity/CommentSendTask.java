/*
 * Posts a comment for an InfoComment screen in the background, then updates that screen's list.
 * onPreExecute shows the screen's progress dialog and doInBackground calls InfoApi.postComment.
 * onSendResult cancels the dialog, writes the outcome into the first list entry and, only on
 * success, clears the reply target and restores the default hint.
 */
package com.zalnelix.phone.android.healthnews.info.activity;

import android.os.AsyncTask;

import com.zalnelix.phone.android.healthnews.info.news.InfoApi;
import com.zalnelix.phone.android.healthnews.pubblico.util.StringUtil2;

import java.util.Objects;

/**
 * 发送评论任务
 * 
 */
class CommentSendTask extends AsyncTask<String, Object, Boolean> {

	final InfoComment comment;

	CommentSendTask(InfoComment comment) {
		this.comment = comment;
	}

	@Override
	protected Boolean doInBackground(String... params) {
		return sendComment(params);
	}
	
	@Override
	
	protected void onPostExecute(Boolean result) {
		onSendResult(result);
	}

	protected Boolean sendComment(String... params) {
		// A null replyToUid is sent as an empty string, and commentId is sent only when
		// StringUtil2 reports replyToUid as not empty; otherwise an empty id is sent.
		return InfoApi.postComment(comment.getUid(), Objects.toString(comment.replyToUid, ""), comment.infoId, comment.infoType, comment.commentText, StringUtil2.isNotEmpty(comment.replyToUid, true) ? comment.commentId : "");
	}

	protected void onSendResult(Boolean result) {
		super.onPostExecute(result);
		comment.progressDialog.cancel();
		String text = "";
		int flag = 0;
		if (result) {
			comment.showToast("发送成功");
			text = "1分钟前";
			flag = 1;
		} else {
			comment.showToast("发送失败，请稍后再试");
			text = "发送失败";
			flag = 0;
		}
		
		// 更新第一条评论的发送状态
		comment.comments.remove(0);
		comment.newComment.put("client_status", text);
		comment.comments.add(0, comment.newComment);
		comment.adapter.notifyDataSetChanged();
		
		// 清除回复状态
		if (flag != 0) {
			comment.replyToName = "";
			comment.replyToContent = "";
			comment.replyToUid = "";
			comment.commentInput.setHint("我来评论一下");
		}
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		comment.progressDialog.show();
	}

}
