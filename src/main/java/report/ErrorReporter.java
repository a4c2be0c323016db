/*
 * Every public method is a thin wrapper that passes a fixed kind name, a log level and its
 * arguments to record. record builds one flat list of key and value strings from them. It writes
 * that list to the Android log at the given level and sends it as a statistics event chosen by
 * level: ERROR goes to EVENT_ERROR, while INFO and WARN go to EVENT_REPORT. The wrappers differ
 * only in kind, level and which extra pairs they add, such as action, state or pluginId.
 */
package report;

import android.util.Log;

import com.baidu.homework.common.statistics.StatisticsBase;

import java.util.ArrayList;
import java.util.List;

/**
 * Reports of the classroom plugins (cards, red packets, tests, mic, H5 pages): what happened, to
 * which data (the plugin's lesson or card data), under which signal and message ids. Each report
 * is one log line and one "LIVE_PLUGIN_REPORT" statistics event, errors also as
 * "LIVE_PLUGIN_ERROR", so failures in class can be traced afterwards.
 */
public final class ErrorReporter {
    private static final String TAG = "ErrorReporter";
    /**
     * Event name for records below ERROR level, which covers both INFO and WARN.
     */
    public static final String EVENT_REPORT = "LIVE_PLUGIN_REPORT";
    /**
     * Event name for ERROR-level records.
     */
    public static final String EVENT_ERROR = "LIVE_PLUGIN_ERROR";

    /**
     * No instances; all members are static.
     */
    private ErrorReporter() {
    }

    /**
     * Three-argument wrappers pass a null message, so their events carry only kind, data, id and
     * subId.
     */
    public static void logSubmitClick(Object context, Object id, Object subId) {
        record(Log.INFO, "logSubmitClick", context, id, subId, null);
    }

    public static void reportClose(Object context, Object id, Object subId) {
        record(Log.INFO, "reportClose", context, id, subId, null);
    }

    public static void reportEnter(Object context, Object id, Object subId) {
        record(Log.INFO, "reportEnter", context, id, subId, null);
    }

    public static void reportOpenClick(Object context, Object id, Object subId) {
        record(Log.INFO, "reportOpenClick", context, id, subId, null);
    }

    public static void reportShow(Object context, Object id, Object subId) {
        record(Log.INFO, "reportShow", context, id, subId, null);
    }

    public static void reportShown(Object context, Object id, Object subId) {
        record(Log.INFO, "reportShown", context, id, subId, null);
    }

    public static void reportSignal(Object context, Object id, Object subId) {
        record(Log.INFO, "reportSignal", context, id, subId, null);
    }

    public static void reportState(Object context, Object id, Object subId) {
        record(Log.INFO, "reportState", context, id, subId, null);
    }

    public static void reportStop(Object context, Object id, Object subId) {
        record(Log.INFO, "reportStop", context, id, subId, null);
    }

    public static void reportSubmitClick(Object context, Object id, Object subId) {
        record(Log.INFO, "reportSubmitClick", context, id, subId, null);
    }

    public static void reportSubmitStart(Object context, Object id, Object subId) {
        record(Log.INFO, "reportSubmitStart", context, id, subId, null);
    }

    public static void reportSubmitSuccess(Object context, Object id, Object subId) {
        record(Log.INFO, "reportSubmitSuccess", context, id, subId, null);
    }

    public static void reportReceiveSuccess(Object context, Object id, Object subId) {
        record(Log.INFO, "reportReceiveSuccess", context, id, subId, null);
    }

    /**
     * Four-argument wrappers add the message as a msg pair; whether a wrapper uses INFO or ERROR
     * decides its event name.
     */
    public static void logEvent(Object context, Object id, Object subId, String message) {
        record(Log.INFO, "logEvent", context, id, subId, message);
    }

    public static void report(Object context, Object id, Object subId, String message) {
        record(Log.INFO, "report", context, id, subId, message);
    }

    /**
     * Logged at ERROR, so record sends it under EVENT_ERROR.
     */
    public static void reportError(Object context, Object id, Object subId, String message) {
        record(Log.ERROR, "reportError", context, id, subId, message);
    }

    public static void reportEvent(Object context, Object id, Object subId, String message) {
        record(Log.INFO, "reportEvent", context, id, subId, message);
    }

    public static void reportFailure(Object context, Object id, Object subId, String message) {
        record(Log.ERROR, "reportFailure", context, id, subId, message);
    }

