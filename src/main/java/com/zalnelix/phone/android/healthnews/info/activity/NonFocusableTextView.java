/*
 * Text view that reports itself as focused at all times while ignoring focus changes.
 */
package com.zalnelix.phone.android.healthnews.info.activity;

import android.content.Context;
import android.graphics.Rect;
import android.widget.TextView;

class NonFocusableTextView extends TextView {
    final InfoSearch search;

    public NonFocusableTextView(InfoSearch search, Context context) {
        super(context);
        this.search = search;
    }

    /**
     * The empty body skips the TextView handling, so gaining or losing focus changes nothing in
     * this view.
     */
    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
    }

    @Override
    public boolean isFocused() {
        return true;
    }
}
