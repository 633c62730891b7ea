package com.zalnelix.phone.android.healthnews.user.activity;

import com.zalnelix.phone.android.healthnews.pubblico.util.StringUtil2;
import com.zalnelix.phone.android.healthnews.user.adapter.LoadMoreCallback;

import java.util.HashMap;

class ReplyResultCallback
    implements LoadMoreCallback
{
    final UserCenter center;

    ReplyResultCallback(UserCenter usercenter)
    {
        center = usercenter;
        super();
    }

    public void applyReply(HashMap hashmap)
    {
        center.infoId = (String)hashmap.get("info_id");
        center.infoType = (String)hashmap.get("info_type");
        center.pendingKey = (String)hashmap.get("infoTitle");
        if(StringUtil2.isNotEmpty((String)hashmap.get("nickname")))
            center.unusedTextQ = (String)hashmap.get("nickname");
        else
            center.unusedTextQ = (String)hashmap.get("uname");
        center.unusedTextT = (String)hashmap.get("content");
        center.otherUid = (String)hashmap.get("uid");
        center.unusedTextS = (String)hashmap.get("id");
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
