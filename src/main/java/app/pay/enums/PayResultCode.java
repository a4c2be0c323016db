/*
 * Gives each payment outcome a fixed integer code in its value field; codes run from 0 to 13,
 * skipping 3 and 9, and the last constant carries 40006.
 */
package app.pay.enums;

import com.meituan.robust.ChangeQuickRedirect;

/**
 * 支付结果枚举
 */
public enum PayResultCode {

    /**
     * 支付成功
     */
    PAY_SUCCESS(0),

    /**
     * 支付失败
     */
    PAY_FAIL(1),
    /**
     * 支付取消
     */
    PAY_CANCEL(2),
    /**
     * 不支持支付当前支付渠道
     */
    PAY_NOT_SUPPORT_PAT(4),
    /**
     * 支付 空参数错误
     */
    PAY_EMPTY_PARAM(5),
    /**
     * 支付 参数错误
     */
    PAY_FAIL_PARAM(6),
    /**
     * 支付失败，客户端不支持api
     */
    PAY_FAIL_CLIENT_NO_SUPPORT_API(7),
    /**
     * 支付失败，客户端没有安装
     */
    PAY_FAIL_CLIENT_NO_INSTALL(8),
    /**
     * 支付失败，scheme为空
     */
    PAY_FAIL_SCHEME_IS_EMPTY(10),
    /**
     * 支付失败，客户端版本过低
     */
    PAY_FAIL_LOW_VERSION(11),
    /**
     * 支付失败，网络异常
     */
    PAY_FAIL_NET(12),
    /**
     * 京东支付没有返回结果
     */
    PAY_JD_NOTHING(13),
    /**
     * 支付宝支付失败被官方盖章了(错误码为 40006)
     */
    PAY_ZFB_PUNISHED(40006);


    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * The outcome's code; from PAY_NOT_SUPPORT_PAT on it no longer equals ordinal() (ordinal 3,
     * value 4), so codes must be matched by this field rather than by position.
     */
    public final int value;

    PayResultCode(int value) {
        this.value = value;
    }

}
