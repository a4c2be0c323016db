/*
 * Runs a trial countdown of totalSeconds, starting from usedSeconds already spent, on the main
 * thread's Handler, one tick per second. Each tick writes the elapsed seconds to RoomCacheHelper
 * for the class/plan pair and passes the remaining seconds to an optional TickListener.
 * uploadUsedTime posts this session's seconds plus extraSeconds to the server, unless the
 * UploadTimeChecker vetoes it. finish() and cancel() stop the pending ticks. Every method first
 * offers its call to PatchProxy and skips its own body when the proxy reports the call as
 * supported.
 */
package com.baidu.homework.livecommon.sellcountdown;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.baidu.homework.common.net.Net;
import com.baidu.homework.common.net.NetError;
import com.baidu.homework.common.net.model.v1.Calcupload;
import com.baidu.homework.common.utils.DateUtils;
import com.baidu.homework.livecommon.baseroom.util.RoomCacheHelper;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import app.context.BelvoZoManager;


import logging.Logger;

public class SellCountDown {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Shared static logger; every message here, including success messages, goes through its e()
     * method.
     */
    public static final Logger LOGGER = new Logger("adCountDown", true);
    private TickListener tickListener;
    private Handler tickHandler;
    /**
     * Full length of the countdown in seconds; the upper bound for elapsedTicks.
     */
    private long totalSeconds;
    /**
     * Seconds already used when this object was built; it stays fixed as the baseline that
     * uploadUsedTime subtracts.
     */
    private long usedSeconds;
    /**
     * Added unchanged to every uploaded duration.
     */
    private int extraSeconds;
    /**
     * Running count of elapsed seconds; it starts at usedSeconds and never goes past totalSeconds.
     */
    private long elapsedTicks;
    /**
     * Seconds still to run, always totalSeconds minus elapsedTicks while ticking; finish() forces
     * it to 0.
     */
    private int leftSeconds;
    private long planId;
    private long classId;
    private long userId;
    private int sourceType;
    private UploadTimeChecker checker;

    public interface UploadTimeChecker {
        boolean needUploadTime();
    }

    public interface TickListener {
        void onTick(int leftSeconds);
    }

