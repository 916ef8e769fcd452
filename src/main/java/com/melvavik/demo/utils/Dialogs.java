package com.melvavik.demo.utils;

import android.app.Activity;

import androidx.appcompat.app.AlertDialog;

public class Dialogs {
    /** An error message with an OK button; onDismiss runs when the popup goes away. */
    public static void errorPopup(Activity activity, String message, Runnable onDismiss) {
        new AlertDialog.Builder(activity)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, null)
                .setOnDismissListener(dialog -> onDismiss.run())
                .show();
    }
}
