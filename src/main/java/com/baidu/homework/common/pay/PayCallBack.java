package com.baidu.homework.common.pay;

/**
 * Told the outcome of a payment, on the main thread.
 */
public interface PayCallBack {
    /**
     * @param status a {@link app.pay.enums.PayResultCode} value: 0 paid, 1 failed, 2 cancelled, ...
     * @param msg    the pay type the payment was made with
     */
    void handleStatus(int status, int msg);
}
