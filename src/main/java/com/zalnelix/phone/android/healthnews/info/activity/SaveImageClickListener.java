/*
 * Click handler that saves the gallery's current image as a JPEG to the DCIM/Camera folder on
 * external storage and asks the media scanner to index it. The image comes only from the
 * ImageLoader cache, keyed by the address at the pager's current index in InfoGallery.imageUrls,
 * so nothing is downloaded here.
 */
package com.zalnelix.phone.android.healthnews.info.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.zalnelix.phone.android.healthnews.pubblico.common.ImageLoader;
import com.zalnelix.phone.android.healthnews.pubblico.util.Logger2;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

class SaveImageClickListener implements View.OnClickListener {
    final InfoGallery gallery;
    final ViewPager pager;

    SaveImageClickListener(InfoGallery gallery, ViewPager pager) {
        this.gallery = gallery;
        this.pager = pager;
    }

    @Override
    public void onClick(View v) {
        if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            gallery.showToast("没有安装SD卡");
            return;
        }

        String imagePath = Environment.getExternalStorageDirectory() + "/DCIM/Camera/";
        new File(imagePath).mkdirs();
        String fileName;
        // The pager index must stay within imageUrls, or get throws.
        String url = InfoGallery.imageUrls.get(pager.getCurrentItem());
        Bitmap bitmap = ImageLoader.getInstance().getCachedBitmap(url, false);
        // A bitmap missing from the cache means its download is unfinished, so the click only
        // shows a toast and writes nothing.
        if (bitmap != null) {
            fileName = imagePath + gallery.getFileName(url);
        } else {
            gallery.showToast("等待图片下载完毕");
            return;
        }

        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(fileName);
            // Quality 100 keeps the highest JPEG quality. If compress returns false, the save is
            // reported as failed.
            if (bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos)) {
                gallery.showToast("图片保存成功！路径：" + fileName);
            } else {
                gallery.showToast("图片保存失败！");
            }
        } catch (FileNotFoundException e) {
            Logger2.error("保存图片失败，" + "url=" + url, e);
            gallery.showToast("图片保存失败！");
        } finally {
            // Closing in finally releases the file even when compress fails or the stream cannot
            // be opened.
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        gallery.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                Uri.fromFile(new File(fileName))));
    }
}
