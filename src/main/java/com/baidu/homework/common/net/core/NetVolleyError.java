package com.baidu.homework.common.net.core;

import com.android.volley.VolleyError;
import com.baidu.homework.common.net.NetError;

/**
 * Carries a {@link NetError} found while parsing a response (a non-zero errNo, unreadable data)
 * through Volley's error path to the request's error listener.
 */
public class NetVolleyError extends VolleyError {
    private final NetError netError;

    public NetVolleyError(NetError netError) {
        super(netError.getMessage(), netError);
        this.netError = netError;
    }

    public NetError getNetError() {
        return netError;
    }
}
