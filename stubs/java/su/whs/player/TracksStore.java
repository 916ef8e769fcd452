// Stand-in for the player library's TracksStore (not served by any registry): the store's query the app calls.
package su.whs.player;

public interface TracksStore {
    boolean isDownloadPaused(String uri);
}
