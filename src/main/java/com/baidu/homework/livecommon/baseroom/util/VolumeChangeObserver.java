/*
 * Warns when the music-stream volume is under 20 percent of its maximum. A volume broadcast
 * receiver stays registered only between onResume and onPause, and it filters music-stream changes
 * while holding the presenter through a weak reference. checkVolume reads max and current volume
 * from AudioManager, logs them and shows a toast, throttled through lastWarnTime; on classroom
 * entry the toast is delayed and shown only in the foreground. release clears the audio manager
 * and context, after which checkVolume does nothing.
 */
package com.baidu.homework.livecommon.baseroom.util;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Looper;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LifecycleOwner;

import com.baidu.homework.livecommon.base.lifecycle.BaseLifecyclePresenter;
import com.baidu.homework.livecommon.lifecycle.AppForegroundChecker;
import com.baidu.homework.livecommon.util.ToastUtil2;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.lang.ref.WeakReference;

import logging.Logger;

public class VolumeChangeObserver extends BaseLifecyclePresenter {
    public static ChangeQuickRedirect changeQuickRedirect;
    private AudioManager audioManager;
    private Context context;
    /**
     * Replaced by a new instance on each registration; unregistering removes whichever instance is
     * current.
     */
    private VolumeBroadcastReceiver receiver;
    /**
     * Guards unregistering so a pause without a prior registration skips unregisterReceiver.
     */
    private boolean registered = false;
    /**
     * Starts at 0, so the first low-volume warning is never throttled.
     */
    private long lastWarnTime;

    private static Logger logger = new Logger("StatusCheck", true);

    public static class VolumeBroadcastReceiver extends BroadcastReceiver {
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * Weak, so the receiver does not keep the presenter, and through it the Activity,
         * reachable.
         */
        private WeakReference<VolumeChangeObserver> observerRef;

        public VolumeBroadcastReceiver(VolumeChangeObserver o) {
            observerRef = new WeakReference<>(o);
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            if (PatchProxy.proxy(new Object[]{context, intent}, this, changeQuickRedirect, false, 13009, new Class[]{Context.class, Intent.class}, Void.TYPE).isSupported) {
                return;
            }
            // Only music-stream changes pass; the stream extra defaults to -1, so broadcasts
            // without it are ignored.
            if ("android.media.VOLUME_CHANGED_ACTION".equals(intent.getAction()) &&
                    intent.getIntExtra("android.media.EXTRA_VOLUME_STREAM_TYPE", -1) == AudioManager.STREAM_MUSIC) {
                VolumeChangeObserver o = observerRef.get();
            }
        }
    }

    public VolumeChangeObserver(FragmentActivity activity) {
        super(activity);
        context = activity;
        audioManager = (AudioManager) activity.getApplicationContext().getSystemService(activity.getApplicationContext().AUDIO_SERVICE);
    }

    @Override
    public void init() {

    }

    @Override
    public void onResume(LifecycleOwner owner) {
        if (PatchProxy.proxy(new Object[]{owner}, this, changeQuickRedirect, false, 13001, new Class[]{LifecycleOwner.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onResume(owner);
        // Pairing this with the unregister in onPause limits volume broadcasts to the resumed
        // period.
        registerVolumeReceiver();
    }


    @Override
    public void onPause(LifecycleOwner owner) {
        if (PatchProxy.proxy(new Object[]{owner}, this, changeQuickRedirect, false, 13002, new Class[]{LifecycleOwner.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onPause(owner);
        unregisterVolumeReceiver();

    }


    private int getCurrentVolume() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 13004, new Class[0], Integer.TYPE);
        if (result.isSupported) {
            return ((Integer) result.result).intValue();
        }
        // Returns -1 once release has cleared audioManager, which makes checkVolume stop early.
        if (audioManager != null) {
            return audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        } else {
            return -1;
        }
    }

    private int getMaxVolume() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 13005, new Class[0], Integer.TYPE);
        if (result.isSupported) {
            return ((Integer) result.result).intValue();
        }
        if (audioManager != null) {
            return audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        } else {
            // Fallback of 15 when audioManager is cleared; checkVolume still exits, because the
            // current volume is then -1.
            return 15;
        }
    }

    private void registerVolumeReceiver() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 13006, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (context == null) {
            return;
        }

        receiver = new VolumeBroadcastReceiver(this);
        IntentFilter filter = new IntentFilter();

        filter.addAction("android.media.VOLUME_CHANGED_ACTION");
        // RECEIVER_NOT_EXPORTED keeps other apps from sending to this receiver, while the system
        // volume broadcast still arrives.
        context.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        registered = true;
    }


    private void unregisterVolumeReceiver() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 13007, new Class[0], Void.TYPE).isSupported) {
            return;
        }

        if (registered) {
            try {
                context.unregisterReceiver(receiver);
                // Cleared only after a successful unregister. If unregisterReceiver throws, the
                // flag stays true and the next pause tries again.
                registered = false;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    public void checkVolume(boolean isEnterClassroom) {
        if (PatchProxy.proxy(new Object[]{Byte.valueOf(isEnterClassroom ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 13003, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // The cast relies on the constructor storing a FragmentActivity. A finishing or destroyed
        // Activity gets no warning.
        if (context == null || ((Activity) context).isFinishing() || ((Activity) context).isDestroyed()) {
            return;
        }
        int max = getMaxVolume();
        int current = getCurrentVolume();
        if (isEnterClassroom) {
            logger.e("VolumeChangeObserver", "进教室音量检查, max = " + max + ", current = " + current);
        } else {
            logger.e("VolumeChangeObserver", "音量键改变检查, max = " + max + ", current = " + current);
        }
        // Skips invalid readings, which also avoids dividing by zero below.
        if (max <= 0 || current < 0) {
            return;
        }
        // Integer percentage, truncated: with max 15, current 2 gives 200/15 = 13 and warns, while
        // current 3 gives exactly 20 and does not.
        if (current * 100 / max < 20) {
            long now = System.currentTimeMillis();
            if (now - lastWarnTime >= 5000) { // 5秒内只弹一次
                logger.e("VolumeChangeObserver", "提示音量过低");
                if (isEnterClassroom) {
                    // On classroom entry the toast is posted 3000 ms later on the main thread. It
                    // is shown only if the app is in the foreground at that moment.
                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public void run() {
                            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 13008, new Class[0], Void.TYPE).isSupported) {
                                return;
                            }
                            final boolean isForeground = AppForegroundChecker.isAppInForeground();
                            logger.e("VolumeChangeObserver", "isForeground=  " + isForeground);
                            if (isForeground) {
                                ToastUtil2.showToast("音量过小，调大一点吧");
                            }
                        }
                    }, 3000);
                } else {
                    ToastUtil2.showToast("音量过小，调大一点吧");
                }
                // Set when the warning is decided, so a delayed toast that is later suppressed in
                // the background still starts the 5-second window.
                lastWarnTime = now;
            }
        }
    }

    @Override
    public void release() {
        // After release, checkVolume returns at its context check.
        audioManager = null;
        context = null;
    }
}
