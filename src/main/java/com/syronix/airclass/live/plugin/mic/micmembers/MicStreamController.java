/*
 * Starts and stops the local user's microphone stream through the StreamPlayer owned by a
 * MicPlugin. The constructor copies the ids it needs from a LiveTestSession once, and the plugin
 * and activity are held only weakly, so each call first checks that the plugin is still reachable.
 * startMic reports through ErrorReporter and returns when the plugin or its player is gone;
 * otherwise it tags the plugin and hands the ids plus JSON extra data to the player.
 */
package com.syronix.airclass.live.plugin.mic.micmembers;

import com.baidu.homework.common.net.model.v1.MicExtraDataBean;
import com.baidu.homework.livecommon.base.LiveBaseActivity;
import com.google.gson.Gson;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.syronix.airclass.live.plugin.mic.MicPlugin;
import com.dradenor.streamplayer.StreamPlayer;
import app.livetest.view2.LiveTestSession;
import report.ErrorReporter;

import java.lang.ref.WeakReference;

public class MicStreamController {
    public static ChangeQuickRedirect changeQuickRedirect;
    private WeakReference<MicPlugin> pluginRef;
    private WeakReference<LiveBaseActivity> activityRef;
    private LiveTestSession lessonInfo;
    private String userId;
    private String streamId;
    private String lessonId;
    private String courseId;


    /**
     * The ids are copied here once, so later changes to those session fields are not seen; only
     * duration is read from lessonInfo on each startMic.
     */
    public MicStreamController(MicPlugin plugin, LiveTestSession info, LiveBaseActivity activity) {
        pluginRef = new WeakReference<>(plugin);
        lessonInfo = info;
        userId = info.streamUrl;
        streamId = info.startTime + "";
        lessonId = info.mLessonId + "";
        courseId = info.mCourseId + "";
        activityRef = new WeakReference<>(activity);
    }


    /**
     * isCapUserId is wrapped in MicExtraDataBean and serialized with Gson into the extra string
     * passed to the player.
     */
    public void startMic(int isCapUserId) {
        if (PatchProxy.proxy(new Object[]{isCapUserId}, this, changeQuickRedirect, false, 19865, new Class[]{int.class}, Void.TYPE).isSupported) {
            return;
        }
        MicPlugin presenter = pluginRef.get();
        long msgId = 0;
        int signo = 0;
        if (presenter != null) {
            msgId = presenter.msgId;
            signo = presenter.signo;
        }
        // msgId and signo stay 0 when the plugin is gone, so that report carries zeros.
        if (presenter == null) {
            ErrorReporter.report(lessonInfo, signo, msgId, "\u53bb\u4e3e\u624b\u7684\u65f6\u5019\uff0c\u51fa\u73b0\u9519\u8bef\uff0c\u53d6\u6d88\u4e3e\u624b\uff08presenter=null\uff09", true);
            return;
        }
        StreamPlayer streamPlayer = presenter.getStreamPlayer();
        if (streamPlayer == null) {
            ErrorReporter.report(lessonInfo, signo, msgId, "\u53bb\u4e3e\u624b\u7684\u65f6\u5019\uff0c\u51fa\u73b0\u9519\u8bef\uff0c\u53d6\u6d88\u4e3e\u624b\uff08streamPlayer=null\uff09", true);
            return;
        }
        // The tag is streamId followed by the current milliseconds, so streamId "1700" at 1234567
        // ms gives "17001234567" and each start gets a new tag.
        presenter.setMicTag(streamId + System.currentTimeMillis());
        MicExtraDataBean bean = new MicExtraDataBean(isCapUserId);
        String extra = new Gson().toJson(bean);
        // A nonzero duration is appended to the lesson id, so lesson "88" with duration 3 becomes
        // "88_3"; a duration of 0 sends plain "88".
        String lessonIdStr = lessonInfo.duration == 0 ? lessonId : lessonId + "_" + lessonInfo.duration;
        streamPlayer.startMic(streamId, userId, lessonIdStr, courseId, extra);
    }

    /**
     * Does nothing if the plugin or its player is gone; unlike startMic, these cases are not
     * reported.
     */
    public void stopMic() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 19866, new Class[]{}, Void.TYPE).isSupported) {
            return;
        }
        MicPlugin presenter = pluginRef.get();
        if (presenter != null) {
            StreamPlayer streamPlayer = presenter.getStreamPlayer();
            if (streamPlayer != null) {
                streamPlayer.stopMic();
                LiveBaseActivity activity = activityRef.get();
            }
        }
    }

}
