/*
 * Process-wide singleton that records audio to a file and forwards recorder events to one
 * RecordListener. startRecord cancels any earlier recorder, stores the listener and builds a
 * request config naming the target file. It then creates a recorder through the RecorderFactory,
 * attaches a status listener and starts it. Events are logged, and volume, error and start results
 * go to whatever listener is current when they fire. stopRecord stops the recorder but keeps it
 * and the listener. Volume log lines pass through the nested LogThrottle, which remembers when
 * each tag last logged.
 */
package app.upload.state;

import androidx.annotation.NonNull;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.dradenor.router.ServiceFactory;
import com.dradenor.voice.audio_source.recorder.IAudioRecorder;
import com.dradenor.voice.audio_source.recorder.OnRecordStatusListener;
import com.dradenor.voice.v1.evaluate.news.config.EvaluateRequestConfig;
import com.dradenor.voice.v1.evaluate.news.config.RequestConfig;

import java.io.File;
import java.util.concurrent.ConcurrentHashMap;

import app.context.BelvoZoManager;
import logging.Logger;
import app.upload.recorder.RecorderFactory;

public class VoiceRecordManager {
    /**
     * Volatile so that, with the double-checked lock below, other threads never see a partly built
     * instance.
     */
    private static volatile VoiceRecordManager instance;
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final Logger logger = new Logger("voiceRecord", true);
    private RecordListener callback;
    private IAudioRecorder recorder;
    /**
     * Looked up once when the singleton is built; if it is null, startRecord returns before
     * creating a recorder.
     */
    private RecorderFactory recorderFactory = ServiceFactory.getService(RecorderFactory.class);

    private VoiceRecordManager() {
    }

    public static VoiceRecordManager getInstance() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 14833, new Class[0], VoiceRecordManager.class);
        if (proxy.isSupported) {
            return (VoiceRecordManager) proxy.result;
        }
        if (instance == null) {
            // The second null check under the lock stops two threads from both constructing; the
            // lock object is the VoiceEvaluator class.
            synchronized (VoiceEvaluator.class) {
                if (instance == null) {
                    instance = new VoiceRecordManager();
                }
            }
        }
        return instance;
    }

    public void startRecord(String path, RecordListener callback) {
        if (PatchProxy.proxy(new Object[]{path, callback}, this, changeQuickRedirect, false, 14834, new Class[]{String.class, RecordListener.class}, Void.TYPE).isSupported) {
            return;
        }

        // Cancels the previous recorder before replacing it, so only one records at a time.
        if (this.recorder != null) {
            this.recorder.cancel();
        }
        // Set before the factory check, so the new listener replaces the old one even if no
        // recording starts.
        this.callback = callback;
        RequestConfig evaluateRequestConfig = new EvaluateRequestConfig(BelvoZoManager.getApplication());
        evaluateRequestConfig.recordConfig.setRecordFile(new File(path));
        evaluateRequestConfig.recordConfig.setVolumeRefreshTime(500);
        if (this.recorderFactory == null) {
            return;
        }
        this.recorder = this.recorderFactory.createRecorder(null, null, evaluateRequestConfig);
        this.recorder.setOnRecordStatusListener(new OnRecordStatusListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onResume() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14839, new Class[0], Void.TYPE).isSupported)
                    return;
                VoiceRecordManager.logger.e("onResume", "");
            }

            @Override
            public void onVolume(int volume) {
                if (PatchProxy.proxy(new Object[]{Integer.valueOf(volume)}, this, changeQuickRedirect, false, 14838, new Class[]{Integer.TYPE}, Void.TYPE).isSupported)
                    return;
                // Logs at most once per 300 ms under the "onVolume" tag, but the listener still
                // gets every value.
                LogThrottle.logThrottled("onVolume", "" + volume, 300);
                if (VoiceRecordManager.this.callback != null) {
                    VoiceRecordManager.this.callback.onVolume(volume);
                }
            }

            @Override
            public void onError(int i, String str) {
                if (PatchProxy.proxy(new Object[]{Integer.valueOf(i), str}, this, changeQuickRedirect, false, 14842, new Class[]{Integer.TYPE, String.class}, Void.TYPE).isSupported)
                    return;
                VoiceRecordManager.logger.e("onError", "code: " + i + ", msg: " + str);
                if (VoiceRecordManager.this.callback != null)
                    VoiceRecordManager.this.callback.onError(i, str);
            }

            // Raw audio chunks are ignored here.
            @Override
            public void onRecording(int i, byte[] data) {
            }

            @Override
            public void onPause() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14840, new Class[0], Void.TYPE).isSupported)
                    return;
                VoiceRecordManager.logger.e("onPause", "");
            }

            @Override
            public void onStart(boolean success) {
                if (PatchProxy.proxy(new Object[]{new Byte(success ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 14837, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported)
                    return;
                VoiceRecordManager.logger.e("onStart", "开始是否成功：" + success);
                if (VoiceRecordManager.this.callback != null) {
                    if (success) {
                        VoiceRecordManager.this.callback.onStart();
                    } else {
                        // A failed start becomes error code 19 through this listener's onError,
                        // which logs it and forwards it; this happens only when a callback is set.
                        onError(19, "开始错误");
                    }
                }
            }

            @Override
            public void onStop() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14841, new Class[0], Void.TYPE).isSupported)
                    return;
                VoiceRecordManager.logger.e("onStop", "");
            }
        });
        // Exceptions from start are printed and swallowed, so the listener receives no error for
        // them.
        try {
            this.recorder.start();
            logger.e("start", "录音开始");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void stopRecord() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14835, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // The stopped recorder stays referenced; the next startRecord cancels it before creating a
        // new one.
        if (this.recorder != null) {
            this.recorder.stop();
        }
    }

    /**
     * Rate-limits error-level log lines per tag, using the current time in milliseconds.
     */
    public static class LogThrottle {
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * Tag mapped to its last log time in ms; a concurrent map allows calls from different
         * threads, and entries are never removed.
         */
        static ConcurrentHashMap<String, Long> lastLogTimes = new ConcurrentHashMap<>();

        public static void logThrottled(@NonNull String tag, String msg, int throttleInterval) {
            if (PatchProxy.proxy(new Object[]{tag, msg, Integer.valueOf(throttleInterval)}, null, changeQuickRedirect, true, 14843, new Class[]{String.class, String.class, Integer.TYPE}, Void.TYPE).isSupported) {
                return;
            }

            // Seeding with 0 makes the first call for a tag always pass the time check.
            if (lastLogTimes.get(tag) == null) {
                lastLogTimes.put(tag, 0L);
            }
            // Intervals from 1 to 49 are raised to 50 (20 becomes 50); zero or negative intervals
            // log every call without storing a time.
            if (throttleInterval < 50 && throttleInterval > 0) {
                throttleInterval = 50;
            } else if (throttleInterval <= 0) {
                logger.e(tag, msg);
                return;
            }
            // Example: last log at 1000, interval 300; a call at 1250 is dropped (250 < 300), and
            // one at 1300 logs and stores 1300.
            if (System.currentTimeMillis() - lastLogTimes.get(tag).longValue() >= throttleInterval) {
                logger.e(tag, msg);
                lastLogTimes.put(tag, Long.valueOf(System.currentTimeMillis()));
            }
        }
    }
}
