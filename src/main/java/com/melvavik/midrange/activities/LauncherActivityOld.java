/*
 * Runs the app's launcher screen: a splash logo and badges fade over a background, a menu fragment
 * fills the menu container, and section fragments chosen from the menu fill the content container
 * above it. On the first onResume, resume() waits for the app session to initialize, then
 * onInitializationFinished leads through loadMenu, initializeSession and checkToken or
 * initializeCampuses to runNextActivity, which calls showContent to put the menu up, animated or
 * not. Menu picks arrive in onMenuItemActivated, which either starts a browser or dialer activity
 * or installs a section through showTop, showNext3 and switchNext2. Section fragments are pushed
 * on mStack once they attach, via mWaitForAttach and onAttachFragment, and onBackPressed pops that
 * stack or slides the content container aside into a preview. Other methods read a content
 * translationX greater than zero as that preview state, so mIsSectionOpened, mStack and the
 * container's transform must be kept in step.
 */
package com.melvavik.midrange.activities;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.preference.PreferenceManager;

import com.bumptech.glide.Glide;
import com.dccintl_mobile_app.R;
import com.flurry.android.FlurryAgent;
import com.melvavik.core.app.InitializationListener;
import com.melvavik.core.models.UserInfo;
import com.melvavik.core.models.configuration.ItemType;
import com.melvavik.core.models.configuration.settings.Settings;
import com.melvavik.core.models.configuration.settings.menu.Menu;
import com.melvavik.core.models.configuration.settings.menu.item.CallSettings;
import com.melvavik.core.models.configuration.settings.menu.item.Item;
import com.melvavik.core.modules.account.AuthDataSource2;
import com.melvavik.core.ui.HueRotationDrawable;
import com.melvavik.core.ui.MenuHandler;
import com.melvavik.core.ui.MenuViewPaddingReceiver;
import com.melvavik.core.utils.SafeParser;
import com.melvavik.core.utils.ThemeUtils;
import com.melvavik.demo.core.MidrangeApp;
import com.melvavik.demo.core.MiniplayerController;
import com.melvavik.demo.datasource.CampusesDatasource;
import com.melvavik.demo.datasource.MenuDataSource;
import com.melvavik.demo.gcm.NotificationDeterminatior;
import com.melvavik.demo.modules.account.AppTourFragment;
import com.melvavik.demo.modules.base.BaseModuleFragment;
import com.melvavik.demo.modules.base.IPlayerUI;
import com.melvavik.demo.modules.menu.MenuUtils;
import com.melvavik.demo.modules.menu.SlideMenuFragment;
import com.melvavik.demo.modules.menu.base.BaseMenuFragment;
import com.melvavik.demo.modules.menu.cdm.CdmMenuFragment;
import com.melvavik.demo.modules.menu.circle_greed_menu.CircleGridMenuFragment;
import com.melvavik.demo.modules.menu.circle_greed_menu.VerticalCircleGridMenuFragment;
import com.melvavik.demo.modules.menu.folding_square_menu.FoldingSquareMenuFragment;
import com.melvavik.demo.modules.menu.hexmenu.HexMenuFragment;
import com.melvavik.demo.modules.menu.win_menu.WinMenuFragment;
import com.melvavik.demo.utils.AuthUtils;
import com.melvavik.demo.utils.Dialogs;
import com.melvavik.demo.utils.TextTools;
import com.melvavik.demo.utils.dialogs.AuthRequiredDialog;
import com.melvavik.demo.utils.interfaces.OnFailure;
import com.melvavik.demo.utils.interfaces.OnSuccess;
import com.melvavik.demo.widgets.NavigationBar;
import com.melvavik.future.core.BaseHandler;
import com.melvavik.midrange.common.ICropImageResultProvider;
import com.melvavik.midrange.common.ICropImageResultReceiver;
import com.melvavik.midrange.fragments.MenuProvider;
import com.melvavik.midrange.utils.TransitionScript;
import com.melvavik.midrange.utils.Utils;
import com.melvavik.midrange.widgets.LockFrameLayout;
import com.jaredrummler.cyanea.app.CyaneaAppCompatActivity;
import com.livefront.bridge.Bridge;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Besides being the launcher screen, the activity serves as menu provider and menu handler for its
 * fragments, as completion and error listener for a splash MediaPlayer, as the crop-image result
 * hub, as the view registry for TransitionScript, as the touch catcher for the previewed content,
 * and as the app's initialization listener.
 */
public class LauncherActivityOld extends CyaneaAppCompatActivity implements MenuProvider, MenuHandler, MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener, ICropImageResultProvider, TransitionScript.DeclarationsProvider, View.OnTouchListener, InitializationListener
{

    public static final String ARG_SPECIAL_RETURN = "la.sr";
    public static final String ARG_JUST_CREATED = "la.jc";
    public static final String TAG = "LauncherActivity";
    public static final String ARG_LOADED = "la.lt";
    /**
     * Builds an explicit intent that targets this activity; callers add any flags or extras they
     * need.
     */
    public static Intent intent(Context context)
    {
        return new Intent(context, LauncherActivityOld.class);
    }
    /**
     * Looked up in onCreate; on a fresh create ThemeUtils.applySplashStyle styles it before the
     * splash animations run.
     */
    public ImageView mSplashImage;
    /**
     * Created in onCreate; onStart and onStop forward to its onResume and onPause, so it is active
     * only while the activity is visible. Its bottom padding follows notifyContentBottomPadding
     * and drops to 0 while the section is previewed.
     */
    public MiniplayerController mMiniplayerController;
    /**
     * Set to true on the first resume when there is no transition script or the CDM menu is used.
     */
    public boolean mLoaded = false;
    /**
     * Replayed through onMenuItemActivated when the login activity returns RESULT_OK; if it is
     * still null at that point, onMenuItemActivated shows its invalid-item toast.
     */
    public Item mPendingItem = null;
    /**
     * Held weakly so this activity does not keep the receiver alive; each call to
     * addMenuViewPaddingReceiver replaces the previous receiver.
     */
    public WeakReference<MenuViewPaddingReceiver> mMenuViewPaddingReceiver = null;
    public enum State
    {
        STARTUP,
        SPLASH,
        APPTOUR,
        MENU,
        SECTION
    }
    /**
     * LockFrameLayout that holds the section fragments. Its translationX is the preview flag used
     * by back handling, showTop, switchNext2, switchNext3 and showNext: anything greater than 0
     * means the section is slid aside and must be animated back before new content is shown.
     */
    public LockFrameLayout mContentContainer;
    public ImageView mBackground;
    public ImageView mBadgesView;
    public ScrollView mMenuContainer;
    /**
     * Assigned only by loadTransitionScript. While it is null, onResume sets the splash drawable
     * itself and menu scrolling drives applyLogoShift directly instead of onMenuScrolled.
     */
    public TransitionScript mTransitionScript;
    /**
     * True from the start of the 3 second logo fade-in until the 2 second hide animation ends; in
     * that window menu scrolling does not move the logo when there is no transition script.
     */
    public boolean mLogoAnimationActive = false;
    public ImageView mLogoView;
    /**
     * Lets resume() start the startup chain; it is cleared once the activity registers as
     * initialization listener, and the first-resume guard in onResume keeps resume() from running
     * again.
     */
    public boolean mJustCreated = true;
    /**
     * Set when the activity comes back from onActivityResult or startSpecialActivity. resume()
     * clears it and applies splash-out at 0 instead of showing content again.
     */
    public boolean mSpecialReturn = false;
    /**
     * Set before a browser or dialer intent is started; the next resume after the first one calls
     * restoreMenu and clears it.
     */
    public boolean mRestoreMenuRequired = false;
    /**
     * Registered with LocalBroadcastManager for the NOTIFICATION action in onResume and after the
     * splash video ends or fails, and unregistered in onPause. Each broadcast intent goes to
     * openGCMScreen, which acts only if the intent has a "type" extra.
     */
    public BroadcastReceiver notificationReceiver = new BroadcastReceiver()
    {
        // The broadcast intent itself is passed on, so openGCMScreen does not fall back to the
        // launch intent here.
        @Override
        public void onReceive(Context context, Intent intent)
        {
            openGCMScreen(intent);
        }
    };
    /**
     * Recomputed by the global layout listener in onCreate from the visible window frame; it picks
     * the fullscreen flag set and lets showKeyboard and hideKeyboard return early.
     */
    public boolean mKeyboardOpened = false;
    /**
     * Remembers that a press started on the locked, previewed content, so that only a full
     * down-then-up gesture brings the section back.
     */
    public boolean mTapped = false;

    public boolean doBackPressWithSection()
    {
        return false;
    }

    public void onItemSelectionCancelled()
    {
        // no actions
    }

    /**
     * Installed on the content container by lockSectionTouches while the section is previewed.
     * DOWN is consumed and marked, MOVE after DOWN is consumed, and UP after DOWN calls
     * animateSectionShow to bring the section back. Any other event, or UP without a prior DOWN,
     * clears the mark and returns false so the event is not consumed.
     */
    @Override
    public boolean onTouch(View view, MotionEvent motionEvent)
    {
        if(motionEvent.getAction() == MotionEvent.ACTION_DOWN)
        {
            mTapped = true;
            return true;
        }else if(mTapped && motionEvent.getAction() == MotionEvent.ACTION_UP)
        {
            mTapped = false;

            animateSectionShow(new Runnable()
            {
                @Override
                public void run()
                {
                    unlockSectionTouches();
                }
            });
            return true;
        }else if(mTapped && motionEvent.getAction() == MotionEvent.ACTION_MOVE)
        {
            return true;
        }

        mTapped = false;
        return false;
    }

