/*
 * Resolves a playable video URL for a lesson and reports the result through a PlayLoadListener.
 * start() stores the listener, creates a new VideoPlayInfo and PlaybackTagList, and calls
 * loadPlayInfo. loadPlayInfo copies the lesson fields from PlayInfo, logs a playback start and
 * asks VideoDecryptor to decrypt the lesson video. A usable URL goes to notifyVideoInfo, which
 * calls onLoaded; a failure goes to reportResult, which calls onLoadFailed. Both are posted
 * through mainHandler, so the listener runs on the main thread.
 */
package com.syronix.airclass.live.playback.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.baidu.homework.common.utils.NetUtils;
import com.baidu.homework.livecommon.model.PlayInfo;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import app.callback2.PairCallback;
import app.decrypt.VideoDecryptor;
import loadlistener.PlayLoadListener;
import app.playback.PlaybackStats;
import app.playback.model.PlaybackTagList;
import app.playback.model.VideoPlayInfo;

public class PlaybackVideoLoader  {

    public static ChangeQuickRedirect changeQuickRedirect;

    private PlaybackTagList videoParams;
    private VideoPlayInfo videoInfo;
    private PlayLoadListener callback;
    private PlayInfo playInfo;
    private Context appContext;
    /**
     * Bound to the main looper, so listener callbacks run on the main thread whatever thread the
     * decrypt result arrives on.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());


    public PlaybackVideoLoader(Context context, PlayInfo info) {
        appContext = context;
        playInfo = info;
    }

    /**
     * mediaUrl works as a marker. "" means the decryptor reported "error": the stage is "decrypt"
     * and no failure stat is logged. "download" means no URL came back: the stage is "online", and
     * the failure is logged only while the network is connected, e.g. logPlaybackFail(lessonId,
     * true, "download", 0, msg, 0, 0).
     */
    private void reportResult(String mediaUrl, int retCode, String retMsg) {
        if (PatchProxy.proxy(new Object[]{mediaUrl, new Integer(retCode), retMsg}, this, changeQuickRedirect, false, 18470, new Class[]{String.class, Integer.TYPE, String.class}, Void.TYPE).isSupported) {
            return;
        }

        mainHandler.post(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 18476, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                callback.onLoadFailed(String.valueOf(playInfo.lessonId), "".equals(mediaUrl) ? "decrypt" : "online", retMsg);
                // The network state is read when the runnable runs, not when the failure happened.
                if ("".equals(mediaUrl) || (!NetUtils.isNetworkConnected() && "download".equals(mediaUrl))) {
                    return;
                }
                PlaybackStats.logPlaybackFail(String.valueOf(playInfo.lessonId), true, mediaUrl, retCode, retMsg, 0, 0);
            }
        });
    }

    private void notifyVideoInfo() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 18469, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // When the video is not three-screen, the avatar size is zeroed, so the listener gets 0x0
        // rather than the sizes copied from PlayInfo.
        if (!videoInfo.is3Screen) {
            videoInfo.avatarHeight = 0;
            videoInfo.avatarWidth = 0;
        }
        mainHandler.post(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 18475, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                callback.onLoaded(videoParams, videoInfo);
            }
        });
    }


    /**
     * Fills the VideoPlayInfo created by start(). Only splitScreenSwitch == 1 sets is3Screen; any
     * other value leaves it false. The start stat is logged before decryption, so it is recorded
     * even when decryption then fails.
     */
    private void loadPlayInfo() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 18468, new Class[0], Void.TYPE).isSupported) {
            return;
        }

        videoInfo.avatarHeight = playInfo.avatarHeight;
        videoInfo.avatarWidth = playInfo.avatarWidth;
        videoInfo.is3Screen = playInfo.splitScreenSwitch == 1;
        videoInfo.resolutionType = "";
        videoInfo.videoName = playInfo.lessonName;

        PlaybackStats.logPlaybackStart(String.valueOf(playInfo.lessonId), true, null);

        VideoDecryptor.decryptVideo(true, playInfo.videoPlayKey, playInfo.lessonVideo, new PairCallback() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onResult(Object decryptVideoUrl, Object response) {
                if (PatchProxy.proxy(new Object[]{decryptVideoUrl, response}, this, changeQuickRedirect, false, 18474, new Class[]{Object.class, Object.class}, Void.TYPE).isSupported) {
                    return;
                }
                // Both results arrive as Object and are cast to String before handling.
                onDecryptResult((String) decryptVideoUrl, (String) response);
            }

            public void onDecryptResult(String decryptVideoUrl, String response) {
                if (PatchProxy.proxy(new Object[]{decryptVideoUrl, response}, this, changeQuickRedirect, false, 18473, new Class[]{String.class, String.class}, Void.TYPE).isSupported) {
                    return;
                }
                // A response of "error" wins even if a URL is also present. Next, a non-empty URL
                // counts as success; anything else is reported as a "download" failure.
                if ("error".equals(response)) {
                    reportResult("", 0, "下载解密保存m3u8失败");
                } else if (!TextUtils.isEmpty(decryptVideoUrl)) {
                    videoInfo.videoUrl = decryptVideoUrl;
                    notifyVideoInfo();
                } else {
                    reportResult("download", 0, "下载解密保存m3u8失败");
                }
            }
        });
    }

    /**
     * Each call replaces the callback and creates new videoInfo and videoParams objects. Because
     * the posted runnables read these fields only when they run, an earlier decrypt that finishes
     * late reports through the newest callback and object.
     */
    public void start(PlayLoadListener callback) {
        if (PatchProxy.proxy(new Object[]{callback}, this, changeQuickRedirect, false, 18467, new Class[]{PlayLoadListener.class}, Void.TYPE).isSupported) {
            return;
        }
        this.callback = callback;
        videoParams = new PlaybackTagList();
        videoInfo = new VideoPlayInfo();
        loadPlayInfo();
    }
}
