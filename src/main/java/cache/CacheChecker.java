package cache;

import com.baidu.homework.download.ProviderFactory;
import com.baidu.homework.livecommon.util.playback.VideoInfo;
import com.db.model.VideoInfoModel;

import java.io.File;

import app.context.BelvoZoManager;
import app.context.FixedUidHolder;

/**
 * Tells whether a lesson's replay is downloaded on this device for the user: a finished (or since
 * expired) download whose file is still there.
 */
public class CacheChecker {

    public static boolean isVideoCached(String videoId) {
        VideoInfo info = findCachedVideo(videoId);
        return info != null && (info.state == VideoInfo.STATE_DONE || info.state == VideoInfo.STATE_EXPIRED)
                && (info.filePath.isEmpty() || new File(info.filePath).exists());
    }

    /** The stored download of videoId for the playing user, or null. */
    public static VideoInfo findCachedVideo(String videoId) {
        VideoInfoModel model = ProviderFactory.queryVideoInfo(videoId, FixedUidHolder.getUid());
        return model == null ? null : new VideoInfo(model);
    }
}
