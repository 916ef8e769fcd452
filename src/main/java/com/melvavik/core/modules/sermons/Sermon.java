/*
 * Maps a stored sermon onto the player's track-record interface. Every interface getter reads
 * through the realmGet$ accessors rather than the fields, so a Realm proxy subclass that overrides
 * those accessors supplies the stored values, while on a plain instance they return the fields.
 * Download observation is handed to the LocalTracksStore from manager(), keyed by the URI of the
 * sermon's track.
 */
package com.melvavik.core.modules.sermons;

import com.melvavik.core.models.common.Media;
import com.melvavik.core.models.sermons.LocalTracksStore;

import java.util.Date;

import io.realm.RealmModel;
import io.realm.annotations.PrimaryKey;
import io.realm.annotations.RealmClass;
import io.realm.internal.RealmObjectProxy;
import su.whs.player.IAuthor;
import su.whs.player.IContentRecord;
import su.whs.player.ITrackRecord;
import su.whs.player.ITrackRecordObserver;

/**
 * A stored sermon: a video and/or an audio track with its author and cover. Its downloads are
 * kept by manager().
 */
@RealmClass
public class Sermon implements RealmModel, ITrackRecord {
    /**
     * Primary key, so two sermons with the same Id stand for the same stored row.
     */
    @PrimaryKey
    public int Id;
    public String Title;
    public String Description;
    public Date Date;
    public Media Video;
    public Media Audio;
    public Author Author;
    /**
     * Kept as an int; getDuration widens it to the interface's long.
     */
    public int Duration;
    public String Image;

    public Sermon() {
        // A Realm proxy takes its object context first (the Realm transformer's step).
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    /**
     * Each call returns LocalTracksStore.getInstance(); subscribe and unsubscribe both go through
     * it.
     */
    public static LocalTracksStore manager() {
        return LocalTracksStore.getInstance();
    }

    @Override
    public int getDownloading() {
        // Fixed at 0 for every sermon.
        return 0;
    }

    @Override
    public int getId() {
        return realmGet$Id();
    }

    @Override
    public Date getDate() {
        return realmGet$Date();
    }

    @Override
    public String getTitle() {
        return realmGet$Title();
    }

    @Override
    public String getDescription() {
        return realmGet$Description();
    }

    @Override
    public IAuthor getAuthor() {
        return realmGet$Author();
    }

    @Override
    public boolean isVideo() {
        // Only Video is checked, so a sermon with both a video and an audio track counts as video.
        return realmGet$Video() != null;
    }

    @Override
    public String getVideoURI() {
        // Null when there is no video, so callers check isVideo or null before using it.
        return realmGet$Video() == null ? null : realmGet$Video().url;
    }

    @Override
    public String getAudioURI() {
        return realmGet$Audio() == null ? null : realmGet$Audio().url;
    }

    @Override
    public long getDuration() {
        return realmGet$Duration();
    }

    @Override
    public boolean isQueued() {
        // isQueued and isPlaying both return a constant false on this record.
        return false;
    }

    @Override
    public boolean isPlaying() {
        return false;
    }

    @Override
    public String getCoverURI(IContentRecord.COVER aspect) {
        // The aspect is not read: every cover shape gets the same Image value.
        return realmGet$Image();
    }

    /**
     * The observer follows the download of this sermon's track (the video, else the audio).
     */
    @Override
    public ITrackRecord subscribe(ITrackRecordObserver listener) {
        // The store key is the video URI when there is a video, else the audio URI, and null with
        // neither; a sermon with only audio subscribes under its audio url.
        manager().subscribe(isVideo() ? getVideoURI() : getAudioURI(), listener);
        // Returns itself so calls can be chained.
        return this;
    }

    @Override
    public ITrackRecord unsubscribe(ITrackRecordObserver listener) {
        // Only the listener is passed, not the URI that subscribe used.
        manager().unsubscribe(listener);
        return this;
    }

    /**
     * One accessor pair per field; the interface getters above call these rather than the fields.
     */
    public int realmGet$Id() {
        return Id;
    }

    public void realmSet$Id(int Id) {
        this.Id = Id;
    }

    public String realmGet$Title() {
        return Title;
    }

    public void realmSet$Title(String Title) {
        this.Title = Title;
    }

    public String realmGet$Description() {
        return Description;
    }

    public void realmSet$Description(String Description) {
        this.Description = Description;
    }

    public Date realmGet$Date() {
        return Date;
    }

    public void realmSet$Date(Date Date) {
        this.Date = Date;
    }

    public Media realmGet$Video() {
        return Video;
    }

    public void realmSet$Video(Media Video) {
        this.Video = Video;
    }

    public Media realmGet$Audio() {
        return Audio;
    }

    public void realmSet$Audio(Media Audio) {
        this.Audio = Audio;
    }

    public Author realmGet$Author() {
        return Author;
    }

    public void realmSet$Author(Author Author) {
        this.Author = Author;
    }

    public int realmGet$Duration() {
        return Duration;
    }

    public void realmSet$Duration(int Duration) {
        this.Duration = Duration;
    }

    public String realmGet$Image() {
        return Image;
    }

    public void realmSet$Image(String Image) {
        this.Image = Image;
    }
}
