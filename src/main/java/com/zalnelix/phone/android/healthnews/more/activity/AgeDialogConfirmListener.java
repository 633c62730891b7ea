/*
 * Handles the confirm button of the age dialog. It copies the year, month and day inputs into the
 * FeedBackEdit, then either derives an age from the year and shows it, or clears the age and
 * restores the placeholder label when the date fails validation.
 */
package com.zalnelix.phone.android.healthnews.more.activity;

import android.content.DialogInterface;

class AgeDialogConfirmListener implements DialogInterface.OnClickListener{

    final FeedBackEdit edit;

    AgeDialogConfirmListener(FeedBackEdit edit2) {
        edit = edit2;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
      dialog.dismiss();
      edit.birthYear = edit.yearInput.getText().toString();
      edit.birthMonth = edit.monthInput.getText().toString();
      edit.birthDay = edit.dayInput.getText().toString();
      if (edit.isValidBirthday(edit.birthYear,edit.birthMonth,edit.birthDay)) {
          // Only the year text feeds getAge; month and day are used only for validation.
          String tempString = edit.yearInput.getText().toString();
          edit.personalInfo = edit.getAge(tempString);
          edit.ageView.setText(edit.personalInfo);
      } else {
          edit.personalInfo = null;
          edit.ageView.setText("年龄");
      }
    }
}
