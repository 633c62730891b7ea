/*
 * Loads one page of comments for the item held by an InfoComment on a background thread and hands
 * the page back to it on the UI thread. onPreExecute raises loadingComments, doInBackground
 * queries InfoApi, and onPostExecute stops the refresh animation, finishes pull-to-refresh in mode
 * 0, then passes the result and mode to onCommentsLoaded.
 */
package com.zalnelix.phone.android.healthnews.info.activity;

import android.os.AsyncTask;

import com.zalnelix.phone.android.healthnews.info.news.InfoApi;

import java.util.ArrayList;
import java.util.HashMap;

class CommentLoadTask2 extends AsyncTask<String, Void, ArrayList>
{
  final InfoComment comment;
  private int mode = 0;

  public CommentLoadTask2(InfoComment comment, int mode)
  {
    this.comment = comment;
    this.mode = mode;
  }

  @Override
  protected ArrayList doInBackground(String... params)
  {
    return loadComments(params);
  }

  protected ArrayList loadComments(String... params)
  {
    String addTime;
    if (this.mode == 0)
    {
      // mode 0 sends the first add_time found in the loaded comments
      addTime = "";
      // Scans from index 0 and stops at the first non-null add_time; if every loaded entry lacks
      // one, addTime ends as null rather than "".
      for (int i = 0; i < this.comment.comments.size(); i++)
      {
        addTime = (String)((HashMap)this.comment.comments.get(i)).get("add_time");
        if (addTime != null)
          break;
      }
    }
    else
    {
      addTime = "";
    }
    // The offset is the count already loaded: with 20 comments shown it sends "20" and asks for
    // "10" more.
    return InfoApi.getComments(this.comment.infoId, this.comment.infoType, this.comment.comments.size() + "", "10", addTime, this.mode);
  }

  @Override
  protected void onPostExecute(ArrayList result)
  {
    showComments(result);
  }

  @Override
  protected void onPreExecute()
  {
    super.onPreExecute();
    this.comment.loadingComments = true;
  }

  protected void showComments(ArrayList result)
  {
    this.comment.refreshIcon.clearAnimation();
    if (this.mode == 0)
    {
      this.comment.refreshing = false;
      this.comment.listView.onRefreshComplete();
    }
    // The footer is skipped only when nothing arrived and the list is still empty.
    if ((result != null && result.size() != 0) || (this.comment.comments.size() != 0))
      this.comment.adapter.showLoadMoreFooter();
    this.comment.onCommentsLoaded(result, this.mode);
    // Cleared after onCommentsLoaded so no new load starts while results are being applied.
    this.comment.loadingComments = false;
  }
}
