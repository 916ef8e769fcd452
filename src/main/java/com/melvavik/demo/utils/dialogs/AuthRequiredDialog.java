package com.melvavik.demo.utils.dialogs;

/**
 * The "sign in to continue" prompt; its login screen answers under LOGIN_REQ_CODE.
 */
public class AuthRequiredDialog {
    public static final int LOGIN_REQ_CODE = 7001;
}
