package com.melvavik.midrange.fragments;

import android.content.Intent;
import android.graphics.drawable.Drawable;

/**
 * What module fragments ask of the host activity.
 */
public interface MenuProvider {
    void showMenu();

    /** Starts an activity whose return must not restart the launcher's startup. */
    void startSpecialActivity(Intent intent);

    void updateBackground(Drawable drawable);
}
