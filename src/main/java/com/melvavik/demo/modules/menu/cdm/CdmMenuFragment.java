package com.melvavik.demo.modules.menu.cdm;

import com.melvavik.demo.modules.menu.base.BaseMenuFragment;

/**
 * Menu type 0: one item per row.
 */
public class CdmMenuFragment extends BaseMenuFragment {
    @Override
    protected int getColumnCount() {
        return 1;
    }
}
