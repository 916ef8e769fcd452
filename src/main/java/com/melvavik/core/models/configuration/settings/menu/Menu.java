/*
 * Holds the menu items in display order; both lookups scan the list and return the first match, or
 * null when none matches.
 */
package com.melvavik.core.models.configuration.settings.menu;

import com.melvavik.core.models.configuration.ItemType;
import com.melvavik.core.models.configuration.settings.menu.item.Item;

import java.util.ArrayList;
import java.util.List;

/**
 * The menu JSON: its items in display order.
 */
public class Menu {
    public List<Item> items = new ArrayList<>();

    public List<Item> getItems() {
        return items;
    }

    public boolean isEmpty() {
        return items.isEmpty();
    }

    /** The first item of the given type, or null. */
    public Item getItem(ItemType type) {
        for (Item item : items) {
            // Enum constants compare by identity; an item with no type matches only a null
            // argument.
            if (item.getItemType() == type) {
                return item;
            }
        }
        return null;
    }

    public Item getItemByID(int id) {
        for (Item item : items) {
            // Ids may repeat; the earlier item wins.
            if (item.getId() == id) {
                return item;
            }
        }
        return null;
    }
}
