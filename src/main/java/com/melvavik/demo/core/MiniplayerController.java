package com.melvavik.demo.core;

import android.view.View;

import com.melvavik.core.models.configuration.settings.menu.item.ModuleTheme;
import com.melvavik.demo.modules.base.BaseModuleFragment;
import com.melvavik.demo.modules.base.IPlayerUI;

/**
 * The mini player bar at the bottom of the launcher. It keeps above the bottom padding the
 * content reserves, and while the host is started a tap on it opens the player's page through
 * showTop.
 */
public abstract class MiniplayerController implements IPlayerUI {
    private final View mPlayerView;
    private final BaseModuleFragment mPlayerPage;

    public MiniplayerController(ModuleTheme theme, View root, int playerViewId, BaseModuleFragment playerPage) {
        mPlayerView = root.findViewById(playerViewId);
        mPlayerPage = playerPage;
        mPlayerView.setBackgroundColor(theme.getBackgroundColor());
    }

    /** Shows the player's page over the launcher's content. */
    public abstract void showTop(BaseModuleFragment bmf);

    public void setBottomPadding(int padding) {
        mPlayerView.setTranslationY(-padding);
    }

    public void onResume() {
        mPlayerView.setOnClickListener(mPlayerPage == null ? null : v -> showTop(mPlayerPage));
    }

    public void onPause() {
        mPlayerView.setOnClickListener(null);
    }
}
