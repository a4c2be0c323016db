/*
 * Receives the mic player's callbacks and forwards each one to the MicPlugin, to MicStatistics
 * logging or to the ScreenshotView. The activity is held only through a weak reference, and any
 * work that touches the plugin's UI is posted with runOnUiThread. Course, lesson and user ids are
 * copied from the session once, at construction, and tag every statistics record. Each method
 * first calls PatchProxy.proxy and returns at once when the result reports isSupported.
 */
package com.syronix.airclass.live.plugin.mic.micmembers;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.baidu.homework.common.statistics.StatisticsBase;
import com.baidu.homework.livecommon.base.LiveBaseActivity;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.syronix.airclass.lib_teaching_plugin.R;
import com.syronix.airclass.live.plugin.mic.MicPlugin;
import com.dradenor.streamplayer.MicPlayer;
import com.dradenor.streamplayer.MicPlayerCallback;

import java.lang.ref.WeakReference;
import java.nio.ByteBuffer;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import report.ErrorReporter;
import app.context.BelvoZoManager;
import app.livetest.view2.LiveTestSession;
import app.livetest.view2.ScreenshotView;
import logging.DebugLogger;

public class MicCallbackHandler implements MicPlayerCallback {
    public static ChangeQuickRedirect changeQuickRedirect;
    private MicPlugin plugin;
    /**
     * Weak, so this handler does not keep the activity alive; every use calls get() again and has
     * to handle null once the activity is gone.
     */
    private WeakReference<LiveBaseActivity> activityRef;
    private ScreenshotView screenShotter;
    private LiveTestSession roomConfig;
    private long courseId;
    private long lessonId;
    private long userId;

    /**
     * The three ids are copied here as primitives, so later changes to roomConfig are not seen by
     * the statistics calls below.
     */
    public MicCallbackHandler(LiveBaseActivity activity, LiveTestSession roomConfig, MicPlugin plugin, ScreenshotView screenShotter) {
        activityRef = new WeakReference<LiveBaseActivity>(activity);

        this.roomConfig = roomConfig;
        this.screenShotter = screenShotter;
        this.userId = roomConfig.startTime;
        this.courseId = roomConfig.mCourseId;
        this.lessonId = roomConfig.mLessonId;
        this.plugin = plugin;
    }

