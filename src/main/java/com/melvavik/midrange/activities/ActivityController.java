package com.melvavik.midrange.activities;

/**
 * Drives the launcher from outside; nothing in this build assigns one.
 */
public interface ActivityController {
}
