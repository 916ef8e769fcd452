package com.melvavik.demo.modules.base;

/**
 * The player's on-screen part, as the host activity hands it to modules.
 */
public interface IPlayerUI {
}
