package com.melvavik.demo.modules.devotionals;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.melvavik.core.ui.FontSizeHelper;
import com.melvavik.testing.BackendRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DevotionPageFragmentTest {
    @Rule
    public BackendRule backend = new BackendRule();
    private ActivityController<FragmentActivity> host;

    private DevotionPageFragment open(String link) {
        host = Robolectric.buildActivity(FragmentActivity.class).setup();
        DevotionPageFragment page = new DevotionPageFragment();
        Bundle args = new Bundle();
        args.putInt("menuId", 1);
        args.putString("link", link);
        page.setArguments(args);
        host.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        assertTrue(BackendRule.idleUntil(() -> page.mTitle.getText().length() > 0));
        return page;
    }

    private static List<String> texts(LinearLayout container) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < container.getChildCount(); i++) {
            View child = container.getChildAt(i);
            texts.add(child instanceof TextView ? ((TextView) child).getText().toString() : child.getClass().getSimpleName());
        }
        return texts;
    }

    @Test
    public void showsTheDevotionWithItsScriptureBlock() {
        DevotionPageFragment page = open("devotions/1");
        assertEquals("Walking in Light", page.mTitle.getText().toString());
        assertEquals("Ann Pastor", page.mAuthor.getText().toString());
        assertEquals("12/1/26", page.mDate.getText().toString());
        assertEquals(View.GONE, page.mBook.getVisibility());
        assertEquals(List.of("First paragraph of the devotion.", "Second paragraph.", "Third paragraph.",
                "Your word is a lamp to my feet and a light to my path.", "Psalm 119:105", "View", "Closing thought.",
                "Scripture Reading:", "Psalm 119:97-112", "View", "Scripture quoted by permission."), texts(page.llContainer));
    }

    @Test
    public void scriptureBlockOnlyWithScriptureAndReadingOnlyWithReading() {
        assertEquals(List.of("Be still.", "Listen.", "Rest.", "Be still, and know that I am God.", "Psalm 46:10", "View",
                "Go on.", "View", "Public domain."), texts(open("devotions/2").llContainer));
        assertEquals(List.of("Watch this first.", "WebView", "Space"), texts(open("devotions/3").llContainer));
    }

    @Test
    public void embeddedContentPausesAndResumesWithThePage() {
        WebView video = (WebView) open("devotions/3").llContainer.getChildAt(1);
        host.pause();
        assertTrue(shadowOf(video).wasOnPauseCalled());
        assertFalse(shadowOf(video).wasOnResumeCalled());
        host.resume();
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
