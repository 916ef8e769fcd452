package com.melvavik.core.modules.sermons;

import io.realm.RealmModel;
import io.realm.annotations.PrimaryKey;
import io.realm.annotations.RealmClass;
import io.realm.internal.RealmObjectProxy;

/**
 * How far the download of a track URI has come.
 */
@RealmClass
public class DownloadInfo implements RealmModel {
    @PrimaryKey
    public String uri;
    public long downloaded;
    public long total;

    public DownloadInfo() {
        // A Realm proxy takes its object context first (the Realm transformer's step).
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }
}
