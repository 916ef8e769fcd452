/*
 * Robolectric tests for how the launcher activity starts: session and account checks, the device
 * token, multi-campus setup, which menu type is shown, opening a start module and failing to
 * initialise. Each test launches a screen against the backend rule and asserts on the menu shown,
 * the auth state or the error dialog. Tests that change what the launch sees (preferences, the
 * backend, settings) do so before calling AppScreen.launch().
 */
package com.melvavik.midrange.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;

import androidx.preference.PreferenceManager;

import com.melvavik.demo.core.MidrangeApp;
import com.melvavik.demo.gcm.PushRegistration;
import com.melvavik.demo.modules.menu.SlideMenuFragment;
import com.melvavik.demo.modules.menu.cdm.CdmMenuFragment;
import com.melvavik.demo.modules.menu.circle_greed_menu.CircleGridMenuFragment;
import com.melvavik.demo.modules.menu.circle_greed_menu.VerticalCircleGridMenuFragment;
import com.melvavik.demo.modules.menu.folding_square_menu.FoldingSquareMenuFragment;
import com.melvavik.demo.modules.menu.hexmenu.HexMenuFragment;
import com.melvavik.demo.modules.menu.win_menu.WinMenuFragment;
import com.melvavik.demo.utils.AuthUtils;
import com.melvavik.testing.AppScreen;
import com.melvavik.testing.BackendRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LauncherStartTest {
    /**
     * The menu titles the backend data yields, in display order. Several tests compare
     * screen.menuItems() against this list.
     */
    private static final List<String> MENU = Arrays.asList("devotionals", "website", "call us", "prayer wall");

    @Rule
    public BackendRule backend = new BackendRule();

    /**
     * Both fields are built when the test instance is created, so they refer to the application of
     * the current test run.
     */
    private final MidrangeApp app = (MidrangeApp) RuntimeEnvironment.getApplication();
    private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);

    /**
     * Registers an account through the data source's POST "account/register" request and reads the
     * token out of the returned UserInfo JSON, so a test can start with a token the backend
     * accepts.
     */
    private String register() throws Exception {
        String json = com.melvavik.demo.datasource.BaseDataSource.request("POST", "account/register",
                java.util.Map.of("name", "Ann", "email", "ann@example.org", "password", "pw"));
        return new com.google.gson.Gson().fromJson(json, com.melvavik.core.models.UserInfo.class).token;
    }

    @Test
    public void freshLaunchWithoutAccountChecksTheDeviceTokenAndShowsTheMenu() {
        AppScreen screen = AppScreen.launch();

        assertTrue(screen.menu() instanceof SlideMenuFragment);
        assertEquals(MENU, screen.menuItems());
        // Even with no account, the launch sets up the session and shows the menu, with no content
        // page open.
        assertTrue(app.isSessionInitialized());
        assertNull(screen.content());
    }

    @Test
    public void loggedInAccountGoesStraightToTheMenuAndValidInfoLogsIn() throws Exception {
        // The token from a real registration is stored before launching, so the launch checks it
        // and logs in as "Ann".
        AuthUtils.setToken(register());
        AppScreen screen = AppScreen.launch();

        assertEquals(MENU, screen.menuItems());
        assertTrue(AuthUtils.isLoggedIn());
        assertEquals("Ann", AuthUtils.getUsername());
    }

    @Test
    public void unknownTokenFallsBackToGuestAndGuestGoesOn() {
        // A token the backend does not know makes the launch fall back to guest and clear the
        // stored token.
        AuthUtils.setToken("stale");
        assertEquals(MENU, AppScreen.launch().menuItems());
        assertTrue(AuthUtils.isGuest());
        assertNull(AuthUtils.getToken());

        // A second launch with another stale token also ends as guest, so the fallback works on
        // more than the first launch.
        AuthUtils.setToken("stale again");
        assertEquals(MENU, AppScreen.launch().menuItems());
        assertTrue(AuthUtils.isGuest());
    }

    @Test
    public void missingDeviceTokenIsFatal() {
        // Removing the device token from the default preferences before launching makes the launch
        // stop with the error_token dialog and no menu.
        prefs.edit().remove(PushRegistration.DEVICE_TOKEN).commit();
        AppScreen screen = AppScreen.launch();

        assertEquals(app.getString(com.dccintl_mobile_app.R.string.error_token), AppScreen.dialogMessage());
        assertNull(screen.menu());
        ShadowDialog.getLatestDialog().dismiss();
        // Finishing happens in posted work after the dismiss, so the looper is run until
        // isFinishing() turns true.
        BackendRule.idleUntil(() -> screen.activity.isFinishing());
        assertTrue(screen.activity.isFinishing());
    }

    @Test
    public void multiCampusSetupFetchesTheCampusesFirst() throws Exception {
        // The backend is restarted with multi-campus enabled and menu type "1". The launch then
        // fetches two campuses and shows the hex menu with the usual items.
        backend.restart(BackendRule.dataWithSettings("{\"multiCampus\": true, \"settings\": {\"mainMenuType\": \"1\"}}"));
        AppScreen screen = AppScreen.launch();

        assertEquals(2, app.getKnownCampuses().size());
        assertTrue(screen.menu() instanceof HexMenuFragment);
        assertEquals(MENU, screen.menuItems());
    }

    @Test
    public void menuTypeChoosesTheMenuAndAnUnsupportedTypeShowsNone() throws Exception {
        // Index i is the menu fragment expected for mainMenuType i. The last index, 7, has no
        // menu, so the screen shows none.
        Class<?>[] expected = {CdmMenuFragment.class, HexMenuFragment.class, SlideMenuFragment.class, WinMenuFragment.class,
                CircleGridMenuFragment.class, FoldingSquareMenuFragment.class, VerticalCircleGridMenuFragment.class, null};
        // One launch comes before the loop, and each later launch reads the type just written into
        // the in-memory general settings.
        AppScreen.launch();
        for (int type = 0; type < expected.length; type++) {
            app.generalSettings().getSettings().mainMenuType = String.valueOf(type);
            AppScreen screen = AppScreen.launch();

            assertEquals("type " + type, expected[type], screen.menu() == null ? null : screen.menu().getClass());
            // Even the unsupported type 7 leaves the activity running instead of finishing it.
            assertFalse(screen.activity.isFinishing());
        }
    }

    @Test
    public void startModuleIsOpenedAfterTheMenu() {
        // A "startModule" preference of "3" opens item 3 once the menu is up. That item is the
        // call entry, so the application records a tel: view intent.
        prefs.edit().putString("startModule", "3").commit();
        AppScreen screen = AppScreen.launch();

        Intent dial = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, dial.getAction());
        assertEquals("tel:+15550100", dial.getDataString());
        assertEquals(MENU, screen.menuItems());
    }

    @Test
    public void initialisationFailureShowsNetworkErrorAndFinishes() {
        // With the backend server stopped, initialisation fails, shows "network error" and
        // finishes the activity once the dialog is dismissed.
        backend.server.stop();
        AppScreen screen = AppScreen.launch();

        assertEquals("network error", AppScreen.dialogMessage());
        Dialog popup = ShadowDialog.getLatestDialog();
        popup.dismiss();
        BackendRule.idleUntil(() -> screen.activity.isFinishing());
        assertTrue(screen.activity.isFinishing());
    }
}
