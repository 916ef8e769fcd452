/*
 * Menu and theme settings with built-in defaults: a new Settings has menu type "0", a white menu
 * background, no background image URL and a default ModuleTheme.
 */
package com.melvavik.core.models.configuration.settings;

import com.melvavik.core.models.configuration.settings.menu.item.ModuleTheme;

/**
 * The "settings" part of the general settings JSON.
 */
public class Settings {
    /**
     * The menu type is a string code, not a number.
     */
    public String mainMenuType = "0";
    public String menuBackgroundUrl;
    public String menuBackgroundColor = "#FFFFFF";
    public ModuleTheme theme = new ModuleTheme();

    public String getMainMenuType() {
        return mainMenuType;
    }

    public String getMenuBackgroundUrl() {
        return menuBackgroundUrl;
    }

    public String getMenuBackgroundColor() {
        return menuBackgroundColor;
    }

    public ModuleTheme getTheme() {
        return theme;
    }
}
