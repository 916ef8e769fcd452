package com.melvavik.core.models.configuration.settings.menu.item;

import com.google.gson.JsonObject;
import com.melvavik.core.models.configuration.ItemType;
import com.melvavik.demo.datasource.BaseDataSource;

/**
 * One entry of the menu JSON. The module name doubles as the label.
 */
public class Item {
    public int id;
    public String name;
    public ItemType type;
    public String link;
    public String open;
    public JsonObject settings;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public ItemType getItemType() {
        return type;
    }

    public String getLink() {
        return link;
    }

    public String getOpen() {
        return open;
    }

    /** The settings object read as the item's type needs them. */
    public ItemSettings getItemSetting() {
        Class<? extends ItemSettings> kind = type == ItemType.CALL ? CallSettings.class : ItemSettings.class;
        return BaseDataSource.GSON.fromJson(settings == null ? new JsonObject() : settings, kind);
    }
}
