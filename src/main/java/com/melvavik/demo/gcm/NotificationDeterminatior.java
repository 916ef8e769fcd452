package com.melvavik.demo.gcm;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import androidx.appcompat.app.AlertDialog;

/**
 * Reads a push notification's extras ("type", "title", "message") and shows its message.
 */
public class NotificationDeterminatior {
    public static class Notification {
        public final String type;
        public final String title;
        public final String message;

        Notification(String type, String title, String message) {
            this.type = type;
            this.title = title;
            this.message = message;
        }
    }

    public static Notification parseIntent(Context context, Intent intent) {
        return new Notification(intent.getStringExtra("type"), intent.getStringExtra("title"), intent.getStringExtra("message"));
    }

    /** A notification with a message shows it in a dialog, titled with its title or its type. */
    public static void determinateTypeAndShowMessage(Activity activity, Notification notification) {
        if (TextUtils.isEmpty(notification.message) || activity.isFinishing()) {
            return;
        }
        new AlertDialog.Builder(activity)
                .setTitle(TextUtils.isEmpty(notification.title) ? notification.type : notification.title)
                .setMessage(notification.message)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }
}
