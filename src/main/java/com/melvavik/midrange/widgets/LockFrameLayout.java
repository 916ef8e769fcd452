package com.melvavik.midrange.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

/**
 * A container whose children get no touches while it is locked; the touches go to the container
 * itself (and its OnTouchListener) instead.
 */
public class LockFrameLayout extends FrameLayout {
    private boolean mLocked;

    public LockFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void lockTouches() {
        mLocked = true;
    }

    public void unlockTouches() {
        mLocked = false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return mLocked || super.onInterceptTouchEvent(event);
    }
}
