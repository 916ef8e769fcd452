package com.melvavik.demo.utils;

import java.text.DateFormat;
import java.util.Date;

/**
 * Dates as the app's pages show them.
 */
public class DomainDateUtils {
    /** The day alone, in the locale's short form (12/1/26). */
    public static String formatShortDT_NoTime(Date date) {
        return DateFormat.getDateInstance(DateFormat.SHORT).format(date);
    }
}
