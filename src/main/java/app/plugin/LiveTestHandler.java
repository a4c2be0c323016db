/*
 * Consumes long-connection classroom signals that open and close the in-class test and forwards
 * them to a LiveTestEntryPlugin. getRegisterCode returns the three codes it handles, and
 * shouldDelay answers for each code. consumeMessage takes the message id from getMessageModel and
 * stamps it on the plugin's msgId and signo fields. It then calls showFromLongConnection for an
 * open signal or closeTest for a close signal. Open signals also send a collection report through
 * reportTestEvent.
 */
package app.plugin;

import com.baidu.homework.common.utils.DateUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.syronix.airclass.live.plugin.livetest.LiveTestEntryPlugin;

import org.json.JSONException;
import org.json.JSONObject;

import report.CollectErrorReporter;
import report.ErrorReporter;
import livetest.view.LiveTestController;
import logging.DebugLogger;

public class LiveTestHandler extends com.syronix.airclass.live.plugin.lcs.handler.LcsConsumer {
    public static ChangeQuickRedirect changeQuickRedirect;

    private LiveTestEntryPlugin plugin;

    // 打开 (31025, 31044) 和关闭 (31026) 堂堂测的信令
    private static int[] registerCodes = {31025, 31026, 31044};

    public LiveTestHandler(LiveTestEntryPlugin plugin) {
        this.plugin = plugin;
    }

    @Override
    public boolean shouldDelay(int lcsCode) {
        // Returns true for every code, including the close signal.
        return true;
    }

    @Override
    public int[] getRegisterCode() {
        return registerCodes;
    }

    public static void reportTestEvent(LiveTestController mLiveTestController, long msgId) {
        if (PatchProxy.proxy(new Object[]{mLiveTestController, new Long(msgId)}, null, changeQuickRedirect, true, 19640, new Class[]{LiveTestController.class, Long.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // A null controller is reported with lesson id -1; ctime is the device clock and stime is
        // the approximate server time.
        CollectErrorReporter.report("zhibo", "liveclasstest", "lessonid", "" + (mLiveTestController == null ? -1 : mLiveTestController.mLessonId), "ctime", "" + System.currentTimeMillis(), "stime", "" + DateUtils.getApproximateServerTimeMillis(), "msgid", "" + msgId);
    }

    @Override
    public void consumeMessage(int code, JSONObject json) {
        if (PatchProxy.proxy(new Object[]{new Integer(code), json}, this, changeQuickRedirect, false, 19639, new Class[]{Integer.TYPE, JSONObject.class}, Void.TYPE).isSupported) {
            return;
        }
        // Both data and msg_id come from the message model, not from json; the model string is
        // logged and also goes into the parse-failure report.
        String model = getMessageModel().data;
        final long msgId = getMessageModel().msg_id;
        DebugLogger.log("test  堂堂测入口 : " + model);
        switch (code) {
            case 31025:
            case 31044:
                DebugLogger.log("收到打开堂堂测信令... ");
                try {
                    if (json != null) {
                        // Copies msg_id into the payload so showFromLongConnection receives it
                        // with the test data; a JSONException is only printed and the flow
                        // continues.
                        json.put("msg_id",msgId);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // When json is null, the plugin fields are left untouched and a parse-failure
                // error is reported instead.
                if (json != null) {
                    plugin.msgId = msgId;
                    plugin.signo = code;
                    plugin.showFromLongConnection(json);
                } else {
                    //数据解析失败 上报
                    ErrorReporter.report(plugin == null ? null : plugin.getLiveTestController(), code, msgId, "解析堂堂测数据失败 model=[" + model + "]");
                }
                // Runs on both branches, so every open signal produces a collection report whether
                // or not the payload was present.
                reportTestEvent(plugin.getLiveTestController(), msgId);
                break;
            case 31026:
                // 设置当前插件的 msgid 和对应的 sign
                plugin.msgId = msgId;
                plugin.signo = code;
                DebugLogger.log("收到关闭堂堂测信令...");
                // msgId and signo hold this message's values only while closeTest runs, then reset
                // to 0.
                plugin.closeTest();
                plugin.msgId = 0L;
                plugin.signo = 0;
                break;
            default:
                break;
        }

    }
}
