package com.melvavik.future.stepouts.models;

import io.realm.RealmModel;
import io.realm.annotations.PrimaryKey;
import io.realm.annotations.RealmClass;
import io.realm.internal.RealmObjectProxy;

/**
 * A category of step-outs.
 */
@RealmClass
public class Category implements RealmModel {
    @PrimaryKey
    public int id;
    public String name;

    public Category() {
        // A Realm proxy takes its object context first (the Realm transformer's step).
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }
}
