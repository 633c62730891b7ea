/*
 * Handles a selected row of the comments-on-me list. It copies the row's info id, type, title,
 * author name, reply text, author id and reply id onto the UserCenter, where CommentClickListener
 * and DetailClickListener read them, then opens the other popup. A load-more request fetches the
 * next page unless commentMeEnded is set.
 */
package com.zalnelix.phone.android.healthnews.user.activity;

import com.zalnelix.phone.android.healthnews.pubblico.util.StringUtil2;
import com.zalnelix.phone.android.healthnews.user.adapter.ItemCallback;

import java.util.HashMap;

class ReplyResultCallback
    implements ItemCallback
{
    final UserCenter center;

    ReplyResultCallback(UserCenter usercenter)
    {
        center = usercenter;
    }

    public void applyReply(HashMap hashmap)
    {
        center.infoId = (String)hashmap.get("info_id");
        center.infoType = (String)hashmap.get("info_type");
        center.pendingKey = (String)hashmap.get("infoTitle");
        // The nickname is used when StringUtil2 reports it as not empty; otherwise uname is shown
        // in its place.
        if(StringUtil2.isNotEmpty((String)hashmap.get("nickname")))
            center.selectedUserName = (String)hashmap.get("nickname");
        else
            center.selectedUserName = (String)hashmap.get("uname");
        center.selectedReplyText = (String)hashmap.get("content");
        center.selectedUserId = (String)hashmap.get("uid");
        center.selectedReplyId = (String)hashmap.get("id");
        center.showOtherPopup();
    }

    @Override
    public void onItemSelected(Object obj)
    {
        applyReply((HashMap)obj);
    }

    @Override
    public void onLoadMore()
    {
        if(!center.commentMeEnded)
            center.loadCommentMe();
    }
}
