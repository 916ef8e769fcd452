/*
 * Shows a single OK button as the first-run tour page; tapping it asks the host activity to close
 * the tour.
 */
package com.melvavik.demo.modules.account;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.fragment.app.Fragment;

import com.melvavik.midrange.activities.LauncherActivityOld;

/**
 * The first-run tour page; its button closes the tour and shows the menu.
 */
public class AppTourFragment extends Fragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Button close = new Button(inflater.getContext());
        close.setText(android.R.string.ok);
        // The cast requires the host to be a LauncherActivityOld; any other host throws
        // ClassCastException on tap.
        close.setOnClickListener(v -> ((LauncherActivityOld) requireActivity()).closeAppTour());
        return close;
    }
}
