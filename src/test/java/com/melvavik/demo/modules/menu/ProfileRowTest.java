/*
 * Robolectric tests of the profile row in the slide menu's settings panel, driven through the
 * launched app against the test backend. launch opens the panel with its button. Tapping the row
 * title expands a fragment into pref_content_fragment: RegisterFragment when logged out, or
 * ProfileFragment after registerAtBackend has logged a user in. The tests follow the register and
 * edit flows through to the backend and check the back and mark buttons' icon states and
 * collapsing with back. They also cover expansion requested by a SettingsChoice on the EventBus,
 * the holder's bus registration, and camera and crop results passed on by the activity.
 */
package com.melvavik.demo.modules.menu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.StateListDrawable;
import android.provider.MediaStore;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.dccintl_mobile_app.R;
import com.melvavik.core.models.UserInfo;
import com.melvavik.demo.core.MidrangeApp;
import com.melvavik.demo.datasource.BaseDataSource;
import com.melvavik.demo.utils.AuthUtils;
import com.melvavik.future.account.ProfileFragment;
import com.melvavik.future.account.RegisterFragment;
import com.melvavik.future.preferences.ProfilePreference;
import com.melvavik.midrange.activities.LauncherActivityOld;
import com.melvavik.testing.AppScreen;
import com.melvavik.testing.BackendRule;
import com.theartofdev.edmodo.cropper.CropImage;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;

/** The profile row in the settings panel of the launched app's slide menu. */
@RunWith(RobolectricTestRunner.class)
public class ProfileRowTest {
    @Rule
    public BackendRule backend = new BackendRule();

    private AppScreen screen;
    private LauncherActivityOld activity;
    private SlideMenuFragment menu;

    /** The app as launched (slide menu type), its settings panel opened by the menu's button. */
    private void launch() {
        screen = AppScreen.launch();
        activity = screen.activity;
        menu = (SlideMenuFragment) screen.menu();
        menu.mSettingsButton.performClick();
        // The click's effects are queued, so the main looper is run before checking that the panel
        // is open.
        idle();
        assertTrue(menu.isSettingsOpen());
    }

    @After
    public void tearDown() {
        // Takes the launched activity through pause, stop and destroy once each test ends.
        screen.controller.pause().stop().destroy();
    }

