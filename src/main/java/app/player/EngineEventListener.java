/*
 * Receives engine events for AudioPlayerZms and applies them to that player's shared fields.
 * Events that touch listeners, per-stream callbacks or stream release (mobile-data tip, first
 * frame, completion, input failure) are posted to the player's main-looper looperHandler, while
 * position reports update positionByUrl and durationByUrl on the delivering thread. For startPlay
 * streams it reports through invokeCallback with name "startAudio" and code 200 on first frame,
 * 202 on completion or 500 on failure, releasing the stream in the last two cases. Engine success
 * and failure go to the player's runningEvent, and success also unlocks startPlay through
 * engineSuccess.
 */
package app.player;

import com.baidu.homework.common.ui.widget.HybridWebView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.dradenor.zms.callback.ZmsRunningEvent;
import com.dradenor.zms.constants.ZmsEngineStreamDefinition;
import com.dradenor.zms.engine_stream.ZmsEngine;
import com.dradenor.zms.engine_stream.ZmsEngineInputStream;
import com.dradenor.zms.engine_stream.ZmsEnginePreview;
import app.log.AppLog;

import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class EngineEventListener extends ZmsRunningEvent {
    /**
     * Same Robust hot-patch hook as in AudioPlayerZms.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * The player whose package-private fields these callbacks read and write directly.
     */
    final AudioPlayerZms audioPlayer;

    /**
     * Package-private; AudioPlayerZms creates the one instance in its field initializer.
     */
    EngineEventListener(AudioPlayerZms player) {
        this.audioPlayer = player;
    }

    @Override
    public void onAccMobileRxTip(ZmsEngine zmsEngine, long streamId) {
        if (PatchProxy.proxy(new Object[]{zmsEngine, Long.valueOf(streamId)}, this, changeQuickRedirect, false, 26884, new Class[]{ZmsEngine.class, Long.TYPE}, Void.TYPE).isSupported)
            return;
        super.onAccMobileRxTip(zmsEngine, streamId);
        AppLog.sdk.e("onAccMobileRxTip", "使用流量 tipbytes");
        // Listener delivery is moved to the main looper; each non-null listener receives the
        // stream id.
        audioPlayer.looperHandler.post(() -> {
            if(!PatchProxy.proxy(new Object[]{streamId}, this, changeQuickRedirect, false, 26899, new Class[]{Long.TYPE}, Void.TYPE).isSupported){
                Iterator<PlayerListener> it = audioPlayer.callbacks.iterator();

                while(it.hasNext()) {
                    PlayerListener call = it.next();
                    if (call != null) {
                        call.onAccMobileRxTip(streamId);
                    }
                }
            }
        });
    }


    @Override
    public void onCacheBufferSizeCallBack(ZmsEngine zmsEngine, ZmsEngineInputStream zmsEngineInputStream, long bufferSize, long streamId) {
        if (PatchProxy.proxy(new Object[]{zmsEngine, zmsEngineInputStream, Long.valueOf(bufferSize), Long.valueOf(streamId)}, this, changeQuickRedirect, false, 26891, new Class[]{ZmsEngine.class, ZmsEngineInputStream.class, Long.TYPE, Long.TYPE}, Void.TYPE).isSupported)
            return;
        super.onCacheBufferSizeCallBack(zmsEngine, zmsEngineInputStream, bufferSize, streamId);
    }

    @Override
    public void onCompleted(ZmsEngine zmsEngine, ZmsEngineInputStream zmsEngineInputStream) {
        if (PatchProxy.proxy(new Object[]{zmsEngine, zmsEngineInputStream}, this, changeQuickRedirect, false, 26888, new Class[]{ZmsEngine.class, ZmsEngineInputStream.class}, Void.TYPE).isSupported)
            return;
        // Reaction runs later on the main looper, where it can touch the player's maps and
        // callbacks.
        super.onCompleted(zmsEngine, zmsEngineInputStream);
        AppLog.player.e("AudioPlayerZms", "onCompleted");
        audioPlayer.looperHandler.post(() -> {
            if(!PatchProxy.proxy(new Object[]{zmsEngineInputStream}, this, changeQuickRedirect, false, 26898, new Class[]{ZmsEngineInputStream.class}, Void.TYPE).isSupported){
                // A completion ends any pending seek state.
                audioPlayer.seekPending = false;
                boolean isLoop = false;
                // The containsKey check keeps unboxing away from null; streams without an entry,
                // including the main inputStream, count as non-looping.
                if (audioPlayer.streamLoop == null || !audioPlayer.streamLoop.containsKey(zmsEngineInputStream)) {
                    isLoop = false;
                } else {
                    isLoop = audioPlayer.streamLoop.get(zmsEngineInputStream);
                }
                if (isLoop) {
                    // Looping streams restart from 0 and stay registered; their callback is not
                    // called.
                    zmsEngineInputStream.seekTo(0L);
                } else {
                    // Searches streamCallbacks by identity. The main inputStream is never there,
                    // so its completion only clears seekPending.
                    Set set = audioPlayer.streamCallbacks.keySet();
                    Iterator iterator = set.iterator();

                    while(iterator.hasNext()) {
                        ZmsEngineInputStream stream = (ZmsEngineInputStream)iterator.next();
                        if (stream == zmsEngineInputStream) {
                            // The URL is read before the entries below are removed.
                            audioPlayer.invokeCallback(202, "startAudio", audioPlayer.streamUrls.get(stream), null, audioPlayer.streamCallbacks.get(stream));
                            stream.stop();
                            audioPlayer.engine.releasePullStream(stream);
                        }
                    }
                    // Removal happens after the loop because changing the key set during iteration
                    // would break it. streamLoop is not touched, and non-looping streams have no
                    // entry there.
                    audioPlayer.streamUrls.remove(zmsEngineInputStream);
                    audioPlayer.streamCallbacks.remove(zmsEngineInputStream);
                }

            }

        });
    }

    @Override
    public void onCurrentPositionCallBack(ZmsEngine zmsEngine, ZmsEngineInputStream zmsEngineInputStream, long position, long duration) {
        if (PatchProxy.proxy(new Object[]{zmsEngine, zmsEngineInputStream, Long.valueOf(position), Long.valueOf(duration)}, this, changeQuickRedirect, false, 26890, new Class[]{ZmsEngine.class, ZmsEngineInputStream.class, Long.TYPE, Long.TYPE}, Void.TYPE).isSupported)
            return;
        super.onCurrentPositionCallBack(zmsEngine, zmsEngineInputStream, position, duration);
        if (audioPlayer.streamUrls != null) {
            Iterator iterator = audioPlayer.streamUrls.entrySet().iterator();

            while(iterator.hasNext()) {
                Map.Entry entry = (Map.Entry)iterator.next();
                ZmsEngineInputStream stream = (ZmsEngineInputStream)entry.getKey();
                String value = (String)entry.getValue();
                // Matched by identity; the loop stops at the first hit.
                if (stream == zmsEngineInputStream) {
                    audioPlayer.positionByUrl.put(value, position);
                    audioPlayer.durationByUrl.put(value, duration);
                    break;
                }
            }
        }
    }

    @Override
    public void onFoundAiPostionCallBack(ZmsEngine zmsEngine, ZmsEngineInputStream zmsEngineInputStream, long pos) {
        if (PatchProxy.proxy(new Object[]{zmsEngine, zmsEngineInputStream, Long.valueOf(pos)}, this, changeQuickRedirect, false, 26892, new Class[]{ZmsEngine.class, ZmsEngineInputStream.class, Long.TYPE}, Void.TYPE).isSupported)
            return;
        super.onFoundAiPostionCallBack(zmsEngine, zmsEngineInputStream, pos);
    }

    @Override
    public void onInputStreamBuffering(ZmsEngine zmsEngine, ZmsEngineInputStream zmsEngineInputStream, final boolean isEnd) {
        if (PatchProxy.proxy(new Object[]{zmsEngine, zmsEngineInputStream, Byte.valueOf(isEnd ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 26887, new Class[]{ZmsEngine.class, ZmsEngineInputStream.class, Boolean.TYPE}, Void.TYPE).isSupported)
            return;
        super.onInputStreamBuffering(zmsEngine, zmsEngineInputStream, isEnd);
        // Buffering start and end are only logged.
        AppLog.player.e("AudioPlayerZms", "onInputStreamBuffering end= " + isEnd);
    }



    @Override
    public void onInputStreamConnFailed(ZmsEngine zmsEngine, ZmsEngineInputStream zmsEngineInputStream) {
        if (PatchProxy.proxy(new Object[]{zmsEngine, zmsEngineInputStream}, this, changeQuickRedirect, false, 26886, new Class[]{ZmsEngine.class, ZmsEngineInputStream.class}, Void.TYPE).isSupported)
            return;
        super.onInputStreamConnFailed(zmsEngine, zmsEngineInputStream);
        AppLog.player.e("AudioPlayerZms", "onInputStreamConnFailed");
    }

    @Override
    public void onInputStreamConnected(ZmsEngine zmsEngine, ZmsEngineInputStream zmsEngineInputStream) {
        if (PatchProxy.proxy(new Object[]{zmsEngine, zmsEngineInputStream}, this, changeQuickRedirect, false, 26885, new Class[]{ZmsEngine.class, ZmsEngineInputStream.class}, Void.TYPE).isSupported)
            return;
        super.onInputStreamConnected(zmsEngine, zmsEngineInputStream);
        AppLog.player.e("AudioPlayerZms", "onInputStreamConnected");
    }

    @Override
    public void onInputStreamFailed(ZmsEngine zmsEngine, ZmsEngineInputStream zmsEngineInputStream, final int code, final String msg) {
        if (PatchProxy.proxy(new Object[]{zmsEngine, zmsEngineInputStream, Integer.valueOf(code), msg}, this, changeQuickRedirect, false, 26879, new Class[]{ZmsEngine.class, ZmsEngineInputStream.class, Integer.TYPE, String.class}, Void.TYPE).isSupported)
            return;
        super.onInputStreamFailed(zmsEngine, zmsEngineInputStream, code, msg);
        audioPlayer.looperHandler.post(() -> {
            if(!PatchProxy.proxy(new Object[]{zmsEngineInputStream}, this, changeQuickRedirect, false, 26900, new Class[]{ZmsEngineInputStream.class}, Void.TYPE).isSupported){
                AppLog.player.e("AudioPlayerZms", "on video play InputStreamFailed");
                Set set = audioPlayer.streamCallbacks.keySet();
                Iterator iterator = set.iterator();

                while(iterator.hasNext()) {
                    ZmsEngineInputStream stream = (ZmsEngineInputStream)iterator.next();
                    if (stream == zmsEngineInputStream) {
                        audioPlayer.invokeCallback(500, "startAudio", audioPlayer.streamUrls.get(stream), null, audioPlayer.streamCallbacks.get(stream));
                        // The stream is stopped only when the event carried one.
                        if (zmsEngineInputStream != null) {
                            zmsEngineInputStream.stop();
                            audioPlayer.engine.releasePullStream(zmsEngineInputStream);
                        }
                    }
                }
                audioPlayer.streamUrls.remove(zmsEngineInputStream);
                audioPlayer.streamCallbacks.remove(zmsEngineInputStream);
            }

        });
    }

    @Override
    public void onInputStreamFirstFrame(ZmsEngine zmsEngine, ZmsEngineInputStream zmsEngineInputStream) {
        if (PatchProxy.proxy(new Object[]{zmsEngine, zmsEngineInputStream}, this, changeQuickRedirect, false, 26878, new Class[]{ZmsEngine.class, ZmsEngineInputStream.class}, Void.TYPE).isSupported)
            return;
        super.onInputStreamFirstFrame(zmsEngine, zmsEngineInputStream);
        AppLog.player.e("AudioPlayerZms", "onInputStreamFirstFrame");
        audioPlayer.looperHandler.post(() -> {
            if(!PatchProxy.proxy(new Object[]{zmsEngineInputStream}, this, changeQuickRedirect, false, 26901, new Class[]{ZmsEngineInputStream.class}, Void.TYPE).isSupported){
                Set set = audioPlayer.streamCallbacks.keySet();
                Iterator iterator = set.iterator();

                while(iterator.hasNext()) {
                    ZmsEngineInputStream stream = (ZmsEngineInputStream)iterator.next();
                    if (stream == zmsEngineInputStream) {
                        audioPlayer.invokeCallback(200, "startAudio", audioPlayer.streamUrls.get(stream), null, audioPlayer.streamCallbacks.get(stream));
                    }
                }

            }

        });
    }

    @Override
    public void onInputStreamNeedSwitchDefinition(ZmsEngine zmsEngine, ZmsEngineInputStream zmsEngineInputStream) {
        if (PatchProxy.proxy(new Object[]{zmsEngine, zmsEngineInputStream}, this, changeQuickRedirect, false, 26894, new Class[]{ZmsEngine.class, ZmsEngineInputStream.class}, Void.TYPE).isSupported)
            return;
        super.onInputStreamNeedSwitchDefinition(zmsEngine, zmsEngineInputStream);
        // Only logged; nothing here calls switchDefinition.
        AppLog.player.e("AudioPlayerZms", "检测到卡顿，需要切换清晰度");
    }

    @Override
    public void onInputStreamPackReceivePerBytes(ZmsEngine zmsEngine, ZmsEngineInputStream zmsEngineInputStream, int bufferSize, boolean isVideo) {
        if (PatchProxy.proxy(new Object[]{zmsEngine, zmsEngineInputStream, Integer.valueOf(bufferSize), Byte.valueOf(isVideo ? (byte)1 : 0)}, this, changeQuickRedirect, false, 26896, new Class[]{ZmsEngine.class, ZmsEngineInputStream.class, Integer.TYPE, Boolean.TYPE}, Void.TYPE).isSupported)
            return;
        super.onInputStreamPackReceivePerBytes(zmsEngine, zmsEngineInputStream, bufferSize, isVideo);
    }

    @Override
    public void onInputStreamSwitchDefinitionFailed(ZmsEngine zmsEngine, ZmsEngineInputStream zmsEngineInputStream, ZmsEngineStreamDefinition zmsEngineStreamDefinition) {
        if (PatchProxy.proxy(new Object[]{zmsEngine, zmsEngineInputStream, zmsEngineStreamDefinition}, this, changeQuickRedirect, false, 26895, new Class[]{ZmsEngine.class, ZmsEngineInputStream.class, ZmsEngineStreamDefinition.class}, Void.TYPE).isSupported)
            return;
        super.onInputStreamSwitchDefinitionFailed(zmsEngine, zmsEngineInputStream, zmsEngineStreamDefinition);
        AppLog.player.e("AudioPlayerZms", "清晰度切换失败");
    }

    @Override
    public void onInputStreamVideoSizeChanged(ZmsEngine zmsEngine, ZmsEngineInputStream zmsEngineInputStream, int width, int height) {
        if (PatchProxy.proxy(new Object[]{zmsEngine, zmsEngineInputStream, Integer.valueOf(width), Integer.valueOf(height)}, this, changeQuickRedirect, false, 26893, new Class[]{ZmsEngine.class, ZmsEngineInputStream.class, Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported)
            return;
        super.onInputStreamVideoSizeChanged(zmsEngine, zmsEngineInputStream, width, height);
        AppLog.player.e("AudioPlayerZms", "切换成功");
    }

    @Override
    public void onPreSeek(ZmsEngine zmsEngine, ZmsEngineInputStream zmsEngineInputStream, long position) {
        if (PatchProxy.proxy(new Object[]{zmsEngine, zmsEngineInputStream, Long.valueOf(position)}, this, changeQuickRedirect, false, 26897, new Class[]{ZmsEngine.class, ZmsEngineInputStream.class, Long.TYPE}, Void.TYPE).isSupported)
            return;
        super.onPreSeek(zmsEngine, zmsEngineInputStream, position);
    }

    @Override
    public void onPreviewFirstFrame(ZmsEngine zmsEngine, ZmsEnginePreview zmsEnginePreview) {
        if (PatchProxy.proxy(new Object[]{zmsEngine, zmsEnginePreview}, this, changeQuickRedirect, false, 26880, new Class[]{ZmsEngine.class, ZmsEnginePreview.class}, Void.TYPE).isSupported)
            return;
        super.onPreviewFirstFrame(zmsEngine, zmsEnginePreview);
    }

    @Override
    public void onReleaseEngineFinished(ZmsEngine zmsEngine) {
        if (PatchProxy.proxy(new Object[]{zmsEngine}, this, changeQuickRedirect, false, 26883, new Class[]{ZmsEngine.class}, Void.TYPE).isSupported)
            return;
        super.onReleaseEngineFinished(zmsEngine);
        AppLog.player.e("AudioPlayerZms", "onReleaseEngineFinished mIsNeedReleaseZms= " + audioPlayer.needReleaseEngine);
    }

    @Override
    public void onSeekCompleted(ZmsEngine zmsEngine, ZmsEngineInputStream zmsEngineInputStream) {
        if (PatchProxy.proxy(new Object[]{zmsEngine, zmsEngineInputStream}, this, changeQuickRedirect, false, 26889, new Class[]{ZmsEngine.class, ZmsEngineInputStream.class}, Void.TYPE).isSupported)
            return;
        super.onSeekCompleted(zmsEngine, zmsEngineInputStream);
        AppLog.player.e("AudioPlayerZms", "onSeekCompleted");
    }

    @Override
    public void onZmsEngineFailed(ZmsEngine zmsEngine, int code, final String msg) {
        if (PatchProxy.proxy(new Object[]{zmsEngine, Integer.valueOf(code), msg}, this, changeQuickRedirect, false, 26882, new Class[]{ZmsEngine.class, Integer.TYPE, String.class}, Void.TYPE).isSupported)
            return;
        AppLog.player.e("AudioPlayerZms", "onZmsEngineFailed");
        if (audioPlayer.runningEvent != null) {
            audioPlayer.runningEvent.onZmsEngineFailed(zmsEngine, code, msg);
        }

    }

    @Override
    public void onZmsEngineSuccess(ZmsEngine zmsEngine) {
        if (PatchProxy.proxy(new Object[]{zmsEngine}, this, changeQuickRedirect, false, 26881, new Class[]{ZmsEngine.class}, Void.TYPE).isSupported)
            return;
        if (audioPlayer.runningEvent != null) {
            AppLog.player.e("AudioPlayerZms", " mHasReturnedPlay= " + audioPlayer.hasReturnedPlay);
            audioPlayer.engineSuccess = true;
            audioPlayer.runningEvent.onZmsEngineSuccess(zmsEngine);
        }
    }
}
