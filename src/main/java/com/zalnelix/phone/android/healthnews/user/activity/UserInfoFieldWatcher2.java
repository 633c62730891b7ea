/*
 * Reformats one birthday part's EditText on the first text change after a touch, and swaps colors
 * and hint visibility on focus. onTouch copies the field's current text into the activity's
 * birthYear, birthMonth or birthDay and clears the matching formatted flag. The next onTextChanged
 * sets that flag and limits the length to 4 characters for the year or 2 for month and day. It
 * then replaces the text with activity.formatText of the stored and new text and moves the cursor
 * to the end. The flags shared on the activity limit this reformat to once per touch.
 */
package com.zalnelix.phone.android.healthnews.user.activity;

import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

/**
 * Watches one part of the birthday input; fieldIndex 0, 1 and 2 select year, month and day.
 */
class UserInfoFieldWatcher2
  implements TextWatcher, View.OnFocusChangeListener, View.OnTouchListener
{
  final UserInfo activity;
  private EditText editText;
  private View hintView;
  private int fieldIndex;

  public UserInfoFieldWatcher2(UserInfo userinfo, EditText editText, View hintView, int fieldIndex)
  {
    this.activity = userinfo;
    this.editText = editText;
    this.hintView = hintView;
    this.fieldIndex = fieldIndex;
  }

  public void afterTextChanged(Editable arg0)
  {
  }

  public void beforeTextChanged(CharSequence s, int start, int count, int after)
  {
  }

  /**
   * On gaining focus the field takes the highlight colors and the hint view is hidden; on losing
   * it the text color returns, the background becomes transparent (0) and the hint shows again.
   */
  public void onFocusChange(View v, boolean hasFocus)
  {
    if (hasFocus)
    {
      this.editText.setBackgroundColor(-6643546);
      this.editText.setTextColor(-1);
      this.hintView.setVisibility(View.INVISIBLE);
      return;
    }
    this.editText.setTextColor(-13876138);
    this.editText.setBackgroundColor(0);
    this.hintView.setVisibility(View.VISIBLE);
  }

  public void onTextChanged(CharSequence s, int start, int before, int count)
  {
    switch (this.fieldIndex)
    {
    case 0:
      if (!this.activity.yearFormatted)
      {
        // The listener is removed while the text is rewritten so the setText calls below do not
        // re-enter onTextChanged.
        this.editText.removeTextChangedListener(this);
        String text = this.editText.getText().toString();
        this.editText.setText("");
        this.activity.yearFormatted = true;
        // The filter is set before setText, so a formatted result longer than 4 characters is cut
        // to 4.
        this.editText.setFilters(new InputFilter[] { new InputFilter.LengthFilter(4) });
        this.editText.setText(this.activity.formatText(this.activity.birthYear, text));
        this.editText.setSelection(this.editText.length());
        this.editText.addTextChangedListener(this);
      }
      break;
    // Same steps as the year case, with a 2-character limit.
    case 1:
      if (!this.activity.monthFormatted)
      {
        this.editText.removeTextChangedListener(this);
        String text = this.editText.getText().toString();
        this.editText.setText("");
        this.activity.monthFormatted = true;
        this.editText.setFilters(new InputFilter[] { new InputFilter.LengthFilter(2) });
        this.editText.setText(this.activity.formatText(this.activity.birthMonth, text));
        this.editText.setSelection(this.editText.length());
        this.editText.addTextChangedListener(this);
      }
      break;
    // Same steps again for the day, also limited to 2 characters.
    case 2:
      if (!this.activity.dayFormatted)
      {
        this.editText.removeTextChangedListener(this);
        String text = this.editText.getText().toString();
        this.editText.setText("");
        this.activity.dayFormatted = true;
        this.editText.setFilters(new InputFilter[] { new InputFilter.LengthFilter(2) });
        this.editText.setText(this.activity.formatText(this.activity.birthDay, text));
        this.editText.setSelection(this.editText.length());
        this.editText.addTextChangedListener(this);
      }
      break;
    default:
      break;
    }
  }

  /**
   * Returns false so the touch is not consumed and the EditText still takes focus and places the
   * cursor.
   */
  public boolean onTouch(View v, MotionEvent event)
  {
    switch (this.fieldIndex)
    {
    case 0:
      this.activity.birthYear = this.editText.getText().toString();
      this.activity.yearFormatted = false;
      break;
    case 1:
      this.activity.birthMonth = this.editText.getText().toString();
      this.activity.monthFormatted = false;
      break;
    case 2:
      this.activity.birthDay = this.editText.getText().toString();
      this.activity.dayFormatted = false;
      break;
    default:
      break;
    }
    return false;
  }
}
