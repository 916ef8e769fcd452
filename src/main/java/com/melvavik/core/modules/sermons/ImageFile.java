/*
 * Carries one image URL and can travel either as a Parcel, which holds just that string, or
 * through Java serialization.
 */
package com.melvavik.core.modules.sermons;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * An image of the backend's media API; anySizeUrl serves it at any size.
 */
public class ImageFile implements Parcelable, Serializable {
    public String anySizeUrl;

    /**
     * Leaves anySizeUrl null until a reader or caller sets it.
     */
    public ImageFile() {
    }

    protected ImageFile(Parcel in) {
        anySizeUrl = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(anySizeUrl);
    }

    @Override
    public int describeContents() {
        // 0: no file descriptors in the parcel.
        return 0;
    }

    /**
     * The platform rebuilds ImageFile objects from a parcel through this field.
     */
    public static final Creator<ImageFile> CREATOR = new Creator<ImageFile>() {
        @Override
        public ImageFile createFromParcel(Parcel in) {
            return new ImageFile(in);
        }

        @Override
        public ImageFile[] newArray(int size) {
            return new ImageFile[size];
        }
    };
}
