package com.melvavik.core.utils;

import android.graphics.Color;
import android.graphics.Typeface;
import android.widget.ImageView;
import android.widget.TextView;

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

    /** The named font (a file in assets/fonts/), else the view's own, in the given style. */
    public static void applyTypeface(TextView view, String fontName, int typefaceStyle) {
        Typeface font = fontName == null ? view.getTypeface() : Typeface.createFromAsset(view.getContext().getAssets(), "fonts/" + fontName);
        view.setTypeface(font, typefaceStyle);
    }
}
