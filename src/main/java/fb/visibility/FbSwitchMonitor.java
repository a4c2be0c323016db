/*
 * Watches the lifecycle of one activity, the context passed in, to track whether the playback
 * screen is visible. When that activity stops, it marks itself hidden, calls the listener's
 * onHidden and asks the submitter to collect and submit. A later resume of the same activity calls
 * onShown and scheduleNextSubmit. The first resume, or one without a stop before it, only logs.
 * All collaborators are held weakly, so this object keeps none of them alive.
 */
package fb.visibility;

import android.app.Activity;
import android.content.Context;

import com.baidu.homework.livecommon.lifecycle.HotWordAdapter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.ref.WeakReference;

import submit.ProgressSubmitter;
import logging.Logger;

public class FbSwitchMonitor extends HotWordAdapter {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Compared by identity with each callback's activity; once it is collected, every callback
     * returns early.
     */
    private WeakReference<Context> contextRef;
    private WeakReference<VisibilityListener> listenerRef;
    private WeakReference<ProgressSubmitter> monitorRef;
    /**
     * Set by onActivityStopped and cleared by each matching resume; it separates a return to the
     * screen from the first entry.
     */
    boolean wasHidden = false;

    public FbSwitchMonitor(Context context, VisibilityListener listener, ProgressSubmitter monitor) {
        this.contextRef = new WeakReference<>(context);
        this.listenerRef = new WeakReference<>(listener);
        this.monitorRef = new WeakReference<>(monitor);
    }

    @Override
    public void release() {
    }

    @Override
    public void onActivityResumed(Activity activity) {
        if (PatchProxy.proxy(new Object[]{activity}, this, changeQuickRedirect, false, 20809, new Class[]{Activity.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onActivityResumed(activity);
        WeakReference<Context> weakReference = this.contextRef;
        // Events from any other activity are ignored.
        if (weakReference == null || weakReference.get() == null || activity != this.contextRef.get()) {
            return;
        }
        // Listener and submitter are notified only when a stop came before, so the first resume
        // triggers no resubmission scheduling.
        if (this.wasHidden) {
            WeakReference<VisibilityListener> weakReference2 = this.listenerRef;
            if (weakReference2 != null && weakReference2.get() != null) {
                this.listenerRef.get().onShown();
            }
            WeakReference<ProgressSubmitter> weakReference3 = this.monitorRef;
            if (weakReference3 != null && weakReference3.get() != null) {
                this.monitorRef.get().scheduleNextSubmit();
            }
            Logger.log("FBSwitchMonitor", "onActivityResumed, 播放界面可见[恢复] " + activity.getClass().getSimpleName());
        }
        if (!this.wasHidden) {
            Logger.log("FBSwitchMonitor", "onActivityResumed, 播放界面可见[初次进教室] " + activity.getClass().getSimpleName());
        }
        // Cleared after both branches, so only a resume that follows another stop counts as a
        // return.
        this.wasHidden = false;
    }

    @Override
    public void onActivityStopped(Activity activity) {
        if (PatchProxy.proxy(new Object[]{activity}, this, changeQuickRedirect, false, 20810, new Class[]{Activity.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onActivityStopped(activity);
        WeakReference<Context> weakReference = this.contextRef;
        if (weakReference == null || weakReference.get() == null || activity != this.contextRef.get()) {
            return;
        }
        // Stop, not pause, marks the screen hidden, so a screen that is partly covered but not
        // stopped counts as visible.
        this.wasHidden = true;
        WeakReference<VisibilityListener> weakReference2 = this.listenerRef;
        if (weakReference2 != null && weakReference2.get() != null) {
            this.listenerRef.get().onHidden();
        }
        WeakReference<ProgressSubmitter> weakReference3 = this.monitorRef;
        if (weakReference3 != null && weakReference3.get() != null) {
            // Submission happens on every matching stop, even when the listener is gone.
            this.monitorRef.get().collectAndSubmit();
        }
        Logger.log("FBSwitchMonitor", "onActivityStopped, 播放界面不可见 " + activity.getClass().getSimpleName());
    }
}
