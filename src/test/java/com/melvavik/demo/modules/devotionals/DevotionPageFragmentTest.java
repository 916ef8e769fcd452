/*
 * Robolectric tests of the devotion page, reached through the launched app's menu and served by
 * the test backend. open launches the app and activates a devotionals menu item, built from JSON,
 * with the given link. loaded idles until the content is a DevotionPageFragment with a title. find
 * and texts walk view trees, so tests can click a menu entry by its label and compare the page
 * body's children as text. The tests cover which scripture and reading blocks appear, the pause
 * and resume of embedded web content, and the font size and colour helpers.
 */
package com.melvavik.demo.modules.devotionals;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melvavik.core.models.configuration.settings.menu.item.Item;
import com.melvavik.core.ui.FontSizeHelper;
import com.melvavik.demo.datasource.BaseDataSource;
import com.melvavik.testing.AppScreen;
import com.melvavik.testing.BackendRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DevotionPageFragmentTest {
    @Rule
    public BackendRule backend = new BackendRule();
    private AppScreen screen;

    /** The launched app with the devotionals page open on link, as the menu opens it. */
    private DevotionPageFragment open(String link) {
        screen = AppScreen.launch();
        // The item goes through the same handler that a menu tap reaches, so the page opens
        // without clicking.
        screen.activity.onMenuItemActivated(BaseDataSource.GSON.fromJson(
                "{\"id\": 9, \"name\": \"devotionals\", \"type\": \"MODULE\", \"link\": \"" + link + "\"}", Item.class));
        return loaded();
    }

    private DevotionPageFragment loaded() {
        // Waiting for a non-empty title, not just for the fragment, means the backend's devotion
        // has already been bound.
        assertTrue(BackendRule.idleUntil(() -> screen.content() instanceof DevotionPageFragment
                && ((DevotionPageFragment) screen.content()).mTitle.getText().length() > 0));
        return (DevotionPageFragment) screen.content();
    }

    /**
     * A depth-first search that returns the first TextView whose text equals text, or null if
     * there is none.
     */
    private static View find(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static List<String> texts(LinearLayout container) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < container.getChildCount(); i++) {
            View child = container.getChildAt(i);
            // Children that are not text views are listed by class name, so embedded views and
            // spacers show up as WebView or Space.
            texts.add(child instanceof TextView ? ((TextView) child).getText().toString() : child.getClass().getSimpleName());
        }
        return texts;
    }

    @Test
    public void tappingTheDevotionalsItemShowsTheDevotionWithItsScriptureBlock() {
        screen = AppScreen.launch();
        // Clicks the menu entry labelled devotionals, as a user would.
        find(screen.menu().getView(), "devotionals").performClick();
        DevotionPageFragment page = loaded();
        assertEquals("Walking in Light", page.mTitle.getText().toString());
        assertEquals("Ann Pastor", page.mAuthor.getText().toString());
        // The expected date uses the same short default-locale format as the page, so the check
        // holds in any locale.
        assertEquals(java.text.DateFormat.getDateInstance(java.text.DateFormat.SHORT).format(java.util.Date.from(java.time.Instant.parse("2026-12-01T08:00:00Z"))),
                page.mDate.getText().toString());
        // This devotion's book line is hidden.
        assertEquals(View.GONE, page.mBook.getVisibility());
        assertEquals(List.of("First paragraph of the devotion.", "Second paragraph.", "Third paragraph.",
                "Your word is a lamp to my feet and a light to my path.", "Psalm 119:105", "View", "Closing thought.",
                "Scripture Reading:", "Psalm 119:97-112", "View", "Scripture quoted by permission."), texts(page.llContainer));
    }

    @Test
    public void scriptureBlockOnlyWithScriptureAndReadingOnlyWithReading() {
        // Devotion 2 has the scripture block but no "Scripture Reading:" label. Devotion 3 has
        // neither block, only its text, an embedded WebView and a Space.
        assertEquals(List.of("Be still.", "Listen.", "Rest.", "Be still, and know that I am God.", "Psalm 46:10", "View",
                "Go on.", "View", "Public domain."), texts(open("devotions/2").llContainer));
        assertEquals(List.of("Watch this first.", "WebView", "Space"), texts(open("devotions/3").llContainer));
    }

    @Test
    public void embeddedContentPausesAndResumesWithThePage() {
        // Child 1 of devotion 3's body is the embedded WebView.
        WebView video = (WebView) open("devotions/3").llContainer.getChildAt(1);
        // Pausing the activity must pause the WebView without resuming it, and resuming the
        // activity then resumes it.
        screen.controller.pause();
        assertTrue(shadowOf(video).wasOnPauseCalled());
        assertFalse(shadowOf(video).wasOnResumeCalled());
        screen.controller.resume();
        assertTrue(shadowOf(video).wasOnResumeCalled());
    }

    @Test
    public void fontSizeGoesUpDownAndBack() {
        DevotionPageFragment page = open("devotions/1");
        TextView body = (TextView) page.llContainer.getChildAt(0);
        float title = page.mTitle.getTextSize();
        float text = body.getTextSize();
        float scripture = page.mScripture.getTextSize();
        FontSizeHelper helper = page.getFontSizeHelper();
        // One step up scales the sizes by 1.1. Two steps down from there give 0.9 of the start, so
        // each step is 0.1 of the original size (1.1 - 0.2 = 0.9). A reset brings back the
        // original sizes.
        helper.increaseFontSize();
        assertEquals(title * 1.1f, page.mTitle.getTextSize(), 0.01f);
        assertEquals(scripture * 1.1f, page.mScripture.getTextSize(), 0.01f);
        helper.decreaseFontSize();
        helper.decreaseFontSize();
        assertEquals(text * 0.9f, body.getTextSize(), 0.01f);
        helper.resetFontSize();
        assertEquals(title, page.mTitle.getTextSize(), 0.01f);
        assertEquals(text, body.getTextSize(), 0.01f);
    }

    @Test
    public void fontColourAppliesAndResetsButTheAuthorKeepsItsOwn() {
        DevotionPageFragment page = open("devotions/1");
        TextView body = (TextView) page.llContainer.getChildAt(0);
        int title = page.mTitle.getCurrentTextColor();
        int author = page.mAuthor.getCurrentTextColor();
        // Body text starts as dark grey #212121. setFontColor recolours the title, body and
        // scripture reading but leaves the author's colour unchanged, and resetFontColor restores
        // the starting colours.
        assertEquals(Color.parseColor("#212121"), body.getCurrentTextColor());
        page.getFontSizeHelper().setFontColor(Color.RED);
        assertEquals(Color.RED, page.mTitle.getCurrentTextColor());
        assertEquals(Color.RED, body.getCurrentTextColor());
        assertEquals(Color.RED, page.mScriptureReading.getCurrentTextColor());
        assertEquals(author, page.mAuthor.getCurrentTextColor());
        page.getFontSizeHelper().resetFontColor();
        assertEquals(title, page.mTitle.getCurrentTextColor());
        assertEquals(Color.parseColor("#212121"), body.getCurrentTextColor());
    }
}
