package com.baidu.homework.common.net.model.v1;

import com.baidu.homework.base.RequestUtil;
import com.baidu.homework.common.net.model.v1.common.InputBase;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * An input for any path and parameters (requests the web pages ask the app to make). With a
 * response class the data is parsed into it; without one the listener gets the data as JSON text.
 */
public class PostRequestModelInput extends InputBase {
    private final Map<String, Object> params;

    public PostRequestModelInput(String url, Map<String, Object> params, int method,
                                 Class<? extends Serializable> cls) {
        __url = url;
        __aClass = cls != null ? cls : String.class;
        __method = method;
        this.params = params != null ? new HashMap<>(params) : new HashMap<>();
    }

    @Override
    public Map<String, Object> getParams() {
        return new HashMap<>(params);
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder(RequestUtil.getHost(__pid)).append(__url).append('?');
        for (Map.Entry<String, Object> e : params.entrySet()) {
            sb.append('&').append(e.getKey()).append('=').append(e.getValue());
        }
        return sb.toString();
    }
}
