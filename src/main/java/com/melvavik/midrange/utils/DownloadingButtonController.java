/*
 * Keeps a download button image in step with the download state of one track in the shared tracks
 * store. bind records the uri and track, reads whether the track is downloaded, downloading or
 * paused, shows the matching icon and subscribes this object to the store. onUpdate re-reads those
 * flags, and updateButtonState maps them to a ButtonState, redrawing only when that state changes.
 * onClick starts, pauses, resumes or clears the download according to the same flags, onDownload
 * feeds percentages into the progress drawables, and unbind ends the subscription.
 */
package com.melvavik.midrange.utils;

import android.graphics.LightingColorFilter;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.widget.ImageView;

import com.dccintl_mobile_app.R;
import com.melvavik.core.models.configuration.settings.menu.item.ModuleTheme;
import com.melvavik.core.models.sermons.LocalTracksStore;
import com.melvavik.core.modules.sermons.Sermon;
import com.melvavik.midrange.widgets.ProgressDrawable;

import su.whs.player.ITrackRecord;
import su.whs.player.ITrackRecordObserver;
import su.whs.player.TracksStore;

public class DownloadingButtonController implements ITrackRecordObserver {
    /**
     * The view's image at construction time, restored whenever the button goes back to NONE.
     */
    public Drawable mNoneDrawable;
    public ProgressDrawable mFinishedDrawable;

    public enum ButtonState {
        NONE, QUEUED, DOWNLOADING, PAUSED, FINISHED
    }

    public ProgressDrawable mDownloadingDrawable;

    public ProgressDrawable mPausedDrawable;
    public String mUri;
    public ITrackRecord mTrackRecord;
    public boolean isDownloaded = false;
    public boolean isDownloading = false;
    public boolean isDownloadingPaused = false;
    public ImageView mImageView;
    public ModuleTheme mTheme;
    /**
     * The last state drawn; updateButtonState compares against it so it does not set the same
     * image twice.
     */
    public ButtonState mCurrentState = ButtonState.NONE;

    public DownloadingButtonController(ModuleTheme theme, ImageView view) {

        mImageView = view;
        mTheme = theme;
        // Without a view the drawables are never built and bind returns at once, so the controller
        // does nothing.
        if (mImageView == null) {
            Log.e("Downloading[BC]", " null imageview passed");
            return;
        }


        initDrawables();
    }





    private void clearDownload() {
        LocalTracksStore.getInstance().clearDownloads(mUri);
    }


    private void initDrawables() {

       mNoneDrawable = mImageView.getDrawable();



       mDownloadingDrawable = new ProgressDrawable(mImageView.getResources().getDrawable(R.drawable.btn_pause_small),
                mImageView.getResources().getDrawable(R.drawable.pict_downloaded));
        mPausedDrawable = new ProgressDrawable(mImageView.getResources().getDrawable(R.drawable.btn_play_small),
                mImageView.getResources().getDrawable(R.drawable.pict_downloaded_animated_2));


        mPausedDrawable.setArcColor(mImageView.getResources().getColor(R.color.cyanea_accent_reference));
        mPausedDrawable.setArcWidth(4);

        // LightingColorFilter multiplies each color channel by the accent color and adds nothing,
        // which tints the image with the accent.
        mPausedDrawable.setColorFilter(new LightingColorFilter(mImageView.getResources().getColor(R.color.cyanea_accent_reference), 0));


        mDownloadingDrawable.setArcColor(mImageView.getResources().getColor(R.color.cyanea_accent_reference));
        mDownloadingDrawable.setArcWidth(4);
        mDownloadingDrawable.setColorFilter(new LightingColorFilter(mImageView.getResources().getColor(R.color.cyanea_accent_reference), 0));

        mFinishedDrawable = new ProgressDrawable(mImageView.getResources().getDrawable(R.drawable.pict_download_finished));
        mFinishedDrawable.setProgress(100);
        mFinishedDrawable.setColorFilter(new LightingColorFilter(mImageView.getResources().getColor(R.color.cyanea_accent_reference), 0));
        mFinishedDrawable.setArcColor(mImageView.getResources().getColor(R.color.cyanea_accent_reference));
        mFinishedDrawable.setArcWidth(4);



    }

    private void pauseDownload() {
        LocalTracksStore.getInstance().pauseDownload(mUri);
    }

    private void resumeDownload() {
        LocalTracksStore.getInstance().resumeDownload(mUri);
    }


    private void startDownload() {
        LocalTracksStore.getInstance().startDownloads(mUri, mTrackRecord);
        // Resets both progress drawables to 0 right after asking the store to start the download.
        onDownload(0, false);
    }

