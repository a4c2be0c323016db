/*
 * Wraps one question-card view, chosen from the card host's type, and drives it for the message
 * parser. createPlayback builds the playback views from a PlaybackCardMessage, and createLive
 * builds the live views from a CardStackManager. show binds the payload to the host and stamps
 * msgId and signo on the view before showing it. hide passes control to the view's prepareView.
 * release hides a view whose startTime is non-zero, releases it, and drops both the view and the
 * host.
 */
package com.syronix.airclass.live.plugin.questioncard;

import android.util.Log;

import androidx.annotation.NonNull;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.syronix.airclass.live.plugin.base.BasePluginPresenter;

import org.json.JSONObject;

import card.CardHost;
import card.CardStackManager;
import card.PkInfo;
import card.PlaybackCardMessage;
import live.questioncard.BaseCardView;
import live.questioncard.BasicQuestionCard;
import live.questioncard.InteractiveQuestionCard;
import live.questioncard.QuestionCardView;
import logging.DebugLogger;
import report.ErrorReporter;

public class QuestionCardPlugin extends BasePluginPresenter {

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * The parser reads this too and passes it to its stats and error reports.
     */
    protected CardHost cardInfo;
    private BaseCardView questionCardView;

    private QuestionCardPlugin(@NonNull CardHost cardInfo, @NonNull PlaybackCardMessage echoParam) {
        super(cardInfo.mActivity);
        this.cardInfo = cardInfo;
        // Only PLAY_BACK and MATH_PLAY_BACK create a view on this path; any other type leaves
        // questionCardView null, and later show and hide calls then only report errors.
        switch (cardInfo.mType) {
            case PLAY_BACK:
                // The name is fully qualified because its simple name is the same as this class.
                questionCardView = new live.questioncard.QuestionCardPlugin(cardInfo, echoParam);
                break;
            case MATH_PLAY_BACK:
                questionCardView = new BasicQuestionCard(cardInfo, echoParam);
                break;
        }
    }

    private QuestionCardPlugin(@NonNull CardHost cardInfo, @NonNull CardStackManager stackManager) {
        super(cardInfo.mActivity);
        this.cardInfo = cardInfo;
        // Likewise, only LIVE_LESSON and MATH_LIVE create a view on the live path.
        switch (cardInfo.mType) {
            case LIVE_LESSON:
                questionCardView = new QuestionCardView(cardInfo, stackManager);
                break;
            case MATH_LIVE:
                questionCardView = new InteractiveQuestionCard(cardInfo, stackManager);
                break;
        }
        DebugLogger.log("QuestionCardPlugin 答题卡插件创建  mType = " + cardInfo.mType);
    }

    public static QuestionCardPlugin createPlayback(@NonNull CardHost cardInfo, @NonNull PlaybackCardMessage echoParam) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{cardInfo, echoParam}, null, changeQuickRedirect, true, 20060, new Class[]{CardHost.class, PlaybackCardMessage.class}, QuestionCardPlugin.class);
        if (result.isSupported) {
            return (QuestionCardPlugin) result.result;
        }
        return new QuestionCardPlugin(cardInfo, echoParam);
    }

    public static QuestionCardPlugin createLive(@NonNull CardHost cardInfo, @NonNull CardStackManager stackManager) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{cardInfo, stackManager}, null, changeQuickRedirect, true, 20059, new Class[]{CardHost.class, CardStackManager.class}, QuestionCardPlugin.class);
        if (result.isSupported) {
            return (QuestionCardPlugin) result.result;
        }
        return new QuestionCardPlugin(cardInfo, stackManager);
    }

    /**
     * from is 1 when the parser hides the card on a 31007 message and -1 when release hides it;
     * only 1 sends the extra report with code 3.
     */
    public void hide(int from) {
        if (PatchProxy.proxy(new Object[]{from}, this, changeQuickRedirect, false, 20063, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        BaseCardView baseCardView = questionCardView;
        if (baseCardView == null) {
            ErrorReporter.report(cardInfo, signo, msgId, "隐藏答题卡失败", true);
            return;
        }
        baseCardView.prepareView();
        if (from == 1) {
            ErrorReporter.reportCode(cardInfo, signo, msgId, 3, "QuestionCardPlugin-hide-lcs");
        }
    }

    /**
     * The parser passes null here on a hide message, and also after a PK message that has no
     * usable PK section.
     */
    public void setPkInfo(PkInfo info) {
        if (PatchProxy.proxy(new Object[]{info}, this, changeQuickRedirect, false, 20061, new Class[]{PkInfo.class}, Void.TYPE).isSupported) {
            return;
        }
        cardInfo.updatePk(info);
    }


    /**
     * Binding runs first, so a payload that makes bindData throw stops the card before it is
     * shown; any exception from either step is logged with its stack trace and reported, and is
     * never thrown to the caller.
     */
    public void show(@NonNull JSONObject data) {
        if (PatchProxy.proxy(new Object[]{data}, this, changeQuickRedirect, false, 20062, new Class[]{JSONObject.class}, Void.TYPE).isSupported) {
            return;
        }
        try {
            cardInfo.bindData(data);
            if (questionCardView != null) {
                questionCardView.startTime = msgId;
                questionCardView.index = signo;
                questionCardView.show();
            } else {
                ErrorReporter.reportError(this.cardInfo, signo, msgId, "显示答题卡异常: [" + "初始化答题卡view失败] data=[" + data + "]");
            }
        } catch (Exception e) {
            DebugLogger.log("QuestionCardPlugin  显示答题卡异常 [e: " + Log.getStackTraceString(e) + " ] ");
            ErrorReporter.reportError(cardInfo, signo, msgId, "显示答题卡异常:[" + e.getMessage() + "] data=[" + data + "]");
        }
    }

    @Override
    public void release() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 20064, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (questionCardView != null) {
            // show sets startTime to msgId, so when it is non-zero the card is hidden first with
            // origin -1, which skips the hide report for the message path.
            if (questionCardView.startTime != 0) {
                hide(-1);
            }
            questionCardView.release();
            questionCardView = null;
        }
        // After this, the plugin has neither a view nor a host, so calls made after release find
        // neither.
        cardInfo = null;
    }

}
