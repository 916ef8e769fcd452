// Stand-in for the player library's ITrackRecordObserver (not served by any registry): download and play callbacks.
package su.whs.player;

public interface ITrackRecordObserver {
    void onDownload(int percent, boolean paused);
    void onPlay(long id);
    void onPaused(long id);
    void onPlayProgress(long progress);
    void onFinished(long id);
    void onUpdate();
}
