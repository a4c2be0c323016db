package com.syronix.airclass.live.plugin.mic.micmembers;

import android.media.MediaPlayer;

/** Lets the mic chime go once it has played: the sound player is released. */
public class OfflineEvent implements MediaPlayer.OnCompletionListener {
    private final SoundPlayer player;

    public OfflineEvent(SoundPlayer player) {
        this.player = player;
        AppConfigManager.getInstance().playing(player);
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        AppConfigManager.getInstance().stop();
        AppConfigManager.getInstance().reset();
    }
}
