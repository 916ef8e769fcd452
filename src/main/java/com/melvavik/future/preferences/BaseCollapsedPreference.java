package com.melvavik.future.preferences;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.preference.Preference;

import com.melvavik.core.models.configuration.settings.menu.item.ModuleTheme;

/**
 * A settings row shown outside a preference screen: it makes its own view holder, which is then
 * bound to the row and to the fragment manager that hosts its expanded content.
 */
public abstract class BaseCollapsedPreference extends Preference {
    public BaseCollapsedPreference(Context context) {
        super(context);
    }

    public abstract CustomPreferenceViewHolder makeViewHolder(LayoutInflater inflater, ViewGroup parent, ModuleTheme theme);
}
