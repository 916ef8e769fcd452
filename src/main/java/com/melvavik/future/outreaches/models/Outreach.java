package com.melvavik.future.outreaches.models;

import io.realm.RealmModel;
import io.realm.annotations.PrimaryKey;
import io.realm.annotations.RealmClass;
import io.realm.internal.RealmObjectProxy;

/**
 * An outreach project.
 */
@RealmClass
public class Outreach implements RealmModel {
    @PrimaryKey
    public int id;
    public String title;
    public String description;

    public Outreach() {
        // A Realm proxy takes its object context first (the Realm transformer's step).
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }
}
