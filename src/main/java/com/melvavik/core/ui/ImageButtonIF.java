package com.melvavik.core.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.widget.ImageButton;

import com.melvavik.core.models.configuration.settings.menu.item.ModuleTheme;

/**
 * An image button that takes the module theme: on a clear background, its image tinted with the
 * theme's font colour, unless internal theming is disabled (the image then keeps its own colours).
 */
public class ImageButtonIF extends ImageButton {
    private boolean mInternalTheming = true;

    public ImageButtonIF(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void applyTheme(ModuleTheme theme) {
        setBackgroundColor(Color.TRANSPARENT);
        if (mInternalTheming) {
            setColorFilter(theme.getFontColor(), PorterDuff.Mode.SRC_IN);
        }
    }

    public void disableInternalTheming() {
        mInternalTheming = false;
        clearColorFilter();
    }
}
