package com.dradenor.yike.mvp.playback.plugin.video;

/**
 * The mixed class's video as the control bar sees it: the chosen play speed, handed to the
 * player that plays the lesson (attached by the room while its video plays), and the chosen
 * definition (a {@code DefinitionInfo} type).
 */
public class MvpPlayBackVideo {

    /** The player side of the video: takes a new speed. */
    public interface SpeedPlayer {
        void setSpeed(float speed);
    }

    private static final MvpPlayBackVideo INSTANCE = new MvpPlayBackVideo();

    private float playSpeed = 1f;
    private String definition = "HD";
    private SpeedPlayer player;

    public static MvpPlayBackVideo getInstance() {
        return INSTANCE;
    }

    /** Attaches the playing video's player (null detaches it); it gets the current speed. */
    public synchronized void attachPlayer(SpeedPlayer player) {
        this.player = player;
        if (player != null) {
            player.setSpeed(playSpeed);
        }
    }

    /** Plays at {@code speed} (1 is normal); a speed of 0 or less is ignored. */
    public synchronized void setPlaySpeed(float speed) {
        if (speed <= 0f) {
            return;
        }
        playSpeed = speed;
        if (player != null) {
            player.setSpeed(speed);
        }
    }

    public synchronized float getPlaySpeed() {
        return playSpeed;
    }

    public synchronized void setDefinition(String definition) {
        this.definition = definition;
    }

    public synchronized String getDefinition() {
        return definition;
    }
}
