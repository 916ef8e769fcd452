package com.melvavik.demo.modules.menu.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.melvavik.core.models.configuration.settings.menu.item.Item;
import com.melvavik.core.ui.MenuHandler;
import com.melvavik.demo.core.MidrangeApp;

/**
 * The main menu: one view per item of the app's menu, showing its name; a tap hands the item to
 * the host activity. Subclasses differ in how they lay the items out.
 */
public abstract class BaseMenuFragment extends Fragment {
    private Item mLastItem;

    /** How many items stand side by side. */
    protected int getColumnCount() {
        return 1;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        GridLayout grid = new GridLayout(inflater.getContext());
        grid.setColumnCount(getColumnCount());
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        for (Item item : MidrangeApp.from(inflater.getContext()).getMenu().getItems()) {
            TextView view = new TextView(inflater.getContext());
            view.setText(item.getName());
            view.setPadding(padding, padding, padding, padding);
            view.setOnClickListener(v -> activate(item));
            grid.addView(view);
        }
        return grid;
    }

    private void activate(Item item) {
        mLastItem = item;
        if (getActivity() instanceof MenuHandler) {
            ((MenuHandler) getActivity()).onMenuItemActivated(item);
        }
    }

    /** A visible menu has fully appeared. */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && getActivity() instanceof MenuHandler) {
            ((MenuHandler) getActivity()).onMenuAppearingPhase(1f);
        }
    }

    /** A translucent menu lets the menu background show through. */
    public boolean isTranslucent() {
        return false;
    }

    /** Activates the last tapped item again, as if it were tapped. */
    public void simulateLastSectionOpen() {
        if (mLastItem != null) {
            activate(mLastItem);
        }
    }
}
