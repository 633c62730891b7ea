/*
 * Opens InfoDetail for the item whose id, type and title were last stored on the UserCenter, then
 * closes the other popup if it is showing.
 */
package com.zalnelix.phone.android.healthnews.user.activity;

import android.content.Intent;
import android.view.View;

import com.zalnelix.phone.android.healthnews.info.activity.InfoDetail;

class DetailClickListener
    implements android.view.View.OnClickListener
{
    final UserCenter center;

    DetailClickListener(UserCenter usercenter)
    {
        center = usercenter;
    }

    @Override
    public void onClick(View view)
    {
        Intent intent = new Intent(center.context, InfoDetail.class);
        intent.putExtra("id", center.infoId);
        intent.putExtra("type", center.infoType);
        // pendingKey carries the item title here; the result callbacks set it from the selected
        // row before they open a popup.
        intent.putExtra("title", center.pendingKey);
        center.startActivity(intent);
        if(center.otherPopup != null && center.otherPopup.isShowing())
            center.otherPopup.dismiss();
    }
}
