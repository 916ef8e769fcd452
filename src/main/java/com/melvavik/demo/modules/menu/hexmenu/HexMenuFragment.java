package com.melvavik.demo.modules.menu.hexmenu;

import com.melvavik.demo.modules.menu.base.BaseMenuFragment;

/**
 * Menu type 1: items in rows of three.
 */
public class HexMenuFragment extends BaseMenuFragment {
    @Override
    protected int getColumnCount() {
        return 3;
    }
}
