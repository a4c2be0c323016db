/*
 * Abstract player surface implemented by the controllers that a PlayerFactory returns. It groups
 * configuration setters, playback control, definition switching, URL and cache handling, and
 * position, duration and volume queries. Callers obtain instances through UnionVideoManager and
 * receive events through the PlayerListener passed to setListener.
 */
package app.player;

import com.meituan.robust.ChangeQuickRedirect;
import com.dradenor.zms.constants.ZmsEngineStreamDefinition;
import com.syronix.player.video.model.VideoConfig;

import app.player.model.PlayerCallback;

public abstract class UnionPlayer {

    public static ChangeQuickRedirect changeQuickRedirect;

    public abstract void setLooping(boolean looping);

    public abstract void setAutoPlay(boolean autoPlay);

    public abstract void setConfig(VideoConfig config);

    public abstract void setListener(PlayerListener listener);

    public abstract void setLogTask(String logTaskName, PlayerCallback cb);

    public abstract void setMuted(boolean muted);

    public abstract void pause();

    public abstract void seekTo(long time);

    public abstract void prepare();

    public abstract void resume();

    public abstract void start();

    public abstract void stop();

    /**
     * Deprecated, so calls produce compiler warnings, yet it stays abstract and every subclass
     * still has to implement it.
     */
    @Deprecated
    public abstract void releaseLegacy();

    public abstract boolean isPlaying();

    public abstract float getVolume();

    public abstract void switchDefinition(ZmsEngineStreamDefinition definition);

    public abstract void setUrls(String[] list, int url);

    public abstract void clearCache();

    public abstract long getBufferedPosition();

    public abstract long getDuration();

    public abstract void setVolume(float volume);

    public abstract long getCurrentPosition();
}
