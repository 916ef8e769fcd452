/*
 * Draws an icon with a circular progress stroke around it. The progress is stored as the drawable
 * level, so setProgress(p) sets level p*100 and draw sweeps 360*level/10000 degrees from the top:
 * 50 gives level 5000 and a 180-degree arc. A bounds change places the arc half a stroke inside
 * the edges and insets the icons by the whole stroke width, rounded up, so the icons never sit
 * under the stroke.
 */
package com.melvavik.midrange.widgets;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

/**
 * An icon inside a progress arc. The progress (0..100) is kept as the drawable's level; at 100
 * the second icon, when there is one, takes the first one's place.
 */
public class ProgressDrawable extends Drawable {
    private final Drawable mIcon;
    private final Drawable mProgressIcon;
    private final Paint mArcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mArcBounds = new RectF();

    public ProgressDrawable(Drawable icon) {
        this(icon, null);
    }

    public ProgressDrawable(Drawable icon, Drawable progressIcon) {
        mIcon = icon;
        mProgressIcon = progressIcon;
        mArcPaint.setStyle(Paint.Style.STROKE);
        mArcPaint.setStrokeWidth(2);
    }

    public void setProgress(int percent) {
        // Levels run from 0 to 10000, so 100 percent maps to 10000, the level at which currentIcon
        // switches icons.
        setLevel(percent * 100);
    }

    public void setArcColor(int color) {
        mArcPaint.setColor(color);
        invalidateSelf();
    }

    public void setArcWidth(float width) {
        mArcPaint.setStrokeWidth(width);
        // The stroke width sets both the arc inset and the icon inset, so both are worked out
        // again for the current bounds.
        onBoundsChange(getBounds());
        invalidateSelf();
    }

    private Drawable currentIcon() {
        // A level of 10000 or more shows the second icon only when one was given; without one, the
        // first icon stays.
        return getLevel() >= 10000 && mProgressIcon != null ? mProgressIcon : mIcon;
    }

    @Override
    public void draw(Canvas canvas) {
        currentIcon().draw(canvas);
        // A start angle of -90 degrees is twelve o'clock. For example, level 2500 sweeps 90
        // degrees clockwise, and useCenter false draws only the stroke.
        canvas.drawArc(mArcBounds, -90, 360f * getLevel() / 10000, false, mArcPaint);
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        // Moving in by half the stroke keeps the whole line inside the bounds: with width 2, the
        // oval sits 1 pixel in from each edge.
        float half = mArcPaint.getStrokeWidth() / 2;
        mArcBounds.set(bounds.left + half, bounds.top + half, bounds.right - half, bounds.bottom - half);
        // Width 2 gives an inset of 2, and a width of 2.5 rounds up to 3, so the icons stay clear
        // of the stroke.
        int inset = (int) Math.ceil(mArcPaint.getStrokeWidth());
        for (Drawable icon : new Drawable[] {mIcon, mProgressIcon}) {
            if (icon != null) {
                icon.setBounds(bounds.left + inset, bounds.top + inset, bounds.right - inset, bounds.bottom - inset);
            }
        }
    }

    @Override
    protected boolean onLevelChange(int level) {
        invalidateSelf();
        // Returning true reports each level change as a visible change.
        return true;
    }

    @Override
    public int getIntrinsicWidth() {
        // The size comes from the first icon only.
        return mIcon.getIntrinsicWidth();
    }

    @Override
    public int getIntrinsicHeight() {
        return mIcon.getIntrinsicHeight();
    }

    @Override
    public void setAlpha(int alpha) {
        mArcPaint.setAlpha(alpha);
        mIcon.setAlpha(alpha);
        if (mProgressIcon != null) {
            mProgressIcon.setAlpha(alpha);
        }
    }

    /** Tints the icons; the arc keeps its colour. */
    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        mIcon.setColorFilter(colorFilter);
        if (mProgressIcon != null) {
            mProgressIcon.setColorFilter(colorFilter);
        }
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
