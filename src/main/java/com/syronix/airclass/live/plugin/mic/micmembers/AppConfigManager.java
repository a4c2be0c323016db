package com.syronix.airclass.live.plugin.mic.micmembers;

/** Keeps the mic chime that plays, so that clearing the hands-up stops it. */
public class AppConfigManager {
    private static final AppConfigManager INSTANCE = new AppConfigManager();
    private SoundPlayer playing;

    public static AppConfigManager getInstance() {
        return INSTANCE;
    }

    synchronized void playing(SoundPlayer player) {
        this.playing = player;
    }

    /** Stops the chime (its player is released). */
    public synchronized void stop() {
        if (playing != null) {
            playing.release();
        }
    }

    /** Forgets the chime, so the next one starts afresh. */
    public synchronized void reset() {
        playing = null;
    }
}
