// Stand-in for the player library's IContentRecord (not served by any registry): the cover aspects.
package su.whs.player;

public interface IContentRecord {
    enum COVER { SQUARE, RECTANGLE }
}
