package com.melvavik.core.utils;

import com.melvavik.demo.BuildConfig;

/**
 * The build's product flavour.
 */
public class FlavorUtils {
    public static final String FLAVOR = BuildConfig.FLAVOR;
}
