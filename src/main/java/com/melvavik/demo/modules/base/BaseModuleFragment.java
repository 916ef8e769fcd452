package com.melvavik.demo.modules.base;

import androidx.fragment.app.Fragment;

/**
 * A module's page in the launcher's content stack.
 */
public class BaseModuleFragment extends Fragment {
    private boolean mTopMode;
    private boolean mOverlapped;

    /** True when the page consumed back itself. */
    public boolean onBackPressed() {
        return false;
    }

    /** The page is the bottom one of the stack (shown with the menu beside it). */
    public void setTopMode(boolean topMode) {
        mTopMode = topMode;
    }

    public boolean isTopMode() {
        return mTopMode;
    }

    /** Another page lies over this one; an overlapped page hides its view. */
    public void setOverlapped(boolean overlapped) {
        mOverlapped = overlapped;
        if (getView() != null) {
            getView().setVisibility(overlapped ? android.view.View.INVISIBLE : android.view.View.VISIBLE);
        }
    }

    public boolean isOverlapped() {
        return mOverlapped;
    }
}
