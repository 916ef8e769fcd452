package com.melvavik.future.stepouts.models;

import java.util.Date;

import io.realm.RealmModel;
import io.realm.annotations.PrimaryKey;
import io.realm.annotations.RealmClass;
import io.realm.internal.RealmObjectProxy;

/**
 * A step-out: an invitation to take part in something.
 */
@RealmClass
public class Stepout implements RealmModel {
    @PrimaryKey
    public int id;
    public String title;
    public String description;
    public Date date;

    public Stepout() {
        // A Realm proxy takes its object context first (the Realm transformer's step).
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }
}
