package com.melvavik.demo.modules.menu;

import androidx.fragment.app.Fragment;

import com.melvavik.demo.modules.devotionals.DevotionPageFragment;

public class MenuUtils {
    /** The page of the module named itemName, or null for a module this build lacks. */
    public static Fragment findSectionFragment(String itemName) {
        return "devotionals".equals(itemName) ? new DevotionPageFragment() : null;
    }
}
