package com.melvavik.future.testimonials.models;

import java.util.Date;

import io.realm.RealmModel;
import io.realm.annotations.PrimaryKey;
import io.realm.annotations.RealmClass;
import io.realm.internal.RealmObjectProxy;

/**
 * A member's testimony.
 */
@RealmClass
public class Testimonial implements RealmModel {
    @PrimaryKey
    public int id;
    public String title;
    public String text;
    public Date date;

    public Testimonial() {
        // A Realm proxy takes its object context first (the Realm transformer's step).
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }
}
