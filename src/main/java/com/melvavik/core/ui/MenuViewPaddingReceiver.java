package com.melvavik.core.ui;

/**
 * A menu view that takes the bottom padding the host reserves for the player.
 */
public interface MenuViewPaddingReceiver {
}