    /**
     * Plays the connect-success sound only while the activity is alive. The completion listener is
     * set before start() so that it is in place however quickly playback ends.
     */
    private void playConnectSuccessMusic() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 19966, new Class[0], Void.TYPE).isSupported || this.activityRef.get() == null) {
            return;
        }
        SoundPlayer instance = SoundPlayer.getInstance(this.activityRef.get(), R.raw.live_lesson_mic_connect_success_music, false);
        instance.setOnCompletionListener(new OfflineEvent(instance));
        instance.start();
    }

    @Override
    public void onMicConnected(String nodeId, String streamName, int audioVolume) {
        if (PatchProxy.proxy(new Object[]{nodeId, streamName, Integer.valueOf(audioVolume)}, this, changeQuickRedirect, false, 19959, new Class[]{String.class, String.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        LiveBaseActivity activity = activityRef.get();
        if (activity == null) {
            return;
        }
        // runOnUiThread runs the block at once when already on the UI thread and otherwise posts
        // it, so the plugin is touched only from the UI thread.
        activity.runOnUiThread(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 19967, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                int tempVolume = audioVolume;
                DebugLogger.debug("cancelMic falseMic = " + tempVolume);
                plugin.refreshHandsUpStatus();
                // micFlag is static on MicPlugin, so this value is shared by every plugin instance
                // and is set only after the hands-up status has been refreshed.
                MicPlugin.micFlag = tempVolume;
            }
        });
    }

    @Override
    public void onMicDisconnected(String nodeId, String streamName) {
        if (PatchProxy.proxy(new Object[]{nodeId, streamName}, this, changeQuickRedirect, false, 19960, new Class[]{String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("uid", streamName);
            jsonObject.put("type", 2);
            jsonObject.put("status", 1);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Only a non-empty stream name reaches the plugin. Long.parseLong throws
        // NumberFormatException for a non-numeric name such as "abc", which ends the method before
        // onConnectionLost runs.
        if (!TextUtils.isEmpty(streamName)) {
            Long.parseLong(streamName);
            if (plugin != null) {
                plugin.onConnectionLost(nodeId, streamName);
            }
        }
    }


    @Override
    public void onMicFailed(int code, String reason, MicPlayer.MicPlayerState playerState) {
        if (PatchProxy.proxy(new Object[]{Integer.valueOf(code), reason, playerState}, this, changeQuickRedirect, false, 19962, new Class[]{Integer.TYPE, String.class, MicPlayer.MicPlayerState.class}, Void.TYPE).isSupported) {
            return;
        }
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("uid", this.userId);
            jsonObject.put("type", 1);
            jsonObject.put("status", 0);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        DebugLogger.debug("MicPlugin onMicFailed");
        // The JSON payload is recorded only when a plugin exists, because the record is tagged
        // with the plugin's mic tag.
        if (this.plugin != null) {
            MicStatistics.log(this.plugin.getMicTag(), 20025, jsonObject.toString(), this.userId, this.lessonId);
        }
        LiveBaseActivity activity = this.activityRef.get();
        if (this.plugin != null && activity != null) {
            // These copies are captured by the UI runnable, which reports the failure to the
            // plugin.
            final int finalCode = code;
            final String finalReason = reason;
            final MicPlayer.MicPlayerState finalPlayerState = playerState;
            activity.runOnUiThread(new Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect;

                public void run() {
                    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 19969, new Class[0], Void.TYPE).isSupported) {
                        return;
                    }
                    MicCallbackHandler.this.plugin.onMicConnectFailed(finalCode, finalReason, finalPlayerState);
                }
            });
        }
        // This runs whether or not the plugin or activity exists, so every failure is counted. The
        // ids are turned into strings by concatenation, for example 42 + "" gives "42".
        MicStatistics.onMicFailed(this.userId + "", this.courseId + "", this.lessonId + "");
    }

    @Override
    public void onMicTrace(int type, String message) {
        if (PatchProxy.proxy(new Object[]{type, message}, this, changeQuickRedirect, false, 19963, new Class[]{Integer.TYPE, String.class}, Void.TYPE).isSupported || this.activityRef.get() == null) {
            return;
        }
        // The trace type and message are passed through unchanged as the log code and payload.
        MicStatistics.log(this.plugin.getMicTag(), type, message, this.userId, lessonId);
    }

    @Override
    public void onMicVolumes(HashMap<String, String> volumes) {
        if (PatchProxy.proxy(new Object[]{volumes}, this, changeQuickRedirect, false, 19961, new Class[]{HashMap.class}, Void.TYPE).isSupported || this.plugin == null || this.activityRef.get() == null) {
            return;
        }
        // The volumes map is captured by reference, not copied, so any change the caller makes to
        // it before the runnable runs is what updateMicInfo sees.
        this.activityRef.get().runOnUiThread(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 19968, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                plugin.updateMicInfo(volumes);
            }
        });
    }

    @Override
    public void onScreenshot(int width, int height, byte[] data) {
        if (PatchProxy.proxy(new Object[]{Integer.valueOf(width), Integer.valueOf(height), data}, this, changeQuickRedirect, false, 19964, new Class[]{Integer.TYPE, Integer.TYPE, byte[].class}, Void.TYPE).isSupported || this.activityRef.get() == null) {
            return;
        }
        try {
            // RGB_565 uses 2 bytes per pixel, so data must hold at least width*height*2 bytes; for
            // example, 640x360 needs 460800 bytes. copyPixelsFromBuffer throws when the buffer is
            // too small.
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
            bitmap.copyPixelsFromBuffer(ByteBuffer.wrap(data));
            // The frame is paired with the plugin's current media timestamp so the screenshot can
            // be matched to its place in the stream.
            this.screenShotter.screenShot(bitmap, this.plugin.getCurrentMediaTimeStamp());
        } catch (Exception e) {
            e.printStackTrace();
            DebugLogger.error(e.getMessage(), e);
        }
    }


    @Override
    public void onUpdateSuccess() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 19965, new Class[0], Void.TYPE).isSupported) {
            return;
        }

        LiveBaseActivity activity = this.activityRef.get();

        DebugLogger.info("mic success");
        // With no activity, the plugin's signo and msgId (0 when there is no plugin) are sent to
        // ErrorReporter, and the sound, statistics and UI steps are skipped.
        if (activity == null) {
            int pluginSignal = this.plugin != null ? this.plugin.signo : 0;
            long pluginMsgPack = this.plugin != null ? this.plugin.msgId : 0;
            ErrorReporter.report(this.roomConfig,
                pluginSignal, pluginMsgPack,
                "老师上麦成功，通知用户的时候出错（activity=null）", true);
            return;
        }

        // This event's uid comes from BelvoZoManager's current user, not from the userId field
        // copied from the session.
        StatisticsBase.onNlogStatEvent("LIVE_CLASSROOM_VIOCE_SUCCESS_CLICKED", new String[]{"course_id", this.courseId + "", "lesson_id", this.lessonId + "", "uid", "" + BelvoZoManager.getInstance().getUid2()});
        playConnectSuccessMusic();
        if (this.plugin != null) {
            MicStatistics.log(this.plugin.getMicTag(), 20021, "", this.userId, this.lessonId);
        }
        // The UI steps run in this order: show the success state, mark this user as on the mic,
        // dismiss the plugin's dialog, then hide the screenshot view's loading view and default
        // teacher icon.
        activity.runOnUiThread(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 19970, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                plugin.showFinishSuccess();
                plugin.onSelfOnMic();
                plugin.dialogManager.dismissViewDialog();
                screenShotter.hideLoadingViewAndTeacherDefaultIcon();
            }
        });
    }
}
