package com.melvavik.core.ui;

import com.melvavik.core.models.configuration.settings.menu.item.Item;

/**
 * What a menu fragment tells its host activity.
 */
public interface MenuHandler {
    void onMenuItemActivated(Item item);

    void onMenuFocused(Item item);

    /** progress runs from 0 (hidden) to 1 (shown). */
    void onMenuAppearingPhase(float progress);

    void addMenuViewPaddingReceiver(MenuViewPaddingReceiver receiver);
}
