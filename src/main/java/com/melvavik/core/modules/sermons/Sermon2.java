/*
 * Adapts a plain sermon record, whose public fields are filled directly, to the track-record
 * interface the player reads, and converts it to a stored Sermon through asSermon. Identity, text,
 * author, media links and cover images come from the fields. Download state, video flag, queue and
 * playing state, and observer subscription return fixed values, and the date is the time of the
 * call.
 */
package com.melvavik.core.modules.sermons;

import com.melvavik.core.models.ITrackRecordRealmModel;

import java.util.Date;

import su.whs.player.IAuthor;
import su.whs.player.IContentRecord;
import su.whs.player.ITrackRecord;
import su.whs.player.ITrackRecordObserver;

public class Sermon2 implements ITrackRecordRealmModel {
    public int id;
    public String title;
    public String description;
    public ImageFile image2File;
    public ImageFile imageFile;
    public MediaFile videoFile;
    public MediaFile audioFile;
    public Author2 author;

    public Sermon2() {
    }

    @Override
    public int getDownloading() {
        return 0;
    }

    @Override
    public int getId() {
        return id;
    }

    /**
     * Builds a fresh Date on every call, so two calls on the same sermon can return different
     * times.
     */
    @Override
    public Date getDate() {
        return new Date();
    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public String getDescription() {
        return description;
    }

    @Override
    public IAuthor getAuthor() {
        return Author2.asAuthor(author);
    }

    @Override
    public boolean isVideo() {
        return false;
    }

    @Override
    public String getVideoURI() {
        return videoFile == null ? null : videoFile.fullUrl;
    }

    @Override
    public String getAudioURI() {
        return audioFile == null ? null : audioFile.fullUrl;
    }

    /**
     * Duration comes only from the video file, so an audio-only sermon reports 0.
     */
    @Override
    public long getDuration() {
        return videoFile == null ? 0 : videoFile.duration;
    }

    @Override
    public boolean isQueued() {
        return false;
    }

    @Override
    public boolean isPlaying() {
        return false;
    }

    /**
     * SQUARE picks imageFile and every other aspect, RECTANGLE included, picks image2File; either
     * gives null when its file is absent.
     */
    @Override
    public String getCoverURI(IContentRecord.COVER aspect) {
        return aspect == IContentRecord.COVER.SQUARE ? (imageFile != null ? imageFile.anySizeUrl : null) : (image2File != null ? image2File.anySizeUrl : null);
    }

    @Override
    public ITrackRecord subscribe(ITrackRecordObserver listener) {
        return null;
    }

    @Override
    public ITrackRecord unsubscribe(ITrackRecordObserver listener) {
        return null;
    }

    /**
     * Copies the fields into a new Sermon, converting media and author only when present. Duration
     * is narrowed from long to int, and the stored image is the rectangle cover, so it comes from
     * image2File.
     */
    public ITrackRecord asSermon() {
        Sermon sermon = new Sermon();
        sermon.realmSet$Id(id);
        sermon.realmSet$Title(title);
        sermon.realmSet$Description(description);
        sermon.realmSet$Video(videoFile == null ? null : MediaFile.asMedia(videoFile));
        sermon.realmSet$Audio(audioFile == null ? null : MediaFile.asMedia(audioFile));
        sermon.realmSet$Author(author == null ? null : Author2.asAuthor(author));
        sermon.realmSet$Duration((int) getDuration());
        sermon.realmSet$Image(getCoverURI(IContentRecord.COVER.RECTANGLE));
        return sermon;
    }
}
