package com.melvavik.demo.models.sermons;

/**
 * Follows the changes of a track collection.
 */
public interface ITracksCollectionObserver {
}
