/*
 * Click handler that closes the image gallery screen by finishing its activity.
 */
package com.zalnelix.phone.android.healthnews.info.activity;

import android.view.View;
import android.view.View.OnClickListener;

class CloseGalleryClickListener implements OnClickListener {

    final InfoGallery infoGallery;

    CloseGalleryClickListener(InfoGallery thisInfoGallery) {
        this.infoGallery = thisInfoGallery;
    }

    @Override
	public void onClick(View v) {
	    infoGallery.finish();
	}
}
