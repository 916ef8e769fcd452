package com.melvavik.core.models;

/**
 * The account as the backend describes it; also the EventBus event of a changed account.
 */
public class UserInfo {
    public int id;
    public String name;
    public String email;
    public String avatar;
    public String token;

    public boolean isValid() {
        return id > 0;
    }

    public String getName() {
        return name;
    }
}
