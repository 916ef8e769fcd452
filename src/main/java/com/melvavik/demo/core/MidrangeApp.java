/*
 * Holds app-wide state: general settings parsed from the bundled document in onCreate and replaced
 * once by the backend's, a subject replaying the backend's settings section, the menu, campuses,
 * session flag and a weak reference to the current activity. Initialisation runs once, started by
 * the first listener registration; listeners queue until it ends and are then told of success or
 * error, and later registrations get the stored outcome at once. The backend URL comes from
 * preferences, with the bundled value as default.
 */
package com.melvavik.demo.core;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import androidx.preference.PreferenceManager;

import com.melvavik.core.app.InitializationListener;
import com.melvavik.core.models.configuration.GeneralSettings;
import com.melvavik.core.models.configuration.ItemType;
import com.melvavik.core.models.configuration.settings.Settings;
import com.melvavik.core.models.configuration.settings.menu.Menu;
import com.melvavik.core.modules.account.AuthDataSource2;
import com.melvavik.demo.datasource.BaseDataSource;
import com.melvavik.demo.gcm.PushRegistration;

import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.subjects.BehaviorSubject;

/**
 * The application: the bundled local settings at once, then the backend's settings, the menu,
 * the session state and the account data source.
 */
public class MidrangeApp extends Application {
    /** Default SharedPreferences key of the backend's base URL; the bundled settings give the default. */
    public static final String BACKEND_URL = "backend_url";
    /**
     * Set in onCreate; null before the application is created.
     */
    private static MidrangeApp sInstance;

    private GeneralSettings mGeneralSettings;
    /**
     * Emits only after the backend settings load; a late subscriber gets the last value.
     */
    private final BehaviorSubject<Settings> mSettings = BehaviorSubject.create();
    private Menu mMenu = new Menu();
    private final AuthDataSource2 mAuthDataSource = new AuthDataSource2();
    private final List<InitializationListener> mListeners = new ArrayList<>();
    /**
     * Null until initialisation ends, then true or false for its outcome.
     */
    private Boolean mInitialized;
    /**
     * Keeps a second registration from starting another request while one is running.
     */
    private boolean mInitializing;
    private boolean mSessionInitialized;
    private List mKnownCampuses = Collections.EMPTY_LIST;
    private WeakReference<Activity> mActivity = new WeakReference<>(null);

    public static MidrangeApp from(Context context) {
        return (MidrangeApp) context.getApplicationContext();
    }

    public static MidrangeApp getInstance() {
        return sInstance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        sInstance = this;
        // Parsed before any request, since getBackendUrl reads its backendUrl.
        mGeneralSettings = BaseDataSource.GSON.fromJson(readLocalSettings(), GeneralSettings.class);
        PushRegistration.register(this);
    }

    /** The bundled settings document (assets/settings.json). */
    public String readLocalSettings() {
        try (InputStream in = getAssets().open("settings.json")) {
            return BaseDataSource.readAll(in);
        } catch (IOException e) {
            // A missing or unreadable bundled document stops startup with an unchecked exception.
            throw new IllegalStateException("bundled settings missing", e);
        }
    }

    /** The backend URL for path: the setting, or the bundled default. */
    public String getBackendUrl(String path) {
        String base = PreferenceManager.getDefaultSharedPreferences(this).getString(BACKEND_URL, mGeneralSettings.backendUrl);
        // Trailing slashes of the base are dropped before joining: base "x/api//" with path "menu"
        // gives "x/api/menu".
        return base.replaceAll("/+$", "") + "/" + path;
    }

    public GeneralSettings generalSettings() {
        return mGeneralSettings;
    }

    public Observable<Settings> settings() {
        return mSettings;
    }

    /**
     * A listener registered after the end is told at once. The first registration starts the
     * initialisation: the backend's settings replace the general settings.
     */
    public void registerInitializationListener(InitializationListener listener) {
        // A finished outcome is replayed, failure included, so after an error no registration
        // starts a new request.
        if (mInitialized != null) {
            notifyListener(listener, mInitialized);
            return;
        }
        mListeners.add(listener);
        if (!mInitializing) {
            mInitializing = true;
            // Runs on the io scheduler and delivers on the main thread, so the listener list and
            // fields are touched there.
            BaseDataSource.<GeneralSettings>call("GET", "settings", null, GeneralSettings.class)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(settings -> {
                        // Carries the current backend URL over to the fetched settings, so the
                        // base URL does not change with them.
                        settings.backendUrl = mGeneralSettings.backendUrl;
                        mGeneralSettings = settings;
                        mSettings.onNext(settings.getSettings());
                        finishInitialization(true);
                    }, error -> finishInitialization(false));
        }
    }

    private void finishInitialization(boolean success) {
        mInitialized = success;
        mInitializing = false;
        // Snapshot and clear before notifying, so each queued listener is told once.
        List<InitializationListener> listeners = new ArrayList<>(mListeners);
        mListeners.clear();
        for (InitializationListener listener : listeners) {
            notifyListener(listener, success);
        }
    }

    private static void notifyListener(InitializationListener listener, boolean success) {
        if (success) {
            listener.onInitializationFinished();
        } else {
            listener.onInitializationError();
        }
    }

    public Menu getMenu() {
        return mMenu;
    }

    public void setMenu(Menu menu) {
        // Null is replaced with an empty menu, so getMenu never returns null.
        mMenu = menu == null ? new Menu() : menu;
    }

    public Object getDataSource(ItemType type, boolean fresh) {
        // Only the account type gets a source, the one shared instance; fresh is not read and
        // every other type gets null.
        return type == ItemType.ACCOUNT ? mAuthDataSource : null;
    }

    public boolean isSessionInitialized() {
        return mSessionInitialized;
    }

    public void setSessionInitialized() {
        mSessionInitialized = true;
    }

    /** The push token the device registration issued, or null. */
    public String getDeviceToken() {
        return PreferenceManager.getDefaultSharedPreferences(this).getString(PushRegistration.DEVICE_TOKEN, null);
    }

    public List getKnownCampuses() {
        return mKnownCampuses;
    }

    public void setKnownCampuses(List campuses) {
        mKnownCampuses = campuses;
    }

    public void attachActivity(Activity activity) {
        mActivity = new WeakReference<>(activity);
    }

    public void releaseActivity(Activity activity) {
        // Clears only when the given activity is still the one held, so a newer attached activity
        // is kept.
        if (mActivity.get() == activity) {
            mActivity.clear();
        }
    }
}
