package playbackinfo;

import android.content.Intent;

import liveinfo.LiveInfo;

/** A replay's download page: the same extras as a live lesson's, with the playback flag set. */
public class PlaybackInfo extends LiveInfo {

    public static PlaybackInfo fromIntent(Intent intent) {
        return read(new PlaybackInfo(), intent);
    }
}
