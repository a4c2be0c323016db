package com.baidu.homework.common.pay;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * Carries a payment channel's result to the main thread: message what = status, arg1 = pay type.
 * It holds its callback weakly, so a closed page that started a payment is not kept alive.
 */
public class PayHandler extends Handler {
    private final WeakReference<? extends PayCallBack> callback;

    public PayHandler(WeakReference<? extends PayCallBack> callback) {
        super(Looper.getMainLooper());
        this.callback = callback;
    }

    @Override
    public void handleMessage(Message msg) {
        PayCallBack target = callback.get();
        if (target != null) {
            target.handleStatus(msg.what, msg.arg1);
        }
    }
}
