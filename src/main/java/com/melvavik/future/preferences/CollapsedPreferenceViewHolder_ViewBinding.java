/*
 * Fills a CollapsedPreferenceViewHolder's four view fields from its row view and clears them on
 * unbind. unbind may run only once, after the constructor.
 */
package com.melvavik.future.preferences;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dccintl_mobile_app.R;

/**
 * Butter Knife binding, written by hand in the generated style: finds the title, icon, mark and
 * content container of a collapsed row.
 */
public class CollapsedPreferenceViewHolder_ViewBinding implements Unbinder {
  private CollapsedPreferenceViewHolder target;

  @UiThread
  public CollapsedPreferenceViewHolder_ViewBinding(CollapsedPreferenceViewHolder target, View source) {
    this.target = target;

    // Each lookup throws if the row layout lacks the id or the view has a different type.
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.pref_title, "field 'mTitle'", TextView.class);
    target.mIcon = Utils.findRequiredViewAsType(source, R.id.pref_icon, "field 'mIcon'", ImageView.class);
    target.mMark = Utils.findRequiredViewAsType(source, R.id.pref_mark, "field 'mMark'", ImageView.class);
    target.mList = Utils.findRequiredViewAsType(source, R.id.pref_content_fragment, "field 'mList'", ViewGroup.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CollapsedPreferenceViewHolder target = this.target;
    // A second unbind fails here, since target was cleared the first time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields releases the holder's references to the row's views.
    target.mTitle = null;
    target.mIcon = null;
    target.mMark = null;
    target.mList = null;
  }
}
