/*
 * Receives messages from the long connection and routes each one by its sign_no. A 50001 notice
 * carries no messages: it increments the static unread counter, asks for a pull starting from the
 * stored version id, and stamps the receive time. 50003 and 50006 decrement the counter and drop
 * batches whose appId differs from the configured one. 50003, 50004 and 50006 then pass their data
 * through dispatchData to the MessageParser registered for the current appId. One shared instance
 * is reached through configure, which also overwrites its appId, so the appId that is accepted is
 * whichever one configure set last.
 */
package com.baidu.homework.imsdk;

import android.text.TextUtils;

import com.baidu.homework.imsdk.v2.ImSdkV2Channel;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

import org.json.JSONArray;

import floating.FloatingPickUpManager;
import imtrace.ImTrace.ImLogTrace;
import lcsclient.LcsConnection.LcsMessageListener;

public class LcsMessageReceiver implements LcsMessageListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Starts as "im" and is replaced by configure; it is both the filter for incoming appIds and
     * the key used to look up the MessageParser.
     */
    private String appId = "im";
    private long sequenceId = 0;
    private ArrayList<String> messageQueue = new ArrayList<String>(50);
    private ArrayList<String> cachedKeys = new ArrayList<String>(1);
    /**
     * Static and therefore shared by every caller: 50001 adds one, while 50003 and 50006 each
     * subtract one with a floor of zero (0 becomes -1 and is reset to 0).
     */
    public static AtomicInteger unreadCount = new AtomicInteger(0);
    /**
     * Holds the wall-clock time of the most recent 50001 notice that triggered a pull.
     */
    public static AtomicLong lastReceiveTime = new AtomicLong();

    @Override
    public void onSuccess(final ImSdkChannel model) {
        // A supported PatchProxy result, or an ImSdkV2Channel.intercept that returns true,
        // consumes the model, so none of the handling or timing below runs.
        if (PatchProxy.proxy(new Object[]{model}, this, changeQuickRedirect, false, 11132,
                new Class[]{ImSdkChannel.class}, void.class).isSupported
                || ImSdkV2Channel.getInstance().intercept(model)) {
            return;
        }

        long start = System.currentTimeMillis();
        FloatingPickUpManager.debug("LcsNewReveicer.onSucess start    data = [" + model + "]");
        if (model == null) {
            FloatingPickUpManager.debug("LcsNewReveicer.onSucess model = [" + model + "] use=" + (System.currentTimeMillis() - start));
            return;
        }
        // A sign_no not listed here is ignored apart from the closing timing log.
        switch (model.sign_no) {
            case 50001:
                FloatingPickUpManager.debug("LcsNewReveicer.onSucess 有新的消息了");
                ImLogTrace.record("长链接收到消息 " + model.sign_no + " , " + model.toString());
                unreadCount.getAndIncrement();
                // The pull starts from the lastMsgVersionId and channelType currently held on
                // ImSdkManager; the messages themselves are expected to arrive later as data
                // batches.
                ImSdkChannel.SendPullMessageCmd(ImSdkManager.getInstance().lastMsgVersionId, ImSdkManager.getInstance().channelType, "start");
                lastReceiveTime.set(System.currentTimeMillis());
                break;
            case 50003:
                unreadCount.getAndDecrement();
                if (unreadCount.get() < 0) {
                    unreadCount.set(0);
                }
                // A model with an empty appId is accepted. Only a non-empty appId that differs
                // from ours is dropped, reported as IM_MESSAGE_PRODUCT_ERROR, and returned early
                // without the end log.
                if (!TextUtils.isEmpty(model.appId) && !appId.equals(model.appId)) {
                    //扔掉
                    FloatingPickUpManager.debug(String.format("LcsNewReveicer.receivedMessage  扔掉一组,mAppId = [%s]  tempAppId =[%s]  json= %s", appId, model.appId, model.toString()));
                    LcsRouter.trackEvent("IM_MESSAGE_PRODUCT_ERROR", "currAppId", appId , "msgAppId", model.appId, "data", model.toString());
                    return;
                }
                ImLogTrace.record("长链接收到消息 " + model.sign_no + " , " + model.toString());
                if (model.data != null && model.data.length() > 0) {
                    // Batches must chain: with a stored lastMsgVersionId of 100, a batch with
                    // preversionId 100 is accepted and the stored id becomes its curversionId (say
                    // 105), whereas preversionId 98 is logged and dropped, leaving 100 in place.
                    if (model.preversionId != ImSdkManager.getInstance().lastMsgVersionId) {
                        FloatingPickUpManager.debug(String.format("LcsNewReveicer.receivedMessage  扔掉%d条,因为不是顺序来的preversionId = [%s]  lastMsgVersionId =[%s]  json= %s",
                                model.data == null ? 0 : model.data.length(), model.preversionId, ImSdkManager.getInstance().lastMsgVersionId, model.toString()));
                        return;
                    }
                    // The version is advanced and persisted before parsing, so an exception in
                    // dispatchData does not roll it back, and the next batch must chain from
                    // curversionId.
                    ImSdkManager.getInstance().lastMsgVersionId = model.curversionId;
                    ImSdkManager.getInstance().saveLastMsgVersionId(model.curversionId);
                    // Parse failures are logged and reported as IM_MESSAGE_READ_ERROR instead of
                    // being thrown back into the connection listener.
                    try {
                        dispatchData(model);
                    } catch (Exception e) {
                        FloatingPickUpManager.error("LcsNewReveicer.onSucess Exception:", e);
                        LcsRouter.trackEvent("IM_MESSAGE_READ_ERROR", "currAppId", appId, "Exception",
                                e.getMessage(), "data", model.toString());
                    }
                }
                break;
            case 50004:
                // 50004 skips the counter, appId and version checks; dispatchData itself ignores a
                // null model or empty data.
                try {
                    dispatchData(model);
                } catch (Exception e) {
                    FloatingPickUpManager.error("LcsNewReveicer.onSucess Exception:", e);
                    LcsRouter.trackEvent("IM_MESSAGE_READ_ERROR", "currAppId", appId, "Exception",
                            e.getMessage(), "data", model.toString());
                }
                break;
            case 50006:
                unreadCount.getAndDecrement();
                if (unreadCount.get() < 0) {
                    unreadCount.set(0);
                }
                if (!TextUtils.isEmpty(model.appId) && !appId.equals(model.appId)) {
                    //扔掉
                    FloatingPickUpManager.debug(String.format("LcsNewReveicer.receivedMessage  扔掉一组,mAppId = [%s]  tempAppId =[%s]  json= %s",
                            appId, model.appId, model.toString()));
                    LcsRouter.trackEvent("IM_MESSAGE_PRODUCT_ERROR", "currAppId", appId,
                            "msgAppId", model.appId, "data", model.toString());
                    return;
                }
                // Filters by appId like 50003, but applies no version ordering and leaves
                // lastMsgVersionId unchanged.
                if (model.data != null && model.data.length() > 0) {
                    try {
                        dispatchData(model);
                    } catch (Exception e) {
                        FloatingPickUpManager.error("LcsNewReveicer.onSucess Exception:", e);
                        LcsRouter.trackEvent("IM_MESSAGE_READ_ERROR", "currAppId", appId, "Exception",
                                e.getMessage(), "data", model.toString());
                    }
                }
                break;
        }

        FloatingPickUpManager.debug("LcsNewReveicer.onSucess end  use=" + (System.currentTimeMillis() - start));
    }

    /**
     * Passes the data array and its length to the MessageParser that ImSdkManager returns for the
     * current appId. A null model, null or empty data, or a missing parser only produces a log
     * entry.
     */
    private void dispatchData(final ImSdkChannel jsonData) throws Exception {
        if (PatchProxy.proxy(new Object[]{jsonData}, this, changeQuickRedirect, false, 11133,
                new Class[]{ImSdkChannel.class}, void.class).isSupported) {
            return;
        }
        long start = System.currentTimeMillis();
        if (jsonData == null) {
            FloatingPickUpManager.debug("LcsNewReveicer.receivedMessageFromWebsocket jsonData = [null]");
            return;
        }

        JSONArray roomIds = jsonData.data;
        if (roomIds == null) {
            FloatingPickUpManager.debug("LcsNewReveicer.receivedMessageFromWebsocket jsonData.data = [null]");
            return;
        }
        final int size = roomIds.length();

        if (jsonData.data != null && size > 0) {
            FloatingPickUpManager.debug("LcsNewReveicer.receivedMessage 收到一组新的消息 ,array = [" + size + "]," + "hasMore = [" + jsonData.hasMore + "]");
            MessageParser chatPresenter = ImSdkManager.getInstance().getMessageParser(appId);
            if (chatPresenter != null) {
                chatPresenter.parse(jsonData, size);
            } else {
                FloatingPickUpManager.debug("LcsNewReveicer.receivedMessageFromWebsocket 数据解析器不存在");
            }
        }

    }


    @Override
    public void onError(String error) {

    }

    /**
     * Only appId is stored; secodnId is only written to the debug log.
     */
    private void updateAppId(String appId, String secodnId) {
        if (PatchProxy.proxy(new Object[]{appId, secodnId}, this, changeQuickRedirect, false, 11136,
                new Class[]{String.class, String.class}, void.class).isSupported) {
            return;
        }
        FloatingPickUpManager.debug("LcsNewReveicer.updateAppId appId = [" + appId + "], secondId = [" + secodnId + "]");
        this.appId = appId;
    }

    /**
     * Updates the shared instance's appId and returns it, so every caller receives the same
     * receiver. If PatchProxy supplies a result, that result is returned instead.
     */
    public static LcsMessageListener configure(String appId, String secodnId) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{appId, secodnId}, null, changeQuickRedirect, true, 11135,
                new Class[]{String.class, String.class}, LcsMessageListener.class);
        if (result.isSupported) {
            return (LcsMessageListener) result.result;
        }
        InstanceHolder.INSTANCE.updateAppId(appId, secodnId);
        return InstanceHolder.INSTANCE;
    }

    public static class InstanceHolder {
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * Created when InstanceHolder is first initialised by the JVM, which happens on the first
         * configure call.
         */
        private static final LcsMessageReceiver INSTANCE = new LcsMessageReceiver();
    }

    /**
     * Private, so configure is the only way to obtain a receiver.
     */
    private LcsMessageReceiver() {
    }

}
