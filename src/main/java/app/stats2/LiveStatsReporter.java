/*
 * Static helpers that send statistics for the live question card and exercise flow. Each method
 * reads the lesson id from the CardHost, and three of them also read the exercise id from its
 * model. Each then emits either a CollectErrorReporter record or a StatisticsBase nlog event. All
 * values are sent as strings built by concatenation, so host must be non-null.
 */
package app.stats2;

import com.baidu.homework.common.statistics.StatisticsBase;
import com.baidu.homework.common.utils.DateUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import card.CardHost;
import report.CollectErrorReporter;

public class LiveStatsReporter {
    public static ChangeQuickRedirect changeQuickRedirect;

    /** 题目卡片数据上报 */
    public static void reportQuestionCard(CardHost host, int msgId) {
        // When PatchProxy reports the call as supported, the body is skipped and nothing is
        // reported; every method here starts with this same guard.
        if (PatchProxy.proxy(new Object[]{host, new Integer(msgId)}, null, changeQuickRedirect, true, 20140, new Class[]{CardHost.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // ctime comes from the device clock and stime is the approximate server time, so a single
        // record carries both clocks.
        CollectErrorReporter.report("zhibo", "questioncard", "exerciseid", "" + host.getModel().getExerciseId(), "lessonid", "" + host.mLessonId, "ctime", "" + System.currentTimeMillis(), "stime", "" + DateUtils.getApproximateServerTimeMillis(), "msgid", "" + msgId);
    }

    /** 展开/收起题目点击上报 */
    public static void reportTopicToggle(CardHost host, boolean show) {
        if (PatchProxy.proxy(new Object[]{host, new Byte(show ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 20143, new Class[]{CardHost.class, Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // A true value logs the topic-expand event and a false value logs the collapse event; both
        // events carry only the lesson id.
        if (show) {
            StatisticsBase.onNlogStatEvent("LIVE_ON_TOPIC_CLICKED", "lesson_id", "" + host.mLessonId);
        } else {
            StatisticsBase.onNlogStatEvent("LIVE_PACK_UP_TOPIC_CLICKED", "lesson_id", "" + host.mLessonId);
        }
    }

    /** 收到隐藏题目信令上报 */
    public static void reportQuestionHidden(CardHost host) {
        if (PatchProxy.proxy(new Object[]{host}, null, changeQuickRedirect, true, 20141, new Class[]{CardHost.class}, Void.TYPE).isSupported) {
            return;
        }
        // Hard-codes signal 31007 with type hide and sends both the device time and the
        // approximate server time in milliseconds.
        StatisticsBase.onNlogStatEvent("LIVE_LCS_RECEIVE_SHOW_OR_HIDE", "exerciseId", "" + host.getModel().getExerciseId(), "signNo", "31007", "sign", "SIGN_NO_NOTIFY_CLOSE_QUESTION", "type", "hide", "lesson", "" + host.mLessonId, "clienttimems", "" + System.currentTimeMillis(), "servertimems", "" + DateUtils.getApproximateServerTimeMillis());
    }

    /** 收到展示题目信令上报 */
    public static void reportQuestionShown(CardHost host) {
        if (PatchProxy.proxy(new Object[]{host}, null, changeQuickRedirect, true, 20139, new Class[]{CardHost.class}, Void.TYPE).isSupported) {
            return;
        }
        // Matches reportQuestionHidden, but with signal 31006 and type show.
        StatisticsBase.onNlogStatEvent("LIVE_LCS_RECEIVE_SHOW_OR_HIDE", "exerciseId", "" + host.getModel().getExerciseId(), "signNo", "31006", "sign", "SIGN_NO_NOTIFY_START_QUESTION", "type", "show", "lesson", "" + host.mLessonId, "clienttimems", "" + System.currentTimeMillis(), "servertimems", "" + DateUtils.getApproximateServerTimeMillis());
    }

    public static void reportExerciseSubmit(CardHost host) {
        if (PatchProxy.proxy(new Object[]{host}, null, changeQuickRedirect, true, 20142, new Class[]{CardHost.class}, Void.TYPE).isSupported) {
            return;
        }
        // Always sends type 0 with the lesson id; no exercise id is included.
        StatisticsBase.onNlogStatEvent("PLAYERBACK_EXERCISE_SUBMMIT_CLICK", "lessonId", "" + host.mLessonId, "type", "0");
    }

}
