package com.melvavik.core.models.ministries;

import io.realm.RealmModel;
import io.realm.annotations.PrimaryKey;
import io.realm.annotations.RealmClass;
import io.realm.internal.RealmObjectProxy;

/**
 * A ministry.
 */
@RealmClass
public class MinistryItem implements RealmModel {
    @PrimaryKey
    public int id;
    public String title;
    public String description;

    public MinistryItem() {
        // A Realm proxy takes its object context first (the Realm transformer's step).
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }
}
