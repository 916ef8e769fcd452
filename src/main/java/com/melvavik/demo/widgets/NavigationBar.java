package com.melvavik.demo.widgets;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.Toolbar;

/**
 * The module toolbar. Back first collapses an expanded action view (such as a search field).
 */
public class NavigationBar extends Toolbar {
    public NavigationBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** True when back was consumed here. */
    public boolean onBackPressed() {
        if (hasExpandedActionView()) {
            collapseActionView();
            return true;
        }
        return false;
    }
}
