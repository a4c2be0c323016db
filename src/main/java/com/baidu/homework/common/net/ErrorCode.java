package com.baidu.homework.common.net;

import java.util.HashMap;
import java.util.Map;

/**
 * Error of a request: a number and the text shown to the user. Numbers the server sends that are
 * known here map to the shared constants below (so callers may compare with ==); any other number
 * gets its own instance whose text is the server's message.
 */
public class ErrorCode {
    private static final Map<Integer, ErrorCode> KNOWN = new HashMap<>();

    // Client side errors (negative numbers never come from the server).
    public static final ErrorCode CLIENT_NET_EXCEPTION = known(-1, "网络连接失败，请稍后重试");
    public static final ErrorCode CLIENT_NO_NETWORK_EXCEPTION = known(-2, "网络未连接，请检查网络设置");
    public static final ErrorCode CLIENT_TIMEOUT_EXCEPTION = known(-3, "网络连接超时，请稍后重试");
    public static final ErrorCode CLIENT_PARSE_EXCEPTION = known(-4, "数据解析失败");
    public static final ErrorCode CLIENT_PB_PARSE_EXCEPTION = known(-5, "数据解析失败");
    public static final ErrorCode CLIENT_OOM_EXCEPTION = known(-6, "内存不足");
    public static final ErrorCode CLIENT_SERVER_EXCEPTION = known(-7, "服务器异常，请稍后重试");
    public static final ErrorCode CLIENT_CANCELED = known(-8, "请求已取消");

    // Server side errors.
    public static final ErrorCode SUCCESS = known(0, "成功");
    public static final ErrorCode PARAM_ERROR = known(1, "参数错误");
    public static final ErrorCode USER_NOT_LOGIN = known(3, "请先登录");
    public static final ErrorCode PASSWORD_CHECK_ERRROR = known(10005, "密码错误");
    public static final ErrorCode UPDATE_NAME_DAILY_ERROR = known(10021, "昵称修改太频繁，请稍后再试");

    private final int errorNo;
    private final String errorInfo;
    private final String remoteErrMsg;

    private ErrorCode(int errorNo, String errorInfo, String remoteErrMsg) {
        this.errorNo = errorNo;
        this.errorInfo = errorInfo;
        this.remoteErrMsg = remoteErrMsg;
    }

    private static ErrorCode known(int no, String info) {
        ErrorCode code = new ErrorCode(no, info, "");
        KNOWN.put(no, code);
        return code;
    }

    /**
     * The shared constant for a known number; otherwise a new code that carries the server's
     * message (or a generic text when the server sent none).
     */
    public static ErrorCode valueOf(int errorNo, String remoteMsg) {
        ErrorCode code = KNOWN.get(errorNo);
        if (code != null) {
            return code;
        }
        String msg = remoteMsg == null ? "" : remoteMsg;
        return new ErrorCode(errorNo, msg.isEmpty() ? "服务器错误(" + errorNo + ")" : msg, msg);
    }

    public int getErrorNo() {
        return errorNo;
    }

    public String getErrorInfo() {
        return errorInfo;
    }

    /** The message the server sent with this number; empty for the known constants. */
    public String getRemoteErrMsg() {
        return remoteErrMsg;
    }

    @Override
    public String toString() {
        return "ErrorCode{" + errorNo + ", " + errorInfo + "}";
    }
}
