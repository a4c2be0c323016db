/*
 * Deprecated singleton that only forwards: the delay is read from DelayScheduler, while an update
 * writes the seconds into LiveTestController.timeOffset and passes them, with a fixed true flag
 * and the network string, to SignalMessageDispatcher. The timer methods have empty bodies.
 */
package com.dradenor.yike.screen.lcs.delay;

import com.meituan.robust.ChangeQuickRedirect;
import com.syronix.airclass.live.plugin.lcs.dispatcher.SignalMessageDispatcher;

import app.delay.DelayScheduler;

import livetest.view.LiveTestController;

@Deprecated
public class MessageDelayManager {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Created eagerly when the class loads, so getInstance returns this same instance on every
     * call.
     */
    private static MessageDelayManager mInstance = new MessageDelayManager();

    private MessageDelayManager() {
    }

    public static MessageDelayManager getInstance() {
        return mInstance;
    }

    /**
     * 已弃用，请使用{@link DelayScheduler#getDelaySeconds()}
     */
    @Deprecated
    public int getDelayTimeSecond() {
        return DelayScheduler.getInstance().getDelaySeconds();
    }

    @Deprecated
    public void updateDelayTimeSecond(int seconds, String netWorkStr) {
        LiveTestController.timeOffset = seconds;
        SignalMessageDispatcher.getInstance().updateDelayTime(seconds, true, netWorkStr);
    }

    @Deprecated
    public void startTimer() {
    }

    @Deprecated
    public void stopTimer() {
    }
}
