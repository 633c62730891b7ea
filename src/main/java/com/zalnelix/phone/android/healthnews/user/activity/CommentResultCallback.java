/*
 * Handles a selected row by copying its info id, type, title and id onto the UserCenter. It then
 * finds that row in the center's replyItems and opens the photo popup. A load-more request fetches
 * more replies unless repliesEnded is set.
 */
package com.zalnelix.phone.android.healthnews.user.activity;

import com.zalnelix.phone.android.healthnews.user.adapter.ItemCallback;

import java.util.HashMap;

class CommentResultCallback
    implements ItemCallback
{
    final UserCenter center;

    CommentResultCallback(UserCenter usercenter)
    {
        center = usercenter;
    }

    public void applyComment(HashMap hashmap)
    {
        center.infoId = (String)hashmap.get("info_id");
        center.infoType = (String)hashmap.get("info_type");
        center.pendingKey = (String)hashmap.get("title");
        center.pendingText = (String)hashmap.get("id");
        // Scans replyItems in order, comparing each entry's "id" with the row's id. The first
        // match wins, and selectedIndex keeps its previous value if nothing matches.
        for(int i = 0; i < center.replyItems.size(); i++)
            if(center.pendingText.equals(((HashMap)center.replyItems.get(i)).get("id")))
            {
                center.selectedIndex = i;
                break;
            }

        UserCenter usercenter = center;
        usercenter.selectedCommentId = usercenter.infoId;
        usercenter = center;
        usercenter.selectedCommentText = usercenter.infoType;
        center.showPhotoPopup();
    }

    @Override
    public void onItemSelected(Object obj)
    {
        applyComment((HashMap)obj);
    }

    @Override
    public void onLoadMore()
    {
        if(!center.repliesEnded)
            center.loadReplies();
    }
}
