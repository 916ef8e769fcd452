package com.melvavik.demo.modules.menu.win_menu;

import com.melvavik.demo.modules.menu.base.BaseMenuFragment;

/**
 * Menu type 3: tiles, two per row.
 */
public class WinMenuFragment extends BaseMenuFragment {
    @Override
    protected int getColumnCount() {
        return 2;
    }
}
