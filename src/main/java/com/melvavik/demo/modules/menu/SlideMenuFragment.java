/*
 * Builds the menu list by stacking the base menu grid above a settings button, and lays a hidden
 * full-size settings panel over both. The panel holds a ProfilePreference row whose holder is
 * bound with the child fragment manager. The row can hide the panel or ask for a photo. Photo
 * requests go out through the activity and come back through onCropImageResult, but only between
 * onResume and onPause, while this fragment is registered with the provider. animateSettingsShow
 * and animateSettingsHide slide the panel in and out and keep mSettingsOpen in step.
 */
package com.melvavik.demo.modules.menu;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.dccintl_mobile_app.R;
import com.melvavik.core.models.configuration.settings.menu.item.ModuleTheme;
import com.melvavik.demo.core.MidrangeApp;
import com.melvavik.demo.modules.menu.base.BaseMenuFragment;
import com.melvavik.future.preferences.ProfilePreference;
import com.melvavik.midrange.activities.LauncherActivityOld;
import com.melvavik.midrange.common.ICropImageResultProvider;
import com.melvavik.midrange.common.ICropImageResultReceiver;

import org.greenrobot.eventbus.EventBus;

/**
 * Menu type 2: a list that slides aside for a previewed section, with a settings button under it
 * that opens a settings panel over it, which holds the profile row. While resumed it takes the
 * host activity's results, for the row's camera photo.
 */
public class SlideMenuFragment extends BaseMenuFragment implements ICropImageResultReceiver {
    /**
     * onCropImageResult claims only results carrying this request code.
     */
    public static final int REQUEST_PHOTO = 0x5e7;

    /**
     * Set at the start of each slide, not at its end, so it reads true or false while the
     * animation still runs.
     */
    private boolean mSettingsOpen;
    private ViewGroup mSettings;
    ProfilePreference mProfile;
    Button mSettingsButton;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout root = new FrameLayout(inflater.getContext());
        LinearLayout list = new LinearLayout(inflater.getContext());
        list.setOrientation(LinearLayout.VERTICAL);
        // The superclass builds the item grid; it goes first in the vertical list so the settings
        // button sits under it.
        list.addView(super.onCreateView(inflater, list, savedInstanceState));
        mSettingsButton = new Button(inflater.getContext());
        mSettingsButton.setText(R.string.settings);
        mSettingsButton.setOnClickListener(v -> {
            // The button does nothing unless the host is a LauncherActivityOld.
            if (getActivity() instanceof LauncherActivityOld) {
                ((LauncherActivityOld) getActivity()).kcm_hack_openSettings();
            }
        });
        list.addView(mSettingsButton, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        root.addView(list);
        ModuleTheme theme = MidrangeApp.from(inflater.getContext()).generalSettings().getSettings().getTheme();
        mSettings = new FrameLayout(inflater.getContext());
        mSettings.setBackgroundColor(theme.getBackgroundColor());
        // The panel is added after the list, so the FrameLayout draws it on top; it starts GONE
        // until animateSettingsShow.
        mSettings.setVisibility(View.GONE);
        root.addView(mSettings, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        // The row gets two callbacks: one slides this panel away, the other starts the camera.
        mProfile = new ProfilePreference(inflater.getContext(), this::animateSettingsHide, this::takePhoto, getArguments(), true);
        ProfilePreference.ViewHolder holder = (ProfilePreference.ViewHolder) mProfile.makeViewHolder(inflater, mSettings, theme);
        mSettings.addView(holder.itemView);
        holder.bind(mProfile, getChildFragmentManager());
        return root;
    }

    @Override
    public void onDestroyView() {
        // Both the row and its holder are removed from the EventBus before the view goes away.
        EventBus.getDefault().unregister(mProfile);
        EventBus.getDefault().unregister(mProfile.holder);
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registering only while resumed means results that arrive while paused are not delivered
        // here.
        if (getActivity() instanceof ICropImageResultProvider) {
            ((ICropImageResultProvider) getActivity()).registerCropImageResultReceiver(this);
        }
    }

    @Override
    public void onPause() {
        if (getActivity() instanceof ICropImageResultProvider) {
            ((ICropImageResultProvider) getActivity()).unregisterCropImageResultReceiver(this);
        }
        super.onPause();
    }

    private void takePhoto() {
        // Started on the activity, not the fragment, so the result reaches the activity with
        // REQUEST_PHOTO and comes here through onCropImageResult.
        requireActivity().startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), REQUEST_PHOTO);
    }

    /** The camera's photo goes to the profile row; other results are not this panel's. */
    @Override
    public boolean onCropImageResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_PHOTO) {
            // Returning false tells the provider this result belongs to some other receiver.
            return false;
        }
        if (resultCode == Activity.RESULT_OK) {
            // A cancelled capture is still consumed (true below), but the profile row is left
            // untouched.
            mProfile.onPhotoTaken(data);
        }
        return true;
    }

    public boolean isSettingsOpen() {
        return mSettingsOpen;
    }

    public void animateSettingsShow() {
        mSettingsOpen = true;
        mSettings.setVisibility(View.VISIBLE);
        // The panel starts one full width to the left and slides to 0; for example, a 400px panel
        // moves from -400 to 0.
        mSettings.setTranslationX(-mSettings.getWidth());
        mSettings.animate().translationX(0).start();
    }

    public void animateSettingsHide() {
        mSettingsOpen = false;
        // Visibility switches to GONE only in the end action, so the panel stays visible while it
        // slides out.
        mSettings.animate().translationX(-mSettings.getWidth()).withEndAction(() -> mSettings.setVisibility(View.GONE)).start();
    }
}
