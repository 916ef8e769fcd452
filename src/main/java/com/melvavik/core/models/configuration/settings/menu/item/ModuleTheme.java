package com.melvavik.core.models.configuration.settings.menu.item;

import android.graphics.Color;
import android.graphics.Typeface;

/**
 * Colours and fonts of a module, as the settings JSON gives them ("#RRGGBB" colours, font file
 * names under assets/fonts).
 */
public class ModuleTheme {
    public String backgroundColor = "#FFFFFF";
    public String fontColor = "#212121";
    public String linesColor = "#3F51B5";
    public String fontName;
    public String boldFontName;

    public ModuleTheme() {
    }

    public ModuleTheme(ModuleTheme other) {
        backgroundColor = other.backgroundColor;
        fontColor = other.fontColor;
        linesColor = other.linesColor;
        fontName = other.fontName;
        boldFontName = other.boldFontName;
    }

    public int getBackgroundColor() {
        return Color.parseColor(backgroundColor);
    }

    public int getFontColor() {
        return Color.parseColor(fontColor);
    }

    public void setFontColor(int color) {
        fontColor = String.format("#%08X", color);
    }

    public int getLinesColor() {
        return Color.parseColor(linesColor);
    }

    public String getFontName() {
        return fontName;
    }

    /** The bold font where the theme names one, else the regular font. */
    public String getFontName(int typefaceStyle) {
        return typefaceStyle == Typeface.BOLD && boldFontName != null ? boldFontName : fontName;
    }
}