    public static void reportInfo(Object context, Object id, Object subId, String message) {
        record(Log.INFO, "reportInfo", context, id, subId, message);
    }

    public static void reportParseFailure(Object context, Object id, Object subId, String message) {
        record(Log.ERROR, "reportParseFailure", context, id, subId, message);
    }

    public static void reportReceiveFailure(Object context, Object id, Object subId, String message) {
        record(Log.ERROR, "reportReceiveFailure", context, id, subId, message);
    }

    public static void reportShowError(Object context, Object id, Object subId, String message) {
        record(Log.ERROR, "reportShowError", context, id, subId, message);
    }

    public static void reportStep(Object context, Object id, Object subId, String message) {
        record(Log.INFO, "reportStep", context, id, subId, message);
    }

    public static void reportSubmitFailure(Object context, Object id, Object subId, String message) {
        record(Log.ERROR, "reportSubmitFailure", context, id, subId, message);
    }

    public static void reportSubmitSuccess(Object context, Object id, Object subId, String message) {
        record(Log.INFO, "reportSubmitSuccess", context, id, subId, message);
    }

    public static void reportClick(Object context, Object id, Object subId, String message) {
        record(Log.INFO, "reportClick", context, id, subId, message);
    }

    public static void reportSuccess(Object context, Object id, Object subId) {
        record(Log.INFO, "reportSuccess", context, id, subId, null);
    }

    public static void reportUserAction(Object context, Object id, Object subId, String message) {
        record(Log.INFO, "reportUserAction", context, id, subId, message);
    }

    /**
     * The only WARN-level wrapper; its record still goes out under EVENT_REPORT.
     */
    public static void reportWarning(Object context, Object id, Object subId, String message) {
        record(Log.WARN, "reportWarning", context, id, subId, message);
    }

    /**
     * The extra object becomes a pair labelled "extra" through record's single-value branch, and a
     * null extra becomes the text "null".
     */
    public static void report(Object context, Object id, Object subId, String message, Object extra) {
        record(Log.INFO, "report", context, id, subId, message, extra);
    }

    public static void reportError(Object context, Object id, Object subId, String message, Object extra) {
        record(Log.ERROR, "reportError", context, id, subId, message, extra);
    }

    public static void reportCloseError(Object context, Object id, Object subId, String message, Object extra) {
        record(Log.ERROR, "reportCloseError", context, id, subId, message, extra);
    }

    public static void reportCloseFailure(Object context, Object id, Object subId, String message, Object extra) {
        record(Log.ERROR, "reportCloseFailure", context, id, subId, message, extra);
    }

    public static void reportShowSuccess(Object context, Object id, Object subId, String message, Object extra) {
        record(Log.INFO, "reportShowSuccess", context, id, subId, message, extra);
    }

    public static void reportSuccess(Object context, Object id, Object subId, String message, Object extra) {
        record(Log.INFO, "reportSuccess", context, id, subId, message, extra);
    }

    /** {@code action}: 1 by the user, 2 automatic, 3 by a classroom signal. */
    public static void logClose(Object context, Object id, Object subId, int action, String source) {
        // The source string fills the message slot and the action code follows as its own pair;
        // for example, action 2 with source "timer" adds msg=timer and then action=2.
        record(Log.INFO, "logClose", context, id, subId, source, "action", action);
    }

    /** {@code action}: 1 by the user, 2 automatic, 3 by a classroom signal. */
    public static void reportAction(Object context, Object id, Object subId, int action, String source) {
        record(Log.INFO, "reportAction", context, id, subId, source, "action", action);
    }

    /** {@code action}: 1 by the user, 2 automatic, 3 by a classroom signal. */
    public static void reportCardAction(Object context, Object id, Object subId, int action, String source) {
        record(Log.INFO, "reportCardAction", context, id, subId, source, "action", action);
    }

    /** {@code action}: 1 by the user, 2 automatic, 3 by a classroom signal. */
    public static void reportClose(Object context, Object id, Object subId, int action, String source) {
        record(Log.INFO, "reportClose", context, id, subId, source, "action", action);
    }

    /** {@code action}: 1 by the user, 2 automatic, 3 by a classroom signal. */
    public static void reportCode(Object context, Object id, Object subId, int action, String source) {
        record(Log.INFO, "reportCode", context, id, subId, source, "action", action);
    }

