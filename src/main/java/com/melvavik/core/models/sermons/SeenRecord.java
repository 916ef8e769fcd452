package com.melvavik.core.models.sermons;

import java.util.Date;

import io.realm.RealmModel;
import io.realm.annotations.PrimaryKey;
import io.realm.annotations.RealmClass;
import io.realm.internal.RealmObjectProxy;

/**
 * A sermon that was played.
 */
@RealmClass
public class SeenRecord implements RealmModel {
    @PrimaryKey
    public int id;
    public Date date;

    public SeenRecord() {
        // A Realm proxy takes its object context first (the Realm transformer's step).
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }
}
