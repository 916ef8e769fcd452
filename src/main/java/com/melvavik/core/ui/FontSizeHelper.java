/*
 * Scales and recolours a set of registered TextViews together. Each view's pixel text size and
 * colour are recorded when it is registered. Every size change recomputes from that recorded size
 * times one shared multiplier, so repeated steps never compound. Both maps use weak keys, so views
 * can be collected once the screen no longer holds them.
 */
package com.melvavik.core.ui;

import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

public class FontSizeHelper {
    /**
     * Pixel sizes as read at registration; applyMultiplier always scales from these, not from the
     * view's current size.
     */
    public Map<TextView, Float> mSizes = new WeakHashMap<>();
    public Map<TextView, Integer> mColors = new WeakHashMap<>();
    public float mMultiplier = 1.0f;
    public int mLastFontColoer = Color.BLACK;

    public FontSizeHelper() {
    }

    public FontSizeHelper(final Map<TextView, Float> sizes, final Map<TextView, Integer> colors) {
        super();
        this.mSizes = sizes;
        this.mColors = colors;
    }

    public static FontSizeHelper newWithTextViews(final TextView... tvs) {
        final Map<TextView, Float> sizes = new WeakHashMap<>();
        final Map<TextView, Integer> colors = new WeakHashMap<>();
        if(tvs != null) {
            for (final TextView tv : tvs) {
                if (tv != null) {
                    sizes.put(tv, tv.getTextSize());
                    colors.put(tv, tv.getCurrentTextColor());
                }
            }
        }
        return new FontSizeHelper(sizes, colors);
    }

    /**
     * Register a view only after its base size is set, because that size is captured here.
     * Non-TextViews are skipped. Re-registering overwrites the recorded values with the current,
     * possibly already scaled, ones.
     */
    public void register(final View... views){
        if(views != null) {
            for (final View v : views) {
                if(v instanceof TextView){
                    final TextView tv = (TextView) v;
                    if(tv != null) {
                        mSizes.put(tv, tv.getTextSize());
                        mColors.put(tv, tv.getCurrentTextColor());
                    }
                }
            }
        }
    }

    /**
     * Drops the view from colour tracking only, so setFontColor and resetFontColor leave it alone
     * while its size still scales.
     */
    public void keepColor(final View view){
        if(mColors.containsKey(view)){
            mColors.remove(view);
        }
    }

    private void applyMultiplier() {
        final Set<TextView> tvs = mSizes.keySet();
        for(final TextView tv : tvs){
            if(tv != null) {
                // Sizes are set in pixels because getTextSize returned pixels; for example, a
                // recorded 30px at multiplier 1.2 becomes 36px.
                tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, mSizes.get(tv) * mMultiplier);
            }
        }
    }

    public void setFontSizeMultiplier(final float multiplier) {
        if (multiplier == mMultiplier) return;

        mMultiplier = multiplier;
        applyMultiplier();
    }

    public void setFontFamily(String fontFamily){

    }

    public void resetFontSize() {
        mMultiplier = 1;
        applyMultiplier();
    }

    /**
     * Each step adds 0.1 to the multiplier, not to the size; because of float addition, three
     * steps from 1.0 give roughly, not exactly, 1.3.
     */
    public void increaseFontSize() {
        mMultiplier = mMultiplier + 0.1f;
        applyMultiplier();
    }

    public void decreaseFontSize() {
        mMultiplier = mMultiplier - 0.1f;
        applyMultiplier();
    }

    private void setColor(int color){
        final Set<TextView> keys = mColors.keySet();
        for(final TextView tv : keys){
            if(tv != null) {
                tv.setTextColor(color);
            }
        }
    }

    public int getFontColor(){
        return mLastFontColoer;
    }

    public void setFontColor(int color){
        mLastFontColoer = color;
        setColor(mLastFontColoer);
    }

    /**
     * Restores each tracked view to the colour it had when registered, without changing
     * mLastFontColoer.
     */
    public void resetFontColor(){
        final Set<TextView> keys = mColors.keySet();
        for(final TextView tv : keys){
            if(tv != null) {
                final int color = mColors.get(tv);
                tv.setTextColor(color);
            }
        }
    }
}
