/*
 * Holds a sermon series together with its list of sermons, exposing them to the player as a track
 * collection and passing itself between components as a Parcelable. Unlike Series, it carries the
 * sermon list, an end date and a duration, and picks covers from two image files. asSerie copies
 * only id, title and description into a new Series. The Parcel constructor, readFromParcel and
 * writeToParcel share one field order.
 */
package com.melvavik.core.models.sermons;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Nullable;

import com.melvavik.core.modules.sermons.ImageFile;
import com.melvavik.core.modules.sermons.Sermon2;

import io.realm.RealmModel;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import su.whs.player.IAuthor;
import su.whs.player.IContentRecord;
import su.whs.player.ITrackRecord;
import su.whs.player.ITrackRecordObserver;
import su.whs.player.ITracksCollection;

public class Series2 implements ITracksCollection, ITrackRecord, RealmModel, Parcelable {

    public int id;
    /**
     * May be null. getCount treats null as empty, but get indexes the list directly, so it needs a
     * non-null list and a position from 0 to getCount() - 1.
     */
    public List<Sermon2> media;
    public Date serieDate;
    public Date serieEndDate;
    public String title;
    public String description;
    public ImageFile imageFile;
    public ImageFile image2File;
    /**
     * Returned as the track duration, widened to long.
     */
    public int duration;

    /**
     * Builds a plain Series with only id, title and description. Images, date, author, media count
     * and campus stay unset, so getCoverURI on the result returns null.
     */
    public static Series asSerie(Series2 series2) {
        Series series = new Series();
        series.realmSet$Id(series2.id);
        series.realmSet$Title(series2.title);
        series.realmSet$Description(series2.description);

        return series;
    }

    @Override
    public String getVideoURI() {
        return null;
    }

    @Override
    public String getAudioURI() {
        return null;
    }

    @Override
    public boolean isVideo() {
        return false;
    }

    /**
     * SQUARE takes the anySizeUrl of imageFile, and every other size takes that of image2File. A
     * missing file gives null, with no fallback between the two. Example: RECTANGLE with only
     * imageFile set returns null.
     */
    @Override
    public String getCoverURI(IContentRecord.COVER cover) {
        return (cover == IContentRecord.COVER.SQUARE)
                ? imageFile != null ? imageFile.anySizeUrl : null
                : image2File != null ? image2File.anySizeUrl : null;
    }

    /**
     * No author is kept, so this is null. The playback flags and observer hooks below are stubs.
     */
    @Override
    public IAuthor getAuthor() {
        return null;
    }

    @Override
    public long getDuration() {
        return duration;
    }

    @Override
    public boolean isPlaying() {
        return false;
    }

    @Override
    public boolean isQueued() {
        return false;
    }

    @Override
    public int getDownloading() {
        return 0;
    }

    @Override
    public ITrackRecord subscribe(@Nullable ITrackRecordObserver observer) {
        return null;
    }

    @Override
    public ITrackRecord unsubscribe(@Nullable ITrackRecordObserver observer) {
        return null;
    }

    @Override
    public int getId() {
        return id;
    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public Date getDate() {
        return serieDate;
    }

    @Override
    public String getDescription() {
        return description;
    }

    @Override
    public int getCount() {
        // A null list counts as zero items.
        return media == null ? 0 : media.size();
    }

    @Override
    public ITrackRecord get(int position) {
        return media.get(position);
    }

    /**
     * Returns the field itself, so callers share and can change the live list; it may be null.
     */
    public List<Sermon2> getItems() {
        return media;
    }

    //implement parcelable

    public Series2() {}

    /**
     * Always leaves media as a fresh list, so getCount and get can work on the result.
     */
    public Series2(Parcel in) {
        id = in.readInt();
        media = new ArrayList<>();
        in.readList(media, Sermon2.class.getClassLoader());
        long tmpSerieDate = in.readLong();
        // -1 marks a missing date, matching what writeToParcel writes for null.
        serieDate = tmpSerieDate == -1 ? null : new Date(tmpSerieDate);
        long tmpSerieEndDate = in.readLong();
        serieEndDate = tmpSerieEndDate != -1 ? new Date(tmpSerieEndDate) : null;
        title = in.readString();
        description = in.readString();
        imageFile = in.readParcelable(ImageFile.class.getClassLoader());
        image2File = in.readParcelable(ImageFile.class.getClassLoader());
        duration = in.readInt();
    }

    public static final Creator<Series2> CREATOR = new Creator<Series2>() {
        @Override
        public Series2 createFromParcel(Parcel in) {
            return new Series2(in);
        }

        @Override
        public Series2[] newArray(int size) {
            return new Series2[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        // Each Sermon2 is written as a generic value, and reading it back needs Sermon2's class
        // loader.
        dest.writeList(media);
        dest.writeLong(serieDate != null ? serieDate.getTime() : -1);
        dest.writeLong(serieEndDate != null ? serieEndDate.getTime() : -1);
        dest.writeString(title);
        dest.writeString(description);
        dest.writeParcelable(imageFile, flags);
        dest.writeParcelable(image2File, flags);
        dest.writeInt(duration);
    }

    /**
     * Performs the same reads as the Parcel constructor, in the same order, and replaces every
     * field of an existing instance.
     */
    public void readFromParcel(Parcel source) {
        id = source.readInt();
        media = new ArrayList<>();
        source.readList(media, Sermon2.class.getClassLoader());
        long tmpSerieDate = source.readLong();
        serieDate = tmpSerieDate == -1 ? null : new Date(tmpSerieDate);
        long tmpSerieEndDate = source.readLong();
        serieEndDate = tmpSerieEndDate != -1 ? new Date(tmpSerieEndDate) : null;
        title = source.readString();
        description = source.readString();
        imageFile = source.readParcelable(ImageFile.class.getClassLoader());
        image2File = source.readParcelable(ImageFile.class.getClassLoader());
        duration = source.readInt();
    }
}
