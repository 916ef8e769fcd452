package com.melvavik.core.models.common;

import io.realm.RealmModel;
import io.realm.annotations.PrimaryKey;
import io.realm.annotations.RealmClass;
import io.realm.internal.RealmObjectProxy;

/**
 * A place: its address and coordinates.
 */
@RealmClass
public class Location implements RealmModel {
    @PrimaryKey
    public int id;
    public String address;
    public double latitude;
    public double longitude;

    public Location() {
        // A Realm proxy takes its object context first (the Realm transformer's step).
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }
}
