package com.melvavik.demo.modules.menu.circle_greed_menu;

import com.melvavik.demo.modules.menu.base.BaseMenuFragment;

/**
 * Menu type 6: a single vertical column.
 */
public class VerticalCircleGridMenuFragment extends BaseMenuFragment {
    @Override
    protected int getColumnCount() {
        return 1;
    }
}
