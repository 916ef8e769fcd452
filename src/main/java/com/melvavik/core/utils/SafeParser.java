package com.melvavik.core.utils;

public class SafeParser {
    /** The number in value, or fallback when value is null or not a number. */
    public static int parseInt(String value, int fallback) {
        try {
            return Integer.parseInt(value.trim());
        } catch (NullPointerException | NumberFormatException e) {
            return fallback;
        }
    }
}
