// Stand-in for the player library's IAuthor (not served by any registry): a marker for a track's author.
package su.whs.player;

public interface IAuthor {
}
