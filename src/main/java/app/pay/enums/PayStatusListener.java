package app.pay.enums;

/**
 * 支付结果状态回调
 */
public interface PayStatusListener {

    /**
     * @param code         支付结果
     * @param productType  支付业务类型
     * @param successParam 业务参数
     */

    void payStatus(int code, int productType, String successParam);

}
