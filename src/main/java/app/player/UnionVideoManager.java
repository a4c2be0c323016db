/*
 * Process-wide singleton that turns a VideoModel into a PlayerFactory and hands out players from
 * it. init fills a default uid and roomId, restarts the upload log task when logging is enabled,
 * and, for a null or ZYB source type, replaces the factory with a new ZybUnionPlayerFactory after
 * releasing the old one. createPlayer and createPlayerWithOptions delegate to that factory and
 * throw until init has installed one. release frees the factory, stops the log task and clears all
 * state, so init must run again before the next createPlayer.
 */
package app.player;

import android.text.TextUtils;

import com.baidu.homework.common.utils.DirectoryManager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.syronix.player.render.UnionPlayerView;
import com.syronix.player.video.model.VideoModel;

import app.player.model.SourceType;
import app.log.AppLog;
import logupload.LogTaskManager;

import java.io.File;

public class UnionVideoManager {

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Both cache paths sit under the app data directory and are computed once, when the class
     * loads.
     */
    static final String VIDEO_CACHE_PATH = new File(DirectoryManager.getDirectory(DirectoryManager.DIR.DATA), "videoPlayCache").getAbsolutePath();
    static final String AI_VIDEO_CACHE_PATH = new File(DirectoryManager.getDirectory(DirectoryManager.DIR.DATA), "aiVideoPlayCache").getAbsolutePath();
    /**
     * Created eagerly; the private constructor keeps it the only instance.
     */
    private static final UnionVideoManager INSTANCE = new UnionVideoManager();
    private PlayerFactory playerFactory;
    private VideoModel videoModel;
    private String logTaskName;

    private UnionVideoManager() {

    }

    public static UnionVideoManager getInstance() {
        return INSTANCE;
    }

    /**
     * Has no effect when no task name is recorded, which is the case before logging was first
     * enabled and after release.
     */
    private void stopLogTask() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 26837, new Class[0], Void.TYPE).isSupported) {
            if (!TextUtils.isEmpty(this.logTaskName)) {
                LogTaskManager.getInstance().stopTask(this.logTaskName);
                AppLog.VideoLogger.e("UnionVideo", "sdk stop log task, name = " + this.logTaskName);
            }

        }
    }

    /**
     * Uses the default options, with both flags false, which ZybUnionPlayerFactory maps to a
     * ZybVideoController.
     */
    public UnionPlayer createPlayer(UnionPlayerView videoView, UnionPlayerView effectView) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{videoView, effectView}, this, changeQuickRedirect, false, 26832, new Class[]{UnionPlayerView.class, UnionPlayerView.class}, UnionPlayer.class);
        if (result.isSupported) {
            return (UnionPlayer) result.result;
        } else if (this.playerFactory == null) {
            throw new RuntimeException("UnionVideo：需要先调用init方法");
        } else {
            return this.playerFactory.createPlayer(videoView, effectView, false, false);
        }
    }

    /**
     * With useNewPlayer true, ZybUnionPlayerFactory returns a VideoNewController and passes
     * useCacheAll to it.
     */
    public UnionPlayer createPlayerWithOptions(UnionPlayerView videoView, UnionPlayerView effectView, boolean useNewPlayer, boolean useCacheAll) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{videoView, effectView, new Byte(useNewPlayer ? (byte) 1 : (byte) 0), new Byte(useCacheAll ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 26833, new Class[]{UnionPlayerView.class, UnionPlayerView.class, Boolean.TYPE, Boolean.TYPE}, UnionPlayer.class);
        if (result.isSupported) {
            return (UnionPlayer) result.result;
        } else if (this.playerFactory == null) {
            throw new RuntimeException("UnionVideo：需要先调用init方法");
        } else {
            return this.playerFactory.createPlayer(videoView, effectView, useNewPlayer, useCacheAll);
        }
    }

    /**
     * config must be non-null, because its fields are read at once. It is stored by reference, so
     * filling defaults changes the caller's object too: an empty uid becomes "100000", and that
     * value is then logged with the task.
     */
    public void init(VideoModel config) {
        if (!PatchProxy.proxy(new Object[]{config}, this, changeQuickRedirect, false, 26831, new Class[]{VideoModel.class}, Void.TYPE).isSupported) {
            this.videoModel = config;
            if (TextUtils.isEmpty(videoModel.uid)) {
                this.videoModel.uid = "100000";
            }

            if (TextUtils.isEmpty(videoModel.roomId)) {
                this.videoModel.roomId = "100000";
            }

            // The previous log task is stopped before a new name is made, so re-running init does
            // not leave an older task from this manager running.
            this.stopLogTask();
            if (this.videoModel.logEnabled) {
                // The task name is the prefix plus System.currentTimeMillis(). The key/value pairs
                // after it tag the task with uid, roomId, a logId of "player_" plus appId, and the
                // type.
                this.logTaskName = "union_player_task_" + System.currentTimeMillis();
                LogTaskManager.getInstance()
                        .startTask(this.logTaskName, null, true, null,
                                "uid", config.uid,
                                "roomId", config.roomId,
                                "logId", "player_" + config.appId,
                                "type", "player");
                AppLog.VideoLogger.e("UnionVideo", "sdk start log task, name = " + this.logTaskName);
            }

            // Any other source type leaves the existing factory in place, which may be one built
            // by an earlier init or null.
            if (this.videoModel.sourceType == null || this.videoModel.sourceType == SourceType.ZYB) {
                // The old factory is released first so that its SDK cleanup runs before the new
                // factory sets the SDK up; the reverse order would clean up the fresh setup.
                if (this.playerFactory != null) {
                    this.playerFactory.release();
                }
                this.playerFactory = new ZybUnionPlayerFactory(this.videoModel);
            }

        }
    }

    /**
     * A second call changes nothing: the factory null check and stopLogTask's empty-name check
     * both skip.
     */
    public void release() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 26836, new Class[0], Void.TYPE).isSupported) {
            if (this.playerFactory != null) {
                this.playerFactory.release();
                this.playerFactory = null;
            }

            this.stopLogTask();
            this.videoModel = null;
            this.logTaskName = null;
        }
    }
}
