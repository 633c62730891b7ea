/*
 * Keeps the day wheel's range in step with the birthday picker. Each change resets mday's adapter
 * to 31, 30, 29 or 28 days; the month comes from mMonth's current item, and the year used for the
 * leap test is PopulationDiv.minYear plus the new index j.
 */
package com.zalnelix.phone.android.healthnews.pubblico.activity;

import com.bbdtek.wheelview.NumericWheelAdapter;
import com.bbdtek.wheelview.OnWheelChangedListener;
import com.bbdtek.wheelview.WheelView;

import java.util.List;

class MonthWheelListener implements OnWheelChangedListener {

    final PopulationDiv populationDiv;
    final List long_months;
    final WheelView mMonth;
    final WheelView mday;
    final List short_months;

    public void onChanged(WheelView wheelview, int i, int j) {
        int k = PopulationDiv.minYear + j;
        // The lists are matched against String values such as "4", so they must hold strings;
        // Integer entries would never match. A month in neither list falls through to the February
        // cases.
        if(long_months.contains(String.valueOf(1 + mMonth.getCurrentItem())))
            mday.setAdapter(new NumericWheelAdapter(1, 31));
        else
        if(short_months.contains(String.valueOf(1 + mMonth.getCurrentItem())))
            mday.setAdapter(new NumericWheelAdapter(1, 30));
        else
        if(k % 4 == 0 && k % 100 != 0 || k % 400 == 0)
            mday.setAdapter(new NumericWheelAdapter(1, 29));
        else
            mday.setAdapter(new NumericWheelAdapter(1, 28));
    }

    MonthWheelListener(PopulationDiv populationdiv, List list, WheelView wheelview, WheelView wheelview1, List list1) {
        super();
        populationDiv = populationdiv;
        long_months = list;
        mMonth = wheelview;
        mday = wheelview1;
        short_months = list1;
    }
}