    /**
     * Registers this activity as the container's touch listener before locking it, so taps on the
     * previewed content reach onTouch instead of the section's own views.
     */
    private void lockSectionTouches()
    {
        mContentContainer.setOnTouchListener(this);
        mContentContainer.lockTouches();
    }

    private void unlockSectionTouches()
    {
        mContentContainer.unlockTouches();
    }

    public ActivityController mActivityController;

    /**
     * True while a section fragment occupies the content container, previewed or not. It is set by
     * showTop, showTop2, startAppTour and the paths in onMenuItemActivated and
     * animateSectionUnpreview, and cleared by closeSectionPreview and the app-tour back path. It
     * is saved under "sec:opened".
     */
    public boolean mIsSectionOpened = false;

    /**
     * Last padding sent by a section; animateSectionUnpreview restores the miniplayer to it after
     * animateSectionPreview has set the padding to 0.
     */
    public int mNotifiedContentPadding = 0;
    public void notifyContentBottomPadding(int padding)
    {
        mNotifiedContentPadding = padding;
        mMiniplayerController.setBottomPadding(padding);
    }

    public Toolbar mSupportToolbar = null;

    /**
     * Keeps the toolbar so that onBackPressed can first offer the back press to a NavigationBar.
     */
    @Override
    public void setSupportActionBar(@Nullable Toolbar toolbar)
    {
        super.setSupportActionBar(toolbar);
        mSupportToolbar = toolbar;
    }

    @Override
    public void addMenuViewPaddingReceiver(MenuViewPaddingReceiver receiver)
    {
        mMenuViewPaddingReceiver = new WeakReference<>(receiver);
    }

    /**
     * Only the fragment stored in mWaitForAttach by showTop, switchNext2 or switchNext3 is pushed,
     * and only once. mStack therefore follows fragments that actually attached rather than
     * transactions that were committed. Other attached fragments, such as the menu, are ignored.
     */
    @Override
    public void onAttachFragment(Fragment fragment)
    {
        super.onAttachFragment(fragment);
        // the awaited fragment becomes the top of the stack
        if(fragment.equals(mWaitForAttach))
        {
            if(!mStack.contains(fragment))
                mStack.add(mWaitForAttach);
            mWaitForAttach = null;
        }
    }

    /**
     * Each step returns as soon as one handles the press. With no section open it hides the slide
     * menu's settings or finishes. If a section is previewed it hides open settings, otherwise
     * closes the preview. Next come the NavigationBar, the fragment stack and the section preview,
     * then app tour removal, and finally the default handling.
     */
    @Override
    public void onBackPressed()
    {
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.menu_fragment);
        if(!mIsSectionOpened)
        {
            if(fragment instanceof SlideMenuFragment)
            {
                SlideMenuFragment sf = (SlideMenuFragment)fragment;
                if(sf.isSettingsOpen())
                {
                    sf.animateSettingsHide();
                    return;
                }
            }
            // Back on the bare menu leaves the launcher.
            finish();
            return;
        }else
        {
            // we have previewed state...
            if(mContentContainer.getTranslationX() > 0)
            {
                // check the settings...
                if(fragment != null && fragment instanceof SlideMenuFragment)
                {
                    SlideMenuFragment sf = (SlideMenuFragment)fragment;
                    if(sf.isSettingsOpen())
                    {
                        sf.animateSettingsHide();
                        return;
                    }
                }
            }
        }
        // A second back while previewed slides the content off screen, clears mStack, and lets the
        // default handling pop the fragment back stack.
        if(mContentContainer.getTranslationX() > 0 && mIsSectionOpened)
        {
            closeSectionPreview();
            super.onBackPressed();
            return;
        }
        // A NavigationBar that returns true from its own onBackPressed, for example to go back
        // inside its own navigation, ends the handling here.
        if(mSupportToolbar instanceof NavigationBar)
        {
            // call the back...
            if(((NavigationBar)mSupportToolbar).onBackPressed())
            {
                // NOTE: back is consumed!
                return;
            }
        }
        // The top of mStack is popped first, so pretop is read after the removal and is the new
        // last entry; the size check below guarantees it exists. If the fragment consumes back, it
        // is pushed again. Otherwise it is removed with commitNow so it is gone before pretop is
        // marked as no longer overlapped.
        if(mStack.size() > 1)
        {
            // do back-press in the current fragment...!
            BaseModuleFragment top = mStack.remove(mStack.size() - 1);
            if(top != null && top.onBackPressed())
            {
                // add it again...
                if(!mStack.contains(top))
                    mStack.add(top);
                return;
            }else
            {
                BaseModuleFragment pretop = mStack.get(mStack.size() - 1);

                getSupportFragmentManager().beginTransaction().remove(top).commitNow();

                pretop.setOverlapped(false);
                return;
            }
        }else if(mIsSectionOpened)
        {
            // and close it...
            animateSectionPreview();
            return;
        }

        Fragment currentFragment = getSupportFragmentManager().findFragmentById(R.id.content_fragment);
        // The app tour is removed directly, and the flag is cleared before showMenuInternal so the
        // menu comes up as the resting state.
        if(currentFragment instanceof AppTourFragment)
        {
            // launch animation to show menu...
            getSupportFragmentManager().beginTransaction().remove(currentFragment).commit();

            mIsSectionOpened = false;
            showMenuInternal();
            return;

        }

