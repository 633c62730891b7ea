/*
 * Runnable that ends the splash screen. It calls Welcome.copyAppIcon, reads two integers from the
 * default shared preferences, starts the activity those integers select, and finishes Welcome.
 */
package com.zalnelix.phone.android.healthnews.pubblico.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.zalnelix.phone.android.healthnews.R;
import com.zalnelix.phone.android.launch.activity.MainActivity;

class SplashRedirect implements Runnable {
    final Welcome welcome;

    SplashRedirect(Welcome welcome1) {
        welcome = welcome1;
    }

    @Override
    public void run() {
        welcome.copyAppIcon();
        SharedPreferences sharedpreferences = PreferenceManager.getDefaultSharedPreferences(welcome);
        // Missing keys default to 0, so a first run takes the branches for 0.
        int i = sharedpreferences.getInt("pref_guide_version", 0);
        int j = sharedpreferences.getInt("pref_population_div", 0);
        Intent intent;
        // A guide version above 0 goes through MainActivity, with the target class and the launch
        // app id as extras. For example, guide 2 with population 0 yields IndexClassName
        // PopulationDiv; population 1 yields Home.
        if (i > 0) {
            intent = new Intent(welcome, MainActivity.class);
            if (j == 0) {
                intent.putExtra("IndexClassName", PopulationDiv.class);
                intent.putExtra("appid", welcome.getResources().getString(R.string.launch_appid));
            } else {
                intent.putExtra("IndexClassName", Home.class);
                intent.putExtra("appid", welcome.getResources().getString(R.string.launch_appid));
            }
            welcome.startActivity(intent);
        } else if (j == 0) {
            intent = new Intent(welcome, PopulationDiv.class);
            welcome.startActivity(intent);
        } else {
            intent = new Intent(welcome, Home.class);
            welcome.startActivity(intent);
        }
        // Welcome is finished after every branch, so Back does not return to the splash.
        welcome.finish();
    }
}
