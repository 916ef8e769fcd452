package com.melvavik.core.widgets;

/**
 * A page content's base text colour and size.
 */
public class PageContentSettings {
    public final int color;
    public final float textSize;

    public PageContentSettings(int color, float textSize) {
        this.color = color;
        this.textSize = textSize;
    }
}
