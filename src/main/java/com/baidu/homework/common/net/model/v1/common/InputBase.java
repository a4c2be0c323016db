package com.baidu.homework.common.net.model.v1.common;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * Base of every API request model. A model's {@code Input} sets the response class, the path,
 * the product id prefix and the HTTP method in its constructor and returns its parameters from
 * {@link #getParams()}; {@code Net} turns that into a request against the API host.
 */
public class InputBase implements Serializable {
    /** HTTP GET: the parameters go into the query string. */
    public static final int METHOD_GET = 0;
    /** HTTP POST: the parameters go form-encoded into the body. */
    public static final int METHOD_POST = 1;

    /** Class that the response's {@code data} object is parsed into. */
    public Class<?> __aClass;
    /** Path under the API host, e.g. "/mcourse/task/switch". */
    public String __url;
    /** Product id; a non-empty value is put in front of the path. */
    public String __pid = "";
    /** {@link #METHOD_GET} or {@link #METHOD_POST}. */
    public int __method = METHOD_POST;
    /** When true, a cached copy of the last response is delivered first through onCacheResponse. */
    public boolean __needCache = false;

    /** Request parameters; an input with none returns an empty map. */
    public Map<String, Object> getParams() {
        return new HashMap<>();
    }
}
