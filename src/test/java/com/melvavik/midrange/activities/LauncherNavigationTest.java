/*
 * Robolectric tests that drive the launcher activity through a freshly launched screen for each
 * test. They check how menu items are dispatched, and how the page stack and the section preview
 * move. They also check the order in which back presses unwind the screen, how activity results
 * and notifications are routed, and the fullscreen and miniplayer layout. Most steps act on the
 * activity and then call settle() or advance the main looper before asserting, because menu
 * restoring, sliding and fragment changes happen in posted work rather than straight away.
 */
package com.melvavik.midrange.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.dccintl_mobile_app.R;
import com.melvavik.demo.core.MidrangeApp;
import com.melvavik.demo.modules.base.BaseModuleFragment;
import com.melvavik.demo.modules.devotionals.DevotionPageFragment;
import com.melvavik.demo.modules.menu.SlideMenuFragment;
import com.melvavik.demo.utils.dialogs.AuthRequiredDialog;
import com.melvavik.demo.widgets.NavigationBar;
import com.melvavik.testing.AppScreen;
import com.melvavik.testing.BackendRule;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LauncherNavigationTest {
    /**
     * JUnit wraps every test method in this rule, so each launch below runs while it is active.
     */
    @Rule
    public BackendRule backend = new BackendRule();

    private AppScreen screen;
    private LauncherActivityOld activity;

    @Before
    public void launch() {
        // A new screen per test keeps stack, preview and toast state from leaking between tests;
        // activity is only a shortcut to screen.activity and goes stale after a recreate, which is
        // why the recreation test reads screen.controller.get().
        screen = AppScreen.launch();
        activity = screen.activity;
    }

    private static void settle() {
        // Advances the paused main looper's clock by two seconds and runs everything posted within
        // that window, so slide animations, fragment transactions and delayed runnables such as
        // the one-second menu restore have finished before the next assertion.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    private void tap(String itemName) {
        // Every view whose text matches exactly is clicked, so a duplicated title would be clicked
        // twice. A name that matches nothing clicks nothing, but the looper is still settled.
        for (TextView view : screen.menuItemViews()) {
            if (itemName.equals(view.getText().toString())) {
                view.performClick();
            }
        }
        settle();
    }

    @Test
    public void nullItemToastsAndRestoresTheMenuASecondLater() {
        // The menu is hidden first so that the later VISIBLE can only come from the activity's own
        // delayed restore.
        activity.mMenuContainer.setVisibility(View.GONE);
        activity.onMenuItemActivated(null);

        assertEquals(activity.getString(R.string.error_invalid_section_item, "<unknown>"), AppScreen.toast());
        // Straight after the call the menu is still hidden, so the restore is posted work.
        // Advancing 1000 ms is enough to run it, so its delay is at most one second.
        assertEquals(View.GONE, activity.mMenuContainer.getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertEquals(View.VISIBLE, activity.mMenuContainer.getVisibility());
    }

    @Test
    public void linkAndCallItemsStartTheirActivitiesOrToastWithoutOne() {
        tap("website");
        Intent browse = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browse.getAction());
        assertEquals("https://example.org/", browse.getDataString());
        tap("call us");
        assertEquals("tel:+15550100", shadowOf(activity).getNextStartedActivity().getDataString());

        // Until this switch, Robolectric records started intents without resolving them. From here
        // on, an intent that no activity handles makes startActivity throw
        // ActivityNotFoundException, which the activity turns into the two toasts below.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        tap("website");
        assertEquals(activity.getString(R.string.browser_not_found), AppScreen.toast());
        tap("call us");
        assertEquals(activity.getString(R.string.phone_calls_not_supported_on_device), AppScreen.toast());

        activity.mMenuContainer.setVisibility(View.GONE);
        // A pause and resume alone brings the hidden menu back, so resume resets the menu's
        // visibility.
        screen.controller.pause().resume();
        assertEquals(View.VISIBLE, activity.mMenuContainer.getVisibility());
    }

    @Test
    public void unknownModuleShowsAnErrorPopupThatRestoresTheMenu() {
        // A title with no known module opens an error dialog that names the item, instead of a
        // page.
        tap("prayer wall");
        assertEquals(activity.getString(R.string.error_invalid_section_item, "prayer wall"), AppScreen.dialogMessage());

        // The menu is hidden before the dismiss, so seeing it visible afterwards shows that the
        // dialog's dismissal is what restores it.
        activity.mMenuContainer.setVisibility(View.GONE);
        ShadowDialog.getLatestDialog().dismiss();
        settle();
        assertEquals(View.VISIBLE, activity.mMenuContainer.getVisibility());
    }

    @Test
    public void sectionOpensOverTheMenuAndTheSameItemAgainOnlyUnpreviews() {
        assertNull(activity.mContentContainer.getBackground());
        tap("devotionals");
        Fragment page = screen.content();
        assertTrue(page instanceof DevotionPageFragment);
        // An alpha of 0xFF means the page's background is fully opaque, so the menu below does not
        // show through the opened section.
        assertEquals(0xFF, Color.alpha(((ColorDrawable) page.getView().getBackground()).getColor()));
        // The menu item's id (1) and its link are placed into the page's arguments when the
        // section opens.
        assertEquals(1, page.getArguments().getInt("menuId"));
        assertEquals("devotions/1", page.getArguments().getString("link"));
        assertTrue(activity.mIsSectionOpened);
        assertEquals(0f, activity.mContentContainer.getTranslationX(), 0.01f);

        // With a single page, back does not close the section; it slides the content sideways into
        // preview, leaving translationX above zero.
        activity.onBackPressed();
        settle();
        assertTrue(activity.mContentContainer.getTranslationX() > 0);
        tap("devotionals");
        // Tapping the item that is already previewed keeps the same fragment instance and only
        // slides the content back to zero.
        assertSame(page, screen.content());
        assertEquals(0f, activity.mContentContainer.getTranslationX(), 0.01f);
    }

    @Test
    public void pageStackPushesOverlapsPopsAndReplaces() {
        BaseModuleFragment bottom = new BaseModuleFragment();
        BaseModuleFragment second = new BaseModuleFragment();
        BaseModuleFragment third = new BaseModuleFragment();
        activity.showTop(bottom);
        // An empty shared-view array is passed, so the push runs with no shared element
        // transition.
        activity.showNext2(bottom, second, new View[0]);
        settle();
        // switchNext3 pushes third over second with the given enter and leave animations.
        // Afterwards the bottom page is in top mode and the page just below the top is flagged
        // overlapped.
        activity.switchNext3(second, third, null, R.anim.animation_enter, R.anim.animation_leave);
        settle();
        assertEquals(Arrays.asList(bottom, second, third), activity.mStack);
        assertTrue(bottom.isTopMode());
        assertTrue(second.isOverlapped());

        // Back pops the top page without any settle: the list shrinks, second loses its overlapped
        // flag and third is no longer added.
        activity.onBackPressed();
        assertEquals(Arrays.asList(bottom, second), activity.mStack);
        assertFalse(second.isOverlapped());
        assertFalse(third.isAdded());

        BaseModuleFragment replacement = new BaseModuleFragment();
        // replaceTop swaps the current top (second) for the new page, removing second from the
        // fragment manager.
        activity.replaceTop(replacement);
        settle();
        assertSame(replacement, screen.content());
        assertFalse(second.isAdded());

        BaseModuleFragment section = new BaseModuleFragment();
        Bundle args = new Bundle();
        args.putString("link", "devotions/1");
        section.setArguments(args);
        // showTop with a menu item clears the whole stack down to this one page. It merges the
        // item's id (4) into the page's existing arguments, so the "link" put in beforehand
        // survives.
        activity.showTop(section, MidrangeApp.from(activity).getMenu().getItemByID(4));
        settle();
        assertEquals(Arrays.asList(section), activity.mStack);
        assertEquals(4, section.getArguments().getInt("menuId"));
        assertEquals("devotions/1", section.getArguments().getString("link"));
    }

    @Test
    public void backClosesSettingsThenToolbarThenStackThenPreviewsAndFinishes() {
        BaseModuleFragment bottom = new BaseModuleFragment();
        BaseModuleFragment top = new BaseModuleFragment();
        activity.showTop(bottom);
        activity.showNext2(bottom, top, new View[0]);
        settle();

        // A NavigationBar is set as the support action bar, with a search item whose action view
        // collapses. Expanding it sets up the first thing back must close.
        NavigationBar bar = new NavigationBar(activity, null);
        activity.mContentContainer.addView(bar);
        activity.setSupportActionBar(bar);
        MenuItem search = bar.getMenu().add("search").setActionView(new EditText(activity));
        search.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS | MenuItem.SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW);
        search.expandActionView();
        // The first back only collapses the expanded search; the two pages stay.
        activity.onBackPressed();
        assertFalse(bar.hasExpandedActionView());
        assertEquals(2, activity.mStack.size());

        // The second back pops the top page.
        activity.onBackPressed();
        assertEquals(Arrays.asList(bottom), activity.mStack);

        // The third back, with one page left, moves the section into preview instead of removing
        // it.
        activity.onBackPressed();
        settle();
        assertTrue(activity.mContentContainer.getTranslationX() > 0);

        SlideMenuFragment menu = (SlideMenuFragment) screen.menu();
        // With the settings panel of the slide menu open, back closes the panel and leaves the
        // section flag alone.
        menu.animateSettingsShow();
        activity.onBackPressed();
        assertFalse(menu.isSettingsOpen());
        assertTrue(activity.mIsSectionOpened);

        // Back on a previewed section with nothing else open closes it and removes its page.
        activity.onBackPressed();
        settle();
        assertFalse(activity.mIsSectionOpened);
        assertNull(screen.content());

        // Back with no section, page or panel open finishes the activity.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void tapOnThePreviewedSectionReopensIt() {
        activity.showTop(new BaseModuleFragment());
        activity.onBackPressed();
        settle();
        assertTrue(activity.mContentContainer.getTranslationX() > 0);

        long now = SystemClock.uptimeMillis();
        // A DOWN and an UP at the same point and time make a tap on the previewed container. It
        // slides the section back to zero and marks it opened again.
        activity.mContentContainer.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        activity.mContentContainer.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 10, 10, 0));
        settle();
        assertEquals(0f, activity.mContentContainer.getTranslationX(), 0.01f);
        assertTrue(activity.mIsSectionOpened);
    }

    @Test
    public void activityResultsGoToTheReceiverOrWaitForOneAndLoginReopensThePendingItem() {
        Intent photo = new Intent().putExtra("n", 1);
        // The result comes in before any receiver is registered. Registering later hands it over
        // right away, and mLastCropIntent is null afterwards.
        activity.onActivityResult(5, Activity.RESULT_OK, photo);
        List<Intent> received = new ArrayList<>();
        activity.registerCropImageResultReceiver((request, result, data) -> received.add(data));
        assertEquals(Arrays.asList(photo), received);
        assertNull(activity.mLastCropIntent);

        // Once a receiver is registered, the next result goes to it directly.
        activity.onActivityResult(6, Activity.RESULT_OK, photo);
        assertEquals(2, received.size());
        // Unregistering with null is accepted here and keeps the receiver from outliving the test.
        activity.unregisterCropImageResultReceiver(null);

        // A successful login result reopens the pending item. Item 3 is the "call us" entry, so a
        // dial intent starts.
        activity.mPendingItem = MidrangeApp.from(activity).getMenu().getItemByID(3);
        activity.onActivityResult(AuthRequiredDialog.LOGIN_REQ_CODE, Activity.RESULT_OK, null);
        assertEquals("tel:+15550100", shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void notificationsShowTheirMessageFromBroadcastsAfterEveryResumeAndFromTheLaunchIntent() {
        // The broadcast is sent after a pause and resume, so the receiver must be registered again
        // on each resume.
        screen.controller.pause().resume();
        LocalBroadcastManager.getInstance(activity).sendBroadcast(new Intent("com.melvavik.NOTIFICATION")
                .putExtra("type", "news").putExtra("message", "Service at ten"));
        settle();
        assertEquals("Service at ten", AppScreen.dialogMessage());

        Intent launch = new Intent(RuntimeEnvironment.getApplication(), LauncherActivityOld.class)
                .putExtra("type", "event").putExtra("message", "Choir tonight");
        // A second activity launched with notification extras shows the message, then removes the
        // "type" extra from its intent, so the same intent does not show it a second time.
        LauncherActivityOld second = Robolectric.buildActivity(LauncherActivityOld.class, launch).setup().get();
        settle();
        assertEquals("Choir tonight", AppScreen.dialogMessage());
        assertFalse(second.getIntent().hasExtra("type"));
    }

    @Test
    public void openSectionSurvivesRecreation() {
        activity.showTop(new BaseModuleFragment());
        // recreate() makes a new activity instance that still reports the section as opened, so
        // the flag outlives saving and restoring the instance state.
        screen.controller.recreate();
        assertTrue(screen.controller.get().mIsSectionOpened);
    }

    @Test
    public void screenIsFullscreenAndTheMiniplayerKeepsAboveThePaddingAndSlidesPagesUp() {
        // The decor view's system UI visibility equals the activity's systemUiFlags, so those
        // flags are applied to the window.
        assertEquals(activity.systemUiFlags, activity.getWindow().getDecorView().getSystemUiVisibility());

        activity.notifyContentBottomPadding(120);
        // A bottom padding of 120 moves the miniplayer up by the same amount, giving a
        // translationY of -120.
        assertEquals(-120f, activity.findViewById(R.id.miniplayer).getTranslationY(), 0.01f);

        BaseModuleFragment player = new BaseModuleFragment();
        // Pages pushed through the miniplayer controller land on the activity's own stack.
        activity.mMiniplayerController.showTop(player);
        settle();
        assertTrue(player.isAdded());
        assertEquals(Arrays.asList(player), activity.mStack);
    }
}
