/*
 * Connects a ProfilePreference.ViewHolder to its inflated view. It looks up the back and photo
 * buttons, stores them on the holder, and sends debounced photo clicks to onPhoto. unbind undoes
 * this in order: it clears the target first, so a second call throws, then releases the views and
 * the click listener, then lets the parent release its own bindings.
 */
package com.melvavik.future.preferences;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dccintl_mobile_app.R;
import com.melvavik.core.ui.ImageButtonIF;

public class ProfilePreference$ViewHolder_ViewBinding extends CollapsedPreferenceViewHolder_ViewBinding {
  public ProfilePreference.ViewHolder target;

  public View photoView;

  @UiThread
  public ProfilePreference$ViewHolder_ViewBinding(ProfilePreference.ViewHolder target, View source) {
    super(target, source);

    this.target = target;

    target.mBack = Utils.findRequiredViewAsType(source, R.id.back, "field 'mBack'", ImageButtonIF.class);
    View view;
    view = Utils.findRequiredView(source, R.id.photo, "field 'mPhoto' and method 'onPhoto'");
    target.mPhoto = Utils.castView(view, R.id.photo, "field 'mPhoto'", ImageButtonIF.class);
    // The photo view is kept here so unbind can detach its click listener after the holder's field
    // has been cleared.
    photoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPhoto();
      }
    });
  }

  @Override
  public void unbind() {
    ProfilePreference.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBack = null;
    target.mPhoto = null;

    photoView.setOnClickListener(null);
    photoView = null;

    super.unbind();
  }
}
