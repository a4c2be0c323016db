/*
 * Maps each payment product kind to the fixed integer code in its value field; codes run from -1
 * for the default up to 8, skipping 2 and 3.
 */
package app.pay.enums;

import com.meituan.robust.ChangeQuickRedirect;

/**
 * @Description 支付产品类型
 * 0-激活方案；1-单笔订单；4-月付，5-续费
 */
public enum PayProductType {

    /**
     * 默认
     */
    PAY_DEFAULT(-1),
    /**
     * 激活方案
     */
    PAY_ACTIVATE_PLAN(0),
    /**
     * 单笔订单
     */
    PAY_SINGLE_ORDER(1),
    /**
     * 月付类型
     */
    PAY_MONTH(4),
    /**
     * 续费
     */
    PAY_RENEWALS(5),

    /**
     * 辅导首单支付
     */
    PAY_TUTOR_FIRST_ORDER(6),

    /**
     * 辅导次数追加支付
     */
    PAY_TUTOR_TIMES_ORDER(7),
    /**
     * 作文游戏
     */
    PAY_COMPOSITION_GAME(8)
    ;
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * The integer code for this kind, such as 4 for PAY_MONTH whose ordinal() is 3, so compare
     * kinds by this field and not by position.
     */
    public final int value;

    PayProductType(int value) {
        this.value = value;
    }

}
