package live.playback.config;

import com.baidu.homework.common.net.model.v1.PlaybackInfo;

import java.io.Serializable;

/**
 * What one playback page plays and how: the lesson, where it was opened from, and the play rules.
 */
public class PlaybackParams implements Serializable {
    public long lessonId;
    public long courseId;
    public int lessonType;
    public String from = "";
    /** The stage being played. */
    public PlaybackInfo info = new PlaybackInfo();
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
