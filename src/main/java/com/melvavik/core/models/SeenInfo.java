package com.melvavik.core.models;

import java.util.Date;

import io.realm.RealmModel;
import io.realm.annotations.PrimaryKey;
import io.realm.annotations.RealmClass;
import io.realm.internal.RealmObjectProxy;

/**
 * When an item was seen.
 */
@RealmClass
public class SeenInfo implements RealmModel {
    @PrimaryKey
    public int id;
    public Date date;

    public SeenInfo() {
        // A Realm proxy takes its object context first (the Realm transformer's step).
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }
}
