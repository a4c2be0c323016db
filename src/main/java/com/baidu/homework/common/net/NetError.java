package com.baidu.homework.common.net;

/**
 * A failed request as the error listeners receive it: the {@link ErrorCode} and a message.
 */
public class NetError extends Exception {
    private final ErrorCode errorCode;

    public NetError(ErrorCode errorCode, String message) {
        super(message);
        this.errorCode = errorCode == null ? ErrorCode.CLIENT_NET_EXCEPTION : errorCode;
    }

    public NetError(ErrorCode errorCode, Throwable cause) {
        super(cause == null ? null : cause.toString(), cause);
        this.errorCode = errorCode == null ? ErrorCode.CLIENT_NET_EXCEPTION : errorCode;
    }

    public ErrorCode getErrorCode() {
        return errorCode;
    }

    /** The message given, or the code's text when none was given. */
    @Override
    public String getMessage() {
        String msg = super.getMessage();
        return msg == null || msg.isEmpty() ? errorCode.getErrorInfo() : msg;
    }

    @Override
    public String toString() {
        return "NetError{" + errorCode.getErrorNo() + ", " + getMessage() + "}";
    }
}
