package com.melvavik.core.utils;

import android.graphics.Color;
import android.widget.ImageView;

public class ThemeUtils {
    /** "#RRGGBB" or "#AARRGGBB" as a colour; transparent when missing or malformed. */
    public static int rgb(String color) {
        try {
            return Color.parseColor(color);
        } catch (NullPointerException | IllegalArgumentException e) {
            return Color.TRANSPARENT;
        }
    }

    /** The splash fills the screen, cropped to keep its aspect. */
    public static void applySplashStyle(ImageView splash) {
        splash.setScaleType(ImageView.ScaleType.CENTER_CROP);
    }
}
