package com.melvavik.midrange.utils;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * The launcher's screen states ("splash", "welcome", "menu", ...), one per line of the script, for
 * a screen of the given size. Entering a state tells the provider it is ready.
 */
public class TransitionScript {
    private static final String STATE = "ts:state";
    private final int mWidth;
    private final int mHeight;
    private final DeclarationsProvider mProvider;
    private final List<String> mStates = new ArrayList<>();
    private String mState;
    private int mMenuScrollY;

    /** What the script's host declares: its named views, and the states it reacts to. */
    public interface DeclarationsProvider {
        void onStateReady(String name);

        View getDeclaredView(String id);

        void addDeclaredView(View view, String id, ViewGroup.LayoutParams params);

        void removeDeclaredView(View view);
    }

    public TransitionScript(int width, int height, DeclarationsProvider provider) {
        mWidth = width;
        mHeight = height;
        mProvider = provider;
    }

    public void compile(String script) {
        mStates.clear();
        for (String line : script.split("\n")) {
            if (!line.trim().isEmpty()) {
                mStates.add(line.trim());
            }
        }
    }

    /** Enters a state the script declares. */
    public void state(String name) {
        if (mStates.contains(name)) {
            mState = name;
            mProvider.onStateReady(name);
        }
    }

    public void onMenuScrolled(int scrollY) {
        mMenuScrollY = scrollY;
    }

    public void onSaveInstanceState(Bundle outState) {
        outState.putString(STATE, mState);
    }

    /** False when the bundle holds no state of this script. */
    public boolean restoreInstanceState(Bundle savedInstanceState) {
        String state = savedInstanceState.getString(STATE);
        if (state == null) {
            return false;
        }
        state(state);
        return true;
    }
}
