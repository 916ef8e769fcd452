package com.melvavik.core.modules.sermons;

import com.melvavik.core.models.common.Media;

import java.io.Serializable;

/**
 * A video or audio file of the backend's media API: its full URL and its length in seconds.
 */
public class MediaFile implements Serializable {
    public String fullUrl;
    public long duration;

    public static Media asMedia(MediaFile file) {
        Media media = new Media();
        media.url = file.fullUrl;
        media.duration = file.duration;
        return media;
    }
}
