package com.melvavik.midrange.utils;

import android.os.Bundle;

import com.melvavik.core.models.configuration.settings.menu.item.Item;
import com.melvavik.demo.BuildConfig;

public class Utils {
    /** The cdm flavors always show the cdm menu. */
    public static boolean isCdmMenu() {
        return BuildConfig.FLAVOR.startsWith("cdm");
    }

    /** The kcm flavors always show the slide menu. */
    public static boolean isSlideMenu() {
        return BuildConfig.FLAVOR.startsWith("kcm");
    }

    /** A section's arguments: the item's id ("menuId"), name and link. */
    public static Bundle createSectionArgs(Item item) {
        Bundle args = new Bundle();
        args.putInt("menuId", item.getId());
        args.putString("name", item.getName());
        args.putString("link", item.getLink());
        return args;
    }
}
