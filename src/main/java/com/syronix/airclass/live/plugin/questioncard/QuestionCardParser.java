/*
 * Consumes two long-connection message codes for the question card: 31006 shows a card and 31007
 * hides it. For a show message it first asks the PK service whether the message belongs to a class
 * PK. If it does, the parser only parses the PK details into the plugin. Otherwise it stamps the
 * message id and code on the plugin and calls show with the inner data object. For a hide message
 * it clears the PK info, hides with origin 1, reports stats and then sets the stamped id and code
 * back to zero.
 */
package com.syronix.airclass.live.plugin.questioncard;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.baidu.homework.common.utils.TextUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.syronix.airclass.live.plugin.lcs.handler.LcsConsumer;
import com.dradenor.yike.IPkService;

import org.json.JSONException;
import org.json.JSONObject;

import card.PkInfo;
import service.ServiceLocator;
import lcs.message.LcsModel;
import logging.DebugLogger;
import report.ErrorReporter;
import app.stats2.LiveStatsReporter;

public class QuestionCardParser extends LcsConsumer {
    public static ChangeQuickRedirect changeQuickRedirect;

    private QuestionCardPlugin plugin;
    /**
     * consumeMessage handles 31006 as show and 31007 as hide and ignores any other code.
     */
    private static int[] messageCodes = new int[]{31006, 31007};

    public QuestionCardParser(@Nullable QuestionCardPlugin plugin) {
        this.plugin = plugin;
        DebugLogger.log("QuestionCardParser 创建");
    }

    @Override
    public int[] getRegisterCode() {
        return messageCodes;
    }

    @Override
    public boolean shouldDelay(int signo) {
        return true;
    }

    @Override
    public void consumeMessage(int signo, JSONObject data) {
        if (PatchProxy.proxy(new Object[]{signo, data}, this, changeQuickRedirect, false, 20057, new Class[]{Integer.TYPE, JSONObject.class}, Void.TYPE).isSupported) {
            return;
        }

        // The raw payload string and the id come from the message model held by the base consumer,
        // not from data; they are used in logs and error reports.
        String origin = getMessageModel().data;
        long messageId = getMessageModel().msg_id;

        if (signo == 31006) {
            DebugLogger.log("QuestionCard.receiveMessage 收到答题卡：" + origin);
            if (data == null) {
                ErrorReporter.reportError(plugin.cardInfo, signo, messageId, "解析数据失败 origin=[" + origin + "]");
                return;
            }
            IPkService pkService = ServiceLocator.getInstance().getService(IPkService.class);
            // A PK message never shows the card here, and setPkInfo receives null when parsePkInfo
            // finds no usable PK section.
            if (pkService.checkClassPk(getMessageModel())) {
                PkInfo pkInfo = parsePkInfo(getMessageModel());
                plugin.setPkInfo(pkInfo);
                return;
            }

            // These must be set before show, because show copies msgId into the card view's
            // startTime and signo into its index.
            plugin.msgId = messageId;
            plugin.signo = signo;

            int isNew = data.optInt("isNew", 0);
            // A card is shown only when isNew is 1 and a "data" key exists; anything else,
            // including a missing isNew (which defaults to 0), is reported and dropped.
            if (isNew == 1 && data.has("data")) {
                JSONObject dataObject = data.optJSONObject("data");
                plugin.show(dataObject);
                LiveStatsReporter.reportQuestionCard(plugin.cardInfo, (int) messageId);
                LiveStatsReporter.reportQuestionShown(plugin.cardInfo);
            } else {
                ErrorReporter.reportError(plugin.cardInfo, signo, messageId, "不展示答题卡 origin=[" + origin + "]");
            }
        } else if (signo == 31007) {
            plugin.setPkInfo(null);
            plugin.msgId = messageId;
            plugin.signo = signo;
            plugin.hide(1);
            LiveStatsReporter.reportQuestionHidden(plugin.cardInfo);
            LiveStatsReporter.reportQuestionCard(plugin.cardInfo, (int) messageId);
            DebugLogger.log("QuestionCard.receiveMessage 关闭答题卡：");
            // Setting these back to zero keeps later reports from the plugin from carrying this
            // hide message's id and code.
            plugin.msgId = 0;
            plugin.signo = 0;
        }
    }

    /**
     * Parses the raw payload again, because the PK section is under "webBudelData" in it. The only
     * case that returns a PkInfo (of type 1) is needPk equal to 1 together with a pkProgress
     * object; pid defaults to 0 when absent, and url is set, encoded, only when it is not empty. A
     * null model, malformed JSON or any missing section gives null.
     */
    private PkInfo parsePkInfo(LcsModel lcsModel) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{lcsModel}, this, changeQuickRedirect, false, 20058, new Class[]{LcsModel.class}, PkInfo.class);
        if (result.isSupported) {
            return (PkInfo) result.result;
        }
        if (null == lcsModel) {
            return null;
        }
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(lcsModel.data).optJSONObject("webBudelData");
            if (null != jsonObject && jsonObject.optInt("needPk") == 1) {
                PkInfo pkInfo = new PkInfo();
                pkInfo.type = 1;
                JSONObject pkProgressJsonObject = jsonObject.optJSONObject("pkProgress");
                if (null == pkProgressJsonObject) {
                    return null;
                }
                pkInfo.pid = pkProgressJsonObject.optInt("pid");
                String pkUrl = pkProgressJsonObject.optString("url");
                if (!TextUtils.isEmpty(pkUrl)) {
                    pkInfo.url = TextUtil.encode(pkUrl);
                }
                return pkInfo;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }
}