    public static String formatDuration(int second) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(second)}, null, changeQuickRedirect, true, 14119, new Class[]{Integer.TYPE}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        // Zero and negative inputs share one fixed text.
        if (second <= 0) {
            return "0分00秒";
        }
        // For example, 125 gives min 2 and sec 5, joined as "2分" + DateUtils.unitFormat(5) + "秒".
        int min = second / 60;
        int sec = second % 60;
        return min + "分" + DateUtils.unitFormat(sec) + "秒";
    }

    public static int computeDelay(long classId, long planId) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Long(classId), new Long(planId)}, null, changeQuickRedirect, true, 14116, new Class[]{Long.TYPE, Long.TYPE}, Integer.TYPE);
        if (result.isSupported) {
            return (Integer) result.result;
        }
        // Returns the used time cached by tick() and finish() for this class/plan pair, not a
        // value computed here.
        return RoomCacheHelper.getAudientUsedTime(classId, planId);
    }

    public SellCountDown(long planId, long classId, long userId, int sourceType, long totalSeconds, long usedSeconds, int extraSeconds, UploadTimeChecker checker) {
        this.totalSeconds = totalSeconds;
        this.usedSeconds = usedSeconds;
        this.elapsedTicks = usedSeconds;
        this.extraSeconds = extraSeconds;
        this.planId = planId;
        this.classId = classId;
        this.userId = userId;
        this.sourceType = sourceType;
        this.checker = checker;
        // Narrowing cast; it goes negative when usedSeconds is greater than totalSeconds.
        this.leftSeconds = (int) (totalSeconds - usedSeconds);
        // Ticking only starts when there is time left; otherwise tickHandler stays null and
        // cancel() does nothing.
        if (totalSeconds > 0 && totalSeconds > usedSeconds) {
            this.tickHandler = new Handler(Looper.getMainLooper()) {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void handleMessage(Message msg) {
                    if (PatchProxy.proxy(new Object[]{msg}, this, changeQuickRedirect, false, 14123, new Class[]{Message.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    super.handleMessage(msg);
                    if (msg.what == 1) {
                        SellCountDown.this.tick();
                    }
                }
            };
            // The first tick fires one second after construction; each later tick is scheduled by
            // tick() itself.
            this.tickHandler.sendEmptyMessageDelayed(1, 1000L);
        } else {
            LOGGER.e("init", "倒计时未初始化，druation: " + totalSeconds + ", usedTime: " + usedSeconds);
        }
    }

    // Runs once a second: advances the elapsed time, stores it and schedules the next tick until the end.
    private void tick() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14117, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (this.elapsedTicks < this.totalSeconds) {
            this.elapsedTicks++;
            this.leftSeconds = (int) (this.totalSeconds - this.elapsedTicks);
            // totalSeconds - leftSeconds equals elapsedTicks, so the cache holds the absolute
            // elapsed time. For example, total 300 and used 120 give elapsed 121, left 179 and 121
            // cached on the first tick.
            RoomCacheHelper.setAudientUsedTime(this.classId, this.planId, (int) (this.totalSeconds - this.leftSeconds));
            if (this.tickListener != null) {
                this.tickListener.onTick(this.leftSeconds);
            }
            // Rescheduling even when leftSeconds has just reached 0 lets one more tick run the
            // branch below, so the listener sees 0 twice.
            this.tickHandler.sendEmptyMessageDelayed(1, 1000L);
            return;
        }
        // End branch: clamps the counters and does not reschedule, so the loop ends here.
        this.elapsedTicks = this.totalSeconds;
        this.leftSeconds = 0;
        if (this.tickListener != null) {
            this.tickListener.onTick(this.leftSeconds);
        }
    }

    public void uploadUsedTime() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14118, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // A null checker, which cancel() sets, skips this check and always uploads.
        if (this.checker != null && !this.checker.needUploadTime()) {
            LOGGER.e("uploadTime", "已下课，无需上报时间");
            return;
        }
        // Seconds counted in this session only. For example, total 300, used 120 and left 100 give
        // 80; after finish() left is 0, so the value is the full 180.
        long usedTime = (this.totalSeconds - this.usedSeconds) - this.leftSeconds;
        long usedTime2 = usedTime + this.extraSeconds;
        LOGGER.e("uploadTime", "上报试听时长：" + usedTime2);
        // All ids and the duration are sent as decimal strings; both callbacks only log.
        Net.post(BelvoZoManager.getApplication(), Calcupload.Input.buildInput(this.planId + "", this.classId + "", this.userId + "", this.sourceType + "", usedTime2 + ""), new Net.SuccessListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onResponse(Object obj) {
                if (PatchProxy.proxy(new Object[]{obj}, this, changeQuickRedirect, false, 14125, new Class[]{Object.class}, Void.TYPE).isSupported) {
                    return;
                }
                onUploadSuccess((Calcupload) obj);
            }

            public void onUploadSuccess(Calcupload response) {
                if (PatchProxy.proxy(new Object[]{response}, this, changeQuickRedirect, false, 14124, new Class[]{Calcupload.class}, Void.TYPE).isSupported) {
                    return;
                }
                SellCountDown.LOGGER.e("uploadTime", "上报试听时长成功");
            }
        }, new Net.ErrorListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onErrorResponse(NetError error) {
                if (PatchProxy.proxy(new Object[]{error}, this, changeQuickRedirect, false, 14126, new Class[]{NetError.class}, Void.TYPE).isSupported) {
                    return;
                }
                SellCountDown.LOGGER.e("uploadTime", "上报试听时长失败" + error.toString());
            }
        });
    }

    public int getLeftSeconds() {
        return this.leftSeconds;
    }

    public void setTickListener(TickListener tickListener) {
        this.tickListener = tickListener;
    }

    public void finish() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14121, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Marks the whole duration as used in the cache, unless the constructor left leftSeconds
        // negative.
        if (this.leftSeconds >= 0) {
            RoomCacheHelper.setAudientUsedTime(this.classId, this.planId, (int) this.totalSeconds);
        }
        this.leftSeconds = 0;
        cancel();
    }

    public void cancel() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14120, new Class[0], Void.TYPE).isSupported || this.tickHandler == null) {
            return;
        }
        // Drops every pending tick message, so no further onTick calls follow.
        this.tickHandler.removeCallbacksAndMessages(null);
        // Clearing the checker means a later uploadUsedTime skips the class-over check.
        this.checker = null;
    }
}
