/*
 * Downloads article details for offline reading on a background thread, one channel at a time,
 * starting from the setting's downloadProgress so a stopped run can resume. Each uncached article
 * is fetched, saved through CacheHelper, and the image URLs in its HTML are passed on for
 * download. Progress goes back to the screen as messages, one per finished or empty channel, plus
 * one at the end.
 */
package com.zalnelix.phone.android.healthnews.more.activity;

import android.os.AsyncTask;

import com.zalnelix.phone.android.healthnews.more.feedback.FeedbackApi;
import com.zalnelix.phone.android.healthnews.pubblico.entity.InfoEntity;
import com.zalnelix.phone.android.healthnews.pubblico.util.CacheHelper;

import java.util.ArrayList;
import java.util.List;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

/**
 * download task
 */
class DownloadTask extends AsyncTask<Void, Void, Void> {
    final OffLineReaderSetting setting;

    DownloadTask(OffLineReaderSetting offLineReaderSetting) {
        setting = offLineReaderSetting;
    }

    @Override
    protected Void doInBackground(Void... params) {
        // 逐个频道下载资讯详情
        for (int i = setting.downloadProgress; i < setting.channelInfoList.size(); i++) {
            for (int j = 0; j < setting.channelInfoList.get(i).size(); j++) {
                // Cancellation is only checked before each article. The current channel index is
                // stored so the next run restarts that channel, and already cached articles in it
                // are then skipped.
                if (setting.downloadCancelled) {
                    setting.downloadProgress = i;
                    setting.sendProgressMessage(DownloadStates.STOP_DOWNLOAD, i);
                    return null;
                }
                // 若已经保存则不再加载保存
                if (!CacheHelper.isInfoCached(setting.context, setting.channelInfoList.get(i).get(j).getId())) {
                    InfoEntity infoEntity =
                            FeedbackApi
                                    .getInfoEntity(
                                            setting.channelInfoList.get(i).get(j).getId(),
                                            setting.channelInfoList.get(i).get(j).getType(), setting
                                                    .getUid()
                                    );
                    // If the fetch returns nothing, the article is not cached and no images are
                    // queued. The loop moves on to the next article.
                    if (infoEntity == null) continue;
                    CacheHelper.saveInfo(
                            setting.context, setting.channelInfoList.get(i).get(j).getId(),
                            infoEntity
                    );
                    // Parses the article body with Jsoup to collect the src of every img tag.
                    Document doc = Jsoup.parse(infoEntity.getContent());
                    Elements img = doc.getElementsByTag("img");
                    List<String> listImageUrl = new ArrayList<String>();
                    for (Element element : img) {
                        listImageUrl.add(element.attr("src"));
                    }
                    // The array is one slot longer than the list. For example, 3 img tags give an
                    // array of 4 whose last element is null after toArray.
                    int arraySize = listImageUrl.size() + 1;
                    String[] imageUrls = new String[arraySize];
                    listImageUrl.toArray(imageUrls);
                    setting.downloadImages(imageUrls);
                }
            }
            // A channel with articles reports DOWNLOAD_FINISH. An empty channel reports
            // PRE_DOWNLOAD, and the handler moves the downloading mark on to the next channel in
            // both cases.
            if (setting.channelInfoList.get(i).size() > 0) {
                setting.sendProgressMessage(DownloadStates.DOWNLOAD_FINISH, i);
            } else {
                setting.sendProgressMessage(DownloadStates.PRE_DOWNLOAD, i);
            }
        }
        // Sent only when every channel has been walked without cancellation. The index 0 is not
        // used by the handler for this flag.
        setting.sendProgressMessage(DownloadStates.ALL_DOWNLOAD_FINISH, 0);
        return null;
    }

}
