/*
 * Realm-stored pair of icon strings keyed by id, also Parcelable. The parcel constructor and
 * writeToParcel go through the realmGet$ and realmSet$ accessors in the fixed order id, player,
 * list, and both sides must keep that order. As written here, each accessor only reads or writes
 * its own field.
 */
package com.melvavik.core.modules.sermons;

import android.os.Parcel;
import android.os.Parcelable;

import io.realm.RealmModel;
import io.realm.annotations.PrimaryKey;
import io.realm.annotations.RealmClass;
import io.realm.internal.RealmObjectProxy;

/**
 * The cover icons of a series: the player's (square) and the list's.
 */
@RealmClass
public class ImageIcons implements RealmModel, Parcelable {
    @PrimaryKey
    public int id;
    public String player;
    public String list;

    public ImageIcons() {
        // A Realm proxy takes its object context first (the Realm transformer's step).
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    /**
     * CREATOR calls this through new, so the result is a plain object that no Realm holds.
     */
    protected ImageIcons(Parcel in) {
        realmSet$id(in.readInt());
        realmSet$player(in.readString());
        realmSet$list(in.readString());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(realmGet$id());
        dest.writeString(realmGet$player());
        dest.writeString(realmGet$list());
    }

    @Override
    public int describeContents() {
        // 0: the parcel holds no file descriptors.
        return 0;
    }

    public static final Creator<ImageIcons> CREATOR = new Creator<ImageIcons>() {
        @Override
        public ImageIcons createFromParcel(Parcel in) {
            return new ImageIcons(in);
        }

        @Override
        public ImageIcons[] newArray(int size) {
            return new ImageIcons[size];
        }
    };

    /**
     * Plain field accessors, named the way Realm names the accessors of its proxies.
     */
    public int realmGet$id() {
        return id;
    }

    public void realmSet$id(int id) {
        this.id = id;
    }

    public String realmGet$player() {
        return player;
    }

    public void realmSet$player(String player) {
        this.player = player;
    }

    public String realmGet$list() {
        return list;
    }

    public void realmSet$list(String list) {
        this.list = list;
    }
}
