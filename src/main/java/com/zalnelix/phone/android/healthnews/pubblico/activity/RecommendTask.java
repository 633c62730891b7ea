/*
 * Fetches launch recommendations built from the profile the user entered on PopulationDiv, then
 * opens Recommend with them. doInBackground first waits for CityStore to report a city. It then
 * reads gender, birthday, height and weight from the activity's views and calls the remote API
 * with the device UID. onPostExecute dismisses the activity's progress dialog and either forwards
 * the entity or shows a toast.
 */
package com.zalnelix.phone.android.healthnews.pubblico.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;

import com.zalnelix.phone.android.analysis.utils.DeviceInfoUtil;
import com.zalnelix.phone.android.healthnews.R;
import com.zalnelix.phone.android.healthnews.pubblico.common.CityStore;
import com.zalnelix.phone.android.healthnews.pubblico.entity.RecommendEntity;
import com.zalnelix.phone.android.healthnews.pubblico.remote.RecommendApi;
import com.zalnelix.phone.android.healthnews.pubblico.util.Logger2;

class RecommendTask extends AsyncTask<Void, Integer, RecommendEntity> {
    final PopulationDiv populationDiv;

    protected void onPreExecute() {
        super.onPreExecute();
    }

    protected RecommendEntity doInBackground(Void... avoid) {
        String s1;
        String s2;
        String s3;
        StringBuffer stringbuffer;
        String s4;
        String s6;
        DeviceInfoUtil deviceinfoutil = DeviceInfoUtil.getInstance(populationDiv);
        String s5 = deviceinfoutil.getDeviceUid();
        s1 = "";
        // Waits in 10 ms steps, at most 500 times, until the city is known
        synchronized (this) {
            int i = 0;
            while (CityStore.getCity() == "") {
                try {
                    wait(10L);
                    Logger2.i((new StringBuilder()).append("\u7761\u7720").append(i * 10).append("\u8017\u79d2\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002")
                                                   .toString());
                } catch (InterruptedException interruptedexception) {
                    interruptedexception.printStackTrace();
                }
                i++;
                if (i == 500 || CityStore.getCity() != "") {
                    break;
                }
            }
        }

        // Gender becomes "1" for male, "0" for female, and stays empty if neither button is
        // checked.
        if (R.id.rb_male == populationDiv.genderGroup.getCheckedRadioButtonId()) {
            s1 = "1";
        } else if (R.id.rb_female == populationDiv.genderGroup.getCheckedRadioButtonId()) {
            s1 = "0";
        }
        s2 = populationDiv.birthdayView.getText().toString();
        s3 = populationDiv.heightView.getText().toString().substring(0, populationDiv.heightView.getText().toString().length());
        stringbuffer = new StringBuffer(s3);
        // A decimal point goes before the last two digits, so "175" becomes "1.75". The two-digit
        // input "75" first becomes ".75" and then gets a leading zero, giving "0.75".
        stringbuffer.insert(s3.length() - 2, ".");
        if (s3.length() == 2) {
            stringbuffer.insert(0, "0");
        }
        s4 = stringbuffer.toString();
        s6 = populationDiv.weightView.getText().toString().substring(0, populationDiv.weightView.getText().toString().length());
        Logger2.i("city=========" + CityStore.getCity() + "sex:" + s1 + "imei:" + s5 + "birthday:" + s2 + "height:" + s4
                + "weight:" + s6);
        return RecommendApi.getLaunchRecommend(CityStore.getCity(), s1, s5, s2, s4, s6);
    }

    protected void onPostExecute(RecommendEntity recommendentity) {
        super.onPostExecute(recommendentity);
        if (populationDiv.progressDialog != null && populationDiv.progressDialog.isShowing()) {
            populationDiv.progressDialog.dismiss();
        }
        // The entity travels to Recommend as a Serializable under the key "recommend". A null
        // result keeps the user on PopulationDiv.
        if (recommendentity != null) {
            Intent intent = new Intent(populationDiv, Recommend.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable("recommend", recommendentity);
            intent.putExtras(bundle);
            populationDiv.startActivity(intent);
            return;
        } else {
            populationDiv.showToast("请求服务器失败");
            return;
        }
    }

    RecommendTask(PopulationDiv populationdiv) {
        populationDiv = populationdiv;
    }
}
