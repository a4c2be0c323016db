package live.playback.config;

import java.io.Serializable;

/**
 * What one playback page plays and how: the lesson, where it was opened from, and the play rules.
 */
public class PlaybackParams implements Serializable {
    public long lessonId;
    public long courseId;
    public int lessonType;
    public String from = "";
    /** Online playback checks the network (and asks before mobile data); a cached one doesn't. */
    public boolean checkNetwork = true;
    public boolean allowPlayOnMobile;
    /** Seconds to start at; 0 or less means the saved progress. */
    public int startPosition;
    /** 1: the small-math player. */
    public int playMode;
    /** Whether this page sends statistics. */
    public boolean statEnabled = true;

    public boolean isStatEnabled() {
        return statEnabled;
    }
}
