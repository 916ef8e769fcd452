/*
 * Splits a post's HTML at each iframe tag and appends views in document order. The text between
 * frames becomes trimmed text views, one per closing p tag, and each frame becomes a
 * JavaScript-enabled web view loading the frame's src. Empty spaces then pad the container to a
 * minimum child count. The pause and resume helpers forward to each direct web-view child.
 */
package com.melvavik.core.ui;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TextView;

import com.melvavik.core.widgets.CustomFontTextView;
import com.melvavik.core.widgets.PageContentSettings;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Turns a post's HTML body into views in a page's container: a text view per paragraph, and a web
 * view per embedded frame (a video and the like), which pauses and resumes with the page.
 */
public class BlogContentBuilder {
    /**
     * Group 1 is the double-quoted src value; the closing tag, with any whitespace before it, is
     * optional and consumed when present, so a lone opening tag still counts as a frame.
     */
    private static final Pattern FRAME = Pattern.compile("<iframe[^>]*?src=\"([^\"]*)\"[^>]*>(\\s*</iframe>)?", Pattern.CASE_INSENSITIVE);
    /** The page adds its own views at fixed indices up to this count. */
    private static final int MIN_CHILDREN = 3;

    public static void convertContentAndRegister(LinearLayout container, String html, Context context, PageContentSettings settings, FontSizeHelper helper) {
        Matcher frame = FRAME.matcher(html);
        int start = 0;
        // Example: "<p>A</p><iframe src=\"v\"></iframe>" gives a text view "A", then a web view
        // for v; the empty tail adds nothing, so one Space brings the count to 3.
        while (frame.find()) {
            addParagraphs(container, html.substring(start, frame.start()), context, settings, helper);
            WebView web = new WebView(context);
            web.getSettings().setJavaScriptEnabled(true);
            web.loadUrl(frame.group(1));
            container.addView(web);
            // The next text run starts after the matched tag, so frame markup never reaches a text
            // view.
            start = frame.end();
        }
        addParagraphs(container, html.substring(start), context, settings, helper);
        while (container.getChildCount() < MIN_CHILDREN) {
            container.addView(new Space(context));
        }
    }

    private static void addParagraphs(LinearLayout container, String html, Context context, PageContentSettings settings, FontSizeHelper helper) {
        // Splits on closing p tags in any letter case; trailing empty pieces are dropped by split.
        for (String paragraph : html.split("(?i)</p>")) {
            CharSequence text = Html.fromHtml(paragraph, Html.FROM_HTML_MODE_LEGACY);
            int begin = 0;
            int end = text.length();
            while (begin < end && Character.isWhitespace(text.charAt(begin))) begin++;
            while (end > begin && Character.isWhitespace(text.charAt(end - 1))) end--;
            // Pieces that are empty or only whitespace after HTML conversion add no view.
            if (begin < end) {
                TextView view = new CustomFontTextView(context);
                view.setText(text.subSequence(begin, end));
                view.setTextColor(settings.color);
                view.setTextSize(settings.textSize);
                container.addView(view);
                // Only these text views are registered with the helper; web views and spaces are
                // not.
                helper.register(view);
            }
        }
    }

    public static void containerOnPause(ViewGroup container) {
        // Only direct children are checked; a web view nested inside another group is not reached.
        for (int i = 0; i < container.getChildCount(); i++) {
            View child = container.getChildAt(i);
            if (child instanceof WebView) {
                ((WebView) child).onPause();
            }
        }
    }

    public static void containerOnResume(ViewGroup container) {
        for (int i = 0; i < container.getChildCount(); i++) {
            View child = container.getChildAt(i);
            if (child instanceof WebView) {
                ((WebView) child).onResume();
            }
        }
    }
}
