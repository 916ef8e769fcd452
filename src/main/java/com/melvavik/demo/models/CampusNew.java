package com.melvavik.demo.models;

import io.realm.RealmModel;
import io.realm.annotations.PrimaryKey;
import io.realm.annotations.RealmClass;
import io.realm.internal.RealmObjectProxy;

/**
 * A campus of a multi-campus church, as the backend lists them.
 */
@RealmClass
public class CampusNew implements RealmModel {
    @PrimaryKey
    public int id;
    public String name;
    public String address;

    public CampusNew() {
        // A Realm proxy takes its object context first (the Realm transformer's step).
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }
}
