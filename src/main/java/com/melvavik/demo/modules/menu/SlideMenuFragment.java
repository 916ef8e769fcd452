package com.melvavik.demo.modules.menu;

import com.melvavik.demo.modules.menu.base.BaseMenuFragment;

/**
 * Menu type 2: a list that slides aside for a previewed section, with a settings panel.
 */
public class SlideMenuFragment extends BaseMenuFragment {
    private boolean mSettingsOpen;

    public boolean isSettingsOpen() {
        return mSettingsOpen;
    }

    public void animateSettingsShow() {
        mSettingsOpen = true;
    }

    public void animateSettingsHide() {
        mSettingsOpen = false;
    }
}
