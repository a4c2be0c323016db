/*
 * Measures download speed by sampling a byte counter every 200 ms on the main thread. start posts
 * the first message. Each handled message calls sampleSpeed, which reports the speed to the source
 * and posts the next message, so the loop runs itself. release detaches the handler, drops pending
 * messages and the source, and this ends the loop. The handler holds its owner only weakly.
 */
package download.speed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.ref.WeakReference;

import applog.AppLogHolder;

import downloader.ChatRoomPresenter;

public class SpeedChecker {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Bound to the main looper in the constructor and nulled by release. After release, start only
     * sets the flag and schedules nothing.
     */
    private SpeedHandler handler = null;
    /**
     * Starts at 0, so the first sample counts every byte downloaded before it as one interval.
     */
    private long lastBytes = 0;
    /**
     * Makes start run once. Only release clears it.
     */
    private boolean running = false;
    private ChatRoomPresenter speedSource;

    public SpeedChecker(ChatRoomPresenter downloadSource) {
        this.handler = new SpeedHandler(Looper.getMainLooper(), this);
        this.speedSource = downloadSource;
    }

    private void sampleSpeed() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 24549, new Class[0], Void.TYPE).isSupported || this.speedSource == null) {
            return;
        }
        long currentBytes = this.speedSource.getDownloadedBytes();
        // A counter that drops gives a negative delta, and the check below then leaves the speed
        // at 0.
        long deltaBytes = currentBytes - this.lastBytes;
        this.lastBytes = currentBytes;
        // bytes per second over the 200 ms sampling interval, -1 when implausibly large
        long speed = 0;
        if (deltaBytes > 0) {
            // Worked example: 100000 bytes in one interval gives 100000*1000/200 = 500000 bytes
            // per second.
            speed = (deltaBytes * 1000) / 200;
        }
        if (speed > 36700160) {
            speed = -1;
        }
        this.speedSource.setSpeed(speed);
        SpeedHandler speedHandler = this.handler;
        if (speedHandler != null) {
            // Rescheduling is the only thing that keeps sampling going; without a handler the loop
            // stops after this sample.
            speedHandler.sendEmptyMessageDelayed(1, 200L);
        }
    }

    public void release() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 24550, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        SpeedHandler speedHandler = this.handler;
        if (speedHandler != null) {
            // Clears the weak reference and removes queued messages, so a sample that is already
            // pending is never delivered.
            speedHandler.detach();
            this.handler = null;
        }
        this.running = false;
        this.speedSource = null;
        AppLogHolder.logger.e("speed", "release");
    }

    public void start() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 24548, new Class[0], Void.TYPE).isSupported || this.running) {
            return;
        }
        this.running = true;
        SpeedHandler speedHandler = this.handler;
        if (speedHandler != null) {
            // The first sample runs as soon as the main looper gets to it, and later samples come
            // every 200 ms.
            speedHandler.sendEmptyMessage(1);
        }
        AppLogHolder.logger.e("speed", "startChecker");
    }

    /**
     * Static and holding only a weak reference, so queued messages do not keep the checker
     * reachable.
     */
    public static class SpeedHandler extends Handler {
        public static ChangeQuickRedirect changeQuickRedirect;
        private WeakReference<SpeedChecker> ownerRef = null;

        public SpeedHandler(Looper looper, SpeedChecker owner) {
            super(looper);
            this.ownerRef = new WeakReference<>(owner);
        }

        public void detach() {
            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 24553, new Class[0], Void.TYPE).isSupported) {
                return;
            }
            WeakReference<SpeedChecker> weakReference = this.ownerRef;
            if (weakReference != null) {
                weakReference.clear();
                this.ownerRef = null;
            }
            removeCallbacksAndMessages(null);
        }

        @Override
        public void handleMessage(Message msg) {
            if (PatchProxy.proxy(new Object[]{msg}, this, changeQuickRedirect, false, 24552, new Class[]{Message.class}, Void.TYPE).isSupported) {
                return;
            }
            super.handleMessage(msg);
            WeakReference<SpeedChecker> weakReference = this.ownerRef;
            // If the owner was collected or detached, the message is dropped. Because only
            // sampleSpeed posts the next message, the loop then ends.
            if (weakReference != null && weakReference.get() != null) {
                SpeedChecker checker = this.ownerRef.get();
                // Message code 1 is the only one posted, by start and sampleSpeed.
                if (msg.what == 1) {
                    checker.sampleSpeed();
                }
            }
        }
    }
}
