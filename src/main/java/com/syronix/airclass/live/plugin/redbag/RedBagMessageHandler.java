/*
 * Consumes two message codes, 31031 and 31032, and opens or closes the view held by RedBagPlugin.
 * consumeMessage reads the raw data and message id from the current message model, copies the code
 * and id into the plugin's signo and msgId fields, and then calls showRedBag with the JSON theme
 * or closeRedBag(1). Opening also sends a collect report through reportRedBagMessage, while
 * closing resets the plugin's signo and msgId to zero afterward. shouldDelay returns true for
 * every code.
 */
package com.syronix.airclass.live.plugin.redbag;

import com.baidu.homework.common.utils.DateUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.syronix.airclass.live.plugin.lcs.handler.LcsConsumer;

import org.json.JSONObject;

import logging.DebugLogger;

import live.popup.ActivityPopup;

import report.CollectErrorReporter;

import report.ErrorReporter;

public class RedBagMessageHandler extends LcsConsumer {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * getRegisterCode returns this array itself; consumeMessage handles exactly these two codes
     * and ignores any other.
     */
    private static int[] registerCodes = {31031, 31032};
    private RedBagPlugin redBagPlugin;

    public RedBagMessageHandler(RedBagPlugin plugin) {
        this.redBagPlugin = plugin;
    }

    @Override
    public boolean shouldDelay(int messageCode) {
        return true;
    }

    @Override
    public int[] getRegisterCode() {
        return registerCodes;
    }

    public static void reportRedBagMessage(ActivityPopup params, long msgId) {
        if (PatchProxy.proxy(new Object[]{params, new Long(msgId)}, null, changeQuickRedirect, true, 20277, new Class[]{ActivityPopup.class, Long.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // The lesson id becomes "-1" when params is null; ctime is the device clock and stime the
        // approximate server time, both taken when the report is made.
        CollectErrorReporter.collect("zhibo", "liveredpacket", "lessonid", params == null ? "-1" : params.mLessonId + "", "ctime", System.currentTimeMillis() + "", "stime", DateUtils.getApproximateServerTimeMillis() + "", "msgid", msgId + "");
    }

    @Override
    public void consumeMessage(int signo, JSONObject jsonObject) {
        String mode;
        long msgId;
        if (PatchProxy.proxy(new Object[]{new Integer(signo), jsonObject}, this, changeQuickRedirect, false, 20276, new Class[]{Integer.TYPE, JSONObject.class}, Void.TYPE).isSupported) {
            return;
        }
        mode = getMessageModel().data;
        msgId = getMessageModel().msg_id;
        if (signo == 31031) {
            DebugLogger.log("收到打开红包......");
            // A null body is reported as a parse failure that includes the raw data text, and
            // nothing is shown or stored on the plugin.
            if (jsonObject == null) {
                RedBagPlugin redBagPlugin = this.redBagPlugin;
                ErrorReporter.reportParseFailure(redBagPlugin != null ? redBagPlugin.pluginParams : null, signo, msgId, "解析红包数据出现异常 mode=[" + mode + "]");
                return;
            }
            String theme = jsonObject.optString("theme");
            RedBagPlugin plugin = this.redBagPlugin;
            plugin.signo = signo;
            plugin.msgId = msgId;
            plugin.showRedBag(theme);
            RedBagPlugin reportPlugin = this.redBagPlugin;
            reportRedBagMessage(reportPlugin != null ? reportPlugin.pluginParams : null, msgId);
        } else if (signo == 31032) {
            DebugLogger.log("收到关闭红包......");
            RedBagPlugin plugin = this.redBagPlugin;
            plugin.signo = signo;
            plugin.msgId = msgId;
            plugin.closeRedBag(1);
            // closeRedBag reports with the code and id, so they are set before that call and reset
            // to 0 only after it.
            RedBagPlugin resetPlugin = this.redBagPlugin;
            resetPlugin.signo = 0;
            resetPlugin.msgId = 0L;

        }
    }
}
