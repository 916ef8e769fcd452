package com.melvavik.core.models.configuration;

import com.melvavik.core.models.configuration.settings.Settings;

/**
 * The app's settings document: the bundled local settings, then the backend's remote settings.
 */
public class GeneralSettings {
    public String backendUrl;
    public boolean multiCampus;
    public String launcherTransitionScript;
    public Settings settings = new Settings();

    public Settings getSettings() {
        return settings;
    }

    public boolean isMultiCampus() {
        return multiCampus;
    }

    public String getLauncherTransitionScript() {
        return launcherTransitionScript;
    }
}
