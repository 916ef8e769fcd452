package com.melvavik.testing;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.dccintl_mobile_app.R;
import com.melvavik.midrange.activities.LauncherActivityOld;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** Launches the app's start activity as Android would and reads what its screen shows. */
public class AppScreen {
    public final ActivityController<LauncherActivityOld> controller;
    public final LauncherActivityOld activity;

    private AppScreen(ActivityController<LauncherActivityOld> controller) {
        this.controller = controller;
        this.activity = controller.get();
    }

    /** Creates, starts and resumes the launcher, then runs the main looper until the startup settles. */
    public static AppScreen launch() {
        AppScreen screen = new AppScreen(Robolectric.buildActivity(LauncherActivityOld.class).setup());
        BackendRule.idleUntil(() -> screen.menu() != null || ShadowDialog.getLatestDialog() != null);
        return screen;
    }

    public Fragment menu() {
        return activity.getSupportFragmentManager().findFragmentById(R.id.menu_fragment);
    }

    public Fragment content() {
        return activity.getSupportFragmentManager().findFragmentById(R.id.content_fragment);
    }

    /** The menu's visible item views (a button beside them is not an item). */
    public List<TextView> menuItemViews() {
        List<TextView> views = new ArrayList<>();
        if (menu() != null && menu().getView() != null) {
            textViews(menu().getView(), views);
        }
        return views;
    }

    /** The texts of the menu's visible item views. */
    public List<String> menuItems() {
        List<String> names = new ArrayList<>();
        for (TextView view : menuItemViews()) {
            names.add(view.getText().toString());
        }
        return names;
    }

    /** The message of the dialog on screen, or null. */
    public static String dialogMessage() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog == null || !dialog.isShowing()) {
            return null;
        }
        TextView message = dialog.findViewById(android.R.id.message);
        return message == null ? null : message.getText().toString();
    }

    public static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    private static void textViews(View view, List<TextView> out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof Button) {
            return;
        }
        if (view instanceof TextView) {
            out.add((TextView) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                textViews(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
