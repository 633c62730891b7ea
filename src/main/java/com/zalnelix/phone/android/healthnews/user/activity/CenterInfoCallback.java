/*
 * Handles rows of the user centre's collected-items list. A selected row's map supplies the info
 * id and type, which are saved on the UserCenter and sent, with the row's title, to an InfoDetail
 * activity. A load-more request fetches the next page unless collectEnded is set.
 */
package com.zalnelix.phone.android.healthnews.user.activity;

import android.content.Intent;

import com.zalnelix.phone.android.healthnews.info.activity.InfoDetail;
import com.zalnelix.phone.android.healthnews.user.adapter.ItemCallback;

import java.util.HashMap;

class CenterInfoCallback
    implements ItemCallback
{
    final UserCenter center;

    CenterInfoCallback(UserCenter usercenter)
    {
        center = usercenter;
    }

    public void applyInfo(HashMap hashmap)
    {
        Intent intent = new Intent(center.context, InfoDetail.class);
        // These are written to the center as well as to the intent, so the shared fields always
        // hold the last item opened.
        center.infoId = (String)hashmap.get("info_id");
        center.infoType = (String)hashmap.get("info_type");
        intent.putExtra("id", center.infoId);
        intent.putExtra("type", center.infoType);
        intent.putExtra("title", (String)hashmap.get("infoTitle"));
        intent.putExtra("is_center", "yes");
        center.startActivity(intent);
    }

    @Override
    public void onItemSelected(Object obj)
    {
        applyInfo((HashMap)obj);
    }

    @Override
    public void onLoadMore()
    {
        if(!center.collectEnded)
            center.loadCollect();
    }
}
