// Stand-in for the player library's ITracksCollection (not served by any registry).
package su.whs.player;

public interface ITracksCollection {
    int getCount();
    ITrackRecord get(int position);
}
