package com.melvavik.future.testimonials.models;

import io.realm.RealmModel;
import io.realm.annotations.PrimaryKey;
import io.realm.annotations.RealmClass;
import io.realm.internal.RealmObjectProxy;

/**
 * A category of testimonials.
 */
@RealmClass
public class TestimonialsCategory implements RealmModel {
    @PrimaryKey
    public int id;
    public String name;

    public TestimonialsCategory() {
        // A Realm proxy takes its object context first (the Realm transformer's step).
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }
}
