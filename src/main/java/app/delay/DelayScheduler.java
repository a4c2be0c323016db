/*
 * Holds incoming LcsModel signals back for a configurable delay, then hands them to
 * SignalMessageDispatcher on the main thread. addSignal stamps each signal with the approximate
 * server time and restarts a one-second Timer. Every tick runs dispatchPending, which moves due
 * signals (or all of them when the delay is off) out of mPendingSignals, stops the timer once the
 * queue is empty, and posts the batch to a main-looper Handler. setDelayTime sets the delay and
 * the on/off switch that dispatchPending reads. The queue and the timer are only touched inside
 * synchronized methods, under the instance lock.
 */
package app.delay;

import android.os.Handler;
import android.os.Looper;

import com.baidu.homework.common.utils.DateUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.syronix.airclass.live.plugin.lcs.dispatcher.SignalMessageDispatcher;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import lcs.message.LcsModel;
import logging.DebugLogger;
import logging.EventParams;

public class DelayScheduler {
    /**
     * PatchProxy consults this redirect first in each method; when it reports isSupported the
     * method returns at once, with proxy.result where a value is needed.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private static DelayScheduler sInstance = new DelayScheduler();
    /**
     * Milliseconds and static; setDelayTime only stores 0 or seconds times 1000, so
     * getDelaySeconds divides evenly.
     */
    private static int mDefaultDelay = 5000;
    private Timer mTimer;
    private List<PendingSignal> mPendingSignals = new ArrayList();
    public boolean enabled = false;
    /**
     * Bound to the main looper, so the dispatch loop runs on the main thread, not on the Timer
     * thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    public static class PendingSignal {
        public static ChangeQuickRedirect changeQuickRedirect;
        LcsModel signal;
        /**
         * Approximate server time in milliseconds at queuing; both the release test and the
         * staleness test measure from it.
         */
        long from;

        public PendingSignal(LcsModel lcsModel, long from) {
            this.signal = lcsModel;
            this.from = from;
        }

