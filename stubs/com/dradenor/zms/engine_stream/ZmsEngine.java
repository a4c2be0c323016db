// Stand-in for the ZMS media engine (com.dradenor.zms.engine_stream.ZmsEngine): the engine is
// native code that a JVM cannot load. Only its audio players here.
package com.dradenor.zms.engine_stream;

import com.dradenor.zms.avsource.ZmsAudioPlayer;

import java.util.ArrayList;
import java.util.List;

public class ZmsEngine {
    private final List<ZmsAudioPlayer> audioPlayers = new ArrayList<>();

    public ZmsEngine() {
    }

    /** A new audio player owned by this engine. */
    public synchronized ZmsAudioPlayer createAudioPlayer() {
        ZmsAudioPlayer player = new ZmsAudioPlayer();
        audioPlayers.add(player);
        return player;
    }

    /** Stops a player and forgets it. */
    public synchronized void releaseAudioPlayer(ZmsAudioPlayer player) {
        if (player != null && audioPlayers.remove(player)) {
            player.stop();
        }
    }
}
