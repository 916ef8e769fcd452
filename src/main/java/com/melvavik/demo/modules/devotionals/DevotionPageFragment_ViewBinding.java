/*
 * Fills a DevotionPageFragment's view fields from its inflated layout and clears them again on
 * unbind. Creating the binding and calling unbind must happen in that order, and unbind may run
 * only once.
 */
package com.melvavik.demo.modules.devotionals;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melvavik.demo.R;

/**
 * Butter Knife binding: finds the page's scroll view, header texts and content container.
 */
public class DevotionPageFragment_ViewBinding implements Unbinder {
  /**
   * Becomes null after unbind; the null check in unbind relies on it.
   */
  public DevotionPageFragment target;

  @UiThread
  public DevotionPageFragment_ViewBinding(DevotionPageFragment target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing from source or the view has another type, so the
    // layout must hold all six views.
    target.mScrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'mScrollView'", ScrollView.class);
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", TextView.class);
    target.mAuthor = Utils.findRequiredViewAsType(source, R.id.author, "field 'mAuthor'", TextView.class);
    target.mDate = Utils.findRequiredViewAsType(source, R.id.date, "field 'mDate'", TextView.class);
    target.mBook = Utils.findRequiredViewAsType(source, R.id.book, "field 'mBook'", TextView.class);
    target.llContainer = Utils.findRequiredViewAsType(source, R.id.ll_container, "field 'llContainer'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DevotionPageFragment target = this.target;
    // A second unbind fails here instead of silently clearing fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields lets the fragment drop its views after its view is destroyed.
    target.mScrollView = null;
    target.mTitle = null;
    target.mAuthor = null;
    target.mDate = null;
    target.mBook = null;
    target.llContainer = null;
  }
}
