/*
 * Stored by Realm under the table name realmAuthor and also Parcelable, so an author can pass
 * between Android components as its id, full name and image. The parcel constructor and
 * writeToParcel must keep the same field order, and CREATOR is what the platform uses to rebuild
 * instances from a parcel.
 */
package com.melvavik.core.models.common;

import android.os.Parcel;
import android.os.Parcelable;

import io.realm.RealmModel;
import io.realm.annotations.PrimaryKey;
import io.realm.annotations.RealmClass;
import io.realm.internal.RealmObjectProxy;
import su.whs.player.IAuthor;

/**
 * The author of a post, devotion or series.
 */
@RealmClass(name = "realmAuthor")
public class Author implements RealmModel, IAuthor, Parcelable {
    @PrimaryKey
    public int id;
    public String fullName;
    public String image;

    public Author() {
        // A Realm proxy takes its object context first (the Realm transformer's step).
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    /**
     * Reads the fields in writeToParcel's order; changing one side without the other shifts the
     * values into the wrong fields.
     */
    protected Author(Parcel in) {
        id = in.readInt();
        fullName = in.readString();
        image = in.readString();
    }

    public String getFullName() {
        return fullName;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(fullName);
        dest.writeString(image);
    }

    @Override
    public int describeContents() {
        // 0: the parcel holds no file descriptors.
        return 0;
    }

    public static final Creator<Author> CREATOR = new Creator<Author>() {
        @Override
        public Author createFromParcel(Parcel in) {
            return new Author(in);
        }

        @Override
        public Author[] newArray(int size) {
            return new Author[size];
        }
    };
}
