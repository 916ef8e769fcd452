package com.melvavik.core.models.sermons;

import io.realm.RealmModel;
import io.realm.annotations.PrimaryKey;
import io.realm.annotations.RealmClass;
import io.realm.internal.RealmObjectProxy;

/**
 * A sermon downloaded to a local file.
 */
@RealmClass
public class DownloadRecord implements RealmModel {
    @PrimaryKey
    public int id;
    public String path;

    public DownloadRecord() {
        // A Realm proxy takes its object context first (the Realm transformer's step).
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }
}