    private static void idle() {
        // Runs the tasks currently queued on the main looper.
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    private <T extends View> T view(int id) {
        return activity.findViewById(id);
    }

    private String title() {
        return this.<TextView>view(R.id.pref_title).getText().toString();
    }

    private Fragment expanded() {
        // The fragment shown inside the expanded row, or null when the row is collapsed.
        return menu.getChildFragmentManager().findFragmentById(R.id.pref_content_fragment);
    }

    private static void type(View root, int id, String text) {
        ((TextView) root.findViewById(id)).setText(text);
    }

    /** The resource of the icon a navigation-bar drawable shows. */
    private static int icon(ImageView view) {
        // The navigation drawable is a state list whose current state is a layer stack. Layer 1
        // holds the icon, and its shadow reports the resource it was created from.
        LayerDrawable layers = (LayerDrawable) ((StateListDrawable) view.getDrawable()).getCurrent();
        return shadowOf(layers.getDrawable(1)).getCreatedFromResId();
    }

    private static UserInfo registerAtBackend(String name) throws Exception {
        Map<String, String> body = new HashMap<>();
        body.put("name", name);
        body.put("email", name + "@example.org");
        body.put("password", "secret");
        // Registers directly over HTTP and stores the token and user info before logging in, so
        // the app launches with the user already logged in.
        UserInfo info = BaseDataSource.GSON.fromJson(BaseDataSource.request("POST", "account/register", body), UserInfo.class);
        AuthUtils.setToken(info.token);
        AuthUtils.saveUserInfo(info);
        AuthUtils.login();
        return info;
    }

    private static String backendName() throws Exception {
        // Reads the name the backend holds, to confirm that an edit made in the app reached the
        // backend.
        return BaseDataSource.GSON.fromJson(BaseDataSource.request("GET", "account/info", null), UserInfo.class).getName();
    }

    @Test
    public void loggedOutRowRegistersAndThenShowsTheName() throws Exception {
        launch();
        // When logged out, the title is the register_or_login string.
        assertEquals(activity.getString(R.string.register_or_login), title());

        view(R.id.pref_title).performClick();
        idle();
        View form = expanded().getView();
        assertTrue(expanded() instanceof RegisterFragment);
        type(form, R.id.register_name, "Ann");
        type(form, R.id.register_email, "ann@example.org");
        type(form, R.id.register_password, "secret");
        form.findViewById(R.id.register_button).performClick();

        // Registration finishes asynchronously. It then shows the new name, leaves the user logged
        // in and collapses the row, and the backend holds the name.
        assertTrue(BackendRule.idleUntil(() -> title().equals("Ann")));
        assertTrue(AuthUtils.isLoggedIn());
        assertNull(expanded());
        assertEquals("Ann", backendName());
    }

    @Test
    public void editSwitchesToSaveModeCollapseResetsAndBackSaves() throws Exception {
        registerAtBackend("Bob");
        launch();
        assertEquals("Bob", title());
        ImageView back = view(R.id.back);
        ImageView mark = view(R.id.pref_mark);

        view(R.id.pref_title).performClick();
        idle();
        assertTrue(expanded() instanceof ProfileFragment);
        TextView name = view(R.id.profile_name);
        assertEquals("Bob", name.getText().toString());

        // Any edit puts the row into save mode: back becomes save and the mark becomes close.
        name.setText("Bobby");
        assertEquals(R.drawable.ico_save_small, icon(back));
        assertEquals(R.drawable.ico_close_small, icon(mark));
        // Close undoes the edit and returns the icons to back and chevron, while the profile stays
        // expanded.
        mark.performClick();
        assertEquals("Bob", name.getText().toString());
        assertEquals(R.drawable.ico_back_small, icon(back));
        assertEquals(R.drawable.ico_shevron_right_small, icon(mark));
        assertTrue(expanded() instanceof ProfileFragment);

        name.setText("Rob");
        // Back in save mode saves the edit: the title, the stored username and the backend all
        // take the new name, back returns to its normal icon and the row collapses.
        back.performClick();
        assertTrue(BackendRule.idleUntil(() -> title().equals("Rob")));
        assertEquals("Rob", AuthUtils.getUsername());
        assertEquals("Rob", backendName());
        assertEquals(R.drawable.ico_back_small, icon(back));
        assertNull(expanded());
    }

    @Test
    public void backCollapsesTheExpandedRowThenHidesThePanel() {
        launch();
        view(R.id.pref_title).performClick();
        idle();
        // The first back only collapses the row and leaves the panel open. The second back closes
        // the panel.
        view(R.id.back).performClick();
        idle();
        assertNull(expanded());
        assertTrue(menu.isSettingsOpen());

        view(R.id.back).performClick();
        assertFalse(menu.isSettingsOpen());
    }

    @Test
    public void settingsChoiceOneExpandsTheRow() {
        launch();
        // Choice 2 expands nothing. Choice 1 expands the profile row, here as RegisterFragment
        // because no user is logged in.
        EventBus.getDefault().post(new SettingsChoice(2));
        idle();
        assertNull(expanded());
        EventBus.getDefault().post(new SettingsChoice(1));
        idle();
        assertTrue(expanded() instanceof RegisterFragment);
    }

    @Test
    public void aRemadeHolderReplacesTheOldOnTheBus() {
        launch();
        ProfilePreference profile = menu.mProfile;
        ProfilePreference.ViewHolder first = profile.holder;
        // Making a new holder unregisters the previous one from the default EventBus and registers
        // the new one.
        profile.makeViewHolder(activity.getLayoutInflater(), new FrameLayout(activity),
                MidrangeApp.from(activity).generalSettings().getSettings().getTheme());
        assertFalse(EventBus.getDefault().isRegistered(first));
        assertTrue(EventBus.getDefault().isRegistered(profile.holder));
    }

    @Test
    public void photoButtonTakesACameraPhotoIntoTheRow() throws Exception {
        registerAtBackend("Cy");
        launch();
        view(R.id.pref_title).performClick();
        idle();
        ImageView photo = view(R.id.photo);
        // The expanded profile shows the photo button.
        assertEquals(View.VISIBLE, photo.getVisibility());

        photo.performClick();
        // Clicking it starts an image-capture activity for a result.
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, started.intent.getAction());
        Bitmap bitmap = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        // A camera result with a bitmap in its data extra shows that bitmap at once, and no crop
        // intent is recorded.
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, new Intent().putExtra("data", bitmap));
        assertSame(bitmap, ((BitmapDrawable) photo.getDrawable()).getBitmap());
        assertNull(activity.mLastCropIntent);

        // A result with null data for the same request code is reported in a toast.
        activity.onActivityResult(started.requestCode, Activity.RESULT_OK, null);
        assertEquals("Could not retrieve photo (null)", ShadowToast.getTextOfLatestToast());
        Intent other = new Intent();
        // A result with a different request code is kept as mLastCropIntent.
        activity.onActivityResult(started.requestCode + 1, Activity.RESULT_OK, other);
        assertSame(other, activity.mLastCropIntent);

        Bitmap cropped = Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888);
        // The bitmap from a crop result replaces the photo.
        menu.mProfile.onPhotoTaken(new CropImage.ActivityResult(cropped));
        assertSame(cropped, ((BitmapDrawable) photo.getDrawable()).getBitmap());
    }
}