    public static void reportWithCode(Object context, Object id, Object subId, int action, String source) {
        record(Log.INFO, "reportWithCode", context, id, subId, source, "action", action);
    }

    /** {@code action}: 1 by the user, 2 automatic, 3 by a classroom signal. */
    public static void reportEvent(Object context, Object id, Object subId, int action, String source) {
        record(Log.INFO, "reportEvent", context, id, subId, source, "action", action);
    }

    /** {@code action}: 1 by the user, 2 automatic, 3 by a classroom signal. */
    public static void reportRecv(Object context, Object id, Object subId, int action, String source) {
        record(Log.INFO, "reportRecv", context, id, subId, source, "action", action);
    }

    /**
     * Adds two extra pairs, action and pluginId, so record reads its four extras as key and value
     * pairs.
     */
    public static void reportHide(Object context, Object id, Object subId, int action, String source, Object pluginId) {
        record(Log.INFO, "reportHide", context, id, subId, source, "action", action, "pluginId", pluginId);
    }

    public static void reportHided(Object context, Object id, Object subId, int action, String source, Object pluginId) {
        record(Log.INFO, "reportHided", context, id, subId, source, "action", action, "pluginId", pluginId);
    }

    public static void reportSubmit(Object context, Object id, Object subId) {
        record(Log.INFO, "reportSubmit", context, id, subId, null);
    }

    public static void reportSubmitFailed(Object context, Object id, Object subId, String message) {
        record(Log.ERROR, "reportSubmitFailed", context, id, subId, message);
    }

    public static void reportShowFailed(Object context, Object id, Object subId, String message) {
        record(Log.ERROR, "reportShowFailed", context, id, subId, message);
    }

    public static void reportException(Object context, Object id, Object subId, String message) {
        record(Log.ERROR, "reportException", context, id, subId, message);
    }

    /** {@code state}: the presenter's state when its page was hidden. */
    public static void reportHidden(Object context, Object id, Object subId, int state, String source) {
        // Same shape as the action wrappers, but the int is sent under the key state.
        record(Log.INFO, "reportHidden", context, id, subId, source, "state", state);
    }

    /** {@code action}: 1 by the user, 2 automatic, 3 by a classroom signal. */
    public static void reportStat(Object context, Object id, Object subId, int action, String source) {
        record(Log.INFO, "reportStat", context, id, subId, source, "action", action);
    }

    /**
     * Overloads that share a name, such as the two report methods, log the same kind and differ
     * only in the fields that follow.
     */
    private static void record(int level, String kind, Object context, Object id, Object subId, String message, Object... extra) {
        List<String> pairs = new ArrayList<>();
        pairs.add("kind");
        pairs.add(kind);
        pairs.add("data");
        // Only the simple class name of context is sent, not its contents; a null context gives
        // the text "null".
        pairs.add(context == null ? "null" : context.getClass().getSimpleName());
        pairs.add("id");
        // String.valueOf turns a null id or subId into the text "null" instead of failing.
        pairs.add(String.valueOf(id));
        pairs.add("subId");
        pairs.add(String.valueOf(subId));
        // The msg pair appears only when there is a message; for the action and state wrappers
        // this slot holds the source string.
        if (message != null) {
            pairs.add("msg");
            pairs.add(message);
        }
        // A single extra value has no key, so it is labelled "extra".
        if (extra != null && extra.length == 1) {
            pairs.add("extra");
            pairs.add(String.valueOf(extra[0]));
        } else if (extra != null) {
            // Two or more extras are read as key and value pairs, and an odd last value has no
            // partner and is not added; for example, {"action", 2, "x"} adds only action=2. An
            // empty extras array adds nothing.
            for (int i = 0; i + 1 < extra.length; i += 2) {
                pairs.add(String.valueOf(extra[i]));
                pairs.add(String.valueOf(extra[i + 1]));
            }
        }
        // Log.println uses the level passed in, so the same list appears as an I, W or E line in
        // the log.
        Log.println(level, TAG, pairs.toString());
        String[] kv = pairs.toArray(new String[0]);
        // Only ERROR level or above goes to EVENT_ERROR; a WARN record from reportWarning counts
        // as a plain report.
        StatisticsBase.onNlogStatEvent(level >= Log.ERROR ? EVENT_ERROR : EVENT_REPORT, kv);
    }
}
