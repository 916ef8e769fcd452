package com.melvavik.core.models.sermons;

import io.realm.RealmModel;
import io.realm.annotations.PrimaryKey;
import io.realm.annotations.RealmClass;
import io.realm.internal.RealmObjectProxy;

/**
 * A series' title and its number of sermons.
 */
@RealmClass
public class SerieInfo implements RealmModel {
    @PrimaryKey
    public int id;
    public String title;
    public int count;

    public SerieInfo() {
        // A Realm proxy takes its object context first (the Realm transformer's step).
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }
}
