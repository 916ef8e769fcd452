package com.melvavik.core.modules.sermons;

import java.util.Date;

import io.realm.RealmModel;
import io.realm.annotations.PrimaryKey;
import io.realm.annotations.RealmClass;
import io.realm.internal.RealmObjectProxy;

/**
 * A sermon marked as a favourite.
 */
@RealmClass
public class FavoriteRecord implements RealmModel {
    @PrimaryKey
    public int id;
    public Date date;

    public FavoriteRecord() {
        // A Realm proxy takes its object context first (the Realm transformer's step).
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }
}
