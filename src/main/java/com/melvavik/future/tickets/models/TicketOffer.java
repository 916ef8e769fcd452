package com.melvavik.future.tickets.models;

import io.realm.RealmModel;
import io.realm.annotations.PrimaryKey;
import io.realm.annotations.RealmClass;
import io.realm.internal.RealmObjectProxy;

/**
 * A ticket on offer for an event.
 */
@RealmClass
public class TicketOffer implements RealmModel {
    @PrimaryKey
    public int id;
    public String title;
    public String price;

    public TicketOffer() {
        // A Realm proxy takes its object context first (the Realm transformer's step).
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }
}