        super.onBackPressed();
    }

    /**
     * mIsResumedOnce keeps the startup work in onResume to the first resume; mIsResumed gates the
     * system UI visibility listener so that flags are not forced while paused.
     */
    public boolean mIsResumedOnce = false;
    public boolean mIsResumed = false;

    // immersive sticky fullscreen flags, with and without hidden navigation
    public int systemUiFlags = View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
            | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
    /**
     * Same immersive set without HIDE_NAVIGATION, so the navigation bar stays visible while the
     * soft keyboard is up.
     */
    public int systemUiFlagsKeyboard = View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
            | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_FULLSCREEN;
    /**
     * Chooses the flag set by mKeyboardOpened, then adds FLAG_FULLSCREEN and paints the navigation
     * bar with the theme's dark primary colour. Runs on each resume, once more 500 ms after the
     * first resume, and from the visibility listener.
     */
    public void fullscreen()
    {
        final View decorView = getWindow().getDecorView();

        int uiOptions = mKeyboardOpened ? systemUiFlagsKeyboard :  systemUiFlags;
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        decorView.setSystemUiVisibility(uiOptions);
        getWindow().setNavigationBarColor(getResources().getColor(R.color.cyanea_default_primary_dark));
    }

    /**
     * Paired with onStop, so the miniplayer runs while the activity is visible rather than only
     * while resumed.
     */
    @Override
    public void onStart()
    {
        super.onStart();
        mMiniplayerController.onResume();
    }

    public IPlayerUI getPlayerUI()
    {
        return mMiniplayerController;
    }

    /**
     * The notification receiver and the settings subscription are set up on every resume, as
     * onPause tears them down. The startup work after the return runs only on the first resume.
     * Later resumes only restore the menu after a browser or dialer launch set
     * mRestoreMenuRequired.
     */
    @Override
    public void onResume()
    {
        super.onResume();
        fullscreen();

        mIsResumed = true;

        LocalBroadcastManager.getInstance(this).registerReceiver(notificationReceiver, new IntentFilter("com.melvavik.NOTIFICATION"));

        // settings support
        mSettingsSubscription = MidrangeApp.from(this).settings()
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(mSettingsConsumer);

        // Later resumes never reach resume(), so a return from a browser or dialer only brings the
        // menu back into view.
        if(mIsResumedOnce)
        {
            if(mRestoreMenuRequired)
            {
                restoreMenu();
            }
            mRestoreMenuRequired = false;

            return;
        }else
            mIsResumedOnce = true;

        // Applies the flags again half a second after the first resume.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                fullscreen();
            }
        }, 500);

        // With no transition script, or with the CDM menu, the splash image gets its drawable
        // here.
        if(mTransitionScript == null || Utils.isCdmMenu())
        {
            configureBackground();
            if(!mLoaded)
            {
                mLoaded = true;
            }
        }
        resume();
    }

    /**
     * A new subscription is made on each resume and disposed in onPause, so at most one is live
     * while resumed.
     */
    public Disposable mSettingsSubscription;
    /**
     * Receives each settings value from the app's settings stream and only logs it.
     */
    public Consumer<Settings> mSettingsConsumer = new Consumer<Settings>()
    {
        @Override
        public void accept(@NonNull Settings settings) throws Exception
        {
            // settings changed...
            Log.d(TAG, "settings updated!");
        }
    };

    /**
     * Chooses the splash state for the first resume. On a fresh create it goes straight to
     * runNextActivity when the session is ready, or waits for onInitializationFinished. After a
     * special return it applies splash-out at 0: badges hidden 40 px down and the background
     * opaque. Otherwise it shows the menu if the content container is empty and applies splash-out
     * at 1: badges in place and the background transparent.
     */
    private void resume()
    {
        if(mJustCreated)
        {
            if(getApp().isSessionInitialized())
            {
                runNextActivity();
            }else
            {
                getApp().registerInitializationListener(this);
                mJustCreated = false;
            }
        }else if(mSpecialReturn)
        {
            //case of photo or message fragment: do nothing here
            mSpecialReturn = false;
            applySplashAnimationOut(0);
        }else
        if(getSupportFragmentManager().findFragmentById(R.id.content_fragment) == null)
        {
            showContent(false);
            applySplashAnimationOut(1);
        }else
        {
            applySplashAnimationOut(1);
        }
    }

    /**
     * The content keeps sliding right from its preview offset by twice its width. With width 1080
     * and start 486 it ends at 486 + 2160 = 2646, well off screen. Only then is the fragment
     * captured at the start removed with commitNow and the container hidden. mStack is cleared at
     * once, before the animation ends.
     */
    public void closeSectionPreview()
    {
        // get current fragment
        Fragment current = getSupportFragmentManager().findFragmentById(R.id.content_fragment);
        mIsSectionOpened = false;

        // launch animation for the close
        int width = mContentContainer.getWidth();
        final float startTranslation = mContentContainer.getTranslationX();

        // transform the x:
        mContentContainer.animate().setUpdateListener(new ValueAnimator.AnimatorUpdateListener()
        {
            @Override
            public void onAnimationUpdate(ValueAnimator animation)
            {
                float progress = animation.getAnimatedFraction();
                mContentContainer.setTranslationX(startTranslation + progress * (width * 2));
            }
        }).setListener(new AnimatorListenerAdapter()
        {
            @Override
            public void onAnimationEnd(Animator animation)
            {
                if(current != null)
                {
                    getSupportFragmentManager().beginTransaction().remove(current).commitNow();
                }
                mContentContainer.setVisibility(View.GONE);
            }
        }).start();

        mStack.clear();
    }

    @Override
    public void finish()
    {
        super.finish();
    }

    /**
     * progress is an offset on top of the translation last set by transformPreview, so progress 0
     * puts the content back at its preview position.
     */
    public void slidePreview(float progress)
    {
        mContentContainer.setTranslationX(progress + mContentTranslationX);
    }

    /**
     * Last horizontal preview offset written by transformPreview; slidePreview uses it as its
     * base.
     */
    public float mContentTranslationX = 0;
    /**
     * Shared by preview and unpreview so that one running animation can be cancelled, or can block
     * the other.
     */
    public ValueAnimator mPreviewAnimator = null;
    /**
     * The background's alpha follows the menu's appearing progress from 0 to 1.
     */
    @Override
    public void onMenuAppearingPhase(float progress)
    {
        mBackground.setAlpha(progress);
    }

    public void onMenuExplodeAnimationFinished()
    {
        mMenuContainer.setVisibility(View.GONE);
    }

    /**
     * Slides the open section aside so the menu shows behind it. Touches on the content are locked
     * first, so a tap brings it back through onTouch. The animator runs 0 to 1 through
     * transformPreview with an offset of 45 % of the width, for example 486 px on a 1080 px
     * container. At the end the menu is restored and the content takes focus. The miniplayer loses
     * its bottom padding at once.
     */
    private void animateSectionPreview()
    {
        if(mIsSectionOpened)
        {
            Log.d(TAG, "animate section preview");

            if(mPreviewAnimator != null && mPreviewAnimator.isRunning())
            {
                mPreviewAnimator.cancel();
            }
            lockSectionTouches();

            final int initialTranslation = (int)(mContentContainer.getWidth() * 0.45f);


            mPreviewAnimator = ValueAnimator.ofFloat(0.f, 1.f);
            mPreviewAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener()
            {
                @Override
                public void onAnimationUpdate(ValueAnimator animation)
                {
                    float progress = (Float)animation.getAnimatedValue();

                    transformPreview(initialTranslation, progress);
                }
            });
            mPreviewAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);

                    mContentContainer.requestFocus();

                    restoreMenu();
                }
            });
            mPreviewAnimator.start();

            mMiniplayerController.setBottomPadding(0);
        }else
        {
            Log.e(TAG, "could not show preview for undefined section");
        }
    }

    /**
     * For the slide style (menu type 2 or slide menu), the content moves right by offset*progress
     * and up by a quarter of that. It is raised by up to 10 in z, scaled down to half and rotated
     * to -15 degrees. At progress 1 with offset 486 this gives x 486, y -121.5 and scale 0.5.
     * Other menus move the content a full width aside but still record the 45 % offset.
     */
    private void transformPreview(int initialTranslation, float progress)
    {
        int type = SafeParser.parseInt(MidrangeApp.from(this).generalSettings().getSettings().getMainMenuType(), 0);

        if(type == 2 || Utils.isSlideMenu())
        {
            // move, shrink and rotate the content aside
            mContentTranslationX = initialTranslation * progress;

            mContentContainer.setTranslationX(mContentTranslationX);
            mContentContainer.setTranslationY(-mContentTranslationX * 0.25f);
            mContentContainer.setTranslationZ(10 * progress);

            mContentContainer.setScaleX(1.0f - 0.5f * progress);
            mContentContainer.setScaleY(1.0f - 0.5f * progress);
            mContentContainer.setRotation(-15 * progress);
        }else
        {
            mContentContainer.setTranslationX(mContentContainer.getWidth() * progress);

            mContentTranslationX = initialTranslation * progress;
        }
    }

    /**
     * Reverses the preview by running the animator from 1 to 0 through transformPreview. It
     * returns early if the content is within 10 px of home or a preview animation is running. At
     * the end touches are unlocked and the section counts as open again. The container is made
     * visible first, and the miniplayer gets back the padding last sent by the section.
     */
    private void animateSectionUnpreview()
    {
        if(mContentContainer.getTranslationX() < 10)
            return;

        if(mPreviewAnimator != null && mPreviewAnimator.isRunning())
        {
            return;
        }

        mContentContainer.setVisibility(View.VISIBLE);
        if(mPreviewAnimator != null && mPreviewAnimator.isRunning())
        {
            mPreviewAnimator.cancel();
        }
        final int initialTranslation = (int)(mContentContainer.getWidth() * 0.45f);


        mPreviewAnimator = ValueAnimator.ofFloat(1.f, 0.f);
        mPreviewAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener()
        {
            @Override
            public void onAnimationUpdate(ValueAnimator animation)
            {
                float progress = (Float)animation.getAnimatedValue();

                transformPreview(initialTranslation, progress);
            }
        });

        mPreviewAnimator.addListener(new AnimatorListenerAdapter()
        {
            @Override
            public void onAnimationEnd(Animator animation)
            {
                super.onAnimationEnd(animation);

                unlockSectionTouches();
                mIsSectionOpened = true;
            }
        });
        mPreviewAnimator.start();

        mMiniplayerController.setBottomPadding(mNotifiedContentPadding);
    }

    /**
     * The last result that no crop receiver took is kept here, so a receiver that registers later
     * can still get it.
     */
    public int mLastCropRequestCode = 0;
    public int mLastCropResultCode = 0;
    public Intent mLastCropIntent = null;

    public ICropImageResultReceiver mCropImageResultReceiver = null;
    /**
     * A registered crop receiver gets the first chance at the result. Otherwise the result is
     * cached and the return is marked special, so resume() does not re-show content. A successful
     * login replays the pending item; every other case goes to onItemSelectionCancelled.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        if(mCropImageResultReceiver != null)
        {
            if(mCropImageResultReceiver.onCropImageResult(requestCode, resultCode, data))
                return;
        }

        mLastCropRequestCode = requestCode;
        mLastCropResultCode = resultCode;
        mLastCropIntent = data;

        super.onActivityResult(requestCode, resultCode, data);
        mSpecialReturn = true;

        switch (requestCode)
        {
            case AuthRequiredDialog.LOGIN_REQ_CODE:
                Log.e(TAG, "return from login");
                if (resultCode == RESULT_OK) {
                    onMenuItemActivated(mPendingItem);
                    return;
                }
                break;
        }

        onItemSelectionCancelled();

    }

    /**
     * Replays the cached result at once. The cache is cleared only if the receiver consumes it, so
     * a later receiver can still take an unconsumed result.
     */
    @Override
    public void registerCropImageResultReceiver(ICropImageResultReceiver receiver)
    {
        mCropImageResultReceiver = receiver;
        if(mLastCropIntent != null)
        {
            if(receiver.onCropImageResult(mLastCropRequestCode, mLastCropResultCode, mLastCropIntent))
            {
                mLastCropIntent = null;
            }
        }
    }

    /**
     * Clears the receiver whatever argument is passed.
     */
    @Override
    public void unregisterCropImageResultReceiver(ICropImageResultReceiver receiver)
    {
        mCropImageResultReceiver = null;
    }

    /**
     * With no device token the launcher shows an error popup and finishes when it is dismissed;
     * otherwise startup goes on to the campus step.
     */
    private void checkToken()
    {
        if(TextUtils.isEmpty(MidrangeApp.from(this).getDeviceToken()))
        {
            Dialogs.errorPopup(this, getString(R.string.error_token), new Runnable()
            {
                @Override
                public void run()
                {
                    finish();
                }
            });
        }else
            initializeCampuses();
    }

    /**
     * Asks the account data source for the user and branches. A valid user who is logged in goes
     * on to the content; a valid user not yet logged in is logged in first and then goes through
     * campuses. An invalid user goes through checkToken. On error a guest goes straight on, and
     * anyone else is reset to guest and goes through campuses. onComplete marks the app session as
     * initialized.
     */
    private void initializeSession()
    {
        ((AuthDataSource2)getApp().getDataSource(ItemType.ACCOUNT, false))
                .info(new BaseHandler<UserInfo>()
                {
                    @Override
                    public void onComplete()
                    {
                        getApp().setSessionInitialized();
                    }

                    @Override
                    public void onError(@NonNull Throwable e)
                    {
                        if(AuthUtils.isGuest())
                        {
                            runNextActivity();
                        }else
                        {
                            // remove the old session and initiate as guest
                            AuthUtils.loginAsGuest();
                            initializeCampuses();
                        }
                    }
                    @Override
                    public void accept(@NonNull UserInfo userInfo)
                    {
                        if(userInfo != null && userInfo.isValid())
                        {
                            if(AuthUtils.isLoggedIn())
                            {
                                runNextActivity();
                            }else
                            {
                                AuthUtils.login();
                                initializeCampuses();
                            }
                        }else
                        {
                            checkToken();
                        }
                    }
                });
    }

    /**
     * Only multi-campus apps fetch campuses. Success stores the list and failure stores an empty
     * list. Both then call runNextActivity on the UI thread, so startup carries on even when the
     * fetch fails.
     */
    private void initializeCampuses()
    {
        if(getApp().generalSettings().isMultiCampus())
        {
            // get the campus data from the remote
            if(MidrangeApp.from(this).generalSettings().isMultiCampus())
            {
                new CampusesDatasource().getAll(new OnSuccess()
                {
                    @Override
                    public void onSuccess(Object object)
                    {
                        final List campuses = (List) object;

                        runOnUiThread(new Runnable()
                        {
                            @Override
                            public void run()
                            {
                                MidrangeApp.from(LauncherActivityOld.this).setKnownCampuses(campuses);
                                runNextActivity();
                            }
                        });
                    }
                }, new OnFailure()
                {
                    @Override
                    public void onFailure(String error)
                    {
                        Log.e(TAG, "could not fetch campuses lists:" + error);

                        runOnUiThread(new Runnable()
                        {
                            @Override
                            public void run()
                            {
                                MidrangeApp.from(LauncherActivityOld.this).setKnownCampuses(Collections.EMPTY_LIST);
                                // initiate the next phase
                                runNextActivity();
                            }
                        });

                    }
                });
            }else
            {
                // initiate the next phase
                runNextActivity();
            }
        }else
        {
            // initiate the next phase
            runNextActivity();
        }
    }

    /**
     * The menu appears with the logo animation only for the CDM menu; other menus are shown
     * without animation.
     */
    private void runNextActivity()
    {
        showContent(Utils.isCdmMenu());
    }

    /**
     * Opens the settings panel only when the menu container holds a SlideMenuFragment; otherwise
     * nothing happens.
     */
    public void kcm_hack_openSettings()
    {
        // on slide menu, show our settings!
        Fragment f = getSupportFragmentManager().findFragmentById(R.id.menu_fragment);
        if(f instanceof SlideMenuFragment)
        {
            ((SlideMenuFragment) f).animateSettingsShow();
        }
    }

    /**
     * An empty or missing menu is fetched first, and initializeSession follows on the UI thread
     * whether the fetch succeeds or fails. The copy-to-clipboard toast hook is installed only on
     * the fetch path, because the branch with a cached menu returns first.
     */
    private void loadMenu()
    {
        Menu menu = getApp().getMenu();
        if(menu == null || menu.isEmpty())
        {
            new MenuDataSource().getMenu(new OnSuccess()
            {
                @Override
                public void onSuccess(Object object)
                {
                    runOnUiThread(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            // run next activity
                            initializeSession();
                        }
                    });
                }
            }, new OnFailure()
            {
                @Override
                public void onFailure(String error)
                {
                    runOnUiThread(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            // run next activity
                            initializeSession();
                        }
                    });
                }
            });
        }else
        {
            // run next activity
            initializeSession();
            return;
        }

        // this is good place to init toasting!
        TextTools.addCustomToastOnCopyToClicboard(this);
    }

    /**
     * Sizes the script from the main container's measured size, which is 0 until that view has
     * been measured. The configured script is compiled, or the raw default when none is
     * configured. The saved state is restored if possible, else the script starts in "splash".
     */
    private void loadTransitionScript(Bundle savedInstanceState)
    {
        View mainContainer = findViewById(R.id.main_container);
        int width = mainContainer.getMeasuredWidth();
        int height = mainContainer.getMeasuredHeight();
        mTransitionScript = new TransitionScript(width, height, this);

        // use the configured script, or the bundled default one
        String script = MidrangeApp.from(this).generalSettings().getLauncherTransitionScript();
        String source = TextUtils.isEmpty(script)
                ? TextTools.readRawResource(this, R.raw.default_launcher_activity)
                : script;
        mTransitionScript.compile(source);
        if(savedInstanceState == null || !mTransitionScript.restoreInstanceState(savedInstanceState))
        {
            mTransitionScript.state("splash");
        }
    }

    @Override
    public void onMenuFocused(Item item)
    {
    }

    /**
     * Only the section flag is read back from the bundle written by onSaveInstanceState.
     */
    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState)
    {
        super.onRestoreInstanceState(savedInstanceState);



        mIsSectionOpened = savedInstanceState.getBoolean("sec:opened", false);

        readMenuBackground();
    }

    /**
     * clear() drops everything super and Bridge put into outState, so the bundle ends up with only
     * the transition script's state and "sec:opened".
     */
    @Override
    public void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
        Bridge.saveInstanceState(this, outState);
        outState.clear();

        if(mTransitionScript != null)
        {
            mTransitionScript.onSaveInstanceState(outState);
        }
        outState.putBoolean("sec:opened", mIsSectionOpened);
    }

    /**
     * Puts the saved menu fragment back first. Then, from index count-1 down to 1, each saved f:N
     * fragment replaces the content container with commitNow, so the lowest index committed is the
     * one left showing.
     */
    private void restoreInstanceStateFromBundle(Bundle savedState)
    {
        // restore fragments saved
        Fragment menuFragment = getSupportFragmentManager().getFragment(savedState, "menu");
        if(menuFragment != null)
        {
            getSupportFragmentManager().beginTransaction().replace(R.id.menu_fragment, menuFragment).commitNow();
        }

        int numOfSaved = savedState.getInt("fragments");
        int pos = numOfSaved - 1;
        while(pos > 0)
        {
            Fragment f = getSupportFragmentManager().getFragment(savedState, String.format("f:%d", pos));
            if(f != null)
            {
                if(pos > 0)
                {
                    getSupportFragmentManager().beginTransaction().replace(R.id.content_fragment, f).commitNow();
                }else
                {
                    getSupportFragmentManager().beginTransaction().replace(R.id.content_fragment, f).addToBackStack(null).commitNow();
                }
            }

            pos--;
        }

    }

    /**
     * Writes the current menu fragment under "menu" and the content fragment under "f:0", with a
     * count of 1.
     */
    private void saveInstanceStateToBundle(Bundle outState)
    {
        Fragment menuFragment = getSupportFragmentManager().findFragmentById(R.id.menu_fragment);
        if(menuFragment != null)
        {
            getSupportFragmentManager().putFragment(outState, "menu", menuFragment);
        }
        Fragment contentFragment = getSupportFragmentManager().findFragmentById(R.id.content_fragment);
        if(contentFragment != null)
        {
            Log.e(TAG, "save..." + contentFragment.getClass().getName());
            getSupportFragmentManager().putFragment(outState, String.format("f:%d", 0), contentFragment);
        }

        outState.putInt("fragments", 1);
    }

    /**
     * Undoes the per-resume setup from onResume: disposes the settings subscription, unregisters
     * the notification receiver, and stops a frame animation on the splash image so it does not
     * run while paused.
     */
    @Override
    public void onPause()
    {
        super.onPause();

        mIsResumed = false;

        if(mSettingsSubscription != null)
        {
            mSettingsSubscription.dispose();
        }

        ImageView iv = findViewById(R.id.splashImage);
        if(iv != null)
        {
            if(iv.getDrawable() instanceof AnimationDrawable)
            {
                ((AnimationDrawable)iv.getDrawable()).stop();
            }
        }

        LocalBroadcastManager.getInstance(this).unregisterReceiver(notificationReceiver);
    }

    private void launchActivity()
    {
    }

    /**
     * Gives the splash view its drawable; it fails if the layout has no splashImage view.
     */
    private void configureBackground()
    {
        ImageView iv = findViewById(R.id.splashImage);

        iv.setImageResource(R.drawable.splash);
    }

    /**
     * Wraps the splash drawable in a HueRotationDrawable.
     */
    private Drawable makeBackgroundDrawable()
    {
        Drawable splash = ContextCompat.getDrawable(this, R.drawable.splash);
        return new HueRotationDrawable(splash);
    }

    /**
     * Fades the logo in over 3 s through applySplashAnimationIn, then installs the menu fragment
     * and starts the hide animation. A BaseMenuFragment goes into the menu container and any other
     * fragment into the content container.
     */
    private void animateLogoAndBadgesShow(final Fragment rootMenuFragment)
    {
        ValueAnimator va = ValueAnimator.ofFloat(0.0f, 1.0f);
        va.setDuration(3000);

        va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener()
        {
            @Override
            public void onAnimationUpdate(ValueAnimator animation)
            {
                float value = (float)animation.getAnimatedValue();

                applySplashAnimationIn(value);
            }
        });
        va.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                mLogoAnimationActive = true;
            }

            @Override
            public void onAnimationEnd(Animator animation)
            {
                int containerId = rootMenuFragment instanceof BaseMenuFragment ? R.id.menu_fragment : R.id.content_fragment;


                // The fade can end after the activity is left and its state saved, so the commit
                // allows state loss. It still throws IllegalStateException once the activity is
                // destroyed; in that case the hide animation is not started.
                try
                {
                    FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                    ft.replace(containerId, rootMenuFragment);
                    ft.commitNowAllowingStateLoss();
                }catch (IllegalStateException e)
                {
                    // too bad... ok, cancel this!
                    return;
                }

                animateLogoAndBadgesHide();
            }
            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });

        va.start();
    }

    /**
     * Same 3 s logo fade as animateLogoAndBadgesShow, with the menu background shown and the
     * banner hidden, but it ends by starting the app tour instead of installing a menu.
     */
    private void animateLogoAndBadgesShowThenStartApptour()
    {
        showMenuBackground();
        ValueAnimator va = ValueAnimator.ofFloat(0.0f, 1.0f);
        findViewById(R.id.menu_banner).setVisibility(View.GONE);
        va.setDuration(3000);

        va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener()
        {
            @Override
            public void onAnimationUpdate(ValueAnimator animation)
            {
                float value = (float)animation.getAnimatedValue();

                applySplashAnimationIn(value);
            }
        });
        va.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                mLogoAnimationActive = true;
            }

            @Override
            public void onAnimationEnd(Animator animation)
            {
                startAppTour();
            }
            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });

        va.start();
    }

    private String getLocalSettings()
    {
        return MidrangeApp.getInstance().readLocalSettings();
    }

    /**
     * Runs at the end of an animation, so it checks that the activity is not finishing. The
     * section flag is set before the tour fragment goes through showTop.
     */
    private void startAppTour()
    {
        if(isFinishing() == false)
        {
            showMenuBackground();

            mIsSectionOpened = true;
            showTop(new AppTourFragment(), null);
        }
    }
    /**
     * Reads android:background from the menu background style and recycles the TypedArray before
     * returning; the result is null when the style has no background.
     */
    private Drawable readMenuBackground()
    {
        TypedArray ta = obtainStyledAttributes(R.style.module_menu_background, new int[] {
                android.R.attr.background
        });

        Drawable menuBack = ta.getDrawable(0);
        ta.recycle();
        return menuBack;
    }
    private Drawable readWelcomeBackground()
    {
        TypedArray ta = obtainStyledAttributes(R.style.welcome_screen_background, new int[] {
                android.R.attr.background
        });

        Drawable welcomeBack = ta.getDrawable(0);
        ta.recycle();
        return welcomeBack;
    }

    /**
     * Maps value 0..1 to the logo's fade-in. scaleAdd goes from 0.15 to 0, so the scale grows from
     * 0.85*0.70 = 0.595 to 0.70. The logo moves 0 to 40 px down and its alpha equals value. Badges
     * are forced fully visible and untranslated.
     */
    private void applySplashAnimationIn(float value)
    {
        float scaleAdd = (0.15f - value * 0.15f);
        float normalScale = 0.70f;
        float logoScale = (1.0f - scaleAdd) * normalScale;
        float translationDistance = 40.0f;

        float logoTranslation = translationDistance * value;
        mLogoView.setTranslationY(logoTranslation);
        mLogoView.setScaleX(logoScale);
        mLogoView.setAlpha(value);

        mLogoView.setScaleY(logoScale);

        mBadgesView.setAlpha(1.0f);
        mBadgesView.setTranslationY(0);
    }

    /**
     * value 1 is the settled menu state: badges visible in place, background and banner
     * transparent, CDM menu scrolled to 0. value 0 is the reverse: badges hidden 40 px lower,
     * background opaque, CDM menu scrolled to 120. At 0.5 the badges sit 20 px down at half alpha
     * and the CDM scroll is 60.
     */
    private void applySplashAnimationOut(float value)
    {
        float badgesTranslation = 40.0f - 40.0f* value;

        mBadgesView.setTranslationY(badgesTranslation);
        mBadgesView.setAlpha(value);

        mBackground.setAlpha(1-value);
        findViewById(R.id.menu_banner).setAlpha(1 - value);

        // this is to the top
        int menuScrollY = (int)((120.0f - value * 120.0f));
        // shift to the scroll...
        if(Utils.isCdmMenu())
        {
            mMenuContainer.scrollTo(0, menuScrollY);
        }
    }

    /**
     * Scroll is clamped to 120. At y = 50 the scale is (1 - 0.25)*0.70 = 0.525 and the alpha is
     * 0.4 + 0.5*0.6 = 0.7. At 120 or more, alpha (1 - 1.2) goes negative, giving scale 0.28 and
     * logo alpha 0.4 - 0.12 = 0.28.
     */
    private void applyLogoShift(int y)
    {
        float shiftMargin;
        if(y > 120)
        {
            shiftMargin = 120;
        }else
        {
            shiftMargin = y;
        }
        // and scale little
        float alpha = 1.0f - shiftMargin / 100.0f;
        float logoScale = (1.0f - shiftMargin/200.0f) * 0.70f;
        mLogoView.setScaleX(logoScale);

        mLogoView.setAlpha(0.4f + alpha * 0.6f);

        mLogoView.setScaleY(logoScale);
    }

    /**
     * Runs applySplashAnimationOut from 1 down to 0 over 2 s. Meanwhile the background is set to
     * the style's drawable at alpha 0 and then replaced by the settings image loaded by Glide or
     * by the settings colour, so it fades in. mLogoAnimationActive is cleared only when this
     * animation ends.
     */
    private void animateLogoAndBadgesHide()
    {
        ValueAnimator va = ValueAnimator.ofFloat(1.0f, 0.0f);
        va.setDuration(2000);

        va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener()
        {
            @Override
            public void onAnimationUpdate(ValueAnimator animation)
            {
                float value = (float)animation.getAnimatedValue();

                applySplashAnimationOut(value);
            }
        });

        // The banner is shown at alpha 0 only when the style gives a background; the animation
        // then fades it in.
        Drawable backDrawable = readMenuBackground();
        if(backDrawable != null)
        {
            mBackground.setImageDrawable(backDrawable);
            mBackground.setAlpha(0.0f);
            findViewById(R.id.menu_banner).setVisibility(View.VISIBLE);
            findViewById(R.id.menu_banner).setAlpha(0.0f);
        }

        Settings settings = MidrangeApp.from(this).generalSettings().getSettings();
        if(!TextUtils.isEmpty(settings.getMenuBackgroundUrl()))
        {
            Glide.with(this).load(settings.getMenuBackgroundUrl()).into(mBackground);
        }else
        {
            ColorDrawable colorDrawable
                    = new ColorDrawable(ThemeUtils.rgb(settings.getMenuBackgroundColor()));
            mBackground.setImageDrawable(colorDrawable);
        }

        va.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation)
            {
                mLogoAnimationActive = false;
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });

        va.start();
    }

    /**
     * Does nothing once finishing. With menu type 2 the newsfeed item is opened first when the
     * menu has one. The menu then appears either through the logo animation or at once in its
     * settled splash state. A notification in the launch intent is handled last.
     */
    private void showContent(boolean animate)
    {
        if(isFinishing())
            return;

        Item newsItem = MidrangeApp.from(this).getMenu().getItem(ItemType.NEWSFEED);

        int type = SafeParser.parseInt(MidrangeApp.from(this).generalSettings().getSettings().getMainMenuType(), 0);
        if(type == 2 && newsItem != null)
        {
            onMenuItemActivated(newsItem);
        }

        if(animate)
        {
            animateLogoAndBadgesShow(getMenuFragment());
        }else
        {
            showMenu();

            applySplashAnimationOut(1);
            mBadgesView.setAlpha(0);
        }

        // run the intent...
        openGCMScreen(null);
    }

    /**
     * The slide and CDM flags from Utils override the numeric menu type. Types 0 to 6 each map to
     * one fragment class, and any other type throws IllegalStateException. On the showMenu path,
     * showMenu catches that exception.
     */
    private BaseMenuFragment getMenuFragment()
    {
        int type = SafeParser.parseInt(MidrangeApp.from(this).generalSettings().getSettings().getMainMenuType(), 0);

        if(Utils.isSlideMenu())
        {
            return new SlideMenuFragment();
        }

        if(Utils.isCdmMenu())
        {
            return new CdmMenuFragment();
        }
        switch (type)
        {
          case 0:
              return new CdmMenuFragment();
            case 1:
                return new HexMenuFragment();
            case 2:
                return new SlideMenuFragment();
            case 3:
                return new WinMenuFragment();
            case 4:
                return new CircleGridMenuFragment();
            case 5:
                return new FoldingSquareMenuFragment();
            case 6:
                return new VerticalCircleGridMenuFragment();


            default:
                throw new IllegalStateException("unsupported flavor for menu fragment");

        }

    }

    /**
     * Module fragments in the content container, oldest first. Entries are pushed by
     * onAttachFragment and onMenuItemActivated, popped by onBackPressed and replaceTop, and
     * cleared by showTop(Fragment, Item) and closeSectionPreview.
     */
    public List<BaseModuleFragment> mStack = new ArrayList<>();
    /**
     * Fragment whose attach event onAttachFragment will turn into an mStack push; null when
     * nothing is pending.
     */
    public BaseModuleFragment mWaitForAttach = null;

    /**
     * After the splash video ends and 300 ms pass, the notification receiver is registered and the
     * session chain starts.
     */
    @Override
    public void onCompletion(MediaPlayer mediaPlayer)
    {
        // wait for 300 ms more
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable()
        {
            @Override
            public void run()
            {
                LocalBroadcastManager.getInstance(LauncherActivityOld.this).registerReceiver(notificationReceiver, new IntentFilter("com.melvavik.NOTIFICATION"));

                initializeSession();

            }
        }, 300);
    }

    /**
     * Hides the video and continues startup as on completion. Returning true marks the error
     * handled, so MediaPlayer does not also call onCompletion and start the chain a second time.
     */
    @Override
    public boolean onError(MediaPlayer mediaPlayer, int what, int extra)
    {
        findViewById(R.id.splashVideo).setVisibility(View.GONE);
        LocalBroadcastManager.getInstance(LauncherActivityOld.this).registerReceiver(notificationReceiver, new IntentFilter("com.melvavik.NOTIFICATION"));

        initializeSession();
        return true;
    }

    private MidrangeApp getApp()
    {
        return MidrangeApp.from(this);
    }

    /**
     * The activity is attached to the app here and released in onDestroy. The status bar is made
     * transparent, and the slide layout is used for slide, CDM or type 2 menus. Views and
     * listeners are set up before the early return for a restored instance, so recreated
     * activities get them too.
     */
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        getApp().attachActivity(this);

        // The check is strictly greater than LOLLIPOP, so API 22 and later.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP)
        {
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }

        final View decorView = getWindow().getDecorView();

        int type = SafeParser.parseInt(MidrangeApp.from(this).generalSettings().getSettings().getMainMenuType(), 0);

        if(Utils.isSlideMenu() || Utils.isCdmMenu() || type == 2)
            setContentView(R.layout.activity_launcher_slide);
        else
            setContentView(R.layout.activity_launcher);

        mSplashImage = findViewById(R.id.splashImage);

        View contentRoot = findViewById(android.R.id.content);
        // The override runs when the miniplayer asks for a module. It acts only when a
        // BaseMenuFragment is in the menu container: it brings a previewed section back and adds
        // the module above with bottom slide animations. The menu is then told that a section is
        // open.
        mMiniplayerController = new MiniplayerController(
                MidrangeApp.from(this).generalSettings().getSettings().getTheme(),
                contentRoot, R.id.miniplayer, null)
        {
            @Override
            public void showTop(BaseModuleFragment bmf)
            {
                Fragment menuFrag = getSupportFragmentManager().findFragmentById(R.id.menu_fragment);
                if (menuFrag != null && (menuFrag instanceof BaseMenuFragment))
                {
                    if (mContentContainer.getTranslationX() > 0)
                    {
                        animateSectionUnpreview();
                    }
                    switchNext3(menuFrag, bmf, null,
                                    R.anim.translate_from_bottom_to_normal,
                                    R.anim.translate_from_normal_to_bottom);
                    ((BaseMenuFragment)menuFrag).simulateLastSectionOpen();
                }
            }
        };


        // The keyboard is assumed open when the window's visible frame is more than 200 dp shorter
        // than the content root. At density 2.0 that is 400 px.
        contentRoot.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            public Rect mVisibleRect = new Rect();

            @Override
            public void onGlobalLayout()
            {
                //check if keyboard is shown or not.
                contentRoot.getWindowVisibleDisplayFrame(mVisibleRect);
                int heightDiff = contentRoot.getHeight() - mVisibleRect.height();
                boolean cachedLastOpen = mKeyboardOpened;
                if (heightDiff > dpToPx(LauncherActivityOld.this, 200))
                { // if more than 200 dp, it's probably a keyboard...
                    mKeyboardOpened = true;
                } else
                {
                    mKeyboardOpened = false;
                }

                if(cachedLastOpen != mKeyboardOpened)
                {
                    Log.e(TAG, "change fullscreen mode");
                }
            }
        });
        getWindow().getDecorView().getViewTreeObserver().addOnGlobalFocusChangeListener(mFocusChangeListener);

        // Ignored while paused. When the system clears FULLSCREEN, for example after showing the
        // bars, the flag set matching the keyboard state is applied again.
        decorView.setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
            @Override
            public void onSystemUiVisibilityChange(int visibility) {
                if(mIsResumed == false)
                    return;

                if ((visibility & View.SYSTEM_UI_FLAG_FULLSCREEN) == 0)
                    decorView.setSystemUiVisibility(mKeyboardOpened ? systemUiFlagsKeyboard : systemUiFlags);
            }
        });

        mBackground = findViewById(R.id.background);
        mMenuContainer = findViewById(R.id.menu_fragment);
        // b) content (old content fragment)
        mContentContainer = findViewById(R.id.content_fragment);

        mLogoView = findViewById(R.id.logo);
        mBadgesView = findViewById(R.id.badge);


        // The CDM menu always shifts the logo. Other menus pass the scroll to the transition
        // script when there is one, else shift the logo unless the splash animation is running.
        mMenuContainer.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener()
        {
            @Override
            public void onScrollChanged()
            {
                int scrollY = mMenuContainer.getScrollY();

                if(Utils.isCdmMenu())
               {
                    applyLogoShift(scrollY);
               }else
                {
                    if(mTransitionScript != null)
                    {
                        mTransitionScript.onMenuScrolled(scrollY);
                    }else
                    {
                        if(!mLogoAnimationActive)
                        {
                            applyLogoShift(scrollY);
                        }
                    }
                }
            }
        });

        getSupportFragmentManager().addOnBackStackChangedListener(new FragmentManager.OnBackStackChangedListener()
        {
            @Override
            public void onBackStackChanged()
            {
                Log.i(TAG, "back stack changed ");
            }
        });


        // A recreated activity skips the initial logo and badge state; mJustCreated keeps its
        // field value.
        if(savedInstanceState != null)
        {
            Log.e(TAG, "savedInstanceState:" + savedInstanceState);

            return;
        }
        // Fresh start: the logo begins at 0.85 scale and invisible and the badges invisible, ready
        // for the fade-in.
        mJustCreated = true;

        ThemeUtils.applySplashStyle(mSplashImage);

        mLogoView.setScaleX(0.85f);
        mLogoView.setScaleY(0.85f);
        mLogoView.setAlpha(0.0f);
        mBadgesView.setAlpha(0.0f);
    }

    /**
     * Acts only when a section is open: the container is made visible if needed and unpreviewed.
     * Touches are unlocked at the end of animateSectionUnpreview. With no open section it only
     * logs.
     */
    private void animateSectionShow(Runnable listener)
    {
        if(mIsSectionOpened)
        {
            Log.d(TAG, "sectionShow already, restore");
            if(mContentContainer.getVisibility() != View.VISIBLE)
            {
                // the content is ready
                mContentContainer.setVisibility(View.VISIBLE);
            }
            // and animate this!
            animateSectionUnpreview();
        }else
        {
            Log.d(TAG, "sectionInvisible yet");
        }
    }

    private void onPreviewClicked()
    {
        animateSectionShow(new Runnable()
        {
            @Override
            public void run()
            {
                unlockSectionTouches();
            }
        });
    }

    /**
     * newFocus is the newly focused view and may be null. mKeyboardOpened comes from the layout
     * listener in onCreate, and both helpers return early when it already matches.
     */
    public ViewTreeObserver.OnGlobalFocusChangeListener mFocusChangeListener
            = new ViewTreeObserver.OnGlobalFocusChangeListener()
    {
        @Override
        public void onGlobalFocusChanged(View oldFocus, View newFocus)
        {
            // check this is EditText, then open the keyboard
            if(newFocus instanceof EditText)
            {
                showKeyboard((EditText)newFocus);
            }else
            {
                hideKeyboard(newFocus);
            }
        }
    };

    /**
     * Makes sure the field is enabled and focused before asking for the soft input with
     * SHOW_IMPLICIT; nothing happens if the keyboard already looks open.
     */
    private void showKeyboard(EditText editText)
    {
        if(mKeyboardOpened)
            return;

        InputMethodManager imm = (InputMethodManager)getSystemService(
                Context.INPUT_METHOD_SERVICE);

        editText.setEnabled(true);
        editText.requestFocus();
        imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
    }

    /**
     * Hiding needs a window token, so a null focus target, or a finishing activity, leaves the
     * keyboard as it is.
     */
    private void hideKeyboard(View view)
    {
        if(!mKeyboardOpened)
            return;

        if(view != null)
        {
            if (isFinishing() == false)
            {
                InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
        }
    }

    /**
     * Converts dp to px with the display density, for example 200 dp at density 2.625 gives 525
     * px.
     */
    public static float dpToPx(Context context, float valueInDp)
    {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, valueInDp, metrics);
    }

    /**
     * Called once the app finishes initializing, after resume() registered this activity; startup
     * goes on with loadMenu.
     */
    @Override
    public void onInitializationFinished()
    {
        loadMenu();
    }

    /**
     * Startup cannot continue, so dismissing the error popup finishes the activity.
     */
    @Override
    public void onInitializationError()
    {
        Dialogs.errorPopup(this, "network error", new Runnable()
        {
            @Override
            public void run()
            {
                finish();
            }
        });
    }

    @Override
    public void onStateReady(String name)
    {
        if(!"welcome".equals(name))
        {
            "menu".equals(name);
        }
    }

    /**
     * Maps TransitionScript ids to views: "logo", "menu" and "badge" give their views, while
     * "content" and unknown ids give null.
     */
    @Override
    public View getDeclaredView(String id)
    {
        if("logo".equals(id))
        {
            return mLogoView;
        }
        if("menu".equals(id))
        {
            return mMenuContainer;
        }
        if("content".equals(id))
        {
            return null;
        }
        if("badge".equals(id))
        {
            return mBadgesView;
        }
        return null;
    }

    @Override
    public void addDeclaredView(View view, String id, ViewGroup.LayoutParams params)
    {
    }

    @Override
    public void removeDeclaredView(View view)
    {

    }

    /**
     * Marks the return as special before leaving, so resume() does not re-show content when this
     * activity comes back.
     */
    @Override
    public void startSpecialActivity(Intent intent)
    {
        mSpecialReturn = true;
        startActivity(intent);
    }

    /**
     * Any running frame animation is stopped before the swap, and a new AnimationDrawable is
     * started, so at most one splash animation runs.
     */
    @Override
    public void updateBackground(Drawable drawable)
    {
        ImageView iv = findViewById(R.id.splashImage);
        if(iv.getDrawable() instanceof AnimationDrawable)
        {
            ((AnimationDrawable)iv.getDrawable()).stop();
        }
        iv.setImageDrawable(drawable);
        if(drawable instanceof AnimationDrawable)
        {
            ((AnimationDrawable)drawable).start();
        }
    }

    @Override
    public void onMenuItemActivated(Item item)
    {
        // Late picks after finish are reported to Flurry and dropped.
        if(isFinishing())
        {
            FlurryAgent.onError(TAG, "activate menu item while finished app", "no data");
            return;
        }

        // A null item shows an error toast. If no section is open, the menu is restored a second
        // later.
        if(item == null)
        {
            Toast.makeText(this, getString(R.string.error_invalid_section_item,
                    "<unknown>"), Toast.LENGTH_LONG).show();
            if(!mIsSectionOpened)
            {
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        restoreMenu();
                    }
                }, 1000);
            }
            return;
        }

        // If the content already shows this item (its "menuId" argument, written by showNext3,
        // matches), no new fragment is made. The menu is hidden, the fragment is put on mStack if
        // missing, and a previewed section is brought back.
        Fragment contentFragment = getSupportFragmentManager().findFragmentById(R.id.content_fragment);
        if(contentFragment != null && contentFragment instanceof BaseModuleFragment)
        {
            Bundle args = contentFragment.getArguments();
            if(args != null && args.getInt("menuId", -1) == item.getId())
            {
                Log.e(TAG, "already opened!");
                markMenuInvisible();
                if(!mStack.contains(contentFragment))
                {
                    mStack.add((BaseModuleFragment)contentFragment);
                }
                if(mIsSectionOpened)
                {
                    animateSectionUnpreview();
                }
                return;
            }
        }

        mNotifiedContentPadding = 0;

        // links marked to open with "safari" go to the external browser
        String target = item.getOpen();
        // A LINK item whose open target is "safari" and whose URL is non-empty goes to an external
        // browser. The restore flag is set before the browser starts, so the next resume brings
        // the menu back. Links with an empty URL fall through to the section lookup.
        if (item.getItemType() == ItemType.LINK && "safari".equals(target)) {


            String url = item.getLink();

            if (!TextUtils.isEmpty(url)) {
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setData(Uri.parse(url));

                mRestoreMenuRequired = true;
                try
                {
                    startActivity(i);
                }catch (ActivityNotFoundException error)
                {
                    Toast.makeText(this, R.string.browser_not_found, Toast.LENGTH_LONG).show();
                }
                return;
            }
        }

        // Sections are found by item name. With none found, a CALL item dials its phone number;
        // its settings are cast to CallSettings. Any other item shows a popup that restores the
        // menu when dismissed.
        Fragment sectionFragment = MenuUtils.findSectionFragment(item.getName());
        if(sectionFragment == null)
        {
            if(ItemType.CALL.equals(item.getItemType()))
            {
                CallSettings callSettings = (CallSettings)item.getItemSetting();

                Intent intent = new Intent(Intent.ACTION_VIEW,
                        Uri.parse("tel:" + callSettings.getPhone()));
                try
                {
                    startActivity(intent);
                }catch (ActivityNotFoundException e)
                {
                    Toast.makeText(this, R.string.phone_calls_not_supported_on_device, Toast.LENGTH_LONG).show();
                }

                mRestoreMenuRequired = true;
            }else
            {
                // no action with this item
                Dialogs.errorPopup(this, getString(R.string.error_invalid_section_item, item.getName()), new Runnable()
                {
                    @Override
                    public void run()
                    {
                        restoreMenu();
                    }
                });
                mIsSectionOpened = true;
            }
            return;
        }

        // set the arguments...!
        sectionFragment.setArguments(Utils.createSectionArgs(item));

        // First section: it is marked open and shown, then animateSectionShow unpreviews it
        // because the flag is now set. If a fragment transaction throws IllegalStateException,
        // touches are unlocked so the content does not stay locked.
        if(!mIsSectionOpened)
        {
            mIsSectionOpened = true;

            markMenuInvisible();
            try
            {
                showTop(sectionFragment, item);
                animateSectionShow(new Runnable() {
                    @Override
                    public void run() {
                        unlockSectionTouches();
                    }
                });
            }catch (IllegalStateException e)
            {
                unlockSectionTouches();
            }

        }else
        {
            // A section is already open, perhaps previewed: it is replaced and brought back, and
            // touches are unlocked whatever happened.
            markMenuInvisible();
            try
            {
                showTop(sectionFragment, item);
                animateSectionUnpreview();
            }catch (IllegalStateException e)
            {
            }


            mContentContainer.unlockTouches();
        }
    }

    /**
     * Clears the menu fragment's visible hint; restoreMenu sets it back.
     */
    public void markMenuInvisible()
    {
        Fragment menu = getSupportFragmentManager().findFragmentById(R.id.menu_fragment);
        if(menu != null)
        {
            menu.setUserVisibleHint(false);
        }

    }

    /**
     * The back stack is used only when the container already has content, so the first fragment
     * leaves no entry that would pop back to an empty container.
     */
    public FragmentTransaction addToBackStackIfNeed(FragmentTransaction ft)
    {
        return getSupportFragmentManager()
                    .findFragmentById(R.id.content_fragment) != null ?
                ft.addToBackStack(null) : ft;
    }

    public void closeAppTour()
    {
        showMenuInternal();
    }

    public void showNext2(Fragment current, Fragment fragment, View[] sharedElements)
    {
        switchNext2(current, fragment, sharedElements);
    }

    /**
     * Stores the item id as "menuId" so onMenuItemActivated can recognise a section that is
     * already open. The arguments are reused or created, and a new bundle is attached only when
     * there is an item.
     */
    public void showNext3(Fragment fragment, Item forItem)
    {
        Bundle args = fragment.getArguments() != null ? fragment.getArguments() : new Bundle();
        if(forItem != null)
        {
            args.putInt("menuId", forItem.getId());
            fragment.setArguments(args);
        }
        switchNext2(null, fragment, new View[0]);
    }

    /**
     * Removes each fragment above the bottom one with commitNow, one at a time, then hands the new
     * fragment to the one-argument showTop.
     */
    public void replaceTop(Fragment fragment)
    {
        // drop everything above the bottom of the stack
        while(mStack.size() > 1)
        {
            BaseModuleFragment top = mStack.remove(mStack.size() - 1);
            getSupportFragmentManager().beginTransaction().remove(top).commitNow();
        }
        showTop(fragment);
    }

    /**
     * Queues a pop for each back stack entry, ignoring IllegalStateException if state is already
     * saved. The fragment is then marked as top and awaited for attach. executePendingTransactions
     * flushes the pops before the replace, so the replace is not undone by them.
     */
    public void showTop(Fragment fragment)
    {
        // fast reset the back stack.
        try
        {
            int count = getSupportFragmentManager().getBackStackEntryCount();
            for(int t=0;t<count;t++)
            {
                getSupportFragmentManager().popBackStack();
            }
        }catch (IllegalStateException e)
        {
        }

        if(fragment instanceof BaseModuleFragment)
        {
            BaseModuleFragment top = (BaseModuleFragment)fragment;
            top.setTopMode(true);
            // we are waiting for attach event...
            mWaitForAttach = top;
        }

        if(mContentContainer.getTranslationX() > 0)
        {
            animateSectionUnpreview();
        }

        getSupportFragmentManager().executePendingTransactions();

        FragmentTransaction ft = getSupportFragmentManager().beginTransaction()
                .setCustomAnimations(R.anim.animation_enter, R.anim.animation_leave)
                .replace(R.id.content_fragment, fragment);
        // commitNow refuses a transaction that goes on the back stack: commit, then run it now
        addToBackStackIfNeed(ft).commit();
        getSupportFragmentManager().executePendingTransactions();

        // Open slide-menu settings are closed so they do not cover the new section.
        mIsSectionOpened = true;

        // is there settings opened?
        Fragment menu = getSupportFragmentManager().findFragmentById(R.id.menu_fragment);
        if(menu != null && menu instanceof SlideMenuFragment)
        {
            SlideMenuFragment sf = (SlideMenuFragment)menu;
            if(sf.isSettingsOpen())
            {
                sf.animateSettingsHide();
            }
        }
    }

    @Override
    public void onStop()
    {
        super.onStop();
        mMiniplayerController.onPause();
    }

    @Override
    public Resources.Theme getTheme()
    {
        return super.getTheme();
    }

    /**
     * Bridge.clear pairs with Bridge.saveInstanceState in onSaveInstanceState; the app's hold on
     * this activity is released last.
     */
    @Override
    public void onDestroy()
    {
        super.onDestroy();
        Bridge.clear(this);

        getApp().releaseActivity(this);
    }

    /**
     * With no intent given, the launch intent is used, so a notification that started the activity
     * is shown once showContent runs.
     */
    public void openGCMScreen(Intent intent)
    {
        if(intent == null)
            intent = getIntent();

        if(intent.hasExtra("type"))
        {
            NotificationDeterminatior.determinateTypeAndShowMessage(this, NotificationDeterminatior.parseIntent(this, intent));

            intent.removeExtra("type"); // do not play it after restart
        }
    }

    /**
     * Adds the fragment above the current one, with a back stack entry, instead of replacing it.
     * The first module is marked as top; otherwise the previous top is marked overlapped. mStack
     * changes only when the fragment attaches, since commit is asynchronous. Nothing happens once
     * the activity is finishing.
     */
    public void switchNext2(Fragment current, Fragment fragment, View[] sharedElements)
    {
        if(isFinishing())
            return;

        Fragment menu = getSupportFragmentManager().findFragmentById(R.id.menu_fragment);
        if(menu instanceof SlideMenuFragment)
        {
            SlideMenuFragment sf = (SlideMenuFragment)menu;
            if(sf.isSettingsOpen())
            {
                sf.animateSettingsHide();

            }
        }

        if(fragment instanceof BaseModuleFragment)
        {
            // now we should assign the top levels
            if(mStack.size() < 1)
            {
                ((BaseModuleFragment) fragment).setTopMode(true);
            }else
            {
                BaseModuleFragment previousTop = mStack.get(mStack.size() - 1);
                previousTop.setOverlapped(true);
            }
            // we are waiting for attach event...
            mWaitForAttach = (BaseModuleFragment)fragment;
        }

        int enterAnim = R.anim.animation_enter;
        int exitAnim = R.anim.animation_leave;


        // special case: unpreview of the content
        if(mContentContainer.getTranslationX() > 0)
        {
            animateSectionUnpreview();
        }

        FragmentTransaction ft = getSupportFragmentManager().beginTransaction()
                .setCustomAnimations(enterAnim, exitAnim)
                .add(R.id.content_fragment, fragment)
                .addToBackStack(null);

        ft.commit();
    }

    /**
     * Same stacking as switchNext2, with caller-chosen enter and exit animations; used by the
     * miniplayer's showTop override.
     */
    public void switchNext3(Fragment currentFragment, Fragment toFragment, View[] sharedElements, int enterAnim, int exitAnim)
    {
        Fragment menu = getSupportFragmentManager().findFragmentById(R.id.menu_fragment);
        if(menu instanceof SlideMenuFragment)
        {
            SlideMenuFragment sf = (SlideMenuFragment)menu;
            if(sf.isSettingsOpen())
            {
                sf.animateSettingsHide();
            }
        }

        if(toFragment instanceof BaseModuleFragment)
        {
            // now we should assign the top levels
            if(mStack.size() < 1)
            {
                ((BaseModuleFragment) toFragment).setTopMode(true);
            }else
            {
                BaseModuleFragment previousTop = mStack.get(mStack.size() - 1);
                previousTop.setOverlapped(true);
            }
            // we are waiting for attach event...
            mWaitForAttach = (BaseModuleFragment)toFragment;
        }

        // special case: unpreview of the content
        if(mContentContainer.getTranslationX() > 0)
        {
            animateSectionUnpreview();
        }

        // add to the stack...
        FragmentTransaction ft = getSupportFragmentManager()
                .beginTransaction()
                .setCustomAnimations(enterAnim,exitAnim)
                .add(R.id.content_fragment, toFragment)
                .addToBackStack(null);

        ft.commit();
    }

    /**
     * Marks a section open and then adds the fragment through switchNext2.
     */
    public void showTop2(Fragment currentFragment, Fragment fragment, View[] sharedElements)
    {
        mIsSectionOpened = true;
        switchNext2(currentFragment, fragment, sharedElements);
    }


    /**
     * Queues pops for all back stack entries and the removal of the current content, clears
     * mStack, then adds the new fragment through showNext3. The queued transactions run in commit
     * order, so the add comes after the removal.
     */
    public void showTop(Fragment fragment, Item forItem)
    {
        // fast reset the back stack.
        int count = getSupportFragmentManager().getBackStackEntryCount();
        for(int t=0;t<count;t++)
        {
            getSupportFragmentManager().popBackStack();
        }

        // remove old content...
        Fragment contentFragment = getSupportFragmentManager().findFragmentById(R.id.content_fragment);
        if(contentFragment != null)
        {
            getSupportFragmentManager().beginTransaction().remove(contentFragment).commit();
        }

        mStack.clear();

        // and attach new properly
        showNext3(fragment, forItem);
    }

    /**
     * Replaces the content without resetting the back stack or mStack; a previewed section is
     * brought back first.
     */
    public void showNext(Fragment fragment)
    {
        if(mContentContainer.getTranslationX() > 0)
        {
            // move to normal position...
            animateSectionUnpreview();
        }

        getSupportFragmentManager().executePendingTransactions();

        FragmentTransaction ft = getSupportFragmentManager().beginTransaction()
                .replace(R.id.content_fragment, fragment);
        ft = addToBackStackIfNeed(ft);

        ft.commit();

        // is there settings opened?
        Fragment menu = getSupportFragmentManager().findFragmentById(R.id.menu_fragment);
        if(menu != null && menu instanceof SlideMenuFragment)
        {
            SlideMenuFragment sf = (SlideMenuFragment)menu;
            if(sf.isSettingsOpen())
            {
                // close it!
                sf.animateSettingsHide();
            }
        }
    }

    /**
     * If a menu is already there, or the activity is finishing, a visible content fragment is
     * removed. If the content is empty, the start module is opened instead and the method returns.
     * That is the "startModule" preference, or the newsfeed for type 2 when none is set. Otherwise
     * a fresh menu fragment replaces the old one under tag "MENU".
     */
    private void showMenuInternal()
    {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();

        if(getSupportFragmentManager().findFragmentById(R.id.menu_fragment) != null
            || isFinishing())
        {
            Log.w(TAG, "showMenu for already visible menu or while finishing");
            boolean contentVisible = getSupportFragmentManager().findFragmentById(R.id.content_fragment) != null;

            if(contentVisible && isFinishing() == false)
            {
                Log.d(TAG, "but content fragment still visible");
                ft.remove(getSupportFragmentManager().findFragmentById(R.id.content_fragment));
            }else if(!contentVisible)
            {
                // try to run other menu item: ex. newsfeed!
                int type = SafeParser.parseInt(MidrangeApp.from(this).generalSettings().getSettings().getMainMenuType(), 0);
                // check the request to open also...
                int requested = SafeParser.parseInt(
                        PreferenceManager.getDefaultSharedPreferences(this).getString("startModule", "-1"), -1);

                Item item;
                if(requested < 0 && type == 2)
                {
                    item = getApp().getMenu().getItem(ItemType.NEWSFEED);
                }else
                {
                    item = getApp().getMenu().getItemByID(requested);
                }
                if(item != null)
                {
                    onMenuItemActivated(item);
                }
                return;
            }
        }

        Fragment content = getSupportFragmentManager().findFragmentById(R.id.content_fragment);
        if(content != null)
        {
            ft.remove(content);
        }
        BaseMenuFragment menu = getMenuFragment();
        // a) menu
        ft.replace(R.id.menu_fragment, menu, "MENU");

        // The splash settles in its final state with the badges hidden before the menu shows.
        applySplashAnimationOut(1);
        // disappear logo!
        mBadgesView.setAlpha(0.0f);

        // Translucent menus need the menu background painted behind them.
        if(menu.isTranslucent())
        {
            showMenuBackground();
        }

        // The start module is read from preferences and opened after the menu commit, which has
        // only been queued at that point.
        int requested = SafeParser.parseInt(
                PreferenceManager.getDefaultSharedPreferences(this).getString("startModule", "-1"), -1);
        Item whatToRun = getApp().getMenu().getItemByID(requested);

        // c) run commit
        ft.commit();

        if(whatToRun != null)
        {
            onMenuItemActivated(whatToRun);
        }
    }

    /**
     * Swallows IllegalStateException, thrown by a commit after state is saved or by
     * getMenuFragment for an unsupported menu type.
     */
    @Override
    public void showMenu()
    {
        try
        {
            showMenuInternal();
        }catch (IllegalStateException e)
        {
            // may mean showMenu called after finishing activity
        }
    }

    /**
     * Shows the menu container and sets the fragment's visible hint to false then true, so the
     * fragment sees a change even when the hint was already true.
     */
    private void restoreMenu()
    {
        Fragment rootMenuFragment = getSupportFragmentManager().findFragmentById(R.id.menu_fragment);
        if(rootMenuFragment != null)
        {
            findViewById(R.id.menu_fragment).setVisibility(View.VISIBLE);
            rootMenuFragment.setUserVisibleHint(false);
            rootMenuFragment.setUserVisibleHint(true);
        }
    }

    /**
     * Same background choice as animateLogoAndBadgesHide, without the alpha reset: the style
     * drawable, then the settings image or colour, with the banner made visible.
     */
    private void showMenuBackground()
    {
        Drawable backDrawable = readMenuBackground();
        if(backDrawable != null)
        {
            mBackground.setImageDrawable(backDrawable);
        }
        Settings settings = MidrangeApp.from(this).generalSettings().getSettings();
        if(!TextUtils.isEmpty(settings.getMenuBackgroundUrl()))
        {
            Glide.with(this).load(settings.getMenuBackgroundUrl()).into(mBackground);
        }else
        {
            ColorDrawable colorDrawable
                    = new ColorDrawable(ThemeUtils.rgb(settings.getMenuBackgroundColor()));
            mBackground.setImageDrawable(colorDrawable);
        }
        findViewById(R.id.menu_banner).setVisibility(View.VISIBLE);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        // Handle item selection
        switch (item.getItemId())
        {
            // The toolbar's home button goes through the same back logic as the system back
            // button.
            case android.R.id.home:
                // go back...
                onBackPressed();
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
