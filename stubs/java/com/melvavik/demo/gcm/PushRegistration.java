// Stand-in for the push service's device registration (a device service that can't be had here):
// it issues this installation a device token once and keeps it in the default SharedPreferences.
package com.melvavik.demo.gcm;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.preference.PreferenceManager;

import java.util.UUID;

public class PushRegistration {
    public static final String DEVICE_TOKEN = "push:device_token";

    public static void register(Context context) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        if (!prefs.contains(DEVICE_TOKEN)) {
            prefs.edit().putString(DEVICE_TOKEN, UUID.randomUUID().toString()).apply();
        }
    }
}
