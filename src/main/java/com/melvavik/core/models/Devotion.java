package com.melvavik.core.models;

import com.melvavik.core.models.common.Author;

import java.util.Date;

import io.realm.RealmModel;
import io.realm.annotations.PrimaryKey;
import io.realm.annotations.RealmClass;
import io.realm.internal.RealmObjectProxy;

/**
 * A daily devotion: the text (HTML body) with an optional scripture passage and reading.
 */
@RealmClass
public class Devotion implements RealmModel {
    /**
     * id is the primary key, so no two stored devotions may share it.
     */
    @PrimaryKey
    public int id;
    public String title;
    /**
     * A link to a stored author row rather than a copy of its fields.
     */
    public Author author;
    public Date date;
    public String body;
    public String scriptureText;
    public String scriptureRef;
    public String scriptureReading;
    public String copyright;

    public Devotion() {
        // A Realm proxy takes its object context first (the Realm transformer's step).
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    public String getTitle() {
        return title;
    }

    public Author getAuthor() {
        return author;
    }

    public Date getDate() {
        return date;
    }

    public String getBody() {
        return body;
    }

    public String getScriptureText() {
        return scriptureText;
    }

    public String getScriptureRef() {
        return scriptureRef;
    }

    public String getScriptureReading() {
        return scriptureReading;
    }

    public String getCopyright() {
        return copyright;
    }
}
