package com.melvavik.core.modules.sermons;

import io.realm.RealmModel;
import io.realm.annotations.PrimaryKey;
import io.realm.annotations.RealmClass;
import io.realm.internal.RealmObjectProxy;
import su.whs.player.IAuthor;

/**
 * The preacher of a sermon.
 */
@RealmClass
public class Author implements RealmModel, IAuthor {
    @PrimaryKey
    public int id;
    public String name;

    public Author() {
        // A Realm proxy takes its object context first (the Realm transformer's step).
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }
}
