package loadlistener;

import app.playback.model.PlaybackTagList;
import app.playback.model.VideoPlayInfo;

/**
 * Result of preparing a video to play: its play info, or why it can't be played.
 */
public interface PlayLoadListener {
    void onLoaded(PlaybackTagList tagList, VideoPlayInfo videoInfo);

    /**
     * @param vid  the video's key
     * @param from where it was to come from: "local" (a cached file), "decrypt" or "online"
     * @param msg  words for the user
     */
    void onLoadFailed(String vid, String from, String msg);
}
