/*
 * Wraps another drawable and, on each draw, sets on it a colour matrix for the current hue angle,
 * then invalidates itself so another frame follows and the hue keeps turning while shown.
 */
package com.melvavik.core.ui;

import android.graphics.Canvas;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.DrawableWrapper;
import android.os.SystemClock;

/**
 * Draws a drawable with its hue turning, a full turn every 20 s (the luminance-keeping hue
 * rotation matrix).
 */
public class HueRotationDrawable extends DrawableWrapper {
    public HueRotationDrawable(Drawable drawable) {
        super(drawable);
    }

    @Override
    public void draw(Canvas canvas) {
        // Example: at uptime 5000 ms the angle is 90 degrees (c = 0, s = 1); at a multiple of
        // 20000 ms it is 0, and c = 1, s = 0 reduce the matrix to identity.
        double angle = Math.toRadians((SystemClock.uptimeMillis() % 20000) * 360.0 / 20000);
        float c = (float) Math.cos(angle);
        float s = (float) Math.sin(angle);
        getDrawable().setColorFilter(new ColorMatrixColorFilter(new float[] {
                0.213f + c * 0.787f - s * 0.213f, 0.715f - c * 0.715f - s * 0.715f, 0.072f - c * 0.072f + s * 0.928f, 0, 0,
                0.213f - c * 0.213f + s * 0.143f, 0.715f + c * 0.285f + s * 0.140f, 0.072f - c * 0.072f - s * 0.283f, 0, 0,
                0.213f - c * 0.213f - s * 0.787f, 0.715f - c * 0.715f + s * 0.715f, 0.072f + c * 0.928f + s * 0.072f, 0, 0,
                0, 0, 0, 1, 0}));
        super.draw(canvas);
        invalidateSelf();
    }
}
