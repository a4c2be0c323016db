/*
 * Runs one service test action and turns its outcome into a ServiceCallResult, logging the start,
 * success, failure or a missing action under the ServiceDebug tag. The formatting helpers render
 * results and skipped items as multi-line key=value text for display, and results as a one-line
 * comma-separated summary for the log. Null fields print as empty text, so each formatter lists
 * its full set of keys whatever the values are.
 */
package com.baidu.homework.debug.service;

import android.util.Log;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public final class ServiceDebugReporter {

    public static ChangeQuickRedirect changeQuickRedirect;

    public static ServiceCallResult execute(String service, String method, String params,
                                            ServiceCallable action) {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{service, method, params, action}, null, changeQuickRedirect, true, 9932, new Class[]{String.class, String.class, String.class, ServiceCallable.class}, ServiceCallResult.class);
        if (patchResult.isSupported) {
            return (ServiceCallResult) patchResult.result;
        }
        // A null action is reported as neither executed nor successful, with the error text naming
        // the cause. It is logged as a warning instead of throwing.
        if (action == null) {
            ServiceCallResult result = new ServiceCallResult(service, method, params, false, false, "未执行",
                    "", "action is null");
            Log.w("ServiceDebug", "run " + formatSummary(result));
            return result;
        }

        Log.i("ServiceDebug", "start service=" + service + ", method=" + method + ", params=" + params);
        // Catching Throwable, not just Exception, turns errors raised by the action into a failed
        // result too. executed stays true because the action did start.
        try {
            Object value = action.run();
            ServiceCallResult result = new ServiceCallResult(service, method, params, true, true,
                    "成功", valueToString(value), "");
            Log.i("ServiceDebug", "success " + formatSummary(result));
            return result;
        } catch (Throwable throwable) {
            ServiceCallResult result = new ServiceCallResult(service, method, params, true, false,
                    "失败", "", describeThrowable(throwable));
            Log.e("ServiceDebug", "error " + formatSummary(result), throwable);
            return result;
        }
    }

    /**
     * Builds the text shown under a skipped row, putting itemId, title and message under the
     * service, method and params keys, followed by the skip reason. A null item yields the same
     * keys with empty values.
     */
    public static String formatSkipped(SkippableItem item) {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{item}, null, changeQuickRedirect, true, 9934, new Class[]{SkippableItem.class}, String.class);
        if (patchResult.isSupported) {
            return (String) patchResult.result;
        }
        if (item == null) {
            return "service=\nmethod=\nparams=\nstatus=已跳过\nexecuted=false\nskipReason=item is null";
        }
        return "service=" + nullToEmpty(item.itemId)
                + "\nmethod=" + nullToEmpty(item.title)
                + "\nparams=" + nullToEmpty(item.message)
                + "\nstatus=已跳过"
                + "\nexecuted=false"
                + "\nskipReason=" + nullToEmpty(item.skipReason);
    }

    public static String formatResult(ServiceCallResult result) {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{result}, null, changeQuickRedirect, true, 9933, new Class[]{ServiceCallResult.class}, String.class);
        if (patchResult.isSupported) {
            return (String) patchResult.result;
        }
        // A null result yields the full key list, with status unknown and an explanatory
        // errorMessage, instead of throwing.
        if (result == null) {
            return "service=\nmethod=\nparams=\nstatus=未知\nexecuted=false\nsuccess=false\nresultSummary=\nerrorMessage=result is null";
        }
        return "service=" + nullToEmpty(result.serviceName)
                + "\nmethod=" + nullToEmpty(result.methodName)
                + "\nparams=" + nullToEmpty(result.params)
                + "\nstatus=" + nullToEmpty(result.status)
                + "\nexecuted=" + result.executed
                + "\nsuccess=" + result.success
                + "\nresultSummary=" + nullToEmpty(result.resultSummary)
                + "\nerrorMessage=" + nullToEmpty(result.errorMessage);
    }

    /**
     * Has no null check; execute passes it only results it has just built.
     */
    private static String formatSummary(ServiceCallResult result) {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{result}, null, changeQuickRedirect, true, 9935, new Class[]{ServiceCallResult.class}, String.class);
        if (patchResult.isSupported) {
            return (String) patchResult.result;
        }
        return "service=" + nullToEmpty(result.serviceName)
                + ", method=" + nullToEmpty(result.methodName)
                + ", params=" + nullToEmpty(result.params)
                + ", status=" + nullToEmpty(result.status)
                + ", executed=" + result.executed
                + ", success=" + result.success
                + ", resultSummary=" + nullToEmpty(result.resultSummary)
                + ", errorMessage=" + nullToEmpty(result.errorMessage);
    }

    private static String valueToString(Object value) {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{value}, null, changeQuickRedirect, true, 9936, new Class[]{Object.class}, String.class);
        if (patchResult.isSupported) {
            return (String) patchResult.result;
        }
        // A null return is shown as a completion message instead of the text null.
        if (value == null) {
            return "执行完成，无返回值";
        }
        return String.valueOf(value);
    }

    private static String describeThrowable(Throwable throwable) {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{throwable}, null, changeQuickRedirect, true, 9937, new Class[]{Throwable.class}, String.class);
        if (patchResult.isSupported) {
            return (String) patchResult.result;
        }
        // A null or blank message falls back to the fully qualified class name, so new
        // RuntimeException() gives java.lang.RuntimeException. Otherwise the simple name is joined
        // with the message, as in IllegalStateException: boom.
        String message = throwable.getMessage();
        if (message == null || message.trim().length() == 0) {
            return throwable.getClass().getName();
        }
        return throwable.getClass().getSimpleName() + ": " + message;
    }

    private static String nullToEmpty(String value) {
        return value == null ? "" : value;
    }

    /**
     * Action to run. It may throw anything and may return null; execute handles both.
     */
    public interface ServiceCallable {
        Object run() throws Throwable;
    }

    /**
     * Immutable outcome of one execute call. executed says whether the action was started, and
     * success says whether it returned without throwing.
     */
    public static final class ServiceCallResult {
        public final String serviceName;
        public final String methodName;
        public final String params;
        public final boolean executed;
        public final boolean success;
        public final String status;
        public final String resultSummary;
        public final String errorMessage;

        public ServiceCallResult(String serviceName, String methodName, String params, boolean executed,
                                 boolean success, String status, String resultSummary, String errorMessage) {
            this.serviceName = serviceName;
            this.methodName = methodName;
            this.params = params;
            this.executed = executed;
            this.success = success;
            // Only status, resultSummary and errorMessage are normalised to empty strings. The
            // name and params fields keep any null they are given, which the formatters cover with
            // nullToEmpty.
            this.status = status == null ? "" : status;
            this.resultSummary = resultSummary == null ? "" : resultSummary;
            this.errorMessage = errorMessage == null ? "" : errorMessage;
        }
    }
}
