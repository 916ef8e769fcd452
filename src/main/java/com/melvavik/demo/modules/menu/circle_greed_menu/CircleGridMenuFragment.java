package com.melvavik.demo.modules.menu.circle_greed_menu;

import com.melvavik.demo.modules.menu.base.BaseMenuFragment;

/**
 * Menu type 4: a grid of three columns.
 */
public class CircleGridMenuFragment extends BaseMenuFragment {
    @Override
    protected int getColumnCount() {
        return 3;
    }
}
