package com.melvavik.core.models.sermons;

import io.realm.RealmModel;
import io.realm.annotations.PrimaryKey;
import io.realm.annotations.RealmClass;
import io.realm.internal.RealmObjectProxy;

/**
 * A position kept in a sermon.
 */
@RealmClass
public class BookmarkRecord implements RealmModel {
    @PrimaryKey
    public int id;
    public long position;

    public BookmarkRecord() {
        // A Realm proxy takes its object context first (the Realm transformer's step).
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }
}
