package com.melvavik.core.models.ministries;

import io.realm.RealmModel;
import io.realm.annotations.PrimaryKey;
import io.realm.annotations.RealmClass;
import io.realm.internal.RealmObjectProxy;

/**
 * A sub-ministry of a ministry.
 */
@RealmClass
public class MinistryChildren implements RealmModel {
    @PrimaryKey
    public int id;
    public int parentId;
    public String title;

    public MinistryChildren() {
        // A Realm proxy takes its object context first (the Realm transformer's step).
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }
}
