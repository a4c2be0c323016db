package com.baidu.homework.common.pay;

/**
 * Where a payment was started from; sent with the order to the payment channel.
 */
public final class PaySource {
    private PaySource() {
    }

    /** One order paid on its own (course sign-up, the pay grid). */
    public static final int PAY_SINGLE_ORDER = 1;
}
