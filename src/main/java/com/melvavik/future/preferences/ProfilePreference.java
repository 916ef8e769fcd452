/*
 * Provides a collapsible settings row that shows the signed-in user's name and avatar, or a
 * register/login prompt, and expands to host a ProfileFragment or RegisterFragment in its own list
 * area. ProfilePreference keeps the latest ViewHolder in holder. EventBus events (UserInfo,
 * SettingsChoice) update the title, icon and photo button through that holder. The ViewHolder runs
 * all fragment transactions through the FragmentManager it receives in bind, so bind has to run
 * before expanding or collapsing. The back button saves pending profile edits, collapses the row,
 * or runs the caller's back runnable, depending on the row's state.
 */
package com.melvavik.future.preferences;

import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.preference.Preference;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.dccintl_mobile_app.R;
import com.melvavik.core.models.UserInfo;
import com.melvavik.core.models.configuration.settings.menu.item.ModuleTheme;
import com.melvavik.core.ui.ImageButtonIF;
import com.melvavik.core.utils.ThemeUtils;
import com.melvavik.demo.modules.menu.SettingsChoice;
import com.melvavik.demo.modules.menu.folding_square_menu.CustomAnimations;
import com.melvavik.demo.utils.AuthUtils;
import com.melvavik.future.account.ProfileFragment;
import com.melvavik.future.account.RegisterFragment;
import com.melvavik.future.core.GlideApp;
import com.theartofdev.edmodo.cropper.CropImage;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ProfilePreference extends BaseCollapsedPreference {

    public static final String TAG = "ProfilePreference";

    /**
     * Run by the back button only when the row is not expanded; see setOnBackRunnable.
     */
    public Runnable mOnBackPressed;
    /**
     * Handed to each new ViewHolder and run when the photo button is clicked.
     */
    public Runnable mTakePhoto;
    public Bundle mArguments;
    /**
     * Set to false when the preference is constructed with held false.
     */
    public boolean mIsEnabled = true;
    /**
     * The most recent ViewHolder from makeViewHolder; it stays null until that method runs.
     */
    public ViewHolder holder;

    public ProfilePreference(final Context context,
                             Runnable onBackPressed,
                             Runnable takePhoto,
                             Bundle arguments,
                             boolean held) {
        super( context);
        mOnBackPressed = onBackPressed;
        mTakePhoto = takePhoto;
        mArguments = arguments;

        this.mIsEnabled = true;

        // When held is false, nothing is registered on EventBus and no title or icon is set here.
        if (!held)
            mIsEnabled = false;
        else {
            this.setPersistent(false);
            // Registers this preference for UserInfo and SettingsChoice posts, which
            // onAuthStateChanged and onChoice handle.
            EventBus.getDefault().register(this);

            if (AuthUtils.isLoggedIn()) {
                this.setTitle(AuthUtils.getUsername());
                if (!TextUtils.isEmpty(AuthUtils.getAvatarURL())) {
                    // If the avatar load fails, the icon falls back to pict_avatar_medium. Both
                    // callbacks return true, which tells Glide the event has been handled.
                    GlideApp.with(getContext())
                            .load(AuthUtils.getAvatarURL())
                            .listener(new RequestListener<Drawable>() {
                                @Override
                                public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                    setIcon(R.drawable.pict_avatar_medium);
                                    return true;
                                }

                                @Override
                                public boolean onResourceReady(Drawable drawable, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                    return true;
                                }
                            });

                    this.disablePhoto();
                } else {
                    // With no avatar URL, the icon is a text drawable built from the username,
                    // gray on white.
                    this.setIcon(ThemeUtils.textDrawable(AuthUtils.getUsername(), Color.GRAY, Color.WHITE));
                }
            } else {
                this.setTitle(context.getString(R.string.register_or_login));
                this.setIcon(R.drawable.pict_avatar_medium_s);
                this.disablePhoto();
            }

            if (holder != null) {
                holder.doCollapse();
            }
        }
    }

    /**
     * Does nothing while there is no holder. In that case the photo button's visibility is decided
     * by bind and doExpand.
     */
    private void disablePhoto() {
        if (holder != null)
            holder.mPhoto.setVisibility(View.GONE);
    }

    private void enablePhoto() {
        if (holder != null)
            holder.mPhoto.setVisibility(View.VISIBLE);
    }

    /**
     * A new ViewHolder is made on every call and replaces the previous holder, which leaves the
     * EventBus. Each ViewHolder registers itself on the EventBus in its constructor.
     */
    @Override
    public CustomPreferenceViewHolder makeViewHolder(LayoutInflater inflater, ViewGroup parent, ModuleTheme theme) {
        if (holder != null)
            EventBus.getDefault().unregister(holder);
        View view = inflater.inflate(R.layout.preference_profile_view, parent, false);
        holder = new ViewHolder(theme, view, mTakePhoto, mArguments);
        // Installs mBack's click listener, so back presses go through the expanded and save logic
        // before reaching the caller's runnable.
        holder.setOnBackRunnable(mOnBackPressed);
        return holder;
    }

    /**
     * Runs on the main thread for each UserInfo post. When logged in, it uses the event's name as
     * the title, requests the avatar and shows the photo button. When logged out, it changes
     * anything only if a holder exists. In every case it ends with onChange, which rewrites the
     * holder's views from the stored auth state.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAuthStateChanged(UserInfo info) {
        this.setTitle(info.getName());
        if (AuthUtils.isLoggedIn()) {
            this.setTitle(info.getName());
            if (!TextUtils.isEmpty(AuthUtils.getAvatarURL())) {
                GlideApp.with(getContext())
                        .load(AuthUtils.getAvatarURL())
                        .listener(new RequestListener<Drawable>() {
                            @Override
                            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                setIcon(R.drawable.pict_avatar_medium);
                                return true;
                            }

                            @Override
                            public boolean onResourceReady(Drawable drawable, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                return true;
                            }
                        });
            } else {
               this.setIcon(R.drawable.pict_avatar_medium);
            }
            enablePhoto();
        } else {
            if (holder != null) {
                // The prompt string is read through the holder's context, so without a holder the
                // title keeps the name set at the top of this method.
                this.setTitle(holder.mPhoto.getContext().getString(R.string.register_or_login));
                this.setIcon(R.drawable.pict_avatar_medium_s);
                disablePhoto();
            }
        }
        onChange();
    }

    /**
     * Removes any hosted fragment, collapses the row, then writes the title and icon straight into
     * the holder's views. The user branch needs both a login and a non-null loadUserInfo result;
     * otherwise the login prompt and small avatar are shown.
     */
    public void onChange() {
        if (holder == null)
            return;

        if (holder.mFragment != null) {
            // The fragment reference is dropped right after removal, so the next doExpand builds a
            // new fragment instead of reusing this one.
            holder.mFragmentManager.beginTransaction().remove(holder.mFragment).commit();
            holder.mFragment = null;

            holder.mList.removeAllViews();
            holder.mList.setVisibility(View.GONE);
        }

        holder.doCollapse();

        UserInfo info = AuthUtils.loadUserInfo();
        if (AuthUtils.isLoggedIn()
                && info != null) {
            holder.mTitle.setText(info.getName());
            String avatarURL = AuthUtils.getAvatarURL();
            if (TextUtils.isEmpty(avatarURL)) {
                holder.mIcon.setImageResource(R.drawable.pict_avatar_medium_s);
            } else {
                // Loads the avatar directly into the icon view, cropped to a circle.
                GlideApp.with(holder.mIcon)
                        .load(avatarURL)
                        .transform(new CircleCrop())
                        .into(holder.mIcon);
            }
        } else {
            holder.mTitle.setText(R.string.register_or_login);
            holder.mIcon.setImageResource(R.drawable.pict_avatar_medium_s);
        }
    }

    /**
     * A choice value of 1 expands the row; any other value is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onChoice(SettingsChoice choice) {
        if(choice.getChoice() == 1) {
            holder.doExpand();
        }
    }

    /**
     * Puts the image at photoURL into the icon as a circle; it is ignored when no holder exists.
     */
    public void onPhotoTaken(String photoURL) {
        if (holder != null) {
            GlideApp.with(holder.mIcon)
                    .load(photoURL)
                    .transform(new CircleCrop())
                    .into(holder.mIcon);
        }
    }

    /**
     * Expects a result Intent whose extras hold a Bitmap under "data". A null intent or missing
     * extras shows a toast and changes nothing. The bitmap goes onto the photo button, not the
     * icon.
     */
    public void onPhotoTaken(Intent photo) {
        Log.d(TAG, "photo taken!");
        if (photo == null
                || photo.getExtras() == null) {
            Toast.makeText(getContext(), "Could not retrieve photo (null)", Toast.LENGTH_SHORT).show();
            return;
        }

        Bitmap profilePhoto = (Bitmap) photo.getExtras().get("data");
        holder.mPhoto.setImageDrawable(new BitmapDrawable(profilePhoto));
    }

    /**
     * Shows the crop result's bitmap on the photo button; a null result only shows a toast.
     */
    public void onPhotoTaken(CropImage.ActivityResult photo) {
        Log.d(TAG, "photo taken!");
        if (photo == null) {
            Toast.makeText(getContext(), "Could not retrieve photo (null)", Toast.LENGTH_SHORT).show();
            return;
        }

        Bitmap profilePhoto = photo.getBitmap();
        holder.mPhoto.setImageDrawable(new BitmapDrawable(profilePhoto));
    }

    /**
     * Holds the row's views plus its expansion state. mSaveOnBack and mResetOnCollapse are always
     * set together by onSaveBack and cleared together by onNormalBack.
     */
    public static class ViewHolder extends CollapsedPreferenceViewHolder {

        @BindView(R.id.photo)
        public ImageButtonIF mPhoto;

        @BindView(R.id.back)
        public ImageButtonIF mBack;

        /**
         * Stored by bind and used by doExpand, doCollapse and the enclosing preference's onChange.
         */
        public FragmentManager mFragmentManager;
        /**
         * The fragment shown in pref_content_fragment. doCollapse keeps this reference after
         * removing the fragment, so the next doExpand reuses it.
         */
        public Fragment mFragment;

        public Runnable mTakePhoto;
        public Bundle mArguments;
        /**
         * When false, doExpand clicks the back button instead of expanding, and a logged-out bind
         * shows the settings title with the photo and mark hidden.
         */
        public boolean mExpandEnabled = true;
        /**
         * True while profile edits are pending; the back button then saves instead of collapsing.
         */
        public boolean mSaveOnBack = false;
        /**
         * When true, doCollapse asks the ProfileFragment to reset its changes and returns while
         * the row stays expanded.
         */
        public boolean mResetOnCollapse = false;

        public ViewHolder(ModuleTheme theme, View view, Runnable takePhoto, Bundle arguments) {
            super(theme, view);
            mTakePhoto = takePhoto;
            mArguments = arguments;

            // Each holder registers itself; the enclosing preference unregisters the previous
            // holder when it makes a new one.
            EventBus.getDefault().register(this);
        }

        @Override
        public ColorStateList wrapTitleTextColor(ModuleTheme theme) {
            // Builds the title's color list from the theme's lines color and font color.
            return ThemeUtils.makeFocusableAndSelectableColorStateList(
                    theme.getLinesColor(),
                    theme.getFontColor());
        }

        @Override
        public void applyTheme(ModuleTheme theme) {
            super.applyTheme(theme);
            // Works on a copy, so the fixed font color affects only the back button and not the
            // shared theme.
            ModuleTheme bTheme = new ModuleTheme(theme);
            bTheme.setFontColor(Color.parseColor("#bdbdbd"));
            mBack.applyTheme(bTheme);
            mBack.setImageResource(R.drawable.ico_back_small);

            mTitle.setTextColor(bTheme.getLinesColor());
        }

        /**
         * Resets the row on every bind: it hides the photo, drops a stale fragment, restores the
         * normal back and mark icons, stores fm, then fills the title according to login state.
         */
        @Override
        public void bind(Preference preference, FragmentManager fm) {
            super.bind(preference, fm);

            mPhoto.setVisibility(View.GONE);

            if (mFragment != null) {
                fm.beginTransaction().remove(mFragment).commit();
                mFragment = null;
            }

            mBack.disableInternalTheming();
            // Clears the save and reset flags, so a rebound row never starts in a pending-save
            // state.
            onNormalBack();

            mFragmentManager = fm;
            if (AuthUtils.isLoggedIn()) {
                showAvatar(AuthUtils.loadUserInfo());
            } else if (mExpandEnabled)
                mTitle.setText(R.string.register_or_login);
            else {
                mTitle.setText(R.string.settings);
                mPhoto.setVisibility(View.GONE);
                mMark.setVisibility(View.GONE);
            }
        }

        /**
         * Shows the name and a circle-cropped avatar only when info is non-null and the user is
         * logged in. A failed load or an empty URL falls back to the small avatar. Otherwise it
         * shows the login_or_register string.
         */
        private void showAvatar(UserInfo info) {
            if (info != null
                    && AuthUtils.isLoggedIn()) {

                mTitle.setText(info.getName());
                if (!TextUtils.isEmpty(AuthUtils.getAvatarURL())) {

                    GlideApp.with(mIcon)
                            .load(AuthUtils.getAvatarURL())
                            .transform(new CircleCrop())
                            .listener(ThemeUtils.glideCallback(() -> {
                                mIcon.setImageResource(R.drawable.pict_avatar_medium_s);
                                return true;
                            }))
                            .into(mIcon);

                } else {
                    mIcon.setImageResource(R.drawable.pict_avatar_medium_s);
                }
            } else {
                mTitle.setText(R.string.login_or_register);
                mIcon.setImageResource(R.drawable.pict_avatar_medium_s);
            }
        }

        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onUserInfoUpdated(final UserInfo info) {
            // user info updated, display it
            showAvatar(info);
            // Every UserInfo post also collapses the row, which removes any hosted fragment unless
            // edits are pending.
            doCollapse();
        }

        /**
         * Expansion order: check the flag and FragmentManager, rotate the mark 0 to 90, show the
         * list, pick the fragment, set the photo visibility, then replace the container's content.
         */
        @Override
        public void doExpand() {
            if (!mExpandEnabled) {
                mBack.performClick();
                return;
            }

            if (mFragmentManager == null) {
                Log.e("Preference[VH]", "error, fragmentManager are null");
                return;
            }

            CustomAnimations.animateRotation(mMark, 0, 90);

            mList.setVisibility(View.VISIBLE);

            // After a login while a RegisterFragment was shown, it is swapped for a
            // ProfileFragment. This branch sets no arguments on the new fragment; only the null
            // branch does.
            if (AuthUtils.isLoggedIn() && (mFragment instanceof RegisterFragment)) {
                mFragment = (new ProfileFragment()).setProfilePreferenceHolder(this);
            } else if (mFragment == null) {
                if (AuthUtils.isLoggedIn()) {
                    mFragment = (new ProfileFragment()).setProfilePreferenceHolder(this);
                } else {
                    mFragment = new RegisterFragment();
                }
                mFragment.setArguments(mArguments);
            } else if (mFragment instanceof ProfileFragment) {
                ((ProfileFragment) mFragment).setProfilePreferenceHolder(this);
            } else {
                // Any other non-null fragment is reused as it is.
                Log.e("Preference[VH]", "mFragment not null");
            }

            if (AuthUtils.isLoggedIn())
                mPhoto.setVisibility(View.VISIBLE);
            else
                mPhoto.setVisibility(View.GONE);

            // replace keeps at most one fragment in the container across repeated expansions.
            mFragmentManager
                    .beginTransaction()
                    .replace(R.id.pref_content_fragment, mFragment)
                    .commit();

            // The layout request is posted, so the list remeasures after the transaction has had a
            // chance to run.
            mList.post(() -> {
                mList.requestLayout();
            });
        }

        /**
         * With mResetOnCollapse set, it only resets the ProfileFragment's edits and stays
         * expanded. Otherwise it detaches this holder from the ProfileFragment, hides the photo,
         * rotates the mark back, removes whatever sits in the container and clears the list.
         */
        @Override
        public void doCollapse() {
            if (mFragment != null) {
                if (mFragment instanceof ProfileFragment) {
                    if (mResetOnCollapse) {
                        ((ProfileFragment)mFragment).resetChanges();
                        return;
                    } else
                        ((ProfileFragment) mFragment).setProfilePreferenceHolder(null);
                }
            }

            mPhoto.setVisibility(View.GONE);

            CustomAnimations.animateRotation(mMark, 90, 0);

            Fragment f = mFragmentManager.findFragmentById(R.id.pref_content_fragment);
            if (f != null) {
                mFragmentManager
                        .beginTransaction()
                        .remove(f)
                        .commit();

                mList.post(() -> mList.requestLayout());
            }

            mList.removeAllViews();
            mList.setVisibility(View.GONE);
        }

        @Override
        public boolean isExpanded() {
            // The row counts as expanded exactly while the list is visible.
            return mList.getVisibility() == View.VISIBLE;
        }

        public void rebind(Preference preference) {
            // Reuses the FragmentManager from the last bind, so every bind reset, including the
            // flag reset, runs again.
            bind(preference, mFragmentManager);
        }

        @OnClick(R.id.photo)
        public void onPhoto() {
            if (mTakePhoto != null) {
                mTakePhoto.run();
            }
        }

        /**
         * The first change switches the row into save mode. Later calls do nothing until
         * onNormalBack clears mSaveOnBack.
         */
        public void onUserInfoChanged() {
            if (!mSaveOnBack)
                onSaveBack();
        }


        /**
         * Turns the back button into a save icon and the mark into a close icon, both tinted from
         * the current theme.
         */
        private void onSaveBack() {
            mSaveOnBack = true;
            mResetOnCollapse = true;
            mBack.setImageDrawable(ThemeUtils.makeNavigationBarDrawable(mBack.getContext(),
                                                            R.drawable.ico_save_small,
                                                  android.R.color.transparent,
                                          getTheme().getLinesColor(),
                                          getTheme().getLinesColor(),
                                          getTheme().getBackgroundColor()));
            mMark.setImageDrawable(ThemeUtils.makeNavigationBarDrawable(mBack.getContext(),
                                                            R.drawable.ico_close_small,
                                                  android.R.color.transparent,
                                          getTheme().getLinesColor(),
                                          getTheme().getLinesColor(),
                                          getTheme().getBackgroundColor()));
        }

        /**
         * Restores the back and chevron icons and clears both pending-edit flags.
         */
        public void onNormalBack() {
            mSaveOnBack = false;
            mResetOnCollapse = false;
            mBack.setImageDrawable(ThemeUtils.makeNavigationBarDrawable(mBack.getContext(),
                                                            R.drawable.ico_back_small,
                                                  android.R.color.transparent,
                                          getTheme().getLinesColor(),
                                          getTheme().getLinesColor(),
                                          getTheme().getBackgroundColor()));
            mMark.setImageDrawable(ThemeUtils.makeNavigationBarDrawable(mBack.getContext(),
                                                            R.drawable.ico_shevron_right_small,
                                                  android.R.color.transparent,
                                          getTheme().getLinesColor(),
                                          getTheme().getLinesColor(),
                                          getTheme().getBackgroundColor()));
        }

        /**
         * Replaces mBack's listener. When expanded, a click saves the ProfileFragment's updates if
         * edits are pending, and collapses otherwise. When collapsed, it runs onBackRunnable.
         */
        public void setOnBackRunnable(final Runnable onBackRunnable) {
            mBack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (isExpanded()) {
                        if (mSaveOnBack) {
                            ((ProfileFragment)mFragment).saveUpdates();
                        } else
                            doCollapse();
                    } else {
                        onBackRunnable.run();
                    }
                }
            });
        }
    }
}
