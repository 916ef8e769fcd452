package com.melvavik.core.models.configuration;

/**
 * What a menu item does: a module section, an external link, a phone call, the account or the
 * news feed.
 */
public enum ItemType {
    MODULE,
    LINK,
    CALL,
    ACCOUNT,
    NEWSFEED
}
