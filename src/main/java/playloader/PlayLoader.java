package playloader;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.io.File;

import app.playback.model.PlaybackTagList;
import app.playback.model.VideoPlayInfo;
import loadlistener.PlayLoadListener;

/**
 * Prepares one video for the plain player: a cached file must exist, an online address is played
 * as it is. Encrypted videos need the decryptor, which this build does not have, so they fail
 * with "decrypt". Results are posted to the main thread.
 */
public class PlayLoader {
    private final Activity activity;
    private final String videoName;
    private final String sourceUrl;
    private final String videoPlayKey;
    private final boolean encrypted;
    private final int playStatus;
    private final int currentTime;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public PlayLoader(Activity activity, String videoName, String sourceUrl, String videoPlayKey, boolean encrypted,
            int playStatus, int currentTime) {
        this.activity = activity;
        this.videoName = videoName;
        this.sourceUrl = sourceUrl;
        this.videoPlayKey = videoPlayKey;
        this.encrypted = encrypted;
        this.playStatus = playStatus;
        this.currentTime = currentTime;
    }

    private boolean isLocal() {
        return sourceUrl != null && (sourceUrl.startsWith("/") || sourceUrl.startsWith("file://"));
    }

    public void load(final PlayLoadListener listener) {
        final String from = isLocal() ? "local" : "online";
        if (TextUtils.isEmpty(sourceUrl)) {
            fail(listener, from, "视频地址为空");
            return;
        }
        if (isLocal() && !new File(sourceUrl.replaceFirst("^file://", "")).exists()) {
            fail(listener, from, "视频文件不存在，请重新下载");
            return;
        }
        if (encrypted) {
            fail(listener, "decrypt", "视频解密失败");
            return;
        }
        final VideoPlayInfo info = new VideoPlayInfo();
        info.videoName = videoName;
        info.videoUrl = sourceUrl;
        info.isEncryption = false;
        // The player's own status: 0 plays at once; the activity's 2 (was paused) opens paused.
        info.playStatus = playStatus == 2 ? 1 : 0;
        info.currentTime = currentTime;
        final PlaybackTagList tagList = new PlaybackTagList();
        tagList.items.add(videoPlayKey);
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!activity.isFinishing()) {
                    listener.onLoaded(tagList, info);
                }
            }
        });
    }

    private void fail(final PlayLoadListener listener, final String from, final String msg) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onLoadFailed(videoPlayKey, from, msg);
            }
        });
    }
}
