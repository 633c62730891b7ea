/*
 * Submits the channels the user checked to the server, off the UI thread, and on success marks
 * setup as done and returns to Home. onPreExecute merges the checked items of the three channel
 * adapters into the Recommend activity's allCheckChannel list. doInBackground reads that list, and
 * onPostExecute acts on the Boolean result. The task keeps no state of its own beyond the activity
 * reference.
 */
package com.zalnelix.phone.android.healthnews.pubblico.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.preference.PreferenceManager;

import com.zalnelix.phone.android.analysis.utils.DeviceInfoUtil;
import com.zalnelix.phone.android.healthnews.pubblico.remote.RecommendApi;
import com.zalnelix.phone.android.update.utils.Logger;

import java.util.ArrayList;

class ChannelCheckTask extends AsyncTask<Void, Integer, Boolean> {
    final Recommend recommend;

    protected void onPreExecute() {
        super.onPreExecute();
        // Cloning gives a new list, so the addAll calls below do not grow the first adapter's
        // list.
        recommend.allCheckChannel = (ArrayList) recommend.channel1Adapter.getCheckedItems().clone();
        recommend.allCheckChannel.addAll(recommend.channel2Adapter.getCheckedItems());
        recommend.allCheckChannel.addAll(recommend.channel3Adapter.getCheckedItems());
        Logger.i((new StringBuilder()).append("========allCheckChannel").append(String.valueOf(recommend.allCheckChannel)).toString());
        return;
    }

    protected Boolean doInBackground(Void... avoid) {
        DeviceInfoUtil deviceinfoutil = DeviceInfoUtil.getInstance(recommend);
        String deviceUid = deviceinfoutil.getDeviceUid();
        // If nothing is checked, the server is not called and the result counts as success.
        // Otherwise the cate_id and isMagazine fields of the checked channels are each joined into
        // one value and sent with the device UID.
        return recommend.allCheckChannel.size() == 0 ? Boolean.valueOf(true)
                : Boolean.valueOf(RecommendApi.submitCustomization(recommend.joinField(recommend.allCheckChannel, "cate_id"),
                        recommend.joinField(recommend.allCheckChannel, "isMagazine"), deviceUid));
    }

    protected void onPostExecute(Boolean boolean1) {
        super.onPostExecute(boolean1);
        if (recommend.progressDialog != null && recommend.progressDialog.isShowing()) {
            recommend.progressDialog.dismiss();
        }
        // On success the preference flag becomes 1 and Home starts with CLEAR_TOP. Both
        // PopulationDiv, through its static instance, and this activity are then finished. On
        // failure only a toast is shown.
        if (boolean1.booleanValue()) {
            android.content.SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(recommend).edit();
            editor.putInt("pref_population_div", 1);
            editor.commit();
            Intent intent = new Intent(recommend, Home.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            recommend.startActivity(intent);
            PopulationDiv.instance.finish();
            recommend.finish();
            return;
        } else {
            recommend.showToast("请求服务器失败");
            return;
        }
    }

    ChannelCheckTask(Recommend recommend) {
        super();
        this.recommend = recommend;
    }
}
