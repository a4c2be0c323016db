/*
 * Builds UnionPlayer instances for a video view and an effect view, and releases backing
 * resources.
 */
package app.player;

import com.syronix.player.render.UnionPlayerView;

public interface PlayerFactory {

    UnionPlayer createPlayer(UnionPlayerView videoView, UnionPlayerView effectView, boolean useNewPlayer, boolean useCacheAll);

    void release();

}
