/*
 * Confirm button of the birthday picker dialog: reads the three wheels, writes a year-month-day
 * string into PopulationDiv's birthdayView, records the wheel positions and closes the dialog.
 */
package com.zalnelix.phone.android.healthnews.pubblico.activity;

import android.view.View;

import com.bbdtek.wheelview.WheelView;
import com.zalnelix.phone.android.healthnews.pubblico.widget.CustomDialog;

import java.text.DecimalFormat;

class DateConfirmClickListener implements View.OnClickListener {
    final PopulationDiv populationDiv;
    final CustomDialog dialog;
    final WheelView mday;
    final WheelView mmonth;
    final WheelView myear;

    public void onClick(View view) {
        DecimalFormat decimalformat = new DecimalFormat("00");
        // Year is the wheel index plus PopulationDiv.minYear; month and day are zero-based indices
        // plus one, padded to two digits. With minYear 1950 and indices 40, 2, 8 the text is
        // "1990-03-09".
        populationDiv.birthdayView.setText((new StringBuilder()).append(myear.getCurrentItem() + PopulationDiv.minYear).append("-").append(decimalformat.format(mmonth.getCurrentItem() + 1)).append("-").append(decimalformat.format(mday.getCurrentItem() + 1)).toString());
        // Raw zero-based wheel indices are stored here, not the year or the one-based month and
        // day shown in the text.
        populationDiv.yearIndex = myear.getCurrentItem();
        populationDiv.monthIndex = mmonth.getCurrentItem();
        populationDiv.dayIndex = mday.getCurrentItem();
        dialog.dismiss();
    }

    /**
     * Parameter order is year wheel, month wheel, day wheel; swapping them would mix up the parts
     * of the date.
     */
    DateConfirmClickListener(PopulationDiv populationdiv, WheelView wheelview, WheelView wheelview1, WheelView wheelview2, CustomDialog customdialog) {
        super();
        populationDiv = populationdiv;
        myear = wheelview;
        mmonth = wheelview1;
        mday = wheelview2;
        dialog = customdialog;
    }
}
