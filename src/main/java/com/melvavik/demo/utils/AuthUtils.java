/*
 * Stores and reads the session in the default SharedPreferences of the app instance. It keeps a
 * token string, guest and logged-in flags, and the account as Gson JSON. Each write uses apply().
 * login and loginAsGuest switch the two flags as a pair.
 */
package com.melvavik.demo.utils;

import android.content.SharedPreferences;

import androidx.preference.PreferenceManager;

import com.melvavik.core.models.UserInfo;
import com.melvavik.demo.core.MidrangeApp;
import com.melvavik.demo.datasource.BaseDataSource;

/**
 * The session, kept in the default SharedPreferences: the backend token, the guest and logged-in
 * flags and the last known account.
 */
public class AuthUtils {
    /**
     * The auth: prefix keeps these keys apart from other entries in the shared default file.
     */
    private static final String TOKEN = "auth:token";
    private static final String GUEST = "auth:guest";
    private static final String LOGGED_IN = "auth:logged_in";
    private static final String USER = "auth:user";

    private static SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(MidrangeApp.getInstance());
    }

    public static String getToken() {
        // Null when no token has been stored or after loginAsGuest removed it.
        return prefs().getString(TOKEN, null);
    }

    public static void setToken(String token) {
        prefs().edit().putString(TOKEN, token).apply();
    }

    public static boolean isLoggedIn() {
        return prefs().getBoolean(LOGGED_IN, false);
    }

    public static boolean isGuest() {
        return prefs().getBoolean(GUEST, false);
    }

    public static void login() {
        // Logging in also clears the guest flag, so the two flags are never both true after it.
        prefs().edit().putBoolean(LOGGED_IN, true).putBoolean(GUEST, false).apply();
    }

    /** Drops the old session and marks the user a guest. */
    public static void loginAsGuest() {
        // apply() writes to disk in the background, but reads through prefs() see the new values
        // at once.
        prefs().edit().remove(TOKEN).remove(USER).putBoolean(LOGGED_IN, false).putBoolean(GUEST, true).apply();
    }

    public static void saveUserInfo(UserInfo info) {
        prefs().edit().putString(USER, BaseDataSource.GSON.toJson(info)).apply();
    }

    public static UserInfo loadUserInfo() {
        String json = prefs().getString(USER, null);
        // Null when no account is stored, for example after loginAsGuest.
        return json == null ? null : BaseDataSource.GSON.fromJson(json, UserInfo.class);
    }

    public static String getUsername() {
        UserInfo info = loadUserInfo();
        // Each call parses the stored JSON again; the result is null when no account is stored.
        return info == null ? null : info.name;
    }

    public static String getAvatarURL() {
        UserInfo info = loadUserInfo();
        return info == null ? null : info.avatar;
    }
}
