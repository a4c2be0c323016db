/*
 * Playback states in declared order: play, pause, resume and seek.
 */
package app.player.model;

public enum PlayState {
    /**
     * 开始播放
     */
    PLAY,

    /**
     * 暂停
     */
    PAUSE,

    /**
     * 恢复
     */
    RESUME,

    SEEK,
}
