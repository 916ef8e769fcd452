package com.melvavik.core.models;

import java.util.Date;

import io.realm.RealmModel;
import io.realm.annotations.PrimaryKey;
import io.realm.annotations.RealmClass;
import io.realm.internal.RealmObjectProxy;

/**
 * A church event.
 */
@RealmClass
public class Event implements RealmModel {
    @PrimaryKey
    public int id;
    public String title;
    public String description;
    public Date date;

    public Event() {
        // A Realm proxy takes its object context first (the Realm transformer's step).
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }
}
