// Stand-in for the ZybPlayer SDK's per-stream options (com.zyb.zybplayer): the SDK is native code that a JVM cannot load; only the options the app sets.
package com.zyb.zybplayer;

public class PlayerOptions {
    private boolean clock;
    private boolean live;
    private boolean mediaCodecUsable;
    private String tag;
    private String liveRoomId;
    /** Where playing starts, in seconds. */
    private long startPos;

    public void setClock(boolean clock) {
        this.clock = clock;
    }

    public void setLive(boolean live) {
        this.live = live;
    }

    public void setMediaCodecUsable(boolean mediaCodecUsable) {
        this.mediaCodecUsable = mediaCodecUsable;
    }

    public boolean getMediaCodecUsable() {
        return mediaCodecUsable;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setLiveRoomId(String liveRoomId) {
        this.liveRoomId = liveRoomId;
    }

    public void setStartPos(long startPos) {
        this.startPos = startPos;
    }

    public long getStartPos() {
        return startPos;
    }
}
