/*
 * Robolectric test that AlertDlg builds a dialog with the given title and message, the alert icon
 * and an OK button. Pressing OK must reach the overridable doPositiveClick() hook.
 */
package com.melvavik.midrange.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.ImageView;

import com.dccintl_mobile_app.R;
import com.melvavik.midrange.activities.LauncherActivityOld;
import com.melvavik.testing.AppScreen;
import com.melvavik.testing.BackendRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class AlertDlgTest {
    @Rule
    public BackendRule backend = new BackendRule();

    /**
     * Subclass whose doPositiveClick() only records that it ran, so the test can see the OK button
     * reach the hook.
     */
    public static class Probe extends AlertDlg {
        boolean clicked;

        @Override
        public void doPositiveClick() {
            clicked = true;
        }
    }

    @Test
    public void showsTitleMessageIconAndOkThatReachesDoPositiveClick() {
        LauncherActivityOld activity = AppScreen.launch().activity;
        Probe dlg = new Probe();
        // The arguments are copied from AlertDlg.newInstance, so the Probe carries the same title
        // and message ids as a dialog built by that factory.
        dlg.setArguments(AlertDlg.newInstance(R.string.app_name, android.R.string.untitled).getArguments());
        dlg.show(activity.getSupportFragmentManager(), "alert");
        // The dialog fragment creates its dialog in posted work, so the looper is idled before
        // reading the latest dialog.
        ShadowLooper.idleMainLooper();

        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        // "Church" is the app_name string, and "<Untitled>" is the platform's untitled string
        // passed as the message.
        assertEquals("Church", shadowOf(dialog).getTitle().toString());
        assertEquals("<Untitled>", shadowOf(dialog).getMessage().toString());
        ImageView icon = dialog.findViewById(android.R.id.icon);
        // Robolectric records which resource a drawable was loaded from, and here it must be
        // alert_ico.
        assertEquals(R.drawable.alert_ico, shadowOf(icon.getDrawable()).getCreatedFromResId());
        assertEquals("OK", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The click is followed by an idle so that any posted part of the dialog's click handling
        // runs before the flag is checked.
        ShadowLooper.idleMainLooper();
        assertTrue(dlg.clicked);
    }
}
