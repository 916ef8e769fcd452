package com.melvavik.core.widgets;

import android.content.Context;
import android.widget.TextView;

/**
 * A text view in the theme's font, which ThemeUtils.applyTypeface sets.
 */
public class CustomFontTextView extends TextView {
    public CustomFontTextView(Context context) {
        super(context);
    }
}
