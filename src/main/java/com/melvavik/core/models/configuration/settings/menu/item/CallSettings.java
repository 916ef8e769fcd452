/*
 * Holds the phone number a CALL menu item's settings carry.
 */
package com.melvavik.core.models.configuration.settings.menu.item;

public class CallSettings extends ItemSettings {
    public String phone;

    public String getPhone() {
        return phone;
    }
}
