package com.melvavik.demo.modules.menu.folding_square_menu;

import android.view.View;

/**
 * Small view animations shared by the menus.
 */
public class CustomAnimations {
    /** Turns view from the angle from to the angle to, in degrees. */
    public static void animateRotation(View view, float from, float to) {
        view.setRotation(from);
        view.animate().rotation(to).setDuration(200).start();
    }
}
