/*
 * Holds one sermon series as a Realm-stored record that Gson fills from JSON keys, and that can be
 * passed between Android components as a Parcelable. For the player it acts as both a track
 * collection and a single track record. Only identity, text, date, author and cover images carry
 * data: it has no tracks, no media URIs, zero duration and no playback state. Every getter and
 * setter goes through the realmGet$/realmSet$ accessors, so an instance that is a RealmObjectProxy
 * can serve values from its Realm context. Writing to and reading from a Parcel must keep the same
 * field order.
 */
package com.melvavik.core.models.sermons;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Nullable;

import com.google.gson.annotations.SerializedName;
import com.melvavik.core.models.common.Author;
import com.melvavik.core.modules.sermons.ImageIcons;
import com.melvavik.demo.models.sermons.ITracksCollectionObserver;

import io.realm.RealmModel;
import io.realm.annotations.Index;
import io.realm.annotations.PrimaryKey;
import io.realm.annotations.RealmClass;
import io.realm.com_melvavik_core_models_sermons_SeriesRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

import java.util.Date;

import su.whs.player.IAuthor;
import su.whs.player.IContentRecord;
import su.whs.player.ITrackRecord;
import su.whs.player.ITrackRecordObserver;
import su.whs.player.ITracksCollection;

@RealmClass
public class Series implements ITracksCollection, ITrackRecord, RealmModel, Parcelable,
        com_melvavik_core_models_sermons_SeriesRealmProxyInterface {
    /**
     * Primary key and index in Realm, and the only input to equals and hashCode. Two instances
     * with the same id compare equal whatever their other fields hold.
     */
    @PrimaryKey
    @Index
    @SerializedName("id")
    public int Id;
    @SerializedName("title")
    public String Title;
    @SerializedName("description")
    public String Description;
    @SerializedName("image")
    public String Image;
    @SerializedName("image2")
    public String Image2;
    @SerializedName("imageIcons")
    @Nullable
    public ImageIcons mImageIcons;
    /**
     * The media count is kept as a string, exactly as received under the JSON key mediaCount, and
     * is not parsed into a number.
     */
    @SerializedName("mediaCount")
    public String TotalSermons;
    @SerializedName("serieDate")
    public Date Date;
    @SerializedName("author")
    public Author Author;


    /**
     * It has no SerializedName, so Gson can match it only by the field name itself. It is set
     * through setCampusId and carried through the parcel.
     */
    public int campus_id;


    public Series() {
        // A Realm proxy subclass gets its object context injected before any accessor runs; a
        // plain instance skips this step.
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    public int getCampus() {
        return realmGet$campus_id();
    }

    public void setCampusId(int id) {
        realmSet$campus_id(id);
    }

    public void setDescription(String description) {
        realmSet$Description(description);
    }

    public void setTitle(String title) {
        realmSet$Title(title);
    }

    public void setId(int id) {
        realmSet$Id(id);
    }

    public void setTotalSermons(String totalSermons) {
        realmSet$TotalSermons(totalSermons);
    }

    @Override
    public boolean equals(@Nullable Object obj) {
        if (this == obj) return true;
        // Compares only the ids read through the accessor, so any non-Series object, including
        // null, is unequal.
        if (obj instanceof Series) {
            return realmGet$Id() == ((Series) obj).realmGet$Id();
        } else return false;
    }

    @Override
    public int hashCode() {
        // Uses the id itself as the hash, which stays consistent with equals.
        return realmGet$Id();
    }

    /**
     * A series has no playable media of its own, so both URIs are null and isVideo is false.
     */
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
     * Picks a cover by size. RECTANGLE prefers Image2 when it is set. Otherwise, if image icons
     * exist, SQUARE gets the player icon and any other size gets the list icon. With no icons the
     * main Image is used. Example: RECTANGLE with Image2 null and icons present falls through to
     * the list icon, not to Image.
     */
    @Override
    public String getCoverURI(IContentRecord.COVER size) {
        if (size == IContentRecord.COVER.RECTANGLE && realmGet$Image2() != null) {
            return realmGet$Image2();
        } else {
            if (realmGet$mImageIcons() != null) {
                if (size == IContentRecord.COVER.SQUARE) {
                    return realmGet$mImageIcons().realmGet$player();
                } else {
                    return realmGet$mImageIcons().realmGet$list();
                }
            } else
                return realmGet$Image();
        }
    }

    @Override
    public IAuthor getAuthor() {
        return realmGet$Author();
    }

    /**
     * Playback-state stubs: zero duration, never playing or queued, and zero downloading.
     */
    @Override
    public long getDuration() {
        return 0;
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

    /**
     * Track-record observers are not kept: both calls ignore the observer and return null.
     */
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
        return realmGet$Id();
    }

    /**
     * Alias for getCoverURI, following the same size rules.
     */
    public String getImage(IContentRecord.COVER size) {
        return getCoverURI(size);
    }

    @Override
    public String getTitle() {
        return realmGet$Title();
    }

    @Override
    public Date getDate() {
        return realmGet$Date();
    }

    @Override
    public String getDescription() {
        return realmGet$Description();
    }

    /**
     * Reports an empty collection: the count is 0 and get returns null for any position.
     */
    @Override
    public int getCount() {
        return 0;
    }

    @Override
    public ITrackRecord get(int position) {
        return null;
    }

    public ITracksCollection subscribe(@Nullable ITracksCollectionObserver observer) {
        return this;
    }

    public String getTotalSermons() {
        return realmGet$TotalSermons();
    }

    public static final Creator<Series> CREATOR = new Creator<Series>() {
        @Override
        public Series createFromParcel(Parcel in) {
            return new Series(in);
        }

        @Override
        public Series[] newArray(int size) {
            return new Series[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The write order here must match the Parcel constructor field by field, or every later value
     * is misread.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(realmGet$Id());
        dest.writeString(realmGet$Title());
        dest.writeString(realmGet$Description());
        // A null date is written as -1, so a real date of exactly -1 ms would read back as null.
        dest.writeLong(realmGet$Date() != null ? realmGet$Date().getTime() : -1);
        // Author and ImageIcons go in as nested parcelables, using the same flags.
        dest.writeParcelable(realmGet$Author(), flags);
        dest.writeString(realmGet$Image());
        dest.writeString(realmGet$Image2());
        dest.writeString(realmGet$TotalSermons());
        dest.writeInt(realmGet$campus_id());
        dest.writeParcelable(realmGet$mImageIcons(), flags);
    }

    /**
     * Injects the Realm context first, as the no-arg constructor does, then reads fields in the
     * order writeToParcel wrote them.
     */
    public Series(Parcel in) {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        realmSet$Id(in.readInt());
        realmSet$Title(in.readString());
        realmSet$Description(in.readString());
        long tmpDate = in.readLong();
        realmSet$Date(tmpDate == -1 ? null : new Date(tmpDate));
        // The nested parcelable needs Author's class loader to be unmarshalled.
        realmSet$Author(in.readParcelable(Author.class.getClassLoader()));
        realmSet$Image(in.readString());
        realmSet$Image2(in.readString());
        realmSet$TotalSermons(in.readString());
        realmSet$campus_id(in.readInt());
        realmSet$mImageIcons(in.readParcelable(ImageIcons.class.getClassLoader()));
    }

    /**
     * Plain field accessors. Every other method reads and writes through these, so a Realm proxy
     * that overrides them redirects all access.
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

    public Author realmGet$Author() {
        return Author;
    }

    public void realmSet$Author(Author Author) {
        this.Author = Author;
    }

    public String realmGet$Image() {
        return Image;
    }

    public void realmSet$Image(String Image) {
        this.Image = Image;
    }

    public String realmGet$Image2() {
        return Image2;
    }

    public void realmSet$Image2(String Image2) {
        this.Image2 = Image2;
    }

    public String realmGet$TotalSermons() {
        return TotalSermons;
    }

    public void realmSet$TotalSermons(String TotalSermons) {
        this.TotalSermons = TotalSermons;
    }

    public int realmGet$campus_id() {
        return campus_id;
    }

    public void realmSet$campus_id(int campus_id) {
        this.campus_id = campus_id;
    }

    public ImageIcons realmGet$mImageIcons() {
        return mImageIcons;
    }

    public void realmSet$mImageIcons(ImageIcons mImageIcons) {
        this.mImageIcons = mImageIcons;
    }
}
