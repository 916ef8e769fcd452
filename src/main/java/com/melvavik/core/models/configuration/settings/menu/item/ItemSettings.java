package com.melvavik.core.models.configuration.settings.menu.item;

/**
 * The type-specific settings of a menu item.
 */
public class ItemSettings {
}
