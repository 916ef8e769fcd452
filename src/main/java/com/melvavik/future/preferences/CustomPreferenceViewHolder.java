/*
 * The base view holder for a settings row. The constructor keeps the row view, binds the
 * subclass's annotated views to it and applies the theme. Applying the theme stores it for
 * getTheme and paints the row background in the theme's colour. Subclasses fill the row from a
 * Preference in bind.
 */
package com.melvavik.future.preferences;

import android.view.View;

import androidx.fragment.app.FragmentManager;
import androidx.preference.Preference;

import butterknife.ButterKnife;

import com.melvavik.core.models.configuration.settings.menu.item.ModuleTheme;

/**
 * The view of a settings row: binds its views with Butter Knife and takes the module's theme.
 */
public abstract class CustomPreferenceViewHolder {
    public final View itemView;
    private ModuleTheme mTheme;

    public CustomPreferenceViewHolder(ModuleTheme theme, View itemView) {
        this.itemView = itemView;
        ButterKnife.bind(this, itemView);
        applyTheme(theme);
    }

    public ModuleTheme getTheme() {
        return mTheme;
    }

    public void applyTheme(ModuleTheme theme) {
        mTheme = theme;
        itemView.setBackgroundColor(theme.getBackgroundColor());
    }

    public abstract void bind(Preference preference, FragmentManager fm);
}
