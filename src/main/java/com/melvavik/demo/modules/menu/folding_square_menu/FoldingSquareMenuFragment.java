package com.melvavik.demo.modules.menu.folding_square_menu;

import com.melvavik.demo.modules.menu.base.BaseMenuFragment;

/**
 * Menu type 5: squares, two per row.
 */
public class FoldingSquareMenuFragment extends BaseMenuFragment {
    @Override
    protected int getColumnCount() {
        return 2;
    }
}
