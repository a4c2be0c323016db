/*
 * Starts a payment for an order through a channel chosen by pay type and passes the resulting
 * status to a single PayStatusListener. The constructor registers the launcher with the shared
 * PayInstance. startPay logs an analytics event, stores the listener, maps the pay type through
 * channelOf and calls the matching PayInstance method with a handler bound to this launcher.
 * handleStatus forwards each status it receives to the listener. The study-coin path asks for
 * confirmation in a dialog first, the parents' path opens PayParentsActivity instead of calling
 * PayInstance, and any throwable raised while starting reports status 1.
 */
package app.pay;

import android.app.Activity;
import android.os.Handler;

import com.baidu.homework.activity.live.pay.PayParentsActivity;
import com.baidu.homework.common.pay.PayCallBack;
import com.baidu.homework.common.pay.PayHandler;
import com.baidu.homework.common.pay.PayInstance;
import com.baidu.homework.common.pay.PaySource;
import com.baidu.homework.common.ui.dialog.DialogUtil;
import com.baidu.homework.livecommon.helper.LiveHelper;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.ref.WeakReference;

import stats.StatsHelper;

public class PaymentLauncher implements PayCallBack {
    /**
     * Static hook read by every PatchProxy.proxy call in this class; when an installed hot patch
     * claims a method, isSupported is true and the method returns before running its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    private PayInstance payInstance;

    /**
     * Handed to every PayInstance pay call; it holds this launcher only through a WeakReference,
     * so a pending payment does not by itself keep the launcher reachable.
     */
    private Handler handler = new PayHandler(new WeakReference<>(this));

    private DialogUtil dialogUtil = new DialogUtil();

    public interface PayStatusListener {
        public void payStatus(int status);
    }

    /**
     * Only one listener is kept, and each startPay call replaces it, so a status reaching
     * handleStatus goes to the listener set by the latest startPay.
     */
    private PayStatusListener listener;

    private Activity activity;

    public PaymentLauncher(Activity activity) {
        this.activity = activity;
        payInstance = PayInstance.getInstance();
        // Registers this launcher as the PayInstance callback, which is how statuses reach
        // handleStatus.
        payInstance.setPayCallBackI(this);
    }

    public void setListener(PayStatusListener listener) {
        this.listener = listener;
    }

    public void startPay(final int price, final String orderId, final int payType,
                         PayStatusListener listener) {
        if (PatchProxy.proxy(new Object[]{price, orderId, payType, listener}, this, changeQuickRedirect, false, 2714,
                new Class[]{Integer.TYPE, String.class, Integer.TYPE, PayStatusListener.class}, Void.TYPE).isSupported) {
            return;
        }

        // Logged before the listener is set or any channel is tried, so the event is recorded even
        // when starting the payment throws; a null orderId is concatenated and logged as the text
        // null.
        StatsHelper.reportEvent("N8_23_1", "", "", "", "", StatsHelper.KEY_PAY_TYPE, "" +
                payType, StatsHelper.KEY_ORDER_ID, "" + orderId);

        setListener(listener);
        try {
            // Example: payType 4 maps to channel 3, which opens PayParentsActivity with the price
            // formatted by LiveHelper.formatPrice; an unlisted type such as 7 maps to 0 and takes
            // the first branch.
            int channel = channelOf(payType);
            if (channel == 0) {
                payInstance.payByWeixin(activity, handler, orderId, PaySource.PAY_SINGLE_ORDER);
            } else if (channel == 1) {
                PayInstance.getInstance().payByAliPay(activity, handler, orderId, PaySource.PAY_SINGLE_ORDER);
            } else if (channel == 2) {
                PayInstance.getInstance().payByQQWallet(activity, handler, orderId, PaySource.PAY_SINGLE_ORDER);
            } else if (channel == 3) {
                activity.startActivity(PayParentsActivity.createIntent(
                        activity, LiveHelper.formatPrice(price), orderId));
            } else if (channel == 9) {
                // The text shows the raw integer price as the number of study coins; nothing is
                // charged until the right-button callback calls payByStudyCoin.
                String messsage = "本次报名将扣除" + price + "学币";
                dialogUtil.showDialog(activity, "交易提醒", "取消", "确定",
                        new DialogUtil.ButtonClickListener() {
                            public static ChangeQuickRedirect changeQuickRedirect;

                            @Override
                            public void OnRightButtonClick() {
                                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2717,
                                        new Class[0], Void.TYPE).isSupported) {
                                    return;
                                }
                                PayInstance.getInstance().payByStudyCoin(activity, handler, orderId, PaySource.PAY_SINGLE_ORDER);
                            }

                            @Override
                            public void OnLeftButtonClick() {
                                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2716,
                                        new Class[0], Void.TYPE).isSupported) {
                                    return;
                                }
                                // Declining reports status 2 to the listener without calling
                                // PayInstance; payType goes in as msg, which handleStatus does not
                                // forward.
                                handleStatus(2, payType);
                            }
                        }, messsage, true, true, null);
            } else if (channel == 12) {
                PayInstance.getInstance().payByNetCom(activity, handler, orderId, PaySource.PAY_SINGLE_ORDER, 1007);
            }
        } catch (Throwable e) {
            e.printStackTrace();
            handleStatus(1, payType);
            DialogUtil.showToast("支付失败");
        }
    }

    // Maps the pay type to the payment channel dispatched in startPay
    private int channelOf(int payType) {
        switch (payType) {
            case 2:
                // WeChat
                return 0;
            case 1:
                // Alipay
                return 1;
            case 3:
                // QQ wallet
                return 2;
            case 9:
                // study coins
                return 9;
            case 12:
                // NetCom
                return 12;
            case 4:
                // paid by parents
                return 3;
        }
        // Any pay type not listed in the switch, such as 0 or 5, falls back to channel 0, the same
        // channel as type 2.
        return 0;
    }

    @Override
    public void handleStatus(int status, int msg) {
        if (PatchProxy.proxy(new Object[]{status, msg}, this, changeQuickRedirect, false, 2715,
                new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Only status reaches the listener; when no listener is set, the status is dropped.
        if (listener != null) {
            listener.payStatus(status);
        }
    }
}
