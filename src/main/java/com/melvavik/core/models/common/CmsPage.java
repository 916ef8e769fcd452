package com.melvavik.core.models.common;

import io.realm.RealmModel;
import io.realm.annotations.PrimaryKey;
import io.realm.annotations.RealmClass;
import io.realm.internal.RealmObjectProxy;

/**
 * A content page from the CMS.
 */
@RealmClass
public class CmsPage implements RealmModel {
    @PrimaryKey
    public int id;
    public String title;
    public String content;

    public CmsPage() {
        // A Realm proxy takes its object context first (the Realm transformer's step).
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }
}
