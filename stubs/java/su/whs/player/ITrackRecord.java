// Stand-in for the player library's ITrackRecord (not served by any registry): the members the app implements.
package su.whs.player;

import java.util.Date;

public interface ITrackRecord extends IContentRecord {
    int getDownloading();
    int getId();
    Date getDate();
    String getTitle();
    String getDescription();
    IAuthor getAuthor();
    boolean isVideo();
    String getVideoURI();
    String getAudioURI();
    long getDuration();
    boolean isQueued();
    boolean isPlaying();
    String getCoverURI(IContentRecord.COVER aspect);
    ITrackRecord subscribe(ITrackRecordObserver listener);
    ITrackRecord unsubscribe(ITrackRecordObserver listener);
}
