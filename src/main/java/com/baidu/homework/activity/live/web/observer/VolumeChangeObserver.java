/*
 * Reports changes to the media volume and lets callers read or step it. register() installs a
 * broadcast receiver for volume-change broadcasts. On each broadcast for STREAM_MUSIC, the
 * receiver looks up this observer through a weak reference, reads the current volume and hands it
 * to the single listener set by setListener. unregister() removes the receiver and drops the
 * listener. The observer is therefore only active between register() and unregister(), and a
 * listener set after unregister() gets nothing until register() is called again.
 */
package com.baidu.homework.activity.live.web.observer;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.view.KeyEvent;

import androidx.core.content.ContextCompat;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.ref.WeakReference;

public class VolumeChangeObserver {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Can stay null if getSystemService returns null; every reader checks for that and falls back
     * to a fixed value instead.
     */
    private AudioManager audioManager;
    private final Context context;
    private VolumeBroadcastReceiver receiver;
    /**
     * Guards unregister() so the receiver is only removed after register() has run. Without it,
     * unregisterReceiver would be called on a receiver that was never registered.
     */
    private boolean registered = false;
    private HybridPageListener listener;

    public VolumeChangeObserver(Context context) {
        this.context = context;
        // On a freshly built object the field is always null here, so the lookup always happens
        // once in the constructor.
        if (this.audioManager == null) {
            this.audioManager = (AudioManager) this.context.getSystemService(Context.AUDIO_SERVICE);
        }
    }

    public int getCurrentVolume() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3374, new Class[0], Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3374, new Class[0], Integer.TYPE)).intValue();
        }
        if (this.audioManager != null) {
            int current = this.audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
            return current;
        }
        // -1 marks "no AudioManager"; the receiver drops any volume below zero, so the listener
        // never sees this value.
        return -1;
    }

    public int getMaxVolume() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3375, new Class[0], Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3375, new Class[0], Integer.TYPE)).intValue();
        }
        if (this.audioManager != null) {
            return this.audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        }
        // Without an AudioManager the method returns the fixed value 15 rather than reading a real
        // maximum.
        return 15;
    }

    public HybridPageListener getListener() {
        return this.listener;
    }

    public boolean isRegistered() {
        return this.registered;
    }

    public void register() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3377, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatchVoid(new Object[0], this, changeQuickRedirect, false, 3377, new Class[0], Void.TYPE);
            return;
        }
        // Each call builds a new receiver. The receiver only holds a weak reference back to this
        // observer, so the system's registration does not keep the observer alive.
        this.receiver = new VolumeBroadcastReceiver(this);
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.media.VOLUME_CHANGED_ACTION");
        this.context.registerReceiver(this.receiver, filter, 4);
        // Set only after registerReceiver returns. If registration throws, the flag stays false
        // and unregister() does nothing.
        this.registered = true;
    }

    public void adjustVolumeByKeyCode(int keyCode) {
        if (PatchProxy.isSupport(new Object[]{new Integer(keyCode)}, this, changeQuickRedirect, false, 3376, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatchVoid(new Object[]{new Integer(keyCode)}, this, changeQuickRedirect, false, 3376, new Class[]{Integer.TYPE}, Void.TYPE);
        } else if (this.audioManager != null) {
            // Volume-down lowers the volume by one step and volume-up raises it. All other codes are
            // ignored.
            if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
                // adjustVolume with flags 0 steps whichever stream the system treats as active,
                // which is not necessarily STREAM_MUSIC, and shows no volume panel.
                this.audioManager.adjustVolume(AudioManager.ADJUST_LOWER, 0);
            }
            if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
                this.audioManager.adjustVolume(AudioManager.ADJUST_RAISE, 0);
            }
        }
    }

    public void setListener(HybridPageListener listener) {
        this.listener = listener;
    }

    public void unregister() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3378, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatchVoid(new Object[0], this, changeQuickRedirect, false, 3378, new Class[0], Void.TYPE);
        } else if (!this.registered) {
        } else {
            try {
                this.context.unregisterReceiver(this.receiver);
                // The listener is cleared and the flag reset only when unregisterReceiver
                // succeeds. If it throws, the exception is printed and both keep their old values.
                this.listener = null;
                this.registered = false;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public interface HybridPageListener {
        /**
         * Receives the STREAM_MUSIC level read by getCurrentVolume, ranging from 0 to
         * getMaxVolume().
         */
        void onVolumeChanged(int volume);
    }

    public static class VolumeBroadcastReceiver extends BroadcastReceiver {
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * Weak so that a still-registered receiver does not pin the observer in memory; a
         * collected observer simply ends delivery.
         */
        private final WeakReference<VolumeChangeObserver> observerRef;

        public VolumeBroadcastReceiver(VolumeChangeObserver observer) {
            this.observerRef = new WeakReference<>(observer);
        }

        @Override // android.content.BroadcastReceiver
        public void onReceive(Context context, Intent intent) {
            if (PatchProxy.isSupport(new Object[]{context, intent}, this, changeQuickRedirect, false, 3379, new Class[]{Context.class, Intent.class}, Void.TYPE)) {
                PatchProxy.accessDispatchVoid(new Object[]{context, intent}, this, changeQuickRedirect, false, 3379, new Class[]{Context.class, Intent.class}, Void.TYPE);
                return;
            }
            // STREAM_MUSIC is the same stream that getCurrentVolume reads, so other
            // streams' changes are filtered out.
            if ("android.media.VOLUME_CHANGED_ACTION".equals(intent.getAction()) && intent.getIntExtra("android.media.EXTRA_VOLUME_STREAM_TYPE", -1) == AudioManager.STREAM_MUSIC) {
                VolumeChangeObserver observer = this.observerRef.get();
                // The observer may already be garbage-collected while the receiver is still
                // registered, in which case the broadcast is dropped.
                if (observer == null) {
                    return;
                }
                HybridPageListener listener = observer.getListener();
                if (listener == null) {
                    return;
                }
                int volume = observer.getCurrentVolume();
                // For example, a reading of 7 is passed on, while -1 (no AudioManager) is
                // discarded.
                if (volume >= 0) {
                    listener.onVolumeChanged(volume);
                }
            }
        }
    }
}
