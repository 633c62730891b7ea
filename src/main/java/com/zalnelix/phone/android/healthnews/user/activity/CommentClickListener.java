/*
 * Click handler that opens InfoComment for the reply last chosen on the UserCenter. It sends the
 * stored info id and type with the selected user's name, id, reply text and reply id, then closes
 * the other popup if it is showing. ReplyResultCallback fills these fields before it opens that
 * popup.
 */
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
        intent.putExtra("other_name", center.selectedUserName);
        intent.putExtra("other_content", center.selectedReplyText);
        intent.putExtra("other_uid", center.selectedUserId);
        intent.putExtra("comment_id", center.selectedReplyId);
        center.startActivity(intent);
        if(center.otherPopup != null && center.otherPopup.isShowing())
            center.otherPopup.dismiss();
    }
}
