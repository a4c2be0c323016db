/*
 * Routes three registered sign codes to a StartAnswerContract. 31008 records the message and shows
 * the card, and 31019 passes yesRate and noRate from the payload to onStatusChanged. 31022 records
 * the message, hides the card, reports receipt and then clears the recorded message. For live
 * lessons, the show and close messages also emit a statistics event tagged with the lesson id. A
 * missing contract, or a missing payload for 31019, leads to an ErrorReporter error instead.
 */
package torrafen;

import com.baidu.homework.common.statistics.StatisticsBase;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.syronix.airclass.live.plugin.lcs.handler.LcsConsumer;

import org.json.JSONObject;

import app.live.lesson.LessonType;
import app.live.lesson.LiveLessonContext;
import report.ErrorReporter;
import start.answer.api.StartAnswerContract;

public class TorraFenMessageHandler extends LcsConsumer {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * A per-instance array filled in the constructor; getRegisterCode returns it directly.
     */
    private int[] registerCodes;
    private StartAnswerContract submitPresenter;
    private LiveLessonContext dataPresenter;

    public TorraFenMessageHandler(StartAnswerContract contract, LiveLessonContext dataContract) {
        registerCodes = new int[]{
                31008, 31019, 31022
        };
        submitPresenter = contract;
        dataPresenter = dataContract;
    }

    @Override
    public int[] getRegisterCode() {
        return registerCodes;
    }

    @Override
    public boolean shouldDelay(int signNo) {
        // Returns false for every sign code, unlike the ligature handler, which returns true.
        return false;
    }

    @Override
    public void consumeMessage(int signNo, JSONObject data) {
        if (PatchProxy.proxy(new Object[]{new Integer(signNo), data}, this, changeQuickRedirect, false, 20723, new Class[]{Integer.TYPE, JSONObject.class}, Void.TYPE).isSupported) {
            return;
        }

        final String modelData = this.getMessageModel().data;
        final long msgId = this.getMessageModel().msg_id;

        // The lesson id is read from the contract's lesson context and is 0 when either of them is
        // null. It is used only in the statistics events.
        long lessonId = submitPresenter != null && submitPresenter.getData() != null ? submitPresenter.getData().mLessonId : 0;
        if (signNo == 31008) { // 是否卡显示
            // The statistics event is sent only when the lesson type is LIVE_LESSON. Other types
            // go straight to showing the card.
            if (dataPresenter != null && dataPresenter.mType != null && dataPresenter.mType == LessonType.LIVE_LESSON) {
                StatisticsBase.onNlogStatEvent("LIVE_LCS_RECEIVE", "signNo", "31008", "sign", "SIGN_NO_NOTIFY_YES_CARD", "lesson", lessonId + "");
            }

            // success 显示是否卡
            if (submitPresenter != null) {
                // onTimeUpdate runs before show, so the presenter copies this signo and msgId onto
                // the card before it displays.
                submitPresenter.onTimeUpdate(signNo, msgId);
                submitPresenter.show();
            } else {
                //上报：
                ErrorReporter.reportError(dataPresenter, signNo, msgId, "展示是否卡出错 presenter==null");
            }
        } else if (signNo == 31019) { // 是否卡结果
            // success 更新是否卡结果
            if (submitPresenter != null && data != null) {
                // optInt returns 0 for a missing or non-numeric key, so a payload without rates
                // reaches onStatusChanged as 0 and 0.
                int yesRate = data.optInt("yesRate");
                int noRate = data.optInt("noRate");
                submitPresenter.onStatusChanged(yesRate, noRate);
            } else {
                //上报：
                ErrorReporter.reportError(dataPresenter, signNo, msgId, "更新是否卡结果出错 presenter==null");
            }
        } else if (signNo == 31022) { // 是否卡关闭
            if (dataPresenter != null && dataPresenter.mType != null && dataPresenter.mType == LessonType.LIVE_LESSON) {
                StatisticsBase.onNlogStatEvent("LIVE_LCS_RECEIVE", "signNo", "31022", "sign", "SIGN_NO_NOTIFY_YES_CARD_CLOSE", "lesson", lessonId + "");
            }
            // success 关闭是否卡
            if (submitPresenter != null) {
                // The order is: record the close message, hide, report receipt with its ids, then
                // reset signo and msgId to 0. That way later reports do not carry the closed
                // message.
                submitPresenter.onTimeUpdate(signNo, msgId);
                submitPresenter.hide();
                ErrorReporter.reportRecv(dataPresenter, signNo, msgId, 3, "WhetherLcsRecvParser-lcs");
                submitPresenter.onTimeUpdate(0, 0);
            } else {
                //上报：
                ErrorReporter.reportError(dataPresenter, signNo, msgId, "关闭是否卡出错 presenter==null");
            }
        }

    }
}