    private void updateButtonState() {

        // Downloading takes priority: the downloaded and idle states are reached only when
        // isDownloading is false, and FINISHED or NONE is applied only if it is not already
        // current.
        if(!isDownloading) {
            if(isDownloaded) {
                if(mCurrentState == ButtonState.FINISHED) {
                    return;
                }
                mImageView.setImageDrawable(mFinishedDrawable);
                updateTitle(R.string.downloaded);
                mCurrentState = ButtonState.FINISHED;
            } else {
                if(mCurrentState != ButtonState.NONE) {
                    mImageView.setImageDrawable(mNoneDrawable);
                    mCurrentState = ButtonState.NONE;
                    updateTitle(R.string.download);
                }
            }

            return;
        }

        if(isDownloadingPaused) {
            if(mCurrentState != ButtonState.PAUSED) {
                mCurrentState = ButtonState.PAUSED;
                mImageView.setImageDrawable(mPausedDrawable);
                updateTitle(R.string.download_paused);
            }

        } else {
            if(mCurrentState != ButtonState.DOWNLOADING) {
                mCurrentState = ButtonState.DOWNLOADING;
                mImageView.setImageDrawable(mDownloadingDrawable);
                updateTitle(R.string.downloading);
            }

        }
    }

    public void bind(String uri, ITrackRecord record) {
        if (mImageView == null) return;
        mUri = uri;
        mTrackRecord = record;
        LocalTracksStore store = Sermon.manager();
        isDownloaded = store.isDownloaded(mUri);
        isDownloading = store.isDownloading(mUri);
        if (isDownloaded) {
            onDownloaded();
        } else {
            if (isDownloading) {
                isDownloadingPaused = store.isDownloadPaused(mUri);
                if (isDownloadingPaused) {
                    onDownloadPaused();
                } else {
                    onDownloadInProgress();
                }
            } else {
                // When the track is neither stored nor in progress, the pad icon is shown
                // directly. The updateButtonState call that follows keeps it while mCurrentState
                // is NONE, and swaps in mNoneDrawable otherwise.
                updateIcon(mImageView.getContext().getResources().getDrawable(R.drawable.pict_downloaded_pad));
                updateTitle(R.string.player_download);
            }

        }


        updateButtonState();
        // bind should be paired with unbind, which removes this observer from the store.
        store.subscribe(mUri, this);
    }



    public void onClick() {
        TracksStore store = LocalTracksStore.getInstance();
        if (!isDownloaded) {
            if (isDownloading) {
                // Asks the store for the paused flag instead of using isDownloadingPaused, which
                // only bind and onUpdate refresh.
                if (store.isDownloadPaused(mUri)) {
                    resumeDownload();
                } else {
                    pauseDownload();
                }
            } else {
                startDownload();
            }
        } else {
            // A click on a track that is already downloaded clears its download.
            clearDownload();
        }
    }

    /**
     * Download progress changed
     */
    @Override
    public void onDownload(int percent, boolean paused) {
        // Any percent above 99 counts as finished. Lower values go to both drawables, so the arc
        // matches whether the paused or the downloading image is shown.
        if (percent > 99) {
            onDownloaded();
        } else {
            mDownloadingDrawable.setProgress(percent);
            mPausedDrawable.setProgress(percent);
        }
    }

    public void onDownloadInProgress() {
        updateButtonState();
    }

    public void onDownloadPaused() {
        updateTitle(R.string.download_paused);
        updateButtonState();
    }

    /**
     * Sets the finished icon directly without touching mCurrentState, so a later updateButtonState
     * still switches to mFinishedDrawable unless the state is already FINISHED.
     */
    public void onDownloaded() {
        updateTitle(R.string.downloaded);
        updateIcon(mImageView.getResources().getDrawable(R.drawable.pict_download_finished));
        isDownloaded = true;
        isDownloading = false;
    }

    /**
     * The observer interface's playback callbacks are ignored here.
     */
    @Override
    public void onPlay(long id) {

    }

    @Override
    public void onPaused(long id) {

    }

    @Override
    public void onPlayProgress(long progress) {


    }

    @Override
    public void onFinished(long id) {

    }


    @Override
    public void onUpdate() {
        // Re-reads all three flags from the store rather than trusting earlier values, then
        // redraws only if the derived state has changed.
        LocalTracksStore store = Sermon.manager();
        isDownloading = store.isDownloading(mUri);
        isDownloadingPaused = store.isDownloadPaused(mUri);
        isDownloaded = store.isDownloaded(mUri);



        updateButtonState();
    }



    public void unbind() {
        LocalTracksStore.getInstance().unsubscribe(this);
    }

    public void updateIcon(final Drawable drawable) {
        mImageView.setImageDrawable(drawable);
    }

    public void updateTitle(final int text) {
       // Resolves the string resource and passes the text on; the CharSequence overload does
       // nothing here, and a subclass can override it to show the text.
       updateTitle(mImageView.getResources().getText(text));
    }

    public void updateTitle(final CharSequence text) {
    }
}
