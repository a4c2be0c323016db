// Stand-in for the payment SDK (WeChat Pay, Alipay, QQ Wallet, study coins, NetCom): the pay apps and the billing servers can't be had here, so every payment ends unpaid.
package com.baidu.homework.common.pay;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import app.pay.enums.PayResultCode;

/**
 * Each payBy* call reports its outcome to the handler (what = a PayResultCode value, arg1 = the
 * pay type). No order is ever paid: an empty order id is PAY_EMPTY_PARAM; the app channels
 * (WeChat, Alipay, QQ) find no pay app installed; study coins and NetCom are refused by the
 * billing side (PAY_FAIL / PAY_NOT_SUPPORT_PAT).
 */
public class PayInstance {
    /** Pay types as the order pages number them. */
    public static final int TYPE_ALIPAY = 1;
    public static final int TYPE_WEIXIN = 2;
    public static final int TYPE_QQ = 3;
    public static final int TYPE_STUDY_COIN = 9;
    public static final int TYPE_NETCOM = 12;

    private static final PayInstance INSTANCE = new PayInstance();

    private PayCallBack payCallBack;

    public static PayInstance getInstance() {
        return INSTANCE;
    }

    /** The last page that registered; told of results that arrive without a handler. */
    public void setPayCallBackI(PayCallBack callBack) {
        this.payCallBack = callBack;
    }

    public void payByWeixin(Activity activity, Handler handler, String orderId, int source) {
        report(handler, TYPE_WEIXIN, orderId, PayResultCode.PAY_FAIL_CLIENT_NO_INSTALL);
    }

    public void payByAliPay(Activity activity, Handler handler, String orderId, int source) {
        report(handler, TYPE_ALIPAY, orderId, PayResultCode.PAY_FAIL_CLIENT_NO_INSTALL);
    }

    public void payByQQWallet(Activity activity, Handler handler, String orderId, int source) {
        report(handler, TYPE_QQ, orderId, PayResultCode.PAY_FAIL_CLIENT_NO_INSTALL);
    }

    public void payByStudyCoin(Activity activity, Handler handler, String orderId, int source) {
        report(handler, TYPE_STUDY_COIN, orderId, PayResultCode.PAY_FAIL);
    }

    public void payByNetCom(Activity activity, Handler handler, String orderId, int source, int bankCode) {
        report(handler, TYPE_NETCOM, orderId, PayResultCode.PAY_NOT_SUPPORT_PAT);
    }

    private void report(Handler handler, int payType, String orderId, PayResultCode unpaid) {
        int status = TextUtils.isEmpty(orderId) ? PayResultCode.PAY_EMPTY_PARAM.value : unpaid.value;
        if (handler != null) {
            handler.sendMessage(Message.obtain(handler, status, payType, 0));
        } else if (payCallBack != null) {
            payCallBack.handleStatus(status, payType);
        }
    }
}
