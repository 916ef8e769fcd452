package com.melvavik.core.models.common;

import io.realm.RealmModel;
import io.realm.annotations.PrimaryKey;
import io.realm.annotations.RealmClass;
import io.realm.internal.RealmObjectProxy;

/**
 * A social network link.
 */
@RealmClass
public class Social implements RealmModel {
    @PrimaryKey
    public int id;
    public String name;
    public String url;

    public Social() {
        // A Realm proxy takes its object context first (the Realm transformer's step).
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }
}
