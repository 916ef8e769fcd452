package com.melvavik.future.outreaches;

import io.realm.RealmModel;
import io.realm.annotations.PrimaryKey;
import io.realm.annotations.RealmClass;
import io.realm.internal.RealmObjectProxy;

/**
 * A category of outreaches.
 */
@RealmClass
public class OutreachCategory implements RealmModel {
    @PrimaryKey
    public int id;
    public String name;

    public OutreachCategory() {
        // A Realm proxy takes its object context first (the Realm transformer's step).
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }
}
