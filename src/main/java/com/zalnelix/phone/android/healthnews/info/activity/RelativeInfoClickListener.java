/*
 * Opens another article detail screen for a related-article entry, passing the entry's id, type
 * and name as that screen's id, type and title extras.
 */
package com.zalnelix.phone.android.healthnews.info.activity;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

import com.zalnelix.phone.android.healthnews.pubblico.entity.RelativeInfoEntity;

/**
 * 相关资讯的点击处理 Listener
 */
class RelativeInfoClickListener implements OnClickListener {

    final RelativeInfoEntity relativeInfo;

    final InfoDetail infoDetail;

    /**
     * The entry is stored per listener, so each related row needs its own instance to open the
     * right article.
     */
    RelativeInfoClickListener(InfoDetail thisInfoDetail, RelativeInfoEntity relativeInfo) {
        this.infoDetail = thisInfoDetail;
        this.relativeInfo = relativeInfo;
    }

    @Override
    public void onClick(final View v) {
        Intent intent = new Intent(infoDetail.context, InfoDetail.class);
        intent.putExtra("id", relativeInfo.getId());
        intent.putExtra("type", relativeInfo.getType());
        intent.putExtra("title", relativeInfo.getName());
        infoDetail.startActivity(intent);
    }

}
