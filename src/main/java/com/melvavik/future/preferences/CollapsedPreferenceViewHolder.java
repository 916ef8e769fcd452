/*
 * Gives a preference row an icon, a title and a mark. Both the title and the mark toggle
 * expansion, and the subclass decides the state and the work through isExpanded, doExpand and
 * doCollapse. The base class recolours the title from the theme and copies the preference's title
 * and icon when bound.
 */
package com.melvavik.future.preferences;

import android.content.res.ColorStateList;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.preference.Preference;

import butterknife.BindView;

import com.dccintl_mobile_app.R;
import com.melvavik.core.models.configuration.settings.menu.item.ModuleTheme;

/**
 * A row with an icon, a title and a mark; a tap on the title or the mark expands the row into
 * mList, or collapses it.
 */
public abstract class CollapsedPreferenceViewHolder extends CustomPreferenceViewHolder {
    @BindView(R.id.pref_title)
    public TextView mTitle;

    @BindView(R.id.pref_icon)
    public ImageView mIcon;

    @BindView(R.id.pref_mark)
    public ImageView mMark;

    @BindView(R.id.pref_content_fragment)
    public ViewGroup mList;

    public CollapsedPreferenceViewHolder(ModuleTheme theme, View itemView) {
        super(theme, itemView);
        // One listener serves both views; the current state comes from the subclass on each tap.
        View.OnClickListener toggle = v -> {
            if (isExpanded()) {
                doCollapse();
            } else {
                doExpand();
            }
        };
        // mTitle and mMark must already be set when the super constructor returns, or these calls
        // throw.
        mTitle.setOnClickListener(toggle);
        mMark.setOnClickListener(toggle);
    }

    public ColorStateList wrapTitleTextColor(ModuleTheme theme) {
        // The same font colour is used for every state of the title.
        return ColorStateList.valueOf(theme.getFontColor());
    }

    @Override
    public void applyTheme(ModuleTheme theme) {
        super.applyTheme(theme);
        mTitle.setTextColor(wrapTitleTextColor(theme));
    }

    @Override
    public void bind(Preference preference, FragmentManager fm) {
        // The fragment manager is not used here; subclasses that host content can use it.
        mTitle.setText(preference.getTitle());
        mIcon.setImageDrawable(preference.getIcon());
    }

    public abstract void doExpand();

    public abstract void doCollapse();

    public abstract boolean isExpanded();
}
