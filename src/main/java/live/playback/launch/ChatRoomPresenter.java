/*
 * Decides how a lesson replay opens and starts the replay screen by class name. start() checks a
 * cached replay first: an expired copy is marked, logged and refused with a toast, and a present
 * copy opens offline. A copy that is not found, or a request that is not cached, falls through to
 * the network check and opens online. open() copies the replay's fields into the extras the replay
 * screen reads, plus the online flag, the caller tag and a launch time.
 */
package live.playback.launch;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;

import com.baidu.homework.common.utils.NetUtils;
import com.baidu.homework.livecommon.util.ToastUtil2;
import com.baidu.homework.livecommon.util.playback.VideoInfo;

import cache.CacheChecker;
import logging.Logger;

/**
 * Opens one lesson's replay: a downloaded one plays from the device unless it has expired (then it
 * is refused and marked expired), any other one plays online.
 */
public class ChatRoomPresenter {
    /** The replay screen, opened by name: the launcher does not build against it. */
    static final String PLAYBACK_ACTIVITY = "com.syronix.airclass.live.playback.LivePlaybackActivity";

    private final Activity activity;
    private final boolean cached;
    private final PlaybackVideoInfo info;
    private final String from;

    public ChatRoomPresenter(Activity activity, boolean cached, PlaybackVideoInfo info, String from) {
        this.activity = activity;
        this.cached = cached;
        this.info = info;
        this.from = from;
    }

    public void start() {
        // A finishing activity or missing info opens nothing and shows no toast.
        if (activity == null || activity.isFinishing() || info == null) {
            return;
        }
        // When cached is set but no video is found, the request goes on to the online path rather
        // than failing.
        if (cached) {
            VideoInfo video = CacheChecker.findCachedVideo(info.videoId);
            // The expiry check comes before the offline open, so an expired copy is never played.
            if (video != null && PlaybackLauncher.isVideoExpired(video)) {
                PlaybackLauncher.markExpired(video);
                Logger.log("PlaybackLauncher", "cached replay expired: " + info.videoId);
                ToastUtil2.showToast("该课程回放已过期，无法观看");
                return;
            }
            if (video != null) {
                open(false);
                return;
            }
        }
        // Only the online open needs the network; a cached copy that was found has already
        // returned above.
        if (!NetUtils.isNetworkConnected()) {
            ToastUtil2.showToast("网络连接失败，请检查网络后重试");
            return;
        }
        open(true);
    }

    private void open(boolean online) {
        Intent intent = new Intent();
        intent.setClassName(activity, PLAYBACK_ACTIVITY);
        intent.putExtra("INPUT_LESSON_ID", info.lessonId);
        intent.putExtra("INPUT_COURSE_ID", info.courseId);
        intent.putExtra("INPUT_LIVE_ROOM_ID", info.liveRoomId);
        intent.putExtra("INPUT_CUR_POS", info.curPos);
        intent.putExtra("INPUT_IS_MVP", info.isMvp);
        intent.putExtra("INPUT_LIVE_STAGE", info.liveStage);
        intent.putExtra("INPUT_VIDEO_ID", info.videoId);
        intent.putExtra("INPUT_PLAY_TYPE", info.playType);
        intent.putExtra("INPUT_TEACHING_TYPE", info.teachingType);
        // False for a local copy, true otherwise.
        intent.putExtra("INPUT_IS_ONLINE", online);
        // A null from becomes empty, so the extra is always a string.
        intent.putExtra("INPUT_FROM", from == null ? "" : from);
        intent.putExtra("startTime", System.currentTimeMillis());
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            ToastUtil2.showToast("暂时无法播放回放");
        }
    }
}
