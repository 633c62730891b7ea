/*
 * Watches one birthday input field, chosen by fieldIndex 0, 1 or 2 for year, month and day. A
 * touch saves the field's text in FeedBackEdit and clears that field's flag (birthdaySelected,
 * ageSelected or genderSelected, in that order). The next text change rewrites the field once with
 * a length limit and sets the flag, so later edits pass through. Focus changes switch the field's
 * colors and the visibility of its hint view.
 */
package com.zalnelix.phone.android.healthnews.more.activity;

import android.graphics.Color;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

class InputFieldWatcher implements TextWatcher ,View.OnFocusChangeListener , View.OnTouchListener{

    final FeedBackEdit edit;

    private EditText editText;
    private View hintView;
    /**
     * Any value other than 0, 1 or 2 makes the touch and text handlers do nothing; focus styling
     * still applies.
     */
    private int fieldIndex;

    public InputFieldWatcher(FeedBackEdit edit2, EditText inputView, View hint, int type)
    {
        edit = edit2;
        editText = inputView;
        hintView = hint;
        fieldIndex = type;
    }

    @Override
    public boolean onTouch(View arg0, MotionEvent arg1) {
        switch (fieldIndex){
        case 0:
            edit.birthYear = editText.getText().toString();
            edit.birthdaySelected = false;
            break;
        case 1:
            edit.birthMonth = editText.getText().toString();
            edit.ageSelected = false;
            break;
        case 2:
            edit.birthDay = editText.getText().toString();
            edit.genderSelected = false;
            break;
        default:
            break;
        }
        // Returning false leaves the touch unconsumed, so the EditText still takes focus and
        // places the cursor.
        return false;
    }

    @Override
    public void afterTextChanged(Editable et) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
            int after) {
    }

    // On the first change after a touch, the field is refilled once with a length limit applied
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        switch (fieldIndex){
        case 0:
            if (!edit.birthdaySelected){
                // The watcher detaches itself before calling setText, or the rewrites below would
                // call onTextChanged again; it is reattached at the end.
                editText.removeTextChangedListener(this);
                String tempString = editText.getText().toString();
                editText.setText("");
                edit.birthdaySelected = true;
                editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(4)});
                // diffChar gets the text saved on touch and the text after the edit. The filter
                // just set cuts its result to 4 characters before it becomes the field's content.
                editText.setText(edit.diffChar(edit.birthYear,tempString));
                // Puts the cursor after the last character so typing continues at the end.
                editText.setSelection(editText.length());
                editText.addTextChangedListener(this);
            }
            break;
        case 1:
            if (!edit.ageSelected){
                editText.removeTextChangedListener(this);
                String tempString = editText.getText().toString();
                editText.setText("");
                edit.ageSelected = true;
                // The month and day fields allow at most 2 characters, while the year field allows
                // 4.
                editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(2)});
                editText.setText(edit.diffChar(edit.birthMonth,tempString));
                editText.setSelection(editText.length());
                editText.addTextChangedListener(this);
            }
            break;
        case 2:
            if (!edit.genderSelected){
                editText.removeTextChangedListener(this);
                String tempString = editText.getText().toString();
                editText.setText("");
                edit.genderSelected = true;
                editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(2)});
                editText.setText(edit.diffChar(edit.birthDay,tempString));
                editText.setSelection(editText.length());
                editText.addTextChangedListener(this);
            }
            break;
        default:
            break;
        }
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus){
            // While the field has focus it shows white text on a grey background and the hint is
            // hidden. Losing focus restores the dark text, a transparent background and the hint.
            editText.setBackgroundColor(Color.parseColor("#9aa0a6"));
            editText.setTextColor(Color.WHITE);
            hintView.setVisibility(View.INVISIBLE);
        }else{
            editText.setTextColor(Color.parseColor("#2c4456"));
            editText.setBackgroundColor(Color.TRANSPARENT);
            hintView.setVisibility(View.VISIBLE);
        }
    }
}