        @Override
        public String toString() {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 19501, new Class[0], String.class);
            if (proxy.isSupported) {
                return (String) proxy.result;
            }
            return "PackedModel{model=" + this.signal + ", receiveTime=" + this.from + '}';
        }
    }

    private DelayScheduler() {
    }

    /**
     * Cancels any running timer and starts a new one: the first tick comes immediately, then one
     * every 1000 ms, each calling dispatchPending on the Timer's own thread.
     */
    private synchronized void startTimer() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 19493, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        Timer timer = this.mTimer;
        if (timer != null) {
            timer.cancel();
            this.mTimer = null;
        }
        Timer timer2 = new Timer();
        this.mTimer = timer2;
        timer2.schedule(new TimerTask() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 19499, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                DelayScheduler.this.dispatchPending();
            }
        }, 0L, 1000L);
    }

    private synchronized void stopTimer() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 19494, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        Timer timer = this.mTimer;
        if (timer != null) {
            timer.cancel();
            this.mTimer = null;
        }
    }

    /**
     * The due test is strict: with from 10000 and delay 5000, a signal stays queued at 15000 and
     * goes at 15001.
     */
    private synchronized void dispatchPending() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 19496, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        final ArrayList<PendingSignal> arrayList = new ArrayList<>();
        if (this.enabled) {
            // only release signals whose delay has elapsed
            long approximateServerTimeMillis = DateUtils.getApproximateServerTimeMillis();
            for (PendingSignal pendingSignal : this.mPendingSignals) {
                if (pendingSignal.from + mDefaultDelay < approximateServerTimeMillis) {
                    arrayList.add(pendingSignal);
                }
            }
            this.mPendingSignals.removeAll(arrayList);
            DebugLogger.log("video delay, 检查并发送，开关开: list：" + arrayList);
        } else {
            // delay switched off: release everything at once
            arrayList.addAll(this.mPendingSignals);
            this.mPendingSignals.clear();
            DebugLogger.log("video delay, 检查并发送，开关关闭: list：" + arrayList);
        }
        // With the queue empty, ticking stops; addSignal or setDelayTime with restartTimer starts
        // it again.
        if (this.mPendingSignals.size() == 0) {
            stopTimer();
        }
        this.handler.post(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 19500, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                // Server time is read again here, so time spent waiting for the main thread
                // counts. With from 10000, delay 5000 and a run at 140000, the gap is 125000, not
                // under 120000, so the signal is dropped. At 130000 the gap is 115000, and it is
                // dispatched with from set to 5.
                for (PendingSignal pendingSignal2 : arrayList) {
                    LcsModel lcsModel = pendingSignal2.signal;
                    // Uses the delay in force when the batch runs, not the one in force when the
                    // signal was queued.
                    lcsModel.lcsDelayTime = DelayScheduler.this.getDelaySeconds() * 1000;
                    // signals overdue by two minutes or more are dropped
                    if (DateUtils.getApproximateServerTimeMillis() - (pendingSignal2.from + DelayScheduler.mDefaultDelay) < 120000) {
                        lcsModel.from = 5;
                        SignalMessageDispatcher.getInstance().dispatch(lcsModel);
                    }
                }
            }
        });
    }

    public static DelayScheduler getInstance() {
        return sInstance;
    }

    /**
     * A signal already marked as delayed makes this return without queuing or dispatching it, so
     * each signal is held at most once; otherwise the model returned by markDelay is queued.
     */
    public synchronized void addSignal(LcsModel lcsModel) {
        if (PatchProxy.proxy(new Object[]{lcsModel}, this, changeQuickRedirect, false, 19495, new Class[]{LcsModel.class}, Void.TYPE).isSupported) {
            return;
        }
        if (lcsModel.isExecuteDelayed()) {
            DebugLogger.log("video delay, 该信令已经被延迟过，故不再做延迟 sigNo" + lcsModel.sign_no);
            return;
        }
        LcsModel lcsModelMarkDelay = lcsModel.markDelay();
        DebugLogger.log("video delay, 添加一条信令:" + lcsModelMarkDelay);
        this.mPendingSignals.add(new PendingSignal(lcsModelMarkDelay, DateUtils.getApproximateServerTimeMillis()));
        if (this.mPendingSignals.size() > 0) {
            // Every add restarts the timer, and when the delay is off the immediate tick sends the
            // signal out at once.
            startTimer();
        }
    }

    public int getDelaySeconds() {
        return mDefaultDelay / 1000;
    }

    /**
     * Only stops the timer; queued signals wait until a later startTimer.
     */
    public void cancelDelay() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 19497, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        stopTimer();
    }

    /**
     * The delay is given in seconds, and from is only logged. 8 sets 8000 ms and enables; 2 or 15
     * change nothing; -1 zeroes the delay and disables. restartTimer restarts the timer either way.
     */
    public void setDelayTime(int seconds, boolean restartTimer, String from) {
        if (PatchProxy.proxy(new Object[]{new Integer(seconds), new Byte(restartTimer ? (byte) 1 : (byte) 0), from}, this, changeQuickRedirect, false, 19492, new Class[]{Integer.TYPE, Boolean.TYPE, String.class}, Void.TYPE).isSupported) {
            return;
        }
        DebugLogger.log("video delay, 设置lcs信令延迟时间:" + new EventParams().put("time", seconds).put("from", from).build());
        boolean enable = true;
        // -1 switches the delay off; only 3..12 seconds switch it on
        if (-1 == seconds) {
            mDefaultDelay = 0;
            this.enabled = false;
            enable = false;
        }
        if (seconds > 12 || seconds < 3) {
            enable = false;
        }
        if (enable) {
            mDefaultDelay = seconds * 1000;
            this.enabled = true;
        }
        // The immediate tick applies the new setting; after -1 it releases the whole queue.
        if (restartTimer) {
            startTimer();
        }
    }
}
