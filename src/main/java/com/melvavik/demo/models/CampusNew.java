package com.melvavik.demo.models;

import io.realm.RealmModel;
import io.realm.annotations.PrimaryKey;
import io.realm.annotations.RealmClass;

/**
 * A campus of a multi-campus church, as the backend lists them.
 */
@RealmClass
public class CampusNew implements RealmModel {
    @PrimaryKey
    public int id;
    public String name;
    public String address;
}
