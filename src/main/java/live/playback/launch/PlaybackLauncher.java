/*
 * Starts lesson playback from a ready PlaybackVideoInfo, or from a URI whose query parameters are
 * parsed into one, and checks and records video expiry. prepareAndPlay pauses all downloads, then
 * hands CallbackRunner a callback that calls startPlayback either directly or via launchFromUri.
 * startPlayback looks up whether the video id is cached and starts a ChatRoomPresenter with that
 * flag. markExpired relies on isVideoExpired, which compares expDate with the approximate server
 * time.
 */
package live.playback.launch;

import android.app.Activity;
import android.net.Uri;
import android.text.TextUtils;

import com.baidu.homework.base.Callback2;
import com.baidu.homework.common.utils.DateUtils;
import com.baidu.homework.download.ProviderFactory;
import com.baidu.homework.livecommon.util.playback.VideoInfo;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.syronix.airclass.services.in.IPlaybackCacheServie;

import app.context.FixedUidHolder;
import app.context.BelvoZoManager;
import cache.CacheChecker;
import service.ServiceLocator;
import callbackrunner.CallbackRunner;

public class PlaybackLauncher {
    /**
     * Set when a hot patch is loaded. Each method first offers its call to PatchProxy with this
     * value, and if the patch handles the call, its result replaces the body below.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public static boolean isVideoExpired(VideoInfo info) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{info}, null, changeQuickRedirect, true, 14700, new Class[]{VideoInfo.class}, Boolean.TYPE);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        // A null info or an expDate of 0 is never expired. For example, expDate 1000 at server
        // time 2000 is expired, while an equal time is not.
        return info != null && info.expDate != 0 && info.expDate < DateUtils.getApproximateServerTimeMillis();
    }

    public static boolean canPlay(int playType, long expDate) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{Integer.valueOf(playType), Long.valueOf(expDate)}, null, changeQuickRedirect, true, 14699, new Class[]{Integer.TYPE, Long.TYPE}, Boolean.TYPE);
        // Returns true for playType 1 whatever expDate is. For any other type it returns true only
        // when expDate is already before server time, so playType 0 with expDate 5000 at time 3000
        // gives false.
        return proxy.isSupported ? ((Boolean) proxy.result).booleanValue() : playType == 1 || expDate < DateUtils.getApproximateServerTimeMillis();
    }

    private static void startPlayback(final Activity activity, final PlaybackVideoInfo info, final String src) {
        if (PatchProxy.proxy(new Object[]{activity, info, src}, null, changeQuickRedirect, true, 14696, new Class[]{Activity.class, PlaybackVideoInfo.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        // info must be non-null, because its videoId is read without a check.
        boolean isVideoCached = CacheChecker.isVideoCached(info.videoId);
        ChatRoomPresenter chatRoomPresenter = new ChatRoomPresenter(activity, isVideoCached, info, src);
        chatRoomPresenter.start();
    }

    private static void launchFromUri(Activity activity, String uriStr) {
        if (PatchProxy.proxy(new Object[]{activity, uriStr}, null, changeQuickRedirect, true, 14697, new Class[]{Activity.class, String.class}, Void.TYPE).isSupported
                || TextUtils.isEmpty(uriStr)) {
            return;
        }
        Uri uri = Uri.parse(uriStr);
        // Any exception below is caught and printed, so a malformed URI launches nothing and the
        // caller gets no error.
        try {
            String mCourseIdStr = uri.getQueryParameter("courseId");
            String mLessonIdStr = uri.getQueryParameter("lessonId");
            String mSource = uri.getQueryParameter("from");
            String seekToCurrentTime = uri.getQueryParameter("seekToCurrentTime");
            String liveRoomId = uri.getQueryParameter("liveRoomId");
            String isMvpStr = uri.getQueryParameter("isMvp");
            String teachingTypeStr = uri.getQueryParameter("smallmath");
            String playTypeStr = uri.getQueryParameter("playType");
            String liveStageStr = uri.getQueryParameter("liveStage");

            // The fixed uid is taken from fixuid only in QA or debug builds and only when the
            // value is non-empty. Otherwise it is reset to 0, so a value from an earlier launch
            // does not carry over. A non-numeric fixuid throws here, which leaves the earlier
            // value in place while parsing continues.
            try {
                String fixedUid = uri.getQueryParameter("fixuid");
                if (BelvoZoManager.isQaOrDebug() && !TextUtils.isEmpty(fixedUid)) {
                    FixedUidHolder.setFixedUid(Long.parseLong(fixedUid));
                } else {
                    FixedUidHolder.setFixedUid(0L);
                }
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }

            long courseId = 0;
            long lessonId = 0;
            int teachingType = 0;
            int isMvp = 0;
            int playType = 0;
            int liveStage = 0;
            // Each number stays 0 unless its parameter is non-empty and all digits, so "-3" gives
            // 0. An all-digit value too large for its type still throws, and the outer catch then
            // aborts the launch.
            if (!TextUtils.isEmpty(mCourseIdStr) && TextUtils.isDigitsOnly(mCourseIdStr)) {
                courseId = Long.parseLong(mCourseIdStr);
            }
            if (!TextUtils.isEmpty(mLessonIdStr) && TextUtils.isDigitsOnly(mLessonIdStr)) {
                lessonId = Long.parseLong(mLessonIdStr);
            }
            if (!TextUtils.isEmpty(teachingTypeStr) && TextUtils.isDigitsOnly(teachingTypeStr)) {
                teachingType = Integer.parseInt(teachingTypeStr);
            }
            if (!TextUtils.isEmpty(isMvpStr) && TextUtils.isDigitsOnly(isMvpStr)) {
                isMvp = Integer.parseInt(isMvpStr);
            }
            if (!TextUtils.isEmpty(playTypeStr) && TextUtils.isDigitsOnly(playTypeStr)) {
                playType = Integer.parseInt(playTypeStr);
            }
            if (!TextUtils.isEmpty(liveStageStr) && TextUtils.isDigitsOnly(liveStageStr)) {
                liveStage = Integer.parseInt(liveStageStr);
            }

            int curPos = 0;
            // For playType 1, any non-empty seek value is parsed, so "-5" gives -5. Other types
            // require digits only, so "-5" leaves curPos at 0. A failed parse is caught here and
            // also keeps curPos at 0.
            if (playType == 1) {
                try {
                    if (!TextUtils.isEmpty(seekToCurrentTime)) {
                        curPos = Integer.parseInt(seekToCurrentTime);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                try {
                    if (!TextUtils.isEmpty(seekToCurrentTime) && TextUtils.isDigitsOnly(seekToCurrentTime)) {
                        curPos = Integer.parseInt(seekToCurrentTime);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            PlaybackVideoInfo info = new PlaybackVideoInfo(lessonId, courseId);
            info.curPos = curPos;
            info.liveRoomId = liveRoomId;
            info.isMvp = isMvp;
            info.liveStage = liveStage;
            // teachingType is 1 when the URI text contains smallmath anywhere, so ?smallmath=0
            // still gives 1. It is also 1 when the parsed value is 1.
            if (uriStr.contains("smallmath") || teachingType == 1) {
                info.teachingType = 1;
            } else {
                info.teachingType = 0;
            }
            info.playType = playType;
            startPlayback(activity, info, mSource);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void prepareAndPlay(Activity activity, PlaybackVideoInfo info, String uriStr, String src) {
        if (PatchProxy.proxy(new Object[]{activity, info, uriStr, src}, null, changeQuickRedirect, true, 14695, new Class[]{Activity.class, PlaybackVideoInfo.class, String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        // An empty uriStr plays the given info with src. Otherwise both are ignored and everything
        // comes from the URI. The looked-up service is used without a null check, so it must be
        // registered.
        IPlaybackCacheServie playbackService = ServiceLocator.getInstance().getService(IPlaybackCacheServie.class);
        playbackService.pauseAllDownload();
        CallbackRunner.run(new Callback2() {
            public static ChangeQuickRedirect changeQuickRedirect;

            // Playback starts only when CallbackRunner invokes this method; data is unused.
            @Override // com.baidu.homework.base.Callback2
            public void callback(Object data) {
                if (PatchProxy.proxy(new Object[]{data}, this, changeQuickRedirect, false, 14705, new Class[]{Object.class}, Void.TYPE).isSupported) {
                    return;
                }
                if (TextUtils.isEmpty(uriStr)) {
                    startPlayback(activity, info, src);
                } else {
                    launchFromUri(activity, uriStr);
                }
            }
        });
    }

    public static void markExpired(VideoInfo videoInfo) {
        if (!PatchProxy.proxy(new Object[]{videoInfo}, null, changeQuickRedirect, true, 14701, new Class[]{VideoInfo.class}, Void.TYPE).isSupported
                && videoInfo != null) {
            // Only an expired video not already in state 5 is changed. Its state becomes 5, and
            // the stored row whose videoId matches resourceId and the current uid is updated for
            // the expDate and expDateState fields.
            if (isVideoExpired(videoInfo) && videoInfo.state != 5) {
                videoInfo.state = 5;
                String[] field = {"expDate", "expDateState"};
                String vid = videoInfo.resourceId;
                ProviderFactory.update(videoInfo.transferVideoInfoModel(), field, "videoId=? and userid = ?", vid, BelvoZoManager.getInstance().getUid2());
            }
        }
    }
}
