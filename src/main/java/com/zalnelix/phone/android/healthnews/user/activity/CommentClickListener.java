package com.zalnelix.phone.android.healthnews.user.activity;

import android.content.Intent;
import android.view.View;

import com.zalnelix.phone.android.healthnews.info.activity.InfoComment;

class CommentClickListener
    implements android.view.View.OnClickListener
{
    final UserCenter center;

    CommentClickListener(UserCenter usercenter)
    {
        center = usercenter;
    }

    @Override
    public void onClick(View view)
    {
        Intent intent = new Intent(center.context, InfoComment.class);
        intent.putExtra("info_id", center.infoId);
        intent.putExtra("info_type", center.infoType);
        intent.putExtra("other_name", center.unusedTextQ);
        intent.putExtra("other_content", center.unusedTextT);
        intent.putExtra("other_uid", center.otherUid);
        intent.putExtra("comment_id", center.unusedTextS);
        center.startActivity(intent);
        if(center.otherPopup != null && center.otherPopup.isShowing())
            center.otherPopup.dismiss();
    }
}
