package com.melvavik.core.models.common;

import io.realm.RealmModel;
import io.realm.annotations.PrimaryKey;
import io.realm.annotations.RealmClass;
import io.realm.internal.RealmObjectProxy;

/**
 * A playable media file: its URL and its length in seconds.
 */
@RealmClass
public class Media implements RealmModel {
    @PrimaryKey
    public String url;
    public long duration;

    public Media() {
        // A Realm proxy takes its object context first (the Realm transformer's step).
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }
}
