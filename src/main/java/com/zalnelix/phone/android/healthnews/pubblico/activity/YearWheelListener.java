/*
 * Keeps the day wheel's range in step with the birthday picker. Each change resets mday's adapter
 * to 31, 30, 29 or 28 days, using the new index j as the month and the year wheel's current item
 * plus PopulationDiv.minYear as the year.
 */
package com.zalnelix.phone.android.healthnews.pubblico.activity;

import com.bbdtek.wheelview.NumericWheelAdapter;
import com.bbdtek.wheelview.OnWheelChangedListener;
import com.bbdtek.wheelview.WheelView;

import java.util.List;

class YearWheelListener implements OnWheelChangedListener {

    final PopulationDiv populationDiv;
    final List long_months;
    final WheelView mday;
    final List short_months;
    final WheelView year;

    public void onChanged(WheelView wheelview, int i, int j) {
        // The wheel index is zero-based, so index 1 becomes month 2 and is then looked up as the
        // string "2".
        int k = j + 1;
        if(long_months.contains(String.valueOf(k)))
            mday.setAdapter(new NumericWheelAdapter(1, 31));
        else
        if(short_months.contains(String.valueOf(k)))
            mday.setAdapter(new NumericWheelAdapter(1, 30));
        else
        if((year.getCurrentItem() + PopulationDiv.minYear) % 4 == 0 && (year.getCurrentItem() + PopulationDiv.minYear) % 100 != 0 || (year.getCurrentItem() + PopulationDiv.minYear) % 400 == 0)
            mday.setAdapter(new NumericWheelAdapter(1, 29));
        else
            mday.setAdapter(new NumericWheelAdapter(1, 28));
    }

    /**
     * Parameter order is PopulationDiv, long months, day wheel, short months, year wheel; this
     * differs from MonthWheelListener's order.
     */
    YearWheelListener(PopulationDiv populationdiv, List list, WheelView wheelview, List list1, WheelView wheelview1) {
        super();
        populationDiv = populationdiv;
        long_months = list;
        mday = wheelview;
        short_months = list1;
        year = wheelview1;
    }
}
