/*
 * Holds text helpers: a toast on every primary clipboard change for an activity, and reading a raw
 * resource whole as UTF-8.
 */
package com.melvavik.demo.utils;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.widget.Toast;

import java.io.IOException;
import java.io.InputStream;
import java.util.Scanner;

public class TextTools {
    /** While the activity lives, copying text to the clipboard shows a toast. */
    public static void addCustomToastOnCopyToClicboard(Activity activity) {
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.addPrimaryClipChangedListener(() -> {
            // Once the activity is finishing, clipboard changes show no toast.
            if (!activity.isFinishing()) {
                Toast.makeText(activity, android.R.string.copy, Toast.LENGTH_SHORT).show();
            }
        });
    }

    public static String readRawResource(Context context, int rawRes) {
        try (InputStream in = context.getResources().openRawResource(rawRes); Scanner scanner = new Scanner(in, "UTF-8")) {
            // The delimiter \A matches only at the start of input, so next() returns the whole
            // stream as one token; an empty resource gives "".
            return scanner.useDelimiter("\\A").hasNext() ? scanner.next() : "";
        } catch (IOException e) {
            // A failure to read or close the stream also gives "".
            return "";
        }
    }
}
