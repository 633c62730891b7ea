package com.zalnelix.phone.android.healthnews.info.activity;

import android.view.View;

class NextHotWordClickListener implements View.OnClickListener {
    final InfoSearch search;

    NextHotWordClickListener(InfoSearch search) {
        this.search = search;
    }

    @Override
    public void onClick(View v) {
        search.viewFlipper.setInAnimation(search.inAnimation);
        search.viewFlipper.setOutAnimation(search.outAnimation);
        search.viewFlipper.showNext();

        search.pageIndex++;
        // The index is checked after the increment, so a fetch starts at page indexes 3, 8, 13 and
        // so on while more words remain.
        if ((search.pageIndex - 3) % 5 == 0 && search.hasMoreHotWords) {
            search.startHotWordsTask();
        }
    }
}
