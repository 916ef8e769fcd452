package com.melvavik.core.utils;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.StateListDrawable;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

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

    /** A navigation-bar icon: the icon tinted on a background colour resource, another tint and background when pressed. */
    public static Drawable makeNavigationBarDrawable(Context context, int iconRes, int backgroundRes, int iconColor, int pressedIconColor, int pressedBackgroundColor) {
        StateListDrawable drawable = new StateListDrawable();
        drawable.addState(new int[] {android.R.attr.state_pressed}, tintedIcon(context, iconRes, pressedIconColor, pressedBackgroundColor));
        drawable.addState(new int[0], tintedIcon(context, iconRes, iconColor, ContextCompat.getColor(context, backgroundRes)));
        return drawable;
    }

    private static Drawable tintedIcon(Context context, int iconRes, int iconColor, int backgroundColor) {
        Drawable icon = ContextCompat.getDrawable(context, iconRes).mutate();
        icon.setColorFilter(iconColor, PorterDuff.Mode.SRC_IN);
        return new LayerDrawable(new Drawable[] {new ColorDrawable(backgroundColor), icon});
    }

    /** The first letter of text, upper case, in fgColor on a bgColor circle. */
    public static Drawable textDrawable(String text, int bgColor, int fgColor) {
        String letter = TextUtils.isEmpty(text) ? "" : text.substring(0, 1).toUpperCase();
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextAlign(Paint.Align.CENTER);
        return new Drawable() {
            @Override
            public void draw(Canvas canvas) {
                Rect bounds = getBounds();
                paint.setColor(bgColor);
                canvas.drawCircle(bounds.exactCenterX(), bounds.exactCenterY(), Math.min(bounds.width(), bounds.height()) / 2f, paint);
                paint.setColor(fgColor);
                paint.setTextSize(bounds.height() / 2f);
                canvas.drawText(letter, bounds.exactCenterX(), bounds.exactCenterY() - (paint.descent() + paint.ascent()) / 2, paint);
            }

            @Override
            public void setAlpha(int alpha) {
                paint.setAlpha(alpha);
            }

            @Override
            public void setColorFilter(ColorFilter colorFilter) {
                paint.setColorFilter(colorFilter);
            }

            @Override
            public int getOpacity() {
                return PixelFormat.TRANSLUCENT;
            }
        };
    }

    /** activeColor when focused, selected or pressed, else normalColor. */
    public static ColorStateList makeFocusableAndSelectableColorStateList(int activeColor, int normalColor) {
        return new ColorStateList(
                new int[][] {{android.R.attr.state_focused}, {android.R.attr.state_selected}, {android.R.attr.state_pressed}, {}},
                new int[] {activeColor, activeColor, activeColor, normalColor});
    }

    /** What a failed image load runs; true when it has handled the target. */
    public interface LoadFailed {
        boolean onLoadFailed();
    }

    /** A Glide listener that runs onFailed when the load fails and lets Glide show a loaded image. */
    public static <T> RequestListener<T> glideCallback(LoadFailed onFailed) {
        return new RequestListener<T>() {
            @Override
            public boolean onLoadFailed(GlideException e, Object model, Target<T> target, boolean isFirstResource) {
                return onFailed.onLoadFailed();
            }

            @Override
            public boolean onResourceReady(T resource, Object model, Target<T> target, DataSource dataSource, boolean isFirstResource) {
                return false;
            }
        };
    }
}
